// Stand-in for the app's server (http://www.app-server.example/zhongxins/): the app's identity encoding.
package com.galrania.stubserver;

import com.galrania.sec.IsoUtils;
import com.galrania.sec.SFSECCoder;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Phones and user names travel as "cipher|key" (the app's SFSECCoder with a fresh IsoUtils.getRandom key);
 * passwords as the lowercase hex MD5 (IsoUtils.MD5Hash); the XMPP password is the hex MD5 of the account name.
 */
public class Secure {

	/** "cipher|key" to plain text, or null when absent or not decodable. */
	public static String decode(String cipherAndKey) {
		if (cipherAndKey == null) {
			return null;
		}
		String[] parts = cipherAndKey.split("\\|");
		if (parts.length != 2) {
			return null;
		}
		return SFSECCoder.decode(parts[0], parts[1]);
	}

	/** Plain text to "cipher|key" with a fresh key. */
	public static String encode(String plain) {
		if (plain == null) {
			return null;
		}
		String key = IsoUtils.getRandom();
		return SFSECCoder.encrypt(plain, key) + "|" + key;
	}

	/** Lowercase hex MD5 of the UTF-8 bytes (the app's IsoUtils.MD5Hash and Md5Util.md5). */
	public static String md5(String text) {
		try {
			return IsoUtils.Byte2Hex(MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8)));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
