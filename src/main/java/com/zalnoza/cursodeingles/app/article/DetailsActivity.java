/*
 * Builds a swipeable pager of article pages, one DetailsFragment per RemoteId, over either all
 * articles or only the favorites, as the launching intent chooses. The id array is loaded once in
 * onCreate. Both the adapter's page count and each page's argument read that array, so page i
 * shows the article with id ids[i].
 */
package com.zalnoza.cursodeingles.app.article;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBarActivity;

import com.zalnoza.cursodeingles.R;
import com.zalnoza.cursodeingles.app.database.Article;

import java.util.Arrays;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Pages through the articles, or only the favorites when the "activity" extra is 1, in
 * descending RemoteId order, opening on the page of the "article_id" extra.
 */
public class DetailsActivity extends ActionBarActivity {

    private Integer[] ids;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details);

        // Any value other than 1 selects all articles, including a missing extra, which defaults
        // to 0.
        ids = getIntent().getIntExtra("activity", 0) == 1 ? Article.getFavoritesIds() : Article.getArticlesIds();
        ViewPager pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                Bundle arguments = new Bundle();
                arguments.putInt("article_id", ids[position]);
                DetailsFragment fragment = new DetailsFragment();
                fragment.setArguments(arguments);
                return fragment;
            }

            @Override
            public int getCount() {
                return ids.length;
            }
        });
        if (savedInstanceState == null) {
            // Runs only on a first start, because after recreation the pager restores its own
            // page. indexOf compares the boxed extra by value: with ids {3, 2, 1} and article_id 2
            // it gives page 1.
            pager.setCurrentItem(Arrays.asList(ids).indexOf(getIntent().getIntExtra("article_id", 0)));
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context so the Calligraphy library can apply its fonts to the views this
        // activity inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
}
