package com.framework.security;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES encryption keyed by a seed: the key is the first 16 bytes of SHA-256(seed), the mode
 * AES/ECB/PKCS5Padding and the output lowercase hex. No decoder for the hidden strings is
 * provided, so the decrypt methods refuse.
 */
public class SimpleCrypto {

	public static String encrypt(String seed, String text) throws Exception {
		byte[] key = Arrays.copyOf(MessageDigest.getInstance("SHA-256")
				.digest(seed.getBytes(StandardCharsets.UTF_8)), 16);
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"));
		byte[] encrypted = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
		StringBuilder hex = new StringBuilder();
		for (byte b : encrypted) {
			hex.append(String.format("%02x", b & 0xff));
		}
		return hex.toString();
	}

	public static String decrypt(String seed, String encrypted) {
		throw new UnsupportedOperationException(
				"SimpleCrypto.decrypt is not provided: no decoder is written for the hidden strings");
	}

	public static String decryptFlag(String seed, String encrypted) {
		throw new UnsupportedOperationException(
				"SimpleCrypto.decryptFlag is not provided: no decoder is written for the hidden strings");
	}
}
