/*
 * Maps each incoming widget action to one call on the shared MediaController instance; an action
 * that matches none of the five constants is ignored.
 */
package com.zenlerix.playmusic.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zenlerix.playmusic.widget.SimpleWidgetProvider;

/**
 * Receives the widget's button actions and drives MediaController, which then refreshes the
 * widget.
 */
public class NotificationBroadcast extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // The constant is the receiver of each equals call, so a null action falls through every
        // branch instead of throwing.
        String action = intent.getAction();
        if (SimpleWidgetProvider.NOTIFY_PREVIOUS.equals(action)) {
            MediaController.getInstance().playPreviousSong();
        } else if (SimpleWidgetProvider.NOTIFY_NEXT.equals(action)) {
            MediaController.getInstance().playNextSong();
        } else if (SimpleWidgetProvider.NOTIFY_PAUSE.equals(action)) {
            MediaController.getInstance().pauseAudio();
        } else if (SimpleWidgetProvider.NOTIFY_PLAY.equals(action)) {
            // Resume is the only action that is passed the receiver's context.
            MediaController.getInstance().resumeAudio(context);
        } else if (SimpleWidgetProvider.NOTIFY_CLOSE.equals(action)) {
            MediaController.getInstance().stopAudio();
        }
    }
}
