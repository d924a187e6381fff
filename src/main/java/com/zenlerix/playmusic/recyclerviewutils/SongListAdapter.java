/*
 * Binds each SongDetail of the given list to a row showing its title, its artist and a star whose
 * opacity comes from FavoritePlayTableHelper. The list is kept by reference, so changes the caller
 * makes show after a notify. Tapping a row also hands that same list to MediaController as the
 * play queue. Subclasses react through onSongPlay and onFavouriteChanged, which run after playback
 * starts or after the favourite changes.
 */
package com.zenlerix.playmusic.recyclerviewutils;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlerix.playmusic.R;
import com.zenlerix.playmusic.dbhandler.FavoritePlayTableHelper;
import com.zenlerix.playmusic.manager.MediaController;
import com.zenlerix.playmusic.manager.MusicPreferance;
import com.zenlerix.playmusic.models.SongDetail;

import java.util.ArrayList;

/**
 * One inflate_song_row per song. Tapping a row plays that song from this list; the star adds or
 * removes the song from the favourites ("mp3" or "ringtone" by its length).
 */
public class SongListAdapter extends RecyclerView.Adapter<SongListAdapter.SongViewHolder> {
    protected final Context context;
    protected final ArrayList<SongDetail> songs;

    public SongListAdapter(Context context, ArrayList<SongDetail> songs) {
        this.context = context;
        this.songs = songs;
    }

    @Override
    public SongViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.inflate_song_row, parent, false);
        return new SongViewHolder(v);
    }

    @Override
    public void onBindViewHolder(SongViewHolder holder, int position) {
        final SongDetail song = songs.get(position);
        // Favourite state is looked up on every bind, so a rebind after a change shows the new
        // opacity.
        final FavoritePlayTableHelper favorites = FavoritePlayTableHelper.getInstance(context);
        holder.txtSongTitle.setText(song.getTitle());
        holder.txtSongArtist.setText(song.getArtist());
        // A favourite is drawn at full opacity; any other song at 0.3.
        holder.imgfavourite.setAlpha(favorites.isFavorite(song) ? 1f : 0.3f);

        holder.LLsongrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The whole list goes with the song, so moving next or previous stays within what
                // this adapter shows.
                MediaController.getInstance().playAudio(context, song, songs);
                onSongPlay(song);
            }
        });
        holder.imgfavourite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (favorites.isFavorite(song)) {
                    favorites.removeSong(song);
                } else {
                    // The duration is in milliseconds and the limit in seconds, hence the times
                    // 1000. With a limit of 30, "45000" is above 30000 and becomes "mp3", while
                    // exactly "30000" becomes "ringtone".
                    String type = Integer.parseInt(song.getDuration()) > MusicPreferance.duration * 1000 ? "mp3" : "ringtone";
                    favorites.insertSong(song, type);
                }
                onFavouriteChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return songs.size();
    }

    /** Called after a tapped song started playing; lists override it to mark what is playing. */
    protected void onSongPlay(SongDetail song) {
    }

    /** Called after the star added or removed a favourite. */
    protected void onFavouriteChanged() {
        // Rebinds every row, so each star rereads its favourite state.
        notifyDataSetChanged();
    }

    /**
     * Holds the row's views, found once when the row is created, so binding does not search the
     * layout again.
     */
    public static class SongViewHolder extends RecyclerView.ViewHolder {
        TextView txtSongTitle, txtSongArtist;
        ImageView imgfavourite;
        View LLsongrow;

        public SongViewHolder(View view) {
            super(view);
            txtSongTitle = (TextView) view.findViewById(R.id.txtSongTitle);
            txtSongArtist = (TextView) view.findViewById(R.id.txtSongArtist);
            imgfavourite = (ImageView) view.findViewById(R.id.imgfavourite);
            LLsongrow = view.findViewById(R.id.LLsongrow);
        }
    }
}
