/*
 * Drives MainActivity through its drawer, the back key, recreation and list taps. Each test checks
 * which fragment sits under the tag cFrag and which intents are started. Rows are stored before
 * the activity starts, because the fragments read the tables when they are created. Each lookup
 * idles the main looper first, so pending fragment transactions have been applied.
 */
package com.zalnoza.cursodeingles.app.main;

import static com.zalnoza.cursodeingles.Fixtures.article;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.widget.ListView;

import com.zalnoza.cursodeingles.R;
import com.zalnoza.cursodeingles.app.apps.MoreAppsFragment;
import com.zalnoza.cursodeingles.app.article.DetailsActivity;
import com.zalnoza.cursodeingles.app.articles.ArticlesFragment;
import com.zalnoza.cursodeingles.app.articles.FavoritesFragment;
import com.zalnoza.cursodeingles.app.database.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Saves a related app titled "App " followed by its id.
     */
    private static void app(int id, String url) {
        App app = new App();
        app.id = id;
        app.title = "App " + id;
        app.url = url;
        app.save();
    }

    private static ActivityController<MainActivity> start(Intent intent) {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    private static Fragment shown(MainActivity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentByTag("cFrag");
    }

    /**
     * ArrayAdapter ids equal positions, so the position also serves as the id.
     */
    private static void click(ListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    @Test
    public void drawerRowsSwapTheMainPane() {
        MainActivity activity = start(null).get();
        assertEquals(activity.getString(R.string.app_name), ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle());
        ListView drawer = (ListView) activity.findViewById(R.id.left_drawer);
        // With no related apps the drawer has two rows. Saving one app adds a third row, which
        // only a freshly started activity picks up.
        assertEquals(2, drawer.getAdapter().getCount());

        app(1, "http://localhost/app");
        activity = start(null).get();
        drawer = (ListView) activity.findViewById(R.id.left_drawer);
        assertEquals(3, drawer.getAdapter().getCount());
        // Rows 1, 2 and 0 must swap the main pane to favorites, more apps and articles in turn.
        click(drawer, 1);
        assertTrue(shown(activity) instanceof FavoritesFragment);
        click(drawer, 2);
        assertTrue(shown(activity) instanceof MoreAppsFragment);
        click(drawer, 0);
        assertTrue(shown(activity) instanceof ArticlesFragment);
    }

    @Test
    public void backClosesTheDrawerThenLeavesMoreApps() {
        // The more_apps extra opens MoreAppsFragment directly.
        MainActivity activity = start(new Intent().putExtra("more_apps", true)).get();
        assertTrue(shown(activity) instanceof MoreAppsFragment);
        DrawerLayout drawer = (DrawerLayout) activity.findViewById(R.id.drawer);
        drawer.openDrawer(Gravity.START, false);
        assertTrue(drawer.isDrawerOpen(Gravity.START));
        // The first back press only closes the open drawer and leaves the shown pane unchanged.
        activity.onBackPressed();
        // The drawer slides shut as it is drawn; computeScroll is the drawing's step.
        for (int i = 0; i < 3; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
            drawer.computeScroll();
        }
        assertFalse(drawer.isDrawerOpen(Gravity.START));
        assertTrue(shown(activity) instanceof MoreAppsFragment);

        // With the drawer shut, back from more apps returns to the articles list instead of
        // finishing the activity.
        activity.onBackPressed();
        assertTrue(shown(activity) instanceof ArticlesFragment);
        assertFalse(activity.isFinishing());
    }

    @Test
    public void theShownPaneSurvivesRecreation() {
        ActivityController<MainActivity> controller = start(null);
        // Selecting id -1 switches to MoreAppsFragment, as the next assertion checks. Recreate
        // then destroys and rebuilds the activity, and the same fragment must come back.
        controller.get().onArticleSelected(-1, 0);
        assertTrue(shown(controller.get()) instanceof MoreAppsFragment);
        controller.recreate();
        assertTrue(shown(controller.get()) instanceof MoreAppsFragment);
    }

    @Test
    public void listTapsOpenDetailsOrTheAppUrl() {
        article(4, "Beta", 10, true);
        article(8, "Alpha", 20, false);
        app(1, "http://localhost/app");
        MainActivity activity = start(null).get();

        // Titles sort as Alpha, Beta, so row 1 is Beta with id 4. On the default single-pane
        // screen the tap starts DetailsActivity with activity 0.
        click((ListView) shown(activity).getView().findViewById(android.R.id.list), 1);
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(4, details.getIntExtra("article_id", -1));
        assertEquals(0, details.getIntExtra("activity", -1));

        ListView drawer = (ListView) activity.findViewById(R.id.left_drawer);
        // Only article 4 is a favorite, so the favorites list has one row, and tapping it passes
        // activity 1.
        click(drawer, 1);
        ListView favorites = (ListView) shown(activity).getView().findViewById(android.R.id.list);
        assertEquals(1, favorites.getAdapter().getCount());
        click(favorites, 0);
        assertEquals(1, shadowOf(activity).getNextStartedActivity().getIntExtra("activity", -1));

        click(drawer, 2);
        // Row 0 of the more apps list is App 1, and its tap views that app's url.
        click((ListView) shown(activity).getView().findViewById(android.R.id.list), 0);
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://localhost/app", view.getDataString());
    }
}
