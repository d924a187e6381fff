/*
 * Shows an equalizer screen where the user chooses between the device's own audio-effects panel
 * and an in-app equalizer driven by MediaController.mEqualizer. onCreate applies the saved theme
 * and sets up the toolbar. setupInitialViews then wires two switches that mirror each other, a
 * grid of twelve presets and the band sliders. Picking a preset stores its index and loads its
 * band levels, from a resource array or, for the four custom presets, from values kept by
 * MusicPreferance. It then rebuilds one slider row per band inside mLinearLayout. The arrays items
 * and itemsIndex are parallel, and checkedPosition and backposition both hold the selected grid
 * index, which the adapter and the slider listeners share.
 */
package com.zenlerix.playmusic;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.media.audiofx.AudioEffect;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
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

import com.google.android.gms.ads.AdView;
import com.zenlerix.playmusic.manager.MediaController;
import com.zenlerix.playmusic.manager.MusicPreferance;
import com.zenlerix.playmusic.phonemidea.MYPlayerUtility;
import com.zenlerix.playmusic.utility.ExpandableHeightGridView;
import com.zenlerix.playmusic.utility.GoogleAds;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class EquilizerActivity extends ActionBarActivity {
    private TextView mStatusTextView, txtpreset;

    /**
     * True while a fixed preset (index 4 to 11) is selected, which disables every slider built
     * next; it is set before each call to setupEqualizerFxAndUI.
     */
    Boolean isSeekbarDisable = true;
    List<String> ItemsList;
    /**
     * Selected preset index, used to index items and itemsIndex and to build the storage key; it
     * holds -1 until setupInitialViews assigns the stored selection, and must be within 0..11 when
     * it indexes itemsIndex.
     */
    int backposition = -1;
    /**
     * Grid index that TextAdapter highlights; the initial 2 is replaced by the stored selection in
     * setupInitialViews.
     */
    int checkedPosition = 2;
    ExpandableHeightGridView gridView;
    private LinearLayout mLinearLayout;
    /**
     * Band levels of the current preset as strings, read by band index, so a fixed preset's array
     * needs at least as many entries as the equalizer has bands.
     */
    String[] arrayBendsData;
    String[] items = {"Custom 1", "Custom 2", "Custom 3", "Custom 4",
            "Volume Booster", "Party", "Bass Booster", "Vocal Booster", "Treble Booster", "Bass Reducer", "Vocal Reducer","Treble Reducer"};

    /**
     * Resource arrays in the same order as items, so items[k] names the preset whose levels are
     * itemsIndex[k].
     */
    public int[] itemsIndex = {R.array.Custom1

            , R.array.Custom2, R.array.Custom3, R.array.Custom4, R.array.VolumeBooster,
            R.array.Party, R.array.BassBooster, R.array.VocalBooster, R.array.TrebleBooster,
            R.array.BassReducer, R.array.VocalReducer,R.array.TrebleReducer
    };

    private static String ActiveActiveScreen = "";
    private static final int REQUEST_EQ = 0;
    private static final int PERIOD = 2000;
    private long lastPressedTime;
    private RelativeLayout relSystemEQ, relDeviceEQ;
    private SwitchCompat switchDeviceEQ, switchCustomeEQ;
    private SharedPreferences sharedPreferences;
    private int theme;
    private AdView mAdView;
    private GoogleAds googleAds;
    private ScrollView scroll_custum_eq;

    ImageView imgSystemEQ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is applied before super.onCreate and setContentView so that the inflated views
        // pick it up.
        theme();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_equilizer);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar ab = getSupportActionBar();
        ab.setTitle("Equilizer");
        ab.setDisplayHomeAsUpEnabled(true);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        setupInitialViews();



        sharedPreferences = getSharedPreferences("VALUES", Context.MODE_PRIVATE);

        mAdView = (AdView) findViewById(R.id.adView);
        googleAds = new GoogleAds(EquilizerActivity.this);
        googleAds.bannerAds(getApplicationContext(), mAdView);
    }

    private TextAdapter textAdapter;


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void setupInitialViews() {
        mStatusTextView = (TextView) findViewById(R.id.textView);
        txtpreset = (TextView) findViewById(R.id.txtpreset);
        mLinearLayout = (LinearLayout) findViewById(R.id.sandip);
        relSystemEQ = (RelativeLayout) findViewById(R.id.relSystemEQ);
        relDeviceEQ = (RelativeLayout) findViewById(R.id.relDeviceEQ);
        switchDeviceEQ = (SwitchCompat) findViewById(R.id.switchDeviceEQ);
        switchCustomeEQ = (SwitchCompat) findViewById(R.id.switchCustomeEQ);
        imgSystemEQ = (ImageView) findViewById(R.id.imgSystemEQ);
        scroll_custum_eq = (ScrollView) findViewById(R.id.scroll_custum_eq);

        gridView = (ExpandableHeightGridView) findViewById(R.id.gridView1);
        gridView.setExpanded(true);
        ItemsList = new ArrayList<String>(Arrays.asList(items));
        textAdapter = new TextAdapter(this);
        gridView.setAdapter(textAdapter);


        // The device switch shows the inverse of the stored type: a stored true means the in-app
        // equalizer is active, so the device switch starts off and the slider area is shown.
        switchDeviceEQ.setChecked(!MusicPreferance.getEQType(EquilizerActivity.this));
        if (MusicPreferance.getEQType(EquilizerActivity.this)) {
            imgSystemEQ.setVisibility(View.GONE);
            scroll_custum_eq.setVisibility(View.VISIBLE);
        } else {
            imgSystemEQ.setVisibility(View.VISIBLE);
            scroll_custum_eq.setVisibility(View.GONE);

        }
        // Each switch's listener sets the other switch to the opposite state; setChecked calls a
        // listener only when the state actually changes, so the two listeners settle after one
        // round.
        switchDeviceEQ.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    switchCustomeEQ.setChecked(false);
                    imgSystemEQ.setVisibility(View.VISIBLE);
                    scroll_custum_eq.setVisibility(View.GONE);
                    MusicPreferance.setEQType(EquilizerActivity.this, false);
                    if (MediaController.getInstance().mEqualizer != null) {
                        MediaController.getInstance().mEqualizer.setEnabled(false);
                    }

                } else {
                    switchCustomeEQ.setChecked(true);
                    imgSystemEQ.setVisibility(View.GONE);
                    scroll_custum_eq.setVisibility(View.VISIBLE);
                    MusicPreferance.setEQType(EquilizerActivity.this, true);
                    if (MediaController.getInstance().mEqualizer != null) {
                        MediaController.getInstance().mEqualizer.setEnabled(true);
                    }
                }
                // Both branches end here, so the flag always matches the type just stored.
                MusicPreferance.isCustumEQPlay = MusicPreferance.getEQType(EquilizerActivity.this);
            }
        });
        // This runs before its own listener is attached, so the initial state triggers no
        // callback.
        switchCustomeEQ.setChecked(MusicPreferance.getEQType(EquilizerActivity.this));
        switchCustomeEQ.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    switchDeviceEQ.setChecked(false);
                    imgSystemEQ.setVisibility(View.GONE);
                    scroll_custum_eq.setVisibility(View.VISIBLE);
                    MusicPreferance.setEQType(EquilizerActivity.this, true);
                    if (MediaController.getInstance().mEqualizer != null) {
                        MediaController.getInstance().mEqualizer.setEnabled(true);
                    }
                } else {
                    switchDeviceEQ.setChecked(true);
                    imgSystemEQ.setVisibility(View.VISIBLE);
                    scroll_custum_eq.setVisibility(View.GONE);
                    MusicPreferance.setEQType(EquilizerActivity.this, false);
                    if (MediaController.getInstance().mEqualizer != null) {
                        MediaController.getInstance().mEqualizer.setEnabled(false);
                    }
                }
                MusicPreferance.isCustumEQPlay = MusicPreferance.getEQType(EquilizerActivity.this);
            }
        });


        imgSystemEQ.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Intent effects = new Intent();
                effects.setAction(AudioEffect.ACTION_DISPLAY_AUDIO_EFFECT_CONTROL_PANEL);
                // The panel is started only if some activity resolves the intent, otherwise
                // startActivityForResult would fail; a toast reports the case instead.
                if (effects.resolveActivity(getPackageManager()) != null) {
                    startActivityForResult(effects, REQUEST_EQ);
                } else {
                    Toast.makeText(EquilizerActivity.this, "No System Equilizer found..", Toast.LENGTH_SHORT).show();
                }
            }
        });




        // Both indices start from the stored selection, so the highlight and the loaded preset
        // agree when the screen opens.
        checkedPosition = backposition =  MusicPreferance.getEqualizerSelectedPositiom(EquilizerActivity.this);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                checkedPosition = backposition = position;
                txtpreset.setText("Active Preset : " + items[position]);
                // setupEqualizerFxAndUI only appends rows, so the old rows are removed first to
                // avoid stacking a second set of sliders.
                mLinearLayout.removeAllViews();
                arrayBendsData = getResources().getStringArray(itemsIndex[position]);
                MusicPreferance.setEqualizerSelectedPositiom(EquilizerActivity.this, backposition);

                // only the four custom presets can be edited by the user
                if (position == 0 || position == 1 || position == 2 || position == 3
                        ) {
                    isSeekbarDisable = false;
                } else {
                    isSeekbarDisable = true;
                }


                // Without an equalizer only the label and the grid change, and the slider area
                // stays empty.
                if (MediaController.mEqualizer != null) {
                    setupEqualizerFxAndUI();
                }


                // Both calls together make the grid redraw each cell, moving the highlight to the
                // new checkedPosition.
                textAdapter.notifyDataSetChanged();
                gridView.invalidateViews();
            }
        });


        // The same loading as the click handler, for the stored selection on first display.
        arrayBendsData = getResources().getStringArray(itemsIndex[backposition]);
        if (backposition == 0 || backposition == 1 || backposition == 2 || backposition == 3) {
            isSeekbarDisable = false;
        } else {
            isSeekbarDisable = true;
        }


        // The initial build relies on mLinearLayout being empty here, since nothing is removed
        // before it.
        if (MediaController.mEqualizer != null) {
            setupEqualizerFxAndUI();
        }

    }


    /**
     * Appends a title and, for each band, a header showing its center frequency and level plus a
     * row holding the lower-limit label, a slider and the upper-limit label. Each band's level is
     * first applied to the equalizer from the preset source, then read back so that the header and
     * slider show what the equalizer holds.
     */
    private void setupEqualizerFxAndUI() {

        TextView eqTitleTextView = new TextView(this);
        eqTitleTextView.setText("Equilizer :");
        eqTitleTextView.setPadding(20, 6, 6, 6);
        eqTitleTextView.setTypeface(Typeface.DEFAULT_BOLD);
        mLinearLayout.addView(eqTitleTextView);


        // Band count and level range are read once, and every slider and label built in the loop
        // uses them.
        final short numberFrequencyBands = MediaController.mEqualizer.getNumberOfBands();


        final short lowerEqualizerBandLevel = MediaController.mEqualizer.getBandLevelRange()[0];
        final short upperEqualizerBandLevel = MediaController.mEqualizer.getBandLevelRange()[1];

        for (short i = 0; i < numberFrequencyBands; i++) {
            final short equalizerBandIndex = i;

            final TextView frequencyHeaderTextView = new TextView(this);
            frequencyHeaderTextView.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            frequencyHeaderTextView.setGravity(Gravity.CENTER_HORIZONTAL);
            mLinearLayout.addView(frequencyHeaderTextView);

            LinearLayout seekBarRowLayout = new LinearLayout(this);
            seekBarRowLayout.setOrientation(LinearLayout.HORIZONTAL);
            seekBarRowLayout.setPadding(15, 0, 15, 0);

            TextView lowerEqualizerBandLevelTextView = new TextView(this);
            lowerEqualizerBandLevelTextView.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));

            // Integer division truncates toward zero: a lower limit of -1550 shows as "-15 dB".
            lowerEqualizerBandLevelTextView.setText((lowerEqualizerBandLevel / 100) + " dB");

            TextView upperEqualizerBandLevelTextView = new TextView(this);
            upperEqualizerBandLevelTextView.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            upperEqualizerBandLevelTextView.setText((upperEqualizerBandLevel / 100) + " dB");

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.weight = 1;
            layoutParams.setMargins(0,5,0,5);

            final SeekBar seekBar = new SeekBar(this);
            // The slider id is the band index, which serves as the key for the stored per-band
            // values in the listener below.
            seekBar.setId(i);
            seekBar.setLayoutParams(layoutParams);
            // The slider runs from 0 to the span of the range: for -1500..1500 the maximum is
            // 3000, and a level of 300 gives progress 1800.
            seekBar.setMax(upperEqualizerBandLevel - lowerEqualizerBandLevel);
            seekBar.setEnabled(true);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
                seekBar.getThumb().setColorFilter(getResources().getColor(R.color.equilizerblack), PorterDuff.Mode.SRC_IN);
                seekBar.getProgressDrawable().setColorFilter(getResources().getColor(R.color.equilizerblack), PorterDuff.Mode.SRC_IN);
            }
            if (backposition == 0 || backposition == 1 || backposition == 2 || backposition == 3) {
                // custom presets use the band levels stored by the user
                MediaController.mEqualizer.setBandLevel(equalizerBandIndex, (short) Float.parseFloat(MusicPreferance.getEqualizerValue(EquilizerActivity.this,items[backposition].replace(" ", ""), seekBar.getId())+""));
                // The center frequency divided by 1000 is labeled Hz and the level divided by 100
                // is labeled dB.
                frequencyHeaderTextView.setText((MediaController.mEqualizer.getCenterFreq(equalizerBandIndex) / 1000) + " Hz : " + (MediaController.mEqualizer.getBandLevel(equalizerBandIndex) / 100) + " dB");
                // The lower band limit is the slider origin, the same offset onProgressChanged uses.
                seekBar.setProgress(MediaController.mEqualizer.getBandLevel(equalizerBandIndex) - lowerEqualizerBandLevel);

                // The level just applied is also copied into the "save" set under the same band
                // index.
                MusicPreferance.setEqualizerSaveValue(EquilizerActivity.this, "save", seekBar.getId(), (short) Float.parseFloat(MusicPreferance.getEqualizerValue(EquilizerActivity.this, items[backposition].replace(" ", ""), seekBar.getId())+""));

            } else {
                // fixed presets take their band levels from the resource array
                MediaController.mEqualizer.setBandLevel(equalizerBandIndex, (short) Float.parseFloat(arrayBendsData[i]));
                frequencyHeaderTextView.setText((MediaController.mEqualizer.getCenterFreq(equalizerBandIndex) / 1000) + " Hz : " + (MediaController.mEqualizer.getBandLevel(equalizerBandIndex) / 100) + " dB");
                seekBar.setProgress(MediaController.mEqualizer.getBandLevel(equalizerBandIndex) - lowerEqualizerBandLevel);
                // Unlike the custom branch, the value is passed as the parsed float, not cast to
                // short.
                MusicPreferance.setEqualizerSaveValue(EquilizerActivity.this, "save", seekBar.getId(), Float.parseFloat(arrayBendsData[i]));
            }
            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Progress maps back to a level by adding the lower limit: progress 1800 with
                    // -1500 gives 300. That level is stored under the current preset's key before
                    // it reaches the equalizer.
                    MusicPreferance.setEqualizerValue(EquilizerActivity.this, items[backposition].replace(" ", ""), seekBar.getId(), lowerEqualizerBandLevel + progress);
                    MediaController.mEqualizer.setBandLevel(equalizerBandIndex, (short) (lowerEqualizerBandLevel + progress));


                    frequencyHeaderTextView.setText((MediaController.mEqualizer.getCenterFreq(equalizerBandIndex) / 1000) + " Hz : " + (MediaController.mEqualizer.getBandLevel(equalizerBandIndex) / 100) + " dB");
                    // The value just stored is read back and copied into the "save" set for this
                    // band.
                    MusicPreferance.setEqualizerSaveValue(EquilizerActivity.this, "save", seekBar.getId(), (short) Float.parseFloat(MusicPreferance.getEqualizerValue(EquilizerActivity.this, items[backposition].replace(" ", ""), seekBar.getId()) + ""));

                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });

            // Sliders start enabled; only fixed presets turn them off, which leaves the custom
            // presets as the only editable ones.
            if (isSeekbarDisable) {
                seekBar.setEnabled(false);
            }

            seekBarRowLayout.addView(lowerEqualizerBandLevelTextView);
            seekBarRowLayout.addView(seekBar);
            seekBarRowLayout.addView(upperEqualizerBandLevelTextView);
            mLinearLayout.addView(seekBarRowLayout);
            // Refreshed after each band so that, once the loop ends, it holds the "save" set with
            // every band included.
            MusicPreferance.playingEqualizerValue = MusicPreferance.getEqualizerSaveData(EquilizerActivity.this,"save");
        }
    }

    /**
     * Reads the stored theme id, 5 when none is set, and applies it to this activity.
     */
    public void theme() {
        sharedPreferences = getSharedPreferences("VALUES", Context.MODE_PRIVATE);
        theme = sharedPreferences.getInt("THEME", 5);
        MYPlayerUtility.settingTheme(EquilizerActivity.this, theme);
    }

    /**
     * Shows the preset names in the grid, one cell per entry of items, with the cell at
     * checkedPosition drawn dark with white text.
     */
    private class TextAdapter extends BaseAdapter {

        Context context;

        public TextAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            return items.length;
        }

        @Override
        public Object getItem(int position) {
            return items[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Each call builds a new TextView, so a cell's colors always reflect the current
            // checkedPosition.
            TextView tv = new TextView(this.context);
            tv.setPadding(12, 12, 12, 12);
            tv.setTextSize(13);
            tv.setGravity(Gravity.CENTER);
            tv.setText(items[position]);
            tv.setTextColor(Color.parseColor("#040404"));

            // Only the cell at checkedPosition gets the dark background and white text.
            if (position == checkedPosition) {
                tv.setBackgroundColor(getResources().getColor(R.color.equilizerblack));
                tv.setTextColor(Color.parseColor("#ffffff"));
            } else {
                tv.setBackgroundColor(Color.parseColor("#ffffff"));
            }
            return tv;
        }
    }
}
