/*
 * Escapes text as %XX for chars below 256 and %uXXXX above, keeping letters and digits, and decode
 * reverses it.
 */
package com.obdera.crypto;

public final class UrlCodec {

    /**
     * 把非字母数字字符编码为 %XX 或 %uXXXX
     * 
     */
    public static String encode(String plainText) {
	StringBuffer buffer = new StringBuffer();
	int i;
	int ch;
	int length = plainText.length();

	buffer.ensureCapacity(length * 6);
	for (i = 0; i < length; i++) {
	    ch = plainText.charAt(i);

	    // Character's tests accept non-ASCII letters and digits too, so 'é' passes through
	    // unescaped.
	    if (Character.isDigit((char) ch) || Character.isLowerCase((char) ch)
		    || Character.isUpperCase((char) ch)) {
		buffer.append((char) ch);
	    } else if (ch < 256) {
		buffer.append("%");

		if (ch < 16) {
		    buffer.append("0");
		}

		buffer.append(Integer.toString(ch, 16));
	    } else {
		buffer.append("%u");
		// Chars from 0x100 to 0xFFF have three hex digits and get one zero; 0x4E2D gives "%u4e2d".
		if (ch < 0x1000) {
		    buffer.append("0");
		}
		buffer.append(Integer.toString(ch, 16));
	    }
	}

	return (buffer.toString());
    }

    /**
     * 还原 encode 编码的字符串
     * 
     */
    public static String decode(String encoded) {

	StringBuffer buffer = new StringBuffer();
	buffer.ensureCapacity(encoded.length());

	int i = 0;

	while (i < encoded.length()) {

	    int j = encoded.indexOf("%", i);

	    if (j == i) {

		// A '%' as the last character makes charAt throw.
		if (encoded.charAt(j + 1) == 'u') {

		    try {
			String hexStr = encoded.substring(j + 2, j + 6);
			i = j + 6;
			// If the four-character slot holds a '%', only three hex digits are used.
			if (hexStr.contains("%")) {
			    hexStr = encoded.substring(j + 2, j + 5);
			    i = j + 5;
			}
			buffer.append((char) Integer.parseInt(hexStr, 16));
		    } catch (Exception e2) {
			// An unparsable %u sequence is skipped as six characters and dropped from the output.
			i = j + 6;
		    }

		} else {
		    

		    buffer.append((char) Integer.parseInt(
			    encoded.substring(j + 1, j + 3), 16));
		    i = j + 3;
		}
	    } else {

		if (j == -1) {
		    buffer.append(encoded.substring(i));
		    i = encoded.length();
		} else {
		    buffer.append(encoded.substring(i, j));
		    i = j;
		}
	    }
	}

	return (buffer.toString());
    }
}
