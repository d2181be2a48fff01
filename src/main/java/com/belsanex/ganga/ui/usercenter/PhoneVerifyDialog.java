/*
 * Information dialog whose text depends on a JSON string given to the constructor, which supplies
 * title, type, code, SMS channel and phone. onCreate picks the prompt string and the button label
 * from the type. Types 2, 3 and 0 select fixed prompts. Any other value, including the default -1
 * when "type" is missing, formats a phone-based prompt with the number partly masked. The OK
 * button dismisses the dialog and the back key cancels it.
 */
package com.belsanex.ganga.ui.usercenter;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;

public final class PhoneVerifyDialog extends Dialog {

	private Context context;
	private String title;
	private int type;
	private String code;
	private String smsChannel;
	private String phone;

	public PhoneVerifyDialog(Context paramContext, String paramString) {
		super(paramContext, UserCenterManager.getStyle(paramContext,
				"sf_dialog_style"));
		// These defaults keep every field non-null, so keys missing from the JSON show up as empty
		// strings in the formatted prompt.
		this.type = -1;
		this.code = "";
		this.smsChannel = "";
		this.phone = "";
		this.title = "";
		setCanceledOnTouchOutside(false);
		setCancelable(false);
		this.context = paramContext;
		try {
			JSONObject localJSONObject = new JSONObject(paramString);
			if (localJSONObject.has("title")) {
				this.title = localJSONObject.getString("title");
			}
			if (localJSONObject.has("type")) {
				this.type = localJSONObject.getInt("type");
			}
			if (localJSONObject.has("smschannel")) {
				this.smsChannel = localJSONObject.getString("smschannel");
			}
			if (localJSONObject.has("code")) {
				this.code = localJSONObject.getString("code");
			}
			if (localJSONObject.has("phone")) {
				this.phone = localJSONObject.getString("phone");
			}
		} catch (JSONException e) {
			// Parsing stops at the first error, such as malformed JSON or a non-integer "type".
			// Fields already read are kept, the rest keep their defaults, and the dialog still
			// opens.
			e.printStackTrace();
		}
		
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
	}

	protected final void onCreate(Bundle paramBundle) {
		super.onCreate(paramBundle);
		View view = ((LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				UserCenterManager.getLayout(this.context, "belsanex_phone_ver_note"), null);
		setContentView(view);
		view.findViewById(UserCenterManager.getId(this.context,
				"btn_ok"))
				.setOnClickListener(new DismissClickListener(this));
		TextView localTextView1 = (TextView) view
				.findViewById(UserCenterManager.getId(this.context,
						"title"));
		Button localButton = (Button) view
				.findViewById(UserCenterManager.getId(this.context,
						"btn_ok"));
		// Without a supplied title, the layout's own title text stays.
		if ((this.title != null) && (!this.title.isEmpty())) {
			localTextView1.setText(title);
		}
		TextView localTextView2 = (TextView) view
				.findViewById(UserCenterManager.getId(this.context,
						"prompt_text"));
		String str;
		// Type 2 formats nothing and uses the OK label; every other branch uses the send-codes
		// label.
		if (this.type == 2) {
			str = UserCenterManager.getString(this.context,
					"sf_get_phonenum_info");
			localButton.setText(UserCenterManager.getString(this.context,
					"sf_ok_text"));
		} else if (this.type == 3) {
			// Code and channel are passed in this order, so the resource's placeholders must
			// expect them in that order.
			str = String.format(
					UserCenterManager.getString(this.context,
							"sf_code_timeout_info"), new Object[] {
							this.code, this.smsChannel });
			localButton.setText(UserCenterManager.getString(this.context,
					"sf_send_codes"));
		} else if (this.type == 0) {
			str = String.format(
					UserCenterManager.getString(this.context,
							"sf_bind_phone_info"), new Object[] { this.code,
							this.smsChannel });
			localButton.setText(UserCenterManager.getString(this.context,
					"sf_send_codes"));
		} else {
			// Mask the middle digits of the phone number
			String phoneNumber = this.phone;
			// Only numbers longer than 8 characters are masked. For example, "12345678901" becomes
			// "123****8901", with the characters at positions 3 to 6 replaced by four asterisks.
			// Shorter numbers are shown whole.
			if (phone.length() > 8) {
				phoneNumber = this.phone.substring(0, 3) + "****"
						+ this.phone.substring(7);
			}
			str = String.format(
					UserCenterManager.getString(this.context,
							"sf_find_passwd_by_phone_info"), new Object[] {
							phoneNumber, this.code, this.smsChannel });
			localButton.setText(UserCenterManager.getString(this.context,
					"sf_send_codes"));
		}
		localTextView2.setText(str);
	}

	public final boolean onKeyDown(int paramInt, KeyEvent paramKeyEvent) {
		boolean bool;
		if ((paramInt == KeyEvent.KEYCODE_BACK)
				&& (paramKeyEvent.getRepeatCount() == 0)) {
			// cancel also notifies any cancel listener, unlike the OK button's dismiss. Held-key
			// repeats are ignored.
			cancel();
			bool = true;
		} else {
			bool = super.onKeyDown(paramInt, paramKeyEvent);
		}
		return bool;
	}
}
