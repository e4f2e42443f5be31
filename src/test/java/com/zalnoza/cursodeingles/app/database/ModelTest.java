/*
 * Exercises the Article and App query helpers on empty tables and on three articles. It also
 * checks that saving a row that was read back updates it rather than adding a second row.
 */
package com.zalnoza.cursodeingles.app.database;

import static com.zalnoza.cursodeingles.Fixtures.article;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ModelTest {

    @Test
    public void queriesFollowTheirComments() {
        // On empty tables, both the last date and the app count are 0.
        assertEquals(0, Article.getLastDate());
        assertEquals(0, App.getTotalApps());
        article(5, "Beta", 300, false);
        article(9, "Gamma", 100, true);
        article(2, "Alpha", 200, false);

        // Title order is Alpha, Beta, Gamma (ids 2, 5, 9), and getArticleByPosition must agree at
        // each index. Index 3 is past the end and gives null.
        List<Article> byTitle = Article.getAllArticles();
        for (int i = 0; i < byTitle.size(); i++) {
            assertEquals(byTitle.get(i).id, Article.getArticleByPosition(i).id);
        }
        assertEquals("Alpha", byTitle.get(0).title);
        assertNull(Article.getArticleByPosition(3));
        // The id arrays follow descending RemoteId, giving 9, 5, 2, and only 9 is a favorite. Next
        // and previous walk that same order: after 5 comes 2, before 5 comes 9, and either end
        // gives null.
        assertArrayEquals(new Integer[]{9, 5, 2}, Article.getArticlesIds());
        assertArrayEquals(new Integer[]{9}, Article.getFavoritesIds());
        // The last date is the greatest publishDate, 300 from id 5, not the date of the highest
        // id.
        assertEquals(300, Article.getLastDate());
        assertEquals(2, Article.getNextArticle(5).id);
        assertNull(Article.getNextArticle(2));
        assertEquals(9, Article.getPreviousArticle(5).id);
        assertNull(Article.getPreviousArticle(9));
    }

    @Test
    public void aRowReadBackAndSavedAgainIsUpdated() {
        article(1, "Old", 10, false);
        Article stored = Article.getArticle(1);
        stored.title = "New";
        stored.read = true;
        stored.save();

        assertEquals(1, Article.getTotalArticles());
        assertEquals("New", Article.getArticle(1).title);
        assertEquals(true, Article.getArticle(1).read);
        assertEquals(false, Article.getArticle(1).favorite);
    }
}
