package com.fentenix.openid.statistics;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Environment;
import android.os.Looper;

import com.fentenix.openid.channel.IpayOpenidApi;
import com.fentenix.openid.core.AppConfig;
import com.fentenix.openid.info.AppInfo;
import com.fentenix.openid.info.AppListCache;
import com.fentenix.openid.net.HttpClient;
import com.fentenix.openid.info.DeviceInfo;
import com.fentenix.openid.info.UserInfo;
import com.fentenix.openid.info.Header;
import com.fentenix.openid.server.StatisticsServer;
import com.fentenix.openid.service.logs.FileTracer;
import com.fentenix.openid.service.logs.PayLog;
import com.fentenix.openid.service.logs.UncaughtExceptionManager;
import com.fentenix.openid.service.network.Http;
import com.fentenix.openid.statistics.tracer.StatisticsManager;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowStatFs;

@RunWith(RobolectricTestRunner.class)
public class StatisticsJobsTest {
	private final StatisticsServer server = new StatisticsServer();
	private boolean serverUp;
	private Activity activity;

	@Before
	public void freshDevice() throws Exception {
		// The SDK keeps its state in singletons; each test starts it as a new process would.
		reset(AppConfig.class, "instance", null);
		reset(UncaughtExceptionManager.class, "instance", new UncaughtExceptionManager());
		// The installed-app list went out moments ago, so this session sends none: the upload after a
		// soft-list upload can find the header file while it is being rewritten, and then sends nothing.
		reset(AppListCache.class, "instance", null);
		ShadowStatFs.registerStats("/", 100000, 100000, 100000);
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		activity.getSharedPreferences("statistics_soft_list_time", 4).edit()
				.putLong("statistics_soft_list_time", System.currentTimeMillis()).commit();
	}

	@After
	public void stopServer() {
		if (serverUp)
			server.stop();
		Thread.setDefaultUncaughtExceptionHandler(null);
	}

