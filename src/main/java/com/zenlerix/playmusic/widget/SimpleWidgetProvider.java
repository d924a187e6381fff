/*
 * Fills every home-screen widget instance with the last saved song's title, artist and cover, and
 * wires up its buttons. onUpdate reads the song once, then for each widget id builds RemoteViews
 * from the big player layout, chooses play or pause from MediaController's paused flag, adds a tap
 * that opens Home plus broadcast buttons through setListeners, and hands the views to
 * AppWidgetManager. The buttons carry only an action string, so a receiver registered for those
 * actions must do the actual playback work.
 */
package com.zenlerix.playmusic.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.zenlerix.playmusic.ApplicationMYPlayer;
import com.zenlerix.playmusic.Home;
import com.zenlerix.playmusic.R;
import com.zenlerix.playmusic.manager.MediaController;
import com.zenlerix.playmusic.manager.MusicPreferance;
import com.zenlerix.playmusic.models.SongDetail;

public class SimpleWidgetProvider extends AppWidgetProvider implements  AudioManager.OnAudioFocusChangeListener {

    /**
     * Action strings for the implicit broadcasts built in setListeners; any receiver matches on
     * these exact values, so renaming one breaks its button.
     */
    public  static final String NOTIFY_PREVIOUS = "musicplayer.previous";
    public  static final String NOTIFY_CLOSE = "musicplayer.close";
    public  static final String NOTIFY_PAUSE = "musicplayer.pause";
    public  static final String NOTIFY_PLAY = "musicplayer.play";
    public  static final String NOTIFY_NEXT = "musicplayer.next";

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {

            // Perform the operation on all the app widgets
            final int N = appWidgetIds.length;
            // Read once before the loop, so all widget instances show the same song; null takes
            // the placeholder branch below.
            SongDetail s = MusicPreferance.getLastSong(context);

            for (int i = 0; i < N; i++) {
                int appWidgetId = appWidgetIds[i];

                //create your widget views
                RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.player_big_notification);
                if(s != null) {

                    views.setTextViewText(R.id.player_song_name, s.getTitle());
                    views.setTextViewText(R.id.player_author_name, s.getArtist());

                    Bitmap coverBitmap = null;
                    if (s != null) {
                        coverBitmap = s.getSmallCover(ApplicationMYPlayer.applicationContext);
                    }
                    views.setViewVisibility(R.id.player_progress_bar, View.GONE);


                    // A song with no cover, where getSmallCover returns null, gets the default
                    // album art instead of a blank image.
                    if (coverBitmap != null) {
                        views.setImageViewBitmap(R.id.player_album_art, coverBitmap);
                    } else {
                        views.setImageViewResource(R.id.player_album_art, R.mipmap.bg_default_album_art);
                    }

                    // Only one of the two buttons is visible at a time; when audio is paused the
                    // play button shows, and it sends NOTIFY_PLAY.
                    if (MediaController.getInstance().isAudioPaused()) {
                        views.setViewVisibility(R.id.player_pause, View.GONE);
                        views.setViewVisibility(R.id.player_play, View.VISIBLE);
                    } else {
                        views.setViewVisibility(R.id.player_pause, View.VISIBLE);
                        views.setViewVisibility(R.id.player_play, View.GONE);
                    }
                } else {
                    // With no saved song the widget shows a placeholder title and default art, and
                    // play and pause keep whatever visibility the layout gives them.
                    views.setTextViewText(R.id.player_song_name, "OOPS!");
                    views.setViewVisibility(R.id.player_progress_bar, View.GONE);
                    Toast.makeText(context,"Please select at any Songs.",Toast.LENGTH_SHORT).show();
                    views.setImageViewResource(R.id.player_album_art, R.mipmap.bg_default_album_art);
                }

                // INVISIBLE rather than GONE keeps the close button's space, so the other controls
                // stay in place.
                views.setViewVisibility(R.id.player_close, View.INVISIBLE);
                // Create an Intent to launch Home
                Intent intent = new Intent(context, Home.class);
                PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);
                // Tapping the player_click area opens the Home activity.
                views.setOnClickPendingIntent(R.id.player_click, pendingIntent);
                setListeners(context, views, appWidgetId);


                // Tell the AppWidgetManager to perform an update on the current app widget
                appWidgetManager.updateAppWidget(appWidgetId, views);
            }
    }
    public void onAudioFocusChange(int focusChange) {}


    /**
     * Each button gets its own broadcast PendingIntent; they all share request code 0 but differ
     * in action, so the system keeps them as separate intents, and FLAG_UPDATE_CURRENT reuses an
     * existing matching one.
     */
    public void setListeners(Context context,RemoteViews view, int appWidgetIds) {
        try {
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, new Intent(NOTIFY_PREVIOUS), PendingIntent.FLAG_UPDATE_CURRENT);
            view.setOnClickPendingIntent(R.id.player_previous, pendingIntent);
            pendingIntent = PendingIntent.getBroadcast(context, 0, new Intent(NOTIFY_CLOSE), PendingIntent.FLAG_UPDATE_CURRENT);
            view.setOnClickPendingIntent(R.id.player_close, pendingIntent);
            pendingIntent = PendingIntent.getBroadcast(context, 0, new Intent(NOTIFY_PAUSE), PendingIntent.FLAG_UPDATE_CURRENT);
            view.setOnClickPendingIntent(R.id.player_pause, pendingIntent);
            pendingIntent = PendingIntent.getBroadcast(context, 0, new Intent(NOTIFY_NEXT), PendingIntent.FLAG_UPDATE_CURRENT);
            view.setOnClickPendingIntent(R.id.player_next, pendingIntent);
            pendingIntent = PendingIntent.getBroadcast(context, 0, new Intent(NOTIFY_PLAY), PendingIntent.FLAG_UPDATE_CURRENT);
            view.setOnClickPendingIntent(R.id.player_play, pendingIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
