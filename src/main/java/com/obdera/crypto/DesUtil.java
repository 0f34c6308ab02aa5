/*
 * Decrypts a hex string with DES in CBC mode, using a fixed eight-byte IV and a key taken from the
 * key string's default-charset bytes. AesUtil.encryptFileToFile uses it to unwrap its source file.
 */
package com.obdera.crypto;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * DES 解密
 */
public final class DesUtil {

    // 向量
    private static byte[] iv = { 102, 89, 102, 104, 72, 101, 68, 109 };

    public static String decrypt(String message, String key)
	    throws InvalidAlgorithmParameterException, InvalidKeyException,
	    NoSuchAlgorithmException, BadPaddingException,
	    IllegalBlockSizeException, NoSuchPaddingException {

	byte[] bytesrc = HexCodec.decode(message);

	IvParameterSpec iv = new IvParameterSpec(DesUtil.iv);
	SecretKeySpec desKey = new SecretKeySpec(key.getBytes(), "DES");
	// With NoPadding the ciphertext length must be a multiple of 8 bytes or doFinal throws, and
	// any filler bytes stay in the returned string.
	Cipher cipher = Cipher.getInstance("DES/CBC/NoPadding");
	cipher.init(Cipher.DECRYPT_MODE, desKey, iv);
	byte[] retByte = cipher.doFinal(bytesrc);
	return new String(retByte);
    }
}
