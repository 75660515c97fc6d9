/*
 * Checks that SessionManager.getInt parses a number stored as text through putSession.
 */
package com.meldafen.tamizhini.andver.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SessionManagerTest {

    @Test
    public void getIntReadsANumberStoredAsText() {
        SessionManager session = new SessionManager(RuntimeEnvironment.getApplication());
        session.putSession("installed_ver", "17");

        // The default 1 is returned only when parsing fails or nothing is stored, so 17 proves the
        // text was read.
        assertEquals(17, session.getInt("installed_ver", 1));
    }
}
