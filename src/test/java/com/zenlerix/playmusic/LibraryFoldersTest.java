/*
 * Tests of the MP3 and Ringtone folder lists on Home's first screen. Each test adds songs through
 * Host, starts Home and compares the folder rows, each a name and a song count. The cases here put
 * songs of 90 s or longer in MP3 and songs of 10 s or shorter in Ringtone. The tests cover that
 * split, opening a folder and playing a song, deleting a folder, the format and size filters,
 * folder order, the Favorite row, and scrolling back to the top on reselect.
 */
package com.zenlerix.playmusic;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.zenlerix.playmusic.dbhandler.FavoritePlayTableHelper;
import com.zenlerix.playmusic.fragments.FragmentAllFolders;
import com.zenlerix.playmusic.fragments.FtagmentSongByFolder;
import com.zenlerix.playmusic.host.Host;
import com.zenlerix.playmusic.manager.MediaController;
import com.zenlerix.playmusic.manager.MusicPreferance;
import com.zenlerix.playmusic.models.SongDetail;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LibraryFoldersTest extends AppTestCase {

    private static List<String> of(String... rows) {
        return Arrays.asList(rows);
    }

    /**
     * Draining the looper after the click puts the new screen or the playback in place before the
     * next check.
     */
    private static void click(RecyclerView list, int position, int id) {
        row(list, position).findViewById(id).performClick();
        idle();
    }

    /**
     * The tab is selected again on every call, so the icon comes from the list as it is now, after
     * other screens have been shown.
     */
    private static int playIcon(Home home, int tab, int position) {
        return row(list(tab(home, tab)), position).findViewById(R.id.imgplay).getVisibility();
    }

    @Test
    public void mp3TabListsLongSongsByFolderAndRefreshReloads() throws Exception {
        song("Music/b.mp3", "B", 200000);
        song("Music/a.m4a", "A", 100000);
        song("Music/bell.mp3", "Bell", 5000);
        song("Zed/x.mp3", "X", 300000);
        Home home = startHome();
        Fragment mp3 = tab(home, 0);
        // Bell (5000 ms) goes to Ringtone, so Music counts 2, with a.m4a listed next to the mp3.
        assertEquals(of("Music|2 Songs", "Zed|1 Songs"), rows(list(mp3)));

        // D is added after the first load, so it shows only once onRefresh reloads the list.
        song("Download/d.mp3", "D", 90000);
        ((SwipeRefreshLayout.OnRefreshListener) mp3).onRefresh();
        idle();
        assertEquals(of("Download|1 Songs", "Music|2 Songs", "Zed|1 Songs"), rows(list(mp3)));
    }

    @Test
    public void openingMp3FolderListsItsSongsAndPlayingMarksIt() throws Exception {
        song("Music/a.mp3", "A", 200000);
        song("Music/b.mp3", "B", 200000);
        song("Music/bell.mp3", "Bell", 5000);
        song("Other/c.mp3", "C", 200000);
        Home home = startHome();
        // Row 0 is Music, and tapping its main area opens the folder screen.
        click(list(tab(home, 0)), 0, R.id.LLmain);
        assertTrue(shown(home) instanceof FtagmentSongByFolder);
        RecyclerView songs = list(shown(home));
        // Bell is short, so the MP3 side of Music lists only A and B.
        assertEquals(of("A|Artist", "B|Artist"), rows(songs));
        Toolbar toolbar = (Toolbar) home.findViewById(R.id.toolbar);
        assertEquals("Music", toolbar.getTitle().toString());

        click(songs, 1, R.id.LLsongrow);
        assertEquals("B", MediaController.getInstance().getPlayingSongDetail().getTitle());
        home.onBackPressed();
        idle();
        // Back leaves the folder screen and restores the app title.
        assertEquals("PlayMusic", toolbar.getTitle().toString());
        // Only the Music row of the MP3 tab shows the playing icon; Other, at row 1, stays GONE.
        assertEquals(View.VISIBLE, playIcon(home, 0, 0));
        assertEquals(View.GONE, playIcon(home, 0, 1));
        // Music also holds Bell, yet its Ringtone row stays unmarked because B was played from the
        // MP3 list.
        assertEquals(View.GONE, playIcon(home, 1, 0));
    }

    @Test
    public void ringtoneTabListsShortSongsAndItsFolderIconOpensAndPlays() throws Exception {
        song("Tones/bell.mp3", "Bell", 5000);
        song("Tones/song.mp3", "Song", 200000);
        song("Alarms/beep.ogg", "Beep", 2000);
        song("Alarms/buzz.ogg", "Buzz", 3000);
        Home home = startHome();
        RecyclerView ringtones = list(tab(home, 1));
        // Song (200000 ms) stays out of Ringtone, so Tones counts 1.
        assertEquals(of("Alarms|2 Songs", "Tones|1 Songs"), rows(ringtones));

        // Here the folder icon, not the row body, opens Tones.
        click(ringtones, 1, R.id.imgfolder);
        RecyclerView songs = list(shown(home));
        assertEquals(of("Bell|Artist"), rows(songs));
        click(songs, 0, R.id.LLsongrow);
        assertEquals("Bell", MediaController.getInstance().getPlayingSongDetail().getTitle());
        // ActiveFragment records which list the playing song came from.
        assertEquals("ringtone", MusicPreferance.ActiveFragment);
        // Drawer row 0 brings back the folders screen before the icons are read.
        drawer(home, 0);
        assertEquals(View.VISIBLE, playIcon(home, 1, 1));
        assertEquals(View.GONE, playIcon(home, 1, 0));
        assertEquals(View.GONE, playIcon(home, 0, 0));
    }

    @Test
    public void deleteFolderRemovesFilesAndRowsFromEitherTab() throws Exception {
        String a = song("Music/a.mp3", "A", 200000);
        String bell = song("Music/bell.mp3", "Bell", 5000);
        String c = song("Other/c.mp3", "C", 200000);
        String beep = song("Tones/beep.mp3", "Beep", 4000);
        Home home = startHome();
        // Deleting Music from the MP3 tab removes both of its files, the long one and the short
        // one.
        deleteFolder(home, 0);
        assertFalse(new File(a).exists() || new File(bell).exists());
        // Both refresh flags are raised and both cached lists are emptied, so each tab reloads on
        // its next visit.
        assertTrue(MusicPreferance.isMusicRefresh && MusicPreferance.isRingtoneRefresh);
        assertTrue(MusicPreferance.allMusic.isEmpty() && MusicPreferance.allRingtone.isEmpty());
        drawer(home, 0);
        assertEquals(of("Other|1 Songs"), rows(list(tab(home, 0))));
        assertEquals(of("Tones|1 Songs"), rows(list(tab(home, 1))));

        // Tones is the only Ringtone folder left, so deleting row 0 of tab 1 removes beep but not
        // C.
        deleteFolder(home, 1);
        assertFalse(new File(beep).exists());
        assertTrue(new File(c).exists());
        Fragment ringtones = tab(home, 1);
        ((SwipeRefreshLayout.OnRefreshListener) ringtones).onRefresh();
        // After a 100 ms advance the reloaded Ringtone list has no rows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(0, list(ringtones).getChildCount());
        // MediaStore itself now holds only C.
        assertEquals(of("C"), titlesInLibrary());
    }

    /** Holds a finger on the tab's first folder past the long-press timeout, then deletes the folder. */
    private void deleteFolder(Home home, int tab) {
        // A 1000 ms hold passes the long-press timeout, so a dialog opens and the folders screen
        // stays shown instead of the folder opening.
        press(list(tab(home, tab)), 0, 1000);
        assertTrue(shown(home) instanceof FragmentAllFolders);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        // After item 1 of the first dialog is picked, idle lets the next dialog appear, and its
        // positive button confirms the delete.
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private List<String> titlesInLibrary() {
        // Reads titles straight from MediaStore, sorted by title, so the check does not depend on
        // the app's own lists.
        Cursor cursor = app.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[]{"title"}, null, null, "title");
        List<String> titles = new ArrayList<>();
        while (cursor.moveToNext()) {
            titles.add(cursor.getString(0));
        }
        cursor.close();
        return titles;
    }

    @Test
    public void durationFormatAndSizeFilters() throws Exception {
        app.getSharedPreferences("VALUES", 0).edit().putBoolean("FileFormats3", false).apply(); // OGG
        // With a limit of 500, the two Tiny songs of size 400000 are left out of both tabs, while
        // the 1000000 that song() uses passes.
        MusicPreferance.saveSongSizeLimit(app, 500);
        // Settings are loaded again so the new preferences take effect before Home starts.
        MusicPreferance.loadSettings(app);
        song("Music/long.mp3", "Long", 60000);
        song("Music/edge.mp3", "Edge", 30000);
        song("Music/long.ogg", "LongOgg", 60000);
        song("Music/short.mp3", "Short", 10000);
        song("Music/short.wav", "ShortWav", 5000);
        song("Music/short.ogg", "ShortOgg", 5000);
        Host.addSong(new File(Host.storage(), "Music/tiny.mp3").getPath(), "Tiny", "Artist", "Album", 60000, 400000, 0);
        Host.addSong(new File(Host.storage(), "Small/tiny.mp3").getPath(), "Tiny2", "Artist", "Album", 5000, 400000, 0);
        Home home = startHome();
        // MP3 keeps only Long: Edge at 30000 ms is in neither tab, long.ogg is OGG, and tiny.mp3
        // fails the size limit.
        assertEquals(of("Music|1 Songs"), rows(list(tab(home, 0))));
        assertEquals(of("Music|2 Songs"), rows(list(tab(home, 1))));
        click(list(tab(home, 1)), 0, R.id.LLmain);
        // Ringtone keeps Short (10000 ms) and ShortWav (5000 ms); ShortOgg is dropped by the
        // format filter.
        assertEquals(of("Short|Artist", "ShortWav|Artist"), rows(list(shown(home))));
    }

    @Test
    public void foldersGroupSortAndInternalStorageMovesLastUnlessFirst() throws Exception {
        // The absolute root path puts its songs at the storage root, which is listed as Internal
        // Storage.
        for (String folder : new String[]{"Music", "Zed", "/storage/emulated/0"}) {
            longAndShort(folder);
        }
        song("Music/more.mp3", "More", 200000);
        Home home = startHome();
        for (int tab = 0; tab < 2; tab++) {
            // more.mp3 is long, so Music counts 2 in MP3 and 1 in Ringtone; 2 - tab gives those
            // counts.
            assertEquals(of("Internal Storage|1 Songs", "Music|" + (2 - tab) + " Songs", "Zed|1 Songs"), rows(list(tab(home, tab))));
        }
        // After alpha is added and both tabs are refreshed, the new folder is shown as Alpha and
        // Internal Storage moves to the end.
        longAndShort("alpha");
        for (int tab = 0; tab < 2; tab++) {
            Fragment page = tab(home, tab);
            ((SwipeRefreshLayout.OnRefreshListener) page).onRefresh();
            idle();
            assertEquals(of("Alpha|1 Songs", "Zed|1 Songs", "Music|" + (2 - tab) + " Songs", "Internal Storage|1 Songs"), rows(list(page)));
        }
    }

    private void longAndShort(String folder) throws Exception {
        // A path starting with / is used as it is; any other path goes under Host.storage().
        File dir = folder.startsWith("/") ? new File(folder) : new File(Host.storage(), folder);
        add(new File(dir, "long.mp3").getPath(), 200000);
        add(new File(dir, "short.mp3").getPath(), 5000);
    }

    private void add(String path, int durationMs) throws Exception {
        // If Host.addSong throws, the same columns, except the date, are inserted straight into
        // MediaStore's audio table.
        try {
            Host.addSong(path, "T", "Artist", "Album", durationMs, 1000000, 0);
        } catch (Exception e) {
            ContentValues values = new ContentValues();
            values.put("_data", path);
            values.put("title", "T");
            values.put("artist", "Artist");
            values.put("album", "Album");
            values.put("duration", durationMs);
            values.put("_size", 1000000);
            app.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
        }
    }

    @Test
    public void favouriteRowTakesPositionZeroOnlyWhileFavouritesExist() throws Exception {
        String path = song("Music/a.mp3", "A", 200000);
        song("Tones/bell.mp3", "Bell", 5000);
        SongDetail a = new SongDetail(1, 1, "Artist", "A", path, "a.mp3", "200000");
        // A is stored as an mp3 favourite before Home starts, so a Favorite row leads the MP3 tab
        // only.
        FavoritePlayTableHelper.getInstance(app).insertSong(a, "mp3");
        Home home = startHome();
        assertEquals(of("Favorite|1 Songs", "Music|1 Songs"), rows(list(tab(home, 0))));
        assertEquals(of("Tones|1 Songs"), rows(list(tab(home, 1))));
        // Row 1 is now Music, pushed down by the Favorite row.
        click(list(tab(home, 0)), 1, R.id.LLmain);
        assertEquals(of("A|Artist"), rows(list(shown(home))));

        // After the favourite is removed, drawer row 0 rebuilds the screen and Music is back at
        // position 0.
        FavoritePlayTableHelper.getInstance(app).removeSong(a);
        drawer(home, 0);
        assertEquals(of("Music|1 Songs"), rows(list(tab(home, 0))));
        click(list(tab(home, 0)), 0, R.id.LLmain);
        assertEquals(of("A|Artist"), rows(list(shown(home))));
    }

    @Test
    public void reselectingTabScrollsToTop() throws Exception {
        // Twenty folders, F10 to F29, each with a long and a short song, fill both tabs far past a
        // 300 px tall list.
        for (int i = 10; i < 30; i++) {
            song("F" + i + "/long.mp3", "L", 200000);
            song("F" + i + "/short.mp3", "S", 5000);
        }
        Home home = startHome();
        for (int tab = 0; tab < 2; tab++) {
            RecyclerView folders = list(tab(home, tab));
            LinearLayoutManager layout = (LinearLayoutManager) folders.getLayoutManager();
            // scrollToPosition takes effect only on the next layout, which layOut forces.
            folders.scrollToPosition(19);
            layOut(folders);
            assertTrue(layout.findFirstVisibleItemPosition() > 10);
            // Selecting the tab that is already selected should scroll its list back to the top.
            tab(home, tab);
            layOut(folders);
            assertEquals(0, layout.findFirstVisibleItemPosition());
        }
    }

    /**
     * At 300 px tall, the list cannot show all twenty rows.
     */
    private static void layOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 300);
    }
}
