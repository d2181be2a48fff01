/*
 * Registration screen with two paths: a form that sends username, encrypted password and terminal
 * id, and a one-click button that sends only the app id and terminal id. Both paths go through
 * ChannelRequestManager.register with the same handler, and each reply comes back as a Message
 * whose arg1 picks the branch in RegisterHandler. RegisterInputListener reads the two edit fields
 * and loginButton directly, which is why those fields are package-visible. Back, by key or by the
 * title-bar icon, returns to LoginActivity.
 */
package com.fentenix.openid.channel.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fentenix.openid.channel.MainSdk;
import com.fentenix.openid.channel.account.ChannelRequestManager;
import com.fentenix.openid.channel.account.UserAccount;
import com.fentenix.openid.channel.request.RegisterRequest;
import com.fentenix.openid.channel.response.AccountResponse;
import com.fentenix.openid.channel.util.AccountStorage;
import com.fentenix.openid.channel.util.Analytics;
import com.fentenix.openid.channel.util.ResourceUtil;
import com.fentenix.openid.channel.util.UniqueIdGenerator;
import com.fentenix.openid.channel.widget.AccountInputView;
import com.fentenix.openid.channel.widget.PasswordInputItem;

import org.json.JSONException;

public class RegisterActivity extends OpenIdBaseActivity 
implements View.OnClickListener{
	
	private static String TAG = RegisterActivity.class.getSimpleName();
	
	private PasswordInputItem passwordInput;
	private AccountInputView accountInput;
	EditText accountEdit;
	EditText passwordEdit;
	Button loginButton;
	private Button oneClickButton;
	private LinearLayout inputLayout;
	/**
	 * Created while the activity is constructed, so it binds to the looper of the constructing
	 * thread, which for an activity is the main thread; handleMessage can therefore touch views.
	 */
	private RegisterHandler handler = new RegisterHandler(Looper.myLooper());
	
	/**
	 * Replaces the default back behaviour: instead of returning to the screen below, it starts
	 * LoginActivity and finishes this one.
	 */
	@Override
	public void onBackPressed() {
		Intent i = new Intent(this, LoginActivity.class);
		startActivity(i);
		finish();
	}
	
	@Override
	public void onClick(View v) {
		
		if(v.getId() == ResourceUtil.getId(this,"login_btn")){
			
			Analytics.reportEvent("100013",null);
			
			/*
			 * 从注册页进行注册操作
			 */
			String udid = UniqueIdGenerator.getTerminalId();
			// Both fields are trimmed, so surrounding whitespace never reaches the request, and
			// the password is encrypted before it is placed in the request.
			String usernameStr = accountEdit.getText().toString().trim();
			String passwordStr = passwordEdit.getText().toString().trim();
			String appid = MainSdk.appId;
			RegisterRequest request = new RegisterRequest(appid, usernameStr, 
					ChannelRequestManager.encrypt(passwordStr), udid);

			ChannelRequestManager manager = ChannelRequestManager.getInstance();
			manager.register(this, request, handler);
			
		}else if (v.getId() == ResourceUtil.getId(this, "iv_left_button_back")){
			
			Analytics.reportEvent("100017",null);
			onBackPressed();
			
		}else if (v.getId() == ResourceUtil.getId(this, "register_oneclick")){
			
			Analytics.reportEvent("100014",null);
			/*
			 *  一键注册开始
			 */
			String udid = UniqueIdGenerator.getTerminalId();
			String appid = MainSdk.appId;
			// The two-argument constructor carries no username or password, only the app id and
			// terminal id.
			RegisterRequest request = new RegisterRequest(appid, udid);

			ChannelRequestManager manager = ChannelRequestManager.getInstance();
			manager.register(this, request, handler);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		getLeftButton().setVisibility(View.VISIBLE);
		getLeftButton().setOnClickListener(this);
		getRightButton().setVisibility(View.GONE);
		
		setTitleText(ResourceUtil.getString(this, "ipay_openid_register"));
		
		LayoutInflater inflater = LayoutInflater.from(this);
		LinearLayout registerLayout = (LinearLayout) inflater.inflate(
				ResourceUtil.getLayoutId(this, "ipay_openid_activity_layout_register"), contentLayout);

		//Init input layout
		inputLayout = (LinearLayout) registerLayout.findViewById(ResourceUtil.getId(this, "login_input_layout"));
		
		//Username input
		accountInput = new AccountInputView(this, new RegisterInputListener(this));
		// Each input gets its own RegisterInputListener, so a change in either field re-checks
		// both lengths and toggles loginButton.
		accountEdit = accountInput.getEditText();
		inputLayout.addView(accountInput, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		
		//Password input
		passwordInput = new PasswordInputItem(this, new RegisterInputListener(this));
		passwordEdit = passwordInput.getEditText();
		inputLayout.addView(passwordInput, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));

		loginButton = (Button) registerLayout.findViewById(ResourceUtil.getId(this, "login_btn"));
		loginButton.setText(ResourceUtil.getString(this, "ipay_openid_register"));
		
		oneClickButton = (Button) registerLayout.findViewById(ResourceUtil.getId(this,"register_oneclick"));
		oneClickButton.setText(ResourceUtil.getString(this, "ipay_openid_register_oneclick"));

		loginButton.setOnClickListener(this);
		oneClickButton.setOnClickListener(this);
		
		
		TextView protocolView = (TextView) registerLayout.findViewById(ResourceUtil.getId(this, "protocol_tv"));
		String regInfo = getResources().getString(ResourceUtil.getStringId(this,"ipay_openid_user_agreenment"));
		SpannableString sp = new SpannableString(regInfo);
		// The span covers characters from index 1 up to length-1 exclusive, leaving the first and
		// last characters unlinked; for a 10-character string it covers indices 1 through 8.
		sp.setSpan(new RegisterAgreementSpan(this), 1, regInfo.length() - 1,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		protocolView.append(sp);
		// Without LinkMovementMethod the TextView would not pass taps on to the clickable span.
		protocolView.setMovementMethod(LinkMovementMethod.getInstance());
	}


	final class RegisterHandler extends Handler{
		
		public RegisterHandler(Looper loop){
			super(loop);
		}
		
		@Override
		public final void handleMessage(Message msg){
			
			// The application context is used for toasts and storage so they do not depend on this
			// activity, which finishes in several branches.
			Context context = MainSdk.getInstance().getAppContext();
			AccountResponse resp = (AccountResponse)msg.obj;
			String errorMessage = resp.getHeader().message;
			switch(msg.arg1){
				/**
				 * ****************普通注册****************
				 */
				case 18:
				{
					// For arg1 18 a toast is shown, and the current user is stored as JSON under
					// lastUserKey and through saveUser. Analytics then receives the user before
					// the app moves on to BindPhoneActivity.
					Toast.makeText(context,
							ResourceUtil.getString(context, "ipay_openid_register_success"), Toast.LENGTH_SHORT).show();
					
					// A JSONException only skips the remaining storage steps; the toast has
					// already been shown and the navigation below still runs.
					try {
						/*
						 * 注册成功后，记录账号信息
						 */
						AccountStorage cache = new AccountStorage(context);
						UserAccount storeInfo = MainSdk.getInstance().getUserInfo();
						cache.putString(MainSdk.lastUserKey, storeInfo.toJson().toString());
						
						MainSdk.getInstance().saveUser(storeInfo);
						Analytics.setCurrentUser(new Analytics.LoginEvent(storeInfo.getUsername(), storeInfo.getUserId()));
					} catch (JSONException e) {
						e.printStackTrace();
					}

					
					Intent intent = new Intent(RegisterActivity.this, BindPhoneActivity.class);
					startActivity(intent);
					RegisterActivity.this.finish();
					Analytics.reportEvent("100015",null);
					break;
				}				
				case 19:
					// For arg1 19 with header code 204, the username field is cleared and focused
					// so a new name can be typed; any other code only reports the event.
					if(resp.getHeader().code == 204){
						accountEdit.requestFocus();
						accountEdit.setText("");
					}
					Analytics.reportEvent("100016",null);
					break;
				case 38:
					if(resp == null) break;
					// The response fields are copied into a fresh UserAccount, which is passed to
					// OneRegisterActivity as the "curUser" extra before this screen finishes.
					Intent intent = new Intent(RegisterActivity.this, OneRegisterActivity.class);
					UserAccount user = new UserAccount();
					user.copyFromDetail(resp);
					intent.putExtra("curUser", user);
					startActivity(intent);
					finish();
					Analytics.reportEvent("100019",null);
					break;
				case 39:
					Analytics.reportEvent("100020",null);
					break;
		   }
        }
	}
}
