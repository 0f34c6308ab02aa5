package com.obdera.crypto;

/**
 * 16进制字符串与字节数组互转
 */
public final class HexCodec {

    /** 字节数组转大写16进制字符串 */
    public static String encode(byte[] bytes) {
	StringBuilder sb = new StringBuilder(bytes.length * 2);
	for (byte b : bytes) {
	    sb.append("0123456789ABCDEF".charAt((b >> 4) & 0x0f))
		    .append("0123456789ABCDEF".charAt(b & 0x0f));
	}
	return sb.toString();
    }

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
