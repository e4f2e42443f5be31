package com.zalnoza.cursodeingles.app.articles;

import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.zalnoza.cursodeingles.app.database.Article;

import java.util.ArrayList;

/**
 * Lists the titles of all articles. A tap hands the article's RemoteId to the host activity.
 */
public class ArticlesFragment extends ListFragment {

    public interface Callbacks {
        void onArticleSelected(int position, int activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ArrayList<String> titles = new ArrayList<String>();
        for (Article article : Article.getAllArticles()) {
            titles.add(article.title);
        }
        setListAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, titles));
    }

    @Override
    public void onListItemClick(ListView listView, View view, int position, long id) {
        // The list follows title order, the same order getArticleByPosition reads.
        ((Callbacks) getActivity()).onArticleSelected(Article.getArticleByPosition(position).id, 0);
    }
}
