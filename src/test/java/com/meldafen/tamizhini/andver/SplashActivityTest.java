/*
 * Checks what SplashActivity leaves behind on launch. A fresh start stores a guest user, records
 * installed_ver "17", starts TamizhiniService and queues StartScreenActivity. An install whose
 * session reads installed_ver "16" instead has the matching player's entry in the JSON progress
 * file copied into the database. Robolectric's shadow keeps started intents in a queue that is
 * read oldest first.
 */
package com.meldafen.tamizhini.andver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import com.meldafen.tamizhini.andver.interfaces.IMyGameConsts;
import com.meldafen.tamizhini.andver.model.UserBoardAttemptModel;
import com.meldafen.tamizhini.andver.model.UserModel;
import com.meldafen.tamizhini.andver.provider.DatabaseHandler;
import com.meldafen.tamizhini.andver.svcs.TamizhiniService;
import com.meldafen.tamizhini.andver.util.SessionManager;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void freshStartStoresGuestAndOpensStartScreen() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        assertNotNull(new DatabaseHandler(splash).getUserByEmail("test@test.com"));
        // The version is read back through the activity's own session helper, so it has to be
        // written before setup returns.
        assertEquals("17", splash.getCurSession().getSession("installed_ver"));
        // getNextStartedService takes the oldest started service intent off the shadow's queue.
        // The service itself is only recorded, not run.
        assertEquals(TamizhiniService.class.getName(),
                shadowOf(splash).getNextStartedService().getComponent().getClassName());
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(StartScreenActivity.class.getName(), next.getComponent().getClassName());
        // Destroyed so its profile tracker does not outlive the test.
        Robolectric.buildActivity(StartScreenActivity.class, next).setup().destroy();
    }

    @Test
    public void oldInstallHasItsProgressCopied() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        SessionManager session = new SessionManager(app);
        session.putSession("installed_ver", "16");
        session.putSession("email", "old@user.com");
        Files.write(new File(app.getFilesDir(), IMyGameConsts.USER_PROGRESS_FILE).toPath(), ("[{\"email\":\"other@user.com\",\"isReg\":1,\"levels\":[]},"
                + "{\"email\":\"old@user.com\",\"isReg\":5,\"screenName\":\"Old\",\"levels\":[{\"levelID\":1,\"boards\":[{\"code\":\"l1b2\","
                + "\"attemptsList\":[{\"attemptPk\":7,\"attemptedOn\":\"1500000000000\",\"star\":2,\"score\":900}]}]}]}]")
                .getBytes(StandardCharsets.UTF_8));

        Robolectric.buildActivity(SplashActivity.class).setup();

        DatabaseHandler tdb = new DatabaseHandler(app);
        // Only the chosen entry becomes a row, and no guest row is expected beside it.
        assertEquals(1, tdb.getUserCount());
        UserModel user = tdb.getUserByEmail("old@user.com");
        assertEquals(5, user.getIsReg());
        assertEquals("Old", user.getScreenName());
        // Board code l1b2 is looked up here by board number 2, so the copy must map the code to
        // that key.
        UserBoardAttemptModel attempt = tdb.getBestUserAttempt(user.getLocalId(), 2);
        assertEquals(2, attempt.getStar());
        assertEquals(900, attempt.getScore());
        // The copied attempt carries attemptPk 7 from the file, and the test expects nothing left
        // waiting for upload.
        assertTrue(tdb.getPendingAttempts(user.getLocalId()).isEmpty());
    }
}
