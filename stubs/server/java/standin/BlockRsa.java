// Stand-in for the app's ticketing API server (not served by any registry): the RSA block format of
// the app's envelope. Plain text is UTF-8, cut into blocks of (key bytes - 11) for RSA/ECB/PKCS1,
// cipher blocks of key bytes concatenated, then base64.
package standin;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.Key;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.interfaces.RSAKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;
import java.util.Properties;

import javax.crypto.Cipher;

public final class BlockRsa {

	private static final String TRANSFORMATION = "RSA/ECB/PKCS1Padding";
	private static final int PADDING = 11;

	public final PublicKey publicKey;
	public final PrivateKey privateKey;

	public BlockRsa(PublicKey publicKey, PrivateKey privateKey) {
		this.publicKey = publicKey;
		this.privateKey = privateKey;
	}

	/** Reads public_key (X.509, base64) and private_key (PKCS#8, base64) from a properties file. */
	public static BlockRsa load(File keysFile) throws IOException, GeneralSecurityException {
		Properties keys = new Properties();
		InputStream in = new FileInputStream(keysFile);
		try {
			keys.load(in);
		} finally {
			in.close();
		}
		KeyFactory factory = KeyFactory.getInstance("RSA");
		PublicKey pub = factory.generatePublic(new X509EncodedKeySpec(base64(keys.getProperty("public_key"))));
		PrivateKey priv = factory.generatePrivate(new PKCS8EncodedKeySpec(base64(keys.getProperty("private_key"))));
		return new BlockRsa(pub, priv);
	}

	/** Encrypts with the public key, as the app's requests and the server's answers are. */
	public String encrypt(String text) throws GeneralSecurityException {
		return encrypt(text, publicKey);
	}

	/** Decrypts with the private key. */
	public String decrypt(String base64Text) throws GeneralSecurityException {
		return decrypt(base64Text, privateKey);
	}

	public static String encrypt(String text, Key key) throws GeneralSecurityException {
		Cipher cipher = Cipher.getInstance(TRANSFORMATION);
		cipher.init(Cipher.ENCRYPT_MODE, key);
		byte[] out = blocks(cipher, text.getBytes(StandardCharsets.UTF_8), keyBytes(key) - PADDING);
		return Base64.getEncoder().encodeToString(out);
	}

	public static String decrypt(String base64Text, Key key) throws GeneralSecurityException {
		Cipher cipher = Cipher.getInstance(TRANSFORMATION);
		cipher.init(Cipher.DECRYPT_MODE, key);
		return new String(blocks(cipher, base64(base64Text), keyBytes(key)), StandardCharsets.UTF_8);
	}

	private static byte[] blocks(Cipher cipher, byte[] in, int blockSize) throws GeneralSecurityException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (int at = 0; at < in.length; at += blockSize) {
			byte[] block = cipher.doFinal(in, at, Math.min(blockSize, in.length - at));
			out.write(block, 0, block.length);
		}
		return out.toByteArray();
	}

	private static int keyBytes(Key key) {
		return (((RSAKey) key).getModulus().bitLength() + 7) / 8;
	}

	/** Base64 with or without line breaks (android.util.Base64.DEFAULT wraps at 76). */
	private static byte[] base64(String text) {
		if (text == null) {
			throw new IllegalArgumentException("no base64 text");
		}
		return Base64.getMimeDecoder().decode(text.trim());
	}
}
