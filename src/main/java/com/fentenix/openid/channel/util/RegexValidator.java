/*
 * Tests whether the entire text matches a regex; a null or empty regex accepts any text.
 */
package com.fentenix.openid.channel.util;

import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * 工具类，用于校验输入数据的合法性。
 */
public final class RegexValidator
{

	public static boolean matches(String regex, String originalText)
	{

		if (!TextUtils.isEmpty(regex))
		{
			return Pattern.compile(regex).matcher(originalText).matches();
		}
		else
		{
			return true;
		}
	}

}
