/*
 * Runs the app headless under Robolectric against a local feed server, then writes the toolbar
 * title and the rows of the drawer and main lists to standard output. The server must be up before
 * SplashActivity launches, because the splash's sync contacts it. The server is stopped in finally
 * even when a step throws.
 */
package com.zalnoza.cursodeingles;

import android.app.Activity;
import android.support.v7.widget.Toolbar;
import android.widget.ListView;
import android.widget.TextView;

import com.zalnoza.cursodeingles.app.main.MainActivity;

import java.io.File;
import java.net.URL;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import feedserver.FeedServer;

/**
 * The start: serves the sample feed (or -Dfeed=FILE) on the port of feed_server, launches
 * SplashActivity, follows it into MainActivity once synced, and prints what the screen shows.
 * Run it with: mvn -B -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        android.content.Context context = RuntimeEnvironment.getApplication();
        // The port comes from the feed_server resource, the address the app is configured to fetch
        // from.
        URL server = new URL(context.getString(R.string.feed_server));
        File feed = new File(System.getProperty("feed", "stubs/feed-server/feed.json"));
        FeedServer feedServer = new FeedServer(server.getPort(), context.getString(R.string.app_key), feed);
        try {
            // Fixtures.launch returns the intent SplashActivity starts after syncing. MainActivity
            // is built from that intent, so any extras it carries apply.
            MainActivity main = Robolectric.buildActivity(MainActivity.class, Fixtures.launch()).setup().get();
            System.out.println("Title: " + ((Toolbar) main.findViewById(R.id.toolbar)).getTitle());
            print("Drawer", main, R.id.left_drawer);
            print("List", main, android.R.id.list);
        } finally {
            feedServer.stop();
        }
    }

    private static void print(String name, Activity activity, int listId) {
        ListView list = (ListView) activity.findViewById(listId);
        System.out.println(name + ":");
        // Each row is rendered through the adapter's getView with no recycled view, so no list
        // layout pass is needed to read the rows.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            TextView row = (TextView) list.getAdapter().getView(i, null, list);
            System.out.println("  " + row.getText());
        }
    }
}
