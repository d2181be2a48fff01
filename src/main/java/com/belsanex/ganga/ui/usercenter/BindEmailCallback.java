/*
 * Handles the server reply to an email-binding request sent by UserCenterManager.bindEmail. It
 * reports the outcome to the caller and, on success, commits the pending email into the manager's
 * current profile.
 */
package com.belsanex.ganga.ui.usercenter;

public final class BindEmailCallback implements ResponseCallback
{
	private final RequestCallback callback;
	private UserCenterManager owner;
	
	public BindEmailCallback(UserCenterManager owner, RequestCallback callback)
	{
		this.owner = owner;
		this.callback = callback;
	}
	
	@Override
	public final void response(boolean result, MessageReader buf,
			String error)
	{
		UserLog.log("bindEmail response: #result=" + result);
		if (result) {
			// The first byte is the server status. Status 0 means success, 2 reports "bound", and
			// any other value falls through to the generic failure report.
			int requestResultCode = buf.reader.readByte();
			UserLog.log("bindEmail response: #requestResult=" + requestResultCode);
			if (requestResultCode == 0) {
				if (callback != null) {
					callback.RequestResult(true, "success");
				}
				owner.currentInfo.copyFrom(owner.pendingInfo);
				// The callback has already run at this point, so code inside it still sees
				// currentInfo without the new email.
				owner.applyToUserInfo();
				return;
			} else if (requestResultCode == 2) {
				if (callback != null) {
					callback.RequestResult(false, "bound");
				}
				return;
			}
		}
		
		if (callback != null) {
			if (error.equals("networkerror")) {
				callback.RequestResult(false, "networkerror");
			} else {
				callback.RequestResult(false, "failed");
			}
		}		
	}

};
