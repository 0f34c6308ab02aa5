package com.obdera.crypto;

/**
 * 16进制字符串转字节数组
 */
public final class HexCodec {

    /** 16进制字符串（大小写均可，忽略空白）转字节数组 */
    public static byte[] decode(String hex) {
	String s = hex.replaceAll("\\s", "");
	byte[] bytes = new byte[s.length() / 2];
	for (int i = 0; i < bytes.length; i++) {
	    bytes[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
	}
	return bytes;
    }
}
