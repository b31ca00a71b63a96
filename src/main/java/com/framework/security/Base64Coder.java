package com.framework.security;

/**
 * Placeholder for the hidden strings' decoder, which is not provided.
 */
public class Base64Coder {

	public static String Decrypt(String text, String key) {
		throw new UnsupportedOperationException(
				"Base64Coder.Decrypt is not provided: no decoder is written for the hidden strings");
	}
}
