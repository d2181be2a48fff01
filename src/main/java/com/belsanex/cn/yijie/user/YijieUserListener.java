/*
 * A single callback through which user events arrive as a numeric code and a message.
 */
package com.belsanex.cn.yijie.user;

public interface YijieUserListener  
{
	public void onCallBack(int nCode, String msg);

}
