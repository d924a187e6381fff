/*
 * Robolectric tests that drive the Home activity through its folder tabs, the drawer's playlist
 * list and the dialogs they open. Each test checks the outcome on screen and in the playlist and
 * favourite tables, read through their singleton helpers. Every test seeds songs, starts Home and
 * acts on views. The private helpers wrap a click or a dialog choice and then call idle, so
 * pending main-looper work finishes before the next assertion. Dialogs are reached as the latest
 * one Robolectric saw shown, so a helper that acts on a dialog must follow the action that opens
 * it.
 */
package com.zenlerix.playmusic;

import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zenlerix.playmusic.dbhandler.FavoritePlayTableHelper;
import com.zenlerix.playmusic.dbhandler.PlaylistFolderPlayTableHelper;
import com.zenlerix.playmusic.fragments.FragmentFevorite;
import com.zenlerix.playmusic.fragments.FragmentPlaylistSongs;
import com.zenlerix.playmusic.fragments.FragmentRecentlyadded;
import com.zenlerix.playmusic.fragments.FtagmentSongByFolder;
import com.zenlerix.playmusic.host.Host;
import com.zenlerix.playmusic.manager.MediaController;
import com.zenlerix.playmusic.models.PlayListDetail;
import com.zenlerix.playmusic.models.SongDetail;

import dalvik.system.CloseGuard;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import static org.junit.Assert.*;

public class PlaylistsFavouritesTest extends AppTestCase {

    @Test
    public void folderAddToPlaylistOnMp3AndRingtoneTabsShowsInPlaylists() throws Exception {
        // Two long songs under Music and one short one under Ringtones, so tab 0 lists the Music
        // folder and tab 1 the Ringtones folder, each at row 0.
        song("Music/a.mp3", "Alpha", 200000);
        song("Music/b.mp3", "Beta", 210000);
        song("Ringtones/r.mp3", "Ring", 10000);
        Home home = startHome();
        // Item 0 of the folder's long-press dialog turns the whole folder into a playlist named
        // after it, with that folder's song count.
        addFolderToPlaylist(list(tab(home, 0)), 0);
        addFolderToPlaylist(list(tab(home, 1)), 0);

        RecyclerView playlists = list(drawer(home, 1));
        // The two fixed rows come first with no count, because titles appends a count only when it
        // is visible; the folder playlists follow with "2 Songs" and "1 Songs".
        assertEquals(Arrays.asList("Recently Added", "Favorite", "Music|2 Songs", "Ringtones|1 Songs"), titles(playlists));
    }

