/*
 * Changes or resets a password, in one of two modes chosen by the "isSettingEnter" extra. From
 * settings it shows the username plus old, new and confirm fields, and sends a
 * ChangePasswordRequest for the current MainSdk user. Otherwise it shows only the new and confirm
 * fields and sends a reset ParamListRequest for the "UserID" extra. onClick and updateSubmitState
 * read the oldPassword, newPassword and confirmPassword strings rather than the edit texts.
 * Replies come back on ModifyPasswordHandler; on success it clears the stored last user and
 * returns to LoginActivity.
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
import com.fentenix.openid.channel.net.NameValuePair;
import com.fentenix.openid.channel.request.ChangePasswordRequest;
import com.fentenix.openid.channel.request.ParamListRequest;
import com.fentenix.openid.channel.response.ApiResponse;

import java.util.List;

public class ModifyPasswordActivity extends OpenIdBaseActivity implements View.OnClickListener {
    private static String TAG = ModifyPasswordActivity.class.getSimpleName();
	private LinearLayout inputLayout;
private AccountInputView accountView;
private EditText accountEdit;
private PasswordInputItem oldPasswordView;
	EditText oldPasswordEdit;
private PasswordInputItem newPasswordView;
	EditText newPasswordEdit;
private PasswordInputItem confirmPasswordView;
	EditText confirmPasswordEdit;
	private Button submitButton;
	private UserAccount currentAccount;
	/**
	 * Set once in onCreate. It decides which fields exist, which request is sent and where Back
	 * leads.
	 */
	private boolean fromSettings;
	
	/**
	 * Start empty so the length checks never meet null. In reset mode oldPassword can stay "",
	 * since no old-password field is created there.
	 */
	String oldPassword = "";
	String newPassword = "";
	String confirmPassword = "";
    /**
     * Bound to the looper of the thread that builds the activity, so handleMessage runs on that
     * thread.
     */
    private ModifyPasswordHandler handler = new ModifyPasswordHandler(Looper.myLooper());

/**
 * An inner class, not a static one, so it can call logoutToLogin and read currentAccount directly.
 */
final class ModifyPasswordHandler extends Handler {
		public ModifyPasswordHandler(Looper looper) {
			super(looper);
		}

