/*
 * Starts Home on the Host listing and checks the first screen: a drawer with four rows, the
 * folders screen, the four library tabs in order, and the MP3 page's folder rows.
 */
package com.zenlerix.playmusic;

import android.support.design.widget.TabLayout;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;

import com.zenlerix.playmusic.fragments.FragmentAllFolders;
import com.zenlerix.playmusic.host.Host;

import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class HomeTest extends AppTestCase {

    @Test
    public void startShowsDrawerAndLibraryTabsWithFolders() throws Exception {
        // The listing is loaded before Home starts so that the first load sees it; the expected
        // Download (2) and Music (4) rows come from it.
        Host.loadListing();
        Home home = startHome();

        assertTrue(Home.mDrawerLayout instanceof DrawerLayout);
        assertEquals(4, ((ListView) home.findViewById(R.id.drawer_list)).getAdapter().getCount());
        assertTrue(shown(home) instanceof FragmentAllFolders);
        TabLayout tabs = (TabLayout) home.findViewById(R.id.tabs);
        String[] titles = new String[tabs.getTabCount()];
        for (int i = 0; i < titles.length; i++) {
            titles[i] = tabs.getTabAt(i).getText().toString();
        }
        assertEquals(Arrays.asList("MP3", "Ringtone", "Album", "Videos"), Arrays.asList(titles));
        // The MP3 page is the first child fragment of the folders screen.
        RecyclerView mp3 = (RecyclerView) shown(home).getChildFragmentManager().getFragments().get(0).getView().findViewById(R.id.recyclerview_list);
        assertEquals(Arrays.asList("Download|2 Songs", "Music|4 Songs"), rows(mp3));
    }
}
