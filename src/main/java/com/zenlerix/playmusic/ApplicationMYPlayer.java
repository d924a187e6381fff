/*
 * Sets up process-wide state when the app starts: a static application context, one database
 * helper that other classes reach through this Application object, the default image loader
 * configuration and the saved music settings.
 */
package com.zenlerix.playmusic;

import android.app.Application;
import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.zenlerix.playmusic.dbhandler.MYPLayerDBHelper;
import com.zenlerix.playmusic.manager.MusicPreferance;

public class ApplicationMYPlayer extends Application {
    public static Context applicationContext;
    public MYPLayerDBHelper DB_HELPER;

    @Override
    public void onCreate() {
        super.onCreate();
        applicationContext = getApplicationContext();
        DB_HELPER = new MYPLayerDBHelper(this);
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        MusicPreferance.loadSettings(this);
    }
}
