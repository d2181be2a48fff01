/*
 * Lets the user edit their nickname, gender and age and save them. Each edit goes straight into
 * UserCenterManager's shared pendingInfo: the nickname on every text change, the sex as the gender
 * spinner position, and the age parsed from the chosen age label. The fields start from UserInfo's
 * stored values. Save calls updateUserInfo with only a callback, so the edits are held solely in
 * pendingInfo. The callback closes the screen on success, or shows a toast for a network error, a
 * rejected nickname or any other failure.
 */
package com.belsanex.ganga.usercenter.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Toast;

import com.belsanex.ganga.usercenter.info.UserInfo;
import com.belsanex.ganga.ui.usercenter.DebouncedClickListener;
import com.belsanex.ganga.ui.usercenter.PluginLog;
import com.belsanex.ganga.ui.usercenter.RequestCallback;
import com.belsanex.ganga.ui.usercenter.UserCenterManager;
import com.belsanex.ganga.ui.usercenter.UserLog;

import java.util.Arrays;

public class UserDetailsActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view= View.inflate(this, UserCenterManager.getLayout(this, "belsanex_userdetails"), null);
		setContentView(view);
		
		
		UserCenterManager.findView(this, view, "btn_back").setOnClickListener(new DebouncedClickListener() {
			@Override
			public void onNoDoubleClick(View v) {
				UserDetailsActivity.this.finish();
			}
		});
		
		
		// Clicking the clear icon sets empty text, which passes through the watcher below: the
		// icon hides and pendingInfo.nickName becomes an empty string.
		mClearNickname = (ImageView) UserCenterManager.findView(this, view, "clear_nickname");
		mClearNickname.setOnClickListener(new DebouncedClickListener() {
			@Override
			public void onNoDoubleClick(View v) {
				mNickname.setText("");
			}
		});
		mNickname = (EditText) UserCenterManager.findView(this, view, "nickname_input");
		// The stored nickname is set before the watcher is added, so loading it neither writes
		// pendingInfo nor changes the clear icon's visibility.
		mNickname.setText(UserInfo.getNickName());
		mNickname.addTextChangedListener(new TextWatcher(){
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
					
				if(s.length()>0){
					mClearNickname.setVisibility(View.VISIBLE);
				}else{
					mClearNickname.setVisibility(View.INVISIBLE);
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Copies the whole text after each edit, so pendingInfo holds the latest typed
				// nickname, including an empty one.
				UserCenterManager.getInstance().pendingInfo.nickName = s.toString();
			}
		});
		
		mGenderValue = (Spinner) UserCenterManager.findView(this, view, "gender_selector");
		final String[] genderList = getResources().getStringArray(UserCenterManager.getArray(this, "sf_gender_list"));
		ArrayAdapter<String> mGenderAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, genderList);
		mGenderAdapter
		        .setDropDownViewResource(android.R.layout.select_dialog_item);
		mGenderValue.setAdapter(mGenderAdapter);
		// The stored gender value is used directly as a position in sf_gender_list, and the chosen
		// position is written back as sex, so the list order must match the gender codes.
		mGenderValue.setSelection(UserInfo.getUserGender());
		mGenderValue.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
		    @Override
		    public void onItemSelected(AdapterView<?> parent, View view,
		            int position, long id) {
		    	try {
		    		UserCenterManager.getInstance().pendingInfo.sex = position;
				} catch (Throwable e) {
					e.printStackTrace();
				}
		    }
		    
		    @Override
		    public void onNothingSelected(AdapterView<?> parent) {
		    	// 未选择
		    }
		});
		
		mAgeValue = (Spinner) UserCenterManager.findView(this, view, "age_selector");
		final String[] ageList = getResources().getStringArray(UserCenterManager.getArray(this, "sf_age_list"));
		ArrayAdapter<String> mAgeAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, ageList);
		mAgeAdapter.setDropDownViewResource(android.R.layout.select_dialog_item);
		mAgeValue.setAdapter(mAgeAdapter);
		// Finds the entry whose label equals the stored age as text, e.g. age 25 selects "25"; if
		// no label matches, indexOf gives -1 and setSelection receives that.
		mAgeValue.setSelection(Arrays.asList(ageList).indexOf(String.valueOf(UserInfo.getUserAge())));
		mAgeValue.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
		    @Override
		    public void onItemSelected(AdapterView<?> parent, View view,
		            int position, long id) {
		    	try {
		    		// The label is parsed back to a number; a non-numeric label throws, the catch
		    		// prints it, and pendingInfo.age keeps its previous value.
		    		int age = Integer.valueOf(ageList[position]);
		    		UserCenterManager.getInstance().pendingInfo.age = age;
				} catch (Throwable e) {
					e.printStackTrace();
				}
		    }
		    
		    @Override
		    public void onNothingSelected(AdapterView<?> parent) {
		    	// 未选择
		    }
		});
		
		
		mSaveButton = (Button) UserCenterManager.findView(this, view, "btn_save");
		mSaveButton.setOnClickListener(new DebouncedClickListener() {
			@Override
			public void onNoDoubleClick(View v) {
				PluginLog.logMessage("UserDetailsActivity onNoDoubleClick: btn_save");
				uploadDate();
			}
		});
	}
	
	
	protected int getResourceId(String name) {
		return UserCenterManager.getId(this, name);
	}
	

	
	
	private Button mSaveButton;
	private Spinner mGenderValue;
	private Spinner mAgeValue;
	
	ImageView mClearNickname;
	EditText mNickname;
	
	
	final void uploadDate() {
        UserCenterManager.getInstance().updateUserInfo(this, new RequestCallback(){
			@Override
			public void RequestResult(boolean success, Object param) {
				UserLog.log("uploadDate #result=" + success + " #param=" + param);
				if (success) {
					Toast.makeText(UserDetailsActivity.this, "保存成功", Toast.LENGTH_LONG).show();
					UserDetailsActivity.this.finish();
				} else if(param.equals("networkerror")){
					Toast.makeText(UserDetailsActivity.this, UserCenterManager.getString(UserDetailsActivity.this, "sf_network_error"), Toast.LENGTH_LONG).show();
				} else if(param.equals("2")){
					// Clearing the field also clears pendingInfo.nickName through the text
					// watcher, so the rejected name is no longer held there.
					mNickname.setText("");
					Toast.makeText(UserDetailsActivity.this, "昵称中包含敏感词汇，请重新填写", Toast.LENGTH_LONG).show();
				} else {
					Toast.makeText(UserDetailsActivity.this, "保存失败", Toast.LENGTH_LONG).show();
				}
			}
		});
	}
	
}
