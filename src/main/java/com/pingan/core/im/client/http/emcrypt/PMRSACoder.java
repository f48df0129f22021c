/*
 * Builds an encrypted login payload: a password is Triple-DES encrypted under a session key
 * string, and that key string is encrypted with a raw RSA public key read once from configuration
 * as a hex modulus. RSA is done directly with BigInteger.modPow over a block made of two length
 * digits, the key characters and random non-zero filler up to the modulus size. RSAEncryptBuff
 * repeats the encryption with fresh filler until the result has an accepted length.
 */
package com.pingan.core.im.client.http.emcrypt;

import com.pingan.core.im.PAConfig;
import com.pingan.core.im.client.http.desede.PM3DesCoder;
import com.pingan.core.im.log.PALog;

import java.math.BigInteger;
import java.security.SecureRandom;
import java.util.Arrays;

public class PMRSACoder {
	private static final String PUBLIC_KEY;
	private static final String PUBLICEXPONENT = "10001";

	public static final int ENCRYPT_TXT = 2;
	private static final String TAG = "PMRSACoder";

	static {
		// 公钥
		PUBLIC_KEY = PAConfig.getConfig("PUBLICKEY_TXT");
	}

	/**
	 * 用desKey对pwd做3DES加密，用RSA公钥加密desKey，
	 * 按 类型标记、密钥密文长度、密钥密文、密码密文长度、密码密文 拼接。
	 */
	public static byte[] encryptLoginReq(String pwd, String desKey) {
		byte[] pwd3Des = null;
		byte[] desKeyEncrypt = null;
		try {
			pwd3Des = PM3DesCoder.encryptThreeDESECB(pwd, desKey);
			desKeyEncrypt = RSAEncryptBuff(desKey);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}

		// The size is one type byte plus two length-prefixed sections; a 128-byte RSA block and a
		// 16-byte 3DES block give 1+2+128+2+16 = 149 bytes.
		int szBuff = 1 + 2 + desKeyEncrypt.length + 2 + pwd3Des.length;
		byte[] retRequest = null;
		retRequest = new byte[szBuff];
		int index = 0;
		// 类型标记 'R'
		retRequest[index++] = (byte) 82;
		// Each length is written as two bytes, high byte first, so 128 becomes 0x00, 0x80.
		retRequest[index++] = (byte) (desKeyEncrypt.length >> 8);
		retRequest[index++] = (byte) (desKeyEncrypt.length & 0xff);
		for (int i = 0; i < desKeyEncrypt.length; ++i) {
			retRequest[index++] = desKeyEncrypt[i];
		}

		retRequest[index++] = (byte) (pwd3Des.length >> 8);
		retRequest[index++] = (byte) (pwd3Des.length & 0xff);
		for (int i = 0; i < pwd3Des.length; ++i) {
			retRequest[index++] = pwd3Des[i];
		}

		return retRequest;
	}

	/**
	 * RSA加密，结果长度超过128或不是8的倍数时重新加密，最多重试5次
	 */
	public static byte[] RSAEncryptBuff(String txtstr) {
		byte[] encrypted = EncryptBuff(txtstr);
		int count = 0;
		// Each retry draws new random filler, so the cipher number changes. After five retries the
		// last result is returned whatever its length, and a null result ends the loop at once.
		while (count < 5 && encrypted != null) {
			if (encrypted.length <= 128 && encrypted.length % 8 == 0) {
				break;
			} else {
				encrypted = EncryptBuff(txtstr);
				count++;
			}
		}
		return encrypted;
	}

	/**
	 * 公钥加密
	 */
	public static byte[] EncryptBuff(String buffstr) {

		// PUBLIC_KEY is parsed as a hex modulus, and the exponent 0x10001 is 65537.
		BigInteger modulus = new BigInteger(PUBLIC_KEY, 16); // 模
		BigInteger public_exponent = new BigInteger(PUBLICEXPONENT, 16); // 公钥指数
														// (0x)10001
		int blockLength = (modulus.bitLength() + 7) >> 3; // 块长
		BigInteger plainNumber = consBigInteger(buffstr, blockLength);

		if (plainNumber == null)
			return null;

		BigInteger cipherNumber = plainNumber.modPow(public_exponent, modulus); // 加密之后..
		if (cipherNumber == null)
			return null;
		byte[] out = cipherNumber.toByteArray();
		// toByteArray adds a zero byte when the top bit is set so the number stays positive, and
		// dropping it gives the unsigned value. A cipher number with leading zero bits can come
		// out shorter than the block, such as 127 bytes, and the length test in RSAEncryptBuff
		// turns that away.
		if (out.length > 1 && out[0] == 0) {
			// 去掉符号位补的前导零字节
			out = Arrays.copyOfRange(out, 1, out.length);
		}
		return out;
	}

	/**
	 * 构造待加密的数：两位长度、明文字符，其余用非零随机字节填满块长
	 */
	private static BigInteger consBigInteger(String buffstr, int blockLength) {
		// Two bytes go to the length digits, so the text can use at most blockLength - 2 bytes.
		if (blockLength < buffstr.length() + 2) {
			PALog.e(TAG, "密码太长!");
			return null;
		}
		byte[] ret = new byte[blockLength];
		int datenum = buffstr.length();
		
		if(datenum < 1000){
			// The length is written as two ASCII digits, tens then units, so 24 becomes '2','4'.
			ret[0] = (byte) ((char) (datenum / 10) + '0');
			ret[1] = (byte) ((char) (datenum % 10) + '0');
			int count = 2;
			for (int i = 0; i < datenum && blockLength > 0; ++i) {
				// Each character keeps only the low byte of its code point, so the text is
				// expected to hold single-byte characters.
				ret[count++] = (byte) buffstr.codePointAt(i);
			}

			PALog.e(TAG, "___" + (blockLength - count));

			SecureRandom random = new SecureRandom();
			byte[] m = new byte[blockLength - count];
			// Every remaining position gets a non-zero random byte: the whole array m is refilled
			// until its first byte is non-zero, and only that byte is used. With a 128-byte block
			// and a 24-character key, 102 filler bytes follow the 26 fixed ones.
			for (int i = count; i < blockLength; ++i) {
				m[0] = (byte) 0;
				while (m[0] == 0)
					random.nextBytes(m);
				ret[i] = m[0];
			}
			// For lengths under 100 the first byte is an ASCII digit below 0x80, so the signed
			// BigInteger built from the block is positive.
			return new BigInteger(ret);
		}else{
			PALog.e(TAG, "密码太长!");
			return null;
		}
		
	}

}
