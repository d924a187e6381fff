/*
 * Drives the player's equalizer screen. Two switches choose between the device's own equalizer
 * panel and a built-in custom equalizer, keep each other opposite, and store the choice through
 * MusicPreferance. A grid of twelve presets loads band levels from resources (or, for the four
 * Custom presets, from stored per-band values) into MediaController.mEqualizer and rebuilds one
 * seekbar row per band. The selected preset index is shared by the grid highlight, the seekbar
 * listeners and the back-key handler. The back handler returns to the folders screen, with a
 * second press inside two seconds also treated as a return.
 */
package com.zenlerix.playmusic.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.media.audiofx.AudioEffect;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.SwitchCompat;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.zenlerix.playmusic.Home;
import com.zenlerix.playmusic.R;
import com.zenlerix.playmusic.manager.MediaController;
import com.zenlerix.playmusic.manager.MusicPreferance;
import com.zenlerix.playmusic.utility.ExpandableHeightGridView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FragmentEqualizer extends Fragment {

    private SwitchCompat switchDeviceEQ, switchCustomeEQ;
    private RelativeLayout relSystemEQ, relDeviceEQ;
    ImageView imgSystemEQ;

    private static final int PERIOD = 2000;
    private static final int REQUEST_EQ = 0;

    private static String ActiveActiveScreen = "";

    private TextView mStatusTextView, txtpreset;
    private LinearLayout mLinearLayout;

    private ScrollView scroll_custum_eq;

    private TextAdapter textAdapter;
    ExpandableHeightGridView gridView;
    /**
     * True when the current preset's seekbars must be read-only, which is every preset from index
     * 4 up.
     */
    Boolean isSeekbarDisable = true;

    /**
     * Event time of the last back press that started a two-second window; 0 until the first press.
     */
    private long lastPressedTime;

    List<String> ItemsList;

    /**
     * Index into items and itemsIndex of the active preset, also read by the seekbar listeners
     * when they write values.
     */
    int backposition = -1;
    private SharedPreferences sharedPreferences;

    int checkedPosition = 2;


    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootview = inflater.inflate(R.layout.fragment_equalizer, container, false);

        setupInitialViews(rootview);

        // Loaded after the views are set up; only the back-key handler uses it, and that runs
        // later.
        sharedPreferences = getActivity().getSharedPreferences("VALUES", Context.MODE_PRIVATE);

        // Key listeners only receive events for the focused view, so onBack makes the root
        // focusable and requests focus.
        onBack(rootview);

        return rootview;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void setupInitialViews(View inflatreView) {

        mStatusTextView = (TextView) inflatreView.findViewById(R.id.textView);
        txtpreset = (TextView) inflatreView.findViewById(R.id.txtpreset);

        mLinearLayout = (LinearLayout) inflatreView.findViewById(R.id.sandip);

        relSystemEQ = (RelativeLayout) inflatreView.findViewById(R.id.relSystemEQ);
        relDeviceEQ = (RelativeLayout) inflatreView.findViewById(R.id.relDeviceEQ);

        switchDeviceEQ = (SwitchCompat) inflatreView.findViewById(R.id.switchDeviceEQ);
        switchCustomeEQ = (SwitchCompat) inflatreView.findViewById(R.id.switchCustomeEQ);

        imgSystemEQ = (ImageView) inflatreView.findViewById(R.id.imgSystemEQ);
        scroll_custum_eq = (ScrollView) inflatreView.findViewById(R.id.scroll_custum_eq);

        gridView = (ExpandableHeightGridView) inflatreView.findViewById(R.id.gridView1);
        gridView.setExpanded(true);

        // Mutable copy of the preset names; the adapter and click handler index the items array
        // directly.
        ItemsList = new ArrayList<String>(Arrays.asList(items));

        textAdapter = new TextAdapter(getActivity());
        gridView.setAdapter(textAdapter);

        // Set before the listener is attached, so this initial state fires no callback and writes
        // nothing.
        switchDeviceEQ.setChecked(!MusicPreferance.getEQType(getContext()));

        // Shows the panel that matches the stored type: the system-equalizer image or the custom
        // band controls.
        if (MusicPreferance.getEQType(getContext())){
            imgSystemEQ.setVisibility(View.GONE);
            scroll_custum_eq.setVisibility(View.VISIBLE);
        }else {
            imgSystemEQ.setVisibility(View.VISIBLE);
            scroll_custum_eq.setVisibility(View.GONE);
        }

        switchDeviceEQ.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checking the device switch unchecks the custom one, which fires that switch's
                // listener. That listener sets this switch to true, which is already its state, so
                // no further callback runs and the loop ends.
                if (isChecked) {

                    switchCustomeEQ.setChecked(false);
                    imgSystemEQ.setVisibility(View.VISIBLE);
                    scroll_custum_eq.setVisibility(View.GONE);
                    MusicPreferance.setEQType(getContext(), false);

                    if (MediaController.getInstance().mEqualizer != null) {
                        MediaController.getInstance().mEqualizer.setEnabled(false);
                    }
                } else {

                    switchCustomeEQ.setChecked(true);
                    imgSystemEQ.setVisibility(View.GONE);
                    scroll_custum_eq.setVisibility(View.VISIBLE);
                    MusicPreferance.setEQType(getContext(), true);

                    if (MediaController.getInstance().mEqualizer != null) {
                        MediaController.getInstance().mEqualizer.setEnabled(true);
                    }
                }
                // Keeps the static playback flag equal to the stored type after each toggle.
                MusicPreferance.isCustumEQPlay = MusicPreferance.getEQType(getActivity());
            }
        });

        // The custom switch's listener is not attached yet, so this call triggers neither
        // listener.
        switchCustomeEQ.setChecked(MusicPreferance.getEQType(getContext()));

        switchCustomeEQ.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    switchDeviceEQ.setChecked(false);
                    imgSystemEQ.setVisibility(View.GONE);
                    scroll_custum_eq.setVisibility(View.VISIBLE);
                    MusicPreferance.setEQType(getContext(), true);

                    if (MediaController.getInstance().mEqualizer != null) {
                        MediaController.getInstance().mEqualizer.setEnabled(true);
                    }
                } else {
                    switchDeviceEQ.setChecked(true);
                    imgSystemEQ.setVisibility(View.VISIBLE);
                    scroll_custum_eq.setVisibility(View.GONE);
                    MusicPreferance.setEQType(getContext(), false);

                    if (MediaController.getInstance().mEqualizer != null) {
                        MediaController.getInstance().mEqualizer.setEnabled(false);
                    }
                }

                MusicPreferance.isCustumEQPlay = MusicPreferance.getEQType(getActivity());
            }
        });

        imgSystemEQ.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent();
                intent.setAction(AudioEffect.ACTION_DISPLAY_AUDIO_EFFECT_CONTROL_PANEL);

                // resolveActivity returns null when no installed activity handles the audio-effect
                // panel action, so startActivityForResult is only called when a handler exists.
                if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
                    startActivityForResult(intent, REQUEST_EQ);
                } else {
                    Toast.makeText(getActivity(), "No System Equilizer found..", Toast.LENGTH_SHORT).show();
                }

            }
        });

        // The grid highlight (checkedPosition) and the active preset (backposition) both start
        // from the stored selection.
        backposition = MusicPreferance.getEqualizerSelectedPositiom(getActivity());
        checkedPosition = backposition;

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {

                // Selection, highlight and stored preference all move to the tapped preset before
                // the rows are rebuilt.
                backposition = position;
                checkedPosition = position;
                txtpreset.setText("Active Preset : " + items[position]);
                // setupEqualizerFxAndUI only appends views, so the old header and band rows must
                // be cleared first or they would pile up.
                mLinearLayout.removeAllViews();
                // Must be loaded before setupEqualizerFxAndUI, which reads the non-custom levels
                // from this array by band index.
                arrayBendsData = getResources().getStringArray(itemsIndex[position]);
                MusicPreferance.setEqualizerSelectedPositiom(getActivity(), backposition);

                // Indexes 0 to 3 are "Custom 1" to "Custom 4", the only user-editable presets.
                if (position == 0 || position == 1 || position == 2 || position == 3) {
                    isSeekbarDisable = false;
                } else {
                    isSeekbarDisable = true;
                }

                // With no equalizer instance the choice is still stored and highlighted, but no
                // band rows are shown.
                if (MediaController.mEqualizer != null) {
                    setupEqualizerFxAndUI();
                }

                // Redraws the grid so the cell matching the new checkedPosition gets the
                // highlight.
                textAdapter.notifyDataSetChanged();
                gridView.invalidateViews();
            }
        });
        // The stored position is used directly as an index, so it must lie between 0 and 11.
        arrayBendsData = getResources().getStringArray(itemsIndex[backposition]);

        if (backposition == 0 || backposition == 1 || backposition == 2 || backposition == 3) {
            isSeekbarDisable = false;
        } else {
            isSeekbarDisable = true;
        }

        if (MediaController.mEqualizer != null) {
            setupEqualizerFxAndUI();
        }
    }

    /**
     * Preset names, parallel to itemsIndex: items[i] names the string-array resource at
     * itemsIndex[i]. With spaces removed, a name is also the key prefix for a Custom preset's
     * stored band levels, e.g. "Custom1".
     */
    String[] items = {"Custom 1", "Custom 2", "Custom 3", "Custom 4", "Volume Booster", "Party",
            "Bass Booster", "Vocal Booster", "Treble Booster", "Bass Reducer", "Vocal Reducer", "Treble Reducer"};

    public int[] itemsIndex = {R.array.Custom1, R.array.Custom2, R.array.Custom3, R.array.Custom4,
            R.array.VolumeBooster, R.array.Party, R.array.BassBooster, R.array.VocalBooster
            , R.array.TrebleBooster, R.array.BassReducer, R.array.VocalReducer, R.array.TrebleReducer};

    /**
     * Band levels of the active preset as strings parsed to float, one per band, read by band
     * number in setupEqualizerFxAndUI.
     */
    String[] arrayBendsData;

    /**
     * Builds an "Equilizer :" header and, for each equalizer band, a frequency label and a row of
     * min dB label, seekbar and max dB label. It also applies each level to the equalizer and
     * mirrors it into the "save" slot. Any exception in the body is caught and ignored, which ends
     * the build and leaves the rows already added.
     */
    private void setupEqualizerFxAndUI() {

        try {

            final TextView equilizerTextView = new TextView(getActivity());
            equilizerTextView.setText("Equilizer :");
            equilizerTextView.setPadding(20, 6, 6, 6);
            equilizerTextView.setTypeface(Typeface.DEFAULT_BOLD);
            mLinearLayout.addView(equilizerTextView);

            final short bands = MediaController.mEqualizer.getNumberOfBands();
            final short minEQLevel = MediaController.mEqualizer.getBandLevelRange()[0];
            // The platform Equalizer reports levels in millibels, so a range of −1500..1500 means
            // −15..15 dB.
            final short maxEQLevel = MediaController.mEqualizer.getBandLevelRange()[1];
            for (short i = 0; i < bands; i++) {

                final short band = i;

                final TextView freqTextView = new TextView(getActivity());
                freqTextView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                freqTextView.setGravity(Gravity.CENTER_HORIZONTAL);
                freqTextView.setTextColor(getResources().getColor(R.color.md_white_1000));
                mLinearLayout.addView(freqTextView);

                LinearLayout row = new LinearLayout(getActivity());
                row.setOrientation(LinearLayout.HORIZONTAL);
                row.setPadding(15, 0, 15, 0);

                TextView minDbTextView = new TextView(getActivity());
                minDbTextView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
                // Millibels to whole dB by integer division, which truncates toward zero: −1500
                // gives −15, and 250 would give 2.
                minDbTextView.setText((minEQLevel / 100) + " dB");
                minDbTextView.setTextColor(getResources().getColor(R.color.md_white_1000));

                TextView maxDbTextView = new TextView(getActivity());
                maxDbTextView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
                maxDbTextView.setText((maxEQLevel / 100) + " dB");


                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.weight = 1.0f;
                layoutParams.setMargins(0, 5, 0, 5);
                maxDbTextView.setTextColor(getResources().getColor(R.color.md_white_1000));
                final SeekBar bar = new SeekBar(getActivity());
                // The id equals the band index and is the key under which each band's values are
                // stored and read back.
                bar.setId(i);
                bar.setLayoutParams(layoutParams);
                // SeekBar progress starts at 0, so the bar spans max − min. For −1500..1500 that
                // is 3000 steps.
                bar.setMax(maxEQLevel - minEQLevel);
                bar.setBackgroundColor(getResources().getColor(R.color.blue));
                bar.setEnabled(true);

                // Tinting goes through getThumb, which needs API 16 (Jelly Bean) or later; older
                // devices keep the default colours.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    bar.getThumb().setColorFilter(getResources().getColor(R.color.md_white_1000), PorterDuff.Mode.SRC_IN);
                    bar.getProgressDrawable().setColorFilter(getResources().getColor(R.color.md_white_1000), PorterDuff.Mode.SRC_IN);
                }

                // Custom presets use the user's stored band levels, the others the resource values
                if (backposition == 0 || backposition == 1 || backposition == 2 || backposition == 3) {
                    // The stored value is turned into a string, parsed as a float and cast to
                    // short millibels, then applied to this band.
                    MediaController.mEqualizer.setBandLevel(band, (short) (Float.parseFloat(MusicPreferance.getEqualizerValue(getActivity(), items[backposition].replace(" ", ""), bar.getId()) + "")));
                    // getCenterFreq returns milliHertz, so dividing by 1000 gives Hz. For example,
                    // 60000 becomes "60 Hz".
                    freqTextView.setText((MediaController.mEqualizer.getCenterFreq(band) / 1000) + " Hz : " + MediaController.mEqualizer.getBandLevel(band) / 100 + " dB");
                    // The minimum level is the bar's origin on its 0..(max−min) scale. For example,
                    // with a minimum of −1500 millibels a level of 300 mB gives progress 1800.
                    bar.setProgress(MediaController.mEqualizer.getBandLevel(band) - minEQLevel);
                    // The applied level is also copied into the "save" slot for this band.
                    MusicPreferance.setEqualizerSaveValue(getActivity(), "save", bar.getId(), (short) (Float.parseFloat(MusicPreferance.getEqualizerValue(getActivity(), items[backposition].replace(" ", ""), bar.getId()) + "")));
                } else {
                    // Non-custom presets take the level for band i straight from the resource
                    // array. The array needs at least as many entries as the equalizer has bands.
                    MediaController.mEqualizer.setBandLevel(band, (short) (Float.parseFloat(arrayBendsData[i])));
                    freqTextView.setText((MediaController.mEqualizer.getCenterFreq(band) / 1000) + " Hz : " + MediaController.mEqualizer.getBandLevel(band) / 100 + " dB");
                    bar.setProgress(MediaController.mEqualizer.getBandLevel(band) - minEQLevel);
                    MusicPreferance.setEqualizerSaveValue(getActivity(), "save", bar.getId(), Float.parseFloat(arrayBendsData[i]));
                }


                // The listener is attached after the initial setProgress, so positioning the bar
                // does not write back into the stored preset. It reads backposition when it runs,
                // not when it is created.
                bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        // Progress is turned back into millibels by adding the minimum. With a
                        // minimum of −1500, progress 1800 stores and applies 300 mB. The value is
                        // written under the active preset's name, and since only Custom bars are
                        // enabled, users only edit Custom presets.
                        MusicPreferance.setEqualizerValue(getActivity(), items[backposition].replace(" ", ""), bar.getId(), minEQLevel + progress);
                        MediaController.mEqualizer.setBandLevel(band, (short) (minEQLevel + progress));
                        freqTextView.setText((MediaController.mEqualizer.getCenterFreq(band) / 1000) + " Hz : " + MediaController.mEqualizer.getBandLevel(band) / 100 + " dB");
                        // Mirrors the new level into the "save" slot, matching what the initial
                        // build wrote.
                        MusicPreferance.setEqualizerSaveValue(getActivity(), "save", bar.getId(), (short) (Float.parseFloat(MusicPreferance.getEqualizerValue(getActivity(), items[backposition].replace(" ", ""), bar.getId()) + "")));
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                    }
                });

                // Bars for the fixed presets (index 4 and above) still show their levels but
                // cannot be dragged.
                if (isSeekbarDisable) {
                    bar.setEnabled(false);
                }

                row.addView(minDbTextView);
                row.addView(bar);
                row.addView(maxDbTextView);
                mLinearLayout.addView(row);

                // Refreshes the static playing-values copy from the "save" slot after each band,
                // so after the last band it holds the full set.
                MusicPreferance.playingEqualizerValue = MusicPreferance.getEqualizerSaveData(getActivity(), "save");
            }
        } catch (Exception e) {

        }
    }

    /**
     * This is the preset grid. A fresh TextView is built on every call, and the cell whose
     * position equals checkedPosition is drawn highlighted.
     */
    private class TextAdapter extends BaseAdapter {
        /**
         * Only used to create the cell TextViews; colours come from the enclosing fragment's
         * resources.
         */
        Context context;

        public TextAdapter(Context context) {
            this.context = context;
        }

        public int getCount() {
            // One cell per preset name, twelve in all.
            return items.length;
        }

        public Object getItem(int position) {
            return items[position];
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(final int position, View convertView, ViewGroup parent) {

            // convertView is not reused, so each call builds and styles a new cell.
            TextView text = new TextView(context);
            text.setPadding(12, 12, 12, 12);
            text.setTextSize(13);
            text.setGravity(Gravity.CENTER);
            text.setText(items[position]);
            text.setTextColor(Color.parseColor("#040404"));

            // Only one cell matches, because checkedPosition holds a single index, the one set
            // from the stored or tapped preset.
            if (position == checkedPosition) {
                text.setBackgroundColor(getResources().getColor(R.color.blue));
                text.setTextColor(Color.parseColor("#ffffff"));
            } else {
                text.setBackgroundColor(Color.parseColor("#ffffff"));
            }

            return text;
        }
    }

    void onBack(View rootview) {

        rootview.setFocusableInTouchMode(true);
        rootview.requestFocus();
        rootview.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                // Only the down event of the back key is handled; other events return false and
                // pass on. Both branches below return true, so the down event is consumed.
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {

                    if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                    switch (event.getAction()) {
                        case KeyEvent.ACTION_DOWN:

                            // A second press counts as a double press when it comes within PERIOD
                            // (2000 ms) of the recorded one. For example, a first press at 10000
                            // ms records 10000, and a press at 11500 ms gives 1500 < 2000.
                            if ((event.getDownTime() - lastPressedTime) < PERIOD) {

                                Intent intenth = new Intent(Intent.ACTION_MAIN);
                                intenth.addCategory(Intent.CATEGORY_HOME);
                                intenth.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                                // Stores 0 under "FRAGMENT" before replacing this screen with the
                                // folders fragment in the R.id.fragment container.
                                sharedPreferences.edit().putInt("FRAGMENT", 0).apply();
                                FragmentAllFolders fragmentMp3Folders = new FragmentAllFolders();
                                fragmentTransaction.replace(R.id.fragment, fragmentMp3Folders);
                                fragmentTransaction.commit();

                            } else {
                                // Opens a new two-second window measured from this press.
                                lastPressedTime = event.getEventTime();

                                // When Home.isExpand is set, the activity's own back handling runs
                                // instead of the fragment swap.
                                if (Home.isExpand) {
                                    getActivity().onBackPressed();
                                }else {

                                    FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                                    sharedPreferences.edit().putInt("FRAGMENT", 0).apply();
                                    FragmentAllFolders fragmentMp3Folders = new FragmentAllFolders();
                                    fragmentTransaction.replace(R.id.fragment, fragmentMp3Folders);
                                    fragmentTransaction.commit();
                                }
                            }

                            // The drawer adapter is static and may be absent, so it is refreshed
                            // only when set.
                            if (MusicPreferance.adapterDrawer != null){
                                MusicPreferance.adapterDrawer.notifyDataSetChanged();
                            }
                            return true;
                    }
                    }

                    return true;
                }
                return false;
            }
        });
    }

}
