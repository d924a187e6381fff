/*
 * Robolectric tests of the settings screen, reached as drawer entry 3, and of the helpers it uses:
 * the format, duration and size filters, reset, shake-to-skip, rescan, back navigation, the
 * library-order dialog and the file size formatter. Where it applies, each setting is checked in
 * the static MusicPreferance fields, in the "VALUES" shared preferences, and in the folder rows of
 * the Mp3 and ringtone tabs after returning to drawer entry 0. The local tab helper finds those
 * tabs by fragment class among the shown fragment's children rather than by position.
 */
package com.zenlerix.playmusic;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.zenlerix.playmusic.childfragment.ChildFragmentMp3;
import com.zenlerix.playmusic.childfragment.ChildFragmentRingtone;
import com.zenlerix.playmusic.dbhandler.FavoritePlayTableHelper;
import com.zenlerix.playmusic.dbhandler.PlaylistFolderPlayTableHelper;
import com.zenlerix.playmusic.fragments.FragmentAllFolders;
import com.zenlerix.playmusic.fragments.FragmentSettings;
import com.zenlerix.playmusic.host.Host;
import com.zenlerix.playmusic.manager.MediaController;
import com.zenlerix.playmusic.manager.MusicPreferance;
import com.zenlerix.playmusic.models.PlayListDetail;
import com.zenlerix.playmusic.models.SongDetail;
import com.zenlerix.playmusic.phonemidea.PhoneMediaControl;
import com.zenlerix.playmusic.utility.LibaryOrderDialog;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SettingsTest extends AppTestCase {

    /**
     * Searches the child fragments of the fragment Home currently shows and returns the rows of
     * the first one of the given class; if none matches, it throws an AssertionError naming the
     * class.
     */
    private static List<String> tab(Home home, Class<?> type) {
        for (Fragment page : shown(home).getChildFragmentManager().getFragments()) {
            if (type.isInstance(page)) {
                return rows(list(page));
            }
        }
        throw new AssertionError(type);
    }

    /**
     * Opens the same preferences file the tests seed and read back, private to the app.
     */
    private SharedPreferences prefs() {
        return app.getSharedPreferences("VALUES", Context.MODE_PRIVATE);
    }

    /**
     * idle lets the dialog or fragment change from the click settle before the caller looks for
     * it.
     */
    private static void click(Home home, int id) {
        home.findViewById(id).performClick();
        idle();
    }

    @Test
    public void formatsDialogFiltersBothTabsAlsoAfterRestart() throws Exception {
        // A long mp3 and a long wav go to the music side; a short wav and a short mp3 in Tones go
        // to the ringtone side.
        song("Mp3/a.mp3", "A", 200000);
        song("Wav/b.wav", "B", 200000);
        song("Tones/c.wav", "C", 10000);
        song("Tones/d.mp3", "D", 10000);
        Home home = startHome();
        drawer(home, 3);
        click(home, R.id.RRfileformat);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Item 2 is the WAV entry.
        dialog.getListView().performItemClick(null, 2, 2);
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        // Cancel drops the toggle: the dialog opens again with WAV still checked.
        assertTrue(MusicPreferance.itemsFormatsState[2]);
        // All ten extensions are still active after cancelling.
        assertEquals(10, MusicPreferance.fileextensionlist.size());

        click(home, R.id.RRfileformat);
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Toggling WAV again and confirming removes it: the list drops to nine and FileFormats2 is
        // stored as false.
        dialog.getListView().performItemClick(null, 2, 2);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        assertFalse(prefs().getBoolean("FileFormats2", true));
        assertEquals(Arrays.asList("mp3", "m4a", "ogg", "aac", "amr", "flac", "wma", "mid", "3gp"), MusicPreferance.fileextensionlist);
        drawer(home, 0);
        // Without wav, the Wav folder disappears from the Mp3 tab and Tones counts only d.mp3.
        assertEquals(Arrays.asList("Mp3|1 Songs"), tab(home, ChildFragmentMp3.class));
        assertEquals(Arrays.asList("Tones|1 Songs"), tab(home, ChildFragmentRingtone.class));

        // A new process starts with empty statics; the application reads the stored formats back.
        MusicPreferance.fileextensionlist.clear();
        Arrays.fill(MusicPreferance.itemsFormatsState, false);
        // loadSettings alone must rebuild the list from the stored FileFormats keys, so the new
        // Home shows the same filtered rows.
        MusicPreferance.loadSettings(app);
        home = startHome();
        assertEquals(Arrays.asList("Mp3|1 Songs"), tab(home, ChildFragmentMp3.class));
        assertEquals(Arrays.asList("Tones|1 Songs"), tab(home, ChildFragmentRingtone.class));
    }

    @Test
    public void resetClearsDataAndRestartsHome() throws Exception {
        song("Music/a.mp3", "A", 200000);
        // Seeds a playlist, a favourite and non-default settings (60 s ringtone duration, shake
        // on, format 0 off) so reset has something to clear in each store.
        MediaController.getInstance().insertPlayList(app, new PlayListDetail("Mine", 0, 0), null);
        FavoritePlayTableHelper.getInstance(app).insertSong(new SongDetail(1, 1, "X", "A", "/a.mp3", "a.mp3", "200000"), "mp3");
        prefs().edit().putInt("RINGTONEDURATION", 60).putBoolean("SHAKE", true).putBoolean("FileFormats0", false).commit();
        MusicPreferance.loadSettings(app);
        Home home = startHome();
        drawer(home, 3);
        click(home, R.id.LLReset);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        assertEquals(0, PlaylistFolderPlayTableHelper.getInstance(app).getPlayList().size());
        assertEquals(0, FavoritePlayTableHelper.getInstance(app).checkExistIsFavorite("mp3"));
        // After reset the duration is back to 30, shake is off and all ten formats are active
        // again.
        assertEquals(30, MusicPreferance.duration);
        assertFalse(MediaController.shakeMusic);
        assertEquals(10, MusicPreferance.fileextensionlist.size());
        // No new Home is started at the moment of reset.
        assertEquals(null, shadowOf(home).getNextStartedActivity());
        drawer(home, 0);

        // The restart comes later, so the test sleeps three seconds and then polls up to 50 times
        // at 100 ms, about eight seconds in all, until an activity start is queued.
        Thread.sleep(3000);
        for (int i = 0; i < 50 && shadowOf(home).peekNextStartedActivity() == null; i++) {
            Thread.sleep(100);
        }
        idle();
        // The old Home is finishing and the queued intent targets Home; building from it shows the
        // folder list with the song seeded before reset.
        assertTrue(home.isFinishing());
        Intent restart = shadowOf(home).getNextStartedActivity();
        assertEquals(Home.class.getName(), restart.getComponent().getClassName());
        Home again = Robolectric.buildActivity(Home.class, restart).setup().get();
        idle();
        assertTrue(shown(again) instanceof FragmentAllFolders);
        assertEquals(Arrays.asList("Music|1 Songs"), tab(again, ChildFragmentMp3.class));
    }

    @Test
    public void durationSliderAndPickerMoveSongsBetweenTabs() throws Exception {
        // With the default threshold of 30 seconds, the 50000 ms song is music and the 10000 ms
        // one is a ringtone.
        song("Long/a.mp3", "A", 50000);
        song("Short/b.mp3", "B", 10000);
        Home home = startHome();
        assertEquals(Arrays.asList("Long|1 Songs"), tab(home, ChildFragmentMp3.class));
        assertEquals(Arrays.asList("Short|1 Songs"), tab(home, ChildFragmentRingtone.class));

        drawer(home, 3);
        ((DiscreteSeekBar) home.findViewById(R.id.discrete1)).setProgress(60);
        // Moving the settings slider to 60 stores the value and updates the static field at once.
        assertEquals(60, MusicPreferance.getRingtoneDuration(app));
        assertEquals(60, MusicPreferance.duration);
        assertTrue(((TextView) home.findViewById(R.id.textViewRingtoneSubtitle)).getText().toString().startsWith(" > 60 Second show in Music"));
        drawer(home, 0);
        // At 60 seconds the 50-second song falls under the threshold, so both folders move to the
        // ringtone tab.
        assertEquals(Collections.emptyList(), tab(home, ChildFragmentMp3.class));
        assertEquals(Arrays.asList("Long|1 Songs", "Short|1 Songs"), tab(home, ChildFragmentRingtone.class));

        drawer(home, 3);
        click(home, R.id.LLringtoneduration);
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        ((DiscreteSeekBar) picker.findViewById(R.id.discrete1)).setProgress(40);
        // The picker's slider does not apply on its own; only the positive button sets 40 and
        // shows the toast.
        assertEquals(60, MusicPreferance.duration);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(40, MusicPreferance.duration);
        assertEquals("Ringtone Duration 40 Second", ShadowToast.getTextOfLatestToast());
        drawer(home, 0);
        // At 40 the 50-second song is above the threshold and returns to the Mp3 tab.
        assertEquals(Arrays.asList("Long|1 Songs"), tab(home, ChildFragmentMp3.class));
        assertEquals(Arrays.asList("Short|1 Songs"), tab(home, ChildFragmentRingtone.class));
    }

    @Test
    public void sizeSliderHidesSmallFilesFromBothTabs() throws Exception {
        long now = System.currentTimeMillis() / 1000;
        // Sizes in the sixth argument are 150000, 199999 and 200000; b is short, so it starts on
        // the ringtone tab.
        Host.addSong(Host.storage() + "/Small/a.mp3", "A", "X", "Y", 200000, 150000, now);
        Host.addSong(Host.storage() + "/Small/b.mp3", "B", "X", "Y", 10000, 199999, now);
        Host.addSong(Host.storage() + "/Big/c.mp3", "C", "X", "Y", 200000, 200000, now);
        Home home = startHome();
        assertEquals(Arrays.asList("Big|1 Songs", "Small|1 Songs"), tab(home, ChildFragmentMp3.class));
        assertEquals(Arrays.asList("Small|1 Songs"), tab(home, ChildFragmentRingtone.class));

        drawer(home, 3);
        ((DiscreteSeekBar) home.findViewById(R.id.discretedseekbarsize)).setProgress(10);
        // Slider position 10 maps to a limit of 200; the label shows 200000 bytes divided by 1024,
        // 195.3125, as 195.31 KB.
        assertEquals(200, MusicPreferance.getSongSizeLimit(app));
        assertEquals(200, MusicPreferance.sizeLimit);
        assertEquals("Hide files smaller then  195.31 KB", ((TextView) home.findViewById(R.id.txtsongsizevalue)).getText().toString());
        drawer(home, 0);
        // Files under 200000 bytes are hidden: a and b go, c at exactly 200000 stays, and the
        // ringtone tab is left empty.
        assertEquals(Arrays.asList("Big|1 Songs"), tab(home, ChildFragmentMp3.class));
        assertEquals(Collections.emptyList(), tab(home, ChildFragmentRingtone.class));
    }

    private void shake() {
        // Sends one accelerometer reading of 30 on each axis to the registered listeners, which
        // the test expects to count as a shake once the feature is on.
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)).setValues(new float[]{30f, 30f, 30f}).build());
    }

    @Test
    public void shakeSkipsToNextSongOnlyWhenSwitchedOn() throws Exception {
        song("Music/a.mp3", "A", 200000);
        song("Music/b.mp3", "B", 200000);
        Home home = startHome();
        // Loads all music and starts playback on the first song, so a shake has a next song to
        // move to.
        ArrayList<SongDetail> songs = PhoneMediaControl.getInstance().getList(app, -1, PhoneMediaControl.SonLoadFor.AllMusic, "0");
        MediaController.getInstance().playAudio(app, songs.get(0), songs);

        // With the switch off, a shake leaves A playing.
        shake();
        assertEquals("A", MediaController.getInstance().getPlayingSongDetail().getTitle());

        drawer(home, 3);
        View shakeSwitch = home.findViewById(R.id.shakeswitch);
        // The switch gets a touch-down before setChecked changes its state, as with a real tap.
        shakeSwitch.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        ((android.widget.CompoundButton) shakeSwitch).setChecked(true);
        // Turning the switch on stores the shake setting and sets the static flag on
        // MediaController.
        assertTrue(MusicPreferance.getShake(app));
        assertTrue(MediaController.shakeMusic);

        shake();
        // The same shake now skips to B.
        assertEquals("B", MediaController.getInstance().getPlayingSongDetail().getTitle());
    }

    @Test
    public void rescanVersionSearchHiddenAndBackToLibrary() throws Exception {
        song("Music/a.mp3", "A", 200000);
        Home home = startHome();
        assertTrue(drawer(home, 3) instanceof FragmentSettings);
        assertEquals("V 1.0", ((TextView) home.findViewById(R.id.tvversionname)).getText().toString());
        Toolbar toolbar = (Toolbar) home.findViewById(R.id.toolbar);
        // The search action is hidden while settings are shown.
        assertFalse(toolbar.getMenu().findItem(R.id.menu_search).isVisible());

        // A stale entry that the rescan must clear.
        MusicPreferance.allMusic.add(new SongDetail(1, 1, "X", "A", "/a.mp3", "a.mp3", "200000"));
        click(home, R.id.LLRescene);
        assertTrue(MusicPreferance.allMusic.isEmpty());
        assertEquals("Scanning storage memory successfully", ShadowToast.getTextOfLatestToast());

        // Back from settings returns to the folder library, stores 0 under FRAGMENT and shows
        // search again.
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle();
        assertTrue(shown(home) instanceof FragmentAllFolders);
        assertEquals(0, prefs().getInt("FRAGMENT", -1));
        assertTrue(toolbar.getMenu().findItem(R.id.menu_search).isVisible());
    }

    @Test
    public void libaryOrderDialogReportsChoiceAndSave() {
        Home home = startHome();
        final List<String> calls = new ArrayList<>();
        // Records each callback in order, to check that the item choice is reported before the
        // save.
        LibaryOrderDialog dialog = new LibaryOrderDialog();
        dialog.setOnItemChoose(new LibaryOrderDialog.OnItemChoose() {
            public void onClick(int position) {
                calls.add("click " + position);
            }

            public void onSaveChange() {
                calls.add("save");
            }
        });
        dialog.show(home.getSupportFragmentManager(), "order");
        idle();
        android.support.v7.app.AlertDialog shownDialog = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        // Choosing item 2 and then confirming must report "click 2" and then "save".
        shownDialog.getListView().performItemClick(null, 2, 2);
        shownDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(Arrays.asList("click 2", "save"), calls);
    }

    @Test
    public void formatFileSizePicksUnitAtStrictBoundaries() {
        // Units switch only above each limit: up to 1024 stays in Bytes; KB divides by 1024 up to
        // 1000000, so 1000000 gives 976.56 KB; MB divides by 1000000 up to 1073741824, giving 2.50
        // MB and 1073.74 MB; above that, GB divides by 1073741824.
        assertEquals("1024.00 Bytes", FragmentSettings.formatFileSize(1024));
        assertEquals("1.00 KB", FragmentSettings.formatFileSize(1025));
        assertEquals("976.56 KB", FragmentSettings.formatFileSize(1000000));
        assertEquals("1.00 MB", FragmentSettings.formatFileSize(1000001));
        assertEquals("2.50 MB", FragmentSettings.formatFileSize(2500000));
        assertEquals("1073.74 MB", FragmentSettings.formatFileSize(1073741824L));
        assertEquals("1.00 GB", FragmentSettings.formatFileSize(1073741825L));
    }
}
