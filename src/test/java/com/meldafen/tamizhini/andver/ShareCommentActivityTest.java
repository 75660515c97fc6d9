/*
 * Checks the comment screen opened from the start screen's menu. A valid email and comment are
 * posted to the game server and the server's message is shown in a dialog. Invalid fields show
 * errors on their input layouts, a server answer with a Failure status shows no dialog, and with
 * no active network an alert appears.
 */
package com.meldafen.tamizhini.andver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;
import com.meldafen.tamizhini.andver.util.AppController;
import com.meldafen.tamizhini.andver.util.SessionManager;
import com.meldafen.tamizhini.andver.util.TamilGameUtil;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ShareCommentActivityTest {
    /**
     * Serves the comment endpoint for the posting test and sets the service URL before every test.
     */
    @Rule
    public GameServerRule server = new GameServerRule();

    private ShareCommentActivity openComment() {
        ActivityController<StartScreenActivity> screen = Robolectric.buildActivity(StartScreenActivity.class).setup();
        screen.get().onOptionsItemSelected(new RoboMenuItem(R.id.action_comment));
        Intent next = shadowOf(screen.get()).getNextStartedActivity();
        screen.destroy();
        assertEquals(ShareCommentActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(ShareCommentActivity.class, next).setup().get();
    }

    private static void send(ShareCommentActivity activity, String email, String comment) {
        ((EditText) activity.findViewById(R.id.editEmail)).setText(email);
        ((EditText) activity.findViewById(R.id.editComment)).setText(comment);
        activity.findViewById(R.id.btnSendComment).performClick();
    }

    private static String alertText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Returns null while no dialog has been shown, which lets idleUntil wait for the server's
        // answer.
        return dialog == null ? null : ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void goodCommentIsPostedAndServerMessageShown() throws Exception {
        // Spaces around the email do not make it invalid.
        send(openComment(), " player@demo.org ", "Nice game");
        // Volley answers arrive on the main looper, so the wait idles the looper until a dialog
        // appears.
        GameServerRule.idleUntil(() -> alertText() != null);
        // The message text comes from the server's reply.
        assertEquals("Thank you! Comment 1 received.", alertText());
    }

    @Test
    public void badEmailThenEmptyCommentShowFieldErrors() {
        ShareCommentActivity activity = openComment();
        TextInputLayout email = activity.findViewById(R.id.inputLayoutEmail);
        TextInputLayout comment = activity.findViewById(R.id.inputLayoutComment);
        // An empty address and one with nothing after @ are both rejected, and the comment, which
        // is valid, shows no error.
        for (String bad : new String[] {"", "player@"}) {
            send(activity, bad, "Nice game");
            assertEquals("Enter a valid email", String.valueOf(email.getError()));
            assertNull(comment.getError());
        }
        // A comment of only spaces counts as empty. The email error left by the previous send is
        // cleared once the address is valid.
        send(activity, "player@demo.org", "   ");
        assertNull(email.getError());
        assertEquals("Enter a comment", String.valueOf(comment.getError()));
    }

    @Test
    public void failureAnswerShowsNothingAndNoNetworkAlerts() throws Exception {
        // A second local server on a free port answers every path with HTTP 200 and a JSON body
        // whose status is Failure.
        HttpServer failing = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        failing.createContext("/", exchange -> {
            // A response length of 0 makes the body chunked, so it ends when the exchange is
            // closed.
            exchange.sendResponseHeaders(200, 0);
            exchange.getResponseBody().write("{\"status\":\"Failure\",\"message\":\"no\"}".getBytes());
            exchange.close();
        });
        failing.start();
        try {
            ShareCommentActivity activity = openComment();
            // Replaces the service URL that GameServerRule set, so this screen posts to the
            // failing server instead.
            new SessionManager(activity).putSession(TamilGameUtil.PREF_SERVICE_URL,
                    "http://127.0.0.1:" + failing.getAddress().getPort() + "/rsvc");
            boolean[] answered = {false};
            // The request-finished listener marks when Volley is done with the request, so the
            // wait does not depend on a dialog appearing.
            AppController.getInstance().getRequestQueue().addRequestFinishedListener(r -> answered[0] = true);
            send(activity, "player@demo.org", "Nice game");
            GameServerRule.idleUntil(() -> answered[0]);
            // A Failure answer is handled without any dialog.
            assertNull(ShadowDialog.getLatestDialog());

            // With no active network the screen shows its alert at once, so no idling is needed
            // before reading the dialog.
            shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE))
                    .setActiveNetworkInfo(null);
            send(activity, "player@demo.org", "Nice game");
            assertEquals("No network connection", alertText());
        } finally {
            // Stopping in finally with no delay releases the port even when an assertion fails.
            failing.stop(0);
        }
    }
}
