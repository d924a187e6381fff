// The README's start, compiled with the tests only: starts Home (or the activity that -Dstart names,
// e.g. EquilizerActivity, with the first song of the listing playing) under Robolectric on the
// shipped listing stubs/media.tsv, prints the texts on screen and writes target/screen.png.
package com.zenlerix.playmusic.host;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenlerix.playmusic.manager.MediaController;
import com.zenlerix.playmusic.models.SongDetail;
import com.zenlerix.playmusic.phonemidea.PhoneMediaControl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.util.ArrayList;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartHome {

    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        Host.install();
        Host.loadListing();
        String name = System.getProperty("start", "Home");
        if (!name.equals("Home")) {
            Application app = RuntimeEnvironment.getApplication();
            ArrayList<SongDetail> songs = PhoneMediaControl.getInstance().getList(app, -1, PhoneMediaControl.SonLoadFor.AllMusic, "0");
            MediaController.getInstance().playAudio(app, songs.get(0), songs);
            Host.setDeviceEqualizer();
        }
        Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName("com.zenlerix.playmusic." + name);
        Activity activity = Robolectric.buildActivity(screen).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        printTexts(root);
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        FileOutputStream out = new FileOutputStream(System.getProperty("basedir", ".") + "/target/screen.png");
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("screen written to target/screen.png");
    }

    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
