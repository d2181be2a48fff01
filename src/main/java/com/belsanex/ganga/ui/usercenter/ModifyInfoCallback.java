/*
 * Handles a profile-modification reply. Status 0 reports success, then commits the pending edits
 * to the current profile and UserInfo. Any other status reports the server's message string as the
 * failure text.
 */
package com.belsanex.ganga.ui.usercenter;

public final class ModifyInfoCallback implements ResponseCallback
{
	private final RequestCallback callback;
	private UserCenterManager owner;
	
	public ModifyInfoCallback(UserCenterManager owner, RequestCallback callback)
	{
		this.owner = owner;
		this.callback = callback;
	}
	
	@Override
	public final void response(boolean result, MessageReader buf,
			String error)
	{
		// Stays empty when result is false, so a failure other than a network error is then
		// reported with an empty message.
		String requestMsg = "";
		if (result)
		{
			int requestResultCode = buf.reader.readByte();
			requestMsg = buf.readString(2);
			if (requestResultCode == 0)
			{
				if (callback != null) {
					callback.RequestResult(true, "success");
				}
				owner.currentInfo.copyFrom(owner.pendingInfo);
				owner.applyToUserInfo();
				return;
			}
		}
		if (callback != null) {
			if (error.equals("networkerror")) {
				callback.RequestResult(false, "networkerror");
			} else {
				callback.RequestResult(false, requestMsg);
			}
		}
	}

};
