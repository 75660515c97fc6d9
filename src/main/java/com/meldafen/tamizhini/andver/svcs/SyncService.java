/*
 * Shares one SyncAdapter among all instances of this service; onCreate makes it once under a
 * static lock, and onBind returns its binder to the sync framework.
 */
package com.meldafen.tamizhini.andver.svcs;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.meldafen.tamizhini.andver.adapter.SyncAdapter;

/**
 * Hands the one SyncAdapter to the sync framework.
 */
public class SyncService extends Service {
    private static final Object sSyncAdapterLock = new Object();
    private static SyncAdapter sSyncAdapter = null;

    @Override
    public void onCreate() {
        super.onCreate();
        // The lock keeps two service instances created at the same time from each building an
        // adapter.
        synchronized (sSyncAdapterLock) {
            if (sSyncAdapter == null) {
                sSyncAdapter = new SyncAdapter(getApplicationContext(), true);
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return sSyncAdapter.getSyncAdapterBinder();
    }
}
