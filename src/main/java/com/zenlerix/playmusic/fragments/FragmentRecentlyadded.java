/*
 * Loads songs from the media library in RecentlyAdded mode, passing -1 as the id and an empty
 * path.
 */
package com.zenlerix.playmusic.fragments;

import com.zenlerix.playmusic.phonemidea.PhoneMediaControl;

/**
 * Every song, newest added first.
 */
public class FragmentRecentlyadded extends FragmentSongList {

    @Override
    protected void loadSongs() {
        loadFromMediaLibrary(-1, PhoneMediaControl.SonLoadFor.RecentlyAdded, "");
    }
}
