/*
 * Hosts the main screen: a toolbar with search, a navigation drawer of four rows, and the
 * R.id.fragment container that shows one screen at a time. The drawer row chosen is saved as
 * "FRAGMENT" in the "VALUES" preferences. showFragment maps that index to a fragment, and the
 * drawer adapter reads it on every row bind to highlight the current row. Search either replaces
 * the container with a FragmentSongList or reloads the one shown. Back first closes the drawer,
 * then returns from a song list to the saved screen, and only then leaves the activity.
 */
package com.zenlerix.playmusic;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zenlerix.playmusic.fragments.FragmentAllFolders;
import com.zenlerix.playmusic.fragments.FragmentEqualizer;
import com.zenlerix.playmusic.fragments.FragmentPlaylistFolder;
import com.zenlerix.playmusic.fragments.FragmentSettings;
import com.zenlerix.playmusic.fragments.FragmentSongList;
import com.zenlerix.playmusic.manager.MusicPreferance;
import com.zenlerix.playmusic.phonemidea.MYPlayerUtility;

/**
 * Launcher screen: toolbar, navigation drawer and the container R.id.fragment that shows the
 * library, playlists, equalizer or settings. The drawer row shown is stored as "FRAGMENT".
 */
public class Home extends ActionBarActivity {
    /** True while the drawer is open; FragmentSettings and FragmentEqualizer read it on back. */
    public static boolean isExpand;
    /** Set before any fragment is made: FragmentPlaylistFolder reads it in a field initializer. */
    public static DrawerLayout mDrawerLayout;

    /**
     * Row order is the index saved as "FRAGMENT" and switched on in showFragment: 0 library, 1
     * playlists, 2 equalizer, 3 settings.
     */
    private static final String[] DRAWER_ITEMS = {"Library", "Playlists", "Equalizer", "Settings"};
    private SharedPreferences sharedPreferences;
    /**
     * Resolved from the theme after it has been applied, so the highlighted row matches the chosen
     * theme.
     */
    private int colorPrimary;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        sharedPreferences = getSharedPreferences("VALUES", Context.MODE_PRIVATE);
        // The theme goes on before super.onCreate so the layout and the colorPrimary resolved
        // below both come from it.
        MYPlayerUtility.settingTheme(Home.this, sharedPreferences.getInt("THEME", 5));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Reset here because the field is static and may still hold the value left by an earlier
        // instance.
        isExpand = false;

        ActionBarDrawerToggle drawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, toolbar,
                R.string.app_name, R.string.app_name) {
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                isExpand = true;
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                isExpand = false;
            }
        };
        mDrawerLayout.addDrawerListener(drawerToggle);
        // Synced after the listener is attached so the toolbar icon matches the drawer's current
        // state.
        drawerToggle.syncState();

        TypedValue typedValue = new TypedValue();
        getTheme().resolveAttribute(R.attr.colorPrimary, typedValue, true);
        colorPrimary = typedValue.data;

        ListView drawerList = (ListView) findViewById(R.id.drawer_list);
        // Kept in a static field of MusicPreferance; the click listener below refreshes the list
        // through that same field.
        MusicPreferance.adapterDrawer = new BaseAdapter() {
            @Override
            public int getCount() {
                return DRAWER_ITEMS.length;
            }

            @Override
            public Object getItem(int position) {
                return DRAWER_ITEMS[position];
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A recycled row is reused as is, so both colours are set on every bind; otherwise
                // a reused row could keep an old highlight.
                TextView row = (TextView) (convertView != null ? convertView
                        : getLayoutInflater().inflate(android.R.layout.simple_list_item_1, parent, false));
                row.setText(DRAWER_ITEMS[position]);
                // The preference is read on each bind rather than cached. After a click saves a
                // new index, notifyDataSetChanged is therefore enough to move the highlight.
                boolean selected = position == sharedPreferences.getInt("FRAGMENT", 0);
                row.setBackgroundColor(selected ? colorPrimary : Color.TRANSPARENT);
                row.setTextColor(selected ? Color.WHITE : Color.DKGRAY);
                return row;
            }
        };
        drawerList.setAdapter(MusicPreferance.adapterDrawer);
        drawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Saved before the list is refreshed because getView reads this value; apply
                // updates the in-memory value at once, so the refresh already sees the new row.
                sharedPreferences.edit().putInt("FRAGMENT", position).apply();
                showFragment(position);
                MusicPreferance.adapterDrawer.notifyDataSetChanged();
                mDrawerLayout.closeDrawer(GravityCompat.START);
            }
        });

        // On recreation the fragment manager restores the shown fragment itself, so only a fresh
        // start builds one here.
        if (savedInstanceState == null) {
            showFragment(sharedPreferences.getInt("FRAGMENT", 0));
        }
    }

    public void showFragment(int position) {
        Fragment fragment;
        switch (position) {
            case 1:
                fragment = new FragmentPlaylistFolder();
                break;
            case 2:
                fragment = new FragmentEqualizer();
                break;
            case 3:
                fragment = new FragmentSettings();
                break;
            // Covers 0 and any other index, such as -1 or 7, so an unexpected saved value still
            // shows the library.
            default:
                fragment = new FragmentAllFolders();
                break;
        }
        // A folder, favourite or playlist list titles the screen with its name; these screens
        // carry the app's name again.
        setTitle(R.string.app_name);
        // replace drops whatever the container held, including a search list.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment, fragment).commit();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_home, menu);
        // The listener is set only when the menu item actually has an action view.
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(menu.findItem(R.id.menu_search));
        if (searchView != null) {
            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String query) {
                    search(query);
                    return true;
                }

                @Override
                public boolean onQueryTextChange(String newText) {
                    // Searching on every change updates the list as the user types; submit runs
                    // the same search.
                    search(newText);
                    return true;
                }
            });
        }
        return true;
    }

    /** Shows the songs whose title matches text, reusing the search list when it is on screen. */
    private void search(String text) {
        // Blank or whitespace-only text is ignored, so clearing the box leaves the last results on
        // screen.
        if (text == null || text.trim().length() == 0) {
            return;
        }
        Fragment current = getSupportFragmentManager().findFragmentById(R.id.fragment);
        // An exact class match, not instanceof. Subclasses such as FragmentPlaylistSongs are
        // therefore replaced by a new search list rather than reloaded as searches.
        if (current != null && current.getClass() == FragmentSongList.class) {
            ((FragmentSongList) current).reload(text);
            return;
        }
        FragmentSongList fragmentSongList = new FragmentSongList();
        Bundle bundle = new Bundle();
        bundle.putString("query", text);
        fragmentSongList.setArguments(bundle);
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment, fragmentSongList).commit();
        // Run now so the next keystroke finds this list and reloads it instead of adding another.
        getSupportFragmentManager().executePendingTransactions();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_equalizer) {
            startActivity(new Intent(Home.this, EquilizerActivity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Checked first so back closes an open drawer without touching the screen beneath it.
        if (mDrawerLayout != null && mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
            mDrawerLayout.closeDrawer(GravityCompat.START);
        } else if (getSupportFragmentManager().findFragmentById(R.id.fragment) instanceof FragmentSongList) {
            // A song list opened from a screen goes back to that screen.
            showFragment(sharedPreferences.getInt("FRAGMENT", 0));
        } else {
            // Reached only when no drawer is open and the container holds no FragmentSongList or
            // subclass of it.
            super.onBackPressed();
        }
    }
}
