/*
 * Runs one setup step per start: it calls SyncUtils.CreateSyncAccount, stops itself and offers no
 * binding.
 */
package com.meldafen.tamizhini.andver.svcs;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.meldafen.tamizhini.andver.util.SyncUtils;

/**
 * Started by SplashActivity: sets up the background sync, then stops.
 */
public class TamizhiniService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        SyncUtils.CreateSyncAccount(this);
        // stopSelf with startId stops the service only if no later start has arrived, and
        // START_NOT_STICKY keeps the system from restarting it after it is killed.
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
