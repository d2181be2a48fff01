/*
 * Construction does all the work. With no logged-in user it posts status 0 at once; otherwise it
 * sends a request whose AntiAddictionCallback stores the status and posts 1, 2 or 3. postMessage
 * hands each status to QueryResultHandler, which reads context, listener and queryStatus back from
 * this object.
 */
package com.belsanex.ganga.ui.usercenter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.belsanex.cn.ganga.helper.SFExpandListener;
import com.belsanex.ganga.usercenter.info.UserInfo;

/**
 * Anti-addiction queries main class, queries the anti-addiction status of the current user.
 */
public final class AntiAddictionQuery {
	
	Context context;
	/**
	 * Status byte from the server, 0 until a successful reply; the listener receives it as a
	 * decimal string.
	 */
	int queryStatus = 0;
	SFExpandListener listener = null;
	/**
	 * Field initializers run before the constructor body, so the handler already exists for the
	 * early postMessage(0).
	 */
	private Handler handler = new QueryResultHandler(this);
	
	public AntiAddictionQuery(Context c,SFExpandListener l) {
		context = c;
		listener = l;
		//login did not complete
		if(UserInfo.getUserId() == 0)
		{
			postMessage(0);
			return;
		}			
		RequestWriter messageBuilder = new RequestWriter();
		messageBuilder.writeString("", 2);
		RequestManager sfRequest = new RequestManager();
		AntiAddictionCallback callback = new AntiAddictionCallback(this);
		sfRequest.send(c, 2, messageBuilder, ApiConfig.ANTI_ADDICTION_CMD,
				ApiConfig.ANTI_ADDICTION_RESP, callback);
	}

	/**
	 * Codes: 0 not logged in, 1 success, 2 failure, 3 network error.
	 */
	final void postMessage(int status)
	{
		Message message = new Message();
		message.what = status;	        
		handler.sendMessage(message);
	}	
}
