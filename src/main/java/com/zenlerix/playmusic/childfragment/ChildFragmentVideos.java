/*
 * Shows a grid of ten video categories, each a drawable and a label, and opens YoutubeActivity
 * with that category's web address and title when a tile is tapped. onCreateView inflates the
 * layout, initComponent finds the GridView and attaches MyAdapter, and the adapter builds each
 * tile from the parallel arrays Images, Name and link using the grid position as the shared index.
 * Those three arrays must keep the same order and length for a tile's picture, label and link to
 * match.
 */
package com.zenlerix.playmusic.childfragment;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.zenlerix.playmusic.R;
import com.zenlerix.playmusic.YoutubeActivity;
import com.zenlerix.playmusic.utility.SquareImageView;

import java.util.ArrayList;

public class ChildFragmentVideos extends Fragment {
    private static final String TAG = "ChildFragmentVideos";
    private RecyclerView recyclerView;
    String orderBy = "";
    boolean mIsUnknownArtist;
    boolean mIsUnknownAlbum;
    FloatingActionMenu menu_main;
    FloatingActionButton fabsortnewset, fabsortatoz, fabsorttrack, fabsortztoa;
    boolean floatingsharebutton = false;
    private Context context;
    private Cursor mAlbumCursor;
    private String mArtistId;
    private ArrayList<String> tempAlbumName = new ArrayList<>();
    private ArrayList<String> AlbumIdByComaSeprate = new ArrayList<>();
    /**
     * Images, Name and link are read by the same position. getCount takes its size from Images, so
     * Name and link need at least as many entries or getView and onClick throw
     * ArrayIndexOutOfBoundsException. For example, position 3 gives the cover drawable, the label
     * "Cover Songs" and the fourth link.
     */
    int[] Images = {
            R.drawable.trending,
            R.drawable.top,
            R.drawable.latest,
            R.drawable.cover,
            R.drawable.romantic,
            R.drawable.hiphop,
            R.drawable.travel,
            R.drawable.workout,
            R.drawable.dj,
            R.drawable.love
    };
    String[] Name = {"Trending",
            "Top Song",
            "Latest Song",
            "Cover Songs",
            "Romantic",
            "Hip-Hop",
            "Travel",
            "Workout",
            "DJ Songs",
            "Love Songs"};
    /**
     * Each entry becomes the "url" extra handed to YoutubeActivity for the tile at the same index.
     */
    String[] link = {
            "https://m.youtube.com/feed/trending",
            "https://m.youtube.com/results?q=Top%20Song&search_type=&uploaded=m",
            "https://m.youtube.com/results?q=Latest%20Song&search_type=&uploaded=w",
            "https://m.youtube.com/results?q=Cover%20Song&search_type=&uploaded=m",
            "https://m.youtube.com/results?q=Romantic%20Song&search_type=&uploaded=",
            "https://m.youtube.com/results?q=Hip-Hop&search_type=&uploaded=mw",
            "https://m.youtube.com/results?q=travel%20songs&search_type=&uploaded=",
            "https://m.youtube.com/playlist?list=PLnfcpZm6el8i_u-S_T4Uz-NdVs4xkPS8V",
            "https://m.youtube.com/results?q=DJ+Songs&search_type=search_playlists&uploaded=m",
            "https://m.youtube.com/results?q=love%20songs&search_type=&uploaded=m"};
    GridView gridHome1;

    public ChildFragmentVideos() {
    }

    /**
     * The position argument is never stored. The context is kept by the new instance.
     */
    public static ChildFragmentVideos newInstance(int position, Context mContext) {
        ChildFragmentVideos f = new ChildFragmentVideos();
        f.context = mContext;
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout must contain the grid_home id, because initComponent looks it up right after
        // inflation.
        View rootView = inflater.inflate(R.layout.fragmentchild_videos, null);
        initComponent(rootView);
        return rootView;
    }

    private void initComponent(View view) {
        gridHome1 = (GridView) view.findViewById(R.id.grid_home);
        // The adapter is given the hosting activity as its context rather than the context field
        // set in newInstance; getActivity is attached while the view is being created.
        gridHome1.setAdapter(new MyAdapter(getActivity()));
    }

    /**
     * A non-static inner class, so it can read the fragment's arrays and call its getActivity and
     * startActivity.
     */
    public class MyAdapter extends BaseAdapter {
        private Context context;

        public MyAdapter(Context c) {
            context = c;
        }

        @Override
        public int getCount() {
            return Images.length;
        }

        @Override
        public Object getItem(int i) {
            // The position itself is returned as the item, since no separate data objects back the
            // grid.
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            // A new tile view is inflated on every call; the recycled view argument is not used.
            LayoutInflater lf = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View gridViewAndroid = lf.inflate(R.layout.inflate_grid_item2, null);
            TextView text_grid = (TextView) gridViewAndroid.findViewById(R.id.line1);
            SquareImageView image_grid = (SquareImageView) gridViewAndroid.findViewById(R.id.icon);
            text_grid.setText(Name[i]);
            image_grid.setImageResource(Images[i]);
            CardView ll_linerview = (CardView) gridViewAndroid.findViewById(R.id.llView);
            // Clicks are taken on the card inside each tile rather than through the grid. Because
            // i is final, each listener keeps the position it was built for.
            ll_linerview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Log.e(TAG, "Name..." + Name[i]);
                    // The "url" and "title" keys are the names under which YoutubeActivity
                    // receives the link and label.
                    Intent intent = new Intent(getActivity(), YoutubeActivity.class);
                    intent.putExtra("url", link[i]);
                    intent.putExtra("title", Name[i]);
                    startActivity(intent);
                }
            });

            return gridViewAndroid;
        }

        @Override
        public boolean isEnabled(int i) {
            // Every tile reports itself enabled, so any position can be clicked.
            return true;
        }
    }
}
