/*
 * Settings screen for the signed-in user. onCreate reads the user from MainSdk once; with no user
 * or no username it shows only a login prompt, and otherwise it builds a menu whose rows depend on
 * the registration type. onItemClick maps list positions back to actions using the same
 * registration-type test, so the two menu layouts and the two switch blocks must be changed
 * together. Menu actions either open another screen and finish this one, show an unbind
 * confirmation, or log out.
 */
package com.fentenix.openid.channel.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.fentenix.openid.channel.MainSdk;
import com.fentenix.openid.channel.account.UserAccount;
import com.fentenix.openid.channel.util.Analytics;
import com.fentenix.openid.channel.util.ResourceUtil;
import com.fentenix.openid.channel.widget.MessageDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SettingCenterActivity extends OpenIdBaseActivity 
implements View.OnClickListener , AdapterView.OnItemClickListener{
	private static String TAG = SettingCenterActivity.class.getSimpleName();
	
	private String[] menuTitles;
	private String[] menuTags;
	private ListView menuList;
	private SimpleAdapter menuAdapter;
	
	private LinearLayout notLoginLayout;
	private LinearLayout settingContentLayout;
	private Button loginButton;
	/**
	 * Read once in onCreate and reused by onItemClick; it is not refreshed in onResume.
	 */
	private UserAccount currentUser;
	
	/**
	 * Each element is a map with "itemTitle" and "itemTag" keys, the form SimpleAdapter binds to
	 * each row's title and tag views.
	 */
	private List menuItems = new ArrayList();
	
	/**
	 * Called only from the branch where the user already has a mobile number; the dialog's
	 * callbacks go to a SettingUnbindListener bound to this activity.
	 */
	private void showUnbindConfirm(){
		SettingUnbindListener listener = new SettingUnbindListener(this);
		MessageDialog dialog = new MessageDialog(this, null,
				ResourceUtil.getString(this, "ipay_openid_unbind_notice"),
				ResourceUtil.getString(this, "ipay_openid_cancel"),
				ResourceUtil.getString(this, "ipay_openid_certain"),
				listener);
		dialog.show();
	}
	
	@Override
	public void onBackPressed() {
		// The default back handling runs first, and notifyLoginResult runs afterwards.
		super.onBackPressed();
		notifyLoginResult();
	}


	@Override
	public void onClick(View v) {
		// The back button and the login prompt button share this handler and are told apart by
		// identity; loginButton is assigned only when no user is signed in.
		if(v == getLeftButton()){
			//返回
			notifyLoginResult();
			finish();
		}else if(v == loginButton){
			Intent intent = new Intent(SettingCenterActivity.this, LoginActivity.class);
			startActivity(intent);
			finish();
		}
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRightButtonVisibility(View.GONE);
		setTitleText(ResourceUtil.getString(this, "ipay_openid_setting_center"));
		//设置左边的“后退”按钮
		getLeftButton().setVisibility(View.VISIBLE);
		getLeftButton().setOnClickListener(this);

		LayoutInflater inflater = LayoutInflater.from(this);
		LinearLayout settingLayout = (LinearLayout) inflater.inflate(
				ResourceUtil.getLayoutId(this, "ipay_openid_activity_layout_setting"), contentLayout);
		notLoginLayout = (LinearLayout)settingLayout.findViewById(
				ResourceUtil.getId(this, "not_login_notice_layout"));
		settingContentLayout = (LinearLayout)settingLayout.findViewById(
				ResourceUtil.getId(this, "setting_content_layout"));
		currentUser = MainSdk.getInstance().getUserInfo();
		// A user object without a username counts as not signed in, the same as no user at all.
		if(currentUser == null || currentUser.getUsername() == null){
			notLoginLayout.setVisibility(View.VISIBLE);
			settingContentLayout.setVisibility(View.GONE);
			
			loginButton = (Button)notLoginLayout.findViewById(ResourceUtil.getId(this, "login_btn"));
			loginButton.setOnClickListener(this);
		}else{
			notLoginLayout.setVisibility(View.GONE);
			settingContentLayout.setVisibility(View.VISIBLE);

			menuList = (ListView)settingLayout.findViewById(ResourceUtil.getId(this, "menus_list"));
            
            String phone = currentUser.getMobile();
            String formatPhone = null;
            if(phone == null) {
                formatPhone = "";
            } else {
                // Masks the fourth to seventh characters, so "12345678901" becomes "123****8901";
                // a value shorter than 7 characters does not match and stays unchanged.
                formatPhone = phone.replaceFirst("^(.{3}).{4}", "$1****");
            }

			// Registration type 2 adds a leading "modify username" row, giving four rows instead
			// of three. The phone row's title switches between bind and unbind depending on
			// whether a mobile number is set.
			if(2 == currentUser.getRegType()) {
				menuTitles = new String[]{
						ResourceUtil.getString(this, "ipay_openid_modify_username"),
						ResourceUtil.getString(this, "ipay_openid_modify_password"),
						currentUser.getMobile() == null ? ResourceUtil.getString(this, "ipay_openid_bind_phone") : 
							ResourceUtil.getString(this, "ipay_openid_unbind_phone"),
						ResourceUtil.getString(this, "ipay_openid_exit")};
				// Tags line up with titles by index; the loop below runs over menuTitles.length,
				// so a shorter menuTags array would throw.
				menuTags = new String[]{
						currentUser.getUsername(), null, formatPhone, null
				};
			}
			else {
				menuTitles = new String[]{
						ResourceUtil.getString(this, "ipay_openid_modify_password"),
						currentUser.getMobile() == null ? ResourceUtil.getString(this, "ipay_openid_bind_phone") :
							ResourceUtil.getString(this, "ipay_openid_unbind_phone"),
						ResourceUtil.getString(this, "ipay_openid_exit")};
				menuTags = new String[]{
						null, formatPhone, null
				};
			}

			Map<String, Object> item;
			for (int i = 0, j = menuTitles.length; i < j; i++) {
				item = new HashMap<String, Object>();
				item.put("itemTitle", menuTitles[i]);
				item.put("itemTag", menuTags[i]);

				menuItems.add(item);
			}
			menuAdapter = new SimpleAdapter(this, menuItems,
					ResourceUtil.getLayoutId(this, "ipay_openid_activity_layout_setting_item"),
					new String[]{ "itemTitle", "itemTag"},
					new int[]{
							ResourceUtil.getId(this, "setting_menu_title"),
							ResourceUtil.getId(this, "setting_menu_tag")
			});
			
			menuList.setAdapter(menuAdapter);
			menuList.setOnItemClickListener(this);

			TextView customerServiceTextView = (TextView)settingLayout.findViewById(
					ResourceUtil.getId(this, "phoneNumber_tv"));

			String text = ResourceUtil.getString(this, "ipay_openid_server_phone_number");
			SpannableString styledText = new SpannableString(text);
			// The span receives the displayed text itself and covers all of it; the transparent
			// highlight color stops the TextView from tinting the link while it is pressed.
			styledText.setSpan(new SettingPhoneSpan(this, text), 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			customerServiceTextView.setHighlightColor(Color.TRANSPARENT);
			customerServiceTextView.append(styledText);
			customerServiceTextView.setMovementMethod(LinkMovementMethod.getInstance());
		}

	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		Intent intent = new Intent();
		Class targetActivity = null;
		// Positions are read per registration type, mirroring the arrays built in onCreate. For
		// type 2, position 0 is username, 1 password, 2 phone and 3 exit; otherwise each action
		// sits one position lower.
		if (2 == currentUser.getRegType()) {
			switch (position) {
				case 0:
					Analytics.reportEvent("100022",null);
					targetActivity = ModifyUserNameActivity.class;
					break;
	
				case 1:
					Analytics.reportEvent("100027",null);
					intent.putExtra("isSettingEnter", true);
					targetActivity = ModifyPasswordActivity.class;
					break;
	
				case 2:
					//判断用户是否已经绑定手机
					if(currentUser.getMobile() == null){
						Analytics.reportEvent("100032",null);
						intent.putExtra("isSettingEnter", true);
						targetActivity = BindPhoneActivity.class;
					}else{
						//提示解绑
						showUnbindConfirm();
					}
					break;
				case 3:
					// Logout is called without leaving this screen, since targetActivity stays
					// null.
					Analytics.reportEvent("100041",null);
					MainSdk.getInstance().logout();
					break;
			}
		}
		else {
			switch (position) {
	
				case 0:
					Analytics.reportEvent("100027",null);
					intent.putExtra("isSettingEnter", true);
					targetActivity = ModifyPasswordActivity.class;
					break;
	
				case 1:
					//判断用户是否已经绑定手机
					if(currentUser.getMobile() == null){
						Analytics.reportEvent("100032",null);
						intent.putExtra("isSettingEnter", true);
						targetActivity = BindPhoneActivity.class;
					}else{
						//提示解绑
						showUnbindConfirm();
					}
					break;
				case 2:
					Analytics.reportEvent("100041",null);
					MainSdk.getInstance().logout();
					break;
			}
		}
		
		// Only branches that set targetActivity navigate; the unbind prompt and logout leave this
		// screen open.
		if(targetActivity != null){
			intent.setClass(SettingCenterActivity.this, targetActivity);
			startActivity(intent);
			finish();
		}
		
		
	}


	@Override
	protected void onResume() {
		super.onResume();
		
	}
}
