/*
 * Handles the status codes posted by AntiAddictionQuery. 0 shows a login-required toast; 1 passes
 * "success" and the query status to the listener. 2 and 3 pass "fail" and show an error toast,
 * generic for 2 and a network error for 3. The listener may be null, and other codes are ignored.
 */
package com.belsanex.ganga.ui.usercenter;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

final class QueryResultHandler extends Handler {
	private AntiAddictionQuery query;
	QueryResultHandler(AntiAddictionQuery query){
		// The no-argument Handler constructor binds to the looper of the thread creating the
		// query.
		super();
		this.query = query;
	}
	
	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 0: //login did not complete
			Toast.makeText(query.context, "请先登录", Toast.LENGTH_LONG).show();
			break;
		case 1:// finish query
			if(query.listener != null)
				query.listener.onResponse("success", ""+query.queryStatus);
			break;
		case 2:// no finish query	
			if(query.listener != null)
				query.listener.onResponse("fail", "");
			Toast.makeText(query.context, "防沉迷查询失败", Toast.LENGTH_LONG).show();
			break;
		case 3:// network error
			if(query.listener != null)
				query.listener.onResponse("fail", "");
			Toast.makeText(query.context, UserCenterManager.getString(query.context,"sf_network_error"), Toast.LENGTH_LONG).show();
			break;
		}
	}
	
}
