/*
 * Holds a Context and shows any given text on it as a short toast.
 */
package com.zenlerix.playmusic.utility;

import android.content.Context;
import android.widget.Toast;

public class ToastMessage {
    private Context context;

    public ToastMessage(Context context) {
        this.context = context;
    }

    public void message(String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
