/*
 * Maps rows of the Apps table through ActiveAndroid, with static queries that match on the
 * server's RemoteId instead of the local _id. SyncTask uses existsApp, getApp and getLastDate to
 * decide what to request and whether to update or insert. MainActivity uses getTotalApps to decide
 * whether the drawer shows its third entry.
 */
package com.zalnoza.cursodeingles.app.database;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;

import java.util.List;

@Table(name = "Apps", id = "_id")
public class App extends Model {

    @Column(name="RemoteId")
    public int id;

    @Column(name="Title")
    public String title;

    @Column(name="Description")
    public String description;

    @Column(name="Image")
    public String image = "";

    @Column(name="Url")
    public String url;

    @Column(name="LastUpdate")
    public int lastUpdate;

    /*
     * Database stuff
     */

    public static List<App> getAllApps(){
        return new Select().from(App.class).orderBy("RemoteId DESC").execute();
    }

    public static Boolean existsApp(int remoteId) {
        Object app = new Select().from(App.class).where("RemoteId = ?", remoteId).executeSingle();
        return app != null;
    }

    public static App getApp(int remoteId){
        return new Select().from(App.class).where("RemoteId = ?", remoteId).executeSingle();
    }

    public static int getLastDate(){
        App lastApp = new Select().from(App.class).orderBy("LastUpdate DESC").limit(1).executeSingle();
        // Returns 0 when no app is stored, so the first apps request in SyncTask passes 0.
        return (lastApp != null ? lastApp.lastUpdate : 0);
    }

    public static int getTotalApps(){
        return new Select().from(App.class).count();
    }

}
