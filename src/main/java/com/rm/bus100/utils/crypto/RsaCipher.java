package com.rm.bus100.utils.crypto;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.interfaces.RSAKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

/**
 * 接口报文RSA加解密
 * <p>
 * Format (the stand-in server uses the same): RSA/ECB/PKCS1Padding. encrypt: UTF-8 bytes of the
 * text, split into blocks of at most modulus bytes - 11 (117 for a 1024-bit key), each block
 * encrypted, the cipher blocks (modulus bytes each, 128 for 1024 bits) concatenated in order, the
 * whole Base64-encoded (standard alphabet, "=" padding, no line breaks). decrypt: the reverse, in
 * blocks of modulus bytes; the plain blocks are joined and decoded as UTF-8. Public key: Base64
 * X.509 SubjectPublicKeyInfo; private key: Base64 PKCS#8. The app encrypts requests with the
 * public key and decrypts responses with the private key.
 */
public class RsaCipher {

    private static final String KEY_ALGORITHM = "RSA";
    private static final String TRANSFORMATION = "RSA/ECB/PKCS1Padding";
    /** PKCS#1 v1.5 填充占用的字节数 */
    private static final int PADDING_SIZE = 11;
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    /**
     * 公钥加密，返回Base64密文
     */
    public static String encrypt(String plain, String base64PublicKey) throws NoSuchAlgorithmException,
            InvalidKeySpecException, NoSuchPaddingException, InvalidKeyException, IllegalBlockSizeException,
            BadPaddingException {
        KeyFactory factory = KeyFactory.getInstance(KEY_ALGORITHM);
        Key key = factory.generatePublic(new X509EncodedKeySpec(Base64.decode(base64PublicKey, Base64.DEFAULT)));
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, key);
        byte[] data = (plain == null ? "" : plain).getBytes(UTF_8);
        byte[] out = doBlocks(cipher, data, blockSize(key) - PADDING_SIZE);
        return Base64.encodeToString(out, Base64.NO_WRAP);
    }

    /**
     * 私钥解密Base64密文，返回明文
     */
    public static String decrypt(String base64Cipher, String base64PrivateKey) throws NoSuchAlgorithmException,
            InvalidKeySpecException, NoSuchPaddingException, InvalidKeyException, IllegalBlockSizeException,
            BadPaddingException {
        KeyFactory factory = KeyFactory.getInstance(KEY_ALGORITHM);
        Key key = factory.generatePrivate(new PKCS8EncodedKeySpec(Base64.decode(base64PrivateKey, Base64.DEFAULT)));
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.DECRYPT_MODE, key);
        byte[] data = Base64.decode(base64Cipher, Base64.DEFAULT);
        int size = blockSize(key);
        if (data.length == 0 || data.length % size != 0) {
            throw new IllegalBlockSizeException("cipher text is not a whole number of " + size + "-byte blocks");
        }
        return new String(doBlocks(cipher, data, size), UTF_8);
    }

    // 模长字节数（1024位为128）
    private static int blockSize(Key key) {
        return (((RSAKey) key).getModulus().bitLength() + 7) / 8;
    }

    // 按块处理，空输入也处理一块（加密得到一个密文块）
    private static byte[] doBlocks(Cipher cipher, byte[] data, int blockSize) throws IllegalBlockSizeException,
            BadPaddingException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int offset = 0;
        do {
            int len = Math.min(blockSize, data.length - offset);
            byte[] block = cipher.doFinal(data, offset, len);
            out.write(block, 0, block.length);
            offset += len;
        } while (offset < data.length);
        return out.toByteArray();
    }
}
