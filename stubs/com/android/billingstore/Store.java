// Stand-in for the in-app purchase store (Play Billing is not served here): every purchase is
// answered unpaid, RESULT_BILLING_UNAVAILABLE, on the main looper.
package com.android.billingstore;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class Store {
    public static final int RESULT_OK = 0, RESULT_BILLING_UNAVAILABLE = 3;

    public interface Listener {
        void onResult(int responseCode, String purchaseData, String signature);
    }

    private static Store instance = new Store();

    protected Store() {
    }

    public static Store getInstance() {
        return instance;
    }

    /** For tests only: installs a store that answers otherwise; null restores the default. */
    public static void setInstance(Store store) {
        instance = store != null ? store : new Store();
    }

    public void purchase(Activity activity, String sku, Listener listener) {
        new Handler(Looper.getMainLooper()).post(() -> answer(sku, listener));
    }

    /** Gives the answer, on the main looper; tests override it to answer paid. */
    protected void answer(String sku, Listener listener) {
        listener.onResult(RESULT_BILLING_UNAVAILABLE, null, null);
    }
}
