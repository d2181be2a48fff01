/*
 * Parses the reply to a phone-binding request and hands the caller either a JSON string with the
 * SMS channel and codes, or a failure text. It does not touch UserCenterManager's profile copies.
 */
package com.belsanex.ganga.ui.usercenter;

import org.json.JSONException;
import org.json.JSONObject;

public final class BindPhoneCallback implements ResponseCallback
{
	private final RequestCallback callback;
	
	public BindPhoneCallback(RequestCallback callback)
	{
		this.callback = callback;
	}
	    
	@Override
	public final void response(boolean result, MessageReader buf,
			String error)
	{
		if (result)
		{
			int requestResultCode = buf.reader.readByte();
			// Fields are read in wire order: status byte, SMS channel, then codes, each string
			// with the same readString(2) layout.
			String smsChannel = buf.readString(2);
			String codes = buf.readString(2);

			UserLog.log("bindPhone: #result=" + requestResultCode + " #smschannel=" + smsChannel + " #codes=" + codes);
			PluginLog.logMessage("SFUserInfoHelper: bindPhone: #result=" + requestResultCode + " #smschannel=" + smsChannel + " #codes=" + codes);
			if (requestResultCode == 0)
			{
				// On status 0 the caller receives text such as {"smschannel":"x","codes":"y"}. A
				// JSONException is only printed, so the object may go out partly filled.
				JSONObject object = new JSONObject();
				try {
					object.put("smschannel", smsChannel);
					object.put("codes", codes);

				} catch (JSONException e) {
					e.printStackTrace();
				}
				callback.RequestResult(true, object.toString());
				return;
			}
		}
		if (callback != null) {
			if ((error != null) && error.equals("networkerror")) {
				callback.RequestResult(false, "networkerror");
			} else {
				callback.RequestResult(false, "failed");
			}
		}	
	}

};
