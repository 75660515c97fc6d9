/*
 * Hosts GameBoardFragment for board 1 in a plain FragmentActivity. It checks the grid of 36 letter
 * cells, the first cell's text, and the words-found counter at 0 of 10.
 */
package com.meldafen.tamizhini.andver.fragments;

import static org.junit.Assert.assertEquals;

import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.meldafen.tamizhini.andver.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GameBoardFragmentTest {

    @Test
    public void showsTheSampleBoardWithItsWordCount() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        GameBoardFragment fragment = GameBoardFragment.newInstance(1);
        // commitNow attaches the fragment at once, so its view exists for the lookups below.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        GridView grid = fragment.getView().findViewById(R.id.gameGridView);
        assertEquals(36, grid.getCount());
        // The adapter builds a fresh view for position 0, so no layout pass is needed.
        assertEquals("நா", ((TextView) grid.getAdapter().getView(0, null, grid).findViewById(R.id.tvName)).getText().toString());
        assertEquals("WORDS FOUND (0/10)", ((TextView) fragment.getView().findViewById(R.id.wordsFoundTextView)).getText().toString());
    }
}
