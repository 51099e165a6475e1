// Stand-in for the outside com.mob.tools library (no registry serves it), written from its callers.
package com.mob.tools.utils;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class Data {
	public static String byteToHex(byte[] data) {
		StringBuilder sb = new StringBuilder();
		for (byte b : data) {
			sb.append(String.format("%02x", b & 0xff));
		}
		return sb.toString();
	}

	public static byte[] AES128Encode(byte[] key, byte[] data) throws Throwable {
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"));
		return cipher.doFinal(data);
	}

	public static byte[] AES128Encode(byte[] key, String text) throws Throwable {
		return text == null ? null : AES128Encode(key, text.getBytes("utf-8"));
	}
}
