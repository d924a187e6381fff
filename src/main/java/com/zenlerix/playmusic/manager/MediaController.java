/*
 * Keeps one MediaPlayer playing a song from a copy of the list it was picked in, so next and
 * previous wrap around that list. playAudio is the single method that starts a new song. It resets
 * the player, applies the saved equalizer levels on the player's session, registers an
 * accelerometer listener that skips on a shake, saves the song as the last one and refreshes any
 * placed widgets. currentIndex of -1 means nothing is loaded: stop and skip check it, and resume
 * uses it to choose between restarting the player and loading the saved last song. The remaining
 * methods pass playlist and file changes to the database helpers and the media store.
 */
package com.zenlerix.playmusic.manager;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.audiofx.Equalizer;
import android.os.Parcelable;
import android.provider.MediaStore;

import com.zenlerix.playmusic.ApplicationMYPlayer;
import com.zenlerix.playmusic.dbhandler.PlaylistFolderPlayTableHelper;
import com.zenlerix.playmusic.models.PlayListDetail;
import com.zenlerix.playmusic.models.SongDetail;
import com.zenlerix.playmusic.utility.LogWriter;
import com.zenlerix.playmusic.widget.SimpleWidgetProvider;

import java.io.File;
import java.util.ArrayList;

/**
 * Plays songs from the list they were picked in, holds the equalizer on the player's session, and
 * stores playlists and deletes songs for the screens.
 */
public class MediaController implements MediaPlayer.OnCompletionListener, SensorEventListener {
    private static final String TAG = "MediaController";
    /** A shake is an acceleration above this many g, at most once per SHAKE_GAP ms. */
    private static final float SHAKE_THRESHOLD = 2.5f;
    /**
     * For example, a total of 3 g passes the 2.5 threshold, but a second such reading within 1000
     * ms of the last skip is ignored.
     */
    private static final long SHAKE_GAP = 1000;

    /**
     * Static, so it outlives any single play; it is created once, on the session of the player
     * that first starts.
     */
    public static Equalizer mEqualizer;
    public static Parcelable lastMp3PlayParcelable, lastRingtonePlayParcelable;
    public static boolean shakeMusic = false;

    private static MediaController Instance;
    private MediaPlayer audioPlayer;
    private ArrayList<SongDetail> playlist = new ArrayList<>();
    /**
     * -1 when no song is loaded; otherwise an index into playlist.
     */
    private int currentIndex = -1;
    private boolean isPaused = true;
    /**
     * Holds the application context set on each play, so no activity is kept after it closes.
     */
    private Context context;
    private SensorManager sensorManager;
    private long lastShakeTime;

    public static synchronized MediaController getInstance() {
        if (Instance == null) {
            Instance = new MediaController();
        }
        return Instance;
    }

    /**
     * Plays song; previous and next then move within list.
     */
    public boolean playAudio(Context context, SongDetail song, ArrayList<SongDetail> list) {
        this.context = context.getApplicationContext();
        // Copied so later changes to the caller's list do not shift next and previous.
        playlist = new ArrayList<>(list);
        // indexOf matches through SongDetail.equals. A song not found is appended; resuming the
        // last song with an empty list, for example, gives a one-song playlist at index 0.
        currentIndex = playlist.indexOf(song);
        if (currentIndex < 0) {
            playlist.add(song);
            currentIndex = playlist.size() - 1;
        }
        try {
            if (audioPlayer == null) {
                audioPlayer = new MediaPlayer();
                audioPlayer.setOnCompletionListener(this);
            }
            // reset returns the reused player to idle so a new data source can be set, whatever it
            // was doing before.
            audioPlayer.reset();
            audioPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            audioPlayer.setDataSource(song.getPath());
            // prepare runs on the calling thread and returns once the file is ready to play.
            audioPlayer.prepare();
            audioPlayer.start();
        } catch (Exception e) {
            // On failure the song is marked paused and false is returned; currentIndex still
            // points at it, so next and previous can move past it.
            LogWriter.info(TAG, e.toString());
            isPaused = true;
            return false;
        }
        isPaused = false;
        // These run only after a successful start, since the equalizer attaches to the running
        // player's session.
        setupEqualizer();
        listenForShake();
        MusicPreferance.setLastSong(this.context, song);
        updateWidget();
        return true;
    }

    /**
     * The equalizer lives on the player's session, enabled when the custom EQ is chosen, with the
     * levels stored under "save" applied.
     */
    private void setupEqualizer() {
        try {
            if (mEqualizer == null) {
                mEqualizer = new Equalizer(0, audioPlayer.getAudioSessionId());
            }
            ArrayList<Float> levels = MusicPreferance.getEqualizerSaveData(context, "save");
            // Stops at the shorter of the device's band count and the saved levels. With 5 bands
            // and 3 saved levels, for example, only bands 0 to 2 are set.
            for (short band = 0; band < mEqualizer.getNumberOfBands() && band < levels.size(); band++) {
                // The saved Float is unboxed and truncated to short, so 150.7 becomes 150.
                mEqualizer.setBandLevel(band, (short) (float) levels.get(band));
            }
            MusicPreferance.playingEqualizerValue = levels;
            mEqualizer.setEnabled(MusicPreferance.getEQType(context));
        } catch (Exception e) {
            LogWriter.info(TAG, e.toString());
        }
    }

