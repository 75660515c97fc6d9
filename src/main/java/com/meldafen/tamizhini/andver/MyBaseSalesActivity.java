/*
 * Adds the sales flow to a screen. The buy buttons, wired through their View parameter, open
 * SalesMidActivity with the chosen SKU as an extra. Its purchase buttons start a store purchase,
 * and the store's answer must carry a success code and then a valid signature before the matching
 * session flag is set. The premium flag also counts as the Kuralinithu unlock.
 */
package com.meldafen.tamizhini.andver;

import android.content.Intent;
import android.view.View;

import com.android.billingstore.Store;
import com.meldafen.tamizhini.andver.util.OLog;
import com.meldafen.tamizhini.andver.util.SessionManager;
import com.meldafen.tamizhini.andver.util.Security;

/**
 * Screens that sell: the buy buttons open SalesMidActivity for their SKU, and its purchase
 * buttons ask the store. A paid answer unlocks only once its signature verifies.
 */
public class MyBaseSalesActivity extends MyBaseActivity {
    static final String TAG = "MyBaseSalesActivity";
    public static final String ARG_BUY_SKU = "buy_sku";
    /** The store's public key. None ships with the project, so no purchase verifies. */
    private static final String BASE64_PUBLIC_KEY = "";

    public boolean hasBoughtKuralinithu() {
        return mSession.getBoolean(SessionManager.HAS_KURALINITHU, false)
                || mSession.getBoolean(SessionManager.IS_PREMIUM, false);
    }

    public void onBuyAdFreeClicked(View v) {
        showOffer(SKU_ADFREE);
    }

    public void onBuyTimerFreezeClicked(View v) {
        showOffer(SKU_TIMERFREE);
    }

    public void onUnlockKuralinithuClicked(View v) {
        showOffer(SKU_KURALINITHU);
    }

    private void showOffer(String sku) {
        Intent intent = new Intent(this, SalesMidActivity.class);
        intent.putExtra(ARG_BUY_SKU, sku);
        startActivity(intent);
    }

    public void onPurchaseClicked(View v) {
        // Only the ad-free button maps to SKU_ADFREE; a click from any other view buys
        // SKU_TIMERFREE.
        final String sku = v.getId() == R.id.purchaseAdFreeBtn ? SKU_ADFREE : SKU_TIMERFREE;
        Store.getInstance().purchase(this, sku, new Store.Listener() {
            @Override
            public void onResult(int responseCode, String purchaseData, String signature) {
                onPurchaseResult(sku, responseCode, purchaseData, signature);
            }
        });
    }

    private void onPurchaseResult(String sku, int responseCode, String purchaseData, String signature) {
        OLog.i(TAG, "Purchase of " + sku + " answered " + responseCode);
        // Any code other than RESULT_OK stops here with an error, before the signature is checked,
        // so no flag changes.
        if (responseCode != Store.RESULT_OK) {
            alert(getString(R.string.err_purchase));
            return;
        }
        if (!Security.verifyPurchase(BASE64_PUBLIC_KEY, purchaseData, signature)) {
            alert(getString(R.string.err_purchase_verify));
            return;
        }
        // Flags are set only after both checks pass. Any SKU other than the ad-free one sets the
        // timer-free flag, which matches the choice made in onPurchaseClicked.
        if (sku.equals(SKU_ADFREE)) {
            mSession.putBoolean(SessionManager.IS_ADFREE, true);
        } else {
            mSession.putBoolean(SessionManager.IS_TIMERFREE, true);
        }
    }
}