	private static void reset(Class<?> cls, String name, Object value) throws Exception {
		Field field = cls.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, value);
	}

	private void startServer() throws Exception {
		server.start();
		serverUp = true;
	}

	// Lets the device clock run: the tracers' delayed messages wait on it.
	private static void await(String what, BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Thread.sleep(50);
		}
		assertTrue(what, condition.getAsBoolean());
	}

	private static String read(File file) {
		try {
			return file.exists() ? new String(Files.readAllBytes(file.toPath()), "UTF-8") : "";
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	private static File logFile(File dir) {
		return new File(dir, StatisticsManager.fileTag + ".log");
	}

	private JSONObject awaitUpload(String key) throws InterruptedException {
		List<JSONObject> found = new ArrayList<>();
		await("an upload with " + key, () -> {
			for (JSONObject body : server.received())
				if (body.has(key))
					found.add(body);
			return !found.isEmpty();
		});
		return found.get(0);
	}

	@Test
	public void initWritesTheHeaderLog() throws Exception {
		IpayOpenidApi.getInstance().initOpenId(activity, 1, "app-7");

		File header = logFile(StatisticsManager.getHeaderDirectory());
		await("header log written", () -> read(header).length() > 0);
		JSONObject json = new JSONObject(read(header));
		assertEquals("app-7", json.getJSONObject("header").getString("appId"));
		assertEquals("openid_cashier", json.getJSONObject("header").getString("statistic_version"));
		assertEquals(activity.getPackageName(), json.getJSONObject("AppInfo").getString("pkgName"));
		assertTrue(json.getJSONObject("DeviceInfo").has("osVersion"));
		assertTrue(json.has("UserInfo"));
	}

	@Test
	public void initEventIsLoggedAsALine() throws Exception {
		IpayOpenidApi.getInstance().initOpenId(activity, 1, "app-7");

		File events = StatisticsManager.getEventFile();
		await("event logged", () -> read(events).contains("\"eventId\":\"100001\""));
		JSONObject line = new JSONObject(read(events).split("\n")[0]);
		assertEquals(AppConfig.getInstance().getSessionId(), line.getString("sessionId"));
	}

	@Test
	public void uploadSendsHeaderAndEventsThenDeletesTheEventFile() throws Exception {
		startServer();
		IpayOpenidApi.getInstance().initOpenId(activity, 1, "app-7");
		File events = StatisticsManager.getEventFile();

		JSONObject upload = awaitUpload("EventArray");
		assertEquals("app-7", upload.getJSONObject("header").getString("appId"));
		assertTrue(upload.has("DeviceInfo"));
		assertEquals("100001", upload.getJSONArray("EventArray").getJSONObject(0).getString("eventId"));
		await("sent event file deleted", () -> !events.exists());
	}

	@Test
	public void failedUploadKeepsTheEventFile() throws Exception {
		IpayOpenidApi.getInstance().initOpenId(activity, 1, "app-7");
		File events = StatisticsManager.getEventFile();

		await("upload failed", () -> ShadowLog.getLogsForTag("TraceSender").stream()
				.anyMatch(log -> log.msg.contains("Upload FAILED")));
		assertTrue(read(events).contains("\"eventId\":\"100001\""));
	}

	@Test
	public void crashIsWrittenAndGoesOutWithTheNextUpload() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		List<Throwable> passedOn = new ArrayList<>();
		Thread.setDefaultUncaughtExceptionHandler((thread, e) -> passedOn.add(e));
		startServer();
		IpayOpenidApi.getInstance().initOpenId(activity, 1, "app-7");
		File events = StatisticsManager.getEventFile();
		awaitUpload("EventArray");
		await("first upload done", () -> !events.exists());

		Thread crashing = new Thread(() -> {
			throw new IllegalStateException("boom");
		});
		crashing.start();
		crashing.join();
		File crashFile = UncaughtExceptionManager.getInstance().getCrashFile();
		assertTrue(read(crashFile).contains("boom"));
		assertEquals(1, passedOn.size());

		StatisticsManager.flushEvents();
		JSONArray crashes = awaitUpload("ExCeptionArray").getJSONArray("ExCeptionArray");
		assertTrue(crashes.getJSONObject(0).getString("summary").contains("boom"));
		await("sent crash file deleted", () -> !crashFile.exists());
		assertFalse(read(crashFile).contains("boom"));
	}

	private static final String UPLOAD = "https://data.openid.example/useractive";

	private static int post(String url) {
		return Http.getInstance().getResponseCode(url, "POST", "{}".getBytes(), true, null, 5000, 5000, null);
	}

	@Test
	public void uploadChecksTheCertificateAndHostName() throws Exception {
		startServer();
		assertEquals(200, post(UPLOAD));
		assertEquals(Http.HTTP_CONNECT_ERROR, post("https://127.0.0.1/useractive"));
		String trusted = System.clearProperty("javax.net.ssl.trustStore");
		try {
			assertEquals(Http.HTTP_CONNECT_ERROR, post(UPLOAD));
		} finally {
			System.setProperty("javax.net.ssl.trustStore", trusted);
		}
	}

	@Test
	public void failedRequestGetsNoConnectionOfAnother() throws Exception {
		reset(Http.class, "instance", null);
		reset(HttpClient.class, "instance", null);
		HttpClient client = HttpClient.getInstance();
		assertEquals(Http.HTTP_CONNECT_ERROR, post("no url"));
		assertEquals("", Http.getInstance().getResponseBody("no url", "GET", null, false, null, 5000, 5000, null));
		assertEquals(1024, client.sendRequest("no url", "POST", "{}".getBytes(), null, null));
		assertEquals("", client.fetchText("no url", "GET", null));
		startServer();
		assertEquals(200, post(UPLOAD));
		assertEquals(Http.HTTP_CONNECT_ERROR, post("no url"));
		assertEquals(200, client.sendRequest(UPLOAD, "POST", "{}".getBytes(), null, null));
		assertEquals(1024, client.sendRequest("no url", "POST", "{}".getBytes(), null, null));
	}

	@Test
	public void proxiedHttpsAddressKeepsItsHostAndPath() {
		assertArrayEquals(new String[] { "data.openid.example", "/useractive" }, Http.getInstance().splitUrl(UPLOAD));
	}

	// One line past the 4 KB write buffer, then one more: that one must reach the file too.
	private static void logPastBufferSize(BiConsumer<String, Map<String, String>> log, File file) throws Exception {
		Map<String, String> pad = Collections.singletonMap("pad", new String(new char[5000]).replace('\0', 'x'));
		log.accept("first", pad);
		await("first line written", () -> read(file).contains("first"));
		log.accept("second", pad);
		await("line after 4 KB written", () -> read(file).contains("second"));
	}

	@Test
	public void eventLogGrowsPastTheBufferSizeAndKeepsTheLocationOptOut() throws Exception {
		IpayOpenidApi.getInstance().initOpenId(activity, 1, "app-7");
		assertFalse(DeviceInfo.locationEnabled);
		logPastBufferSize((id, pad) -> StatisticsManager.logEvent(id, id, pad), StatisticsManager.getEventFile());
	}

	@Test
	public void payLogGrowsPastTheBufferSizeAndKeepsTheCallersPositionFlag() throws Exception {
		// an earlier test's tracer would otherwise send and delete from the same folders
		reset(StatisticsManager.class, "eventTracer", null);
		DeviceInfo.setLocationEnabled(true);
		String url = "https://data.openid.example/useractive";
		PayLog.init(activity, null, new Header("1", "1", "999", "app-7", "phone", 1),
				new AppInfo("app", activity.getPackageName(), "1", "", ""), new UserInfo(), url, url, false);
		assertFalse(DeviceInfo.locationEnabled);
		logPastBufferSize((id, pad) -> PayLog.collect(id, id, pad), PayLog.getCurrentFile());
	}

	@Test
	public void successWithoutDataDeletesTheSentLog() throws Exception {
		AppConfig.getInstance().init(activity);
		FileTracer tracer = new FileTracer(4096, "tracer", false, "event", "sent");
		File log = tracer.getCurrFile();
		assertTrue(log.exists());
		tracer.sendStatisticsSuccess();
		await("sent log deleted", () -> !log.exists());
	}

	@Test
	public void crashWithFiveCausesKeepsItsTrace() throws Exception {
		AppConfig.getInstance().init(activity);
		Thread.setDefaultUncaughtExceptionHandler((thread, e) -> { });
		UncaughtExceptionManager.getInstance().install();
		Throwable crash = new IllegalStateException("root");
		for (int i = 0; i < 5; i++)
			crash = new RuntimeException(crash);
		UncaughtExceptionManager.getInstance().uncaughtException(Thread.currentThread(), crash);
		assertTrue(read(UncaughtExceptionManager.getInstance().getCrashFile()).contains("cause by:"));
	}

	@Test
	public void uploadWithTheHeaderBeingRewrittenFailsInsteadOfHanging() throws Exception {
		IpayOpenidApi.getInstance().initOpenId(activity, 1, "app-7");
		File header = logFile(StatisticsManager.getHeaderDirectory());
		await("header log written", () -> read(header).length() > 0);
		StatisticsManager.clearHeaderFiles(StatisticsManager.fileTag);
		await("upload failed", () -> ShadowLog.getLogsForTag("FileTracer").stream()
				.anyMatch(log -> log.msg.contains("statistics fail")));
	}
}
