// Stand-in for the phone's media library (the MediaStore provider, authority "media"), which the
// Robolectric host does not have. Compiled with the tests only. It keeps audio/media rows in an
// in-memory SQLite table and derives audio/albums from them; selection, arguments and sort order
// are applied by SQL, as the real provider does.
package com.zenlerix.playmusic.host;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

public class MediaStoreStandIn extends ContentProvider {
    /**
     * album_key is the plain album name here, unlike the real provider's normalised key.
     */
    private static final String ALBUMS = "(SELECT album_id AS _id, album, album AS album_key, artist, COUNT(*) AS numsongs,"
            + " NULL AS album_art FROM audio GROUP BY album_id)";
    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE audio (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT, title TEXT, artist TEXT,"
                + " album TEXT, album_id INTEGER, duration INTEGER, _size INTEGER, date_added INTEGER, _display_name TEXT)");
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String table = uri.getPath().contains("/audio/albums") ? ALBUMS : "audio";
        return db.query(table, projection, selection, selectionArgs, null, null, sortOrder);
    }

    /** An album is one album name by one artist, as the phone's library counts them. */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        String[] key = {values.getAsString("album"), values.getAsString("artist")};
        long albumId = DatabaseUtils.longForQuery(db,
                "SELECT IFNULL((SELECT album_id FROM audio WHERE album=? AND artist=?), (SELECT IFNULL(MAX(album_id), 0) + 1 FROM audio))", key);
        values.put("album_id", albumId);
        return ContentUris.withAppendedId(uri, db.insert("audio", null, values));
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return db.delete("audio", selection, selectionArgs);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return db.update("audio", values, selection, selectionArgs);
    }

    @Override
    public String getType(Uri uri) {
        // This gives null for every URI, while the real MediaStore returns a MIME type.
        return null;
    }
}
