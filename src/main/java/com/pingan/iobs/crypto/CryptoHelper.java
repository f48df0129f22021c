/*
 * Builds the AES/CBC/PKCS5Padding cipher shared by the file encrypt and decrypt tasks, and starts
 * image compression on a new thread.
 */
package com.pingan.iobs.crypto;

import com.pingan.iobs.listener.Listener;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class CryptoHelper {

	public static Cipher createCipher(String key, int mode) throws IOException, NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException, InvalidAlgorithmParameterException,
			IllegalBlockSizeException, BadPaddingException {
		// The key's bytes, in the platform default charset, are copied into a zeroed 16-byte
		// array, giving a 128-bit AES key; for example, "abc" fills three bytes and leaves
		// thirteen zeros.
		byte[] kb = new byte[16];
		byte[] keyBytes = key.getBytes();
		if (keyBytes.length > 16)
			throw new IOException("The Key maximum length: 16");
		for (int i = 0; i < keyBytes.length; i++) {
			kb[i] = keyBytes[i];
		}

		SecretKeySpec sks = new SecretKeySpec(kb, "AES");
		// The IV is a fixed 16-byte string, so a file encrypted with a key decrypts with the same
		// key.
		byte[] iv = "iobs-VectorQ-aEs".getBytes("UTF-8");
		IvParameterSpec ivp = new IvParameterSpec(iv);
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		cipher.init(mode, sks, ivp);
		return cipher;
	}

	public static void compressImageAsync(String source, String target, float percent, Listener listener) {
		// Each call starts its own thread, so the listener runs on that worker thread.
		new Thread(new ImageCompressTask(source, percent, target, listener)).start();
	}
}
