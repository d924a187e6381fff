/*
 * Fills the song list from the stored songs of the playlist named in the arguments and titles the
 * activity with that name. When a song is played, "playlist" is marked as the active source.
 */
package com.zenlerix.playmusic.fragments;

import android.os.Bundle;

import com.zenlerix.playmusic.ApplicationMYPlayer;
import com.zenlerix.playmusic.manager.MusicPreferance;
import com.zenlerix.playmusic.models.SongDetail;
import com.zenlerix.playmusic.recyclerviewutils.SongListAdapter;

import java.util.ArrayList;

/**
 * The songs of one stored playlist (arguments "playlistName" and "playlistID").
 */
public class FragmentPlaylistSongs extends FragmentSongList {

    @Override
    protected void loadSongs() {
        Bundle bundle = getArguments();
        // Without arguments nothing loads and the list stays empty.
        if (bundle == null) {
            return;
        }
        getActivity().setTitle(bundle.getString("playlistName"));
        // The helper returns the playlist's songs in the order they were added.
        showSongs(((ApplicationMYPlayer) getActivity().getApplicationContext()).DB_HELPER.getPlayListSongs(bundle.getInt("playlistID")));
    }

    @Override
    protected SongListAdapter createAdapter(ArrayList<SongDetail> songs) {
        return new SongListAdapter(getActivity(), songs) {
            @Override
            protected void onSongPlay(SongDetail song) {
                MusicPreferance.ActiveFragment = "playlist";
            }
        };
    }
}
