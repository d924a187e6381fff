/*
 * Runs the settings screen, where each row or slider writes its choice to shared preferences
 * through MusicPreferance and into static fields of MusicPreferance and MediaController. Changes
 * that affect how tracks are sorted (ringtone duration, size limit, rescan) empty the cached
 * allMusic and allRingtone lists. onCreateView inflates the layout and calls setupView, which
 * finds the views and attaches the listeners. Only after that does it assign sharedPreferences;
 * the listeners read it later, when clicked. The back key is handled here too, and sends the user
 * back to FragmentAllFolders.
 */
package com.zenlerix.playmusic.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.SwitchCompat;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenlerix.playmusic.Home;
import com.zenlerix.playmusic.R;
import com.zenlerix.playmusic.manager.MediaController;
import com.zenlerix.playmusic.manager.MusicPreferance;
import com.zenlerix.playmusic.utility.LibaryOrderDialog;
import com.zenlerix.playmusic.utility.MyApplication;
import com.zenlerix.playmusic.utility.ToastMessage;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;

/**
 * A simple {@link Fragment} subclass.
 */
public class FragmentSettings extends Fragment {
	public FragmentSettings() {
		// Required empty public constructor
	}
	/**
	 * Song size limit slider; its progress is the stored limit divided by 20.
	 */
	DiscreteSeekBar discreteseekbarsize;
	TextView txtsongsizevalue;
	ToastMessage toastMessage;
	/**
	 * Window in milliseconds within which a second back press takes the first branch of the key
	 * handler.
	 */
	private static final int PERIOD = 2000;
	/**
	 * Event time of the last back press that fell outside PERIOD; it starts at 0.
	 */
	private long lastPressedTime;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	/**
	 * Ringtone duration slider on the settings layout itself; showPicker builds its own separate
	 * slider in a dialog.
	 */
	DiscreteSeekBar discreteSeekBar1;
	LinearLayout LLRescene, LLringtoneduration, LLReset, LLtheme, LLsongsize, LLtaborder, LLpayapp;
	RelativeLayout RRfileformat;
	TextView textViewRingtoneSubtitle, tvversionname, txtinapppurchase;
	private SwitchCompat shakeswitch;
	/**
	 * Starts true, is set true on every touch of the switch, and is cleared by the first
	 * checked-change that follows, so only touch-driven changes are saved.
	 */
	private Boolean isTouchedShakeSwitch = true;
	private SharedPreferences sharedPreferences;

