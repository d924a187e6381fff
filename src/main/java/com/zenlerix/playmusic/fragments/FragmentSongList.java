package com.zenlerix.playmusic.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenlerix.playmusic.R;
import com.zenlerix.playmusic.models.SongDetail;
import com.zenlerix.playmusic.phonemidea.PhoneMediaControl;
import com.zenlerix.playmusic.recyclerviewutils.SongListAdapter;

import java.util.ArrayList;

/**
 * A list of songs. Used as is, it shows the songs whose title matches the "query" argument
 * (Home's search); the other song lists extend it and override loadSongs.
 */
public class FragmentSongList extends Fragment {
    /**
     * The adapter is given this same object; showSongs refills it in place.
     */
    protected ArrayList<SongDetail> songs = new ArrayList<>();
    protected SongListAdapter adapter;
    private String query;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_song_list, container, false);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = createAdapter(songs);
        recyclerView.setAdapter(adapter);
        // Called after the adapter is set because the result can arrive before loadSongs returns.
        loadSongs();
        return view;
    }

    protected SongListAdapter createAdapter(ArrayList<SongDetail> songs) {
        return new SongListAdapter(getActivity(), songs);
    }

    /** The search list: songs whose title holds the query. */
    protected void loadSongs() {
        // The argument is read only when no query is set, so a value from reload wins.
        if (query == null && getArguments() != null) {
            query = getArguments().getString("query");
        }
        loadFromMediaLibrary(-1, PhoneMediaControl.SonLoadFor.Search, query == null ? "" : query);
    }

    /** Searches again for query; the argument is updated too so it outlives this instance. */
    public void reload(String query) {
        this.query = query;
        if (getArguments() != null) {
            getArguments().putString("query", query);
        }
        // Before the view exists, only the query is stored; onCreateView loads it.
        if (adapter != null) {
            loadSongs();
        }
    }

    /** Loads from the media library; PhoneMediaControl calls back before returning. */
    protected void loadFromMediaLibrary(long id, PhoneMediaControl.SonLoadFor loadFor, String path) {
        // One static listener, so results go to whichever list loaded last.
        PhoneMediaControl.setPhonemediacontrolinterface(new PhoneMediaControl.PhoneMediaControlINterface() {
            @Override
            public void loadSongsComplete(ArrayList<SongDetail> songsList) {
                showSongs(songsList);
            }
        });
        PhoneMediaControl.getInstance().loadMusicList(getActivity(), id, loadFor, path);
    }

    protected void showSongs(ArrayList<SongDetail> list) {
        // The list may already be songs itself, and clearing it first would empty both.
        if (list != songs) {
            songs.clear();
            if (list != null) {
                songs.addAll(list);
            }
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
