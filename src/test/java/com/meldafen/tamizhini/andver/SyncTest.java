/*
 * Checks background sync set-up and word upload against GameServerRule's server. Starting
 * TamizhiniService must leave an account of the app's type that is syncable, syncs automatically
 * and has one sync request, and SyncService must bind a sync adapter. Words cached to a file
 * through TamilGameUtil are sent by SyncAdapter.onPerformSync. A successful upload empties the
 * file, while a failed one keeps the word.
 */
package com.meldafen.tamizhini.andver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SyncResult;
import android.os.Bundle;

import com.meldafen.tamizhini.andver.accounts.GenericAccountService;
import com.meldafen.tamizhini.andver.adapter.SyncAdapter;
import com.meldafen.tamizhini.andver.model.UserWordModel;
import com.meldafen.tamizhini.andver.svcs.SyncService;
import com.meldafen.tamizhini.andver.svcs.TamizhiniService;
import com.meldafen.tamizhini.andver.util.AppController;
import com.meldafen.tamizhini.andver.util.TamilGameUtil;

import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;

@RunWith(RobolectricTestRunner.class)
public class SyncTest {
    /**
     * Used both as the account type and as the sync authority.
     */
    private static final String AUTHORITY = "com.meldafen.tamizhini.andver";
    private final Context app = RuntimeEnvironment.getApplication();

    @Rule
    public GameServerRule server = new GameServerRule();

    @Test
    public void serviceSetsUpSyncAndAdapterUploadsCachedWords() throws Exception {
        // startCommand runs onStartCommand after create. The account lookup below fails if the
        // service added no account.
        Robolectric.buildService(TamizhiniService.class).create().startCommand(0, 1);

        Account account = AccountManager.get(app).getAccountsByType(AUTHORITY)[0];
        assertEquals(1, ContentResolver.getIsSyncable(account, AUTHORITY));
        assertTrue(ContentResolver.getSyncAutomatically(account, AUTHORITY));
        assertEquals(1, ShadowContentResolver.getStatus(account, AUTHORITY).syncRequests);
        // The binder returned by onBind must describe itself as the sync adapter interface.
        assertEquals("android.content.ISyncAdapter", Robolectric.buildService(SyncService.class).create().get()
                .onBind(new Intent("android.content.SyncAdapter")).getInterfaceDescriptor());

        cacheWord("பசுமை");
        new SyncAdapter(app, true).onPerformSync(account, new Bundle(), AUTHORITY, null, new SyncResult());
        // The wait ends only when the upload's reply has emptied the cached-words file.
        GameServerRule.idleUntil(() -> TamilGameUtil.readNewWordsFromFile(app).isEmpty());
    }

    @Test
    public void failedUploadKeepsCachedWords() throws Exception {
        // A word without its text: the server answers "failure".
        cacheWord(null);
        syncAndWait();
        assertEquals(1, TamilGameUtil.readNewWordsFromFile(app).size());

        // No server: Volley reports an error.
        cacheWord("பசுமை");
        // Stops the rule's server inside the test, so the next upload gets a Volley error.
        server.after();
        syncAndWait();
        assertEquals(1, TamilGameUtil.readNewWordsFromFile(app).size());
    }

    private void cacheWord(String word) {
        TamilGameUtil.writeNewWordsToFile(app, Arrays.asList(new UserWordModel(1, 3, word, new String[]{"ப", "சு", "மை"}, false)));
    }

    private void syncAndWait() throws InterruptedException {
        // A one-element array, so the lambda can set it.
        boolean[] finished = {false};
        // A request finishes on a reply or on an error, so the wait ends in both failure cases.
        AppController.getInstance().getRequestQueue().addRequestFinishedListener(request -> finished[0] = true);
        new SyncAdapter(app, true).onPerformSync(GenericAccountService.GetAccount(), new Bundle(), AUTHORITY, null, new SyncResult());
        GameServerRule.idleUntil(() -> finished[0]);
    }
}
