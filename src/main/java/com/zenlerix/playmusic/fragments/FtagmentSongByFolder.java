package com.zenlerix.playmusic.fragments;

import android.content.Context;

import com.zenlerix.playmusic.manager.MusicPreferance;
import com.zenlerix.playmusic.models.FolderDetail;
import com.zenlerix.playmusic.models.SongDetail;
import com.zenlerix.playmusic.phonemidea.PhoneMediaControl;
import com.zenlerix.playmusic.recyclerviewutils.SongListAdapter;

import java.util.ArrayList;

/**
 * The songs of one folder. Playing one marks the folder (and its "mp3" or "ringtone" list) as
 * playing. Folder and type are fields, not arguments, because callers set arguments afterwards.
 */
public class FtagmentSongByFolder extends FragmentSongList {
    private FolderDetail folder;
    private String type;

    /**
     * Folder and type live only in fields, so a fragment recreated by the system has neither.
     */
    public static FtagmentSongByFolder newInstance(String first, FolderDetail folder, String type, Context context) {
        FtagmentSongByFolder fragment = new FtagmentSongByFolder();
        fragment.folder = folder;
        fragment.type = type;
        return fragment;
    }

    @Override
    protected void loadSongs() {
        // Without a folder, for example after recreation, the list stays empty.
        if (folder == null) {
            return;
        }
        getActivity().setTitle(folder.getTitle());
        loadFromMediaLibrary(-1, PhoneMediaControl.SonLoadFor.SongSByFolder, folder.getPath());
    }

    /** Only the songs the folder's tab counts: a checked format, and longer ("mp3") or shorter than the ringtone duration. */
    @Override
    protected void showSongs(ArrayList<SongDetail> list) {
        ArrayList<SongDetail> kept = new ArrayList<>();
        for (SongDetail song : list) {
            // Duration is in ms and the setting in seconds. With duration 30, "mp3" keeps songs
            // over 30000 ms, any other type keeps songs under it, and exactly 30000 is in neither
            // list.
            int ms = Integer.parseInt(song.getDuration());
            if (MusicPreferance.fileextensionlist.contains(song.getExtension()) && ("mp3".equals(type) ? ms > MusicPreferance.duration * 1000 : ms < MusicPreferance.duration * 1000)) {
                kept.add(song);
            }
        }
        super.showSongs(kept);
    }

    @Override
    protected SongListAdapter createAdapter(ArrayList<SongDetail> songs) {
        return new SongListAdapter(getActivity(), songs) {
            @Override
            protected void onSongPlay(SongDetail song) {
                MusicPreferance.ActiveFragment = type;
                // Records which folder and list the playing song came from.
                MusicPreferance.playingFolderDetail = folder;
            }
        };
    }
}
