/*
 * Derives a 128-bit AES key from a seed string by seeding a SHA1PRNG and passing it to a
 * KeyGenerator, then uses that key to encrypt or decrypt strings, byte arrays and files with the
 * "AES" transformation. The derivation is repeated inline in several methods, and decryption works
 * only when the seed bytes are the same on both sides. encrypt and decrypt pair up through
 * uppercase hex text. encryptFileToFile first DES-decrypts a hex file through DesUtil, while
 * repairFile restores a 1024-byte head written by encryptStreamToFile into a caller's open file.
 */
package com.obdera.crypto;

import android.os.Build;

import com.obdera.lib.util.FileUtil;
import com.obdera.lib.util.StreamUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.SecureRandom;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES 加解密，128位密钥
 */
public final class AesUtil {

    /**
     * 加密
     * 
     */
    public static String encrypt(String keyStr, String plainStr)
	    throws InvalidKeyException, NoSuchAlgorithmException,
	    NoSuchProviderException, BadPaddingException,
	    IllegalBlockSizeException, NoSuchPaddingException {

	// getBytes uses the platform default charset, so decrypt must run with the same charset to
	// rebuild the same key.
	byte[] key = AesUtil.deriveKey(keyStr.getBytes());
	byte[] clearText = plainStr.getBytes();

	SecretKeySpec skeySpec = new SecretKeySpec(key, "AES");
	// A bare "AES" takes the provider's default mode and padding; decrypt and decryptBytes use the
	// same string so both sides agree.
	Cipher cipher = Cipher.getInstance("AES");

	cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
	// Each cipher byte becomes two uppercase hex characters, which decrypt reads back in pairs.
	return AesUtil.toHex(cipher.doFinal(clearText));
    }

    public static boolean encryptFileToFile(File srcFile, File desFile,
	    String desKey, String edkKey) {
	RandomAccessFile des = null;
	try {
	    // The source file holds hex text that is DES-decrypted with desKey; the resulting string
	    // then goes through HexCodec.decode to become the bytes to encrypt.
	    String srcFileStr = DesUtil.decrypt(StreamUtil.readString(new FileInputStream(srcFile)), desKey);
	    byte[] b = HexCodec.decode(srcFileStr);
	    ByteArrayOutputStream byteOutStream = new ByteArrayOutputStream();
	    byteOutStream.write(b, 0, b.length);
	    b = byteOutStream.toByteArray();
	    desFile.createNewFile();
	    byteOutStream = new ByteArrayOutputStream();
	    // "rwd" mode writes file content synchronously to storage on each write.
	    des = new RandomAccessFile(desFile, "rwd");
	    KeyGenerator kgen = KeyGenerator.getInstance("AES");
	    SecureRandom rand;
	    // From API 17 the SHA1PRNG is requested from the "Crypto" provider by name; older versions
	    // take the default provider.
	    if (Build.VERSION.SDK_INT >= 17) {
		rand = SecureRandom.getInstance("SHA1PRNG", "Crypto");
	    } else {
		rand = SecureRandom.getInstance("SHA1PRNG");
	    }
	    // The seed is set before the generator is used, so the key follows from edkKey's bytes and
	    // decryptBytes with the same string rebuilds it.
	    rand.setSeed(edkKey.getBytes());
	    kgen.init(128, rand);
	    SecretKey skey = kgen.generateKey();
	    byte[] key = skey.getEncoded();
	    SecretKeySpec skeySpec = new SecretKeySpec(key, "AES");
	    Cipher cipher = Cipher.getInstance("AES");
	    cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
	    byte[] bytes = cipher.doFinal(b);
	    des.seek(0);
	    des.write(bytes);
	    des.close();
	    byteOutStream.close();
	    return true;
	} catch (Exception e) {
	    e.printStackTrace();
	    return false;
	} finally {
	    FileUtil.close(des);
	}
    }