	@Override
	public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_settings, container, false);
		setupView(v);
		setHasOptionsMenu(true);
		// Private preferences file "VALUES"; the format dialog and the back handler write to it.
		sharedPreferences = getActivity().getSharedPreferences("VALUES", Context.MODE_PRIVATE);
		editor = sharedPreferences.edit();
		// The root view must hold focus or its OnKeyListener never receives the back key.
		v.setFocusableInTouchMode(true);
		v.requestFocus();
		v.setOnKeyListener( new View.OnKeyListener()
		{
			@Override
			public boolean onKey( View v, int keyCode, KeyEvent event )
			{
				boolean handled = false;
				if( event.getAction() == KeyEvent.ACTION_DOWN ){
					if(keyCode == KeyEvent.KEYCODE_BACK ) {
						if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
							switch (event.getAction()) {
								case KeyEvent.ACTION_DOWN:
									// Compares this press's down time with the stored time.
									// Example: a press stored at 10000 ms followed by one at 11500
									// ms gives 1500 < 2000, so the first branch runs. Both
									// branches store FRAGMENT 0 and swap in FragmentAllFolders.
									if (event.getDownTime() - lastPressedTime < PERIOD) {
										Intent intent = new Intent(Intent.ACTION_MAIN);
										intent.addCategory(Intent.CATEGORY_HOME);
										intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
										FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
										FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
										sharedPreferences.edit().putInt("FRAGMENT", 0).apply();
										FragmentAllFolders fragmentMp3Folders = new FragmentAllFolders();
										fragmentTransaction.replace(R.id.fragment, fragmentMp3Folders);
										fragmentTransaction.commit();
									} else {
										// Only a press outside the window resets the timing base.
										lastPressedTime = event.getEventTime();
										// When Home.isExpand is set, the back press is handed to
										// the activity instead of swapping fragments.
										if (Home.isExpand) {
											getActivity().onBackPressed();
										} else {
											FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
											FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
											sharedPreferences.edit().putInt("FRAGMENT", 0).apply();
											FragmentAllFolders fragmentMp3Folders = new FragmentAllFolders();
											fragmentTransaction.replace(R.id.fragment, fragmentMp3Folders);
											fragmentTransaction.commit();
										}
									}
									// The drawer adapter is redrawn whenever a back press is
									// consumed here.
									if (MusicPreferance.adapterDrawer != null) {
										MusicPreferance.adapterDrawer.notifyDataSetChanged();
									}
									return true;
							}

						}
						handled = true;
					}
				}
				// Key-up events and other keys return false, so default handling still applies to
				// them.
				return handled;
			}
		} );
		return v;
	}

	/**
	 * Binds every field and listener; it runs from onCreateView before sharedPreferences is set.
	 * The tab-order and pay rows and the purchase text are hidden here, so only the size row among
	 * them stays visible.
	 */
	private void setupView(View view)
	{
		RRfileformat = (RelativeLayout) view.findViewById(R.id.RRfileformat);
		LLReset = (LinearLayout) view.findViewById(R.id.LLReset);
		LLringtoneduration = (LinearLayout) view.findViewById(R.id.LLringtoneduration);
		LLtheme = (LinearLayout) view.findViewById(R.id.LLtheme);
		LLRescene = (LinearLayout) view.findViewById(R.id.LLRescene);
		shakeswitch = (SwitchCompat) view.findViewById(R.id.shakeswitch);
		LLsongsize = (LinearLayout) view.findViewById(R.id.LLsongsize);
		LLtaborder = (LinearLayout) view.findViewById(R.id.LLtaborder);
		LLpayapp = (LinearLayout) view.findViewById(R.id.LLpayapp);
		txtinapppurchase = (TextView) view.findViewById(R.id.txtinapppurchase);
		LLsongsize.setVisibility(View.VISIBLE);
		LLtaborder.setVisibility(View.GONE);
		LLpayapp.setVisibility(View.GONE);
		txtinapppurchase.setVisibility(View.GONE);
		discreteSeekBar1 = (DiscreteSeekBar) view.findViewById(R.id.discrete1);
		discreteseekbarsize = (DiscreteSeekBar) view.findViewById(R.id.discretedseekbarsize);
		txtsongsizevalue = (TextView) view.findViewById(R.id.txtsongsizevalue);
		textViewRingtoneSubtitle = (TextView) view.findViewById(R.id.textViewRingtoneSubtitle);
		tvversionname = (TextView) view.findViewById(R.id.tvversionname);
		PackageInfo pInfo = null;
		try {
			pInfo = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// Shows the installed version name prefixed with "V ".
		tvversionname.setText("V " + pInfo.versionName);
		toastMessage = new ToastMessage(getActivity());

		RRfileformat.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Holds only the indexes checked during this opening of the dialog.
				ArrayList itemsSelected = new ArrayList();
				AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
				builder.setTitle("Select Format to display in list ");
				// The shared itemsFormatsState array serves as the dialog's checked states, so it
				// reflects toggles while the dialog is open.
				builder.setMultiChoiceItems(MusicPreferance.itemsFormatsArray, MusicPreferance.itemsFormatsState, new DialogInterface.OnMultiChoiceClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int selectedItemId, boolean isSelected) {
						// A check records the index and sets its state. An uncheck clears the
						// state here only if the index was checked during this opening.
						if (isSelected) {
							itemsSelected.add(selectedItemId);
							MusicPreferance.itemsFormatsState[selectedItemId] = true;
						} else if (itemsSelected.contains(selectedItemId)) {
							itemsSelected.remove(Integer.valueOf(selectedItemId));
							MusicPreferance.itemsFormatsState[selectedItemId] = false;
						}
					}
				}).setPositiveButton("Done", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {

						// Rebuilds the extension list from nothing. Each index's state is
						// committed under "FileFormats" + index, and each checked name is added
						// lowercased with spaces removed. Example: an entry "Ab C" becomes "abc".
						MusicPreferance.fileextensionlist.clear();
						for (int i = 0; i < MusicPreferance.itemsFormatsArray.length; i++) {
							SharedPreferences.Editor editor = sharedPreferences.edit();
							editor.putBoolean("FileFormats" + i, MusicPreferance.itemsFormatsState[i]);
							editor.commit();
							if (MusicPreferance.itemsFormatsState[i]) {
								String tempEx = MusicPreferance.itemsFormatsArray[i].toLowerCase().replace(" ", "");
								MusicPreferance.fileextensionlist.add(tempEx);
							}
						}
					}
				})
						.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int id) {
								// The dialog toggles the shared states as it goes; Cancel reads the saved ones back.
								MusicPreferance.loadFormats(view.getContext());
							}
						});
				Dialog dialog = builder.create();
				dialog.show();
			}
		});
		LLReset.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				final AlertDialog.Builder builder1 = new AlertDialog.Builder(getActivity());
				builder1.setMessage("Restart app to apply changes ?");
				builder1.setCancelable(true);
				builder1.setPositiveButton("Yes",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								// App data is cleared first, and Home is restarted 3000 ms later
								// on the Timer's background thread, through the activity taken now,
								// as the screen may be left before then. The Timer ends after it.
								MyApplication.getInstance().clearApplicationData(getActivity());
								final Activity activity = getActivity();
								final Timer restartTimer = new Timer();
								TimerTask restartHome = new TimerTask() {
									public void run() {
										activity.finish();
										Intent i = new Intent(activity, Home.class);
										activity.startActivity(i);
										restartTimer.cancel();
									}
								};
								// Schedules the restart 3000 ms after the data is cleared.
								restartTimer.schedule(restartHome, 3000);
							}
						});
				builder1.setNegativeButton("No",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
							}
						});
				AlertDialog alert11 = builder1.create();
				alert11.show();
			}
		});

		// Starts the inline bar at the stored ringtone duration.
		discreteSeekBar1.setProgress(MusicPreferance.getRingtoneDuration(getActivity()));
		discreteSeekBar1.setNumericTransformer(new DiscreteSeekBar.NumericTransformer() {
			@Override
			public int transform(int value) {
				// Storing, cache clearing and the subtitle happen inside the transformer, so they
				// run each time the bar computes its shown value, not only on release. Example:
				// value 30 makes the subtitle "> 30 Second show in Music Category" and "< 30
				// Second show in Ringtone Category".
				MusicPreferance.setRingtoneDuration(getActivity(),value);
				MusicPreferance.duration = value;
				MusicPreferance.allMusic.clear();
				MusicPreferance.allRingtone.clear();
				textViewRingtoneSubtitle.setText(" > " +value*1 +" Second show in Music Category \n" + " < "+value*1 + " Second show in Ringtone Category");
				return value*1;
			}
		});
		discreteSeekBar1.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener() {
			@Override
			public void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser) {
				// Re-reads the duration the transformer has just stored.
				MusicPreferance.duration = MusicPreferance.getRingtoneDuration(getActivity());
			}
			@Override
			public void onStartTrackingTouch(DiscreteSeekBar seekBar) {

			}
			@Override
			public void onStopTrackingTouch(DiscreteSeekBar seekBar) {

			}
		});

		// Integer division maps the stored limit to a step. Example: 100 gives 5, 110 also gives
		// 5, and anything under 20 gives 0.
		discreteseekbarsize.setProgress(MusicPreferance.getSongSizeLimit(getActivity())/20);
		discreteseekbarsize.setNumericTransformer(new DiscreteSeekBar.NumericTransformer() {
			@Override
			public int transform(int value) {
				// Each step stands for 20, and the label multiplies by 1000 before formatting.
				// Example: step 5 stores 100, and formatFileSize(100000) shows "97.66 KB".
				MusicPreferance.saveSongSizeLimit(getActivity(),value*20);
				txtsongsizevalue.setText("Hide files smaller then  " + formatFileSize(value*20*1000));
				MusicPreferance.sizeLimit = value*20;
				MusicPreferance.allMusic.clear();
				MusicPreferance.allRingtone.clear();
				// The bubble shows the step number, not the stored limit.
				return value*1;
			}
		});

		discreteseekbarsize.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener() {
			@Override
			public void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser) {
				// Like the duration bar, this refreshes duration from storage; sizeLimit itself is
				// set in the transformer.
				MusicPreferance.duration = MusicPreferance.getRingtoneDuration(getActivity());
			}
			@Override
			public void onStartTrackingTouch(DiscreteSeekBar seekBar) {

			}
			@Override
			public void onStopTrackingTouch(DiscreteSeekBar seekBar) {

			}
		});
		// The initial state is set before the change listener is attached, so loading it writes
		// nothing back.
		shakeswitch.setChecked(MusicPreferance.getShake(getActivity()));
		shakeswitch.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				isTouchedShakeSwitch = true;
				// Returning false lets the switch still handle the touch and toggle.
				return false;
			}
		});
		shakeswitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Only react to changes made by the user's touch
				if (isTouchedShakeSwitch) {
					// Clearing the flag first means a later change not caused by a touch does not
					// reach the preferences.
					isTouchedShakeSwitch = false;
					MusicPreferance.setShake(getActivity(), isChecked);
					MediaController.getInstance();
					MediaController.shakeMusic = isChecked;

				}
			}
		});
		LLringtoneduration.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showPicker(v);
			}
		});
		LLRescene.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A rescan here only empties the cached lists; the toast shows at once.
				MusicPreferance.allMusic.clear();
				MusicPreferance.allRingtone.clear();
				toastMessage.message("Scanning storage memory successfully");
			}
		});
		// This row is set to GONE in setupView, so the user cannot reach this listener.
		LLtaborder.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
				LibaryOrderDialog dialogs = new LibaryOrderDialog();

				dialogs.setOnItemChoose(new LibaryOrderDialog.OnItemChoose() {
					@Override
					public void onClick(int position) {

					}
					@Override
					public void onSaveChange() {

					}
				});
				dialogs.show(fragmentManager, "fragment_color_chooser");
			}
		});
	}
	private SharedPreferences.Editor editor;

	/**
	 * Opens a modal dialog with its own duration slider. Like the inline bar, it stores the
	 * duration as it moves. Ok toasts the label and copies the stored value into duration, while
	 * Cancel only dismisses.
	 */
	public void showPicker(View v) {

		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
		LayoutInflater inflater = getActivity().getLayoutInflater();
		View dialogView = inflater.inflate(R.layout.alert_ringtone_duration, null);
		// This local slider hides the field of the same name.
		DiscreteSeekBar discreteSeekBar1 = (DiscreteSeekBar) dialogView.findViewById(R.id.discrete1);
		final TextView valueText = (TextView) dialogView.findViewById(R.id.value);


		discreteSeekBar1.setProgress(MusicPreferance.getRingtoneDuration(getActivity()));
		discreteSeekBar1.setNumericTransformer(new DiscreteSeekBar.NumericTransformer() {
			@Override
			public int transform(int value) {
				MusicPreferance.setRingtoneDuration(getActivity(),value*1);
				valueText.setText("Ringtone Duration " +value*1 +" Second");
				return value*1;
			}
		});
		dialogBuilder.setView(dialogView);


		AlertDialog alertDialog = dialogBuilder.create();
		// Taps outside the dialog do not dismiss it; only Ok or Cancel close it.
		alertDialog.setCanceledOnTouchOutside(false);
		alertDialog.setButton(AlertDialog.BUTTON_POSITIVE,"Ok", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				String name = valueText.getText().toString();
				Toast.makeText(getActivity(),""+ name, Toast.LENGTH_LONG).show();
				dialog.dismiss();
				MusicPreferance.duration = MusicPreferance.getRingtoneDuration(getActivity());
			}
		});
		alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE,"Cancel", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		alertDialog.show();
	}

	/**
	 * Formats a byte count for display. KB, GB and TB divide by 1024 at each step, but MB divides
	 * by 1000 twice. Each unit is chosen only when its value is strictly above 1, so 1024 shows
	 * "1024.00 Bytes". Examples: 100000 gives "97.66 KB" and 2000000 gives "2.00 MB".
	 */
	public static String formatFileSize(long size) {
		double b=size;
		double k=(double)size/1024;
		double m=((double)size/1000)/1000;
		double g=(((double)size/1024)/1024)/1024;
		double t=((((double)size/1024)/1024)/1024)/1024;
		DecimalFormat dec=new DecimalFormat("0.00");
		String hrSize;
		if(t > 1){

			hrSize=dec.format(t).concat(" TB");
		}else if(g>1){

			hrSize=dec.format(g).concat(" GB");
		}else if(m>1){

			hrSize=dec.format(m).concat(" MB");
		}else if (k>1){

			hrSize=dec.format(k).concat(" KB");
		}else
			hrSize=dec.format(b).concat(" Bytes");
		return hrSize;
	}
	/**
	 * Hides the search menu item while this screen is shown.
	 */
	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		final MenuItem item = menu.findItem(R.id.menu_search);
		item.setVisible(false);
	}
}
