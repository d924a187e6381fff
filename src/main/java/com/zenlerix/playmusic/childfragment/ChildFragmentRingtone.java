/*
 * Shows ringtone files grouped by their parent folder in a pull-to-refresh list, with an optional
 * favourites row on top. Songs come from the shared MusicPreferance.allRingtone cache, or from an
 * asynchronous PhoneMediaControl load when that cache is empty; either way they reach displayData.
 * displayData filters files by extension, counts songs per folder, sorts the folders, swaps
 * Internal Storage into the last slot and copies the result into
 * MusicPreferance.ringtonefolderlist. The inner adapter holds the same folder list object, so it
 * shows the new rows once it is notified. Tapping a folder opens its song screen and stores the
 * list's scroll state in MediaController, which onViewStateRestored reads back; a long press
 * offers to add the folder to a playlist or to delete its files.
 */
package com.zenlerix.playmusic.childfragment;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenlerix.playmusic.R;
import com.zenlerix.playmusic.dbhandler.FavoritePlayTableHelper;
import com.zenlerix.playmusic.fragments.FragmentFevorite;
import com.zenlerix.playmusic.fragments.FtagmentSongByFolder;
import com.zenlerix.playmusic.manager.MediaController;
import com.zenlerix.playmusic.manager.MusicPreferance;
import com.zenlerix.playmusic.models.FolderDetail;
import com.zenlerix.playmusic.models.PlayListDetail;
import com.zenlerix.playmusic.models.SongDetail;
import com.zenlerix.playmusic.phonemidea.PhoneMediaControl;
import com.zenlerix.playmusic.utility.GoogleAds;
import com.zenlerix.playmusic.utility.ToastMessage;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Registered as its own refresh listener in setupView, so the pull gesture calls onRefresh.
 */
