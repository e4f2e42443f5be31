/*
 * Checks DetailsActivity's paging and DetailsFragment's display, read marking and favorite saving.
 * It also checks the wide two-pane MainActivity, where details appear beside the list. Articles
 * are stored through Fixtures.article, activities are built with Robolectric, and page() finds the
 * fragment view the user would actually see.
 */
package com.zalnoza.cursodeingles.app.article;

import static com.zalnoza.cursodeingles.Fixtures.article;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.zalnoza.cursodeingles.R;
import com.zalnoza.cursodeingles.app.database.Article;
import com.zalnoza.cursodeingles.app.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class DetailsActivityTest {

    /**
     * An activity value of 0 pages all articles and 1 pages only the favorites, matching the extra
     * DetailsActivity reads.
     */
    private static DetailsActivity open(int articleId, int activity) {
        Intent intent = new Intent().putExtra("article_id", articleId).putExtra("activity", activity);
        return Robolectric.buildActivity(DetailsActivity.class, intent).setup().get();
    }

    /**
     * Idles the main looper first, so pending fragment transactions and pager page creation have
     * run. A fragment matches only when it has a view, its user-visible hint is set and its view's
     * direct parent has the given id. When nothing matches it returns null.
     */
    private static View page(FragmentActivity activity, int containerId) {
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment != null && fragment.getView() != null && fragment.getUserVisibleHint()
                    && ((View) fragment.getView().getParent()).getId() == containerId) {
                return fragment.getView();
            }
        }
        return null;
    }

    @Test
    public void pagesFollowTheListTheArticleCameFrom() {
        article(1, "One", 10, true);
        article(2, "Two", 20, false);
        article(3, "Three", 30, true);

        // Ids in descending RemoteId order are {3, 2, 1}, so article 2 sits at page 1 of 3.
        ViewPager pager = (ViewPager) open(2, 0).findViewById(R.id.pager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        // Page 2 holds id 1, the article titled One.
        pager.setCurrentItem(2);
        assertEquals("One", ((TextView) page((FragmentActivity) pager.getContext(), R.id.pager).findViewById(R.id.title)).getText());

        // Only articles 1 and 3 are favorites, ordered {3, 1}, so article 1 opens at page 1 of 2.
        pager = (ViewPager) open(1, 1).findViewById(R.id.pager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void theShownArticleIsReadAndItsFavoriteIsSaved() {
        article(1, "One", 10, false);
        article(2, "Two", 20, false);
        // Ids are {2, 1}, so article 2 opens at page 0. The pager also builds the neighbouring
        // page for article 1 but does not show it, so that article must stay unread.
        View page = page(open(2, 0), R.id.pager);

        assertEquals("Text of Two", ((TextView) page.findViewById(R.id.text)).getText());
        assertTrue(Article.getArticle(2).read);
        assertFalse(Article.getArticle(1).read);
        ((CheckBox) page.findViewById(R.id.favorite)).performClick();
        assertTrue(Article.getArticle(2).favorite);
        assertTrue(Article.getArticle(2).read);
    }

    @Test
    @Config(qualifiers = "w800dp-h1200dp")
    public void twoPanesShowTheTappedArticleBesideTheList() {
        article(7, "Seven", 10, false);
        // The wide qualifier selects the layout with a detail_container, and before any tap that
        // pane holds no article page.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNull(page(activity, R.id.detail_container));

        ListView list = (ListView) activity.findViewById(android.R.id.list);
        // Tapping row 0, the only article, must fill the side pane instead of starting
        // DetailsActivity, as the null next-started-activity check confirms.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        assertEquals("Seven", ((TextView) page(activity, R.id.detail_container).findViewById(R.id.title)).getText());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
