package com.zenlerix.playmusic.phonemidea;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.zenlerix.playmusic.R;
import com.zenlerix.playmusic.utility.LogWriter;

public class MYPlayerUtility {
    /**
     * The stored theme number is the position in this array, so new themes go at the end.
     */
    private static final int[] THEMES = {R.style.AppTheme0, R.style.AppTheme1, R.style.AppTheme2,
            R.style.AppTheme3, R.style.AppTheme4, R.style.AppTheme5};

    /**
     * Applies the stored theme; it must run before the activity's views are inflated.
     */
    public static void settingTheme(Context context, int theme) {
        // theme must be 0 to 5; any other number throws ArrayIndexOutOfBoundsException.
        context.setTheme(THEMES[theme]);
    }

    /**
     * A content query that returns null instead of throwing when the provider fails.
     */
    public static Cursor query(Context context, Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        try {
            // The resolver can itself return null, so callers check for null on both paths.
            return context.getContentResolver().query(uri, projection, selection, selectionArgs, sortOrder);
        } catch (Exception e) {
            LogWriter.info("MYPlayerUtility", e.toString());
            return null;
        }
    }
}
