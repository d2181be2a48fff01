/*
 * Decodes the profile reply requested by UserCenterManager.fetchUserInfo and replaces the
 * manager's current profile with it. It then resets the pending edits to match and pushes the
 * values into UserInfo. The caller gets success with an empty message, or "networkerror" or
 * "failed".
 */
package com.belsanex.ganga.ui.usercenter;

import com.belsanex.ganga.usercenter.info.UserInfo;

final class GetUserInfoCallback implements ResponseCallback
{
	private final RequestCallback callback;
	private UserCenterManager owner;
	
	GetUserInfoCallback(UserCenterManager owner, RequestCallback callback)
	{
		this.owner = owner;
		this.callback = callback;
	}

	@Override
	public final void response(boolean result, MessageReader buf,
			String error)
	{
		boolean requestResult = false;

		// The status byte is read only when result is true. The fields after it must be read in
		// exactly this order: nickname, regState, sex, age, email, user name, regType, phone,
		// third-party name.
		if (result && buf.reader.readByte() == 0)
		{
			String nickName = buf.readString(2);
			int regState = buf.reader.readByte();
			int sex = buf.reader.readByte();
			int age = buf.reader.readInt();
			String email = buf.readString(2);
			String userName = buf.readString(2);
			int regType = buf.reader.readInt();
			String phoneNum = buf.readString(2);
			String thireUserName = buf.readString(2);

			UserLog.log("getUserInfo: #username=" + userName + "#thireUserName=" + thireUserName + " #phonenum=" + phoneNum + " #Email=" + email);
			PluginLog.logMessage("getUserInfo: #username=" + userName + " #phonenum=" + phoneNum + " #Email=" + email);
			// A non-zero login type with a non-empty third-party name stores that name as the user
			// name; otherwise the account user name is kept.
			if (UserInfo.getLoginType() != 0 && thireUserName != null && !thireUserName.isEmpty()) {
				this.owner.currentInfo = new UserInfoData(nickName, regState,
				sex, age, email, phoneNum, thireUserName, regType);
			} else {
				this.owner.currentInfo = new UserInfoData(nickName, regState,
						sex, age, email, phoneNum, userName, regType);
			}
			// Copying into pendingInfo makes a later updateUserInfo see no change until new edits
			// are made.
			this.owner.pendingInfo.copyFrom(this.owner.currentInfo);
			this.owner.applyToUserInfo();
			requestResult = true;
		}
		
		if (requestResult)
		{
			if (callback != null) {
				callback.RequestResult(true, "");
			}
		}
		else if (callback != null) {
			if (error.equals("networkerror")) {
				callback.RequestResult(false, "networkerror");
			} else {
				callback.RequestResult(false, "failed");
			}
		}
	}
};
