/*
 * Completes a changePassword request. Status 0 stores in UserInfo the plain new password given to
 * changePassword and reports success. Status 2 reports "initpasswd", and anything else reports
 * "networkerror" or "failed".
 */
package com.belsanex.ganga.ui.usercenter;

import com.belsanex.ganga.usercenter.info.UserInfo;

final class SetPasswordCallback implements ResponseCallback
{
	private final String password;
	private final RequestCallback callback;
	
	SetPasswordCallback(String password, RequestCallback callback)
	{
		this.password = password;
		this.callback = callback;
	}
	
	@Override
	public final void response(boolean result, MessageReader buf,
			String error)
	{
		// Set on success so the failure report at the end is skipped; status 2 returns early for
		// the same reason.
		boolean requestResult = false;
		
		if (result)
		{
			int requestResultCode = buf.reader.readByte();
			
			if (requestResultCode == 0)
			{
				requestResult = true;
				UserInfo.setPassword(this.password);
				if (callback != null) {
					callback.RequestResult(true, "success");
				}
			} else if (requestResultCode == 2) {
				if (callback != null) {
					callback.RequestResult(false, "initpasswd");
				}
				return;
			}
		}
		
		if (!requestResult && callback != null) {
			if (error.equals("networkerror")) {
				callback.RequestResult(false, "networkerror");
			} else {
				callback.RequestResult(false, "failed");
			}
		}
	}
};
