package com.fentenix.openid.channel.util;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 加解密工具类<br>
 * 请求用随机生成的AES密钥加密，该密钥再用RSA公钥加密；响应用同一个AES密钥解密
 */
public final class CryptoUtil
{
	private static final String KEY_CHARS = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
	private static final SecureRandom random = new SecureRandom();
	private static String key;

	/**
	 * 生成16位AES密钥，并记住它用来解密响应
	 */
	public static String generateKey()
	{
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < 16; i++)
		{
			sb.append(KEY_CHARS.charAt(random.nextInt(KEY_CHARS.length())));
		}
		key = sb.toString();
		return key;
	}

	/**
	 * 最后一次generateKey()生成的密钥
	 */
	public static String getKey()
	{
		return key;
	}

	public static byte[] aesEncrypt(byte[] data, byte[] key) throws Exception
	{
		return aes(Cipher.ENCRYPT_MODE, data, key);
	}

	public static byte[] aesDecrypt(byte[] data, byte[] key) throws Exception
	{
		return aes(Cipher.DECRYPT_MODE, data, key);
	}

	private static byte[] aes(int mode, byte[] data, byte[] key) throws Exception
	{
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(mode, new SecretKeySpec(key, "AES"));
		return cipher.doFinal(data);
	}

	/**
	 * RSA公钥（Base64的X.509编码）加密，结果为Base64
	 */
	public static String rsaEncrypt(String text, String publicKey) throws Exception
	{
		PublicKey rsaKey = KeyFactory.getInstance("RSA").generatePublic(
				new X509EncodedKeySpec(Base64.decode(publicKey, Base64.DEFAULT)));
		Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		cipher.init(Cipher.ENCRYPT_MODE, rsaKey);
		return Base64.encodeToString(cipher.doFinal(text.getBytes()), Base64.NO_WRAP);
	}
}
