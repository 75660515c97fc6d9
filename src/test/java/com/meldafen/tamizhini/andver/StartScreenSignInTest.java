/*
 * Checks sign-in from the start screen against the local game server run by GameServerRule. A test
 * may prime the server with post, then opens the start screen as a guest. It fakes a completed
 * sign-in by setting the SDK's current token and profile, and waits until every queued Volley
 * request has finished. The assertions read the screen, the session and the database rows the
 * sign-in leaves. signOut destroys the screen and clears the token and profile, so every test must
 * open the screen first.
 */
package com.meldafen.tamizhini.andver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.database.DatabaseUtils;
import android.view.View;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.facebook.AccessToken;
import com.facebook.Profile;
import com.meldafen.tamizhini.andver.model.UserModel;
import com.meldafen.tamizhini.andver.provider.DatabaseHandler;
import com.meldafen.tamizhini.andver.util.AppController;
import com.meldafen.tamizhini.andver.util.SessionManager;
import com.meldafen.tamizhini.andver.util.TamilGameUtil;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StartScreenSignInTest {
    private static final String EMAIL = "ravikumar@facebook.com";

    @Rule public GameServerRule server = new GameServerRule();
    private final DatabaseHandler tdb = new DatabaseHandler(RuntimeEnvironment.getApplication());
    private ActivityController<StartScreenActivity> screen;
    /**
     * Counts of Volley request events seen by the listener that signIn adds. Both only grow during
     * a test.
     */
    private int queued, finished;

    @After
    public void signOut() {
        screen.destroy();
        AccessToken.setCurrentAccessToken(null);
        Profile.setCurrentProfile(null);
    }

    private StartScreenActivity startAsGuest() {
        screen = StartScreenActivityTest.openFromSplash();
        return screen.get();
    }

    /** Leaves the token and profile a sign-in of Ravi Kumar leaves, then waits for every server call. */
    private void signIn() throws InterruptedException {
        // The listener is added to the app-wide queue, so it sees every request the sign-in
        // triggers.
        AppController.getInstance().getRequestQueue().addRequestEventListener((request, event) -> {
            queued += event == RequestQueue.RequestEvent.REQUEST_QUEUED ? 1 : 0;
            finished += event == RequestQueue.RequestEvent.REQUEST_FINISHED ? 1 : 0;
        });
        AccessToken.setCurrentAccessToken(new AccessToken("tok", "app", "77", null));
        Profile.setCurrentProfile(new Profile("77", "Ravi", null, "Kumar", "Ravi Kumar", null));
        // Waits until at least one request was queued and as many have finished, for example 2
        // queued and 2 finished. Without queued > 0, two zero counts would end the wait before
        // anything is sent.
        GameServerRule.idleUntil(() -> queued > 0 && finished == queued);
    }

    /** The rule's server, where the app's session points. */
    private static String serviceUrl() {
        // Reads the base URL from the app's session through the same utility the app's own calls
        // use.
        return new TamilGameUtil().getServiceUrl(RuntimeEnvironment.getApplication());
    }

    private JSONObject post(String call, String body) throws Exception {
        // Sends a plain POST of a UTF-8 JSON body to the base URL plus the call name. The reply
        // body is parsed as a JSON object, and any failure is thrown to the test.
        HttpURLConnection c = (HttpURLConnection) new URL(serviceUrl() + call).openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        return new JSONObject(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
    }

    @Test
    public void signInTakesOverGuestAndStoresServerIdAndAttempts() throws Exception {
        // Registers the email on the server first, so the sign-in finds a known server id and one
        // saved attempt: board 2, three stars, 1200 points.
        int id = post("/rregister", "{\"email\":\"" + EMAIL + "\"}").getJSONObject("data").getInt("twg_user_id");
        post("/rattempt/save", "{\"twg_user_id\":" + id + ",\"data\":[{\"board_fk\":2,\"attemptedOn\":\"1500000000000\",\"star\":3,\"score\":1200}]}");
        StartScreenActivity activity = startAsGuest();
        // Clicking the login button before any sign-in must end in the "Login error" toast.
        activity.findViewById(R.id.facebookLoginButton).performClick();
        assertEquals("Login error", ShadowToast.getTextOfLatestToast());

        signIn();

        assertEquals("Ravi Kumar", ((TextView) activity.findViewById(R.id.textUserScreenName)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.facebookLoginButton).getVisibility());
        assertEquals(EMAIL, TamilGameUtil.getCurUserEmail(activity));
        assertNull(tdb.getUserByEmail("test@test.com"));
        UserModel user = tdb.getUserByEmail(EMAIL);
        // isReg holds the server id that the register call returned.
        assertEquals(id, user.getIsReg());
        assertEquals("77", user.getFbId());
        // The attempt table has exactly one row: the attempt fetched from the server.
        assertEquals(1, DatabaseUtils.queryNumEntries(tdb.getReadableDatabase(), "attempt"));
        assertEquals(1200, tdb.getBestUserAttempt(user.getLocalId(), 2).getScore());
    }

    @Test
    public void knownEmailKeepsGuestRow() throws Exception {
        startAsGuest();
        // A row for the signing-in email already exists, with isReg 0, before the sign-in.
        tdb.storeUser(0, EMAIL, "Ravi", "77", "U", "old");

        signIn();

        // With that row present, the guest row is kept, giving two users. The existing row is
        // expected to end with isReg 1.
        assertNotNull(tdb.getUserByEmail("test@test.com"));
        assertEquals(2, tdb.getUserCount());
        assertEquals(1, tdb.getUserByEmail(EMAIL).getIsReg());
    }

    @Test
    public void replyWithoutDataStoresNoServerId() throws Exception {
        // The server's comment call answers a request without a comment with a failure and no data.
        new SessionManager(RuntimeEnvironment.getApplication())
                .putSession(TamilGameUtil.PREF_SERVICE_URL, serviceUrl() + "/rtwg_comment?");
        startAsGuest();

        signIn();

        UserModel user = tdb.getUserByEmail(EMAIL);
        // With no data in the reply, isReg stays 0 and no attempts are stored.
        assertEquals(0, user.getIsReg());
        assertEquals(0, DatabaseUtils.queryNumEntries(tdb.getReadableDatabase(), "attempt"));
    }
}
