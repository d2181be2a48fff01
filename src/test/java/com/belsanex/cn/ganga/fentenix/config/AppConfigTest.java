package com.belsanex.cn.ganga.fentenix.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppConfigTest {

	@Before
	@After
	public void forgetConfig() throws Exception {
		Field instance = AppConfig.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		AppConfig.getPayPoints().clear();
		System.clearProperty("ganga.resource.base");
	}

	@Test
	public void readsTheShippedConfig() {
		AppConfig config = AppConfig.getInstance();
		assertEquals("3002261155", config.getChannelName());
		assertEquals(0, config.getEnvMode());
		assertTrue(config.isSandbox());
		assertFalse(config.isUserCenterOn());
		assertTrue(config.isBuoyOn());
		assertEquals("sf-server-key-0001", config.getServerKey());
		assertEquals("acid-01", config.acid);
		assertTrue(config.getPublicKey().startsWith("MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCB"));
		assertEquals("sf-app-secret-7f3a", config.userCenterSecret);
		assertEquals("20001", config.userCenterAppId);
		assertEquals(0, config.buoyHidden);
		assertEquals(0, config.skinIndex);
		assertEquals(0, config.switchAccountFlag);

		assertEquals(2, AppConfig.getPayPoints().size());
		PayPoint first = (PayPoint) AppConfig.getPayPoints().get(0);
		assertEquals("60钻石", first.itemName);
		assertEquals(1, first.quantity);
		assertEquals(1, first.pointType);
		assertEquals(600, first.price);
		PayPoint second = (PayPoint) AppConfig.getPayPoints().get(1);
		assertEquals("月卡", second.itemName);
		assertEquals(2, second.pointType);
		assertEquals(3000, second.price);
	}

	@Test
	public void wrongMagicNumberLeavesTheDefaults() {
		System.setProperty("ganga.resource.base", "/badmagic/");
		AppConfig config = AppConfig.getInstance();
		assertNull(config.getChannelName());
		assertTrue(config.isUserCenterOn());
		assertTrue(AppConfig.getPayPoints().isEmpty());
	}
}
