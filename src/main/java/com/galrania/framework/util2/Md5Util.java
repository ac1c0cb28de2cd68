/*
 * Returns the MD5 digest of a byte array as lowercase hex text.
 */
package com.galrania.framework.util2;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

public class Md5Util {

	private static final String TAG = Md5Util.class.getSimpleName();

	public static String md5(byte[] bytes) {
		MessageDigest messageDigest = null;
		try {
			messageDigest = MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
			LogUtil.warn(TAG, "encrypt md5 failrue!");
			// Callers get an empty string rather than an exception when MD5 is unavailable.
			return "";
		}

		messageDigest.reset();
		messageDigest.update(bytes);

		byte[] resultBytes = messageDigest.digest();

		StringBuffer sb = new StringBuffer();
		for (byte b : resultBytes) {
			// Masking removes sign extension, so a byte of -1 becomes 255 and prints as "ff".
			int i = b & 0xFF;
			// %02x pads each byte to two digits, so the 16-byte digest always yields 32
			// characters.
			sb.append(String.format("%02x", i));
		}
		return sb.toString().toLowerCase(Locale.getDefault());
	}
}
