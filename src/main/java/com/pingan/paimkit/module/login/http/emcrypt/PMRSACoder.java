/*
 * Encrypts a login request: the plaintext is triple-DES encrypted under a random key, that key is
 * RSA-encrypted with the modulus read from PAConfig and exponent 0x10001, and both parts are
 * packed into one length-prefixed frame. consBigInteger builds the RSA input block, EncryptBuff
 * does the raw modular exponentiation, and RSAEncryptBuff retries it until the result fits.
 */
package com.pingan.paimkit.module.login.http.emcrypt;

import com.pingan.core.im.PAConfig;
import com.pingan.core.im.log.PALog;
import com.pingan.paimkit.module.login.http.desede.PM3DesCoder;

import java.math.BigInteger;
import java.security.SecureRandom;
import java.util.Arrays;

public class PMRSACoder
{
	private static final String TAG = "PMRSACoder";
	private static final String PUBLICEXPONENT = "10001"; //16进制

	private static final String PUBLIC_KEY = PAConfig.getConfig("PUBLICKEY_TXT");
	public static final int ENCRYPT_TXT = 0x00000002;	// 文本类

	//用于报文的加密: 'R' | RSA加密的密钥长度(2字节) | RSA加密的密钥 | 3DES密文长度(2字节) | 3DES密文
	public static byte[] encryptLoginReq(String mingwen,String random) {
		byte[]fission = null;
		byte[]midBuff = null;
		byte[]encryptedBuff = null;
		try
		{
			fission = PM3DesCoder.encryptThreeDESECB(mingwen,random);
			midBuff = RSAEncryptBuff(random);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			// Any failure in either encryption step yields null instead of a frame.
			return null;
		}
		// With a 128-byte key block and 48 cipher bytes the frame is 1+2+128+2+48 = 181 bytes.
		encryptedBuff = new byte[1+2+midBuff.length+2+fission.length];
		encryptedBuff[0] = (byte)'R';
		// Lengths are written big-endian in two bytes, so 128 becomes 0x00 0x80.
		encryptedBuff[1] = (byte)(midBuff.length>>8);
		encryptedBuff[2] = (byte)(midBuff.length&0xFF);
		for(int i =0;i<midBuff.length; i++){
			encryptedBuff[3+i] = midBuff[i];
		}
		int index = 3+midBuff.length;
		encryptedBuff[index++] = (byte)(fission.length>>8);
		encryptedBuff[index++] = (byte)(fission.length&0xFF);
		for(int i =0;i<fission.length; i++){
			encryptedBuff[index+i] = fission[i];
		}
		return encryptedBuff;
	}

	//用于密钥的加密
	public static byte[] RSAEncryptBuff(String mingwen) {
		int nCount = 0;
		byte[] RSA_Encrypted_Buff = EncryptBuff(mingwen);
		// Padding is random, so each retry gives a new ciphertext; up to five retries run while
		// the result exceeds 128 bytes or is not a multiple of 8, and the last attempt is returned
		// either way.
		while(nCount < 5 && RSA_Encrypted_Buff != null && (RSA_Encrypted_Buff.length > 128||RSA_Encrypted_Buff.length%8!=0))
		{
			nCount ++;
			RSA_Encrypted_Buff = EncryptBuff(mingwen);
		}
		return RSA_Encrypted_Buff;
	}

	//RSA加密算法实现
	public static byte[] EncryptBuff(String mingwen) {

		String modulus = PUBLIC_KEY;	//模数
		String exponent = PUBLICEXPONENT;	//指数
		BigInteger pubModulus = new BigInteger(modulus, 16);
		BigInteger pubExponent = new BigInteger(exponent, 16);
		BigInteger bi = consBigInteger(mingwen,(pubModulus.bitLength()+7)>>3);
		if (null == bi)
		{
			return null;
		}
		BigInteger encrypted_BigInteger = bi.modPow(pubExponent, pubModulus);
		if (null == encrypted_BigInteger)
		{
			return null;
		}
		byte[] Encrypted_Buff = encrypted_BigInteger.toByteArray();
		// toByteArray adds a zero sign byte when the top bit is set, e.g. 129 bytes for a 128-byte
		// value, and that byte is removed here.
		if (Encrypted_Buff.length > 1 && Encrypted_Buff[0] == 0)
		{
			// 去掉符号位补的前导零字节
			Encrypted_Buff = Arrays.copyOfRange(Encrypted_Buff, 1, Encrypted_Buff.length);
		}
		return Encrypted_Buff;
	}

	private static BigInteger consBigInteger(String mingwen, int buffLen) {

		if (buffLen < (mingwen.length() + 2))
		{
			PALog.e(TAG,"密码太长!");
			return null;
		}

		// Block layout: two ASCII digits of the text length, the text characters, then random
		// bytes; a 24-character key in a 128-byte block gives "24", 24 key bytes and 102 padding
		// bytes. For lengths under 100 the first byte is an ASCII digit, so the BigInteger is
		// positive.
		byte[] buff = new byte[buffLen];
		int ioffset = 0;
		int nLen = 0;
		int l = mingwen.length();
		if(l<1000)
		{
		    buff[ioffset++] = (byte)(l/10+'0');
		    buff[ioffset++] = (byte)(l%10+'0');
		    nLen = mingwen.length();
		}
		else
		{
			PALog.e(TAG,"密码太长!");
			return null;
		}

		int count = 0;

		while (count < nLen && buffLen > 0)
		{
			buff[ioffset] = (byte)mingwen.codePointAt(count);
			ioffset++;
			count++;
		}

		PALog.e(TAG,"___"+(buffLen-ioffset));

		// 剩余字节用非零随机数填充
		SecureRandom sr = new SecureRandom();
		byte[] randomBuff = new byte[buffLen-ioffset];
		for (int i = ioffset; i < buffLen; i++)
		{
			randomBuff[0] = 0;
			// Refills the whole buffer until its first byte is nonzero and keeps only that byte,
			// so no padding byte is zero.
			while (randomBuff[0] == 0)
			{
				sr.nextBytes(randomBuff);
			}
			buff[i] = randomBuff[0];
		}

		BigInteger bi = new BigInteger(buff);
		return bi;
	}
}
