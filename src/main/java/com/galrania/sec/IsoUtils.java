/*
 * Static helpers that render bytes as lowercase hex: a general byte encoder, an MD5 digest of a
 * string, and a random token from SecureRandom that reuses the encoder.
 */
package com.galrania.sec;

import java.security.MessageDigest;
import java.security.SecureRandom;

public class IsoUtils
{
	/**
	 * 以十六进制输出字节数组，出错时返回 null
	 */
	public static String Byte2Hex(byte bytes[]) {
		StringBuilder strBuilder;
		String hex;
		try {
			strBuilder = new StringBuilder();
			for (int i = 0; i < bytes.length; i++) {
				// "%02x" prints each signed byte as two digits, so (byte)-1 becomes "ff" and the
				// output is twice the array length.
				strBuilder.append(String.format("%02x", bytes[i]));
			}
			hex = strBuilder.toString();
		} catch (Exception e) {
			e.printStackTrace();
			hex = null;
		}
		return hex;
	}
	
	/**
	 * 实现MD5算法，返回十六进制摘要；出错时返回原字符串
	 */
	public static String MD5Hash(String string) {
		
		char hexDigits[] = { '0', '1', '2', '3', '4', '5', '6', '7', '8',
							 '9', 'a', 'b', 'c', 'd', 'e', 'f' };
		byte[] strTemp;
		
		try
		{
			strTemp = string.getBytes();
			MessageDigest mdTemp = MessageDigest.getInstance("MD5");
			mdTemp.update(strTemp);
			byte[] md = mdTemp.digest();
			int j = md.length;
			char str[] = new char[j * 2];
			int k = 0;
			for (int i = 0; i < j; i++)
			{
				byte b = md[i];
				// b is sign-extended to int, and & 0xf keeps only the high nibble. For example,
				// (byte)0xA5 gives 0xFFFFFFA5 >>> 4 & 0xf = 10 ('a'), then 5, so the output is
				// "a5".
				str[k++] = hexDigits[b >>> 4 & 0xf];
				str[k++] = hexDigits[b & 0xf];
			}
			string = new String(str);
		} 
		catch (Exception e)
		{
			e.printStackTrace();
		}
		// If any step throws, string still holds the input, which is returned unchanged.
		return string;
	}
	
	/**
	 * 生成 8 个随机字节的十六进制字符串
	 */
	public static String getRandom() {
		SecureRandom rd = new SecureRandom(); 
		byte[] temp = new byte[8];
		rd.nextBytes(temp);
		// 8 random bytes encode to 16 hex characters.
		return Byte2Hex(temp);
	}
}
