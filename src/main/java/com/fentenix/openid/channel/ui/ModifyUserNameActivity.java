/*
 * Screen where a signed-in user changes their login name by entering the current password and a
 * new name. onCreate builds three input rows into the common layout: the current name is prefilled
 * and the password row gets focus. The password and newUsername fields start empty, and
 * updateSubmitButton uses them to decide whether the submit button is enabled. onClick sends a
 * change-login-name request through ChannelRequestManager with the encrypted password. The reply
 * arrives on ModifyUserNameHandler, which on success moves the stored account to the new name and
 * sends the user back to the login screen.
 */
package com.fentenix.openid.channel.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.fentenix.openid.channel.MainSdk;
import com.fentenix.openid.channel.account.ChannelRequestManager;
import com.fentenix.openid.channel.account.UserAccount;
import com.fentenix.openid.channel.util.AccountStorage;
import com.fentenix.openid.channel.util.Analytics;
import com.fentenix.openid.channel.util.ResourceUtil;
import com.fentenix.openid.channel.widget.AccountInputView;
import com.fentenix.openid.channel.widget.PasswordInputItem;
import com.fentenix.openid.channel.request.ChangeLoginNameRequest;
import com.fentenix.openid.channel.response.ApiResponse;

import java.util.List;

public class ModifyUserNameActivity extends OpenIdBaseActivity implements
		View.OnClickListener {
	private static String simpleName = ModifyUserNameActivity.class
			.getSimpleName();
	private LinearLayout inputLayout;
	private AccountInputView usernameItem;
	private EditText usernameEdit;
	private PasswordInputItem passwordItem;
	EditText passwordEdit;
	private AccountInputView newUsernameItem;
	EditText newUsernameEdit;
	private Button submitButton;

	private UserAccount currentUser;

	/**
	 * Bound to the looper of the thread that builds the activity, so replies run on that thread.
	 * As an inner class it reads currentUser and newUsername straight from this activity.
	 */
	private ModifyUserNameHandler handler = new ModifyUserNameHandler(
			Looper.myLooper());

	/**
	 * Both start empty, so updateSubmitButton keeps submit disabled until they hold values.
	 * onClick sends these fields, not the current text of the edit views.
	 */
	String password = "", newUsername = "";

	/**
	 * Enables submit only when both values have at least four characters; for example, a
	 * 4-character password with a 3-character new name keeps it disabled.
	 */
	protected final void updateSubmitButton() {
		if (password.length() >= 4 && newUsername.length() >= 4) {
			submitButton.setEnabled(true);
		} else {
			submitButton.setEnabled(false);
		}
	}

	@Override
	public void onBackPressed() {
		Analytics.reportEvent("100026", null);
		// Back always opens the settings screen and finishes this one, instead of returning to
		// whatever activity was below.
		startActivity(new Intent(this, SettingCenterActivity.class));
		finish();
	}

	/**
	 * 在控件单击时做相应的界面跳转操作
	 */
	@Override
	public void onClick(View v) {
		if (v == getLeftButton()) {
			onBackPressed();
		} else if (v == submitButton) {
			Analytics.reportEvent("100023", null);

			// A new name equal to the current one is refused locally: a toast is shown, the
			// new-name field is cleared and no request is sent.
			if (newUsername.equals(currentUser.getUsername())) {
				Toast.makeText(
						this,
						ResourceUtil.getString(ModifyUserNameActivity.this,
								"ipay_openid_new_username_same_with_old"),
						Toast.LENGTH_SHORT).show();
				newUsernameEdit.setText("");
				return;
			}
			int userId = currentUser.getUserId();
			// The request carries the user id, the current name, the password encrypted by
			// ChannelRequestManager and the new name. The result is delivered to handler rather
			// than returned.
			ChangeLoginNameRequest request = new ChangeLoginNameRequest(userId,
					currentUser.getUsername(),
					ChannelRequestManager.encrypt(password), newUsername);
			ChannelRequestManager.getInstance().changeLoginName(this, request, handler);
		}
	}

	/**
	 * 初始化控件，绑定控件的点击事件
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRightButtonVisibility(View.GONE);
		setTitleText(ResourceUtil.getString(this, "ipay_openid_modify_username"));
		getLeftButton().setVisibility(View.VISIBLE);
		getLeftButton().setOnClickListener(this);
		LinearLayout view = (LinearLayout) LayoutInflater.from(this).inflate(
				ResourceUtil.getLayoutId(this, "ipay_openid_activity_layout_common"),
				contentLayout);
		inputLayout = (LinearLayout) view.findViewById(ResourceUtil.getId(
				ModifyUserNameActivity.this, "login_input_layout"));
		currentUser = MainSdk.getInstance().getUserInfo();
		usernameItem = new AccountInputView(this, false, null);
		usernameItem.getLabelView().setText(
				ResourceUtil.getString(this, "ipay_openid_login_username"));
		// Removing the compound drawables leaves the label as plain text with no icon.
		usernameItem.getLabelView().setCompoundDrawables(null, null, null, null);
		usernameEdit = usernameItem.getEditText();
		// currentUser may be null here, in which case the name row is left empty.
		usernameEdit.setText(currentUser == null ? "" : currentUser
				.getUsername());
		inputLayout.addView(usernameItem, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		passwordItem = new PasswordInputItem(this, new PasswordFieldListener(
				this));
		passwordItem.getLabelView().setText(
				ResourceUtil.getString(this, "ipay_openid_login_password"));
		passwordItem.getLabelView().setCompoundDrawables(null, null, null, null);
		passwordEdit = passwordItem.getEditText();
		// Focus starts on the password row because the name row above it is already filled.
		passwordEdit.requestFocus();
		inputLayout.addView(passwordItem, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		newUsernameItem = new AccountInputView(this,
				new NewUsernameFieldListener(this));
		newUsernameItem.getLabelView().setText(
				ResourceUtil.getString(this, "ipay_openid_new_username"));
		newUsernameItem.getLabelView().setCompoundDrawables(null, null, null, null);
		newUsernameEdit = newUsernameItem.getEditText();
		inputLayout.addView(newUsernameItem, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		submitButton = (Button) view.findViewById(ResourceUtil.getId(
				ModifyUserNameActivity.this, "submit_btn"));
		submitButton.setOnClickListener(this);
		submitButton.setText(ResourceUtil.getString(this, "ipay_openid_certain"));
		// The tip area of the shared layout is hidden on this screen.
		View tipLayout = view.findViewById(ResourceUtil.getId(this, "tip_layout"));
		tipLayout.setVisibility(View.GONE);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * 修改用户名请求的回调处理
	 */
	final class ModifyUserNameHandler extends Handler {
		public ModifyUserNameHandler(Looper looper) {
			super(looper);
		}

		@Override
		public final void handleMessage(Message msg) {
			Context context = MainSdk.getInstance().getAppContext();
			// msg.obj is cast to ApiResponse before the switch, so every message sent to this
			// handler must carry one or this line throws.
			String errorMessage = ((ApiResponse) msg.obj).getHeader().message;
			// arg1 selects the outcome: 40 is handled as success, 41 only reports an analytics
			// event, and any other value is ignored.
			switch (msg.arg1) {
			case 40:
				Analytics.reportEvent("100024", null);
				// 更新用户名
				Toast.makeText(
						context,
						ResourceUtil.getStringId(context,
								"ipay_openid_username_modify_success"),
						Toast.LENGTH_SHORT).show();
				AccountStorage accountStorage = new AccountStorage(context);
				// On success the last-used-account entry is cleared. The value stored under the
				// old name is then copied to the key of the new name, so the saved account can be
				// found by its new login name.
				accountStorage.putString(MainSdk.lastUserKey, null);
				String userStr = accountStorage.getString(currentUser.getUsername(), null);
				accountStorage.putString(newUsername, userStr);
				List<UserAccount> list = MainSdk.getInstance().getUserList();
				if (list != null) {
					// Removes the first saved account whose user id matches, then persists the
					// list. Breaking right after remove stops the index loop from skipping the
					// element that shifted into place.
					for (int i = 0; i < list.size(); i++) {
						UserAccount u = list.get(i);
						if (u.getUserId() == currentUser.getUserId()) {
							list.remove(i);
							break;
						}
					}
					MainSdk.getInstance().saveUserList(list);
				}
				// Clearing the session user means LoginActivity starts with nobody signed in, so
				// the user signs in again with the new name.
				MainSdk.getInstance().setUserInfo((UserAccount) null);
				Intent intent = new Intent(ModifyUserNameActivity.this,
						LoginActivity.class);
				startActivity(intent);
				finish();
				return;
			case 41:
				Analytics.reportEvent("100025", null);
				return;
			}
		}
	}
}
