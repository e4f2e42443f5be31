/*
 * Shows the titles of the stored related apps as a plain list and, on a tap, asks the system to
 * view that app's url. The apps are read once in onCreate and kept, so a tapped position maps back
 * to its row.
 */
package com.zalnoza.cursodeingles.app.apps;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.zalnoza.cursodeingles.app.database.App;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the related apps. A tap opens the app's url.
 */
public class MoreAppsFragment extends ListFragment {

    /**
     * Kept in the same order as the adapter's titles, so a list position indexes the matching app.
     */
    private List<App> apps;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        apps = App.getAllApps();
        ArrayList<String> titles = new ArrayList<String>();
        for (App app : apps) {
            titles.add(app.title);
        }
        setListAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, titles));
    }

    @Override
    public void onListItemClick(ListView listView, View view, int position, long id) {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(apps.get(position).url)));
    }
}
