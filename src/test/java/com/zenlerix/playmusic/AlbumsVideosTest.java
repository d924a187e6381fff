/*
 * Robolectric tests for Home's Album and Videos tabs. The album tests add songs through Host, open
 * tab 2 and read the grid's tiles once the album query has put a new, non-empty adapter in place.
 * They check grouping by album name, the song ids passed to the details screen, and that each sort
 * button reloads the albums in its own order. The video test lays out tab 3's grid, checks its ten
 * tiles and follows one tap into YoutubeActivity.
 */
package com.zenlerix.playmusic;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;

import com.github.clans.fab.FloatingActionMenu;
import com.zenlerix.playmusic.host.Host;
import com.zenlerix.playmusic.manager.MediaController;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

public class AlbumsVideosTest extends AppTestCase {

    /**
     * Duration, size and date are fixed, so songs differ only in name, title, artist and album;
     * the assertions show ids following the order of the adds, starting at 1.
     */
    private static void add(String name, String title, String artist, String album) throws Exception {
        Host.addSong(new File(Host.storage(), "Music/" + name).getPath(), title, artist, album, 200000, 1000000, 1);
    }

    /**
     * Draining the looper after the tab is selected lets the page attach before any view lookup.
     */
    private static Home openTab(int position) {
        Home home = startHome();
        ((TabLayout) home.findViewById(R.id.tabs)).getTabAt(position).select();
        idle();
        return home;
    }

    /** Waits for the album query (a worker thread) to fill a new adapter, then gives the tiles' texts. */
    private static List<String> tiles(RecyclerView grid, RecyclerView.Adapter old) throws Exception {
        // Polls up to 1000 times, 10 ms apart (about ten seconds), until the adapter differs from
        // old and has items. Passing null as old accepts the first non-empty adapter, and the idle
        // in each round lets the posted query result reach the main thread.
        for (int i = 0; i < 1000 && (grid.getAdapter() == old || grid.getAdapter().getItemCount() == 0); i++) {
            Thread.sleep(10);
            idle();
        }
        return rows(grid);
    }

    /**
     * The current adapter is saved before the click, so tiles waits for the reload that the sort
     * starts and not for the list already shown.
     */
    private static List<String> sortBy(RecyclerView grid, FloatingActionMenu menu, int button) throws Exception {
        RecyclerView.Adapter old = grid.getAdapter();
        // Opening the menu without animation makes its buttons clickable at once.
        menu.open(false);
        idle();
        menu.findViewById(button).performClick();
        return tiles(grid, old);
    }

