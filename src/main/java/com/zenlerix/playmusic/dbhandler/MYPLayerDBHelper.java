/*
 * Owns the SQLite file "MYPlayer.db" with three tables: playlist names, playlist songs linked by
 * playlistid, and favourites tagged with a type. Song rows in both song tables share one column
 * set, written by songValues and read by songsFromCursor, so those two must list the same columns.
 * getDB keeps one open writable connection, reused by the methods here and by
 * FavoritePlayTableHelper.
 */
package com.zenlerix.playmusic.dbhandler;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zenlerix.playmusic.models.SongDetail;

import java.util.ArrayList;

/**
 * The app's database: playlists, their songs and the favourite songs.
 */
public class MYPLayerDBHelper extends SQLiteOpenHelper {
    public static final String PLAYLIST_SONGS = "PlaylistSongs";
    public static final String FAVORITE = "Favorite";
    /**
     * Shared by both song tables; a column added here must also be written in songValues and read
     * in songsFromCursor.
     */
    private static final String SONG_COLUMNS = "songid INTEGER, albumid INTEGER, artist TEXT, title TEXT, path TEXT, displayname TEXT, duration TEXT";

    private SQLiteDatabase db;

    public MYPLayerDBHelper(Context context) {
        // Version 1, so the schema is built once, in onCreate.
        super(context, "MYPlayer.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + PlaylistFolderPlayTableHelper.TABLENAME + " (" + PlaylistFolderPlayTableHelper.ID
                + " INTEGER PRIMARY KEY AUTOINCREMENT, " + PlaylistFolderPlayTableHelper.NAME + " TEXT)");
        db.execSQL("CREATE TABLE " + PLAYLIST_SONGS + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, playlistid INTEGER, " + SONG_COLUMNS + ")");
        db.execSQL("CREATE TABLE " + FAVORITE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, type TEXT, " + SONG_COLUMNS + ")");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Synchronized so two threads cannot both open a connection; a closed connection is replaced
     * on the next call.
     */
    public synchronized SQLiteDatabase getDB() {
        if (db == null || !db.isOpen()) {
            db = getWritableDatabase();
        }
        return db;
    }

    static ContentValues songValues(SongDetail song) {
        ContentValues values = new ContentValues();
        values.put("songid", song.getId());
        values.put("albumid", song.getAlbum_id());
        values.put("artist", song.getArtist());
        values.put("title", song.getTitle());
        values.put("path", song.getPath());
        values.put("displayname", song.getDisplay_name());
        values.put("duration", song.getDuration());
        return values;
    }

    static ArrayList<SongDetail> songsFromCursor(Cursor cursor) {
        ArrayList<SongDetail> songs = new ArrayList<>();
        // The cursor starts before the first row, so an empty result gives an empty list. The
        // cursor is closed once all rows are read, and callers must not reuse it.
        while (cursor.moveToNext()) {
            songs.add(new SongDetail(cursor.getInt(cursor.getColumnIndex("songid")), cursor.getInt(cursor.getColumnIndex("albumid")),
                    cursor.getString(cursor.getColumnIndex("artist")), cursor.getString(cursor.getColumnIndex("title")),
                    cursor.getString(cursor.getColumnIndex("path")), cursor.getString(cursor.getColumnIndex("displayname")),
                    cursor.getString(cursor.getColumnIndex("duration"))));
        }
        cursor.close();
        return songs;
    }

    /**
     * Each song is inserted as its own row, so the same song given twice is stored twice.
     */
    public void addPlayListSongs(int playlistId, ArrayList<SongDetail> songs) {
        for (SongDetail song : songs) {
            ContentValues values = songValues(song);
            values.put("playlistid", playlistId);
            getDB().insert(PLAYLIST_SONGS, null, values);
        }
    }

    public ArrayList<SongDetail> getPlayListSongs(int playlistId) {
        // Sorted by _id, so a playlist's songs come back in the order they were added.
        return songsFromCursor(getDB().query(PLAYLIST_SONGS, null, "playlistid=?", new String[]{String.valueOf(playlistId)}, null, null, "_id"));
    }

    public void deletePlayListSongs(int playlistId) {
        getDB().delete(PLAYLIST_SONGS, "playlistid=?", new String[]{String.valueOf(playlistId)});
    }

    /**
     * Empties every table.
     */
    public void clearAll() {
        getDB().delete(PlaylistFolderPlayTableHelper.TABLENAME, null, null);
        getDB().delete(PLAYLIST_SONGS, null, null);
        getDB().delete(FAVORITE, null, null);
    }
}
