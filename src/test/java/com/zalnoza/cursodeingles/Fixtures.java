package com.zalnoza.cursodeingles;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.zalnoza.cursodeingles.app.database.Article;
import com.zalnoza.cursodeingles.app.main.SplashActivity;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;

public final class Fixtures {

    private Fixtures() {}

    /** Runs the main looper until a background job, such as the sync, has done its part. */
    public static void until(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) return;
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }

    /** Launches SplashActivity and returns the intent it starts once the sync is done. */
    public static Intent launch() throws InterruptedException {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent[] next = new Intent[1];
        until(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null);
        return next[0];
    }

    public static void article(int id, String title, int publishDate, boolean favorite) {
        Article article = new Article();
        article.id = id;
        article.title = title;
        article.text = "Text of " + title;
        article.publishDate = publishDate;
        article.favorite = favorite;
        article.save();
    }
}
