package com.zalnoza.cursodeingles.app.articles;

import android.support.v4.app.ListFragment;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.zalnoza.cursodeingles.app.database.Article;

import java.util.ArrayList;

/**
 * Lists the favorite articles. The list is loaded again each time it is shown, so a favorite set
 * in the details appears on return.
 */
public class FavoritesFragment extends ListFragment {

    public interface Callbacks {
        void onArticleSelected(int position, int activity);
    }

    private Integer[] ids;

    @Override
    public void onResume() {
        super.onResume();
        ids = Article.getFavoritesIds();
        ArrayList<String> titles = new ArrayList<String>();
        for (Integer id : ids) {
            titles.add(Article.getArticle(id).title);
        }
        setListAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, titles));
    }

    @Override
    public void onListItemClick(ListView listView, View view, int position, long id) {
        ((Callbacks) getActivity()).onArticleSelected(ids[position], 1);
    }
}
