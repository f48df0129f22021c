/*
 * Decrypts a file on a worker thread with the shared AES cipher and writes the plaintext into the
 * source's parent directory under a caller-given name. A CipherInputStream wraps the file input,
 * and StreamUtils.copyToFile drains it into the output. The listener gets the output File on
 * success, or an ErrorResponse when an IOException occurs.
 */
package com.pingan.iobs.crypto;

import com.pingan.iobs.error.ErrorResponse;
import com.pingan.iobs.listener.Listener;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

final class DecryptFileTask implements Runnable {
	final File sourceFile;
	final String password, outputName;
	final Listener listener;

	DecryptFileTask(File file, String password, String outputName, Listener listener) {
		this.sourceFile = file;
		this.password = password;
		this.outputName = outputName;
		this.listener = listener;
	}

	@Override
	public final void run() {
		FileInputStream fis = null;
		try {
			fis = new FileInputStream(sourceFile);
			// The password must match the one EncryptFileTask used, because both tasks derive the
			// key the same way and share the IV.
			Cipher cipher = CryptoHelper.createCipher(password, Cipher.DECRYPT_MODE);
			CipherInputStream cis = new CipherInputStream(fis, cipher);

			// save location
			File file = new File(sourceFile.getParentFile().getPath(), outputName);
			StreamUtils.copyToFile(cis, file);
			listener.onSuccess(file);
		} catch (IOException e) {
			e.printStackTrace();
			listener.onError(new ErrorResponse("解密失败"));
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (InvalidKeyException e) {
			e.printStackTrace();
		} catch (InvalidAlgorithmParameterException e) {
			e.printStackTrace();
		} catch (NoSuchPaddingException e) {
			e.printStackTrace();
		} catch (BadPaddingException e) {
			e.printStackTrace();
		} catch (IllegalBlockSizeException e) {
			e.printStackTrace();
		} finally {
			// The source input is closed here whether or not decryption succeeded; fis is null
			// only when opening the source failed.
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
