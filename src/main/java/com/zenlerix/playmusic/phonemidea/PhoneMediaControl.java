/*
 * Builds a MediaStore audio query from a load mode, reads the rows into SongDetail objects and
 * returns them or passes them to a listener. The query runs synchronously on the caller's thread.
 * Two static listener slots, one per interface, receive the results of loadMusicList and
 * loadMusicListMP3. Each slot is read after the query, so whichever listener is set at that moment
 * gets the list. Every query filters by MusicPreferance.sizeLimit, so that value must be loaded
 * before the first call for the stored limit to apply.
 */
package com.zenlerix.playmusic.phonemidea;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.zenlerix.playmusic.manager.MusicPreferance;
import com.zenlerix.playmusic.models.SongDetail;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Loads songs from the phone's media library and hands them to the listener that was set last.
 */
public class PhoneMediaControl {

    public enum SonLoadFor {
        AllMusic, AllRingtons, SongSByFolder, Album, RecentlyAdded, Search
    }

    public interface PhoneMediaControlINterface {
        void loadSongsComplete(ArrayList<SongDetail> songsList);
    }

    public interface PhoneMediaControlINterfaceMP3 {
        void loadSongsCompleteMP3(ArrayList<SongDetail> songsList);
    }

    /**
     * Created on the first getInstance call. The listeners are static, so they are shared
     * whichever instance runs the load.
     */
    private static PhoneMediaControl mInstance;
    /**
     * Each slot holds one listener; setting a new one replaces the old, and while a slot is null
     * its results are dropped.
     */
    private static PhoneMediaControlINterface phonemediacontrolinterface;
    private static PhoneMediaControlINterfaceMP3 phonemediacontrolinterfaceMP3;

    public static PhoneMediaControl getInstance() {
        if (mInstance == null) {
            mInstance = new PhoneMediaControl();
        }
        return mInstance;
    }

    public static void setPhonemediacontrolinterface(PhoneMediaControlINterface listener) {
        phonemediacontrolinterface = listener;
    }

    public static void setPhonemediacontrolinterfaceMP3(PhoneMediaControlINterfaceMP3 listener) {
        phonemediacontrolinterfaceMP3 = listener;
    }

    /**
     * Delivers the list to the current listener, even when it is empty; id and path are read as
     * described on getList.
     */
    public void loadMusicList(Context context, long id, SonLoadFor loadFor, String path) {
        ArrayList<SongDetail> songs = getList(context, id, loadFor, path);
        if (phonemediacontrolinterface != null) {
            phonemediacontrolinterface.loadSongsComplete(songs);
        }
    }

    public void loadMusicListMP3(Context context, long id, SonLoadFor loadFor, String path) {
        ArrayList<SongDetail> songs = getList(context, id, loadFor, path);
        if (phonemediacontrolinterfaceMP3 != null) {
            phonemediacontrolinterfaceMP3.loadSongsCompleteMP3(songs);
        }
    }

    /**
     * AllMusic: songs longer than path milliseconds; AllRingtons: shorter; SongSByFolder: the
     * songs directly in folder path; Album: songs of the album ids in path (joined by commas), or
     * of id; RecentlyAdded: newest first; Search: titles containing path. Files smaller than
     * MusicPreferance.sizeLimit KB are left out.
     */
    public ArrayList<SongDetail> getList(Context context, long id, SonLoadFor loadFor, String path) {
        // Every mode starts from this size filter. The limit is in KB and is multiplied as a long,
        // so a large limit cannot overflow int; for example, sizeLimit 500 gives the argument
        // "500000".
        String selection = MediaStore.Audio.Media.SIZE + ">=?";
        ArrayList<String> args = new ArrayList<>();
        args.add(String.valueOf(MusicPreferance.sizeLimit * 1000L));
        String sortOrder = MediaStore.Audio.Media.TITLE;
        // A null loadFor throws here, because a switch on a null enum fails.
        switch (loadFor) {
            case AllMusic:
                // Here path carries a duration threshold in milliseconds as text, for example
                // "30000" for the 30-second default.
                selection += " AND " + MediaStore.Audio.Media.DURATION + ">?";
                args.add(path);
                break;
            case AllRingtons:
                selection += " AND " + MediaStore.Audio.Media.DURATION + "<?";
                args.add(path);
                break;
            case SongSByFolder:
                selection += " AND " + MediaStore.Audio.Media.DATA + " LIKE ?";
                // For example, path "/sdcard/Music" becomes "/sdcard/Music/%". This also matches
                // files in deeper folders, which the loop below filters out.
                args.add(path + File.separator + "%");
                break;
            case Album:
                // Path "3,7" gives two ids and "IN (?,?)"; an empty or null path falls back to the
                // single id, giving "IN (?)".
                String[] ids = TextUtils.isEmpty(path) ? new String[]{String.valueOf(id)} : path.split(",");
                selection += " AND " + MediaStore.Audio.Media.ALBUM_ID + " IN (" + TextUtils.join(",", java.util.Collections.nCopies(ids.length, "?")) + ")";
                args.addAll(Arrays.asList(ids));
                break;
            case RecentlyAdded:
                // RecentlyAdded adds no filter beyond the size limit; only the sort order changes.
                sortOrder = MediaStore.Audio.Media.DATE_ADDED + " DESC";
                break;
            case Search:
                selection += " AND " + MediaStore.Audio.Media.TITLE + " LIKE ?";
                // Wrapping path in % matches it anywhere in the title; a % or _ inside path also
                // acts as a wildcard.
                args.add("%" + path + "%");
                break;
        }
        String[] projection = {MediaStore.Audio.Media._ID, MediaStore.Audio.Media.ALBUM_ID, MediaStore.Audio.Media.ARTIST,
                MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.DISPLAY_NAME,
                MediaStore.Audio.Media.DURATION};
        ArrayList<SongDetail> songs = new ArrayList<>();
        Cursor cursor = MYPlayerUtility.query(context, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection, selection,
                args.toArray(new String[args.size()]), sortOrder);
        // A null cursor comes from a query that threw, and it yields an empty list.
        if (cursor == null) {
            return songs;
        }
        while (cursor.moveToNext()) {
            // The column indices follow the projection order above, so reordering the projection
            // means changing them here too.
            SongDetail song = new SongDetail(cursor.getInt(0), cursor.getInt(1), cursor.getString(2), cursor.getString(3),
                    cursor.getString(4), cursor.getString(5), cursor.getString(6));
            // LIKE also matches files in subfolders; only the folder's own files belong to it.
            if (loadFor != SonLoadFor.SongSByFolder || path.equals(new File(song.getPath()).getParent())) {
                songs.add(song);
            }
        }
        cursor.close();
        return songs;
    }
}
