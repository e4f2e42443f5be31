/*
 * Maps rows of the Articles table through ActiveAndroid, with static queries that match on the
 * server's RemoteId. SyncTask uses getLastDate, existsArticle and getArticle to merge downloads.
 * The other queries serve lists, favorites and detail navigation, ordered either by title
 * ascending or by RemoteId descending.
 */
package com.zalnoza.cursodeingles.app.database;

import android.util.Log;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;

import java.util.List;

@Table(name = "Articles", id = "_id")
public class Article extends Model {

    @Column(name="RemoteId")
    public int id;

    @Column(name="Title")
    public String title;

    @Column(name="Text")
    public String text;

    @Column(name="PublishDate")
    public int publishDate;

    @Column(name="Thumb")
    public String thumb = "";

    @Column(name="Images")
    public String images;

    @Column(name="Favorite")
    public Boolean favorite = false;

    @Column(name="Read")
    public Boolean read = false;

    /*
     * Database stuff
     */

    public static List<Article> getAllArticles(){
        return new Select().from(Article.class).orderBy("title ASC").execute();
    }

    public static Integer[] getArticlesIds(){
        // Highest RemoteId comes first, and an empty table gives a zero-length array.
        List<Article> articles = new Select().from(Article.class).orderBy("RemoteId DESC").execute();

        Integer ids[] = new Integer[articles.size()];

        for (int i=0; i < articles.size(); i++){
            ids[i] = articles.get(i).id;
        }

        return ids;
    }

    public static Integer[] getFavoritesIds(){
        // Uses the same descending order as getArticlesIds, limited to rows whose Favorite column
        // holds 1.
        List<Article> articles = new Select().from(Article.class).where("Favorite = 1").orderBy("RemoteId DESC").execute();

        Integer ids[] = new Integer[articles.size()];
        Log.e("FAVORITES SIZE", Integer.toString(articles.size()));
        for (int i=0; i < articles.size(); i++){
            ids[i] = articles.get(i).id;
        }

        return ids;
    }

    public static int getTotalArticles(){
        return new Select().from(Article.class).count();
    }

    public static Article getArticle(int remoteId){
        return new Select().from(Article.class).where("RemoteId = ?", remoteId).executeSingle();
    }

    public static Article getArticleByPosition(int position){
        // The offset counts in getAllArticles' title order: position 0 is the first title and
        // position 3 is the fourth.
        return new Select().from(Article.class).orderBy("title ASC").limit(1).offset(position).executeSingle();
    }

    public static Boolean existsArticle(int remoteId) {
        Object article = new Select().from(Article.class).where("RemoteId = ?", remoteId).executeSingle();
        return article != null;
    }

    public static int getLastDate(){
        Article lastArticle = new Select().from(Article.class).orderBy("PublishDate DESC").limit(1).executeSingle();
        // Returns 0 when no article is stored, which makes SyncTask's first request start at 0.
        return (lastArticle != null ? lastArticle.publishDate : 0);
    }

    public static Article getNextArticle(int currentId){
        // Takes the largest RemoteId below currentId, which is the next entry in getArticlesIds
        // order. With ids 9, 7 and 5, currentId 7 gives 5, and 5 gives null.
        return new Select().from(Article.class).where("RemoteId < ?", currentId).orderBy("RemoteId DESC").limit(1).executeSingle();

    }

    public static Article getPreviousArticle(int currentId){
        // Mirrors getNextArticle: the smallest RemoteId above currentId, so 7 gives 9 and 9 gives
        // null.
        return new Select().from(Article.class).where("RemoteId > ?", currentId).orderBy("RemoteId ASC").limit(1).executeSingle();
    }

}