    /**
     * Decrypts srcFile with key, then with desKey if key fails, and writes the plaintext at offset
     * 0 of des only when it is exactly 1024 bytes long. The caller's des is closed in every path.
     */
    public static boolean repairFile(File srcFile, RandomAccessFile des,
	    String desKey, String key) {
	FileInputStream in = null;
	try {
	    in = new FileInputStream(srcFile);
	    // available() sizes the buffer, and a single read fills it; only the count actually read
	    // is kept.
	    byte[] b = new byte[in.available()];
	    ByteArrayOutputStream byteOutStream = new ByteArrayOutputStream();
	    byteOutStream.write(b, 0, in.read(b));
	    byte[] res = byteOutStream.toByteArray();
	    b = res;
	    // decryptBytes returns null on a wrong key or corrupt data, leaving desC_len at 0.
	    byte[] desC = AesUtil.decryptBytes(b, key);
	    int desC_len = 0;
	    if (desC != null) {
		desC_len = desC.length;
	    }
	    boolean isRev = false;
	    // 1024 matches the buffer in encryptStreamToFile, so a full head encrypted there passes
	    // this check.
	    if (desC_len == 1024) {
		isRev = true;
	    } else {
		if (desKey != null) {
		    desC = AesUtil.decryptBytes(b, desKey);
		    if (desC != null) {
			desC_len = desC.length;
		    }
		    if (desC_len == 1024) {
			isRev = true;
		    }
		}
	    }
	    if (isRev) {
		des.seek(0);
		des.write(desC);
		return true;
	    } else {
		return false;
	    }
	} catch (FileNotFoundException e) {
	    e.printStackTrace();
	} catch (IOException e) {
	    e.printStackTrace();
	} catch (Exception e) {
	    e.printStackTrace();
	} finally {
	    try {
		des.close();
		if (in != null) {
		    in.close();
		}
	    } catch (IOException e) {
		e.printStackTrace();
	    }
	}
	return false;
    }

    /**
     * AES加密输入流开头最多1024字节到文件
     * 
     */
    public static boolean encryptStreamToFile(InputStream inStream,
	    File desFile, String keyStr) {
	// Encrypts only what one read returns, which is at most 1024 bytes and possibly fewer, then
	// writes it at the start of desFile.
	RandomAccessFile des = null;
	try {
	    desFile.createNewFile();
	    ByteArrayOutputStream byteOutStream = new ByteArrayOutputStream();
	    des = new RandomAccessFile(desFile, "rwd");
	    int buffer_size = 1024;
	    byte[] buf = new byte[buffer_size];
	    int rawLen = inStream.read(buf);
	    // At end of stream, read returns -1; nothing is written and the method still returns true,
	    // leaving an empty file if it was new.
	    if (rawLen > 0) {
		byteOutStream.write(buf, 0, rawLen);
		byte[] b = byteOutStream.toByteArray();
		KeyGenerator kgen = KeyGenerator.getInstance("AES");
		SecureRandom rand;
		if (Build.VERSION.SDK_INT >= 17) {
		    rand = SecureRandom.getInstance("SHA1PRNG", "Crypto");
		} else {
		    rand = SecureRandom.getInstance("SHA1PRNG");
		}
		rand.setSeed(keyStr.getBytes());
		kgen.init(128, rand);

		SecretKey skey = kgen.generateKey();
		byte[] key = skey.getEncoded();

		SecretKeySpec skeySpec = new SecretKeySpec(key, "AES");
		Cipher cipher = Cipher.getInstance("AES");
		cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
		byte[] bytes = cipher.doFinal(b);
		des.seek(0);
		des.write(bytes);

		des.close();
		byteOutStream.close();
	    }
	    return true;
	} catch (Exception e) {
	    e.printStackTrace();
	} finally {
	    FileUtil.close(des);
	}
	return false;
    }

    /*
     * AES加密字节数组到文件
     */
    public static boolean encryptBytesToFile(byte[] b, File desFile,
	    String keyStr) {
	// Same key derivation as encryptStreamToFile, but the whole array is encrypted in one doFinal.
	RandomAccessFile des = null;
	try {
	    desFile.createNewFile();
	    des = new RandomAccessFile(desFile, "rwd");
	    KeyGenerator kgen = KeyGenerator.getInstance("AES");
	    SecureRandom rand;
	    if (Build.VERSION.SDK_INT >= 17) {
		rand = SecureRandom.getInstance("SHA1PRNG", "Crypto");
	    } else {
		rand = SecureRandom.getInstance("SHA1PRNG");
	    }
	    rand.setSeed(keyStr.getBytes());
	    kgen.init(128, rand);
	    SecretKey skey = kgen.generateKey();
	    byte[] key = skey.getEncoded();
	    SecretKeySpec skeySpec = new SecretKeySpec(key, "AES");
	    Cipher cipher = Cipher.getInstance("AES");
	    cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
	    byte[] bytes = cipher.doFinal(b);
	    des.seek(0);
	    des.write(bytes);

	    des.close();
	    return true;
	} catch (Exception e) {
	    e.printStackTrace();
	} finally {
	    FileUtil.close(des);
	}
	return false;
    }

