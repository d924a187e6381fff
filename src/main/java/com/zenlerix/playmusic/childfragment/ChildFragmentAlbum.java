/*
 * Lists the device's music albums in a three-column grid and opens an album's detail screen when a
 * cell is tapped. Loading is asynchronous: populateData builds an AlbumRecyclerAdapter, whose
 * QueryHandler runs a MediaStore album query sorted by the shared orderBy field, turns the rows
 * into GSAlbum objects, merges albums that share a name and refreshes the grid. The floating sort
 * buttons only change orderBy and call populateData again, so each sort is a fresh query into a
 * fresh adapter. The merge fills three fragment-level lists whose indexes line up with the
 * adapter's list, and the click handler relies on that alignment to pass on every album id behind
 * a cell.
 */
package com.zenlerix.playmusic.childfragment;

import android.app.Activity;
import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AlphabetIndexer;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.zenlerix.playmusic.AlbumAndArtisDetailsActivity;
import com.zenlerix.playmusic.R;
import com.zenlerix.playmusic.phonemidea.MYPlayerUtility;
import com.zenlerix.playmusic.phonemidea.MusicAlphabetIndexer;
import com.zenlerix.playmusic.phonemidea.PhoneMediaControl;
import com.zenlerix.playmusic.utility.LogWriter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class ChildFragmentAlbum extends Fragment {
    private static final String TAG = "ChildFragmentAlbum";
    private Context context;
    boolean mIsUnknownArtist;
    boolean mIsUnknownAlbum;

    FloatingActionMenu menu_main;
    FloatingActionButton fabsortnewset, fabsortztoa, fabsortatoz, fabsorttrack;
    private AlbumRecyclerAdapter mAdapter;
    /**
     * Tracks whether the menu's toggling click listener last showed the sort buttons; each click
     * on the menu flips it.
     */
    boolean floatingsharebutton = false;
    private String mArtistId;
    private Cursor mAlbumCursor;

    private RecyclerView recyclerView;

    /**
     * The system recreates fragments through this public no-argument constructor, so it has to
     * stay; newInstance sets the context afterwards.
     */
    public ChildFragmentAlbum() {

    }

    /**
     * The context is kept by this instance, and onCreateView sets it again for a page that the
     * system recreates without newInstance. onClick and setAnimation use it, so it has to be an
     * Activity.
     */
    public static ChildFragmentAlbum newInstance(int position, Context mContext) {
        ChildFragmentAlbum f = new ChildFragmentAlbum();
        f.context = mContext;

        return f;
    }


    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent; the fragment framework attaches the returned view itself.
        View v = inflater.inflate(R.layout.fragmentchild_album, null);
        context = getActivity();
        setupView(v, savedInstanceState);
        return v;
    }

    private void setupView(View v, Bundle icicle) {

        recyclerView = (RecyclerView) v.findViewById(R.id.recyclerview_grid);
        // Three cells per row, and each cell is one merged album.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        // The first query starts here while orderBy still holds its empty initial value, so the
        // ALBUM_KEY assigned next only applies to later queries, such as one started by
        // mReScanHandler.
        populateData();
        orderBy = MediaStore.Audio.Albums.ALBUM_KEY;

        fabsortnewset = (FloatingActionButton) v.findViewById(R.id.fabsortnewset);
        fabsortztoa = (FloatingActionButton) v.findViewById(R.id.fabsortztoa);
        fabsortatoz = (FloatingActionButton) v.findViewById(R.id.fabsortatoz);
        fabsorttrack = (FloatingActionButton) v.findViewById(R.id.fabsorttrack);
        menu_main = (FloatingActionMenu) v.findViewById(R.id.menu_main);

        menu_main.setClosedOnTouchOutside(true);

        menu_main.setClosedOnTouchOutside(true);

        // Opening the menu shows the four sort buttons and swaps the menu's click listener for one
        // that reloads the grid, closes the menu and makes it unclickable; closing hides the
        // buttons. Because this replaces the toggling listener set below, that listener only
        // handles clicks until the menu is first opened.
        menu_main.setOnMenuToggleListener(new FloatingActionMenu.OnMenuToggleListener() {
            @Override
            public void onMenuToggle(boolean opened) {
                if (opened) {
                    fabsortnewset.setVisibility(fabsortnewset.VISIBLE);
                    fabsortztoa.setVisibility(fabsortztoa.VISIBLE);
                    fabsortatoz.setVisibility(fabsortatoz.VISIBLE);
                    // fabsortatoz.VISIBLE is the static View constant, so it works the same as
                    // View.VISIBLE for fabsorttrack.
                    fabsorttrack.setVisibility(fabsortatoz.VISIBLE);
                    menu_main.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            populateData();
                            menu_main.close(true);
                            menu_main.setClickable(false);
                        }
                    });
                } else {
                    fabsortnewset.setVisibility(fabsortnewset.GONE);
                    fabsortztoa.setVisibility(fabsortztoa.GONE);
                    fabsortatoz.setVisibility(fabsortatoz.GONE);
                    fabsorttrack.setVisibility(fabsortatoz.GONE);
                }
            }
        });
        // Each click flips floatingsharebutton: false to true shows all four sort buttons, true to
        // false hides them.
        menu_main.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {


                if (floatingsharebutton == true) {
                    floatingsharebutton = false;
                    fabsortnewset.setVisibility(fabsortnewset.GONE);
                    fabsortztoa.setVisibility(fabsortztoa.GONE);
                    fabsortatoz.setVisibility(fabsortatoz.GONE);
                    fabsorttrack.setVisibility(fabsortatoz.GONE);
                } else {
                    floatingsharebutton = true;
                    fabsortnewset.setVisibility(fabsortnewset.VISIBLE);
                    fabsortztoa.setVisibility(fabsortztoa.VISIBLE);
                    fabsortatoz.setVisibility(fabsortatoz.VISIBLE);
                    fabsorttrack.setVisibility(fabsortatoz.VISIBLE);
                }
                // The buttons are shown again only while the toggle above shows them.
                if (floatingsharebutton) {
                    fabsortnewset.setVisibility(fabsortnewset.VISIBLE);
                    fabsortztoa.setVisibility(fabsortztoa.VISIBLE);
                    fabsortatoz.setVisibility(fabsortatoz.VISIBLE);
                    fabsorttrack.setVisibility(fabsortatoz.VISIBLE);
                }
            }
        });
        // Each sort button closes the menu first, stores its ORDER BY clause in orderBy and
        // reloads through populateData, which starts a new query with that order. This one uses
        // the provider's default album sort order.
        fabsortnewset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                menu_main.close(true);
                orderBy = MediaStore.Audio.Albums.DEFAULT_SORT_ORDER;
                populateData();
            }
        });

        fabsortztoa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                menu_main.close(true);
                // Album title descending, Z to A.
                orderBy = MediaStore.Audio.Albums.ALBUM + " DESC";
                populateData();
            }
        });

        fabsortatoz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                menu_main.close(true);
                // Album title ascending, A to Z.
                orderBy = MediaStore.Audio.Albums.ALBUM + " ASC";
                populateData();
            }
        });

        fabsorttrack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                menu_main.close(true);
                // Number of songs with no direction given, which SQL sorts ascending, so albums
                // with the fewest songs come first.
                orderBy = MediaStore.Audio.Albums.NUMBER_OF_SONGS;
                populateData();
            }
        });
    }

    /**
     * Moves the grid back to the first cell without reloading; recyclerView must already have been
     * set by onCreateView.
     */
    public void resetView() {
        recyclerView.scrollToPosition(0);
    }

    /**
     * Any message, whatever its what value, requeries albums through the current adapter's handler
     * with the current orderBy; with no adapter yet it does nothing.
     */
    private Handler mReScanHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (mAdapter != null) {
                getAlbumCursor(mAdapter.getQueryHandler(), null);
            }
        }
    };
    /**
     * ORDER BY clause for every album query; the sort buttons overwrite it and getAlbumCursor
     * reads it at the moment a query starts.
     */
    String orderBy = "";

    /**
     * Reuses an adapter the activity hands back from getLastNonConfigurationInstance without
     * querying again; otherwise it creates an empty adapter, attaches it and starts an async query
     * whose result fills it. Attaching before the query lets the grid show the rows as soon as
     * notifyDataSetChanged runs.
     */
    private void populateData() {
        mAdapter = (AlbumRecyclerAdapter) getActivity().getLastNonConfigurationInstance();
        if (mAdapter == null) {
            mAdapter = new AlbumRecyclerAdapter(getActivity(), null);
            recyclerView.setAdapter(mAdapter);
            getAlbumCursor(mAdapter.getQueryHandler(), null);
        } else {
            recyclerView.setAdapter(mAdapter);
        }
    }

    public void init(Cursor newCursor) {
        if (mAdapter == null) {
        }
    }

    /**
     * Requests album id, artist, title and art path from external storage. With a handler the
     * query runs asynchronously with token 0 and a null cookie, its cursor goes to
     * QueryHandler.onQueryComplete and this returns null; without one it queries synchronously
     * through MYPlayerUtility and returns that cursor. A non-empty filter is URI-encoded into a
     * "filter" query parameter; every call shown passes null.
     */
    private Cursor getAlbumCursor(AsyncQueryHandler async, String filter) {
        String[] cols = new String[]{
                MediaStore.Audio.Albums._ID, MediaStore.Audio.Albums.ARTIST,
                MediaStore.Audio.Albums.ALBUM, MediaStore.Audio.Albums.ALBUM_ART
        };
        Cursor ret = null;
        Uri uri = MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI;

        if (!TextUtils.isEmpty(filter)) {
            uri = uri.buildUpon().appendQueryParameter("filter", Uri.encode(filter))
                    .build();
        }
        if (async != null) {
            async.startQuery(0, null, uri, cols, null, null, orderBy);
        } else {
            ret = MYPlayerUtility.query(getActivity(), uri, cols, null, null,
                    orderBy);
        }
        return ret;
    }

    /**
     * Parallel lists rebuilt on each query completion: at index i, tempAlbumName holds a distinct
     * album name, AlbumIdByComaSeprate the comma-joined ids of all albums with that name, and
     * finalAlbumList the first album seen with it.
     */
    private ArrayList<String> tempAlbumName = new ArrayList<>();
    private ArrayList<String> AlbumIdByComaSeprate = new ArrayList<>();
    private ArrayList<GSAlbum> finalAlbumList = new ArrayList<>();

    /**
     * Copies each row into a GSAlbum holding id, album title and artist, with an empty song count.
     * A null or empty cursor gives an empty list; an exception is logged and the rows read so far
     * are returned.
     */
    private ArrayList<GSAlbum> getSongsFromCursor(Cursor cursor) {

        ArrayList<GSAlbum> generassongsList = new ArrayList<>();

        if (cursor != null) {

            try {
                if (cursor.getCount() >= 1) {

                    int iId = cursor.getColumnIndex(MediaStore.Audio.AudioColumns._ID);
                    int iArtist = cursor.getColumnIndex(MediaStore.Audio.AudioColumns.ARTIST);
                    int iAlbumID = cursor.getColumnIndex(MediaStore.Audio.AudioColumns.ALBUM_ID);
                    int iTitle = cursor.getColumnIndex(MediaStore.Audio.AudioColumns.TITLE);
                    int iData = cursor.getColumnIndex(MediaStore.Audio.AudioColumns.DATA);
                    int iName = cursor.getColumnIndex(MediaStore.Audio.AudioColumns.DISPLAY_NAME);
                    int iduration = cursor.getColumnIndex(MediaStore.Audio.AudioColumns.DURATION);
                    int iSize = cursor.getColumnIndex(MediaStore.Audio.AudioColumns.SIZE);
                    // These two use getColumnIndexOrThrow, so a cursor without album or artist
                    // columns throws here and lands in the catch below.
                    int mAlbumIdx = cursor.getColumnIndexOrThrow(MediaStore.Audio.AlbumColumns.ALBUM);

                    int mArtistIdx = cursor
                            .getColumnIndexOrThrow(MediaStore.Audio.AlbumColumns.ARTIST);


                    // A newly delivered cursor sits before its first row, so moveToNext visits
                    // every row starting with the first.
                    while (cursor.moveToNext()) {

                        final String albumName = cursor.getString(mAlbumIdx);
                        final String artistName = cursor.getString(mArtistIdx);
                        // Column 0 is _ID because getAlbumCursor lists it first in its projection.
                        GSAlbum gsAlbum = new GSAlbum(cursor.getLong(0), albumName, artistName, "");
                        generassongsList.add(gsAlbum);
                    }
                }
            } catch (Exception e) {

                Log.e(TAG, " songcount1 Exception...." + e);
                e.printStackTrace();
            }
        }
        return generassongsList;
    }

    /**
     * Holder for one album row; displayname is the album title, and the merge in onQueryComplete
     * compares it.
     */
    class GSAlbum {

        private long id;
        private String displayname;
        private String artistname;

        public String getTotalsongs() {
            return totalsongs;
        }

        public void setTotalsongs(String totalsongs) {
            this.totalsongs = totalsongs;
        }

        private String totalsongs;

        public GSAlbum(long id, String displayname, String artistname, String totalsongs) {
            this.id = id;
            this.displayname = displayname;
            this.artistname = artistname;
            this.totalsongs = totalsongs;
        }

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public String getDisplayname() {
            return displayname;
        }

        public void setDisplayname(String displayname) {
            this.displayname = displayname;
        }

        public String getArtistname() {
            return artistname;
        }

        public void setArtistname(String artistname) {
            this.artistname = artistname;
        }
    }


    /**
     * Inner class, so it reads the fragment's context and the shared merge lists directly;
     * albumArrayList starts empty and only its QueryHandler fills it.
     */
    public class AlbumRecyclerAdapter extends RecyclerView.Adapter<AlbumRecyclerAdapter.ViewHolder> {
        private final String mUnknownAlbum;
        private final String mUnknownArtist;
        private AsyncQueryHandler mQueryHandler;
        private final Resources mResources;
        private ArrayList<GSAlbum> albumArrayList;
        private String mConstraint = null;
        private boolean mConstraintIsValid = false;
        private int lastAnimatedPosition = -1;

        private ImageLoader imageLoader = ImageLoader.getInstance();
        private DisplayImageOptions options;

        /**
         * The image options show the default album art while loading, for an empty URI and on
         * failure, cache in memory and on disk and decode in RGB_565. With the null cursor
         * populateData passes, getColumnIndices does nothing, so mAlbumIdx and mArtistIdx stay 0
         * and mIndexer stays null.
         */
        protected AlbumRecyclerAdapter(Context context, Cursor cursor) {
            mQueryHandler = new QueryHandler(context.getContentResolver());
            mUnknownAlbum = context.getString(R.string.unknown_album_name);
            mUnknownArtist = context.getString(R.string.unknown_artist_name);
            mResources = context.getResources();
            albumArrayList = new ArrayList<>();
            options = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.mipmap.bg_default_album_art)
                    .showImageForEmptyUri(R.mipmap.bg_default_album_art)
                    .showImageOnFail(R.mipmap.bg_default_album_art)
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .considerExifParams(true)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .build();
            getColumnIndices(cursor);
        }

        public AsyncQueryHandler getQueryHandler() {
            return mQueryHandler;
        }

        /**
         * Reads the album and artist column indexes from a cursor and points the alphabet indexer
         * at it, creating the indexer on first use; a null cursor changes nothing.
         */
        private void getColumnIndices(Cursor cursor) {
            if (cursor != null) {
                mAlbumIdx = cursor.getColumnIndexOrThrow(MediaStore.Audio.AlbumColumns.ALBUM);
                mArtistIdx = cursor
                        .getColumnIndexOrThrow(MediaStore.Audio.AlbumColumns.ARTIST);
                if (mIndexer != null) {
                    mIndexer.setCursor(cursor);
                } else {
                    mIndexer = new MusicAlphabetIndexer(cursor, mAlbumIdx,
                            mResources.getString(R.string.fast_scroll_alphabet));
                }
            }
        }


        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewgroup, int position) {
            return new ViewHolder(
                    LayoutInflater.from(viewgroup.getContext()).inflate(
                            R.layout.inflate_grid_item, viewgroup, false));
        }

        /**
         * Each bind restarts the slide-in animation, so recycled cells animate again when scrolled
         * back into view. Titles and artists that are null or MediaStore.UNKNOWN_STRING show the
         * localized unknown labels instead.
         */
        @Override
        public void onBindViewHolder(ViewHolder viewHolder, final int position) {
            setAnimation(viewHolder.itemView, position);

            GSAlbum gsAlbum = albumArrayList.get(position);
            String displayname = gsAlbum.getDisplayname();
            String artistname = gsAlbum.getArtistname();

            boolean unknown = displayname == null
                    || displayname.equals(MediaStore.UNKNOWN_STRING);
            viewHolder.albumName.setText(unknown ? mUnknownAlbum : displayname);
            viewHolder.albumName.setTag(mAlbumIdx);
            unknown = artistname == null
                    || artistname.equals(MediaStore.UNKNOWN_STRING);
            viewHolder.artistName.setText(unknown ? mUnknownArtist : artistname);
            viewHolder.artistName.setTag(mArtistIdx);

            // Art is requested by album id from the media provider's albumart path; the options
            // above supply the default art when nothing loads.
            String contentURI = "content://media/external/audio/albumart/" + gsAlbum.getId();
            imageLoader.displayImage(contentURI, viewHolder.icon, options);


        }

        @Override
        public int getItemCount() {
            return albumArrayList.size();
        }


        private long getAlbumID(int position) {
            return getItemId(position);
        }

        private AlphabetIndexer mIndexer;
        private int mAlbumIdx;
        private int mArtistIdx;


        /**
         * Loads slide_in_up through the fragment's context on every call, so context must be set
         * before any cell is bound.
         */
        private void setAnimation(View viewToAnimate, int position) {

            Animation animation = AnimationUtils.loadAnimation(context, R.anim.slide_in_up);
            viewToAnimate.startAnimation(animation);
        }

        protected class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            TextView albumName, artistName, totalsongs;
            ImageView icon;

            public ViewHolder(View itemView) {
                super(itemView);
                albumName = (TextView) itemView.findViewById(R.id.line1);
                totalsongs = (TextView) itemView.findViewById(R.id.totalsongs);
                artistName = (TextView) itemView.findViewById(R.id.line2);
                icon = (ImageView) itemView.findViewById(R.id.icon);
                icon.setScaleType(ImageView.ScaleType.CENTER_CROP);

                itemView.setOnClickListener(this);
            }

            /**
             * getPosition gives this cell's adapter position, which after the merge indexes
             * albumArrayList and AlbumIdByComaSeprate alike. Example: rows (5, "Hits"), (9,
             * "Live"), (12, "Hits") leave cells "Hits" and "Live" with ids "5,12" and "9", so
             * tapping the first sends comaid "5,12" and id 5. Album and artist extras are read
             * from the cell's text, so an unknown album sends the localized label. The zero
             * transition turns off the switch animation; any failure is logged and the tap ends
             * there.
             */
            @Override
            public void onClick(View view) {
                try {

                    final long albumId = getAlbumID(getPosition());
                    GSAlbum gsAlbum = albumArrayList.get(getPosition());
                    // context is the fragment's activity. It is cast to Activity here, so it must
                    // be an Activity.
                    Intent mIntent = new Intent(context, AlbumAndArtisDetailsActivity.class);
                    Bundle mBundle = new Bundle();
                    mBundle.putString("comaid", AlbumIdByComaSeprate.get(getPosition()));
                    mBundle.putLong("id", gsAlbum.getId());
                    // Stored as a long holding the enum's ordinal.
                    mBundle.putLong("tagfor", PhoneMediaControl.SonLoadFor.Album.ordinal());
                    mBundle.putString("albumname", ((TextView) view.findViewById(R.id.line1)).getText().toString().trim());
                    mBundle.putString("title_one", ((TextView) view.findViewById(R.id.line2)).getText().toString().trim());
                    mBundle.putString("title_sec", "");
                    mIntent.putExtras(mBundle);
                    ((Activity) context).startActivity(mIntent);

                    ((Activity) context).overridePendingTransition(0, 0);
                } catch (Exception e) {
                    e.printStackTrace();
                    LogWriter.info(TAG, e.toString());
                }
            }
        }

        private class QueryHandler extends AsyncQueryHandler {
            QueryHandler(ContentResolver res) {
                super(res);
            }


            /**
             * Runs on the thread that created the handler once the query finishes. Rows are
             * appended to albumArrayList and the cursor is closed, since each GSAlbum already
             * holds its values. The shared lists are then rebuilt, and albumArrayList is replaced
             * by the merged list before notifyDataSetChanged redraws the grid.
             */
            @Override
            protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
                init(cursor);
                albumArrayList.addAll(getSongsFromCursor(cursor));
                if (cursor != null) {
                    cursor.close();
                }

                tempAlbumName.clear();
                AlbumIdByComaSeprate.clear();
                finalAlbumList.clear();

                // Albums sharing a name are merged into one entry; their ids are joined with commas.
                for (int i = 0; i < albumArrayList.size(); i++) {

                    // ArrayList.contains and indexOf accept null, so albums with a null title
                    // merge into one entry as well. The first album seen with a name keeps its
                    // place, and its id leads the joined string; the lookup is linear, so the
                    // merge grows quadratically with the album count.
                    if (tempAlbumName.contains(albumArrayList.get(i).getDisplayname())) {

                        int currentFoldernumber = tempAlbumName.indexOf(albumArrayList.get(i).getDisplayname());
                        AlbumIdByComaSeprate.set(currentFoldernumber, AlbumIdByComaSeprate.get(currentFoldernumber) + "," + albumArrayList.get(i).getId());


                    } else {

                        AlbumIdByComaSeprate.add(albumArrayList.get(i).getId() + "");
                        tempAlbumName.add(albumArrayList.get(i).getDisplayname());
                        finalAlbumList.add(albumArrayList.get(i));
                    }
                }

                albumArrayList.clear();
                albumArrayList.addAll(finalAlbumList);
                notifyDataSetChanged();
            }
        }

    }
}
