/*
 * Shows playlists as a two-column grid and lets the user open, create, rename or delete them. The
 * list, adapter, empty view and context are static, so load_refeshData can rebuild the grid from
 * any caller. It does nothing until onCreateView has run setupView and assigned the adapter and
 * empty view. Each rebuild puts two fixed rows first, Recently Added and Favorite, followed by the
 * playlists read through PlaylistFolderPlayTableHelper. Taps replace R.id.fragment with a matching
 * fragment, long presses open rename or delete dialogs backed by MediaController, and the floating
 * button opens a create dialog.
 */
package com.zenlerix.playmusic.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenlerix.playmusic.Home;
import com.zenlerix.playmusic.R;
import com.zenlerix.playmusic.dbhandler.PlaylistFolderPlayTableHelper;
import com.zenlerix.playmusic.manager.MediaController;
import com.zenlerix.playmusic.manager.MusicPreferance;
import com.zenlerix.playmusic.models.PlayListDetail;
import com.zenlerix.playmusic.recyclerviewutils.ClickListener;
import com.zenlerix.playmusic.recyclerviewutils.RecyclerTouchListener;
import com.zenlerix.playmusic.utility.ToastMessage;

import java.util.ArrayList;

public class FragmentPlaylistFolder extends Fragment {

    private static final String TAG = FragmentPlaylistFolder.class.getSimpleName();
    /**
     * Shared with the static refresh method; setupView replaces it each time the view is built, so
     * a refresh notifies the newest adapter.
     */
    private static PlaylistAdapter playlistAdapter;
    private static RelativeLayout relPLNoDataFound;
    LinearLayout LLmain1;
    LinearLayout LLmain;
    private static Context context;
    /**
     * The same list instance is handed to the adapter, so clearing or editing it and then calling
     * notifyDataSetChanged updates the grid. After a refresh, indexes 0 and 1 always hold the
     * fixed rows.
     */
    private static ArrayList<PlayListDetail> playlistList = new ArrayList<>();
    EditText input;
    TextView txtNewPlayList;
    ImageView imgsmiley;
    Button btnCreateNewPL;
    ToastMessage toastMessage;
    RecyclerView recyclerview_list;
    FloatingActionButton fabplaylistfolder;
    /**
     * Read from Home's static field once, when this fragment object is constructed; later changes
     * to Home.mDrawerLayout are not seen by this instance.
     */
    DrawerLayout drawerLayout = Home.mDrawerLayout;

