/*
 * Reads and writes playlist rows in the PlayList table through the database obtained from the
 * application's DB_HELPER. getInstance hands out one shared object, and the static dbHelper is set
 * once from the first context seen. getPlayList first joins PlayList with PlaylistSongs to count
 * songs per playlist, then queries PlayList again for the ids the join skipped and adds them with
 * a count of zero. Errors are caught and logged rather than thrown, so callers get 0, a partial
 * list or no effect.
 */
package com.zenlerix.playmusic.dbhandler;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.zenlerix.playmusic.ApplicationMYPlayer;
import com.zenlerix.playmusic.models.PlayListDetail;

import java.util.ArrayList;

public class PlaylistFolderPlayTableHelper {
    public static final String TABLENAME = "PlayList";
    public static final String ID = "_id";
    public static final String NAME = "name_";

    private SQLiteDatabase sampleDB;
    public Context context;
    private static MYPLayerDBHelper dbHelper = null;
    private static PlaylistFolderPlayTableHelper mInstance;

    /**
     * Synchronized so that two first calls still create a single instance; once it exists, later
     * calls ignore cntx.
     */
    public synchronized static PlaylistFolderPlayTableHelper getInstance(Context cntx) {
        if (mInstance == null) {
            mInstance = new PlaylistFolderPlayTableHelper(cntx);
        }

        return mInstance;
    }

    /**
     * The application context must be an ApplicationMYPlayer, or the cast throws
     * ClassCastException.
     */
    public PlaylistFolderPlayTableHelper(Context context_) {
        context = context_;
        if (dbHelper == null)
            dbHelper = ((ApplicationMYPlayer) context.getApplicationContext()).DB_HELPER;
    }

    /**
     * Only the title is stored, and the database assigns _id. The result is insert's row id, which
     * is -1 if the insert fails, or 0 if an exception is caught first.
     */
    public long inserPlayList(PlayListDetail detail) {

        long id = 0;
        try {
            sampleDB = dbHelper.getDB();
            ContentValues values = new ContentValues();
            values.put(NAME, detail.getTitle());
            id = sampleDB.insert(TABLENAME, null, values);
        } catch (Exception e) {

            Log.e("XML:", e.toString());
        }
        return id;
    }

    private void closeCurcor(Cursor cursor) {
        if (cursor != null) {
            cursor.close();
        }
    }

    public ArrayList<PlayListDetail> getPlayList() {
        ArrayList<PlayListDetail> arrPlaylist = new ArrayList<PlayListDetail>();
        Cursor mCursor = null;
        try {
            PlayListDetail playListDetail;
            // An inner join, so a playlist with no PlaylistSongs rows is missing from this result.
            String sqlQuery = "Select folder._id, folder.name_,count(song.playlistid) from PlayList as folder,PlaylistSongs as song where folder._id=song.playlistid GROUP BY folder._id";
            sampleDB = dbHelper.getDB();
            mCursor = sampleDB.rawQuery(sqlQuery, null);
            int temp = 0;
            String subQuery = "";
            if (mCursor != null && mCursor.getCount() >= 1) {
                while (mCursor.moveToNext()) {

                    int id = mCursor.getInt(mCursor.getColumnIndex(ID));
                    String name = mCursor.getString(mCursor.getColumnIndex(NAME));
                    // The count expression has no alias, so it is read by its position, column 2.
                    int count = mCursor.getInt(2);
                    playListDetail = new PlayListDetail(name, id, count);
                    arrPlaylist.add(playListDetail);
                    // This builds a filter such as "_id!=3 and _id!=7" for playlists 3 and 7 found
                    // by the join.
                    if (temp == 0) {
                        subQuery = subQuery + "";
                    } else {
                        subQuery = subQuery + " and ";
                    }
                    subQuery = subQuery + "_id!=" + id;
                    temp++;
                }
            }
            // Add the playlists that have no songs, with a count of 0
            if (subQuery.length() >= 2 || arrPlaylist.size() == 0) {
                String sq;
                if (arrPlaylist.size() == 0) {
                    sq = "Select * from PlayList";
                } else {
                    sq = "Select * from PlayList where " + subQuery;
                }
                // The first cursor is closed before the second query's cursor replaces it in
                // mCursor; the one left in mCursor is closed below.
                closeCurcor(mCursor);
                mCursor = sampleDB.rawQuery(sq, null);
                if (mCursor != null && mCursor.getCount() >= 1) {
                    while (mCursor.moveToNext()) {
                        int id = mCursor.getInt(mCursor.getColumnIndex(ID));
                        String name = mCursor.getString(mCursor.getColumnIndex(NAME));
                        int count = 0;
                        playListDetail = new PlayListDetail(name, id, count);
                        arrPlaylist.add(playListDetail);
                    }
                }
            }
            closeCurcor(mCursor);
        } catch (Exception e) {
            // Playlists already collected before the failure are still returned.
            closeCurcor(mCursor);
            e.printStackTrace();
        }

        return arrPlaylist;
    }

    public void setNamePlayList(int id, String plName) {
        Cursor mCursor = null;
        try {
            ContentValues cv = new ContentValues();
            cv.put(NAME, plName);
            sampleDB = dbHelper.getDB();
            // The id is an int joined into the where clause, so only rows whose _id equals it are
            // renamed; failures are only printed.
            sampleDB.update(TABLENAME, cv, ID + "=" + id, null);

        } catch (Exception e) {
            closeCurcor(mCursor);
            e.printStackTrace();
        }
    }

    public void deletPlayList(int id) {
        Cursor mCursor = null;
        try {
            sampleDB = dbHelper.getDB();
            // Only the PlayList row is deleted here. Any PlaylistSongs rows for it are left, and
            // getPlayList's join no longer shows them, since the playlist row is gone.
            sampleDB.delete(TABLENAME, ID + "=" + id, null);

        } catch (Exception e) {
            closeCurcor(mCursor);
            e.printStackTrace();
        }

    }
}
