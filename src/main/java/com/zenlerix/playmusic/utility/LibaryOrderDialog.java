/*
 * Builds a single-choice dialog over four fixed tab names and keeps no selection of its own. Each
 * tap hands the picked index to the registered listener, and Save asks that listener to apply the
 * change.
 */
package com.zenlerix.playmusic.utility;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

/**
 * Lets the user pick a library tab to move; the chosen position and the save go to OnItemChoose.
 */
public class LibaryOrderDialog extends DialogFragment {
    /**
     * This order fixes the index passed to onClick: 0 is MP3 and 3 is Videos.
     */
    private static final String[] TABS = {"MP3", "Ringtone", "Album", "Videos"};
    private OnItemChoose onItemChoose;

    public interface OnItemChoose {
        void onClick(int position);

        void onSaveChange();
    }

    public void setOnItemChoose(OnItemChoose onItemChoose) {
        this.onItemChoose = onItemChoose;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // setOnItemChoose must be called before the dialog is shown, because both buttons call the
        // listener directly.
        return new AlertDialog.Builder(getActivity())
                .setTitle("Library order")
                .setSingleChoiceItems(TABS, -1, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // This runs on every tap, not only on Save, so the listener may get
                        // several positions before onSaveChange.
                        onItemChoose.onClick(which);
                    }
                })
                .setPositiveButton("Save", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onItemChoose.onSaveChange();
                    }
                })
                .create();
    }
}
