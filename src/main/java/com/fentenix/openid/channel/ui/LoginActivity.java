/*
 * Runs the account sign-in screen. onCreate builds the account and password rows inside
 * contentLayout, fills them from the first saved user, and sends the register, login, one-click
 * register and forgot-password controls to onClick. Network calls go through ChannelRequestManager
 * with the shared LoginHandler, which gets results as Messages switched on arg1 and then updates
 * fields or opens the next screen. The saved-account dropdown is a PopupWindow built by
 * initAccountPopup; collapseAccountList closes it and resets the arrow. When forceLogin is set,
 * the right button is hidden and Back goes to the home screen instead of leaving the activity.
 */
package com.fentenix.openid.channel.ui;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fentenix.openid.channel.IpayOpenidApi;
import com.fentenix.openid.channel.MainSdk;
import com.fentenix.openid.channel.account.ChannelRequestManager;
import com.fentenix.openid.channel.account.UserAccount;
import com.fentenix.openid.channel.util.AccountStorage;
import com.fentenix.openid.channel.util.Analytics;
import com.fentenix.openid.channel.util.HomeKeyWatcher;
import com.fentenix.openid.channel.util.ResourceUtil;
import com.fentenix.openid.channel.util.UniqueIdGenerator;
import com.fentenix.openid.channel.widget.AccountInputView;
import com.fentenix.openid.channel.widget.PasswordInputItem;
import com.fentenix.openid.channel.request.LoginRequest;
import com.fentenix.openid.channel.request.RegisterRequest;
import com.fentenix.openid.channel.response.AccountResponse;
import com.fentenix.openid.channel.response.LoginResponse;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LoginActivity extends OpenIdBaseActivity implements View.OnClickListener {
    private static String TAG = LoginActivity.class.getSimpleName();
	LinearLayout inputLayout;
	AccountInputView accountView;
	EditText accountEdit;
	TextView accountArrow;
	private PasswordInputItem passwordView;
    EditText passwordEdit;
	private CheckBox rememberCheckBox;
    private TextView forgetPasswordView;
	private Button registerButton;
	Button loginButton;
	private Button oneClickButton;
    private HomeKeyWatcher homeKeyWatcher;
	ListView accountListView;
	AccountListAdapter accountAdapter;
	PopupWindow accountPopup;
	/**
	 * Raw list of UserAccount entries from MainSdk.getUserList(). The popup adapter shares this
	 * same list, and the handler's -1 branch reads it again to decide arrow visibility and list
	 * height.
	 */
	List accountList;
	private UserAccount currentAccount;
	
	/**
	 * Starts as true and is replaced from MainSdk in onCreate. It is also sent as the
	 * "OpenIsForceLogin" value with most analytics events.
	 */
	boolean forceLogin = true;
	/**
	 * The login request sends these strings, not the edit text contents. Both start empty so the
	 * length checks in updateLoginButtonState never meet null.
	 */
	String account = "";
	String password = "";
	/**
	 * Only selectAccount sets this, and only when the chosen account has a remembered, non-empty
	 * password. When it is true, the login click sends that stored value as-is instead of
	 * encrypting the typed text.
	 */
	boolean usingSavedPassword = false;

    /**
     * Created at field setup so it exists before onCreate passes it to the adapter and to
     * requests. onDestroy clears its pending messages.
     */
    LoginHandler handler = new LoginHandler(this);
	

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Because a root is passed, inflate attaches the layout and returns contentLayout itself,
		// so the later findViewById calls search the whole content area.
		LinearLayout contentView = (LinearLayout) LayoutInflater.from(this).inflate(ResourceUtil.getLayoutId(this, "ipay_openid_activity_layout_login"), contentLayout);
		
		inputLayout = (LinearLayout) contentView.findViewById(ResourceUtil.getId(this, "login_input_layout"));
		accountList = MainSdk.getInstance().getUserList();
		
		accountView = new AccountInputView(this, new AccountInputListener(this));
		accountEdit = accountView.getEditText();
		inputLayout.addView(accountView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		accountArrow = accountView.getArrowView();
		accountArrow.setBackgroundDrawable(null);
		accountArrow.setText(ResourceUtil.getString(this, "ipay_openid_more"));
		
		// With no saved accounts the arrow is hidden, so the dropdown cannot be opened on an empty
		// list.
		if (accountList.isEmpty()) {
			accountArrow.setVisibility(TextView.GONE);
		} else {
			accountArrow.setVisibility(TextView.VISIBLE);
		}
		
		Drawable drawable = ResourceUtil.getDrawable(this, "ipay_openid_arrow_down");
		// setCompoundDrawables draws nothing unless bounds are set, so they are sized to the
		// drawable's own minimum size first.
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		accountArrow.setCompoundDrawables(drawable, null, null, null);
		// The tag holds a Boolean; false goes with the down-arrow icon, and collapseAccountList
		// resets it to false.
		accountArrow.setTag(false);
		accountArrow.setOnClickListener(new AccountArrowClickListener(this));
		
		passwordView = new PasswordInputItem(this, new LoginPasswordListener(this));
		passwordEdit = passwordView.getEditText();
		inputLayout.addView(passwordView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		
		rememberCheckBox = (CheckBox) contentView.findViewById(ResourceUtil.getId(this, "remember_password_checkbox"));
		forgetPasswordView = (TextView) contentView.findViewById(ResourceUtil.getId(this, "forget_password"));
		forgetPasswordView.setOnClickListener(this);
		
		registerButton = (Button) contentView.findViewById(ResourceUtil.getId(this, "register_btn"));
		loginButton = (Button) contentView.findViewById(ResourceUtil.getId(this, "login_btn"));
		oneClickButton = (Button) contentView.findViewById(ResourceUtil.getId(this, "register_oneclick"));
		
		registerButton.setOnClickListener(this);
		loginButton.setOnClickListener(this);
		oneClickButton.setOnClickListener(this);

		forceLogin = MainSdk.getInstance().isForceLogin();
		if (forceLogin) {
			getRightButton().setVisibility(View.GONE);
		}

        // The watcher is started here and stopped in finish(), so it runs for the life of the
        // screen.
        homeKeyWatcher = new HomeKeyWatcher(this);
		homeKeyWatcher.setListener(new LoginHomeKeyListener(this));
        homeKeyWatcher.start();

		// Pre-fills the form with the first saved account, at index 0.
		if (accountList != null && !accountList.isEmpty()) {
			selectAccount(0);
		}
		
		TextView tv = (TextView)contentView.findViewById(ResourceUtil.getId(this, "phoneNumber_tv"));
		String number = ResourceUtil.getString(this, "ipay_openid_server_phone_number");
		SpannableString ss = new SpannableString(number);
		// The span covers the whole number string.
		ss.setSpan(new LoginPhoneSpan(this,number), 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		
		// LinkMovementMethod is needed for the span to receive taps. The transparent highlight
		// stops the text getting a tinted background when pressed.
		tv.setHighlightColor(Color.TRANSPARENT);
		tv.append(ss);
		tv.setMovementMethod(LinkMovementMethod.getInstance());
	}
	
	@Override
	protected void onDestroy() {
        super.onDestroy();
        // Drops queued results so that no late network reply runs against a destroyed screen.
        handler.removeCallbacksAndMessages(null);
    }
    
	/**
	 * A static class with a WeakReference, so a pending message does not keep the activity alive.
	 * Each branch checks that the activity still exists before touching it. Messages are told
	 * apart by arg1, not by what.
	 */
	private static final class LoginHandler extends Handler {
		WeakReference activityRef;
		
		public LoginHandler(LoginActivity activity) {
			this.activityRef = new WeakReference(activity);
		}

		@Override
		public final void handleMessage(Message msg) {
			LoginActivity mActivity = (LoginActivity)this.activityRef.get();
			switch (msg.arg1) {
			// obj is an account string. The branch refreshes arrow visibility and popup height
			// from the current accountList. If the string equals the typed account, it also clears
			// both fields and closes the popup.
			case -1:
                if (mActivity != null) {
                    if (mActivity.accountList.isEmpty()) {
    					mActivity.accountArrow.setVisibility(TextView.GONE);
                    } else {
    					mActivity.accountArrow.setVisibility(TextView.VISIBLE);
                    }
                    mActivity.updateListHeight();
        			String accountNumber = (String) msg.obj;
        			if (mActivity.account.equals(accountNumber)) {
        				
        				mActivity.accountEdit.setText("");
        				mActivity.passwordEdit.setText("");
        				
        				mActivity.collapseAccountList();
        			}
                }
				break;
		
			// Builds a UserAccount from the AccountResponse and hands it to OneRegisterActivity as
			// the "curUser" extra. The event is only reported when a response is present.
			case 38:
				if (mActivity != null) {
					Map eventMap38 = new HashMap();
					eventMap38.put("OpenIsForceLogin", "" + mActivity.forceLogin);
					
					AccountResponse registerResponse = (AccountResponse) msg.obj;
					if (registerResponse != null) {
						Intent intent = new Intent(mActivity, OneRegisterActivity.class);
						UserAccount curUser = new UserAccount();
						curUser.copyFromDetail(registerResponse);
						
						intent.putExtra("curUser", curUser);
						mActivity.startActivity(intent);
						mActivity.finish();

						Analytics.reportEvent("100019", eventMap38);
					}
				}
				break;
				
			case 39:
				if (mActivity != null) {
					Map eventMap39 = new HashMap();
					eventMap39.put("OpenIsForceLogin", "" + mActivity.forceLogin);
					
					Analytics.reportEvent("100020", eventMap39);
				}
				break;
			// obj is a LoginResponse. Only header codes 200 and 201 clear and focus a field; any
			// other code leaves the inputs untouched.
			case 17:
				if (mActivity != null) {
					LoginResponse resp = (LoginResponse) msg.obj;
					int error_code = resp.getHeader().code;
					if (200 == error_code) {//用户名错误
						mActivity.accountEdit.requestFocus();
						mActivity.accountEdit.setText("");
					} else if (201 == error_code) {//密码错误
						mActivity.passwordEdit.requestFocus();
						mActivity.passwordEdit.setText("");
					}
				}
				break;

			// Stores the remember-password choice on the current MainSdk user, saves it, and sets
			// the analytics user. It then routes the user: with a mobile number, or with an
			// AccountStorage entry under the username, it calls goToNameAuthOrFinish; otherwise it
			// opens BindPhoneActivity.
			case 16:
				if (mActivity != null) {
					Map eventMap7 = new HashMap();
					eventMap7.put("OpenIsForceLogin", "" + mActivity.forceLogin);
					
					UserAccount curUser = MainSdk.getInstance().getUserInfo();
					curUser.setRememberPassword(mActivity.rememberCheckBox.isChecked());
					MainSdk.getInstance().saveUser(curUser);
					Analytics.setCurrentUser(new Analytics.LoginEvent(curUser.getUsername(), curUser.getUserId()));
					Analytics.reportEvent("100007", eventMap7);
					
					
					UserAccount user = MainSdk.getInstance().getUserInfo();
					if (user.getMobile() != null) {
						mActivity.goToNameAuthOrFinish();
					} else {
						AccountStorage accountStorage = new AccountStorage(mActivity);
				        if (accountStorage.getString(user.getUsername(), null) != null) {
				        	mActivity.goToNameAuthOrFinish();
				        }
				        else {
				        	Intent intent = new Intent(mActivity, BindPhoneActivity.class);
				        	mActivity.startActivity(intent);
				        	mActivity.finish();
				        }
					}
				}
				break;
			default :
				break;
			}
		}
		
		
	}
    
	/**
	 * position must be a valid index into accountList. The password field is filled only for
	 * remembered accounts; otherwise it is cleared.
	 */
	final void selectAccount(int position) {
		currentAccount = (UserAccount) accountList.get(position);
        
		accountEdit.setText(currentAccount.getUsername());
		// Puts the caret after the last character of the filled-in username.
		accountEdit.setSelection(accountEdit.getText().length());
		rememberCheckBox.setChecked(currentAccount.isRememberPassword());
		if (currentAccount.isRememberPassword()) {
			passwordEdit.setText(currentAccount.getPassword());
            if (currentAccount.getPassword() != null && !currentAccount.getPassword().isEmpty()) {
                usingSavedPassword = true;
            }
		} else {
			passwordEdit.setText("");
		}
	}

    /**
     * Caps the dropdown at three rows by measuring the first row. For example, with five accounts
     * and a 48px row the list gets 144px and scrolls; with two accounts it wraps its content. It
     * relies on accountAdapter and accountListView, so it only works after initAccountPopup has
     * created them.
     */
    final void updateListHeight() {
        
        int count = 3;
        if (accountList.size() >= count) {
            View listItem = accountAdapter.getView(0, null, accountListView);
            // measure(0, 0) passes UNSPECIFIED for both sides, so the row reports its natural
            // height.
            listItem.measure(0, 0);  
            int totalHeight = listItem.getMeasuredHeight() * count;  
            accountListView.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    totalHeight)); 
        } else {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(  
                    LinearLayout.LayoutParams.MATCH_PARENT,  
                    LinearLayout.LayoutParams.WRAP_CONTENT);  
            accountListView.setLayoutParams(lp); 
            
        }
    }

    // 账号至少4位、密码至少6位时才可登录
    final void updateLoginButtonState() {
        // For example, account "abc" with password "123456" stays disabled because 3 < 4.
        if (account.length() >= 4 && password.length() >= 6) {
            loginButton.setEnabled(true);
        } else {
            loginButton.setEnabled(false);
        }
    }

    // 创建账号下拉列表弹窗
    final void initAccountPopup() {
        // Inflated with a null root, so the popup's own size comes from the PopupWindow
        // constructor below.
        View popupView = LayoutInflater.from(this).inflate(ResourceUtil.getLayoutId(this, "ipay_openid_account_listview_layout"), null);
        accountListView = (ListView) popupView.findViewById(ResourceUtil.getId(this, "account_listview"));
        // The adapter, click listener and height are only set up when there are saved accounts.
        if (accountList != null && !accountList.isEmpty()) {
            accountAdapter = new AccountListAdapter(this, accountList, handler);
            accountListView.setAdapter(accountAdapter);
            accountListView.setOnItemClickListener(new AccountItemClickListener(this));
            updateListHeight();
        }
        // The popup takes the input area's measured width, which is 0 until that layout has been
        // measured.
        accountPopup = new PopupWindow(popupView, inputLayout.getMeasuredWidth(), LinearLayout.LayoutParams.WRAP_CONTENT);
        // A non-null background lets setOutsideTouchable close the popup when the user touches
        // outside it on older Android versions.
        accountPopup.setBackgroundDrawable(new BitmapDrawable());
        accountPopup.setOutsideTouchable(true);
        accountPopup.setFocusable(true);
        accountPopup.setOnDismissListener(new PopupDismissListener(this));
    }
	
	protected final void collapseAccountList() {
		// The arrow drawable is loaded through the application context from MainSdk, not through
		// this activity.
		Context context = MainSdk.getInstance().getAppContext();
		
		// Dismissing only when showing lets this be called safely before the popup exists or after
		// it has closed.
		if (accountPopup != null && accountPopup.isShowing()) {
			accountPopup.dismiss();
		}

		accountArrow.setTag(false);
		Drawable drawable = ResourceUtil.getDrawable(context, "ipay_openid_arrow_down");
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		accountArrow.setCompoundDrawables(drawable, null, null, null);
	}
	

	
	@Override
	public final void closeActivity() {
		Analytics.reportEvent("100012", null);
		// notifyLoginResult comes from OpenIdBaseActivity. Afterwards the floating button is set
		// back to the visibility MainSdk has recorded.
		notifyLoginResult();
        // 恢复悬浮球显示状态
        IpayOpenidApi.getInstance().isShowFloatBtn(MainSdk.getInstance().isFloatShowing());
	}

	@Override
	public void finish() {
		// Every exit through finish() stops the home-key watcher. Setting it to null keeps a
		// second finish() call from stopping it again.
		if (this.homeKeyWatcher != null) {
			this.homeKeyWatcher.stop();
			this.homeKeyWatcher = null;
		}
		super.finish();
	}
	
	@Override
	public void onBackPressed() {
		// Under forced login, Back launches the home screen and leaves this activity in place
		// beneath it.
		if (forceLogin) {
			Intent i = new Intent(Intent.ACTION_MAIN);
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			i.addCategory(Intent.CATEGORY_HOME);
			startActivity(i);
			
			Map eventMap = new HashMap();
			eventMap.put("OpenIsForceLogin", "" + forceLogin);
			Analytics.reportEvent("100006", eventMap);
		} else {
			this.closeActivity();
			super.onBackPressed();
		}
	}
	
	@Override
	public void onClick(View v) {
		// Each view id is looked up by resource name through ResourceUtil and compared on every
		// click.
		if (v.getId() == ResourceUtil.getId(this, "register_btn")) {// register_btn
			Map eventMap = new HashMap();
			eventMap.put("OpenIsForceLogin", "" + forceLogin);
			Analytics.reportEvent("100008", eventMap);
			
			Intent intent = new Intent(this, RegisterActivity.class);
			intent.setClass(this, RegisterActivity.class);
			this.startActivity(intent);
			this.finish();
		} else if ( v.getId() == ResourceUtil.getId(this, "login_btn")) {// login_btn

			// Trims the typed password and strips all spaces. If a saved password is in use, that
			// stored value replaces the typed one entirely.
			password = passwordEdit.getText().toString().trim().replace(" ", "");
            if (usingSavedPassword) {
                password = currentAccount.getPassword();
            } else {
			    password = ChannelRequestManager.encrypt(password);
            }
			// The request carries the account field, not the current text of accountEdit.
			LoginRequest request = new LoginRequest(1,
					MainSdk.appId, account, password);
			ChannelRequestManager.getInstance().login(this, request, handler);

		} else if (v.getId() == ResourceUtil.getId(this, "register_oneclick")) {// register_oneclick
			Map eventMap = new HashMap();
			eventMap.put("OpenIsForceLogin", "" + forceLogin);
			Analytics.reportEvent("100009", eventMap);
			
			// Registers using only the app id and a terminal id. LoginHandler's arg1 38 and 39
			// branches record what follows.
			String terminalId = UniqueIdGenerator.getTerminalId();
			RegisterRequest request = new RegisterRequest(MainSdk.appId, terminalId);

			ChannelRequestManager.getInstance().register(this, request, handler);

		} else if (v.getId() == ResourceUtil.getId(this,"forget_password")) {
			Map eventMap = new HashMap();
			eventMap.put("OpenIsForceLogin", "" + forceLogin);
			Analytics.reportEvent("100010", eventMap);
				
			Intent intent = new Intent(this, FindPasswordActivity.class);
			// Passes the current account string to FindPasswordActivity under the "account" extra.
			intent.putExtra("account", account);
			this.startActivity(intent);
			this.finish();
				
		}
	}
    
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Closes the popup before the configuration change, because its width was taken from the
        // old layout.
        collapseAccountList();
        
        super.onConfigurationChanged(newConfig);
    }
}
