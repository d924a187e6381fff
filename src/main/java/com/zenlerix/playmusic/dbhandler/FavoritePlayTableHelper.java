/*
 * Reads and writes the FAVORITE table through the database helper held by the Application object.
 * Rows are matched by file path for membership and grouped by the "type" column. getInstance
 * builds one shared instance on first use and keeps the helper it found then. Columns are written
 * by MYPLayerDBHelper.songValues and read by songsFromCursor, so stored rows come back as
 * SongDetail objects.
 */
package com.zenlerix.playmusic.dbhandler;

import android.content.ContentValues;
import android.content.Context;
import android.database.DatabaseUtils;

import com.zenlerix.playmusic.ApplicationMYPlayer;
import com.zenlerix.playmusic.models.SongDetail;

import java.util.ArrayList;

/**
 * The favourite songs, each stored with its type, "mp3" or "ringtone".
 */
public class FavoritePlayTableHelper {
    private static FavoritePlayTableHelper mInstance;
    private MYPLayerDBHelper dbHelper;

    public static synchronized FavoritePlayTableHelper getInstance(Context context) {
        if (mInstance == null) {
            // The context's application must be ApplicationMYPlayer, or this cast throws.
            mInstance = new FavoritePlayTableHelper();
            mInstance.dbHelper = ((ApplicationMYPlayer) context.getApplicationContext()).DB_HELPER;
        }
        return mInstance;
    }

    /**
     * The number of favourites of the given type.
     */
    public int checkExistIsFavorite(String type) {
        return (int) DatabaseUtils.queryNumEntries(dbHelper.getDB(), MYPLayerDBHelper.FAVORITE, "type=?", new String[]{type});
    }

    public boolean isFavorite(SongDetail song) {
        return DatabaseUtils.queryNumEntries(dbHelper.getDB(), MYPLayerDBHelper.FAVORITE, "path=?", new String[]{song.getPath()}) > 0;
    }

    public void insertSong(SongDetail song, String type) {
        ContentValues values = MYPLayerDBHelper.songValues(song);
        values.put("type", type);
        dbHelper.getDB().insert(MYPLayerDBHelper.FAVORITE, null, values);
    }

    public void removeSong(SongDetail song) {
        // Deletes every row with that path, whatever its type.
        dbHelper.getDB().delete(MYPLayerDBHelper.FAVORITE, "path=?", new String[]{song.getPath()});
    }

    /**
     * The favourites of the given type, or all of them when type is null.
     */
    public ArrayList<SongDetail> getFavoriteSongList(String type) {
        // Ordered by _id, so favourites come back in the order they were added.
        return MYPLayerDBHelper.songsFromCursor(dbHelper.getDB().query(MYPLayerDBHelper.FAVORITE, null,
                type == null ? null : "type=?", type == null ? null : new String[]{type}, null, null, "_id"));
    }
}
