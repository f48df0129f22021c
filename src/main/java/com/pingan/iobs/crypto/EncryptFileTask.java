/*
 * Encrypts a file on a worker thread into a sibling file named with an "encry_" prefix, using the
 * shared AES cipher. The source is read through a CipherInputStream and copied by
 * StreamUtils.copyToFile. The listener receives the output File on success, or an ErrorResponse on
 * an IOException.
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

final class EncryptFileTask implements Runnable {
	final File sourceFile;
	final Listener listener;
	final String password;

	EncryptFileTask(File file, Listener listener, String password) {
		this.sourceFile = file;
		this.listener = listener;
		this.password = password;
	}

	@Override
	public final void run() {
		try {
			File outputFile = new File(sourceFile.getParentFile().getPath(), "encry_" + sourceFile.getName());
			// An existing output is reported as success at once, without reading the source, so a
			// repeated call for the same file does no work; deleting the output forces it to be
			// encrypted again.
			if (outputFile.exists()) {
				listener.onSuccess(outputFile);
				return;
			}

			FileInputStream fis = new FileInputStream(sourceFile);
			try {
				Cipher cipher = CryptoHelper.createCipher(password, Cipher.ENCRYPT_MODE);
				StreamUtils.copyToFile(new CipherInputStream(fis, cipher), outputFile);
			} finally {
				// The source stream is closed even when cipher setup or copying throws, before the
				// exception reaches the catches below.
				fis.close();
			}
			listener.onSuccess(outputFile);
		} catch (IOException e) {
			e.printStackTrace();
			listener.onError(new ErrorResponse("加密错误"));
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
		}
	}
}
