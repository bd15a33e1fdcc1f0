package com.belletra.base.util;

public class StringUtil {

	/** The decimal integer in s (surrounding blanks allowed); 0 for null, empty or other text. */
	public static int stringToInt(String s) {
		if (s == null) {
			return 0;
		}
		try {
			return Integer.parseInt(s.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
