/*
 * Shows the current user's recharge history in a list. onCreate inflates the layout by name, makes
 * the back button finish, and asks YijiePayCenter for the records of UserInfo's user id. The
 * callback does one of three things: it shows the empty tip, it shows the returned text as a
 * toast, or it parses the text as one JSON record. In the last case it appends the record to the
 * list field and rebinds the ListView to a new SimpleAdapter over the whole list.
 */
package com.belsanex.ganga.usercenter.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.belsanex.ganga.base.YijiePayListener;
import com.belsanex.ganga.usercenter.info.UserInfo;
import com.belsanex.ganga.yijiepay.YijiePayCenter;
import com.belsanex.ganga.ui.usercenter.DebouncedClickListener;
import com.belsanex.ganga.ui.usercenter.UserCenterManager;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class RechargeRecordActivity extends Activity {
	ListView rechargeList;
	TextView emptyTip;
	// 支付方式名称，下标为 paytype - 1
	final String[] paytypeMap={"支付宝网页版","微信","易宝","支付宝钱宝","银联"};
	/**
	 * Raw list of HashMap rows that lives as long as the activity; each successful callback adds
	 * one row, and the adapter is rebuilt over every row collected so far.
	 */
	ArrayList list=new ArrayList();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view= View.inflate(this, UserCenterManager.getLayout(this, "belsanex_recharge_record"), null);
		setContentView(view);
		
		
		UserCenterManager.findView(this, view, "btn_back").setOnClickListener(new DebouncedClickListener() {
			@Override
			public void onNoDoubleClick(View v) {
				finish();
			}
		});
		rechargeList = (ListView) UserCenterManager.findView(this, view, "recharge_list");
		emptyTip=(TextView)UserCenterManager.findView(this, view, "empty_tip");
		getRechargeRecord();
	}
	private void getRechargeRecord() 
	{
		YijiePayCenter.getRechargeRecord(this,""+UserInfo.getUserId(),0,  new YijiePayListener()
		{
			@Override
			public void onCallBack(final int result, final String info) {
				// Only a non-null empty string shows the empty tip; a null info takes the list
				// branch and goes on to the result check below.
				if (info!=null &&info.isEmpty()) {
					emptyTip.setVisibility(View.VISIBLE);
					rechargeList.setVisibility(View.INVISIBLE);
				}else{
					emptyTip.setVisibility(View.INVISIBLE);
					rechargeList.setVisibility(View.VISIBLE);
					RechargeRecordActivity.this.runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							// Only result code 11 is treated as record data; any other code shows
							// info as a toast.
							if(result==11){
								try {
									JSONObject jsonItem = new JSONObject(info);
									
									HashMap map = new HashMap();
		
									if(jsonItem.has("createtime")){
										// createtime is read as a string of milliseconds since the
										// epoch and formatted in the device's default time zone.
										CharSequence date = DateFormat.format("yyyy-MM-dd HH:mm:ss", Long.parseLong(jsonItem.getString("createtime")));
										map.put("createtime", date);  
									}
									
									if(jsonItem.has("amount")){
										int amount = Integer.parseInt(jsonItem.getString("amount"));
										// amount is in hundredths and divided as a float, so
										// "1999" becomes 19.99元 and "100" becomes 1.0元, following
										// Float.toString.
										map.put("amount", amount / 100f+"元"); 
									}
									if(jsonItem.has("trade")){
										map.put("trade", jsonItem.getString("trade"));
									}
									if(jsonItem.has("paytype")){
										int paytype=jsonItem.getInt("paytype");
										map.put("paytype",paytypeMap[paytype-1]);
									}
									list.add(map);				
								} 
								catch (JSONException e) {
									e.printStackTrace();
								}
								
								// The key and view id arrays pair by position, so each map key
								// fills the view of the same name in the item layout; ids are
								// resolved by name through getResourceId.
								SimpleAdapter adapter = new SimpleAdapter(RechargeRecordActivity.this,list, 
										UserCenterManager.getLayout(RechargeRecordActivity.this, "belsanex_recharge_item"),
										new String[] { "createtime", "trade",
												 "amount","paytype" }, 
												 new int[] { getResourceId("createtime"),getResourceId("trade"),
												getResourceId("amount"), getResourceId("paytype")});  
								rechargeList.setAdapter(adapter);
							}else{
								Toast.makeText(getApplicationContext(), info, Toast.LENGTH_LONG).show();
							}
						}
					});
				}
			}
		});
	}
	protected int getResourceId(String name) {
		return UserCenterManager.getId(this, name);
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}
}
