/*
 * Screen for removing the mobile number from the signed-in account. It shows the masked number in
 * a read-only row and a code row whose button requests an SMS code and starts a countdown; submit
 * sends the user id, number and verifyCode. Both requests reply through UnbindHandler, which holds
 * the activity weakly and acts on arg1: 33 stops the countdown, 22 clears the number and returns
 * to the settings center, and 23 reports an event. onDestroy drops queued messages and stops the
 * countdown.
 */
package com.fentenix.openid.channel.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fentenix.openid.channel.MainSdk;
import com.fentenix.openid.channel.widget.InputRowConfig;
import com.fentenix.openid.channel.account.ChannelRequestManager;
import com.fentenix.openid.channel.account.UserAccount;
import com.fentenix.openid.channel.request.UnbindRequest;
import com.fentenix.openid.channel.request.SmsKeyRequest;
import com.fentenix.openid.channel.util.Analytics;
import com.fentenix.openid.channel.util.ResourceUtil;
import com.fentenix.openid.channel.widget.CodeInputRow;

import java.lang.ref.WeakReference;

public class UnbindPhoneActivity extends OpenIdBaseActivity
implements View.OnClickListener {
	
	private static String TAG = UnbindPhoneActivity.class.getSimpleName();
	
	/**
	 * Created during construction, so it binds to the constructing thread's looper; the handler
	 * class is static and reaches the activity only through a WeakReference.
	 */
	private UnbindHandler handler = new UnbindHandler(this);
	
	private CodeInputRow phoneInput;
	private CodeInputRow codeInput;
	private InputRowConfig codeInputModel;
	EditText codeEdit;
	private TextView getCodeView;
	Button submitButton;
	private LinearLayout inputLayout;
	private EditText phoneEdit;
	private CodeCountDownTimer countdown;
	private UserAccount currentUser;
	/**
	 * Sent as it stands with the unbind request; codeRequested records that a code has been asked
	 * for.
	 */
	String verifyCode;
	boolean codeRequested;

	/**
	 * Back returns explicitly to SettingCenterActivity rather than to whichever screen opened this
	 * one.
	 */
	@Override
	public void onBackPressed() {
		// 退回到设置中心
		Intent intent = new Intent(UnbindPhoneActivity.this, SettingCenterActivity.class);
		startActivity(intent);
		finish();
	}

	@Override
	public void onClick(View v) {

		if (v == submitButton) {

			Analytics.reportEvent("100038", null);

			/*
			 * 发送解绑请求
			 */
			int userId = currentUser.getUserId();
			// The number comes from the stored user, not from the edit field, which shows only a
			// masked copy.
			String phone = currentUser.getMobile();
			
			UnbindRequest request = new UnbindRequest(userId, phone, verifyCode);
			ChannelRequestManager manager = ChannelRequestManager.getInstance();
			manager.unbindPhone(this, request, handler);

		} else if (v == getCodeView) {

			// The countdown starts before the request is sent, and arg1 33 in the handler cancels
			// it.
			if(countdown != null) countdown.start();
			String phone = currentUser.getMobile();
			
			int userId = currentUser.getUserId();
			// Uses the stored number and user id together with MainSdk.appId.
			SmsKeyRequest request = new SmsKeyRequest(2,phone, MainSdk.appId, userId);
			ChannelRequestManager manager = ChannelRequestManager.getInstance();
			manager.requestSmsCode(this, request, handler);
			
			codeRequested = true;

		} else if (v.getId() == ResourceUtil.getId(this,"iv_left_button_back")){
			
			onBackPressed();
			
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRightButtonVisibility(View.GONE);
		setTitleText(ResourceUtil.getString(this, "ipay_openid_unbind_phone"));
		
		//设置左边的“后退”按钮
		getLeftButton().setVisibility(View.VISIBLE);
		getLeftButton().setOnClickListener(this);
		
		LayoutInflater inflater = LayoutInflater.from(this);
		LinearLayout bindLayout = (LinearLayout) inflater.inflate(
				ResourceUtil.getLayoutId(this, "ipay_openid_activity_layout_common"), contentLayout);

		//Init input layout
		inputLayout = (LinearLayout) bindLayout.findViewById(ResourceUtil.getId(this, "login_input_layout"));
		
		// currentUser must be non-null here, because its number is read just below and both
		// requests take their data from it.
		currentUser = MainSdk.getInstance().getUserInfo();
		InputRowConfig desiredPhone = new InputRowConfig();
		desiredPhone.setEditable(false);
		desiredPhone.setTitle(ResourceUtil.getString(this, "ipay_openid_phone"));
		phoneInput = new CodeInputRow(this, desiredPhone, null);
		phoneEdit = phoneInput.getEditText();
		// Caps the field at 11 characters with numeric input; the row itself is built as
		// non-editable.
		phoneEdit.setFilters(new InputFilter[]{ new InputFilter.LengthFilter(11) });
		phoneEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
		
		String phone = currentUser.getMobile();
		// Same masking as the settings screen: "12345678901" is shown as "123****8901".
		String formatedPhone = phone == null ? "" : phone.replaceFirst("^(.{3}).{4}", "$1****");
		phoneEdit.setText(formatedPhone);
		inputLayout.addView(phoneInput, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		
		codeInputModel = new InputRowConfig();
		codeInputModel.setTitle(ResourceUtil.getString(this, "ipay_openid_verifycode"));
		codeInputModel.setDesc(ResourceUtil.getString(this, "ipay_openid_verifycode_input_hint"));
		codeInputModel.showButton();
		codeInputModel.setButtonText(ResourceUtil.getString(this, "ipay_openid_get_verifycode"));
		codeInput = new CodeInputRow(this, codeInputModel, new UnbindPhoneWatcher(this));
		getCodeView = codeInput.getActionButton();
		getCodeView.setOnClickListener(this);
		
		codeEdit = codeInput.getEditText();
		// Limits codes to six characters of numeric input.
		codeEdit.setFilters(new InputFilter[]{ new InputFilter.LengthFilter(6) });
		codeEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
		
		inputLayout.addView(codeInput, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));
		
		submitButton = (Button) bindLayout.findViewById(ResourceUtil.getId(this, "submit_btn"));
		// This overload takes a string resource id rather than text.
		submitButton.setText(ResourceUtil.getStringId(this, "ipay_openid_unbind"));

		submitButton.setOnClickListener(this);
		
		bindLayout.findViewById(ResourceUtil.getId(this, "tip_layout")).
		setVisibility(View.GONE);

		// Built last because it needs getCodeView; verifyTimeout is inherited from the base class.
		countdown = new CodeCountDownTimer(verifyTimeout, getCodeView);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clearing queued messages keeps late replies from running after destroy, and
		// stopCountdown then calls cancelAndRestore on the timer.
		handler.removeCallbacksAndMessages(null);
		stopCountdown();
	}
	
	private void stopCountdown() {
		if(countdown != null) countdown.cancelAndRestore();
	}

	private final static class UnbindHandler extends Handler{
		
		WeakReference activityRef;
		
		public UnbindHandler(UnbindPhoneActivity activity){
			this.activityRef = new WeakReference(activity);
		}
		
		@Override
		public final void handleMessage(Message msg){
			
			MainSdk.getInstance();
			// May be null once the activity has been collected; the branches that use it check
			// first, while 23 only reports an event.
			UnbindPhoneActivity activity = (UnbindPhoneActivity)activityRef.get();
			switch(msg.arg1){
			case 33:	
				if(activity != null) activity.stopCountdown();
				break;
			case 22:
				if(activity == null) break;
				Analytics.reportEvent("100039", null);
				Toast.makeText(activity,
						ResourceUtil.getString(activity, "ipay_openid_unbind_success"),
						Toast.LENGTH_SHORT).show();
				// Clears the number on the user object taken from MainSdk in onCreate before
				// reopening the settings center.
				activity.currentUser.setMobile(null);
				Intent intent = new Intent(activity, SettingCenterActivity.class);
				activity.startActivity(intent);
				activity.finish();
				break;
			case 23:
				Analytics.reportEvent("100040", null);
				break;
			default:
					break;
			}
		}
	}
}
