/*
 * Shows the game's customer-service contacts. onCreate sets the layout and sends a request whose
 * response goes to ServiceInfoCallback. On success, that callback stores phone, email and qq in
 * the static fields and calls initLayout, which adds one text row per non-empty contact. On
 * failure, it posts an error code to mHandler, which shows a toast. Because the contacts are
 * static, every instance shares them, and they keep their last values while the process lives.
 */
package com.belsanex.ganga.usercenter.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belsanex.ganga.ui.usercenter.ApiConfig;
import com.belsanex.ganga.ui.usercenter.UserCenterManager;
import com.belsanex.ganga.ui.usercenter.RequestManager;
import com.belsanex.ganga.ui.usercenter.RequestWriter;

/**
 * 游戏客服中心 活动类
 */

public class CustomerServiceActivity extends Activity {

	/**
	 * These are Message what values, posted by ServiceInfoCallback and matched by
	 * CustomerServiceHandler.
	 */
	final static int GET_GAME_INFO_ERROR = 1;

	final static int NETWORK_ERROR = 2;

	/**
	 * The contact fields start as empty strings rather than null, which initLayout's isEmpty
	 * checks need. ServiceInfoCallback overwrites all three together.
	 */
	static String phone = "";

	static String qq = "";

	static String email = "";

	/**
	 * ServiceInfoCallback posts its error codes here, and the handler shows them as toasts.
	 */
	public Handler mHandler = new CustomerServiceHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(UserCenterManager.getLayout(this, "belsanex_customer_service"));
		// The request is sent before the back button is wired. Its response arrives later through
		// ServiceInfoCallback, which fills in the layout.
		getGameServiceInfo();

		findViewById(getResourceId("btn_back"))
				.setOnClickListener(new CustomerServiceBackListener(this));
	}

	protected int getResourceId(String name) {
		return UserCenterManager.getId(this, name);
	}

	// 请求游戏客服渠道信息
	private void getGameServiceInfo() {
		RequestWriter gameRequestWriter = new RequestWriter();
		gameRequestWriter.writeString("", 2);
		// The response is routed to ServiceInfoCallback, and the command and response ids come
		// from ApiConfig.
		new RequestManager().send(this, 1,
				gameRequestWriter, ApiConfig.CUSTOMER_SERVICE_CMD, ApiConfig.CUSTOMER_SERVICE_RESP, new ServiceInfoCallback(this));
	}

	/**
	 * Appends rows to game_service_bar and never clears earlier ones. For example, a non-empty
	 * phone with empty qq and email adds one phone row. With all three empty, two default rows are
	 * added instead, one for the service phone and one for the hours.
	 */
	final void initLayout() {
		LinearLayout service_bar = (LinearLayout) findViewById(getResourceId("game_service_bar"));

		if (!phone.isEmpty()) {
			TextView gameservice_phone = new TextView(this);
			gameservice_phone.setText(UserCenterManager.getString(this, "sf_game_phone") + phone);
			gameservice_phone.setTextColor(Color.BLACK);
			gameservice_phone.setTextSize(16);
			gameservice_phone.setPadding(10, 10, 10, 10);
			service_bar.addView(gameservice_phone);
		}

		if (!qq.isEmpty()) {
			TextView gameservice_qq = new TextView(this);
			gameservice_qq.setText(UserCenterManager.getString(this, "sf_game_qq") + qq);
			gameservice_qq.setTextColor(Color.BLACK);
			gameservice_qq.setTextSize(16);
			// Only the phone row has top padding; the qq and email rows use 0 on top.
			gameservice_qq.setPadding(10, 0, 10, 10);
			service_bar.addView(gameservice_qq);
		}

		if (!email.isEmpty()) {
			TextView gameservice_email = new TextView(this);
			gameservice_email.setText(UserCenterManager.getString(this, "sf_email")
					+ email);
			gameservice_email.setTextColor(Color.BLACK);
			gameservice_email.setTextSize(16);
			gameservice_email.setPadding(10, 0, 10, 10);
			service_bar.addView(gameservice_email);
		}

		// This is the fallback when the response carried no contact at all. Two rows from string
		// resources stand in for the game's own contacts.
		if (phone.isEmpty() && qq.isEmpty() && email.isEmpty()) {
			TextView defaultservice_phone = new TextView(this);
			defaultservice_phone.setText(UserCenterManager.getString(this,
					"sf_customer_service_phone"));
			defaultservice_phone.setTextColor(Color.BLACK);
			defaultservice_phone.setTextSize(16);
			defaultservice_phone.setPadding(10, 10, 10, 10);
			service_bar.addView(defaultservice_phone);

			TextView defaultservice_Hours = new TextView(this);
			defaultservice_Hours.setText(UserCenterManager.getString(this,
					"sf_customer_service_time"));
			defaultservice_Hours.setTextColor(Color.BLACK);
			defaultservice_Hours.setTextSize(16);
			defaultservice_Hours.setPadding(10, 10, 10, 10);
			service_bar.addView(defaultservice_Hours);
		}
	}
}
