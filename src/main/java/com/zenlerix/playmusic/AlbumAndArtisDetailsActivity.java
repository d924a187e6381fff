/*
 * Lists the songs that PhoneMediaControl loads for the extras passed in. onCreate applies the
 * stored theme before the activity is created, then titles the toolbar and header from "albumname"
 * and "title_one". It registers a listener that copies each loaded list into the songs list shared
 * with the adapter, and only then starts the load. Because of that order, the listener is in place
 * before any result can be delivered. "tagfor" picks a SonLoadFor value by its position, and "id"
 * and "comaid" are passed through unchanged.
 */
package com.zenlerix.playmusic;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.zenlerix.playmusic.models.SongDetail;
import com.zenlerix.playmusic.phonemidea.MYPlayerUtility;
import com.zenlerix.playmusic.phonemidea.PhoneMediaControl;
import com.zenlerix.playmusic.recyclerviewutils.SongListAdapter;

import java.util.ArrayList;

/**
 * The songs of an album (every album id in "comaid"), opened from the Album tab. Tapping a song
 * plays it.
 */
public class AlbumAndArtisDetailsActivity extends ActionBarActivity {
    /**
     * The adapter holds this same list object, so results are copied into it in place rather than
     * replacing it.
     */
    private final ArrayList<SongDetail> songs = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme must be set before super.onCreate and setContentView so the inflated views use
        // it; 5 is the index read when none is stored.
        MYPlayerUtility.settingTheme(this, getSharedPreferences("VALUES", Context.MODE_PRIVATE).getInt("THEME", 5));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album_details);

        Bundle extras = getIntent().getExtras();
        // A missing bundle becomes an empty one so every lookup below falls back to its default.
        // For example, "tagfor" then reads 0 and picks the first SonLoadFor constant.
        if (extras == null) {
            extras = new Bundle();
        }
        String albumName = extras.getString("albumname", "");

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar ab = getSupportActionBar();
        ab.setTitle(albumName);
        ab.setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ((TextView) findViewById(R.id.txtAlbumName)).setText(albumName);
        ((TextView) findViewById(R.id.txtAlbumArtist)).setText(extras.getString("title_one", ""));

        final SongListAdapter adapter = new SongListAdapter(this, songs);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerview_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        PhoneMediaControl.setPhonemediacontrolinterface(new PhoneMediaControl.PhoneMediaControlINterface() {
            @Override
            public void loadSongsComplete(ArrayList<SongDetail> songsList) {
                // Clearing first makes each result replace the previous one; a null list leaves
                // the screen empty.
                songs.clear();
                if (songsList != null) {
                    songs.addAll(songsList);
                }
                adapter.notifyDataSetChanged();
            }
        });
        // The long extra is cast to an index into the enum's declared order, so a "tagfor" of 2
        // picks the third constant; a value outside that range throws.
        PhoneMediaControl.SonLoadFor loadFor = PhoneMediaControl.SonLoadFor.values()[(int) extras.getLong("tagfor")];
        PhoneMediaControl.getInstance().loadMusicList(this, extras.getLong("id"), loadFor, extras.getString("comaid"));
    }
}
