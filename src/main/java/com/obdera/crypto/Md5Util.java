/*
 * Renders an MD5 digest as lowercase hex in three ways. md5Hex hashes UTF-8 bytes, while
 * md5HexNoPad and md5Sixteen hash default-charset bytes. All three zero-pad each byte to two
 * digits, giving 32 characters. md5Sixteen then keeps only the middle 16 characters.
 */
package com.obdera.crypto;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 加密类
 */
public final class Md5Util {

    /**
     * UTF-8 字节的 MD5，16进制Hex形式
     * 
     */
    public static String md5Hex(String content) {
		try {
		    MessageDigest messageDigest = MessageDigest.getInstance("MD5");
		    messageDigest.reset();
		    messageDigest.update(content.getBytes("UTF-8"));
	
		    byte[] bytes = messageDigest.digest();
		    StringBuffer hexstr = new StringBuffer();
		    for (byte aByte : bytes) {
			// Single-digit bytes are padded, so 0x0A becomes "a" and then "0a".
			if (Integer.toHexString(0xFF & aByte).length() == 1) {
			    hexstr.append("0").append(Integer.toHexString(0xFF & aByte));
			} else {
			    hexstr.append(Integer.toHexString(0xFF & aByte));
			}
		    }
		    return hexstr.toString();
		} catch (NoSuchAlgorithmException e) {
		    e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
		    e.printStackTrace();
		} catch (Exception e) {
		    e.printStackTrace();
		}
		// Reached on any failure, including a null content, which the broad catch absorbs.
		return null;
	    }

    /**
     * 32位 MD5，16进制形式
     * 
     */
    public static String md5HexNoPad(String inbuf) {
	String messagedigestStr = null;
	MessageDigest digest;
	try {
	    digest = MessageDigest.getInstance("MD5");
	    digest.update(inbuf.getBytes());
	    byte[] messageDigest = digest.digest();
	    int length = messageDigest.length;
	    StringBuffer hexString = new StringBuffer("");
	    for (int i = 0; i < length; i++) {
		int value = messageDigest[i];
		// Java bytes are signed, so -1 becomes 255 and prints as "ff".
		if (value < 0)
		    value += 256;

		if (value < 16) {
		    hexString.append("0");
		}
		hexString.append(Integer.toHexString(value));
	    }
	    messagedigestStr = hexString.toString();
	} catch (NoSuchAlgorithmException e) {
	    e.printStackTrace();
	} catch (Exception e) {
	    e.printStackTrace();
	}
	return messagedigestStr;
    }

    /**
     * 16位 MD5（取32位结果的第8到24位）
     * 
     */
    public static String md5Sixteen(String inbuf) {
	// If hashing fails, for example with a null inbuf, the buffer stays empty and the substring
	// below throws StringIndexOutOfBoundsException.
	StringBuffer hexString = new StringBuffer();
	try {
	    MessageDigest md5 = MessageDigest.getInstance("MD5");
	    md5.update(inbuf.getBytes());
	    byte[] result = md5.digest();
	    for (int i = 0; i < result.length; i++) {
		int value = result[i];
		if (value < 0)
		    value += 256;
		if (value < 16) {
		    hexString.append("0");
		}
		hexString.append(Integer.toHexString(value));
	    }
	} catch (Exception e) {
	    e.printStackTrace();
	}
	// Characters 8 to 23 are the hex of digest bytes 4 through 11.
	return hexString.toString().substring(8, 24);
    }

}
