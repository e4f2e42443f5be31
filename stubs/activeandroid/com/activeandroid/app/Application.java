// Stands in for ActiveAndroid's Application (no registry here serves ActiveAndroid).
package com.activeandroid.app;

import com.activeandroid.Database;

/** Opens the database when the app starts. */
public class Application extends android.app.Application {

    @Override
    public void onCreate() {
        super.onCreate();
        Database.open(this);
    }
}
