/*
 * Builds the change-password form, with old, new and confirmed password fields, a clear icon
 * beside each, and back and save buttons wired to small listener classes. SaveClickListener
 * validates the input and then calls modifyPassword, which sends the old and new passwords through
 * UserCenterManager with a ChangePasswordCallback. Local validation results and request results
 * both come back as integer codes through sendMessage. These are queued on a
 * ChangePasswordHandler, which shows a toast for each code; on success it also sets the result and
 * closes the screen.
 */
package com.belsanex.ganga.usercenter.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.belsanex.ganga.ui.usercenter.UserCenterManager;

public class ChangePasswordActivity extends Activity {

    /**
     * These codes serve as Message what values. CHANGE_PWD_SUCCESS is also the code passed to
     * setResult on success.
     */
    public static final int CHANGE_PWD_SUCCESS = 1;

    static final int CHANGE_PWD_FAIL = 2;

    static final int CHANGE_PWD_ERROR = 3;

    static final int OLD_PWD_ERROR = 4;

    static final int PWD_INVALID_ERROR = 5;
    
    static final int NETWORK_ERROR = 6;

    // 原密码输入框
    EditText mOldPasswdInput;

    // 新密码输入框
    EditText mNewPasswdInput;

    // 确认密码输入框
    EditText mConfirmedPasswdInput;

    /**
     * The three text watchers switch these icons so that after any edit, only the icon beside the
     * edited field is visible.
     */
    ImageView mOldClearPasswd;

    ImageView mNewClearPasswd;

    ImageView mConfirmedClearPasswd;

    /**
     * A Handler built with the no-argument constructor binds to the looper of the thread that
     * creates it, here the one constructing the activity.
     */
    private Handler mHandler = new ChangePasswordHandler(this);

    /**
     * Looks up a view id from its resource name through UserCenterManager. Every findViewById in
     * onCreate goes through this method.
     */
    protected int getResourceId(String name) {
        return UserCenterManager.getId(this, name);
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	
		// The layout is inflated into a detached view, so every field and listener is set up
		// before setContentView attaches it at the end.
		View view = View.inflate(this, UserCenterManager.getLayout(this, "belsanex_change_password"), null);
		view.findViewById(getResourceId("btn_back")).setOnClickListener(new ChangePasswordBackListener(this));
		view.findViewById(getResourceId("btn_save_password")).setOnClickListener(new SaveClickListener(this));

		mOldPasswdInput = (EditText) view.findViewById(getResourceId("old_password_input"));
		mOldClearPasswd = (ImageView) view.findViewById(getResourceId("clear_old_password"));
		mOldClearPasswd.setOnClickListener(new ClearOldClickListener(this));
		mOldPasswdInput.addTextChangedListener(new OldPasswordWatcher(this));

		mNewPasswdInput = (EditText) view.findViewById(getResourceId("new_password_input"));
		mNewClearPasswd = (ImageView) view.findViewById(getResourceId("clear_new_password"));
		mNewClearPasswd.setOnClickListener(new ClearNewClickListener(this));
		mNewPasswdInput.addTextChangedListener(new NewPasswordWatcher(this));

		mConfirmedPasswdInput = (EditText) view.findViewById(getResourceId("confirmed_password_input"));
		mConfirmedClearPasswd = (ImageView) view.findViewById(getResourceId("clear_confirmed_password"));
		mConfirmedClearPasswd.setOnClickListener(new ClearConfirmedClickListener(this));
		mConfirmedPasswdInput.addTextChangedListener(new ConfirmedPasswordWatcher(this));

		setContentView(view);
	}

    /**
     * Both fields are read at call time. The confirmed field is not sent, because
     * SaveClickListener has already checked that it equals the new one.
     */
    final void modifyPassword() {
    	UserCenterManager.getInstance();
		UserCenterManager.changePassword(this, 
    			1, 
    			mOldPasswdInput.getText().toString(),
                mNewPasswdInput.getText().toString(), 
                new ChangePasswordCallback(this));
    }
    
    /**
     * Wraps a code in a new Message and queues it on mHandler, so the handler, not the caller,
     * does the toast and finish work.
     */
    final void sendMessage(int what) {
        Message msg = new Message();
        msg.what = what;
        mHandler.sendMessage(msg);
    }

}
