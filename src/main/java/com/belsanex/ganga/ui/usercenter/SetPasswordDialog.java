/*
 * Dialog that shows an account name and an initial password and offers a field for a new password.
 * The enter button's listener reads passwordInput and initialPassword and issues the change
 * request. The result comes back through the handler created here, and the password watcher clears
 * the invalid-password notice on edit.
 */
package com.belsanex.ganga.ui.usercenter;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

public final class SetPasswordDialog extends Dialog {
	private String account;
	TextView invalidPasswordText;
	EditText passwordInput;
	private Button enterButton;
	Context context;
	String initialPassword;
	Handler handler;

	public SetPasswordDialog(Context paramContext, String paramString1,
			String paramString2) {
		super(paramContext,
				UserCenterManager.getStyle(paramContext, "sf_dialog_style"));
		// Built in the constructor, so it is bound to the constructing thread's looper. The
		// password-change callback posts its result to it.
		this.handler = new SetPasswordHandler(this);
		this.account = paramString1;
		this.initialPassword = paramString2;
		this.context = paramContext;
		setCanceledOnTouchOutside(false);
		setCancelable(false);
		// Window features must be requested before onCreate sets the content view.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
	}

	private int resId(String paramString) {
		return UserCenterManager.getId(getContext(), paramString);
	}

	protected final void onCreate(Bundle paramBundle) {
		super.onCreate(paramBundle);
		LayoutInflater localLayoutInflater = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View localView = localLayoutInflater.inflate(UserCenterManager
				.getLayout(getContext(), "belsanex_setup_passwd"), null);
		// Content is set before the dialog-level findViewById calls below, which would otherwise
		// find nothing.
		setContentView(localView);
		((TextView) findViewById(resId("phone_account")))
				.setText(this.account);
		((TextView) findViewById(resId("phone_initial_passwd")))
				.setText(this.initialPassword);
		this.invalidPasswordText = ((TextView) localView
				.findViewById(resId("invalid_password")));
		this.passwordInput = ((EditText) findViewById(resId("password_input")));
		this.enterButton = ((Button) findViewById(resId("btn_enter_game")));
		this.enterButton.setOnClickListener(new EnterGameClickListener(this));
		this.passwordInput.addTextChangedListener(new PasswordWatcher(this));
	}

	public final boolean onKeyDown(int paramInt, KeyEvent paramKeyEvent) {
		boolean bool;
		if ((paramInt == KeyEvent.KEYCODE_BACK)
				&& (paramKeyEvent.getRepeatCount() == 0)) {
			dismiss();
			bool = true;
		} else {
			bool = super.onKeyDown(paramInt, paramKeyEvent);
		}
		return bool;
	}
}
