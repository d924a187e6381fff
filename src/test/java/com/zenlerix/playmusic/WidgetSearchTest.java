/*
 * Robolectric tests that drive the home-screen player widget and the toolbar search, checking both
 * the shared MediaController singleton and what the screen shows. Each test seeds songs, has
 * ShadowAppWidgetManager create a SimpleWidgetProvider widget and inflate it into a real View,
 * then clicks that view's buttons. After each click it reads the controller's playing title and
 * the widget's texts, button visibility and sampled art colour. The last test clears the
 * controller's static instance by reflection to act out an app restart, so it must run after
 * playback has already set the song the widget shows.
 */
package com.zenlerix.playmusic;

import android.appwidget.AppWidgetManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlerix.playmusic.fragments.FragmentSongList;
import com.zenlerix.playmusic.host.Host;
import com.zenlerix.playmusic.manager.MediaController;
import com.zenlerix.playmusic.models.SongDetail;
import com.zenlerix.playmusic.phonemidea.PhoneMediaControl;
import com.zenlerix.playmusic.widget.SimpleWidgetProvider;

import org.junit.Test;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.function.Supplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WidgetSearchTest extends AppTestCase {

    /**
     * Solid ARGB colours compared with one sampled art pixel: COVER is painted into the fake
     * album-art PNG of the last test, and DEFAULT_ART is the grey the widget shows when a song has
     * no readable cover.
     */
    private static final int DEFAULT_ART = 0xff9e9e9e, COVER = 0xff00ff00;

    private ShadowAppWidgetManager widgets() {
        // Robolectric's shadow of the app's widget manager can create widget instances and inflate
        // their RemoteViews into Views that can be inspected.
        return shadowOf(AppWidgetManager.getInstance(app));
    }

    private static String text(View widget, int id) {
        return ((TextView) widget.findViewById(id)).getText().toString();
    }

    private static boolean shown(View widget, int id) {
        return widget.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** The colour of the widget's album art (the default art is plain grey). */
    private static int art(View widget) {
        // One pixel is enough because both the cover and the default art are a single colour; the
        // casts assume the view holds a BitmapDrawable and throw ClassCastException otherwise.
        return ((BitmapDrawable) ((ImageView) widget.findViewById(R.id.player_album_art)).getDrawable()).getBitmap().getPixel(1, 1);
    }

    private static void click(View widget, int id) {
        widget.findViewById(id).performClick();
        // Runs the work the click posted to the main looper before the caller asserts, so the
        // controller and the widget views have already changed.
        idle();
    }

    private static String playing() {
        SongDetail song = MediaController.getInstance().getPlayingSongDetail();
        // Null when nothing has been played, which the no-last-song test asserts after every
        // button.
        return song == null ? null : song.getTitle();
    }

    @Test
    public void widgetShowsPlayingSongAndItsButtonsDrivePlayback() throws Exception {
        song("Music/a.mp3", "Alpha", 200000);
        song("Music/b.mp3", "Beta", 200000);
        song("Music/c.mp3", "Gamma", 200000);
        startHome();
        ArrayList<SongDetail> all = PhoneMediaControl.getInstance().getList(app, -1, PhoneMediaControl.SonLoadFor.AllMusic, "0");
        // The list is in the order a, b, c (next from Beta gives Gamma below), so index 1 starts
        // Beta with a song on each side for next and previous.
        MediaController.getInstance().playAudio(app, all.get(1), all);

        // The widget is created after playback starts, so its first update already shows Beta with
        // pause visible and play hidden.
        View widget = widgets().getViewFor(widgets().createWidget(SimpleWidgetProvider.class, R.layout.player_big_notification));
        assertEquals("Beta", text(widget, R.id.player_song_name));
        assertEquals("Artist", text(widget, R.id.player_author_name));
        assertTrue(shown(widget, R.id.player_pause));
        assertFalse(shown(widget, R.id.player_play));

        click(widget, R.id.player_next);
        assertEquals("Gamma", playing());
        assertEquals("Gamma", text(widget, R.id.player_song_name));
        // Pause and play swap which of the two buttons is visible, so exactly one shows in each
        // state and each click is checked on both views.
        click(widget, R.id.player_pause);
        assertTrue(MediaController.getInstance().isAudioPaused());
        assertTrue(shown(widget, R.id.player_play));
        assertFalse(shown(widget, R.id.player_pause));
        click(widget, R.id.player_play);
        assertFalse(MediaController.getInstance().isAudioPaused());
        assertTrue(shown(widget, R.id.player_pause));
        click(widget, R.id.player_previous);
        assertEquals("Beta", playing());
        assertEquals("Beta", text(widget, R.id.player_song_name));

        // The widget body opens Home; Robolectric records the started activity instead of
        // launching it.
        click(widget, R.id.player_click);
        assertEquals(Home.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void searchListsMatchingTitlesAndPlaysTappedOne() throws Exception {
        song("Music/a.mp3", "Blue Moon", 200000);
        song("Music/b.mp3", "Sunrise", 200000);
        song("Music/c.mp3", "Moonlight", 200000);
        Home home = startHome();
        MenuItem item = ((Toolbar) home.findViewById(R.id.toolbar)).getMenu().findItem(R.id.menu_search);
        // The action view is expanded first so the SearchView is live before a query is set.
        MenuItemCompat.expandActionView(item);
        SearchView search = (SearchView) MenuItemCompat.getActionView(item);
        // Submit is false: the results must come from the query text alone, while the later "zzz"
        // query also tests the submit path.
        search.setQuery("moon", false);
        idle();

        assertTrue(shown(home) instanceof FragmentSongList);
        RecyclerView list = list(shown(home));
        // Matching ignores case and takes any substring: "moon" matches "Blue Moon" and
        // "Moonlight" but not "Sunrise", so row 1 is Moonlight.
        assertEquals(Arrays.asList("Blue Moon|Artist", "Moonlight|Artist"), rows(list));
        row(list, 1).performClick();
        assertEquals("Moonlight", playing());

        search.setQuery("zzz", true);
        idle();
        // The list is fetched again from the shown fragment, since a new search may have replaced
        // it.
        assertEquals(0, rows(list(shown(home))).size());
    }

    @Test
    public void widgetWithoutLastSongShowsOopsAndItsButtonsDoNothing() throws Exception {
        song("Music/a.mp3", "Alpha", 200000);
        // Only a song is added and nothing is played, so the widget has no last song to show.
        View widget = widgets().getViewFor(widgets().createWidget(SimpleWidgetProvider.class, R.layout.player_big_notification));
        assertEquals("OOPS!", text(widget, R.id.player_song_name));
        assertEquals("Please select at any Songs.", ShadowToast.getTextOfLatestToast());
        assertEquals(DEFAULT_ART, art(widget));
        assertTrue(shown(widget, R.id.player_play));
        assertFalse(shown(widget, R.id.player_pause));

        // Each of the four playback buttons is clicked in turn, and after every click still
        // nothing plays and the text stays "OOPS!".
        for (int id : new int[]{R.id.player_next, R.id.player_previous, R.id.player_pause, R.id.player_play}) {
            click(widget, id);
            assertNull(playing());
        }
        assertEquals("OOPS!", text(widget, R.id.player_song_name));
    }

    @Test
    public void widgetButtonsWrapAroundShowCoverOrDefaultAndPlayResumesSavedSong() throws Exception {
        String covered = new File(Host.storage(), "Music/a.mp3").getPath();
        // The two songs differ in album and artist, so they get separate album ids and only
        // Alpha's album gets a cover.
        Host.addSong(covered, "Alpha", "Ann", "Covered", 200000, 1000000, 1);
        Host.addSong(new File(Host.storage(), "Music/b.mp3").getPath(), "Beta", "Bob", "Plain", 200000, 1000000, 1);
        ArrayList<SongDetail> all = PhoneMediaControl.getInstance().getList(app, -1, PhoneMediaControl.SonLoadFor.AllMusic, "0");
        Bitmap cover = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        cover.eraseColor(COVER);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        cover.compress(Bitmap.CompressFormat.PNG, 100, png);
        final byte[] bytes = png.toByteArray();
        // A new stream is returned on every call because a stream can be read only once and the
        // art is loaded again each time Alpha is shown.
        shadowOf(app.getContentResolver()).registerInputStreamSupplier(Uri.parse("content://media/external/audio/albumart/" + all.get(0).getAlbum_id()),
                new Supplier<InputStream>() {
                    public InputStream get() {
                        return new ByteArrayInputStream(bytes);
                    }
                });
        MediaController.getInstance().playAudio(app, all.get(0), all);
        View widget = widgets().getViewFor(widgets().createWidget(SimpleWidgetProvider.class, R.layout.player_big_notification));
        assertEquals(COVER, art(widget));

        // With two songs, previous from the first wraps to the last (Beta, no cover) and next from
        // the last wraps back to Alpha (cover).
        click(widget, R.id.player_previous);
        assertEquals("Beta", playing());
        assertEquals("Bob", text(widget, R.id.player_author_name));
        assertEquals(DEFAULT_ART, art(widget));
        click(widget, R.id.player_next);
        assertEquals("Alpha", playing());
        assertEquals(COVER, art(widget));

        // The app starts again: nothing is loaded, the widget shows the saved song with play.
        Field instance = MediaController.class.getDeclaredField("Instance");
        instance.setAccessible(true);
        // Nulling the static field makes the next getInstance build a controller with nothing
        // loaded; the widget still shows Alpha, so the last song is kept outside the controller.
        instance.set(null, null);
        widget = widgets().getViewFor(widgets().createWidget(SimpleWidgetProvider.class, R.layout.player_big_notification));
        assertEquals("Alpha", text(widget, R.id.player_song_name));
        assertTrue(shown(widget, R.id.player_play));
        assertNull(playing());
        // Play from the widget loads the saved Alpha and starts it unpaused, even though nothing
        // was playing.
        click(widget, R.id.player_play);
        assertEquals("Alpha", playing());
        assertFalse(MediaController.getInstance().isAudioPaused());
        assertTrue(shown(widget, R.id.player_pause));
    }
}
