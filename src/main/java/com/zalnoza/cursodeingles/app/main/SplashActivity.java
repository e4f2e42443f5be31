/*
 * Shows a full-screen splash while SyncTask refreshes the local database, then opens MainActivity.
 * onCreate starts the sync when the device is online or articles are already stored; otherwise it
 * shows a no-connection dialog and goes no further. The result returns as a sticky SyncEvent
 * through EventBus, and the registration follows the activity's visibility across onCreate, onStop
 * and onRestart.
 */
package com.zalnoza.cursodeingles.app.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.zalnoza.cursodeingles.R;
import com.zalnoza.cursodeingles.app.database.Article;
import com.zalnoza.cursodeingles.app.sync.SyncEvent;
import com.zalnoza.cursodeingles.app.sync.SyncTask;
import com.zalnoza.cursodeingles.app.util.AlertDialogManager;
import com.zalnoza.cursodeingles.app.util.ConnectionChecker;

import de.greenrobot.event.EventBus;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class SplashActivity extends FragmentActivity {
    private final String logTag = SplashActivity.class.getSimpleName();
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Window features must be requested before content is set, so this comes before
        // super.onCreate and setContentView.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // Only on a fresh start, because after recreation the fragment manager restores the
        // existing SplashFragment.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, new SplashFragment())
                    .commit();
        }

        ConnectionChecker connection = new ConnectionChecker(this);
        // Stored articles let the sync, and with it the move to MainActivity, go ahead offline;
        // only an empty offline start stops here.
        if (connection.isConnected() || Article.getTotalArticles() > 0) {
            String key = getResources().getString(R.string.app_key);
            String server = getResources().getString(R.string.feed_server);
            SyncTask sync = new SyncTask(server, key);
            sync.execute();
            // Registering after execute is enough, because the event is posted from onPostExecute
            // on the main thread, which cannot run before onCreate returns.
            EventBus.getDefault().register(this);
        } else {
            AlertDialogManager alert = new AlertDialogManager(this);
            alert.showAlertDialog( getResources().getString(R.string.title_no_connection), getResources().getString(R.string.msg_connection_failure), false);
        }
    }

    @Override
    protected void onStop() {
        // After this, a SyncEvent posted later is not delivered to this activity until onRestart.
        EventBus.getDefault().unregister(this);
        super.onStop();

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Sticky, so a SyncEvent posted while the activity was stopped is delivered now.
        EventBus.getDefault().registerSticky(this);
    }
    // This method will be called when a SyncEvent is posted
    @SuppressWarnings("unused")
    public void onEventAsync(SyncEvent event){
        // Removed so that a later registerSticky cannot deliver the same result twice. EventBus
        // calls onEventAsync on a background thread, not the main one.
        EventBus.getDefault().removeStickyEvent(event);
        if (event.success) {
            openMainActivity();
        }
    }

    private void openMainActivity(){
        // finish drops the splash so that Back from MainActivity does not return here.
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    public static class SplashFragment extends Fragment {

        public SplashFragment() { }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            return inflater.inflate(R.layout.fragment_splash, container, false);
        }
    }
}
