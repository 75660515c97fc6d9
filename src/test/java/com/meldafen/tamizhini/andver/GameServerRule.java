package com.meldafen.tamizhini.andver;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.meldafen.tamizhini.andver.util.SessionManager;
import com.meldafen.tamizhini.andver.util.TamilGameUtil;

import gameserver.GameServer;

import java.util.function.BooleanSupplier;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

/**
 * Runs the game's server stand-in on a free port for one test and points the app at it.
 */
public class GameServerRule extends ExternalResource {
    private GameServer server;

    @Override
    protected void before() throws Throwable {
        server = GameServer.start(0);
        new SessionManager(RuntimeEnvironment.getApplication()).putSession(TamilGameUtil.PREF_SERVICE_URL,
                "http://127.0.0.1:" + server.getPort() + "/rsvc");
    }

    @Override
    protected void after() {
        server.stop();
    }

    /** Runs the main looper, where Volley answers arrive, until the condition holds (10 s at most). */
    public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("condition not met in time", condition.getAsBoolean());
    }
}
