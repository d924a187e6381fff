// The host part of a run under Robolectric, compiled with the tests only: it stands in for what a
// phone gives the app. It registers the media-library stand-in, creates each song's file and tells
// the host's MediaPlayer about it, adds an accelerometer, and sets the device equalizer's level
// range and centre frequencies, which a real device reports.
package com.zenlerix.playmusic.host;

import android.content.ContentValues;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.audiofx.Equalizer;
import android.os.Environment;
import android.provider.MediaStore;

import com.zenlerix.playmusic.manager.MediaController;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.util.DataSource;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

import static org.robolectric.Shadows.shadowOf;

public class Host {
    /** The shipped listing: path (under the storage root), title, artist, album, duration ms, size, date added. */
    public static final File LISTING = new File(System.getProperty("basedir", "."), "stubs/media.tsv");
    private static final int[] CENTER_FREQUENCIES = {60000, 230000, 910000, 3600000, 14000000};

    /** Registers the media library and an accelerometer; call before the app's screens start. */
    public static void install() {
        Robolectric.setupContentProvider(MediaStoreStandIn.class, "media");
        SensorManager sensors = (SensorManager) context().getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
    }

    public static void loadListing() throws IOException {
        BufferedReader reader = new BufferedReader(new FileReader(LISTING));
        String line;
        while ((line = reader.readLine()) != null) {
            String[] f = line.split("\t");
            if (f.length == 7 && !line.startsWith("#")) {
                addSong(new File(storage(), f[0]).getPath(), f[1], f[2], f[3], Integer.parseInt(f[4]), Long.parseLong(f[5]), Long.parseLong(f[6]));
            }
        }
        reader.close();
    }

    public static File storage() {
        return Environment.getExternalStorageDirectory();
    }

    /** Puts a song into the media library, creates its file and makes it playable. */
    public static void addSong(String path, String title, String artist, String album, int durationMs, long size, long dateAdded) throws IOException {
        File file = new File(path);
        file.getParentFile().mkdirs();
        // The file stays empty while _size reports the given size; on a phone the two agree.
        file.createNewFile();
        ContentValues values = new ContentValues();
        values.put("_data", path);
        values.put("title", title);
        values.put("artist", artist);
        values.put("album", album);
        values.put("duration", durationMs);
        values.put("_size", size);
        values.put("date_added", dateAdded);
        values.put("_display_name", file.getName());
        context().getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(durationMs, 0));
    }

    /** Gives the app's equalizer the level range -1500..1500 mB and the centre frequencies a device reports. */
    public static void setDeviceEqualizer() {
        Equalizer eq = MediaController.mEqualizer;
        eq.setParameter(new int[]{Equalizer.PARAM_LEVEL_RANGE}, new short[]{-1500, 1500});
        for (int band = 0; band < eq.getNumberOfBands(); band++) {
            // Centre frequencies are in milliHertz, so 60000 is 60 Hz. Past five bands the values
            // repeat, so band 5 gets 60000 again.
            eq.setParameter(new int[]{Equalizer.PARAM_CENTER_FREQ, band}, new int[]{CENTER_FREQUENCIES[band % CENTER_FREQUENCIES.length]});
        }
    }

    private static Context context() {
        return RuntimeEnvironment.getApplication();
    }
}
