/*
 * Checks a string against an 11-digit mobile number pattern.
 */
package com.galrania.framework.util2;

public class PhoneUtil {
	public static boolean isPhoneNumber(String phoneNum) {
		String phonePattern = "^1(3|5|7|8|4)\\d{9}";
		// matches() needs the whole string to fit: a 1, then one of 3, 4, 5, 7 or 8, then nine
		// more digits. A null argument throws.
		return phoneNum.matches(phonePattern);
	}
}
