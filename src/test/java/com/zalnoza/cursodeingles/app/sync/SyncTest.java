/*
 * Runs SyncTask against a local feed server whose feed file each test rewrites, then waits for the
 * SyncEvent the task posts on the default EventBus. The tests cover inserting and then updating
 * articles and apps while keeping the local favorite and read flags. They also cover skipping a
 * row with a negative date, leaving one kind untouched when its fetch fails, and the register
 * call's key and email checks.
 */
package com.zalnoza.cursodeingles.app.sync;

import static com.zalnoza.cursodeingles.Fixtures.article;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.zalnoza.cursodeingles.Fixtures;
import com.zalnoza.cursodeingles.app.database.App;
import com.zalnoza.cursodeingles.app.database.Article;
import com.zalnoza.cursodeingles.app.rest.ApiClient;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import de.greenrobot.event.EventBus;
import feedserver.FeedServer;
import retrofit.RetrofitError;

@RunWith(RobolectricTestRunner.class)
public class SyncTest {

    private static final String SERVER = "http://localhost:8766";
    /**
     * Filled by onEvent, which EventBus calls on this test object while it is registered.
     */
    private final List<SyncEvent> events = new ArrayList<>();
    private File feed;
    private FeedServer server;

    @Before
    public void startServer() throws Exception {
        // A fresh temporary file serves as each test's feed, and sync() writes its content before
        // every run.
        feed = File.createTempFile("feed", ".json");
        server = new FeedServer(8766, "key", feed);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    public void onEvent(SyncEvent event) {
        events.add(event);
    }

    /**
     * Registration comes before execute so the event cannot be missed, and unregistering
     * afterwards lets the next sync in the same test start clean. The first event must report
     * success even in the failure test, which therefore checks the stored rows rather than the
     * flag.
     */
    private void sync(String articles, String apps) throws Exception {
        Files.writeString(feed.toPath(), "{\"articles\":[" + articles + "],\"relatedApps\":[" + apps + "]}");
        events.clear();
        EventBus.getDefault().register(this);
        new SyncTask(SERVER, "key").execute();
        Fixtures.until(() -> !events.isEmpty());
        EventBus.getDefault().unregister(this);
        assertTrue(events.get(0).success);
    }

    /**
     * Uses the date as both publishDate and lastUpdate and builds the url from the id: item(7,
     * "App", 10) gives url "u7" and both dates 10.
     */
    private static String item(int id, String title, int date) {
        return "{\"id\":" + id + ",\"title\":\"" + title + "\",\"text\":\"t\",\"publishDate\":" + date
                + ",\"description\":\"d\",\"url\":\"u" + id + "\",\"lastUpdate\":" + date + "}";
    }

    @Test
    public void storesNewRowsThenUpdatesThemKeepingFavoriteAndRead() throws Exception {
        sync(item(1, "One", 10) + "," + item(2, "Two", 20), item(7, "App", 10));
        assertEquals(2, Article.getTotalArticles());
        assertEquals("u7", App.getApp(7).url);
        Article one = Article.getArticle(1);
        one.favorite = true;
        one.read = true;
        one.save();

        // The second sync reuses ids 1 and 7 with later dates, so rows update in place. The counts
        // stay 2 and 1, the title and date change, and the locally set favorite and read flags
        // survive.
        sync(item(1, "One again", 30), item(7, "App again", 30));
        assertEquals(2, Article.getTotalArticles());
        one = Article.getArticle(1);
        assertEquals("One again", one.title);
        assertEquals(30, one.publishDate);
        assertTrue(one.favorite && one.read);
        assertEquals("App again", App.getApp(7).title);
        assertEquals(1, App.getTotalApps());
    }

    @Test
    public void aNegativeDateLeavesTheRowAlone() throws Exception {
        article(1, "Kept", -10, false);
        // The stored row is dated -10 and the feed item -3, and the title stays Kept, so a
        // negative date leads to no update.
        sync(item(1, "Changed", -3), "");
        assertEquals("Kept", Article.getArticle(1).title);
    }

    @Test
    public void aFailedFetchChangesNothingOfItsKind() throws Exception {
        // An article whose id is not a number leaves the articles table empty while the app is
        // still stored, so a failure in one kind does not stop the other.
        sync("{\"id\":\"not a number\",\"publishDate\":5}", item(7, "App", 10));
        assertEquals(0, Article.getTotalArticles());
        assertEquals(1, App.getTotalApps());

        // With the server stopped both fetches fail, yet both stored rows must keep their values.
        server.stop();
        article(1, "Stored", 10, false);
        sync(item(1, "Changed", 20), item(7, "App again", 20));
        assertEquals("Stored", Article.getArticle(1).title);
        assertEquals("App", App.getApp(7).title);
    }

    @Test
    public void registerPostsTheEmailWithTheKey() {
        new ApiClient(SERVER, "key").getService().register("someone@example.com");
        assertEquals(List.of("someone@example.com"), server.registered);
        // An empty email with the right key gets 400, and any email with a wrong key gets 401.
        // Neither call is recorded.
        for (String[] call : new String[][]{{"key", ""}, {"wrong", "someone@example.com"}}) {
            try {
                new ApiClient(SERVER, call[0]).getService().register(call[1]);
                fail();
            } catch (RetrofitError e) {
                assertEquals(call[0].equals("key") ? 400 : 401, e.getResponse().getStatus());
            }
        }
        assertEquals(1, server.registered.size());
    }
}
