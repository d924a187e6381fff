package com.zenlerix.playmusic.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.BaseAdapter;

import com.zenlerix.playmusic.models.FolderDetail;
import com.zenlerix.playmusic.models.SongDetail;

import java.util.ArrayList;

/**
 * The app's settings, kept in the "VALUES" preferences, and the lists and flags the screens share.
 */
public class MusicPreferance {
    /**
     * All keys below live in this one private preferences file, so readers and writers must use
     * the same key strings.
     */
    private static final String PREFS = "VALUES";

    public static boolean isCustumEQPlay = false;
    public static ArrayList<Float> playingEqualizerValue = new ArrayList<>();
    public static BaseAdapter adapterDrawer;

    public static boolean isMusicRefresh = false;
    public static boolean isRingtoneRefresh = false;
    public static ArrayList<SongDetail> allMusic = new ArrayList<>();
    public static ArrayList<SongDetail> allRingtone = new ArrayList<>();
    public static ArrayList<FolderDetail> Mp3folderlist = new ArrayList<>();
    public static ArrayList<FolderDetail> ringtonefolderlist = new ArrayList<>();

    /** Songs longer than this many seconds are music, shorter ones ringtones. */
    public static int duration = 30;
    /** Files smaller than this many KB (x1000 bytes) are left out of the lists. */
    public static int sizeLimit = 0;
    public static ArrayList<String> fileextensionlist = new ArrayList<>();
    public static String[] itemsFormatsArray = {"MP3", "M4A", "WAV", "OGG", "AAC", "AMR", "FLAC", "WMA", "MID", "3GP"};
    /**
     * Indexed like itemsFormatsArray: itemsFormatsState[i] is whether itemsFormatsArray[i] is
     * checked.
     */
    public static boolean[] itemsFormatsState = new boolean[itemsFormatsArray.length];

    public static String ActiveFragment = "";
    public static String FevoriteFragment = "";
    public static String LastViewFragment = "";
    public static FolderDetail playingFolderDetail;

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * Loads the stored settings into the static fields: checked formats, ringtone duration, size
     * limit, EQ type and shake.
     */
    public static void loadSettings(Context context) {
        loadFormats(context);
        duration = getRingtoneDuration(context);
        sizeLimit = getSongSizeLimit(context);
        isCustumEQPlay = getEQType(context);
        MediaController.shakeMusic = getShake(context);
        playingEqualizerValue = getEqualizerSaveData(context, "save");
        // The song lists are emptied after duration, size limit and formats change, so no list
        // built under the old filters stays.
        allMusic.clear();
        allRingtone.clear();
    }

    /**
     * Reads the checked formats ("FileFormats" + i, all checked by default) into itemsFormatsState
     * and fileextensionlist.
     */
    public static void loadFormats(Context context) {
        fileextensionlist.clear();
        for (int i = 0; i < itemsFormatsArray.length; i++) {
            // The key holds the array position, not the format name, so reordering
            // itemsFormatsArray moves stored choices to other formats.
            itemsFormatsState[i] = prefs(context).getBoolean("FileFormats" + i, true);
            if (itemsFormatsState[i]) {
                // Lower case to match SongDetail.getExtension(), which also lowers the case.
                fileextensionlist.add(itemsFormatsArray[i].toLowerCase().replace(" ", ""));
            }
        }
    }

    /** True when the in-app (custom) equalizer is chosen, false for the device's. */
    public static boolean getEQType(Context context) {
        return prefs(context).getBoolean("EQTYPE", false);
    }

    public static void setEQType(Context context, boolean custom) {
        prefs(context).edit().putBoolean("EQTYPE", custom).apply();
    }

    public static int getEqualizerSelectedPositiom(Context context) {
        return prefs(context).getInt("EQPOSITION", 0);
    }

    public static void setEqualizerSelectedPositiom(Context context, int position) {
        prefs(context).edit().putInt("EQPOSITION", position).apply();
    }

    /** The level in millibels stored for a preset (name without spaces) and band; 0 when unset. */
    public static float getEqualizerValue(Context context, String preset, int band) {
        // Key is preset and band, for example "Rock_2"; a preset name with spaces would give a
        // different key from the spaceless one.
        return prefs(context).getFloat(preset + "_" + band, 0);
    }

    public static void setEqualizerValue(Context context, String preset, int band, float level) {
        prefs(context).edit().putFloat(preset + "_" + band, level).apply();
    }

    public static void setEqualizerSaveValue(Context context, String key, int band, float level) {
        // Saved levels use the same key scheme as presets; loadSettings reads them back under
        // "save".
        setEqualizerValue(context, key, band, level);
    }

    /** The levels stored under key for bands 0, 1, ... up to the first band with none. */
    public static ArrayList<Float> getEqualizerSaveData(Context context, String key) {
        ArrayList<Float> levels = new ArrayList<>();
        // Stops at the first missing band: with bands 0, 1 and 3 stored, two levels are returned;
        // with no band 0, an empty list.
        while (prefs(context).contains(key + "_" + levels.size())) {
            levels.add(getEqualizerValue(context, key, levels.size()));
        }
        return levels;
    }

    public static int getRingtoneDuration(Context context) {
        // The default 30 matches the initial value of duration.
        return prefs(context).getInt("RINGTONEDURATION", 30);
    }

    public static void setRingtoneDuration(Context context, int seconds) {
        prefs(context).edit().putInt("RINGTONEDURATION", seconds).apply();
    }

    public static int getSongSizeLimit(Context context) {
        // 0 leaves no file out, since every size is at least 0 bytes.
        return prefs(context).getInt("SONGSIZE", 0);
    }

    public static void saveSongSizeLimit(Context context, int kb) {
        prefs(context).edit().putInt("SONGSIZE", kb).apply();
    }

    public static boolean getShake(Context context) {
        return prefs(context).getBoolean("SHAKE", false);
    }

    public static void setShake(Context context, boolean shake) {
        prefs(context).edit().putBoolean("SHAKE", shake).apply();
    }

    public static void setLastSong(Context context, SongDetail song) {
        // apply() writes asynchronously, and getLastSong treats the song as present as soon as
        // "LASTSONG_path" is stored.
        prefs(context).edit().putInt("LASTSONG_id", song.getId()).putInt("LASTSONG_album", song.getAlbum_id())
                .putString("LASTSONG_artist", song.getArtist()).putString("LASTSONG_title", song.getTitle())
                .putString("LASTSONG_path", song.getPath()).putString("LASTSONG_name", song.getDisplay_name())
                .putString("LASTSONG_duration", song.getDuration()).apply();
    }

    /** The song played last, or null when none was ever played. */
    public static SongDetail getLastSong(Context context) {
        SharedPreferences p = prefs(context);
        // Only the path key is checked; a missing id, album or text field falls back to the
        // defaults below.
        if (!p.contains("LASTSONG_path")) {
            return null;
        }
        return new SongDetail(p.getInt("LASTSONG_id", 0), p.getInt("LASTSONG_album", 0), p.getString("LASTSONG_artist", ""),
                p.getString("LASTSONG_title", ""), p.getString("LASTSONG_path", ""), p.getString("LASTSONG_name", ""),
                p.getString("LASTSONG_duration", "0"));
    }
}
