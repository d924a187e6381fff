package com.zenlerix.playmusic.models;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.InputStream;

/**
 * One song of the media library. The duration is kept as a string of milliseconds, as the media
 * library reports it.
 */
public class SongDetail {
    private int id;
    private int album_id;
    private String artist;
    private String title;
    private String path;
    private String display_name;
    private String duration;

    public SongDetail(int id, int album_id, String artist, String title, String path, String display_name, String duration) {
        this.id = id;
        this.album_id = album_id;
        this.artist = artist;
        this.title = title;
        this.path = path;
        this.display_name = display_name;
        this.duration = duration;
    }

    public int getId() {
        return id;
    }

    public int getAlbum_id() {
        return album_id;
    }

    public String getArtist() {
        return artist;
    }

    public String getTitle() {
        return title;
    }

    public String getPath() {
        return path;
    }

    public String getDisplay_name() {
        return display_name;
    }

    /**
     * Milliseconds as a string, for example "215000"; callers parse it before comparing.
     */
    public String getDuration() {
        return duration;
    }

    /**
     * The file extension in lower case, for example "mp3" for "/x/Song.MP3".
     */
    public String getExtension() {
        // With no '.' in the path, lastIndexOf gives -1 and the whole path is returned in lower
        // case.
        return path.substring(path.lastIndexOf('.') + 1).toLowerCase();
    }

    /**
     * The album's cover from the media library, scaled down, or null when it has none.
     */
    public Bitmap getSmallCover(Context context) {
        try {
            Uri uri = Uri.parse("content://media/external/audio/albumart/" + album_id);
            InputStream in = context.getContentResolver().openInputStream(uri);
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Decodes at a quarter of the width and height, for example a 512x512 cover as
            // 128x128, a sixteenth of the pixels.
            options.inSampleSize = 4;
            Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
            in.close();
            return bitmap;
        } catch (Exception e) {
            // A missing cover makes openInputStream throw, so "no cover" and any other failure
            // both give null.
            return null;
        }
    }
}
