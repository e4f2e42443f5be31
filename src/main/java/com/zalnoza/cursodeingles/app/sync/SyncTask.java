/*
 * Pulls new or changed articles and related apps from the server on a background thread and merges
 * them into the local ActiveAndroid tables. syncData handles articles and then apps, each time
 * requesting records past the newest stored date and matching by RemoteId to update or insert.
 * onPostExecute then posts a sticky SyncEvent(true) on EventBus, whatever the requests returned.
 */
package com.zalnoza.cursodeingles.app.sync;

import android.os.AsyncTask;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zalnoza.cursodeingles.app.database.App;
import com.zalnoza.cursodeingles.app.database.Article;
import com.zalnoza.cursodeingles.app.rest.ApiClient;
import com.zalnoza.cursodeingles.app.rest.ApiService;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import retrofit.client.Response;
import retrofit.mime.TypedByteArray;

public class SyncTask extends AsyncTask<Void, Void, Void> {

    private ApiService apiService;
    private final String tag = SyncTask.class.getSimpleName();
    private boolean debug = false;
    private ApiClient apiClient;

    public SyncTask(String server, String key) {
        apiClient = new ApiClient(server, key);
    }

    protected Void syncData(Void... params) {
        // Built on the worker thread; the constructor only creates the ApiClient.
        apiService = apiClient.getService();

        int lastDate = Article.getLastDate();
        ArrayList<Article> articles = new ArrayList<>();
        try {
            Response response = apiService.articlesList(lastDate);
            Gson gson = new Gson();
            String json = new String(((TypedByteArray) response.getBody()).getBytes());
            Log.e(tag, json);
            JsonObject jsonObj = new JsonParser().parse(json).getAsJsonObject();
            // Expects an object with a data array. Gson fills each model by Java field name, such
            // as id or publishDate, not by column name.
            JsonArray jArray = jsonObj.get("data").getAsJsonArray();
            for (JsonElement obj : jArray ) {
                Article article = gson.fromJson( obj , Article.class);
                articles.add(article);
            }

        } catch (Exception e) {
            // Sin respuesta válida: se conservan los artículos locales
        }

        /* Insertar articulos en la DB local */

        for (Article article : articles) {
            // Elements parsed before an exception are still merged. For a known id only the
            // content fields are copied onto the stored row, so the local favorite and read flags
            // survive; a negative publishDate leaves the row as it was.
            if (Article.existsArticle(article.id)) {
                /* Update */
                Article oldArticle = Article.getArticle(article.id);
                if (article.publishDate >= 0){
                    oldArticle.title = article.title;
                    oldArticle.text = article.text;
                    oldArticle.publishDate = article.publishDate;
                    oldArticle.thumb = article.thumb;
                    oldArticle.images = article.images;
                    oldArticle.save();
                }
            } else {
                article.save();
            }
        }

        // The apps sync runs even if the article request failed, with the same date filter and
        // merge rules keyed on lastUpdate.
        int lastDateApps = App.getLastDate();
        ArrayList<App> apps = new ArrayList<>();
        try {
            Response response = apiService.relatedAppsList(lastDateApps);
            Gson gson = new Gson();
            String json = new String(((TypedByteArray) response.getBody()).getBytes());
            JsonObject jsonObj = new JsonParser().parse(json).getAsJsonObject();
            JsonArray jArray = jsonObj.get("data").getAsJsonArray();
            for (JsonElement obj : jArray ) {
                App app = gson.fromJson(obj, App.class);
                apps.add(app);
            }
        } catch (Exception e) {
            // Sin respuesta válida: se conservan las apps locales
        }
        /* Insertar apps en la DB local */

        for (App app : apps) {
            if (App.existsApp(app.id)) {
                /* Update */
                App oldApp = App.getApp(app.id);
                if (app.lastUpdate >= 0){
                    oldApp.title = app.title;
                    oldApp.description = app.description;
                    oldApp.lastUpdate = app.lastUpdate;
                    oldApp.image = app.image;
                    oldApp.url = app.url;
                    oldApp.save();
                }
            } else {
                app.save();
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        onSyncFinished(result);
    }

    @Override
    protected Void doInBackground(Void... params) {
        return syncData(params);
    }

    /**
     * super.onPostExecute is AsyncTask's empty default. Posting sticky lets a subscriber that
     * registers later, such as SplashActivity in onRestart, still receive the event.
     */
    protected void onSyncFinished(Void result) {
        super.onPostExecute(result);
        EventBus.getDefault().postSticky(new SyncEvent(true));
        if (debug) { Log.e(tag, "EventBus"); }
    }
}
