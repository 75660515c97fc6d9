/*
 * Walks from the splash screen to the start screen and presses its help button, then pages through
 * the help pager. For each page it collects the drawable resource that the fragment's image view
 * was built from, and it expects seventeen images in a fixed order.
 */
package com.meldafen.tamizhini.andver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class HelpActivityTest {

    @Test
    public void helpButtonOpensPagesOfEveryHelpImage() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The start screen is built from the intent the splash screen launched, as in the app's
        // own flow.
        ActivityController<StartScreenActivity> screen = Robolectric.buildActivity(StartScreenActivity.class,
                shadowOf(splash).getNextStartedActivity()).setup();
        screen.get().findViewById(R.id.btnHelp).performClick();
        Intent next = shadowOf(screen.get()).getNextStartedActivity();
        // The start screen is destroyed once its intent has been taken, so only the help screen
        // stays alive.
        screen.destroy();
        assertEquals(HelpActivity.class.getName(), next.getComponent().getClassName());
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class, next).setup().get();

        ViewPager pager = help.findViewById(R.id.pager);
        List<Integer> shown = new ArrayList<>();
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            // Jumps to the page without animation, then idles so that the page's fragment is
            // created and its view attached before the lookup.
            pager.setCurrentItem(i, false);
            shadowOf(Looper.getMainLooper()).idle();
            // FragmentPagerAdapter tags each fragment with "android:switcher:" followed by the
            // pager id and the position, so this tag finds page i's fragment.
            ImageView image = help.getSupportFragmentManager()
                    .findFragmentByTag("android:switcher:" + R.id.pager + ":" + i).getView().findViewById(R.id.helpImageView);
            // getCreatedFromResId returns the resource the drawable was loaded from, so the pages
            // are compared by resource id.
            shown.add(shadowOf(image.getDrawable()).getCreatedFromResId());
        }
        assertEquals(Arrays.asList(R.drawable.instruct, R.drawable.fing01, R.drawable.fing02, R.drawable.level_help,
                R.drawable.board_help, R.drawable.words, R.drawable.more02, R.drawable.more03, R.drawable.more04,
                R.drawable.more05, R.drawable.more06, R.drawable.more07, R.drawable.more08, R.drawable.more09,
                R.drawable.more10, R.drawable.more11, R.drawable.more12), shown);
    }
}
