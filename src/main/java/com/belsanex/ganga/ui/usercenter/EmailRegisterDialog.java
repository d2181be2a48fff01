/*
 * Shows the email registration form as a dialog that cannot be cancelled, and wires helper
 * listener and watcher classes to its views in onCreate. Those helpers read and write the
 * package-private view fields, so the fields stay null until onCreate has run. Submitting goes
 * through RegisterSubmitListener, whose server reply becomes messages for the dialog's handler,
 * and a success message leads to onRegisterSuccess. Backing out by button or key swaps this dialog
 * for a UserLoginDialog opened with the same account.
 */
package com.belsanex.ganga.ui.usercenter;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.belsanex.ganga.usercenter.SFUserCenter;
import com.belsanex.ganga.usercenter.info.UserInfo;

import org.json.JSONException;
import org.json.JSONObject;

public final class EmailRegisterDialog extends Dialog {
	/**
	 * Created with no looper given, so messages are processed on the looper of the thread that
	 * constructs the dialog.
	 */
	Handler handler = new RegisterMessageHandler(this);
	Context context;
	String account;
	TextView invalidUsernameView;
	ImageView clearEmailButton;
	EditText emailInput;
	EditText passwordInput;
	ImageView clearPasswordButton;
	TextView invalidPasswordView;
	private CheckBox showPasswordCheckBox;

	public EmailRegisterDialog(Context context, String account) {
		super(context, UserCenterManager
				.getStyle(context, "sf_dialog_style"));
		this.setCanceledOnTouchOutside(false);
		this.setCancelable(false);
		this.context = context;
		this.account = account;
		// Title removal must be requested before onCreate calls setContentView, which is why it
		// sits in the constructor.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
	}

	private int getResId(String id) {
		return UserCenterManager.getId(getContext(), id);
	}

	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = View.inflate(getContext(),
				UserCenterManager.getLayout(getContext(),
						"belsanex_email_register"), null);
		view.findViewById(getResId("btn_back"))
				.setOnClickListener(new RegisterBackListener(this));
		view.findViewById(getResId("btn_reigster_immediately"))
				.setOnClickListener(new RegisterSubmitListener(this));

		this.invalidUsernameView = ((TextView) view
				.findViewById(getResId("invalid_username")));

		this.clearEmailButton = ((ImageView) view.findViewById(getResId("clear_email")));
		this.clearEmailButton.setOnClickListener(new ClearEmailListener(this));

		this.emailInput = ((EditText) view.findViewById(getResId("email_input")));
		this.emailInput.addTextChangedListener(new EmailInputWatcher(this));
		this.invalidPasswordView = ((TextView) view
				.findViewById(getResId("invalid_passwd")));

		this.clearPasswordButton = ((ImageView) view.findViewById(getResId("clear_password")));
		this.clearPasswordButton.setOnClickListener(new ClearPasswordListener(this));
		this.passwordInput = ((EditText) view.findViewById(getResId("password_input")));
		this.passwordInput.addTextChangedListener(new PasswordInputWatcher(this));

		this.showPasswordCheckBox = ((CheckBox) view.findViewById(getResId("cb_display_passwd")));
		this.showPasswordCheckBox.setOnCheckedChangeListener(new PasswordVisibilityListener(this));
		setContentView(view);
	}

	@Override
	public final boolean onKeyDown(int keyCode, KeyEvent event) {
		// Ignoring repeats means a held back key opens only one login dialog.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
			dismiss();
			new UserLoginDialog(getContext(), this.account).show();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Reads the UserInfo fields that RegisterResponseListener stored before posting the success
	 * message, so those setters must run first.
	 */
	protected final void onRegisterSuccess() {
		UserInfoStorage.save(this.context, false);

		AccountHistory.saveHistory(this.context, UserInfo.getUserName());

		ProgressHelper.setLoggedIn(true);
		
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put(SFUserCenter.USER_ID, UserInfo.getUserId());
			jsonObject.put(SFUserCenter.USER_NAME, UserInfo.getUserName());
			jsonObject.put(SFUserCenter.SESSION_ID, UserInfo.getSessionId());
		} catch (JSONException e) {
			// On a JSON failure the trace is printed, and whatever keys were already added are
			// still sent.
			e.printStackTrace();
		}
		
		// The SDK listener is told only after storage, history and the logged-in flag are updated.
		SFUserCenter.instance().getListener()
				.onCallBack(2, jsonObject.toString());
	}
}
