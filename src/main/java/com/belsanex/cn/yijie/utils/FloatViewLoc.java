/*
 * Names four screen-edge positions, left, right, top and bottom, as the integers 0 to 3.
 */
package com.belsanex.cn.yijie.utils;

public class FloatViewLoc {
	public static int LEFT_LOC = 0;
	public static int RIGHT_LOC = 1;
	public static int TOP_LOC = 2;
	public static int BOTTOM_LOC = 3;
}
