/*
 * Hashes a string with MD5 and returns 32 lowercase hex digits, or "" when MD5 is unavailable.
 * Each char is cut to its low byte before hashing.
 */
package com.fentenix.openid.channel.util;

import java.security.MessageDigest;

/**
 * MD5工具类<br>
 */
public final class Md5Util
{
	public static String md5(String plainText)
	{
		MessageDigest digest = null;
		try
		{
			digest = MessageDigest.getInstance("MD5");
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			return "";
		}

		char[] chars = plainText.toCharArray();
		byte[] bytes = new byte[chars.length];
		for (int j = 0; j < chars.length; j++)
		{
			bytes[j] = (byte) chars[j];
		}

		byte[] md = digest.digest(bytes);
		StringBuffer hexValue = new StringBuffer();
		for (int i = 0; i < md.length; i++)
		{
			// & 0xFF turns a signed byte into 0 to 255. Values under 16 get a leading zero so each
			// byte takes two digits, for example 10 becomes "0a".
			int val = md[i] & 0xFF;

			if (val < 16)
			{
				hexValue.append("0");
			}
			hexValue.append(Integer.toHexString(val));
		}
		return hexValue.toString();
	}
}