public class ChildFragmentRingtone extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    private static final String TAG = "ChildFragmentRingtone";
    /**
     * True when displayData is given the shared allRingtone list itself, in which case displayData
     * does not append to that list; setupView and onRefresh set it before each load.
     */
    boolean loadDataFromPrefrence = false;
    /**
     * Parent directories already seen by displayData; during its loop an index here matches the
     * same index in arrayListFolderDetail, until the sort reorders only the folder list.
     */
    ArrayList<String> arrayListPath = new ArrayList<String>();
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * The same list object is passed to the adapter, so displayData changes the adapter's rows
     * directly by filling it.
     */
    private ArrayList<FolderDetail> arrayListFolderDetail;
    private ChildFragmentRingtoneAdapter childFragmentRingtoneAdapter;
    private RecyclerView recyclerView;
    private Context context;
    RelativeLayout relNoDataFound;
    /**
     * Theme primary color, which the adapter uses to highlight the folder or favourites row that
     * is playing.
     */
    int colorDrawerItemSelected;

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // The folder click handlers save this scroll state just before they replace the page, so
        // coming back reopens the list at the same spot; it needs recyclerView, which onCreateView
        // has already set up.
        if (MediaController.lastRingtonePlayParcelable != null) {
            recyclerView.getLayoutManager().onRestoreInstanceState(MediaController.lastRingtonePlayParcelable);
        }
    }

    public static ChildFragmentRingtone newInstance(int position, Context mContext) {
        ChildFragmentRingtone f = new ChildFragmentRingtone();
        // The context is kept by this instance; onCreateView sets it again for a page that the
        // system recreates without newInstance. onCreateView and the favourites lookup read it.
        f.context = mContext;
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = null;
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragmentchild_mp3, container, false);
        // The activity replaces any context given to newInstance; the theme lookup below and the
        // layout manager in setupView both use it.
        context = getActivity();
        setupView(view, savedInstanceState);
        //  Access the color primary for selected drawer item
        TypedValue typedValueDrawerSelected = new TypedValue();
        context.getTheme().resolveAttribute(R.attr.colorPrimary, typedValueDrawerSelected, true);
        colorDrawerItemSelected = typedValueDrawerSelected.data;
        return view;
    }

    private void setupView(View v, final Bundle savedInstanceState) {
        arrayListFolderDetail = new ArrayList<>();
        swipeRefreshLayout = (SwipeRefreshLayout) v.findViewById(R.id.swipe_refresh_layout);
        relNoDataFound = (RelativeLayout) v.findViewById(R.id.relNoDataFound);
        ImageView imgsmiley = (ImageView) v.findViewById(R.id.imgsmiley);
        swipeRefreshLayout.setOnRefreshListener(this);
        childFragmentRingtoneAdapter = new ChildFragmentRingtoneAdapter(getActivity(), arrayListFolderDetail);
        recyclerView = (RecyclerView) v.findViewById(R.id.recyclerview_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(childFragmentRingtoneAdapter);
        TypedValue typedValueStatusBarColor = new TypedValue();
        getActivity().getTheme().resolveAttribute(R.attr.colorPrimary, typedValueStatusBarColor, true);
        final int colorStatusBar = typedValueStatusBarColor.data;
        swipeRefreshLayout.setColorSchemeColors(colorStatusBar);
        imgsmiley.setColorFilter(colorStatusBar);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            imgsmiley.setImageAlpha(255);
        } else {
            imgsmiley.setAlpha(255);
        }
        // Posted to the view's queue, so it runs after this setup pass and the spinner starts out
        // hidden.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(false);
            }
        });
        // A pending refresh flag, set in this file after a folder is deleted, empties the shared
        // all-music cache and is cleared here.
        if (MusicPreferance.isMusicRefresh) {
            MusicPreferance.allMusic.clear();
            MusicPreferance.isMusicRefresh = false;
        }
        // A filled ringtone cache is reused without scanning storage; an empty one, for example
        // after a deletion, starts an asynchronous load.
        if (MusicPreferance.allRingtone.size() > 0) {
            loadDataFromPrefrence = true;
            displayData(MusicPreferance.allRingtone);
        } else {
            loadDataFromPrefrence = false;
            loadAllSongs();
        }
    }

    private void loadAllSongs() {
        PhoneMediaControl mPhoneMediaControl = PhoneMediaControl.getInstance();
        // The callback is registered before the load starts, so the result arrives in displayData;
        // the adapter's long-press actions register their own callbacks through the same static
        // setter.
        PhoneMediaControl.setPhonemediacontrolinterface(new PhoneMediaControl.PhoneMediaControlINterface() {
            @Override
            public void loadSongsComplete(ArrayList<SongDetail> songsList_) {
                displayData(songsList_);
            }
        });
        // The last argument is MusicPreferance.duration scaled by 1000 and passed as text, so a
        // duration of 30 gives "30000".
        mPhoneMediaControl.loadMusicList(getActivity(), -1, PhoneMediaControl.SonLoadFor.AllRingtons, "" + MusicPreferance.duration * 1000);
    }

    private void displayData(ArrayList<SongDetail> songsList_) {
        // An empty list shows the no-data view and leaves the adapter lists cleared. The block
        // below is skipped, and the adapter is still told that its rows changed.
        if (songsList_.size() <= 0) {
            relNoDataFound.setVisibility(relNoDataFound.VISIBLE);
        } else {
            relNoDataFound.setVisibility(relNoDataFound.GONE);
        }
        // Both lists are rebuilt from scratch on each call, so repeated loads never add up folder
        // counts.
        arrayListPath.clear();
        arrayListFolderDetail.clear();
        if (songsList_ != null && songsList_.size() > 0) {
            // Stays -1 when no folder is titled Internal Storage, and then the swap below is
            // skipped.
            int internalStoreagePosition = -1;
            for (int i = 0; i < songsList_.size(); i++) {
                File file = new File(songsList_.get(i).getPath());
                // The last segment of the parent directory becomes the folder title: for a file in
                // /storage/emulated/0/Ringtones the parent is that directory and dir is Ringtones.
                String dir = file.getParent().substring(file.getParent().lastIndexOf(File.separator) + 1);
                // Files whose extension is not in the list are ignored entirely; they create no
                // folder and are not cached.
                if (MusicPreferance.fileextensionlist.contains(songsList_.get(i).getExtension())) {
                    // When the input is allRingtone itself, appending here would grow the very
                    // list being looped over, because the loop reads its size again on each pass.
                    if (!loadDataFromPrefrence) {
                        MusicPreferance.allRingtone.add(songsList_.get(i));
                    }
                    // The first file in a folder creates its entry with a count of one; each later
                    // file in that folder only adds one to the count.
                    if (!arrayListPath.contains(file.getParent())) {
                        FolderDetail folderDetail = new FolderDetail(dir, file.getParent(), 1);
                        // Only this exact parent path is shown as Internal Storage instead of its
                        // last segment.
                        if (file.getParent().equals("/storage/emulated/0")) {
                            folderDetail.setTitle("Internal Storage");
                        }
                        folderDetail.setTitle(capitalizeFirstLetter(folderDetail.getTitle()));
                        arrayListFolderDetail.add(folderDetail);
                        arrayListPath.add(file.getParent());
                    } else {
                        // indexOf gives the matching folder here because both lists have been
                        // appended in step so far.
                        int currentFoldernumber = arrayListPath.indexOf(file.getParent());
                        FolderDetail folderDetail = arrayListFolderDetail.get(currentFoldernumber);
                        folderDetail.setNumberOfSongs(folderDetail.getNumberOfSongs() + 1);
                        arrayListFolderDetail.set(currentFoldernumber, folderDetail);
                    }
                }
            }
            // Folders are sorted by capitalised title using String.compareTo, so the order is
            // case-sensitive after the first letter and uppercase sorts before lowercase.
            Collections.sort(arrayListFolderDetail, new Comparator<FolderDetail>() {
                public int compare(FolderDetail folder1, FolderDetail folder2) {
                    return capitalizeFirstLetter(folder1.getTitle()).compareTo(capitalizeFirstLetter(folder2.getTitle()));
                }
            });
            // Takes the first match only, comparing the capitalised title exactly.
            for (int j = 0; j < arrayListFolderDetail.size(); j++) {
                if (arrayListFolderDetail.get(j).getTitle().equals("Internal Storage")) {
                    internalStoreagePosition = j;
                    break;
                }
            }
            // A position of 0 is left alone. Any other position is swapped with the last folder
            // rather than shifted, so sorted [Alarms, Internal Storage, Music, Ringtones] becomes
            // [Alarms, Ringtones, Music, Internal Storage].
            if (internalStoreagePosition > 0) {
                try {
                    FolderDetail tempFolder = arrayListFolderDetail.get(arrayListFolderDetail.size() - 1);
                    arrayListFolderDetail.set(arrayListFolderDetail.size() - 1, arrayListFolderDetail.get(internalStoreagePosition));
                    arrayListFolderDetail.set(internalStoreagePosition, tempFolder);
                } catch (Exception e) {
                }
            }
            // Replaces the old contents of the shared ringtonefolderlist with the sorted folders.
            MusicPreferance.ringtonefolderlist.clear();
            MusicPreferance.ringtonefolderlist.addAll(arrayListFolderDetail);
            // Counts the favourites stored under the ringtone key; a positive count adds the
            // header row and is shown as its song total. A count of zero leaves any earlier header
            // in place, since only onRefresh resets it.
            int fav = FavoritePlayTableHelper.getInstance(context).checkExistIsFavorite("ringtone");
            if(fav>0){
                childFragmentRingtoneAdapter.setHeaderFolder(new FolderDetail("Favorite", "path", fav));
            }
        }
        childFragmentRingtoneAdapter.notifyDataSetChanged();
    }

    public void resetView() {
        // Needs onCreateView to have run, because it uses recyclerView.
        recyclerView.scrollToPosition(0);
    }

    @Override
    public void onRefresh() {
        // The cache is cleared first, so the size check below is false and a pull always rescans
        // through loadAllSongs, which fills the cache again.
        MusicPreferance.allRingtone.clear();
        loadDataFromPrefrence = true;
        // The spinner is hidden at once, not when the load finishes.
        swipeRefreshLayout.setRefreshing(false);
        // The header is removed here and returns only if displayData finds favourites again.
        childFragmentRingtoneAdapter.resetHeaderFolder();
        if (MusicPreferance.allRingtone.size() > 0) {
            loadDataFromPrefrence = true;
            displayData(MusicPreferance.allRingtone);
        } else {
            loadDataFromPrefrence = false;
            loadAllSongs();
        }
    }

    /**
     * Uppercases only the first character using the default locale; null and empty strings come
     * back unchanged, and "ringtones" becomes "Ringtones".
     */
    public String capitalizeFirstLetter(String original) {
        if (original == null || original.length() == 0) {
            return original;
        }
        return original.substring(0, 1).toUpperCase() + original.substring(1);
    }

    /**
     * Rows are the folders in folderList, optionally preceded by one favourites row;
     * fixedHeadersize holds that row count, 0 or 1, and offsets every folder position.
     */
    public class ChildFragmentRingtoneAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private static final int TYPE_HEADER = 1;
        private static final int TYPE_ITEM = 0;
        Context context;
        private ArrayList<FolderDetail> folderList;
        GoogleAds googleAds;
        private Boolean isFavouriteHeader = false;
        /**
         * Added to the folder count in getItemCount and subtracted from positions in
         * onBindViewHolder; setHeaderFolder and resetHeaderFolder keep it in step with
         * isFavouriteHeader.
         */
        private int fixedHeadersize = 0;
        private FolderDetail headerDetail = null;

        public ChildFragmentRingtoneAdapter(Context context, ArrayList<FolderDetail> folderList) {
            this.context = context;
            this.folderList = folderList;
            googleAds = new GoogleAds(context);
        }

        /**
         * Does not notify the list itself; displayData calls notifyDataSetChanged afterwards.
         */
        public void setHeaderFolder(FolderDetail headerFolder) {
            headerDetail = headerFolder;
            fixedHeadersize = 1;
            isFavouriteHeader = true;
        }

        public void resetHeaderFolder() {
            headerDetail = null;
            fixedHeadersize = 0;
            isFavouriteHeader = false;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder = null;
            // Both view types inflate the same row layout; only the holder class differs, and
            // onBindViewHolder picks its branch by that class.
            if (viewType == TYPE_ITEM) {
                View v = LayoutInflater.from(context).inflate(R.layout.inflate_mp3_songs, parent, false);
                holder = new FolderViewHeader(v);
            } else if (viewType == TYPE_HEADER) {
                View v = LayoutInflater.from(context).inflate(R.layout.inflate_mp3_songs, parent, false);
                holder = new FavouriteFolderViewHeader(v);
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            if (holder instanceof ChildFragmentRingtoneAdapter.FavouriteFolderViewHeader) {
                FavouriteFolderViewHeader mholder = (FavouriteFolderViewHeader) holder;
                if (headerDetail != null) {
                    mholder.txtFolderTitle.setText(headerDetail.getTitle());
                    mholder.txtFolderPath.setText(headerDetail.getNumberOfSongs() + " Songs");
                }
                // Opening favourites replaces the R.id.fragment container with FragmentFevorite
                // and passes Favourite=1 in its arguments.
                mholder.LLmain.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        googleAds.caclulateIntersialAds();
                        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                        FragmentFevorite fragmentfevorite = new FragmentFevorite();
                        fragmentTransaction.replace(R.id.fragment, fragmentfevorite);
                        fragmentTransaction.commit();
                        getActivity().setTitle("Favorite");
                        Bundle bundle = new Bundle();
                        bundle.putInt("Favourite", 1);
                        fragmentfevorite.setArguments(bundle);
                    }
                });
                // The row is highlighted only while favourites is the active view and the ringtone
                // favourites were chosen; otherwise it goes back to grey, which matters because
                // holders are reused.
                if (MusicPreferance.ActiveFragment.equals("fav") && MusicPreferance.FevoriteFragment.equals("ringtone")) {
                    mholder.txtFolderTitle.setTextColor(colorDrawerItemSelected);
                    mholder.txtFolderPath.setTextColor(colorDrawerItemSelected);
                    mholder.imgplay.setVisibility(mholder.imgplay.VISIBLE);
                } else {
                    mholder.txtFolderTitle.setTextColor(getResources().getColor(R.color.md_grey_600));
                    mholder.txtFolderPath.setTextColor(getResources().getColor(R.color.md_grey_600));
                    mholder.imgplay.setVisibility(mholder.imgplay.GONE);
                }
            } else if (holder instanceof ChildFragmentRingtoneAdapter.FolderViewHeader) {
                // Folder positions shift by the header: with a header, position 1 maps to
                // folderList index 0, and without one, position 1 maps to index 1.
                final FolderDetail folder = folderList.get(position - fixedHeadersize);
                FolderViewHeader mholder = (FolderViewHeader) holder;
                mholder.txtFolderPath.setText(folder.getNumberOfSongs() + " Songs");
                mholder.txtFolderTitle.setText(folder.getTitle());
                mholder.LLmain.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        googleAds.caclulateIntersialAds();
                        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                        FtagmentSongByFolder fragmentSongByFolder = FtagmentSongByFolder.newInstance(null, folder, "ringtone", getActivity());
                        fragmentTransaction.replace(R.id.fragment, fragmentSongByFolder);
                        fragmentTransaction.commit();
                        // Stores the list's scroll state in MediaController so that
                        // onViewStateRestored can return to this position.
                        MediaController.lastRingtonePlayParcelable = recyclerView.getLayoutManager().onSaveInstanceState();
                    }
                });
                mholder.LLmain.setOnLongClickListener(new View.OnLongClickListener() {
                    public boolean onLongClick(View view) {
                        TypedValue typedValue = new TypedValue();
                        getActivity().getTheme().resolveAttribute(R.attr.colorPrimary, typedValue, true);
                        final int color = typedValue.data;
                        // Item index 0 adds the folder to a playlist and index 1 deletes it, and
                        // the switch below depends on this order.
                        final CharSequence[] items = {"Add to playlist", "Delete Folder"};
                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        builder.setTitle("Make your selection");
                        builder.setItems(items, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int item) {
                                switch (item) {
                                    case 0:
                                        PhoneMediaControl mPhoneMediaControl = PhoneMediaControl.getInstance();
                                        PhoneMediaControl.setPhonemediacontrolinterface(new PhoneMediaControl.PhoneMediaControlINterface() {
                                            @Override
                                            public void loadSongsComplete(ArrayList<SongDetail> songsList_) {
                                                if (songsList_ != null || songsList_.size() >= 0) {
                                                    // The playlist takes the folder's title and receives
                                                    // the songs loaded for the folder's path.
                                                    MediaController.getInstance().insertPlayListFolder(getActivity(), convertfoldertoppfolder(folder), songsList_);
                                                }
                                            }
                                        });
                                        // Loads the songs of this one folder by its path, and the
                                        // result goes to the callback registered just above.
                                        mPhoneMediaControl.loadMusicList(getActivity(), -1, PhoneMediaControl.SonLoadFor.SongSByFolder, folder.getPath());
                                        // Shown as soon as the load starts, not after the callback
                                        // runs.
                                        new ToastMessage(context).message("Play list crated && song add");
                                        break;
                                    case 1:
                                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
                                        alertDialogBuilder.setMessage("Do you really want to delete this Folder?");
                                        alertDialogBuilder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int whichButton) {
                                                PhoneMediaControl mPhoneMediaControl = PhoneMediaControl.getInstance();
                                                PhoneMediaControl.setPhonemediacontrolinterface(new PhoneMediaControl.PhoneMediaControlINterface() {
                                                    @Override
                                                    public void loadSongsComplete(ArrayList<SongDetail> songsList_) {
                                                        if (songsList_ != null || songsList_.size() >= 0) {
                                                            MediaController.getInstance().deleteFile(getActivity(), songsList_);
                                                            // Emptying allRingtone makes this page scan storage
                                                            // again the next time setupView or onRefresh runs;
                                                            // this callback does not rebuild the list already on
                                                            // screen.
                                                            MusicPreferance.isMusicRefresh = true;
                                                            MusicPreferance.isRingtoneRefresh = true;
                                                            MusicPreferance.allMusic.clear();
                                                            MusicPreferance.allRingtone.clear();
                                                        }
                                                    }
                                                });
                                                mPhoneMediaControl.loadMusicList(getActivity(), -1, PhoneMediaControl.SonLoadFor.SongSByFolder, folder.getPath());
                                            }
                                        });
                                        alertDialogBuilder.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int whichButton) {
                                                dialog.dismiss();
                                            }
                                        });
                                        // The buttons exist only once the dialog is shown, so they
                                        // are colored after show(); the null checks cover a button
                                        // that is missing.
                                        final AlertDialog alertDialog = alertDialogBuilder.create();
                                        alertDialog.show();
                                        Button b2 = alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
                                        if (b2 != null) {
                                            b2.setTextColor(color);
                                        }
                                        b2 = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
                                        if (b2 != null) {
                                            b2.setTextColor(color);
                                        }
                                        break;
                                }
                            }
                        });
                        AlertDialog alert = builder.create();
                        alert.show();
                        // The long-press is consumed, so releasing the finger does not also open the
                        // folder behind the dialog.
                        return true;
                    }
                });
                // The folder icon opens the same per-folder screen as a row click, and also sets
                // Folder=0 in the new fragment's arguments.
                mholder.imgfolder.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        googleAds.caclulateIntersialAds();
                        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                        FtagmentSongByFolder fragmentSongByFolder = FtagmentSongByFolder.newInstance(null, folder, "ringtone", getActivity());
                        fragmentTransaction.replace(R.id.fragment, fragmentSongByFolder);
                        fragmentTransaction.commit();
                        Bundle bundle = new Bundle();
                        bundle.putInt("Folder", 0);
                        fragmentSongByFolder.setArguments(bundle);
                        MediaController.lastRingtonePlayParcelable = recyclerView.getLayoutManager().onSaveInstanceState();
                    }
                });
                // When nothing is playing, rows keep their previous color. Otherwise the folder
                // whose path matches the playing folder is highlighted while the ringtone page is
                // active, and every other row is set to grey.
                if (folder != null && MusicPreferance.playingFolderDetail != null) {
                    if (MusicPreferance.playingFolderDetail.getPath().equals(folder.getPath()) && MusicPreferance.ActiveFragment.equals("ringtone")) {
                        mholder.txtFolderTitle.setTextColor(colorDrawerItemSelected);
                        mholder.txtFolderPath.setTextColor(colorDrawerItemSelected);
                        mholder.imgplay.setVisibility(mholder.imgplay.VISIBLE);
                    } else {
                        mholder.txtFolderTitle.setTextColor(getResources().getColor(R.color.md_grey_600));
                        mholder.txtFolderPath.setTextColor(getResources().getColor(R.color.md_grey_600));
                        mholder.imgplay.setVisibility(mholder.imgplay.GONE);
                    }
                }
            }
        }

        @Override
        public int getItemViewType(int position) {
            // TYPE_HEADER marks the favourite header row, and TYPE_ITEM every ordinary folder row.
            // Position 0 becomes the favourite row only after setHeaderFolder has been called.
            return isPositionHeader(position) && isFavouriteHeader ? TYPE_HEADER : TYPE_ITEM;
        }

        private boolean isPositionHeader(int position) {
            return position == 0;
        }

        @Override
        public int getItemCount() {
            // One row per folder plus the header row when set, so 5 folders and a header give 6
            // rows.
            return folderList.size() + fixedHeadersize;
        }

        /**
         * Holder for the favourites row; it looks up the same view ids as FolderViewHeader from
         * the shared layout.
         */
        public class FavouriteFolderViewHeader extends RecyclerView.ViewHolder {
            TextView txtFolderTitle;
            TextView txtFolderPath;
            LinearLayout LLmain;
            ImageView imgfolder;
            ImageView imgplay;

            public FavouriteFolderViewHeader(View v) {
                super(v);
                txtFolderTitle = (TextView) v.findViewById(R.id.txtFolderTitle);
                txtFolderPath = (TextView) v.findViewById(R.id.txtFolderPath);
                LLmain = (LinearLayout) v.findViewById(R.id.LLmain);
                imgfolder = (ImageView) v.findViewById(R.id.imgfolder);
                imgplay = (ImageView) v.findViewById(R.id.imgplay);
            }
        }

        public class FolderViewHeader extends RecyclerView.ViewHolder {
            TextView txtFolderTitle;
            TextView txtFolderPath;
            LinearLayout LLmain;
            ImageView imgfolder;
            ImageView imgplay;

            public FolderViewHeader(View view) {
                super(view);
                txtFolderTitle = (TextView) view.findViewById(R.id.txtFolderTitle);
                txtFolderPath = (TextView) view.findViewById(R.id.txtFolderPath);
                LLmain = (LinearLayout) view.findViewById(R.id.LLmain);
                imgfolder = (ImageView) view.findViewById(R.id.imgfolder);
                imgplay = (ImageView) view.findViewById(R.id.imgplay);
            }
        }

        /**
         * Only the folder title carries over into the playlist; the other two constructor values
         * are fixed.
         */
        PlayListDetail convertfoldertoppfolder(FolderDetail folderDetail) {
            PlayListDetail playListDetail = new PlayListDetail(folderDetail.getTitle(), 0, 0);
            return playListDetail;
        }
    }
}
