/*
 * Checks the purchase screens. Buy buttons on the start screen, the board-start screen and the
 * level-4 boards screen each open SalesMidActivity with their product id, and the timer-freeze and
 * ad-free offers each hide the other product's section. A purchase that the store leaves unpaid,
 * or whose signature fails verification, unlocks nothing. Store is a replaceable singleton: one
 * test installs a subclass that answers, and the @After step sets it back to null and destroys the
 * start screen.
 */
package com.meldafen.tamizhini.andver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.android.billingstore.Store;
import com.meldafen.tamizhini.andver.interfaces.IMyGameConsts;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SalesMidActivityTest {

    private ActivityController<StartScreenActivity> screen;

    @After
    public void restoreStore() {
        // Clearing the instance keeps one test's custom store out of the next test.
        Store.setInstance(null);
        screen.destroy();
    }

    private StartScreenActivity startScreen() {
        screen = Robolectric.buildActivity(StartScreenActivity.class).setup();
        return screen.get();
    }

    private static SalesMidActivity offer(Activity from, int buttonId, String sku) {
        // The button must be visible. The intent it launches must name SalesMidActivity and carry
        // the expected product id, and that intent then builds the sales screen.
        assertEquals(View.VISIBLE, from.findViewById(buttonId).getVisibility());
        from.findViewById(buttonId).performClick();
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(SalesMidActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(sku, next.getStringExtra(MyBaseSalesActivity.ARG_BUY_SKU));
        return Robolectric.buildActivity(SalesMidActivity.class, next).setup().get();
    }

    private static String purchase(SalesMidActivity sales, int buttonId) {
        sales.findViewById(buttonId).performClick();
        // Idles so the store's answer and the dialog it produces are processed, then returns that
        // dialog's message text.
        shadowOf(Looper.getMainLooper()).idle();
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void buyButtonsOpenTheirOfferAndTheStoreAnswersUnpaid() {
        StartScreenActivity start = startScreen();
        // The timer-freeze offer hides the ad-free info and the ad-free button.
        SalesMidActivity timer = offer(start, R.id.buyTimerFreezeBtn, IMyGameConsts.SKU_TIMERFREE);
        assertEquals(View.GONE, timer.findViewById(R.id.scrollViewAdFreeInfo).getVisibility());
        assertEquals(View.GONE, timer.findViewById(R.id.purchaseAdFreeBtn).getVisibility());

        // Builds a board-start screen for l1b1, whose own timer-freeze button must lead to the
        // same offer.
        Intent board = new Intent(start, GameMidActivity.class).putExtra(MyBaseActivity.ARG_BOARD_ID, 1)
                .putExtra(MyBaseActivity.ARG_BOARD_PK, 1).putExtra(MyBaseActivity.ARG_BOARD_CODE, "l1b1")
                .putExtra(MyBaseActivity.ARG_BOARD_LVL_ID, 1);
        offer(Robolectric.buildActivity(GameMidActivity.class, board).setup().get(), R.id.buyTimerFreezeBtn,
                IMyGameConsts.SKU_TIMERFREE);
        // The boards screen for level 4 offers to unlock that level's pack.
        Intent level = new Intent(start, ViewBoardsActivity.class).putExtra(ViewBoardsActivity.ARG_LEVEL_NUMBER, 4);
        offer(Robolectric.buildActivity(ViewBoardsActivity.class, level).setup().get(), R.id.btnUnlockKuralinithu,
                IMyGameConsts.SKU_KURALINITHU);

        SalesMidActivity adFree = offer(start, R.id.buyAdFreeBtn, IMyGameConsts.SKU_ADFREE);
        assertEquals(View.GONE, adFree.findViewById(R.id.scrollViewTimerFreezeInfo).getVisibility());
        assertEquals(View.GONE, adFree.findViewById(R.id.purchaseTimerFreezeBtn).getVisibility());
        // With the default store the purchase comes back unpaid and is reported as failed, and the
        // ad-free flag stays off.
        assertEquals("Purchase failed", purchase(adFree, R.id.purchaseAdFreeBtn));
        assertFalse(adFree.isAdFreeUser());
    }

    @Test
    public void paidAnswerUnlocksNothingWithoutAVerifiedSignature() {
        // This store answers every request as paid, with purchase data that names the requested
        // product and a signature that does not pass the app's check.
        Store.setInstance(new Store() {
            @Override
            protected void answer(String sku, Listener listener) {
                listener.onResult(RESULT_OK, "{\"productId\":\"" + sku + "\"}", "c2lnbmF0dXJl");
            }
        });
        StartScreenActivity start = startScreen();
        SalesMidActivity timer = offer(start, R.id.buyTimerFreezeBtn, IMyGameConsts.SKU_TIMERFREE);
        // The unverified purchase is reported, and neither the timer-free flag nor the ad-free
        // flag is set.
        assertEquals("Purchase could not be verified", purchase(timer, R.id.purchaseTimerFreezeBtn));
        assertFalse(timer.isTimerFreeUser());
        assertFalse(timer.isAdFreeUser());
    }
}
