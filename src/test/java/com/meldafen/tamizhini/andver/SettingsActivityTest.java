/*
 * Checks the settings screen opened from the start screen's menu. The font-size seek bar resizes
 * the preview grid and stores its value, with a floor of 8. The name and email fields are saved to
 * the session as they are typed, but only when their values pass the screen's checks.
 */
package com.meldafen.tamizhini.andver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.meldafen.tamizhini.andver.util.SessionManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    private SettingsActivity openSettings() {
        ActivityController<StartScreenActivity> screen = Robolectric.buildActivity(StartScreenActivity.class).setup();
        screen.get().onOptionsItemSelected(new RoboMenuItem(R.id.action_settings));
        Intent next = shadowOf(screen.get()).getNextStartedActivity();
        // The start screen is destroyed once its intent has been taken, and every call builds a
        // new settings screen.
        screen.destroy();
        assertEquals(SettingsActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(SettingsActivity.class, next).setup().get();
    }

    @Test
    public void seekBarResizesPreviewAndFieldsAreSaved() {
        SettingsActivity settings = openSettings();
        SessionManager session = settings.getCurSession();
        GridView grid = settings.findViewById(R.id.testPlayGridView);
        ((SeekBar) settings.findViewById(R.id.seekBar)).setProgress(30);
        // Idles so that the preview grid is redrawn at the new size.
        shadowOf(Looper.getMainLooper()).idle();
        // Text sizes are in sp, so the pixel size is the progress times scaledDensity: 30 sp is 30
        // * density px.
        float density = settings.getResources().getDisplayMetrics().scaledDensity;
        assertEquals(4, grid.getChildCount());
        assertEquals(30 * density, ((TextView) grid.getChildAt(0)).getTextSize(), 0.01);
        // 16 is only getInt's default for when nothing is stored, so reading 30 shows that the new
        // value was written.
        assertEquals(30, session.getInt("pref_font_size", 16));

        ((EditText) settings.findViewById(R.id.editName)).setText("Ab");
        ((EditText) settings.findViewById(R.id.editEmail)).setText("ab@cd.com");
        // Typing alone stores both fields; no save button is pressed.
        assertEquals("Ab", session.getSession("screen_name"));
        assertEquals("ab@cd.com", session.getSession("email"));

        // The stored size is where the seek bar opens the next time.
        assertEquals(30, ((SeekBar) openSettings().findViewById(R.id.seekBar)).getProgress());
    }

    @Test
    public void sizeStaysAtLeastEightAndOnlyGoodFieldsAreSaved() {
        SettingsActivity settings = openSettings();
        SessionManager session = settings.getCurSession();
        SeekBar seekBar = settings.findViewById(R.id.seekBar);
        seekBar.setProgress(3);
        // A progress of 3 is raised to 8, both on the bar and in the stored size.
        assertEquals(8, seekBar.getProgress());
        assertEquals(8, session.getInt("pref_font_size", 16));

        // Holds the stored email from before typing, since an invalid entry must leave it
        // unchanged.
        String email = session.getSession("email");
        ((EditText) settings.findViewById(R.id.editName)).setText("X");
        ((EditText) settings.findViewById(R.id.editEmail)).setText("ab@cd");
        // A one-letter name is not saved, and an address whose domain has no dot leaves the stored
        // email unchanged.
        assertNull(session.getSession("screen_name"));
        assertEquals(email, session.getSession("email"));
    }
}
