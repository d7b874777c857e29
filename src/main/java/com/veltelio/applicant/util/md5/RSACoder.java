package com.veltelio.applicant.util.md5;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA with the server's public key (RSA/ECB/PKCS1Padding, Base64 text without line breaks).
 * encrypt hides a password for the server; decrypt reads a value the server encrypted with its
 * private key (e.g. the chat password in the login reply).
 */
public class RSACoder {
	private static final String TRANSFORMATION = "RSA/ECB/PKCS1Padding";
	/** The server's public key, X.509 encoded, Base64. */
	private static final String PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCDir3sy4CMU4oQ8iezbG3B7bixyg8KZlD//SUogRxEJ6zjbodNVVeb+yqHzfEDMW0alUFeOESxK4XzR9KkoSWn84Y4+7ISRv+FpSiiAKwmwvsfphJovHOwVEGdfQ6DA0H/Bi1RjL0C2vBnwQJy+s5Fy+q91oOJADLx8OhdRQzY3QIDAQAB";

	public static String encrypt(String text) throws Exception {
		Cipher cipher = Cipher.getInstance(TRANSFORMATION);
		cipher.init(Cipher.ENCRYPT_MODE, publicKey());
		byte[] encrypted = cipher.doFinal(text.getBytes("UTF-8"));
		return Base64.encodeToString(encrypted, Base64.NO_WRAP);
	}

	public static String decrypt(String text) throws Exception {
		Cipher cipher = Cipher.getInstance(TRANSFORMATION);
		cipher.init(Cipher.DECRYPT_MODE, publicKey());
		byte[] decrypted = cipher.doFinal(Base64.decode(text, Base64.NO_WRAP));
		return new String(decrypted, "UTF-8");
	}

	private static PublicKey publicKey() throws Exception {
		byte[] encoded = Base64.decode(PUBLIC_KEY, Base64.NO_WRAP);
		return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(encoded));
	}
}
