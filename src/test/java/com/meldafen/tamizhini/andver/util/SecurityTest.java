/*
 * Checks Security.verifyPurchase against a signature made in the test with a fresh RSA key pair
 * over a sample purchase JSON. It passes when verifyPurchase accepts that exact text under its own
 * key, and returns false for altered text, a different key, or empty or null input.
 */
package com.meldafen.tamizhini.andver.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SecurityTest {
    /**
     * The token value t1 must stay in the text, because the tamper check replaces it; without it
     * the replace changes nothing and that assertion fails.
     */
    private static final String DATA = "{\"productId\":\"adfree\",\"purchaseToken\":\"t1\"}";

    /**
     * Each call makes a new 2048-bit pair, so the key built later from a second call cannot verify
     * the first pair's signature.
     */
    private static KeyPair keys() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        return generator.generateKeyPair();
    }

    @Test
    public void onlyTheSignedTextUnderItsKeyVerifies() throws Exception {
        KeyPair pair = keys();
        // The first assertion passes only if verifyPurchase checks with this same scheme over the
        // UTF-8 bytes of the text.
        Signature signer = Signature.getInstance("SHA1withRSA");
        signer.initSign(pair.getPrivate());
        signer.update(DATA.getBytes(StandardCharsets.UTF_8));
        String signature = Base64.getEncoder().encodeToString(signer.sign());
        // The public key is passed as Base64 of its standard encoded form, just as the signature
        // is.
        String key = Base64.getEncoder().encodeToString(pair.getPublic().getEncoded());
        String otherKey = Base64.getEncoder().encodeToString(keys().getPublic().getEncoded());

        assertTrue(Security.verifyPurchase(key, DATA, signature));
        assertFalse(Security.verifyPurchase(key, DATA.replace("t1", "t2"), signature));
        assertFalse(Security.verifyPurchase(otherKey, DATA, signature));
    }

    @Test
    public void emptyInputIsRejected() {
        // An empty key, empty data and a null signature must each give false rather than throw.
        assertFalse(Security.verifyPurchase("", DATA, "c2ln"));
        assertFalse(Security.verifyPurchase("a2V5", "", "c2ln"));
        assertFalse(Security.verifyPurchase("a2V5", DATA, null));
    }
}
