/*
 * Displays one article's title, text and favorite checkbox, and saves each checkbox change
 * straight to the row. It marks the article read only when its page is both resumed and the
 * visible one. The article is loaded in onCreate, and a null article makes onCreateView return no
 * view. Read marking is reached from setUserVisibleHint and from onResume, because either event
 * can come last.
 */
package com.zalnoza.cursodeingles.app.article;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.zalnoza.cursodeingles.R;
import com.zalnoza.cursodeingles.app.database.Article;

/**
 * Shows the article of the "article_id" argument and marks it read once it is shown. Without
 * arguments the pane stays empty.
 */
public class DetailsFragment extends Fragment {

    /**
     * Loaded once in onCreate and shared by the view, the checkbox listener and markRead.
     */
    private Article article;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            article = Article.getArticle(getArguments().getInt("article_id"));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (article == null) {
            return null;
        }
        View view = inflater.inflate(R.layout.fragment_details, container, false);
        ((TextView) view.findViewById(R.id.title)).setText(article.title);
        ((TextView) view.findViewById(R.id.text)).setText(article.text);
        CheckBox favorite = (CheckBox) view.findViewById(R.id.favorite);
        // Set before the listener is attached, so showing the stored state does not trigger a
        // save.
        favorite.setChecked(article.favorite);
        favorite.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean checked) {
                article.favorite = checked;
                article.save();
            }
        });
        return view;
    }

    // A pager creates the pages beside the shown one too; those are told they are not visible.
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A page made visible before it has resumed is marked later, by onResume.
        if (isVisibleToUser && isResumed()) {
            markRead();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getUserVisibleHint()) {
            markRead();
        }
    }

    private void markRead() {
        // Skips the save when the article is already read, so repeated visibility changes write at
        // most once.
        if (article != null && !article.read) {
            article.read = true;
            article.save();
        }
    }
}