    /**
     * 由种子生成128位AES密钥
     * 
     * @param seedKey
     *            seed-key
     * @return aes-key
     * @throws NoSuchProviderException
     * @throws NoSuchAlgorithmException
     */
    private static byte[] deriveKey(byte[] seedKey)
	    throws NoSuchAlgorithmException, NoSuchProviderException {

	// A 128-bit init gives a 16-byte encoded key.
	KeyGenerator kgen = KeyGenerator.getInstance("AES");
	SecureRandom rand;
	if (Build.VERSION.SDK_INT >= 17) {
	    rand = SecureRandom.getInstance("SHA1PRNG", "Crypto");
	} else {
	    rand = SecureRandom.getInstance("SHA1PRNG");
	}
	rand.setSeed(seedKey);
	kgen.init(128, rand);

	SecretKey skey = kgen.generateKey();
	byte[] key = skey.getEncoded();
	return key;
    }

    /**
     * 解密
     * 
     */
    public static byte[] decryptBytes(byte[] cryptedBytes, String seedKey) {

	// Stays null on any exception, such as a wrong seed causing a padding failure, so callers must
	// test for null.
	byte[] decrypted = null;
	try {

	    KeyGenerator kgen = KeyGenerator.getInstance("AES");
	    SecureRandom rand;
	    if (Build.VERSION.SDK_INT >= 17) {
		rand = SecureRandom.getInstance("SHA1PRNG", "Crypto");
	    } else {
		rand = SecureRandom.getInstance("SHA1PRNG");
	    }
	    rand.setSeed(seedKey.getBytes());
	    kgen.init(128, rand);

	    SecretKey skey = kgen.generateKey();
	    byte[] key = skey.getEncoded();
	    SecretKeySpec skeySpec = new SecretKeySpec(key, "AES");

	    Cipher cipher = Cipher.getInstance("AES");
	    cipher.init(Cipher.DECRYPT_MODE, skeySpec);
	    decrypted = cipher.doFinal(cryptedBytes);
	} catch (Exception e) {
	    e.printStackTrace();
	}
	return decrypted;
    }

    /**
     * 解密16进制字符串
     * 
     */
    public static String decrypt(String seed, String cryptedHexStr)
	    throws InvalidKeyException, NoSuchAlgorithmException,
	    NoSuchProviderException, BadPaddingException,
	    IllegalBlockSizeException, NoSuchPaddingException {

	byte[] aesKey = AesUtil.deriveKey(seed.getBytes());

	// Integer division drops a trailing odd character, so 33 hex characters give 16 bytes.
	byte[] cryptedBytes = new byte[(cryptedHexStr.length()) / 2];
	for (int i = 0; i < cryptedBytes.length; i++) {
	    // Each pair parses as 0 to 255 and byteValue wraps it, so "FF" gives 255 and then -1. A
	    // non-hex pair throws NumberFormatException.
	    cryptedBytes[i] = Integer.valueOf(
		    cryptedHexStr.substring(2 * i, 2 * i + 2), 16).byteValue();
	}

	SecretKeySpec skeySpec = new SecretKeySpec(aesKey, "AES");
	Cipher cipher = Cipher.getInstance("AES");

	cipher.init(Cipher.DECRYPT_MODE, skeySpec);
	return new String(cipher.doFinal(cryptedBytes));
    }

    /**
     * 转换成16进制 字符串
     * 
     */
    private static String toHex(byte[] byteData) {

	// A null array yields an empty string instead of throwing.
	if (byteData != null) {
	    StringBuffer hexString = new StringBuffer(2 * byteData.length);
	    for (int i = 0; i < byteData.length; i++) {
		// The high nibble comes first; for byte -1, the shift keeps the sign, and masking with
		// 0x0f gives 15, so the output is "FF".
		hexString
			.append("0123456789ABCDEF".charAt((byteData[i] >> 4) & 0x0f))
			.append("0123456789ABCDEF"
				.charAt(byteData[i] & 0x0f));
	    }
	    return hexString.toString();
	}
	return "";
    }

}
