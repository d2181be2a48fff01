/*
 * Drives the user-center home screen. onCreate inflates the layout by name and sets debounced
 * click handlers that open the details, binding and password screens. It then loads the nickname
 * and user name through UserCenterManager.fetchUserInfo. The switch-user button opens a confirm
 * dialog whose OK logs out through SFUserCenter and closes the screen, and the button is hidden
 * when ProgressHelper reports that switching is off. The password screen is the only one started
 * for a result; when it returns CHANGE_PWD_SUCCESS, this screen closes, marks the user logged out
 * and passes code 7 to the SFUserCenter listener.
 */
package com.belsanex.ganga.usercenter.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.belsanex.ganga.usercenter.SFUserCenter;
import com.belsanex.ganga.usercenter.info.UserInfo;
import com.belsanex.ganga.ui.usercenter.AlertDialogBuilder;
import com.belsanex.ganga.ui.usercenter.DebouncedClickListener;
import com.belsanex.ganga.ui.usercenter.PluginLog;
import com.belsanex.ganga.ui.usercenter.ProgressHelper;
import com.belsanex.ganga.ui.usercenter.RequestCallback;
import com.belsanex.ganga.ui.usercenter.SimpleAlertDialog;
import com.belsanex.ganga.ui.usercenter.UserCenterManager;

/**
 * 用户中心主界面, 包括 用户信息 绑定账号 修改密码 切换帐号
 */
public class UserCenterActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view= View.inflate(this, UserCenterManager.getLayout(this, "belsanex_usercenter"), null);
		setContentView(view);
		// Both views must be found before updateUserinfo runs at the end of onCreate, because its
		// callback writes into them.
		mNickName = (TextView) UserCenterManager.findView(this, view, "nickname");
		mUserName = (TextView) UserCenterManager.findView(this, view, "username");
		
		
		UserCenterManager.findView(this, view, "btn_back").setOnClickListener(new DebouncedClickListener() {
			@Override
			public void onNoDoubleClick(View v) {
				UserCenterActivity.this.finish();
			}
		});
		
		UserCenterManager.findView(this, view, "user_info_bar").setOnClickListener(new DebouncedClickListener() {
			@Override
			public void onNoDoubleClick(View v) {
				PluginLog.logMessage("UserCenterActivity onNoDoubleClick: user_info_bar");
				Intent it = new Intent();
				it.setClass(UserCenterActivity.this, UserDetailsActivity.class);
				UserCenterActivity.this.startActivity(it);
			}
		});
		
		UserCenterManager.findView(this, view, "account_binding_bar").setOnClickListener(new DebouncedClickListener() {
			@Override
			public void onNoDoubleClick(View v) {
				PluginLog.logMessage("UserCenterActivity onNoDoubleClick: account_binding_bar");
				Intent it = new Intent();
				it.setClass(UserCenterActivity.this, AccountBindingActivity.class);
				UserCenterActivity.this.startActivity(it);
			}
		});
		
		
		
		UserCenterManager.findView(this, view, "modify_passwd_bar").setOnClickListener(new DebouncedClickListener() {
			@Override
			public void onNoDoubleClick(View v) {
				PluginLog.logMessage("UserCenterActivity onNoDoubleClick: modify_passwd_bar");
				Intent it = new Intent();
				it.setClass(UserCenterActivity.this, ChangePasswordActivity.class);
				// Started for a result, unlike the other rows, so onActivityResult can react when
				// the password change succeeds.
				UserCenterActivity.this.startActivityForResult(it, 0);
			}
		});
		
		
		
		Button switchUser = (Button) UserCenterManager.findView(this, view, "btn_switch_user");
		switchUser.setOnClickListener(new DebouncedClickListener() {
			@Override
			public void onNoDoubleClick(View v) {
				PluginLog.logMessage("UserCenterActivity onNoDoubleClick: btn_switch_user");
				switchAccount();
			}
		});
		
		// INVISIBLE rather than GONE, so the hidden button still keeps its space in the layout.
		if(!ProgressHelper.isSwitchUserEnabled()){
			switchUser.setVisibility(View.INVISIBLE);
		}
		
		updateUserinfo();
	}
	
	public void rechargeVirtualcoin(){
	}
	
	public TextView mNickName = null;
	public TextView mUserName = null;
	public int vcOpen = 0;
	public long rechargeRate = 0;
	public long consumeRate = 0;
	public String vcName = "";

	
	private void updateUserinfo() {
		UserCenterManager.getInstance().fetchUserInfo(this, new RequestCallback(){
			@Override
			public void RequestResult(boolean success, Object param) {
				// On success the names are read from UserInfo, not from param; on failure a
				// localized error toast is shown and the two text views are left unchanged.
				if (success) {
					mNickName.setText(UserInfo.getNickName());
					mUserName.setText(UserInfo.getUserName());
					
				} else {
					Toast.makeText(UserCenterActivity.this, UserCenterManager.getString(UserCenterActivity.this, "sf_get_userinfo_error"), Toast.LENGTH_LONG).show();
				}
				
			}
		});
	}
	
	/** 切换账号 */
	final void switchAccount() {
		// The builder only carries settings, which are copied one by one into a SimpleAlertDialog
		// below; title, negative text and negative listener are never set here, so the builder's
		// own values for them are passed on.
		AlertDialogBuilder sb=new AlertDialogBuilder(this);
		sb.message = UserCenterManager.getString(this, "sf_logout_alert");
		DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Logout receives this activity and runs before finish closes it.
				SFUserCenter.instance().logout(UserCenterActivity.this, "Logout");
				finish();
			}
		};
		sb.positiveText = sb.context.getText(android.R.string.ok);
		sb.positiveListener = listener;
		SimpleAlertDialog ad = new SimpleAlertDialog(sb.context);
		ad.setCanceledOnTouchOutside(sb.cancelable);
		ad.setCancelable(sb.cancelable);
		SimpleAlertDialog.setTitle(ad, sb.title);
		SimpleAlertDialog.setMessage(ad, sb.message);
		SimpleAlertDialog.setOkText(ad, sb.positiveText);
		SimpleAlertDialog.setOkListener(ad, sb.positiveListener);
		SimpleAlertDialog.setCancelText(ad, sb.negativeText);
		SimpleAlertDialog.setCancelListener(ad, sb.negativeListener);
		ad.show();
	
	}
	 @Override
	 protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		 // requestCode is not checked, so only the result code decides. The lines after finish
		 // still run in this call, which sets the logged-out flag and gives the listener code 7
		 // with null data.
		 if(resultCode == ChangePasswordActivity.CHANGE_PWD_SUCCESS) {
	    	    finish();
	    	    ProgressHelper.setLoggedIn(false);//退出
	    	    SFUserCenter.instance().getListener().onCallBack(7, null);
	        }
	}
}