    public FragmentPlaylistFolder() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_playlist_folder, container, false);
        // Stored statically; the dialogs, toasts and CustomListener below all use it.
        context = getActivity();
        // Must run before the listeners below, because it assigns recyclerview_list and
        // fabplaylistfolder.
        setupView(view, savedInstanceState);

        recyclerview_list.addOnItemTouchListener(new RecyclerTouchListener(context, recyclerview_list, new ClickListener() {
            @Override
            public void onClick(View view, final int position) {
                // Positions 0 and 1 are the fixed rows inserted by load_refeshData, so they open
                // their own fragments. Any higher position indexes a stored playlist in
                // playlistList.
                if (position == 0) {
                    FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    final FragmentRecentlyadded fragmentRecentlyadded = new FragmentRecentlyadded();
                    fragmentTransaction.replace(R.id.fragment, fragmentRecentlyadded);
                    fragmentTransaction.commit();
                } else if (position == 1) {
                    FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    final FragmentFevorite fragmentfevorite = new FragmentFevorite();
                    fragmentTransaction.replace(R.id.fragment, fragmentfevorite);
                    fragmentTransaction.commit();
                } else {
                    // Only the stored-playlist path records "playlist" as the last viewed
                    // fragment.
                    MusicPreferance.LastViewFragment = "playlist";

                    FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

                    final FragmentPlaylistSongs fragmentPlaylistSongs = new FragmentPlaylistSongs();
                    // The chosen playlist's title and id are passed to the songs fragment as
                    // arguments under the keys "playlistName" and "playlistID".
                    Bundle bundle = new Bundle();
                    bundle.putString("playlistName", playlistList.get(position).getTitle());
                    bundle.putInt("playlistID", playlistList.get(position).getId());
                    fragmentPlaylistSongs.setArguments(bundle);
                    fragmentTransaction.replace(R.id.fragment, fragmentPlaylistSongs);
                    fragmentTransaction.commit();
                }

            }

            @Override
            public void onLongClick(View view, final int position) {

                // Long-press actions are skipped while the navigation drawer is open, so a press
                // meant for the drawer does not open the rename or delete menu, and on the two
                // fixed rows, whose ids 1 and 2 are not stored playlists.
                if (position > 1 && !drawerLayout.isDrawerOpen(Gravity.START | Gravity.LEFT)) {
                    // Resolves the theme's colorPrimary. The dialog buttons below are tinted with
                    // it once each dialog is shown.
                    TypedValue typedValue = new TypedValue();
                    getActivity().getTheme().resolveAttribute(R.attr.colorPrimary, typedValue, true);
                    final int color = typedValue.data;

                    // The order of these items sets the index the switch receives: 0 is rename and
                    // 1 is delete.
                    final CharSequence[] items = {"Rename playlist", "Delete"};

                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setTitle("Make your selection");
                    builder.setItems(items, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int item) {
                            switch (item) {
                                case 0:
                                    //Rename
                                    AlertDialog.Builder builder1 = new AlertDialog.Builder(getContext());
                                    // The fragment's root is passed only for layout parameters;
                                    // attachToRoot is false, so the dialog takes the view through
                                    // setView.
                                    View viewInflated = LayoutInflater.from(getContext()).inflate(R.layout.dialog_text_input, (ViewGroup) getView(), false);

                                    final EditText input = (EditText) viewInflated.findViewById(R.id.input);
                                    input.setInputType(InputType.TYPE_CLASS_TEXT);
                                    builder1.setView(viewInflated);
                                    // Prefilled with the current title, so the user edits the
                                    // existing name.
                                    input.setText(playlistList.get(position).getTitle());

                                    builder1.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            String m_Text = input.getText().toString();
                                            if (m_Text.length() == 0) {
                                                input.setError("Playlist Name not valid!");
                                                toastMessage.message("Playlist Name not valid!");
                                            } else {
                                                dialog.dismiss();
                                                PlayListDetail temp;
                                                // The database row is renamed by id first. The same
                                                // list entry is then updated in place, so no full
                                                // reload is needed and positions stay the same.
                                                temp = playlistList.get(position);
                                                MediaController.getInstance().renamePlayList(getActivity(), temp.getId(), m_Text);
                                                temp.setTitle(m_Text);
                                                playlistList.set(position, temp);
                                                playlistAdapter.notifyDataSetChanged();
                                            }
                                        }
                                    });
                                    builder1.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.cancel();
                                        }
                                    });
                                    AlertDialog alert1 = builder1.create();
                                    alert1.show();
                                    // getButton returns the dialog's buttons only after show() has
                                    // built them, which is why the tinting comes after show().
                                    Button b = alert1.getButton(DialogInterface.BUTTON_NEGATIVE);
                                    if (b != null) {
                                        b.setTextColor(color);
                                    }
                                    Button b2 = alert1.getButton(DialogInterface.BUTTON_POSITIVE);
                                    if (b2 != null) {
                                        b2.setTextColor(color);
                                    }
                                    break;
                                case 1:
                                    //Delete
                                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
                                    alertDialogBuilder.setMessage("Do you really want to delete Playlist?");
                                    alertDialogBuilder.setPositiveButton(android.R.string.yes,
                                            new DialogInterface.OnClickListener() {

                                                public void onClick(DialogInterface dialog, int whichButton) {

                                                    // Deletes by the stored id, then rebuilds the whole
                                                    // list, because every later position shifts down by
                                                    // one.
                                                    MediaController.getInstance().deletePlayList(getActivity(), playlistList.get(position).getId());
                                                    load_refeshData(getActivity());
                                                    new ToastMessage(context).message("Playlist was deleted");
                                                }
                                            });
                                    alertDialogBuilder.setNegativeButton(android.R.string.no,
                                            new DialogInterface.OnClickListener() {

                                                public void onClick(DialogInterface dialog, int whichButton) {
                                                    dialog.dismiss();

                                                }
                                            });
                                    AlertDialog alertDialog = alertDialogBuilder.create();
                                    alertDialog.show();
                                    Button b3 = alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
                                    if (b3 != null) {
                                        b3.setTextColor(color);
                                    }
                                    Button b4 = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
                                    if (b4 != null) {
                                        b4.setTextColor(color);
                                    }
                                    break;
                            }
                        }
                    });
                    AlertDialog alert = builder.create();
                    alert.show();

                }
            }
        }));

        // Opens a dialog with a text field for naming a new playlist.
        fabplaylistfolder.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                AlertDialog.Builder builder1 = new AlertDialog.Builder(getContext());
                builder1.setTitle("");
                View viewInflated = LayoutInflater.from(getContext()).inflate(R.layout.dialog_text_input, (ViewGroup) getView(), false);
                // Assigned to the field, not a local variable, so CustomListener reads this same
                // EditText when the positive button is pressed.
                input = (EditText) viewInflated.findViewById(R.id.input);
                input.setInputType(InputType.TYPE_CLASS_TEXT);

                builder1.setView(viewInflated);

                builder1.setPositiveButton("Create", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        playlistAdapter.notifyDataSetChanged();
                        dialog.dismiss();

                        String m_Text = input.getText().toString();
                        if (m_Text.length() == 0) {
                            input.setError("Playlist Name not valid!");
                            toastMessage.message("Playlist Name not valid!");
                        } else {
                            dialog.dismiss();

                            // Inserted through MediaController, then the grid is rebuilt from the
                            // table so the new playlist appears after the fixed rows.
                            PlayListDetail playListDetail = new PlayListDetail(m_Text, 0, 0);
                            MediaController.getInstance().insertPlayList(context, playListDetail, null);
                            new ToastMessage(context).message("Play list crated");
                            load_refeshData(getActivity());
                        }

                    }
                });
                builder1.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                AlertDialog alertDialog =
                        builder1.create();
                // Lets a tap outside the dialog close it without creating anything.
                alertDialog.setCanceledOnTouchOutside(true);
                alertDialog.show();


                TypedValue typedValue = new TypedValue();
                getActivity().getTheme().resolveAttribute(R.attr.colorPrimary, typedValue, true);
                final int color = typedValue.data;

                Button b = alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
                if (b != null) {
                    b.setTextColor(color);
                }
                Button b2 = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
                // Setting a listener directly on the shown positive button replaces the dialog's
                // own click handling for that button. CustomListener then decides whether to
                // dismiss.
                b2.setOnClickListener(new CustomListener(alertDialog));
                if (b2 != null) {
                    b2.setTextColor(color);
                }
            }
        });


        return view;
    }

    //keeps the dialog open while the entered name is empty
    class CustomListener implements View.OnClickListener {
        /**
         * Kept so onClick can close the dialog only after a valid name has been entered.
         */
        private final Dialog dialog;
        private int position;

        public CustomListener(Dialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onClick(View v) {
            // Reads the field input set by the floating-button handler, so it depends on that
            // dialog having been built first.
            String mValue = input.getText().toString();
            if (mValue.length() == 0) {
                input.setError("Playlist Name not valid!");
            } else {
                // With a non-empty name, the dialog closes, the playlist is inserted, and the grid
                // is refreshed from storage.
                dialog.dismiss();
                PlayListDetail playListDetail = new PlayListDetail(mValue, 0, 0);
                MediaController.getInstance().insertPlayList(context, playListDetail, null);
                playlistAdapter.notifyDataSetChanged();
                new ToastMessage(context).message("Play list crated");
                load_refeshData(getActivity());
            }
        }
    }

    /**
     * Binds every view, attaches a fresh adapter to the shared list, tints the empty-state image
     * and loads data. load_refeshData is called only after the adapter and relPLNoDataFound are
     * assigned, so its guard lets it fill the list.
     */
    private void setupView(View inflatreView, Bundle savedInstanceState) {
        recyclerview_list = (RecyclerView) inflatreView.findViewById(R.id.recyclerview_list);
        playlistAdapter = new PlaylistAdapter(getActivity(), playlistList);
        // Two columns, so the two fixed rows fill the first row of the grid and stored playlists
        // begin on the second.
        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(getActivity(), 2);
        recyclerview_list.setHasFixedSize(false);
        // Disables nested scrolling so the RecyclerView does not scroll separately from an
        // enclosing scrolling parent.
        recyclerview_list.setNestedScrollingEnabled(false);
        recyclerview_list.setLayoutManager(mLayoutManager);
        recyclerview_list.setItemAnimator(new DefaultItemAnimator());
        recyclerview_list.setAdapter(playlistAdapter);

        toastMessage = new ToastMessage(getActivity());

        relPLNoDataFound = (RelativeLayout) inflatreView.findViewById(R.id.relPLNoDataFound);
        LLmain = (LinearLayout) inflatreView.findViewById(R.id.LLmain);
        LLmain1 = (LinearLayout) inflatreView.findViewById(R.id.LLmain1);
        btnCreateNewPL = (Button) inflatreView.findViewById(R.id.btnCreateNewPL);
        txtNewPlayList = (TextView) inflatreView.findViewById(R.id.txtNewPlayList);
        imgsmiley = (ImageView) inflatreView.findViewById(R.id.imgsmiley);
        fabplaylistfolder = (FloatingActionButton) inflatreView.findViewById(R.id.fabplaylistfolder);

        TypedValue typedValue = new TypedValue();
        getActivity().getTheme().resolveAttribute(R.attr.colorPrimary, typedValue, true);
        final int color = typedValue.data;

        // Tints the image with colorPrimary. Alpha 255 makes it fully opaque; setImageAlpha exists
        // only from API 16, so older devices use setAlpha instead.
        imgsmiley.setColorFilter(color);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            imgsmiley.setImageAlpha(255);
        } else {
            imgsmiley.setAlpha(255);
        }
        load_refeshData(getActivity());


        // LLmain1 opens the Favorite fragment, and LLmain below opens Recently Added, matching
        // what grid positions 1 and 0 do.
        LLmain1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                final FragmentFevorite fragmentfevorite = new FragmentFevorite();
                fragmentTransaction.replace(R.id.fragment, fragmentfevorite);
                fragmentTransaction.commit();
            }
        });
        LLmain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                final FragmentRecentlyadded fragmentRecentlyadded = new FragmentRecentlyadded();
                fragmentTransaction.replace(R.id.fragment, fragmentRecentlyadded);
                fragmentTransaction.commit();
            }
        });
    }

    /**
     * Rebuilds the shared list from scratch: clear, add the two fixed rows, then append every
     * stored playlist and notify the adapter. For example, with three stored playlists the list
     * holds five entries, and the stored ones sit at positions 2 to 4. When the adapter or empty
     * view has not been set yet, the call does nothing.
     */
    public static void load_refeshData(Context context) {

        if ((playlistList != null) && (FragmentPlaylistFolder.relPLNoDataFound != null) && (playlistAdapter != null)) {
            playlistList.clear();
            // Fixed rows use ids 1 and 2 with song counts 2 and 3. The adapter hides the count
            // text on these two rows.
            playlistList.add(createPlayList("Recently Added", 1, 2));
            playlistList.add(createPlayList("Favorite", 2, 3));

            // The table helper is fetched with the caller's context and supplies the stored
            // playlists in the order it returns them.
            playlistList.addAll(PlaylistFolderPlayTableHelper.getInstance(context).getPlayList());
            playlistAdapter.notifyDataSetChanged();


            if (playlistList.size() == 0) {
                relPLNoDataFound.setVisibility(relPLNoDataFound.GONE);
            } else {
                relPLNoDataFound.setVisibility(relPLNoDataFound.GONE);
            }

        }
    }

    /**
     * Divides by the density scale relative to 160 dpi and truncates to int. For example, 300 px
     * at 320 dpi gives 300 / 2.0 = 150; 100 px at 240 dpi gives 100 / 1.5 = 66.67, which becomes
     * 66.
     */
    public static int convertPixelsToDp(float px, Context context) {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        int dp = (int) (px / (metrics.densityDpi / 160f));
        return dp;
    }

    /**
     * The constructor values are all overwritten by the three setters, so the result carries only
     * the given name, id and count. For example, ("Favorite", 2, 3) yields title Favorite, id 2
     * and 3 songs.
     */
    private static PlayListDetail createPlayList(String name, int id, int numberOfSongs) {
        PlayListDetail playListDetail = new PlayListDetail("MORGAN", 1, 22);
        playListDetail.setTitle(name);
        playListDetail.setId(id);
        playListDetail.setNumberOfSongs(numberOfSongs);
        return playListDetail;
    }

    /**
     * Binds each PlayListDetail to one grid cell. It keeps the list reference it was given, so in
     * this fragment it always reflects the static playlistList.
     */
    public class PlaylistAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        Context context;
        private ArrayList<PlayListDetail> playList;

        public PlaylistAdapter(Context context, ArrayList<PlayListDetail> playList) {
            this.context = context;
            this.playList = playList;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Every row uses the same layout and holder type, so the viewType argument is ignored.
            View v = LayoutInflater.from(context).inflate(R.layout.inflate_mp3_songs, parent, false);
            return new PlayListViewHeader(v);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            if (holder instanceof PlayListViewHeader) {
                final PlayListDetail folder = playList.get(position);
                final PlayListViewHeader mholder = (PlayListViewHeader) holder;
                mholder.txtFolderTitle.setText(folder.getTitle());
                // The count text is built from the song count, for example 3 gives "3 Songs". Its
                // visibility is set in every branch because recycled holders may carry the state
                // left by an earlier position.
                mholder.txtFolderPath.setText(folder.getNumberOfSongs() + " Songs");

                if (position == 0) {
                    mholder.txtFolderPath.setVisibility(mholder.txtFolderPath.GONE);
                } else if (position == 1) {
                    mholder.txtFolderPath.setVisibility(mholder.txtFolderPath.GONE);
                } else {
                    mholder.txtFolderPath.setVisibility(mholder.txtFolderPath.VISIBLE);
                }
            }
        }

        /**
         * Returns the total number of items in the data set held by the adapter.
         *
         * @return The total number of items in this adapter.
         */
        @Override
        public int getItemCount() {
            return playList.size();
        }


        /**
         * Looks up the row's child views once per holder; the binding above uses only the title
         * and count text views.
         */
        public class PlayListViewHeader extends RecyclerView.ViewHolder {
            TextView txtFolderTitle, txtFolderPath;
            LinearLayout LLmain;
            ImageView imgfolder, imgplay;

            public PlayListViewHeader(View view) {
                super(view);
                txtFolderTitle = (TextView) view.findViewById(R.id.txtFolderTitle);
                txtFolderPath = (TextView) view.findViewById(R.id.txtFolderPath);
                LLmain = (LinearLayout) view.findViewById(R.id.LLmain);
                imgfolder = (ImageView) view.findViewById(R.id.imgfolder);
                imgplay = (ImageView) view.findViewById(R.id.imgplay);
            }
        }
    }

}
