/*
 * Completes an updateUserInfo request. Status 0 promotes the pending edits to the current profile
 * and pushes them into UserInfo. Status 2 reports "2", and other outcomes report "1" unless the
 * error is "networkerror".
 */
package com.belsanex.ganga.ui.usercenter;

final class ChangeInfoCallback implements ResponseCallback
{
	private final RequestCallback callback;
	private UserCenterManager owner;
	
	ChangeInfoCallback(UserCenterManager owner, RequestCallback callback)
	{
		this.owner = owner;
		this.callback = callback;
	}
	
	@Override
	public final void response(boolean result, MessageReader buf, String error)
	{
		if (result)
		{
			int requestResultCode = buf.reader.readByte();
			
			if (requestResultCode == 0)
			{
				// The commit happens before the callback runs, so the callback already sees the
				// updated profile.
				owner.currentInfo.copyFrom(owner.pendingInfo);
				owner.applyToUserInfo();
				if (callback != null) {
					callback.RequestResult(true, "success");
					return;
				}
			} else if (requestResultCode == 2)
			{
				if (callback != null) {
					callback.RequestResult(false, "2");
				}
				return;
			}
		}
		if (callback != null) {
			if (error.equals("networkerror")) {
				callback.RequestResult(false, "networkerror");
			} else {
				callback.RequestResult(false, "1");
			}
		}
	}
}
