// Stand-in for the app's server (stubs/server): the server half of the app's RSACoder.
package stub.server;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;

import javax.crypto.Cipher;

/**
 * The app encrypts passwords with its public key (RSA/ECB/PKCS1Padding, Base64); the server holds
 * the private key (PKCS#8, Base64 in the seed), decrypts them, and encrypts the IM password with
 * it so that the app can decrypt that with its public key.
 */
final class Rsa {
	private static final String ALGORITHM = "RSA/ECB/PKCS1Padding";

	private Rsa() {
	}

	private static PrivateKey key() throws Exception {
		byte[] der = Base64.getMimeDecoder().decode(Store.privateKey);
		return KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(der));
	}

	/** The plain text of what the app's RSACoder.encrypt made; null when it cannot be read. */
	static String decrypt(String base64) {
		try {
			Cipher c = Cipher.getInstance(ALGORITHM);
			c.init(Cipher.DECRYPT_MODE, key());
			return new String(c.doFinal(Base64.getMimeDecoder().decode(base64)), StandardCharsets.UTF_8);
		} catch (Exception e) {
			return null;
		}
	}

	/** Encrypts with the private key, for the app's RSACoder.decrypt (public key). */
	static String encryptPrivate(String plain) {
		try {
			Cipher c = Cipher.getInstance(ALGORITHM);
			c.init(Cipher.ENCRYPT_MODE, key());
			return Base64.getEncoder().encodeToString(c.doFinal(plain.getBytes(StandardCharsets.UTF_8)));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
