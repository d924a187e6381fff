/*
 * Base class for the app's Robolectric tests. The @Before step resets static state and installs
 * Host. The static helpers drive Home the way a user would, through tabs, drawer rows and touches,
 * and drain the main looper after each step. Lists are read back as strings of row texts: rows
 * lays a list out at a fixed 480 by 4000 size so that RecyclerView creates its rows, and row and
 * press build on it.
 */
package com.zenlerix.playmusic;

import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.zenlerix.playmusic.childfragment.ChildFragmentRingtone;
import com.zenlerix.playmusic.dbhandler.FavoritePlayTableHelper;
import com.zenlerix.playmusic.dbhandler.PlaylistFolderPlayTableHelper;
import com.zenlerix.playmusic.host.Host;
import com.zenlerix.playmusic.manager.MediaController;
import com.zenlerix.playmusic.manager.MusicPreferance;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs each test on a fresh host: the media-library stand-in, an accelerometer, and the app's
 * singletons and shared lists cleared (Robolectric keeps static fields from test to test).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    /**
     * The Robolectric application of the current test, set again before each test.
     */
    protected Application app;

    @Before
    public void setUpHost() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // These fields are set by name through reflection. If one is renamed, setStatic throws
        // NoSuchFieldException and every test fails in setup.
        setStatic(PlaylistFolderPlayTableHelper.class, "mInstance", null);
        setStatic(PlaylistFolderPlayTableHelper.class, "dbHelper", null);
        setStatic(FavoritePlayTableHelper.class, "mInstance", null);
        setStatic(MediaController.class, "Instance", null);
        MediaController.mEqualizer = null;
        MediaController.lastMp3PlayParcelable = null;
        MediaController.lastRingtonePlayParcelable = null;
        // Public statics are reset directly; loadSettings then reads this test's preferences.
        MusicPreferance.ActiveFragment = "";
        MusicPreferance.FevoriteFragment = "";
        MusicPreferance.playingFolderDetail = null;
        MusicPreferance.isMusicRefresh = false;
        MusicPreferance.isRingtoneRefresh = false;
        MusicPreferance.loadSettings(app);
        Host.install();
    }

    /**
     * The target passed is null, which works only for static fields.
     */
    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /** Adds a song under the storage root, e.g. song("Music/a.mp3", "A", 200000). */
    protected static String song(String path, String title, int durationMs) throws Exception {
        // The path is relative to Host.storage(). Artist and album are fixed, and the date is the
        // current time in seconds.
        String full = new File(Host.storage(), path).getPath();
        Host.addSong(full, title, "Artist", "Album", durationMs, 1000000, System.currentTimeMillis() / 1000);
        return full;
    }

    protected static Home startHome() {
        // setup() runs create, start, resume and visible, and idle then runs the work those steps
        // posted.
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        idle();
        return home;
    }

    protected static void idle() {
        // Runs every task already due on the main looper without moving the clock forward.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static Fragment shown(Home home) {
        // Gives the fragment in the R.id.fragment container, which is the screen the drawer
        // currently shows.
        return home.getSupportFragmentManager().findFragmentById(R.id.fragment);
    }

    /** The texts of a list's rows, each row's texts joined by "|". */
    protected static List<String> rows(RecyclerView list) {
        // A RecyclerView has no child views until it is measured and laid out. At 4000 px tall,
        // every row the tests add fits, counted from the first visible row.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(texts(list.getChildAt(i)));
        }
        return rows;
    }

    protected static String texts(View view) {
        // A TextView gives its text even when it is hidden; only groups check visibility.
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder joined = new StringBuilder();
        if (view instanceof ViewGroup && view.getVisibility() == View.VISIBLE) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String text = texts(((ViewGroup) view).getChildAt(i));
                // Empty texts are dropped so blank views add no extra separators; a title "A" and
                // an artist "Artist" give "A|Artist".
                if (text.length() > 0) {
                    joined.append(joined.length() > 0 ? "|" : "").append(text);
                }
            }
        }
        return joined.toString();
    }

    /** Taps a drawer row and gives the screen it shows. */
    protected static Fragment drawer(Home home, int row) {
        ((ListView) home.findViewById(R.id.drawer_list)).performItemClick(null, row, row);
        idle();
        return shown(home);
    }

    /** Selects the MP3 (0) or Ringtone (1) tab and gives its page. */
    protected static Fragment tab(Home home, int position) {
        // The page is picked among the shown screen's child fragments: position 1 needs a
        // ChildFragmentRingtone, and position 0 needs any other child that handles refresh.
        TabLayout tabs = (TabLayout) home.findViewById(R.id.tabs);
        tabs.getTabAt(position).select();
        idle();
        for (Fragment page : shown(home).getChildFragmentManager().getFragments()) {
            if (page instanceof SwipeRefreshLayout.OnRefreshListener && (page instanceof ChildFragmentRingtone) == (position == 1)) {
                return page;
            }
        }
        throw new AssertionError("no tab " + position);
    }

    protected static RecyclerView list(Fragment fragment) {
        return (RecyclerView) fragment.getView().findViewById(R.id.recyclerview_list);
    }

    /** A finger on the row: down, held for holdMs (past the long-press timeout for a long press), up. */
    protected static void press(RecyclerView list, int position, long holdMs) {
        View v = row(list, position);
        // The touch lands a quarter of the way in from the row's left edge, at its vertical
        // middle.
        float x = v.getLeft() + v.getWidth() / 4f, y = v.getTop() + v.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // idleFor moves the clock forward by holdMs, so a hold longer than the long-press timeout
        // fires the long click before the finger lifts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(holdMs));
        list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        // A further second lets whatever the finger-up posted, such as a click or a dialog, run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** The row at position, laid out. */
    protected static View row(RecyclerView list, int position) {
        // rows lays the list out first, so the holder at position exists.
        rows(list);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
