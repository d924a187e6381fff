/*
 * Shows the device's audio files grouped by parent folder, with an optional Favorite row above the
 * folders. On view creation it reuses the song cache in MusicPreferance.allMusic if it holds
 * anything; otherwise it asks PhoneMediaControl for a scan and receives the songs through a
 * callback. displayData filters the songs, counts them per folder, sorts the rows and copies them
 * into MusicPreferance.Mp3folderlist. The inner adapter draws the rows and opens a folder or the
 * favorites screen by replacing the R.id.fragment container. It saves the list's scroll state to
 * MediaController.lastMp3PlayParcelable, which onViewStateRestored reads back. A long press offers
 * adding the folder to a playlist or deleting its songs.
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

public class ChildFragmentMp3 extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    private static final String TAG = "ChildFragmentMp3";
    private RecyclerView recyclerView;
    private ChildFragmentMp3Adapter childFragmentMp3Adapter;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Created once per view in setupView and handed to the adapter by reference, so clearing and
     * refilling it in displayData changes what the adapter draws.
     */
    private ArrayList<FolderDetail> arrayListFolderDetail;
    /**
     * When true, displayData is drawing the cached MusicPreferance.allMusic and must not append to
     * it. When false, the songs come from a new scan and each accepted one is added to the cache.
     */
    boolean loadDataFromPrefrence = false;
    RelativeLayout relNoDataFound;
    int colorDrawerItemSelected;

    /**
     * Parent directory paths, appended in step with arrayListFolderDetail, so a path's index here
     * is its folder row's index there until the rows are sorted.
     */
    ArrayList<String> arrayListPath = new ArrayList<>();
    private Context context;

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);

        if(MediaController.lastMp3PlayParcelable!=null&&recyclerView!=null)
        {
            recyclerView.getLayoutManager().onRestoreInstanceState(MediaController.lastMp3PlayParcelable);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragmentchild_mp3, container, false);
        // Must be set before setupView, which resolves theme attributes through this context.
        context = getActivity();
        if (view != null) {
            setupView(view, savedInstanceState);
        }

        return view;
    }

    /**
     * The adapter is attached to the list before any data is loaded, because displayData only
     * fills the shared list and calls notifyDataSetChanged.
     */
    private void setupView(View v, Bundle savedInstanceState) {
        TypedValue typedValueDrawerSelected = new TypedValue();
        // Resolves the theme's colorPrimary into a packed color int.
        context.getTheme().resolveAttribute(R.attr.colorPrimary, typedValueDrawerSelected, true);
        colorDrawerItemSelected = typedValueDrawerSelected.data;

        swipeRefreshLayout = (SwipeRefreshLayout) v.findViewById(R.id.swipe_refresh_layout);
        relNoDataFound = (RelativeLayout) v.findViewById(R.id.relNoDataFound);
        ImageView imgsmiley = (ImageView) v.findViewById(R.id.imgsmiley);
        swipeRefreshLayout.setOnRefreshListener(this);
        arrayListFolderDetail = new ArrayList<>();
        childFragmentMp3Adapter = new ChildFragmentMp3Adapter(getActivity(), arrayListFolderDetail);
        recyclerView = (RecyclerView) v.findViewById(R.id.recyclerview_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(childFragmentMp3Adapter);


        TypedValue typedValueStatusBarColor = new TypedValue();
        getActivity().getTheme().resolveAttribute(R.attr.colorPrimary, typedValueStatusBarColor, true);
        int colorStatusBar = typedValueStatusBarColor.data;
        swipeRefreshLayout.setColorSchemeColors(colorStatusBar);

        imgsmiley.setColorFilter(colorStatusBar);
        // setImageAlpha exists from API 16, so older devices fall back to setAlpha.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            imgsmiley.setImageAlpha(255);
        } else {
            imgsmiley.setAlpha(255);
        }


        // Posting defers the call until the layout is attached, so the refresh spinner starts
        // hidden.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(false);
            }
        });


        // The flag is raised after a folder delete. Clearing the cache here forces the else branch
        // below to rescan instead of showing removed songs.
        if (MusicPreferance.isMusicRefresh) {

            MusicPreferance.allMusic.clear();
            MusicPreferance.isMusicRefresh = false;

        }

        if (MusicPreferance.allMusic.size() > 0) {
            loadDataFromPrefrence = true;
            displayData(MusicPreferance.allMusic);
        } else {
            loadDataFromPrefrence = false;
            loadAllSongs();
        }

    }

    /**
     * Registers the callback first, because the scan reports its result only through it, and then
     * starts the scan. The callback hands the list to displayData.
     */
    private void loadAllSongs() {
        PhoneMediaControl mPhoneMediaControl = PhoneMediaControl.getInstance();
        mPhoneMediaControl.setPhonemediacontrolinterfaceMP3(new PhoneMediaControl.PhoneMediaControlINterfaceMP3() {
            @Override
            public void loadSongsCompleteMP3(ArrayList<SongDetail> songsList) {

                displayData(songsList);
            }
        });
        // The minimum duration is multiplied by 1000 and passed as a string, so a setting of 30 is
        // sent as "30000".
        mPhoneMediaControl.loadMusicListMP3(getActivity(), -1, PhoneMediaControl.SonLoadFor.AllMusic, MusicPreferance.duration * 1000 + "");
    }


    private void displayData(ArrayList<SongDetail> songsList) {
        // The empty-state view follows the raw song count, before the extension and duration
        // filter below.
        if (songsList.size() > 0) {
            relNoDataFound.setVisibility(View.GONE);
        } else {
            relNoDataFound.setVisibility(View.VISIBLE);
        }

        // Both lists are cleared together so their indexes stay aligned while they are rebuilt.
        arrayListPath.clear();
        arrayListFolderDetail.clear();
        if (songsList != null && songsList.size() > 0) {

            int internalStoreagePosition = -1;

            for (int i = 0; i < songsList.size(); i++) {
                File file = new File(songsList.get(i).getPath());
                // Takes the last segment of the parent path. For /storage/emulated/0/Music/a.mp3
                // the parent is /storage/emulated/0/Music and dir is "Music".
                String dir = file.getParent().substring(file.getParent().lastIndexOf(File.separator) + 1);
                // A song is kept only if its extension is in the allowed list and its duration is
                // strictly greater than MusicPreferance.duration. Integer.parseInt throws
                // NumberFormatException on a non-numeric duration.
                if (MusicPreferance.fileextensionlist.contains(songsList.get(i).getExtension()) && MusicPreferance.duration < Integer.parseInt(songsList.get(i).getDuration())) {

                    // Only songs from a fresh scan that pass the filter are cached, so later views
                    // can skip the scan.
                    if (!loadDataFromPrefrence) {
                        MusicPreferance.allMusic.add(songsList.get(i));
                    }
                    // The first song seen in a folder creates its row with a count of 1, and every
                    // later song in the same folder increments that row.
                    if (!arrayListPath.contains(file.getParent())) {
                        FolderDetail folderDetail = new FolderDetail(dir, file.getParent(), 1);

                        // The root of primary shared storage gets a readable title in place of its
                        // last path segment "0".
                        if (file.getParent().equals("/storage/emulated/0")) {
                            folderDetail.setTitle("Internal Storage");
                        }

                        // Uppercases only the first character, so "music" becomes "Music" and
                        // "Internal Storage" is unchanged.
                        folderDetail.setTitle(capitalizeFirstLetter(folderDetail.getTitle()));
                        arrayListFolderDetail.add(folderDetail);
                        arrayListPath.add(file.getParent());
                    } else {

                        // Works because rows and paths were appended together, so the path's index
                        // is its row's index.
                        int currentFoldernumber = arrayListPath.indexOf(file.getParent());
                        FolderDetail folderDetail = arrayListFolderDetail.get(currentFoldernumber);
                        folderDetail.setNumberOfSongs(folderDetail.getNumberOfSongs() + 1);
                        arrayListFolderDetail.set(currentFoldernumber, folderDetail);
                    }
                }
            }

            // String.compareTo orders by character code, so after the first-letter capitalization
            // the remaining letters still sort uppercase before lowercase. Once sorted, the rows
            // no longer line up with arrayListPath, which is not read again in this call.
            Collections.sort(arrayListFolderDetail, new Comparator<FolderDetail>() {
                @Override
                public int compare(FolderDetail folder1, FolderDetail folder2) {
                    return (folder1.getTitle()).compareTo(folder2.getTitle());
                }
            });

            // Finds the first row titled "Internal Storage", or leaves the position at -1.
            for (int i = 0; i < arrayListFolderDetail.size(); i++) {
                if (arrayListFolderDetail.get(i).getTitle().equals("Internal Storage")) {
                    internalStoreagePosition = i;
                    break;
                }
            }

            // Swaps that row with the last row, and leaves it in place when it is first or absent.
            // For the rows [Alarms, Internal Storage, Music, Podcasts], index 1 swaps with index 3
            // to give [Alarms, Podcasts, Music, Internal Storage].
            if (internalStoreagePosition > 0) {
                try {
                    FolderDetail tempFolder = arrayListFolderDetail.get(arrayListFolderDetail.size() - 1);
                    arrayListFolderDetail.set(arrayListFolderDetail.size() - 1, arrayListFolderDetail.get(internalStoreagePosition));
                    arrayListFolderDetail.set(internalStoreagePosition, tempFolder);
                } catch (Exception e) {

                }

            }

        }


        // Replaces the shared folder list's contents with the current rows, including the empty
        // case.
        MusicPreferance.Mp3folderlist.clear();
        MusicPreferance.Mp3folderlist.addAll(arrayListFolderDetail);


        // Counts favorite entries stored under "mp3". The header is only set here, never cleared,
        // so onRefresh resets it before reloading.
        int fav = FavoritePlayTableHelper.getInstance(context).checkExistIsFavorite("mp3");
        if (fav > 0) {
            childFragmentMp3Adapter.setHeaderFolder(new FolderDetail("Favorite", "path", fav));
        }


        // A full rebind, because rows, counts and the header may all have changed.
        childFragmentMp3Adapter.notifyDataSetChanged();

    }

    /**
     * Scrolls the list back to its first row.
     */
    public void resetView() {
        recyclerView.scrollToPosition(0);
    }

    @Override
    public void onRefresh() {
        MusicPreferance.allMusic.clear();
        loadDataFromPrefrence = true;
        swipeRefreshLayout.setRefreshing(false);
        childFragmentMp3Adapter.resetHeaderFolder();
        if (MusicPreferance.allMusic.size() > 0) {
            loadDataFromPrefrence = true;
            displayData(MusicPreferance.allMusic);
        } else {
            loadDataFromPrefrence = false;
            loadAllSongs();
        }

    }

    /**
     * When a header is set, position 0 is the Favorite row and folder rows are shifted down by
     * fixedHeadersize.
     */
    public class ChildFragmentMp3Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private static final int TYPE_HEADER = 1;
        private static final int TYPE_ITEM = 0;
        private Boolean isFavouriteHeader = false;
        /**
         * 1 while the Favorite header is shown, else 0. Used both in the item count and as the
         * offset from adapter position to folderList index.
         */
        private int fixedHeadersize = 0;
        private FolderDetail headerDetail = null;
        Context context;
        private ArrayList<FolderDetail> folderList;
        GoogleAds googleAds;


        /**
         * Must be followed by a data-set change notification, since it changes the item count.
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

        /**
         * The folder list is kept by reference and filled by the enclosing fragment.
         */
        public ChildFragmentMp3Adapter(Context context, ArrayList<FolderDetail> folderList) {
            this.context = context;
            this.folderList = folderList;
            googleAds = new GoogleAds(context);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder = null;
            if (viewType == TYPE_ITEM) {
                View v = LayoutInflater.from(context).inflate(R.layout.inflate_mp3_songs1, parent, false);
                holder = new FolderViewHeader(v);
            } else if (viewType == TYPE_HEADER) {
                View v = LayoutInflater.from(context).inflate(R.layout.inflate_mp3_songs1, parent, false);
                holder = new FavouriteFolderViewHeader(v);
            }

            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            if (holder instanceof FavouriteFolderViewHeader) {

                FavouriteFolderViewHeader mholder = (FavouriteFolderViewHeader) holder;
                if (headerDetail != null) {
                    mholder.txtFolderTitle.setText(headerDetail.getTitle());
                    mholder.txtFolderPath.setText(headerDetail.getNumberOfSongs() + " Songs");
                }

                // Replaces the main container with the favorites screen and sets the activity
                // title.
                mholder.LLmain.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        googleAds.caclulateIntersialAds();
                        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                        FragmentFevorite fragmentfevorite = new FragmentFevorite();
                        fragmentTransaction.replace(R.id.fragment, fragmentfevorite);
                        fragmentTransaction.commit();
                        getActivity().setTitle("Favorite");

                        // commit only schedules the transaction, so the fragment has not been
                        // added yet when its arguments are set here.
                        Bundle bundle = new Bundle();
                        bundle.putInt("Favourite", 0);
                        fragmentfevorite.setArguments(bundle);

                    }
                });

                // The play icon on the header shows only while favorites are playing from the
                // "mp3" source.
                if (MusicPreferance.ActiveFragment.equals("fav") && MusicPreferance.FevoriteFragment.equals("mp3")) {
                    mholder.imgplay.setVisibility(View.VISIBLE);
                } else {
                    mholder.imgplay.setVisibility(View.GONE);
                }


            } else if (holder instanceof FolderViewHeader) {

                // Converts the adapter position to a list index. With the header shown, position 1
                // maps to folderList index 0; without it, position 0 does.
                final FolderDetail folder = folderList.get(position - fixedHeadersize);
                FolderViewHeader mholder = (FolderViewHeader) holder;

                mholder.txtFolderPath.setText(folder.getNumberOfSongs() + " Songs");
                mholder.txtFolderTitle.setText(folder.getTitle());

                if (folder != null && MusicPreferance.playingFolderDetail != null) {


                    // A folder is highlighted when its path matches the playing folder and the
                    // active source is "mp3".
                    if (MusicPreferance.playingFolderDetail.getPath().equals(folder.getPath()) && MusicPreferance.ActiveFragment.equals("mp3")) {

                        mholder.txtFolderTitle.setTextColor(getResources().getColor(R.color.md_white_1000));
                        mholder.txtFolderPath.setTextColor(getResources().getColor(R.color.md_white_1000));
                        mholder.imgplay.setVisibility(View.VISIBLE);

                    } else {
                        mholder.txtFolderTitle.setTextColor(getResources().getColor(R.color.sad__white));
                        mholder.txtFolderPath.setTextColor(getResources().getColor(R.color.sad__white));
                        mholder.imgplay.setVisibility(View.GONE);
                    }
                }


                mholder.LLmain.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        googleAds.caclulateIntersialAds();
                        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                        FtagmentSongByFolder fragmentSongByFolder = FtagmentSongByFolder.newInstance(null, folder, "mp3", getActivity());
                        fragmentTransaction.replace(R.id.fragment, fragmentSongByFolder);
                        fragmentTransaction.commit();

                        // Saves the scroll state so onViewStateRestored can return the list to
                        // this spot when the user comes back.
                        MediaController.lastMp3PlayParcelable=recyclerView.getLayoutManager().onSaveInstanceState();

                    }

                });

                // Returning true consumes the long press, so the row's click listener does not
                // also fire.
                mholder.LLmain.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {

                        // The primary color is used below to tint the confirmation dialog's
                        // buttons.
                        TypedValue typedValue = new TypedValue();
                        getActivity().getTheme().resolveAttribute(R.attr.colorPrimary, typedValue, true);
                        final int color = typedValue.data;

                        final CharSequence[] items = {"Add to playlist", "Delete Folder"};


// Creating and Building the Dialog
                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        builder.setTitle("Make your selection");
                        builder.setItems(items, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int item) {

                                switch (item) {

                                    // Loads the folder's songs and, once they arrive, creates a
                                    // playlist named after the folder's title with those songs.
                                    case 0:

                                        final PhoneMediaControl mPhoneMediaControl1 = PhoneMediaControl.getInstance();
                                        mPhoneMediaControl1.setPhonemediacontrolinterface(new PhoneMediaControl.PhoneMediaControlINterface() {
                                            @Override
                                            public void loadSongsComplete(ArrayList<SongDetail> songsList_) {

                                                if (songsList_ != null || songsList_.size() >= 0) {

                                                    MediaController.getInstance().insertPlayListFolder(getActivity(), convertfoldertoppfolder(folder), songsList_);
                                                }
                                            }
                                        });
                                        // The folder's path selects which songs the scan returns.
                                        mPhoneMediaControl1.loadMusicList(getActivity(), -1, PhoneMediaControl.SonLoadFor.SongSByFolder, folder.getPath());
                                        new ToastMessage(context).message("Play list crated && song add");

                                        break;
                                    // Asks for confirmation, then loads the folder's songs and
                                    // deletes them through MediaController.
                                    case 1:
                                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
                                        alertDialogBuilder.setMessage("Do you really want to delete this Folder?");
                                        alertDialogBuilder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {

                                            public void onClick(DialogInterface dialog, int whichButton) {

                                                PhoneMediaControl mPhoneMediaControl2 = PhoneMediaControl.getInstance();
                                                mPhoneMediaControl2.setPhonemediacontrolinterface(new PhoneMediaControl.PhoneMediaControlINterface() {
                                                    @Override
                                                    public void loadSongsComplete(ArrayList<SongDetail> songsList_) {

                                                        if (songsList_ != null || songsList_.size() >= 0) {
                                                            MediaController.getInstance().deleteFile(getActivity(), songsList_);
                                                            // Raises both refresh flags and empties both caches,
                                                            // so the next view creation rescans instead of
                                                            // reusing stale lists.
                                                            MusicPreferance.isMusicRefresh = true;
                                                            MusicPreferance.isRingtoneRefresh = true;

                                                            MusicPreferance.allMusic.clear();
                                                            MusicPreferance.allRingtone.clear();

                                                        }
                                                    }
                                                });
                                                mPhoneMediaControl2.loadMusicList(getActivity(), -1, PhoneMediaControl.SonLoadFor.SongSByFolder, folder.getPath());


                                            }
                                        });

                                        alertDialogBuilder.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {

                                            public void onClick(DialogInterface dialog, int whichButton) {

                                                dialog.dismiss();

                                            }
                                        });

                                        AlertDialog alertDialog = alertDialogBuilder.create();

                                        // The dialog's buttons exist only once it is shown, so
                                        // tinting follows show() and each button is null-checked.
                                        alertDialog.show();

                                        Button b2 = alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
                                        if (b2 != null) {
                                            b2.setTextColor(color);
                                        }
                                        Button b3 = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
                                        if (b3 != null) {
                                            b3.setTextColor(color);
                                        }
                                        break;

                                }

                            }
                        });
                        AlertDialog alert = builder.create();
                        alert.show();

                        return true;
                    }
                });

                // Opens the folder like a row click does, but also attaches a Bundle with the key
                // "Folder" before saving the scroll state.
                mholder.imgfolder.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View v) {

                        googleAds.caclulateIntersialAds();
                        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                        FtagmentSongByFolder fragmentSongByFolder = FtagmentSongByFolder.newInstance(null, folder, "mp3", getActivity());
                        fragmentTransaction.replace(R.id.fragment, fragmentSongByFolder);
                        fragmentTransaction.commit();
                        Bundle bundle = new Bundle();
                        bundle.putInt("Folder", 0);
                        fragmentSongByFolder.setArguments(bundle);
                        MediaController.lastMp3PlayParcelable=recyclerView.getLayoutManager().onSaveInstanceState();
                    }


                });

            }
        }

        /**
         * TYPE_HEADER marks the Favorite row and TYPE_ITEM an ordinary folder row.
         */
        @Override
        public int getItemViewType(int position) {
            // Row 0 counts as the header only while a Favorite header is set, so without one it
            // binds as the first folder.
            return isPositionHeader(position) && isFavouriteHeader ? TYPE_HEADER : TYPE_ITEM;
        }

        private boolean isPositionHeader(int position) {
            return position == 0;
        }

        @Override
        public int getItemCount() {
            // Adds one row for the Favorite header when it is shown.
            return folderList.size() + fixedHeadersize;

        }

        /**
         * Builds a playlist descriptor that takes the folder's title, with both numeric fields set
         * to 0.
         */
        PlayListDetail convertfoldertoppfolder(FolderDetail folderDetail) {
            return new PlayListDetail(folderDetail.getTitle(), 0, 0);
        }


        /**
         * Holds the Favorite row's views. It uses the same view ids as the folder rows, since both
         * inflate one layout.
         */
        public class FavouriteFolderViewHeader extends RecyclerView.ViewHolder {

            TextView txtFolderTitle, txtFolderPath;
            LinearLayout LLmain;
            ImageView imgfolder, imgplay;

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

            TextView txtFolderTitle, txtFolderPath;
            LinearLayout LLmain;
            ImageView imgfolder, imgplay;

            public FolderViewHeader(View view) {
                super(view);
                txtFolderTitle = (TextView) view.findViewById(R.id.txtFolderTitle);
                txtFolderPath = (TextView) view.findViewById(R.id.txtFolderPath);
                LLmain = (LinearLayout) view.findViewById(R.id.LLmain);
                imgfolder = (ImageView) view.findViewById(R.id.imgfolder);
                imgplay = (ImageView) view.findViewById(R.id.imgplay);
            }
        }
    }

    /**
     * Null and empty input are returned as they are. Otherwise only the first character is
     * uppercased, using the default locale.
     */
    public String capitalizeFirstLetter(String original) {
        if (original == null || original.length() == 0) {
            return original;
        }
        return original.substring(0, 1).toUpperCase() + original.substring(1);
    }

    /**
     * Returns false for null or a non-directory and true if the path no longer exists. Otherwise
     * it deletes the contents depth first and then the directory itself.
     */
    public static boolean removeDirectory(File directory) {

        if (directory == null)
            return false;
        if (!directory.exists())
            return true;
        if (!directory.isDirectory())
            return false;

        String[] list = directory.list();

        // File.list() may return null on an I/O error.
        if (list != null) {
            for (int i = 0; i < list.length; i++) {
                File entry = new File(directory, list[i]);

                // Children must be removed first, because File.delete fails on a non-empty
                // directory. The first failure stops the walk and returns false, leaving any
                // entries already removed deleted.
                if (entry.isDirectory()) {
                    if (!removeDirectory(entry))
                        return false;
                } else {
                    if (!entry.delete())
                        return false;
                }
            }
        }

        return directory.delete();
    }

    /**
     * Deletes children before their parent so that each directory is empty when deleted. The
     * result of each delete is not checked.
     */
    public static void deleteRecursive(File fileOrDirectory) {

        if (fileOrDirectory.isDirectory())
            for (File child : fileOrDirectory.listFiles())
                deleteRecursive(child);

        fileOrDirectory.delete();
    }
}