    @Test
    public void albumTabMergesSameNameAndOpensDetailsWhereASongPlays() throws Exception {
        add("r1.mp3", "Rain", "Ann", "Road");
        add("s1.mp3", "Sun", "Ann", "Sky");
        add("r2.mp3", "River", "Bob", "Road");
        Home home = openTab(2);
        RecyclerView grid = (RecyclerView) home.findViewById(R.id.recyclerview_grid);

        // Road holds r1 (Ann) and r2 (Bob) yet makes one tile labelled Ann; Sky makes a second
        // tile.
        assertEquals(Arrays.asList("Road|Ann", "Sky|Ann"), tiles(grid, null));
        // No album art in the library: the tile keeps the default art (ImageLoader was initialised).
        ImageView art = (ImageView) grid.getChildAt(0).findViewById(R.id.icon);
        assertEquals(R.mipmap.bg_default_album_art, shadowOf(art.getDrawable()).getCreatedFromResId());

        // Sky's tile carries only song id 2, while Road's carries 1,3, the ids of Rain and River
        // joined by a comma.
        grid.getChildAt(1).performClick();
        assertEquals("2", shadowOf(home).getNextStartedActivity().getStringExtra("comaid"));
        grid.getChildAt(0).performClick();
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(AlbumAndArtisDetailsActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("1,3", open.getStringExtra("comaid"));

        // Building the details screen from the captured intent replays what the tap would have
        // started.
        AlbumAndArtisDetailsActivity details = Robolectric.buildActivity(AlbumAndArtisDetailsActivity.class, open).setup().get();
        idle();
        assertEquals("Road", texts(details.findViewById(R.id.txtAlbumName)));
        assertEquals("Ann", texts(details.findViewById(R.id.txtAlbumArtist)));
        RecyclerView songs = (RecyclerView) details.findViewById(R.id.recyclerview_list);
        // The details rows keep each song's own artist, so Bob shows up here but not on the tile.
        assertEquals(Arrays.asList("Rain|Ann", "River|Bob"), rows(songs));
        // Row 1 is River, the second song of the album.
        row(songs, 1).findViewById(R.id.LLsongrow).performClick();
        idle();
        assertEquals("River", MediaController.getInstance().getPlayingSongDetail().getTitle());
    }

    @Test
    public void eachSortButtonReloadsAlbumsInItsOrder() throws Exception {
        add("b1.mp3", "B1", "Ann", "Beta");
        add("b2.mp3", "B2", "Ann", "Beta");
        add("b3.mp3", "B3", "Ann", "Beta");
        add("a1.mp3", "A1", "Ann", "Alpha");
        add("g1.mp3", "G1", "Ann", "Gamma");
        add("g2.mp3", "G2", "Ann", "Gamma");
        Home home = openTab(2);
        RecyclerView grid = (RecyclerView) home.findViewById(R.id.recyclerview_grid);
        FloatingActionMenu menu = (FloatingActionMenu) home.findViewById(R.id.menu_main);

        // The first load shows Beta, Alpha, Gamma, matching the order in which the albums were
        // first added.
        assertEquals(Arrays.asList("Beta|Ann", "Alpha|Ann", "Gamma|Ann"), tiles(grid, null));
        assertEquals(Arrays.asList("Gamma|Ann", "Beta|Ann", "Alpha|Ann"), sortBy(grid, menu, R.id.fabsortztoa));
        assertEquals(Arrays.asList("Alpha|Ann", "Beta|Ann", "Gamma|Ann"), sortBy(grid, menu, R.id.fabsortatoz));
        // Track count, ascending: Alpha (1), Gamma (2), Beta (3).
        assertEquals(Arrays.asList("Alpha|Ann", "Gamma|Ann", "Beta|Ann"), sortBy(grid, menu, R.id.fabsorttrack));
        // Newest is MediaStore's default album order (album_key).
        assertEquals(Arrays.asList("Alpha|Ann", "Beta|Ann", "Gamma|Ann"), sortBy(grid, menu, R.id.fabsortnewset));
    }

    @Test
    public void videoTileOpensYoutubeActivityWithItsUrlAndTitle() throws Exception {
        Home home = openTab(3);
        // The tiles are fixed, so no songs are added for this test.
        GridView grid = (GridView) home.findViewById(R.id.grid_home);
        // A fixed 480 by 4000 layout is tall enough for all ten tiles to become children, so
        // getChildCount covers the whole grid.
        grid.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 480, 4000);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            names.add(texts(grid.getChildAt(i)));
            assertNotNull(((ImageView) grid.getChildAt(i).findViewById(R.id.icon)).getDrawable());
        }
        assertEquals(Arrays.asList("Trending", "Top Song", "Latest Song", "Cover Songs", "Romantic", "Hip-Hop", "Travel",
                "Workout", "DJ Songs", "Love Songs"), names);

        // Position 6 is Travel in the list above.
        grid.getChildAt(6).performClick();
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(YoutubeActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("Travel", open.getStringExtra("title"));
        // Here the url is a YouTube search for "travel songs", with empty search_type and uploaded
        // parameters.
        String url = "https://m.youtube.com/results?q=travel%20songs&search_type=&uploaded=";
        assertEquals(url, open.getStringExtra("url"));

        // The opened activity puts the title in its toolbar and loads the url into its WebView.
        YoutubeActivity youtube = Robolectric.buildActivity(YoutubeActivity.class, open).setup().get();
        assertEquals("Travel", ((Toolbar) youtube.findViewById(R.id.toolbar)).getTitle().toString());
        assertEquals(url, shadowOf((WebView) youtube.findViewById(R.id.webview)).getLastLoadedUrl());
    }
}
