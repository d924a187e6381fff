package com.zenlerix.playmusic.fragments;

import android.os.Bundle;

import com.zenlerix.playmusic.dbhandler.FavoritePlayTableHelper;
import com.zenlerix.playmusic.manager.MusicPreferance;
import com.zenlerix.playmusic.models.SongDetail;
import com.zenlerix.playmusic.recyclerviewutils.SongListAdapter;

import java.util.ArrayList;

/**
 * Favourite songs. Argument "Favourite": 0 the mp3 favourites, 1 the ringtone ones; without it,
 * all of them. A song whose star is cleared leaves the list.
 */
public class FragmentFevorite extends FragmentSongList {

    /** "mp3", "ringtone", or null for every type. */
    private String favouriteType() {
        Bundle bundle = getArguments();
        if (bundle == null || !bundle.containsKey("Favourite")) {
            return null;
        }
        // Any value other than 1 means "mp3".
        return bundle.getInt("Favourite") == 1 ? "ringtone" : "mp3";
    }

    @Override
    protected void loadSongs() {
        showSongs(FavoritePlayTableHelper.getInstance(getActivity()).getFavoriteSongList(favouriteType()));
    }

    @Override
    protected SongListAdapter createAdapter(ArrayList<SongDetail> songs) {
        return new SongListAdapter(getActivity(), songs) {
            @Override
            protected void onSongPlay(SongDetail song) {
                String type = favouriteType();
                MusicPreferance.ActiveFragment = "fav";
                // An empty string stands for a list of every type.
                MusicPreferance.FevoriteFragment = type == null ? "" : type;
            }

            @Override
            protected void onFavouriteChanged() {
                // Reloaded from the database so a song whose star was cleared leaves the list.
                loadSongs();
            }
        };
    }
}
