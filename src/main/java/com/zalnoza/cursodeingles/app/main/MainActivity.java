/*
 * Runs the main screen: a navigation drawer whose entries swap the fragment in fragment_articles
 * and, when the layout has a detail_container, a two-pane mode with article details beside the
 * list. Each fragment placed in fragment_articles gets the "cFrag" tag, which onSaveInstanceState
 * uses to save the current one under "mContent" for onCreate to restore. Article picks from
 * ArticlesFragment and FavoritesFragment arrive in onArticleSelected. setupDrawer, called from
 * onCreate, creates drawerToggle, which onPostCreate, onOptionsItemSelected and
 * onConfigurationChanged then use.
 */
package com.zalnoza.cursodeingles.app.main;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.zalnoza.cursodeingles.R;
import com.zalnoza.cursodeingles.app.apps.MoreAppsFragment;
import com.zalnoza.cursodeingles.app.article.DetailsActivity;
import com.zalnoza.cursodeingles.app.article.DetailsFragment;
import com.zalnoza.cursodeingles.app.articles.ArticlesFragment;
import com.zalnoza.cursodeingles.app.articles.FavoritesFragment;
import com.zalnoza.cursodeingles.app.database.App;

import java.util.ArrayList;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class MainActivity extends ActionBarActivity implements ArticlesFragment.Callbacks, FavoritesFragment.Callbacks {

    Fragment currentFragment;
    Toolbar toolbar;
    DrawerLayout drawerLayout;
    private LinearLayout drawerView;
    private ListView drawerList;
    private boolean twoPane;
    protected ActionBarDrawerToggle drawerToggle;
    private final String logTag = DetailsFragment.class.getSimpleName();
    private boolean drawerAnimating = false;

    private boolean debugMode = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Read from a boolean resource; when it is false, every Log.e guarded by it is skipped.
        debugMode = getResources().getBoolean(R.bool.debugMode);

        // The layout chooses the mode, and only a layout with a detail_container gives two panes.
        // In that mode only the DetailsFragment is added, and only on a fresh start, because after
        // recreation the fragment manager restores the fragments it already holds.
        if (findViewById(R.id.detail_container) != null) {
            twoPane = true;
            if (savedInstanceState == null) {
                getSupportFragmentManager().beginTransaction().add(R.id.detail_container, new DetailsFragment()).commit();
            }
        } else {
            twoPane = false;

            if (savedInstanceState == null) {

                // An intent with more_apps set to true opens directly on the more-apps list
                // instead of the articles.
                if (getIntent().getBooleanExtra("more_apps", false)) {
                    MoreAppsFragment moreAppsFragment = new MoreAppsFragment();
                    getSupportFragmentManager().beginTransaction().replace(R.id.fragment_articles, moreAppsFragment, "cFrag").commit();
                } else {
                    getSupportFragmentManager().beginTransaction().replace(R.id.fragment_articles, new ArticlesFragment(), "cFrag").commit();
                }

            } else {
                // Reinstalls the fragment saved under "mContent" and keeps the same tag for the
                // next save.
                currentFragment = getSupportFragmentManager().getFragment(savedInstanceState, "mContent");
                getSupportFragmentManager().beginTransaction().replace(R.id.fragment_articles, currentFragment, "cFrag").commit();
            }

        }

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            toolbar.setTitle(R.string.app_name);
            setSupportActionBar(toolbar);
            // Called only after setSupportActionBar has installed the toolbar as the action bar.
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);

            if (debugMode) {
                Log.e(logTag, "Toolbar Loaded");
            }
        }

        drawerLayout = (DrawerLayout) findViewById(R.id.drawer);
        drawerView = (LinearLayout) findViewById(R.id.drawer_view);
        drawerList = (ListView) findViewById(R.id.left_drawer);
        setupDrawer();

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Looks the fragment up by tag instead of using the field, because selectItem,
        // onBackPressed and onArticleSelected replace the fragment without updating
        // currentFragment.
        currentFragment = getSupportFragmentManager().findFragmentByTag("cFrag");
        if (currentFragment == null && debugMode) {
            Log.e(logTag, "onSaveInstanceState: mContent is null");
        }
        getSupportFragmentManager().putFragment(outState, "mContent", currentFragment);
    }

    private void setupDrawer() {
        String listTitles[] = getResources().getStringArray(R.array.drawerTitles);
        TypedArray listIcons = getResources().obtainTypedArray(R.array.drawerIcons);

        ArrayList<DrawerItem> drawerItems = new ArrayList<DrawerItem>();
        drawerItems.add(new DrawerItem(listTitles[0], listIcons.getResourceId(0,-1)));
        drawerItems.add(new DrawerItem(listTitles[1], listIcons.getResourceId(1,-1)));
        // The third entry exists only when the Apps table has rows, for example after a sync has
        // stored one app. Positions stay 0, 1 and 2, which matches selectItem's switch.
        if (App.getTotalApps() > 0) {
            drawerItems.add(new DrawerItem(listTitles[2], listIcons.getResourceId(2,-1)));
        }

        // Recycled once the icon ids have been copied into the items.
        listIcons.recycle();

        drawerList.setAdapter(new DrawerAdapter(getApplicationContext(), drawerItems));
        drawerLayout.setStatusBarBackgroundColor(getResources().getColor(R.color.drawer_background));
        // Both callbacks reset the title and call invalidateOptionsMenu, so the options menu is
        // rebuilt on each open and close.
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.drawer_open, R.string.drawer_close) {

            public void onDrawerClosed(View view) {
                super.onDrawerClosed(view);
                getSupportActionBar().setTitle(R.string.app_name);
                invalidateOptionsMenu();
            }

            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                getSupportActionBar().setTitle(R.string.app_name);
                invalidateOptionsMenu();
            }
        };
        drawerLayout.setDrawerListener(drawerToggle);
        drawerList.setOnItemClickListener(new DrawerItemClickListener());

    }

    private void selectItem(int position) {
        Fragment fragment;

        // Positions follow setupDrawer's order: 1 is favorites, 2 is more apps, and 0 or any other
        // value is articles.
        switch (position) {
            case 1:
                fragment = new FavoritesFragment();
                fragment.setArguments(new Bundle());
                break;
            case 2:
                fragment = new MoreAppsFragment();
                break;
            default:
                fragment = new ArticlesFragment();
                break;
        }

        // The "cFrag" tag lets onSaveInstanceState and onBackPressed find the new fragment; the
        // row is then checked and the drawer closed.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_articles, fragment, "cFrag").commit();
        drawerList.setItemChecked(position, true);
        drawerLayout.closeDrawer(drawerView);
    }


    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    //When Android Action Bar is clicked
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toggle consumes the home tap to open or close the drawer, and other items fall
        // through.
        if (drawerToggle.onOptionsItemSelected(item)) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onArticleSelected(int position, int activity) {
        // In two panes, position goes straight into article_id of a new DetailsFragment in the
        // detail pane. In one pane, -1 means the more-apps list, and any other value starts
        // DetailsActivity with article_id and the caller's activity code.
        if (twoPane) {
            Bundle arguments = new Bundle();
            arguments.putInt("article_id", position);
            DetailsFragment detailFragment = new DetailsFragment();
            detailFragment.setArguments(arguments);
            getSupportFragmentManager().beginTransaction().replace(R.id.detail_container, detailFragment).commit();
        } else {
            if (position == -1) { // More Apps.
                MoreAppsFragment moreAppsFragment = new MoreAppsFragment();
                getSupportFragmentManager().beginTransaction().replace(R.id.fragment_articles, moreAppsFragment, "cFrag").commit();
            } else {
                Bundle bundle = new Bundle();
                bundle.putInt("article_id", position);
                bundle.putInt("activity", activity);
                Intent detailedIntent = new Intent(this, DetailsActivity.class).putExtras(bundle);
                startActivity(detailedIntent);
            }
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Sync the toggle state after onRestoreInstanceState has occurred.
        drawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        drawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onBackPressed(){
        // Back first closes an open drawer, then turns the more-apps list back into the articles
        // list, and only otherwise leaves the activity.
        if (drawerLayout.isDrawerOpen(Gravity.START)) {
            drawerLayout.closeDrawers();
        } else {
            Fragment currentFrag = getSupportFragmentManager().findFragmentById(R.id.fragment_articles);
            if( currentFrag instanceof MoreAppsFragment) {
                getSupportFragmentManager().beginTransaction().replace(R.id.fragment_articles, new ArticlesFragment(), "cFrag").commit();
            } else {
                super.onBackPressed();
            }
        }
    }

    private class DrawerItemClickListener implements ListView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView parent, View view, int position, long id) {
            selectItem(position);
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context here, before any view exists, lets Calligraphy apply its font
        // handling to every view this activity inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
}