    @Test
    public void playlistsCreateRenameDeleteAndNoMenuWhileDrawerOpen() throws Exception {
        Home home = startHome();
        RecyclerView list = list(drawer(home, 1));
        // Each create call also checks that an empty name is refused before the real name is
        // accepted.
        create(home, "Road");
        create(home, "Zed");
        assertEquals(Arrays.asList("Recently Added", "Favorite", "Road|0 Songs", "Zed|0 Songs"), titles(list));

        // An empty name is ignored, so the stored title stays Road.
        rename(list, "");
        assertEquals("Road", stored().get(0).getTitle());
        rename(list, "Trip");
        assertEquals("Trip", stored().get(0).getTitle());
        assertEquals(Arrays.asList("Recently Added", "Favorite", "Trip|0 Songs", "Zed|0 Songs"), titles(list));

        // Row 2 is the first user playlist after the two fixed rows; item 1 of its menu asks to
        // delete, and the positive button confirms it, leaving only Zed in the table and the list.
        press(list, 2, 1000);
        choose(1);
        button(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals(1, stored().size());
        assertEquals("Zed", stored().get(0).getTitle());
        assertEquals(Arrays.asList("Recently Added", "Favorite", "Zed|0 Songs"), titles(list));

        // Kept so the next presses can prove no new dialog appears: the fixed row 0 has no menu,
        // and while the drawer is open a user playlist row opens none either.
        Dialog menu = ShadowDialog.getLatestDialog();
        press(list, 0, 1000);
        assertSame(menu, ShadowDialog.getLatestDialog());
        Home.mDrawerLayout.openDrawer(GravityCompat.START, false);
        press(list, 2, 1000);
        assertSame(menu, ShadowDialog.getLatestDialog());
    }

    @Test
    public void playlistRowsOpenStoredSongsAndRecentlyAdded() throws Exception {
        // The last argument decides the Recently Added order: Zulu, given 3000, is expected above
        // Alpha, given 2000.
        Host.addSong(new File(Host.storage(), "Music/a.mp3").getPath(), "Alpha", "Artist", "Album", 200000, 1000000, 2000);
        Host.addSong(new File(Host.storage(), "Music/z.mp3").getPath(), "Zulu", "Artist", "Album", 200000, 1000000, 3000);
        Home home = startHome();
        addFolderToPlaylist(list(tab(home, 0)), 0);

        // A short press on row 2 opens the folder playlist; its rows follow the stored order, and
        // clicking row 1 starts Zulu.
        press(list(drawer(home, 1)), 2, 0);
        assertTrue(shown(home) instanceof FragmentPlaylistSongs);
        assertEquals(Arrays.asList("Alpha|Artist", "Zulu|Artist"), rows(list(shown(home))));
        row(list(shown(home)), 1).performClick();
        assertEquals("Zulu", MediaController.getInstance().getPlayingSongDetail().getTitle());

        press(list(drawer(home, 1)), 0, 0);
        assertTrue(shown(home) instanceof FragmentRecentlyadded);
        // The same two songs come back in reverse here, so this view does not just repeat the
        // playlist order.
        assertEquals(Arrays.asList("Zulu|Artist", "Alpha|Artist"), rows(list(shown(home))));
    }

    @Test
    public void starAddsFavouritesByTypeListedAndPlayable() throws Exception {
        song("Music/a.mp3", "Alpha", 200000);
        song("Music/b.mp3", "Beta", 210000);
        song("Ringtones/r.mp3", "Ring", 10000);
        Home home = startHome();
        FavoritePlayTableHelper favourites = FavoritePlayTableHelper.getInstance(app);
        open(list(tab(home, 0)), 0);
        assertTrue(shown(home) instanceof FtagmentSongByFolder);
        // Two stars on the same row add it and then remove it, leaving no mp3 favourite; a third
        // star adds it back.
        star(home, 0);
        star(home, 0);
        assertEquals(0, favourites.checkExistIsFavorite("mp3"));
        star(home, 0);
        // Returns to the library so the ringtone tab can be opened and its first song starred.
        drawer(home, 0);
        open(list(tab(home, 1)), 0);
        star(home, 0);
        assertEquals(1, favourites.checkExistIsFavorite("mp3"));
        assertEquals(1, favourites.checkExistIsFavorite("ringtone"));

        drawer(home, 0);
        // Each tab's Favorite row counts only favourites of its own type, so both show 1 even
        // though two songs are starred.
        assertEquals("Favorite|1 Songs", rows(list(tab(home, 0))).get(0));
        assertEquals("Favorite|1 Songs", rows(list(tab(home, 1))).get(0));
        open(list(tab(home, 1)), 0);
        assertEquals(Arrays.asList("Ring|Artist"), rows(list(shown(home))));
        drawer(home, 0);
        open(list(tab(home, 0)), 0);
        assertTrue(shown(home) instanceof FragmentFevorite);
        assertEquals(Arrays.asList("Alpha|Artist"), rows(list(shown(home))));
        row(list(shown(home)), 0).performClick();
        assertEquals("Alpha", MediaController.getInstance().getPlayingSongDetail().getTitle());
        assertFalse(MediaController.getInstance().isAudioPaused());

        // Drawer row 1 is the Favorite playlist, which lists both types together.
        press(list(drawer(home, 1)), 1, 0);
        assertTrue(shown(home) instanceof FragmentFevorite);
        assertEquals(Arrays.asList("Alpha|Artist", "Ring|Artist"), rows(list(shown(home))));
    }

    @Test
    public void playlistTableCountsEmptyAtZeroRenameAndDeleteById() throws Exception {
        final List<String> leaks = new Vector<>();
        CloseGuard.Reporter reporter = CloseGuard.getReporter();
        // Collects reports whose allocation stack passes through getPlayList, that is, objects
        // that method opened and that were finalized without being closed.
        CloseGuard.setReporter(new CloseGuard.Reporter() {
            @Override
            public void report(String message, Throwable allocationSite) {
                for (StackTraceElement frame : allocationSite.getStackTrace()) {
                    if (frame.getMethodName().equals("getPlayList")) {
                        leaks.add(message);
                    }
                }
            }
        });
        startHome();
        SongDetail s1 = sd(1, "1000");
        SongDetail s2 = sd(2, "1000");
        MediaController mc = MediaController.getInstance();
        // A null song list makes an empty playlist; the returned row id is kept for the later
        // rename and delete.
        int empty = (int) mc.insertPlayList(app, new PlayListDetail("Empty", 0, 0), null);
        int two = (int) mc.insertPlayList(app, new PlayListDetail("Two", 0, 0), new ArrayList<>(Arrays.asList(s1, s2)));
        int one = (int) mc.insertPlayList(app, new PlayListDetail("One", 0, 0), new ArrayList<>(Arrays.asList(s1)));
        // Rows come back by song count, highest first: Two=2, One=1, Empty=0, which is neither
        // insert order nor its reverse.
        assertEquals(Arrays.asList("Two=2", "One=1", "Empty=0"), counts());

        PlaylistFolderPlayTableHelper table = PlaylistFolderPlayTableHelper.getInstance(app);
        // Renaming by id keeps the count, so Solo still shows 1.
        table.setNamePlayList(one, "Solo");
        assertEquals(Arrays.asList("Two=2", "Solo=1", "Empty=0"), counts());
        table.deletPlayList(two);
        table.deletPlayList(empty);
        assertEquals(Arrays.asList("Solo=1"), counts());
        // Deleting the last playlist must leave an empty table with no stray row.
        table.deletPlayList(one);
        assertEquals(0, counts().size());
        // a cursor left open is reported when the collector finalizes it
        for (int i = 0; i < 3; i++) {
            // Three rounds give finalizers several chances to run before the leak list is read.
            System.gc();
            System.runFinalization();
        }
        // The old reporter is restored before the assert, so a failure leaves no custom reporter
        // behind for later tests.
        CloseGuard.setReporter(reporter);
        assertEquals(0, leaks.size());
    }

    @Test
    public void favouriteCountsByType() throws Exception {
        startHome();
        FavoritePlayTableHelper favourites = FavoritePlayTableHelper.getInstance(app);
        SongDetail a = sd(1, "200000");
        SongDetail b = sd(2, "200000");
        SongDetail r = sd(3, "1000");
        favourites.insertSong(a, "mp3");
        favourites.insertSong(b, "mp3");
        favourites.insertSong(r, "ringtone");
        assertEquals(2, favourites.checkExistIsFavorite("mp3"));
        assertEquals(1, favourites.checkExistIsFavorite("ringtone"));
        // A null type returns favourites of every type: two mp3 plus one ringtone.
        assertEquals(3, favourites.getFavoriteSongList(null).size());
        favourites.removeSong(a);
        assertEquals(1, favourites.checkExistIsFavorite("mp3"));
        // After a is removed, the ringtone list still holds only r, whose path sd built from id 3.
        assertEquals("/x/3.mp3", favourites.getFavoriteSongList("ringtone").get(0).getPath());
    }

    /**
     * The id fixes both the "T" + id text and the path /x/<id>.mp3; ms is passed through as the
     * last constructor argument.
     */
    private static SongDetail sd(int id, String ms) {
        return new SongDetail(id, 1, "A", "T" + id, "/x/" + id + ".mp3", id + ".mp3", ms);
    }

    /**
     * Builds one "title=count" string per stored playlist in table order, so a single equals
     * checks names, counts and order together.
     */
    private List<String> counts() {
        List<String> out = new ArrayList<>();
        for (PlayListDetail p : stored()) {
            out.add(p.getTitle() + "=" + p.getNumberOfSongs());
        }
        return out;
    }

    /**
     * Reads straight from the table, independent of what the list shows.
     */
    private ArrayList<PlayListDetail> stored() {
        return PlaylistFolderPlayTableHelper.getInstance(app).getPlayList();
    }

    /**
     * Long-press, then item 0, the add-to-playlist entry of the folder menu.
     */
    private static void addFolderToPlaylist(RecyclerView folders, int position) {
        row(folders, position).performLongClick();
        choose(0);
    }

    /**
     * idle lets the fragment change triggered by the click complete, so shown(home) sees the new
     * fragment.
     */
    private static void open(RecyclerView list, int position) {
        row(list, position).performClick();
        idle();
    }

    /**
     * Requires a support AlertDialog with a list to be the latest dialog; any other dialog fails
     * the cast.
     */
    private static void choose(int item) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, item, item);
        idle();
    }

    private static void button(Dialog dialog, int which) {
        ((AlertDialog) dialog).getButton(which).performClick();
        idle();
    }

    private static void create(Home home, String name) {
        // The floating button opens the name dialog.
        home.findViewById(R.id.fabplaylistfolder).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText input = (EditText) dialog.findViewById(R.id.input);
        // A positive click with an empty field must keep the dialog open and set the validation
        // error, proving an empty name is refused before the real one is typed.
        button(dialog, DialogInterface.BUTTON_POSITIVE);
        assertTrue(dialog.isShowing());
        assertEquals("Playlist Name not valid!", String.valueOf(input.getError()));
        input.setText(name);
        button(dialog, DialogInterface.BUTTON_POSITIVE);
        assertFalse(dialog.isShowing());
    }

    private static void rename(RecyclerView list, String name) {
        // Item 0 of row 2's menu is rename; the new name goes into the input of the dialog that
        // follows.
        press(list, 2, 1000);
        choose(0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.input)).setText(name);
        button(dialog, DialogInterface.BUTTON_POSITIVE);
    }

    private static void star(Home home, int position) {
        // The star sits inside each row of the shown fragment's list, so the row index picks which
        // song is toggled.
        row(list(shown(home)), position).findViewById(R.id.imgfavourite).performClick();
        idle();
    }

    /** Playlist rows: title, and the count when shown. */
    private static List<String> titles(RecyclerView list) {
        // Reads child views by index up to the row count, so every row must be laid out as a child
        // of the list.
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rows(list).size(); i++) {
            View r = list.getChildAt(i);
            TextView count = (TextView) r.findViewById(R.id.txtFolderPath);
            out.add(((TextView) r.findViewById(R.id.txtFolderTitle)).getText() + (count.getVisibility() == View.VISIBLE ? "|" + count.getText() : ""));
        }
        return out;
    }
}
