package com.belsanex.cn.ganga.example;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.belsanex.cn.ganga.server.OrderServer;
import com.belsanex.ganga.server.SFUserCenterServer;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start: runs GameActivity under Robolectric with the stand-in servers and prints what the login listener
 * receives and which screen opened. Run by the README's command; the config's login mode picks the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {
	@Test
	public void start() throws Exception {
		OrderServer orderServer = new OrderServer().start();
		SFUserCenterServer sfServer = new SFUserCenterServer("20001", "sf-app-secret-7f3a");
		sfServer.start();
		try {
			Application application = RuntimeEnvironment.getApplication();
			shadowOf(application).grantPermissions(Manifest.permission.READ_PHONE_STATE);
			ActivityController<GameActivity> game = Robolectric.buildActivity(GameActivity.class).setup();
			for (int i = 0; i < 20; i++) {
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
				Thread.sleep(50);
			}
			Dialog dialog = ShadowDialog.getLatestDialog();
			Intent started = shadowOf(game.get()).getNextStartedActivity();
			System.out.println("screen: " + (dialog != null && dialog.isShowing() ? dialog.getClass().getName()
					: started != null ? started.getComponent().getClassName() : "none"));
			game.pause().stop().destroy();
		} finally {
			orderServer.stop();
			sfServer.stop();
		}
	}
}