    private void listenForShake() {
        // Registration is attempted only once, even on a device without an accelerometer, because
        // the manager is stored either way.
        if (sensorManager == null) {
            sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
            Sensor accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            if (accelerometer != null) {
                sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_UI);
            }
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Dividing by gravity gives each axis in g, so a phone at rest measures about 1 in total
        // and the 2.5 threshold needs a real shake.
        float x = event.values[0] / SensorManager.GRAVITY_EARTH;
        float y = event.values[1] / SensorManager.GRAVITY_EARTH;
        float z = event.values[2] / SensorManager.GRAVITY_EARTH;
        long now = System.currentTimeMillis();
        // lastShakeTime moves only when a skip actually happens, so readings just under the
        // threshold do not delay the next shake.
        if (shakeMusic && !isAudioPaused() && Math.sqrt(x * x + y * y + z * z) > SHAKE_THRESHOLD && now - lastShakeTime > SHAKE_GAP) {
            lastShakeTime = now;
            playNextSong();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        // When a song ends the next one plays, wrapping to the first after the last.
        playNextSong();
    }

    public SongDetail getPlayingSongDetail() {
        return currentIndex < 0 ? null : playlist.get(currentIndex);
    }

    public boolean isAudioPaused() {
        return audioPlayer == null || isPaused;
    }

    public void pauseAudio() {
        if (audioPlayer != null && !isPaused) {
            audioPlayer.pause();
            isPaused = true;
            updateWidget();
        }
    }

    /**
     * Resumes the paused song; with none loaded, plays the song saved as the last one.
     */
    public void resumeAudio(Context context) {
        if (currentIndex >= 0) {
            if (isPaused) {
                // Continues the paused song from where it stopped; if it is already playing,
                // nothing happens.
                audioPlayer.start();
                isPaused = false;
                updateWidget();
            }
        } else {
            // With nothing loaded, the saved last song plays as a one-song list.
            SongDetail last = MusicPreferance.getLastSong(context);
            if (last != null) {
                playAudio(context, last, new ArrayList<SongDetail>());
            }
        }
    }

    public void stopAudio() {
        if (currentIndex >= 0) {
            // The player object is kept; the next playAudio resets it before reuse.
            audioPlayer.stop();
            currentIndex = -1;
            isPaused = true;
            updateWidget();
        }
    }

    public void playNextSong() {
        if (currentIndex >= 0) {
            // Wraps around: with 4 songs at index 3, (3 + 1) % 4 plays index 0.
            playAudio(context, playlist.get((currentIndex + 1) % playlist.size()), playlist);
        }
    }

    public void playPreviousSong() {
        if (currentIndex >= 0) {
            // Adding the size before the modulo keeps the index non-negative: at index 0 of 4, (0
            // + 4 - 1) % 4 gives 3.
            playAudio(context, playlist.get((currentIndex + playlist.size() - 1) % playlist.size()), playlist);
        }
    }

    private void updateWidget() {
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        int[] ids = manager.getAppWidgetIds(new ComponentName(context, SimpleWidgetProvider.class));
        // Widgets are refreshed only when at least one is placed.
        if (ids != null && ids.length > 0) {
            new SimpleWidgetProvider().onUpdate(context, manager, ids);
        }
    }

    public long insertPlayList(Context context, PlayListDetail detail, ArrayList<SongDetail> songs) {
        long id = PlaylistFolderPlayTableHelper.getInstance(context).inserPlayList(detail);
        // Songs are stored only when the new playlist row got a positive id; with a null list only
        // the name is stored.
        if (songs != null && id > 0) {
            ((ApplicationMYPlayer) context.getApplicationContext()).DB_HELPER.addPlayListSongs((int) id, songs);
        }
        return id;
    }

    /**
     * A playlist named after the folder, holding the folder's songs.
     */
    public long insertPlayListFolder(Context context, PlayListDetail detail, ArrayList<SongDetail> songs) {
        return insertPlayList(context, detail, songs);
    }

    public void renamePlayList(Context context, int id, String name) {
        PlaylistFolderPlayTableHelper.getInstance(context).setNamePlayList(id, name);
    }

    public void deletePlayList(Context context, int id) {
        // Removes the name row, then every song row carrying the same playlist id.
        PlaylistFolderPlayTableHelper.getInstance(context).deletPlayList(id);
        ((ApplicationMYPlayer) context.getApplicationContext()).DB_HELPER.deletePlayListSongs(id);
    }

    /**
     * Deletes the songs' files and their rows in the media library.
     */
    public void deleteFile(Context context, ArrayList<SongDetail> songs) {
        for (SongDetail song : songs) {
            // The file is deleted first and its result is not checked, so the media library row is
            // removed by song id even if no file was there.
            new File(song.getPath()).delete();
            context.getContentResolver().delete(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                    MediaStore.Audio.Media._ID + "=?", new String[]{String.valueOf(song.getId())});
        }
    }
}
