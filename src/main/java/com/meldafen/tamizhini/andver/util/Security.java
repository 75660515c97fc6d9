package com.meldafen.tamizhini.andver.util;

import android.text.TextUtils;
import android.util.Base64;

import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

/**
 * Purchase signature checks against a Base64 X.509 RSA public key, using SHA1withRSA over the raw
 * signed data string.
 */
public class Security {
	private static final String TAG = "AngidiSecurity";

	private static final String KEY_FACTORY_ALGORITHM = "RSA";
	private static final String SIGNATURE_ALGORITHM = "SHA1withRSA";

	/**
	 * responseCode and requestCode are accepted but never read; the result depends only on key,
	 * data and signature.
	 */
	public static boolean verifyPurchase(String base64PublicKey, String signedData, String signature,
			int responseCode, int requestCode) {

		// Empty or null inputs return false before any key parsing, so generatePublicKey never
		// sees an empty key here.
		if (TextUtils.isEmpty(signedData) ||
				TextUtils.isEmpty(base64PublicKey) ||
				TextUtils.isEmpty(signature)) {
			return false;
		}

		PublicKey key = Security.generatePublicKey(base64PublicKey);
		boolean result = Security.verify(key, signedData, signature);
		return result;
	}

	public static boolean verifyPurchase(String base64PublicKey, String signedData, String signature) {
		if (TextUtils.isEmpty(signedData) || TextUtils.isEmpty(base64PublicKey) ||
				TextUtils.isEmpty(signature)) {
			OLog.e(TAG, " Purchase verification failed: missing data.");
			return false;
		}

		// A malformed key makes generatePublicKey throw IllegalArgumentException, which escapes
		// this method instead of returning false.
		PublicKey key = generatePublicKey( base64PublicKey);
		return verify(key, signedData, signature);
	}


	/** Generates a PublicKey instance from a string containing the
	 * Base64-encoded public key.
	 *
	 * @param encodedPublicKey Base64-encoded public key
	 * @throws IllegalArgumentException if encodedPublicKey is invalid
	 */
	public static PublicKey generatePublicKey(String encodedPublicKey) {
		try {

			byte[] decodedKey = Base64.decode(encodedPublicKey, Base64.DEFAULT);
			KeyFactory keyFactory = KeyFactory.getInstance(KEY_FACTORY_ALGORITHM);
			return keyFactory.generatePublic(new X509EncodedKeySpec(decodedKey));

		} catch (NoSuchAlgorithmException e) {
			// "RSA" is guaranteed to be available.
			throw new RuntimeException(e);
		} catch (InvalidKeySpecException e) {
			OLog.e(TAG, " Invalid key specification.");
			throw new IllegalArgumentException(e);
		}
	}

	/**
	 * Verifies that the signature matches the computed
	 * signature on the data.  Returns true if the data is correctly signed.
	 *
	 * @param publicKey public key to verify with
	 * @param signedData signed data
	 * @param signature Base64-encoded signature
	 * @return true if the data and signature match
	 */
	public static boolean verify(PublicKey publicKey, String signedData, String signature) {

		byte[] s = null;

		try {
			// Android Base64 throws IllegalArgumentException on bad padding; that is reported as
			// an unverified signature rather than thrown.
			s = Base64.decode(signature,Base64.DEFAULT);
		} catch (IllegalArgumentException e) {
			OLog.e(TAG, "Base64 decoding failed.");
			return false; // bad signature
		}

		try {

			Signature sig = Signature.getInstance(SIGNATURE_ALGORITHM);
			sig.initVerify(publicKey);
			// getBytes() uses the platform default charset, so the signed bytes must match what
			// the signer encoded with that charset.
			sig.update( signedData.getBytes() );

			if (!sig.verify( s))  {
				OLog.e(TAG, "Signature verification failed.");
				return false;
			}
			return true;

		} catch (NoSuchAlgorithmException e) {
			OLog.e(TAG, "NoSuchAlgorithmException.");
		} catch (InvalidKeyException e) {
			OLog.e(TAG, "Invalid key specification.");
		} catch (SignatureException e) {
			OLog.e(TAG, "Signature exception.");
		}

		// Every verification exception falls through to false, so callers see only true or false.
		return false;
	}


}
