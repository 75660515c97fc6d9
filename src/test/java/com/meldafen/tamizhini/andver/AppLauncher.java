/*
 * Runs the app under Robolectric, starting from SplashActivity and following each activity started
 * along the way until one starts no other. It then renders that final screen to a PNG and prints
 * its visible texts. An optional service.url system property is stored in the session first, so
 * the app uses that server.
 */
package com.meldafen.tamizhini.andver;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meldafen.tamizhini.andver.util.SessionManager;
import com.meldafen.tamizhini.andver.util.TamilGameUtil;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app in its host: SplashActivity, then each activity it starts up to the start screen,
 * which is saved as target/start-screen.png and whose texts are printed. Not a test; see README.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    @Test
    public void launch() throws Exception {
        String serviceUrl = System.getProperty("service.url");
        if (serviceUrl != null) {
            new SessionManager(RuntimeEnvironment.getApplication())
                    .putSession(TamilGameUtil.PREF_SERVICE_URL, serviceUrl);
        }
        // setup() takes each activity through create, start, resume and visible, so anything it
        // starts in those steps is recorded as its next started intent.
        Activity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next;
        // Each started intent is rebuilt as a real activity with that same intent, so its extras
        // reach it; the loop ends when an activity starts nothing.
        while ((next = shadowOf(activity).getNextStartedActivity()) != null) {
            System.out.println("Started: " + next.getComponent().getClassName());
            activity = Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                    .setup().get();
        }
        View root = activity.getWindow().getDecorView();
        // The window is measured and laid out at exactly 720 by 1280 pixels before drawing, so the
        // image has a fixed size whatever the host's display is.
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen: " + activity.getClass().getSimpleName() + " saved to target/start-screen.png");
        printTexts(root);
    }

    private static void printTexts(View view) {
        // Walks the views depth first and prints only TextViews that are themselves visible and
        // hold text. Buttons are TextViews and are printed too, and a hidden parent does not stop
        // its children from being printed.
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE
                && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