		@Override
		public final void handleMessage(Message msg) {
			Context context = MainSdk.getInstance().getAppContext();
			// Every message is cast to ApiResponse and its header is read before the arg1 switch.
			ApiResponse response = (ApiResponse) msg.obj;
			
			String tips = response.getHeader().message;
			switch (msg.arg1) {
            // Shows the success toast and logs out to login, like 24 but without changing the
            // saved account list.
            case 36:
				Analytics.reportEvent("100046", null);
                
                Toast.makeText(context, ResourceUtil.getStringId(context, "ipay_openid_password_modify_success"), Toast.LENGTH_SHORT).show();
                
                logoutToLogin();
                break;
            case 37:
				Analytics.reportEvent("100047", null);

				break;
            case 24:
                // 提交修改成功
                Analytics.reportEvent("100029", null);

                Toast.makeText(context, ResourceUtil.getStringId(context, "ipay_openid_password_modify_success"), Toast.LENGTH_SHORT).show();
               
                // 如果账号列表不为空，清空之前缓存的密码
                List accountList = MainSdk.getInstance().getUserList();
                if (accountList != null) {
                    for (int i = 0; i < accountList.size(); i++) {
                        UserAccount user = (UserAccount) accountList.get(i);
                        if (user.getUserId() == currentAccount.getUserId()) {
                            user.setEncryptedPassword("");
                            accountList.set(i, user);
                            
                            break;
                        }
                    }
                    MainSdk.getInstance().saveUserList(accountList);
                }
                
                logoutToLogin();
                break;
            case 25:
                // 提交修改失败
                Analytics.reportEvent("100030", null);

				break;
			default:
				break;
			}

		}

		
		
	}

	/**
	 * Opens LoginActivity and finishes this screen. It then blanks the last-user key in
	 * AccountStorage and clears MainSdk's current user.
	 */
	public final void logoutToLogin() {
	    Intent intent = new Intent(this, LoginActivity.class);
	    startActivity(intent);
	    finish();
	    
	    AccountStorage storage = new AccountStorage(getApplicationContext());
	    storage.putString(MainSdk.lastUserKey, null);
	    MainSdk.getInstance().setUserInfo(null);
	}
	
	/**
	 * Settings mode needs all three fields to have at least 6 characters; reset mode ignores the
	 * old password. For example, new "abc123" with confirm "abc12" leaves submit disabled.
	 */
	protected final void updateSubmitState() {
		if (fromSettings) {
			if (oldPassword.length() < 6 || newPassword.length() < 6 || confirmPassword.length() < 6) {
				submitButton.setEnabled(false);
			} else {
				submitButton.setEnabled(true);
			}
		} else {
			if (newPassword.length() < 6 || confirmPassword.length() < 6) {
				submitButton.setEnabled(false);
			} else {
				submitButton.setEnabled(true);
			}
		}
	}
	
	@Override
	public void onBackPressed() {
		// Back returns to wherever the screen came from: SettingCenterActivity in settings mode,
		// otherwise LoginActivity.
		Class intentClass = null;
		if (fromSettings) {
			intentClass = SettingCenterActivity.class;
			Analytics.reportEvent("100031", null);
		} else {
			intentClass = LoginActivity.class;
		}

		Intent intent = new Intent(this, intentClass);
		startActivity(intent);
		finish();
	}
	


	@Override
	public void onClick(View v) {
		if (v == getLeftButton()) {
			onBackPressed();
		} else if (v == submitButton) {
			
			// Checks run in order: a confirm mismatch clears only the confirm field, then a new
			// password equal to the old one clears both new fields. Only when both pass is a
			// request sent.
			if (!confirmPassword.equals(newPassword)) {
				Toast.makeText(this, ResourceUtil.getString(this, "ipay_openid_certain_password_error"), Toast.LENGTH_SHORT).show();
				confirmPasswordEdit.setText("");
			} else if (newPassword.equals(oldPassword)) {
				Toast.makeText(this, ResourceUtil.getString(this, "ipay_openid_new_password_same_old"), Toast.LENGTH_SHORT).show();
				newPasswordEdit.setText("");
				confirmPasswordEdit.setText("");
			} else {
                String newPwd = "";
                String oldPwd = "";
                try {
                    // Both passwords are encrypted with ChannelRequestManager.encrypt before any
                    // request is built.
                    oldPwd = ChannelRequestManager.encrypt(oldPassword);
                    newPwd = ChannelRequestManager.encrypt(newPassword);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (fromSettings) {//来自设置中心的修改密码
                    // 向服务器发送信息修改密码
                    ChangePasswordRequest request = new ChangePasswordRequest(currentAccount.getUserId(),
                            oldPwd, newPwd);
                    ChannelRequestManager.getInstance().changePassword(this, request, handler);
                    
                    // 埋点
                    Analytics.reportEvent("100028", null);
                } else {//按用户ID重设密码
                    // The reset request sends a single "PassWord" pair holding the encrypted new
                    // password.
                    NameValuePair[] params = new NameValuePair[1];
                    NameValuePair pair = new NameValuePair();
                    pair.name = "PassWord";
                    pair.value = newPwd;
                    params[0] = pair;
                    // If the "UserID" extra is missing, the request falls back to id 0.
                    ParamListRequest request = new ParamListRequest(getIntent().getIntExtra("UserID", 0), params);
                    ChannelRequestManager.getInstance().resetPassword(this, request, handler);
                    
                    Analytics.reportEvent("100045", null);
                }
			}
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRightButtonVisibility(View.GONE);
		setTitleText(ResourceUtil.getString(this, "ipay_openid_modify_password"));
		// The left title-bar button acts as Back through onClick.
		getLeftButton().setVisibility(View.VISIBLE);
		getLeftButton().setOnClickListener(this);
		
		LinearLayout contentView = (LinearLayout) LayoutInflater.from(this).inflate(ResourceUtil.getLayoutId(this, "ipay_openid_activity_layout_common"), contentLayout);
		
		inputLayout = (LinearLayout) contentView.findViewById(ResourceUtil.getId(this, "login_input_layout"));
		currentAccount = MainSdk.getInstance().getUserInfo();
		
		// Defaults to reset mode when the extra is absent.
		fromSettings = getIntent().getBooleanExtra("isSettingEnter", false);
		
		// The username row appears only in settings mode, filled with the current user's name.
		if (fromSettings) {
			accountView = new AccountInputView(this, false, null);
			accountView.getLabelView().setText(ResourceUtil.getString(this, "ipay_openid_login_username"));
			accountView.getLabelView().setCompoundDrawables(null, null, null, null);
			accountEdit = accountView.getEditText();
			accountEdit.setText(currentAccount.getUsername());
			inputLayout.addView(accountView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		}
				

		
		if (fromSettings) {//来自设置中心点击修改密码
			oldPasswordView = new PasswordInputItem(this, new OldPasswordWatcher(this));
			oldPasswordView.getLabelView().setText(ResourceUtil.getString(this, "ipay_openid_login_password"));
			oldPasswordView.getLabelView().setCompoundDrawables(null, null, null, null);
			oldPasswordEdit = oldPasswordView.getEditText();
			// In settings mode focus starts on the old-password field.
			oldPasswordEdit.requestFocus();
			inputLayout.addView(oldPasswordView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		}
		
		newPasswordView = new PasswordInputItem(this, new NewPasswordWatcher(this));
		newPasswordView.getLabelView().setText(ResourceUtil.getString(this, "ipay_openid_new_password"));
		newPasswordView.getLabelView().setCompoundDrawables(null, null, null, null);
		newPasswordEdit = newPasswordView.getEditText();
		inputLayout.addView(newPasswordView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		
		confirmPasswordView = new PasswordInputItem(this, new ConfirmPasswordWatcher(this));
		confirmPasswordView.getLabelView().setText(ResourceUtil.getString(this, "ipay_openid_certain_password"));
		confirmPasswordView.getLabelView().setCompoundDrawables(null, null, null, null);
		confirmPasswordEdit = confirmPasswordView.getEditText();
		inputLayout.addView(confirmPasswordView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		
		submitButton = (Button) contentView.findViewById(ResourceUtil.getId(this, "submit_btn"));
		submitButton.setOnClickListener(this);
		submitButton.setText(ResourceUtil.getString(this, "ipay_openid_certain"));
		// The shared common layout has a tip area that this screen hides.
		View view = contentView.findViewById(ResourceUtil.getId(this, "tip_layout"));
		view.setVisibility(View.GONE);
	}


	
	@Override
	protected void onResume() {
		super.onResume();
	}


 
}
