package com.belsanex.cn.ganga.example;

import android.app.Activity;
import android.os.Bundle;

import com.belsanex.cn.ganga.base.IAdapterFactory;
import com.belsanex.cn.ganga.base.IPayExtend;
import com.belsanex.cn.ganga.helper.SFOnlineLoginListener;
import com.belsanex.cn.ganga.helper.SFOnlineUser;

/** The host's part: a game Activity that loads the plug-in, forwards its lifecycle and logs in. */
public class GameActivity extends Activity {
	IAdapterFactory factory;
	IPayExtend payExtend;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			factory = (IAdapterFactory) Class.forName("com.belsanex.cn.ganga.fentenix.stub.AdapterFactory").newInstance();
			payExtend = (IPayExtend) Class.forName("com.belsanex.cn.ganga.fentenix.stub.PayExtendFactory").newInstance();
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
		factory.activityStub().onCreate(this);
		factory.userManager().setUserListener(this, new SFOnlineLoginListener() {
			public void onLoginSuccess(SFOnlineUser user, Object params) {
				System.out.println("onLoginSuccess " + user);
			}

			public void onLoginFailed(String error, Object params) {
				System.out.println("onLoginFailed " + error);
			}

			public void onLogout(Object params) {
				System.out.println("onLogout");
			}
		});
		factory.userManager().login(this, null);
	}

	@Override
	protected void onResume() {
		super.onResume();
		factory.activityStub().onResume(this);
	}

	@Override
	protected void onPause() {
		factory.activityStub().onPause(this);
		super.onPause();
	}

	@Override
	protected void onStop() {
		factory.activityStub().onStop(this);
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		factory.activityStub().onDestroy(this);
		super.onDestroy();
	}
}
