package com.belsanex.ganga.ui.usercenter;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Asks for a new password for phoneNumber and, on success, reopens login for account.
 */
public final class ResetPasswordDialog extends Dialog {
	String phoneNumber = "";
	TextView invalidHint;
	EditText passwordInput;
	ImageView clearButton;
	Handler handler = new ResetPasswordHandler(this);
	String account = "";

	public ResetPasswordDialog(Context context, String phoneNumber,
			String account) {
		super(context,
				UserCenterManager.getStyle(context, "sf_dialog_style"));

		this.phoneNumber = phoneNumber;
		this.account = account;
		// Touching outside and back-cancel are both disabled, but onBackPressed still dismisses.
		// requestFeature must run before content is set, so it stays in the constructor.
		setCanceledOnTouchOutside(false);
		setCancelable(false);
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
	}

	private int lookupResourceId(String name) {
		return UserCenterManager.getId(getContext(), name);
	}

	// Posts a result code to the dialog's handler
	static void sendResult(ResetPasswordDialog dialog, int what) {
		Message message = new Message();
		message.what = what;
		dialog.handler.sendMessage(message);
	}

	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		LayoutInflater layoutInflater = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = layoutInflater.inflate(UserCenterManager.getLayout(
				getContext(), "belsanex_phone_reset_pwd"), null);
		setContentView(view);

		invalidHint = (TextView) view
				.findViewById(lookupResourceId("invalid_passwd"));

		clearButton = (ImageView) view
				.findViewById(lookupResourceId("clear_new_password"));
		clearButton.setOnClickListener(new ClearResetPasswordListener(this));

		passwordInput = (EditText) view
				.findViewById(lookupResourceId("new_password_input"));

		passwordInput.addTextChangedListener(new ResetPasswordInputWatcher(
				this));

		view.findViewById(lookupResourceId("btn_reset_pwd"))
				.setOnClickListener(new ResetPasswordClickListener(this));
	}

	// Sends the phone number and the encoded new password to the server
	static void requestResetPassword(ResetPasswordDialog dialog, String password) {
		RequestWriter writer = new RequestWriter();
		writer.writeString(dialog.phoneNumber, 2);
		// Sends the phone number first, then the encoded password. The plain password is also
		// handed to the callback.
		writer.writeString(UserCenterManager.encodePassword(password), 2);
		new RequestManager().send(dialog.getContext(), 1, writer,
				ApiConfig.RESET_PASSWORD_BY_PHONE_CMD, ApiConfig.RESET_PASSWORD_BY_PHONE_RESP,
				new ResetPasswordCallback(dialog, password));
	}

	@Override
	public final void onBackPressed() {
		super.onBackPressed();
		dismiss();
	}
}
