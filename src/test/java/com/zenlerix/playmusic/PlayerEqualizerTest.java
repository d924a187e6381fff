/*
 * Tests of playback through MediaController and of the equalizer on both of its screens,
 * EquilizerActivity and the drawer page FragmentEqualizer. homePlaying adds songs A to D, opens
 * Music and taps one song. The tests then read MediaController's private player and Instance
 * fields by reflection, and the band sliders inside the sandip container. Sliders start at 0 while
 * band levels are in millibels; with the -1500 lower limit seen here, a slider value v sets level
 * v - 1500, so 1800 gives 300.
 */
package com.zenlerix.playmusic;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaPlayer;
import android.media.audiofx.AudioEffect;
import android.media.audiofx.Equalizer;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.GravityCompat;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zenlerix.playmusic.fragments.FragmentAllFolders;
import com.zenlerix.playmusic.fragments.FragmentEqualizer;
import com.zenlerix.playmusic.host.Host;
import com.zenlerix.playmusic.manager.MediaController;
import com.zenlerix.playmusic.manager.MusicPreferance;
import com.zenlerix.playmusic.models.SongDetail;
import com.zenlerix.playmusic.phonemidea.PhoneMediaControl;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PlayerEqualizerTest extends AppTestCase {
    /**
     * Band levels in millibels for grid position 5, which the screens label Party.
     */
    private static final int[] PARTY = {600, 300, 0, 300, 600};

    @Test
    public void tappedSongPlaysWithinItsFolderAndPausesResumesStops() throws Exception {
        // Playing B from Music (A, B, C) queues only that folder, so next wraps from C back to A
        // and D never plays.
        homePlaying(1);
        MediaController mc = MediaController.getInstance();
        assertEquals("B", playing());
        assertEquals(State.STARTED, shadowOf(player()).getState());
        mc.playNextSong();
        assertEquals("C", playing());
        mc.playNextSong();
        assertEquals("A", playing());
        mc.playPreviousSong();
        assertEquals("C", playing());
        // Both the player's data source and the stored last song follow C.
        assertEquals(DataSource.toDataSource(MusicPreferance.getLastSong(app).getPath()), shadowOf(player()).getDataSource());
        assertEquals("C", MusicPreferance.getLastSong(app).getTitle());
        mc.pauseAudio();
        assertTrue(mc.isAudioPaused());
        assertEquals(State.PAUSED, shadowOf(player()).getState());
        mc.resumeAudio(app);
        assertFalse(mc.isAudioPaused());
        assertEquals(State.STARTED, shadowOf(player()).getState());
        // stopAudio leaves isAudioPaused true and clears the playing song.
        mc.stopAudio();
        assertTrue(mc.isAudioPaused());
        assertNull(mc.getPlayingSongDetail());
        assertEquals(State.STOPPED, shadowOf(player()).getState());
    }

    @Test
    public void equalizerOnPlayerSessionTakesStoredTypeAndSavedLevelsForNextSong() throws Exception {
        // Playing through playAudio creates the equalizer, which starts out disabled.
        song("Music/a.mp3", "A", 200000);
        ArrayList<SongDetail> songs = PhoneMediaControl.getInstance().getList(app, -1, PhoneMediaControl.SonLoadFor.AllMusic, "30000");
        MediaController.getInstance().playAudio(app, songs.get(0), songs);
        Equalizer eq = MediaController.mEqualizer;
        assertFalse(eq.getEnabled());
        Host.setDeviceEqualizer();
        EquilizerActivity screen = Robolectric.buildActivity(EquilizerActivity.class).setup().get();
        ((CompoundButton) screen.findViewById(R.id.switchCustomeEQ)).performClick();
        ((GridView) screen.findViewById(R.id.gridView1)).performItemClick(null, 5, 5);
        // Switching to custom and picking position 5 stores the equalizer type and the levels in
        // preferences.
        idle();
        // a new run of the app: a fresh player and equalizer take the stored type and levels
        field("Instance").set(null, null);
        // With Instance and mEqualizer cleared, the next play builds new objects, and the new
        // equalizer comes up enabled with the PARTY levels.
        MediaController.mEqualizer = null;
        MediaController.getInstance().playAudio(app, songs.get(0), songs);
        assertTrue(MediaController.mEqualizer != eq && MediaController.mEqualizer.getEnabled());
        for (short b = 0; b < 5; b++) {
            assertEquals(PARTY[b], MediaController.mEqualizer.getBandLevel(b));
        }
    }

    @Test
    public void equalizerActivityFromHomeMenu() throws Exception {
        Home home = homePlaying(0);
        shadowOf(home).clickMenuItem(R.id.menu_equalizer);
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(EquilizerActivity.class.getName(), intent.getComponent().getClassName());
        // checkScreen leaves custom on and band 2 at 1800, so a second activity built from the
        // same intent must restore both.
        checkScreen(Robolectric.buildActivity(EquilizerActivity.class, intent).setup().get());
        EquilizerActivity again = Robolectric.buildActivity(EquilizerActivity.class, intent).setup().get();
        assertEquals(1800, bar(again, 2).getProgress());
        assertTrue(bar(again, 2).isEnabled());
    }

    @Test
    public void fragmentEqualizerFromDrawer() throws Exception {
        Home home = homePlaying(0);
        // Drawer row 2 is the equalizer page; leaving it for row 0 and coming back checks that
        // slider 1800 and the enabled state are restored.
        drawer(home, 2);
        checkScreen(home);
        drawer(home, 0);
        drawer(home, 2);
        assertEquals(1800, bar(home, 2).getProgress());
        assertTrue(bar(home, 2).isEnabled());
    }

    @Test
    public void withoutSongOnlyPresetLabelAndSelectionChange() throws Exception {
        Home home = startHome();
        drawer(home, 2);
        ((GridView) home.findViewById(R.id.gridView1)).performItemClick(null, 5, 5);
        idle();
        // With no song playing there is no equalizer, so only the label and the stored position
        // change; no bands are built and nothing is saved.
        assertEquals("Active Preset : Party", text(home, R.id.txtpreset));
        assertEquals(5, MusicPreferance.getEqualizerSelectedPositiom(app));
        assertEquals(0, ((ViewGroup) home.findViewById(R.id.sandip)).getChildCount());
        assertTrue(MusicPreferance.getEqualizerSaveData(app, "save").isEmpty());
    }

    @Test
    public void fragmentBackKeyGoesToLibraryOrToTheOpenDrawer() throws Exception {
        Home home = startHome();
        drawer(home, 2);
        // The frames let the drawer finish closing before it is opened again without animation.
        frames(home, 25);
        Home.mDrawerLayout.openDrawer(GravityCompat.START, false);
        assertTrue(Home.isExpand);
        // The first back with the drawer open only closes the drawer and keeps the equalizer page.
        back(home);
        frames(home, 5);
        assertFalse(Home.mDrawerLayout.isDrawerOpen(GravityCompat.START) || Home.isExpand);
        assertTrue(shown(home) instanceof FragmentEqualizer);
        // The FRAGMENT preference still records row 2.
        assertEquals(2, shownRow());
        // a second press within two seconds leaves even with the drawer open
        Home.mDrawerLayout.openDrawer(GravityCompat.START, false);
        back(home);
        assertTrue(shown(home) instanceof FragmentAllFolders);
        assertEquals(0, shownRow());
        // Fifteen frames move the clock 3 s forward, past the two-second window, so the next back
        // goes straight to the folders at row 0.
        drawer(home, 2);
        frames(home, 15);
        assertFalse(Home.isExpand);
        back(home);
        assertTrue(shown(home) instanceof FragmentAllFolders);
        assertEquals(0, shownRow());
    }

    @Test
    public void fixedPresetsLockTheirArrayCustomOnesKeepStoredLevelsSliderMapsToMillibels() throws Exception {
        homePlaying(0);
        EquilizerActivity screen = Robolectric.buildActivity(EquilizerActivity.class).setup().get();
        GridView grid = (GridView) screen.findViewById(R.id.gridView1);
        // Positions 0 to 3 are custom: in preset p, band p's slider is set to p*1000; for example,
        // preset 2 band 2 at 2000 gives level 500.
        for (int p = 0; p < 4; p++) {
            grid.performItemClick(null, p, p);
            bar(screen, p).setProgress(p * 1000);
        }
        // All 12 positions are visited again. Custom ones bring back their stored levels with the
        // sliders enabled, and fixed ones load their string array and lock the sliders.
        for (int p = 0; p < 12; p++) {
            grid.performItemClick(null, p, p);
            String[] array = screen.getResources().getStringArray(screen.itemsIndex[p]);
            for (short b = 0; b < 5; b++) {
                // For p below 4, the expected level is p*1000 - 1500 on band p and 0 on the other
                // bands; for p = 0 that is -1500 on band 0.
                int level = p < 4 ? (b == p ? p * 1000 - 1500 : 0) : Integer.parseInt(array[b]);
                assertEquals(level, MediaController.mEqualizer.getBandLevel(b));
                assertEquals(level, (int) (float) MusicPreferance.getEqualizerSaveData(app, "save").get(b));
                assertEquals(level + 1500, bar(screen, b).getProgress());
                assertEquals(p < 4, bar(screen, b).isEnabled());
            }
        }
        grid.performItemClick(null, 0, 0);
        // In preset 0, slider 3000 gives 3000 - 1500 = 1500 millibels, which is shown as 15 dB on
        // the 60 Hz label.
        bar(screen, 0).setProgress(3000);
        assertEquals(1500, MediaController.mEqualizer.getBandLevel((short) 0));
        assertEquals("60 Hz : 15 dB", ((TextView) ((ViewGroup) screen.findViewById(R.id.sandip)).getChildAt(1)).getText().toString());
    }

    @Test
    public void slidersStartAtTheDeviceLowerLimit() throws Exception {
        Home home = homePlaying(0);
        // A range of -1200 to 1200 moves the slider zero, so Party's levels show as level + 1200
        // on both screens.
        MediaController.mEqualizer.setParameter(new int[]{Equalizer.PARAM_LEVEL_RANGE}, new short[]{-1200, 1200});
        EquilizerActivity screen = Robolectric.buildActivity(EquilizerActivity.class).setup().get();
        drawer(home, 2);
        for (Activity shown : new Activity[]{screen, home}) {
            ((GridView) shown.findViewById(R.id.gridView1)).performItemClick(null, 5, 5);
            idle();
            for (short b = 0; b < 5; b++) {
                assertEquals(PARTY[b] + 1200, bar(shown, b).getProgress());
            }
        }
    }

    private void checkScreen(Activity screen) {
        Equalizer eq = MediaController.mEqualizer;
        ViewGroup bands = (ViewGroup) screen.findViewById(R.id.sandip);
        // The band container holds one leading child plus a pair of views for each band.
        assertEquals(1 + 2 * eq.getNumberOfBands(), bands.getChildCount());
        CompoundButton device = (CompoundButton) screen.findViewById(R.id.switchDeviceEQ);
        CompoundButton custom = (CompoundButton) screen.findViewById(R.id.switchCustomeEQ);
        View image = screen.findViewById(R.id.imgSystemEQ);
        View panel = screen.findViewById(R.id.scroll_custum_eq);
        // In the starting state the device switch is on, custom is off and the equalizer is
        // disabled.
        assertTrue(device.isChecked() && !custom.isChecked() && !eq.getEnabled());
        custom.performClick();
        assertTrue(!device.isChecked() && custom.isChecked() && eq.getEnabled() && MusicPreferance.getEQType(app));
        assertTrue(image.getVisibility() == View.GONE && panel.getVisibility() == View.VISIBLE);
        device.performClick();
        assertTrue(device.isChecked() && !custom.isChecked() && !eq.getEnabled() && !MusicPreferance.getEQType(app));
        assertTrue(image.getVisibility() == View.VISIBLE && panel.getVisibility() == View.GONE);
        // With no activity for the system panel intent, the tap shows a toast; once a handler is
        // registered, the same tap starts that intent.
        image.performClick();
        assertEquals("No System Equilizer found..", ShadowToast.getTextOfLatestToast());
        ResolveInfo handler = new ResolveInfo();
        handler.activityInfo = new ActivityInfo();
        handler.activityInfo.packageName = handler.activityInfo.name = "fx";
        shadowOf(screen.getPackageManager()).addResolveInfoForIntent(new Intent(AudioEffect.ACTION_DISPLAY_AUDIO_EFFECT_CONTROL_PANEL), handler);
        image.performClick();
        assertEquals(AudioEffect.ACTION_DISPLAY_AUDIO_EFFECT_CONTROL_PANEL, shadowOf(screen).getNextStartedActivity().getAction());
        // Custom is switched on again before the preset checks.
        custom.performClick();

        GridView grid = (GridView) screen.findViewById(R.id.gridView1);
        grid.performItemClick(null, 5, 5);
        idle();
        assertEquals("Active Preset : Party", text(screen, R.id.txtpreset));
        assertEquals(1 + 2 * eq.getNumberOfBands(), bands.getChildCount());
        for (short b = 0; b < 5; b++) {
            assertEquals(PARTY[b], eq.getBandLevel(b));
            // Party is a fixed preset, so its sliders are disabled.
            assertFalse(bar(screen, b).isEnabled());
        }
        // Position 1 is a custom preset with no stored levels, so band 0 reads 0. Moving band 2 to
        // 1800 stores 300 under Custom2 and in the save set.
        grid.performItemClick(null, 1, 1);
        idle();
        assertEquals(0, eq.getBandLevel((short) 0));
        bar(screen, 2).setProgress(1800);
        assertEquals(300, eq.getBandLevel((short) 2));
        assertEquals(300f, MusicPreferance.getEqualizerValue(app, "Custom2", 2), 0);
        assertEquals(300f, MusicPreferance.getEqualizerSaveData(app, "save").get(2), 0);
        assertEquals(1, MusicPreferance.getEqualizerSelectedPositiom(app));
    }

    /** Songs A, B, C in Music, D in Other; opens Music from the MP3 tab and taps one. */
    private Home homePlaying(int position) throws Exception {
        song("Music/a.mp3", "A", 200000);
        song("Music/b.mp3", "B", 200000);
        song("Music/c.mp3", "C", 200000);
        song("Other/d.mp3", "D", 200000);
        Home home = startHome();
        // Row 0 of the MP3 page is Music, since A, B and C are long songs.
        row(list(shown(home).getChildFragmentManager().getFragments().get(0)), 0).findViewById(R.id.LLmain).performClick();
        idle();
        row(list(shown(home)), position).findViewById(R.id.LLsongrow).performClick();
        idle();
        Host.setDeviceEqualizer();
        return home;
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * FRAGMENT holds the drawer row that is shown, or -1 if it was never set.
     */
    private int shownRow() {
        return app.getSharedPreferences("VALUES", 0).getInt("FRAGMENT", -1);
    }

    private static SeekBar bar(Activity screen, int band) {
        // Band b's SeekBar is child 1 of child 2 + 2b in sandip, so band 0's SeekBar is in child
        // 2.
        return (SeekBar) ((ViewGroup) ((ViewGroup) screen.findViewById(R.id.sandip)).getChildAt(2 + 2 * band)).getChildAt(1);
    }

    private static void back(Home home) {
        long now = SystemClock.uptimeMillis();
        // The key goes to the shown fragment's view, so the fragment's own key handling decides
        // what back does.
        shown(home).getView().dispatchKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK, 0));
        idle();
    }

    /** Lets the host draw frames 200 ms apart, which runs the drawer's slide to its end. */
    private static void frames(Home home, int count) {
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        for (int i = 0; i < count; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            home.getWindow().getDecorView().draw(new Canvas(bitmap));
        }
    }

    private static String playing() {
        return MediaController.getInstance().getPlayingSongDetail().getTitle();
    }

    private static MediaPlayer player() throws Exception {
        // The private audioPlayer field is read so its state can be checked through the shadow
        // player.
        return (MediaPlayer) field("audioPlayer").get(MediaController.getInstance());
    }

    private static Field field(String name) throws Exception {
        Field field = MediaController.class.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }
}
