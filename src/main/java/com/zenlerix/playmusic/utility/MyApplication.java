/*
 * A lazily created singleton that resets the app: it empties the app database, the VALUES
 * preferences and each cache entry, then loads the settings again.
 */
package com.zenlerix.playmusic.utility;

import android.content.Context;

import com.zenlerix.playmusic.ApplicationMYPlayer;
import com.zenlerix.playmusic.childfragment.ChildFragmentMp3;
import com.zenlerix.playmusic.manager.MusicPreferance;

public class MyApplication {
    private static MyApplication mInstance;

    public static synchronized MyApplication getInstance() {
        if (mInstance == null) {
            mInstance = new MyApplication();
        }
        return mInstance;
    }

    /**
     * Clears playlists, favourites, settings and cached files, and reloads the default settings.
     */
    public void clearApplicationData(Context context) {
        ((ApplicationMYPlayer) context.getApplicationContext()).DB_HELPER.clearAll();
        context.getSharedPreferences("VALUES", Context.MODE_PRIVATE).edit().clear().commit();
        // Each cache entry is deleted recursively, so its subfolders go too.
        for (java.io.File file : context.getCacheDir().listFiles()) {
            ChildFragmentMp3.deleteRecursive(file);
        }
        // This runs after the preferences are cleared, so the settings it loads come from the
        // emptied VALUES file.
        MusicPreferance.loadSettings(context);
    }
}
