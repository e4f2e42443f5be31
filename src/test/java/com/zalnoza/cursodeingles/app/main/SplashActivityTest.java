/*
 * Covers SplashActivity's outcomes. Online, it syncs and moves to MainActivity. Offline with
 * stored articles, it still moves on. Offline with no articles, it shows only a no-connection
 * alert. It also still moves on when the sync finishes while the activity is stopped. Going
 * offline is simulated by clearing Robolectric's active network, which ConnectionChecker reads as
 * no network.
 */
package com.zalnoza.cursodeingles.app.main;

import static com.zalnoza.cursodeingles.Fixtures.article;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.zalnoza.cursodeingles.Fixtures;
import com.zalnoza.cursodeingles.R;
import com.zalnoza.cursodeingles.app.database.Article;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import feedserver.FeedServer;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private static void offline() {
        Context context = RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    @Test
    public void onlineSyncsAndOpensMainActivity() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        FeedServer server = new FeedServer(8765, context.getString(R.string.app_key), new File("stubs/feed-server/feed.json"));
        try {
            assertEquals(MainActivity.class.getName(), Fixtures.launch().getComponent().getClassName());
            // The sample feed yields four stored articles once synced.
            assertEquals(4, Article.getTotalArticles());
        } finally {
            server.stop();
        }
    }

    @Test
    public void leavingDuringTheSyncAndComingBackStillOpensMainActivity() throws Exception {
        offline();
        article(1, "Stored", 10, false);
        List<Runnable> sync = new ArrayList<>();
        // Background tasks are queued in this list instead of run, so the test decides when the
        // sync runs.
        ShadowPausedAsyncTask.overrideExecutor(sync::add);
        // The splash is paused and stopped before the queued sync runs, so the result arrives
        // while it is not in the foreground.
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup().pause().stop();
        sync.get(0).run();
        shadowOf(Looper.getMainLooper()).idle();
        // The restart and resume after that delivery must still lead to MainActivity.
        splash.restart().resume();
        Fixtures.until(() -> shadowOf(splash.get()).getNextStartedActivity() != null);
    }

    @Test
    public void offlineWithStoredArticlesStillOpensMainActivity() throws Exception {
        offline();
        article(1, "Stored", 10, false);
        assertEquals(MainActivity.class.getName(), Fixtures.launch().getComponent().getClassName());
    }

    @Test
    public void offlineWithoutArticlesShowsTheAlertOnly() throws Exception {
        offline();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Gives background work time to post its result before the looper is idled to show the
        // dialog.
        Thread.sleep(200);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(splash.getString(R.string.title_no_connection),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        assertEquals(splash.getString(R.string.msg_connection_failure),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        // No activity is started, so the alert is the only outcome.
        assertNull(shadowOf(splash).getNextStartedActivity());
    }
}
