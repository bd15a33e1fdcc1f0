/*
 * Stand-in for the billing SDK's MD5 helper (com.telrelix.PaymentSdkV2.Logic.testmd5), which is
 * not available: the lowercase hex MD5 of the string's UTF-8 bytes.
 */
package com.telrelix.PaymentSdkV2.Logic;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class testmd5 {

	public static String MD5(String s) {
		byte[] digest;
		try {
			digest = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
		} catch (NoSuchAlgorithmException e) {
			throw new RuntimeException(e);
		}
		StringBuilder hex = new StringBuilder(digest.length * 2);
		for (byte b : digest) {
			hex.append(Character.forDigit((b >> 4) & 0xf, 16));
			hex.append(Character.forDigit(b & 0xf, 16));
		}
		return hex.toString();
	}
}
