package com.fentenix.openid.channel.util;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * 按名字查找资源（插件的资源与宿主应用同包名）
 */
public final class ResourceUtil
{
	private static int getIdentifier(Context context, String name, String type)
	{
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}

	public static int getId(Context context, String name)
	{
		return getIdentifier(context, name, "id");
	}

	public static int getLayoutId(Context context, String name)
	{
		return getIdentifier(context, name, "layout");
	}

	public static int getDrawableId(Context context, String name)
	{
		return getIdentifier(context, name, "drawable");
	}

	public static int getStringId(Context context, String name)
	{
		return getIdentifier(context, name, "string");
	}

	public static int getColorId(Context context, String name)
	{
		return getIdentifier(context, name, "color");
	}

	public static Drawable getDrawable(Context context, String name)
	{
		return context.getResources().getDrawable(getDrawableId(context, name));
	}

	public static String getString(Context context, String name)
	{
		return context.getResources().getString(getStringId(context, name));
	}

	public static int getColor(Context context, String name)
	{
		return context.getResources().getColor(getColorId(context, name));
	}
}
