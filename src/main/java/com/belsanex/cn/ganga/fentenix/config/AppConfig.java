/*
 * Loads the channel's settings once from a bundled resource and exposes them to the stub classes.
 * getInstance builds the single instance on first use: readConfigFile copies the resource into an
 * IPW buffer, the bytes pass through IBH.decodeXorVB1 with 7, and an IPR reader pulls the fields
 * in a fixed order after checking a leading 32-bit marker. The pay points go into a static list
 * shared by every caller, which ChargerImpl reads through getPayPoints. If reading or parsing
 * throws, the error is printed and the partly filled instance is still kept and returned, so later
 * calls do not read the file again.
 */
package com.belsanex.cn.ganga.fentenix.config;

import android.util.Log;

import com.belsanex.cn.ganga.base.IBH;
import com.belsanex.cn.ganga.base.IPR;
import com.belsanex.cn.ganga.base.IPW;
import com.belsanex.cn.ganga.base.IR;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 应用配置信息
 */
public class AppConfig {
	/**
	 * Assigned before parsing starts, so it is non-null after the first getInstance call even when
	 * parsing fails.
	 */
	private static AppConfig instance;
	/** 购买点列表 */
	private static List payPoints = new ArrayList();
	/** 玩家中心应用私钥 */
	public String userCenterSecret;
	/** 玩家中心应用编号 */
	public String userCenterAppId;
	/** 渠道号 */
	private String channelName;
	/** 应用IAppPay公钥 */
	private String publicKey = "";
	/** 环境模式 */
	private int envMode;
	/** 应用服务器密钥 */
	private String serverKey = "";
	/** 玩家中心开关 */
	private int userCenterOff;
	/** 浮标开关 */
	private int buoyOff;
	/** 是否隐藏浮标(0 显示； 1 隐藏) */
	public int buoyHidden = 0;
	/** 是否允许登入新账号 */
	public int switchAccountFlag = 0;
	/** 皮肤资源 */
	public int skinIndex = 0;
	/** 渠道改造 */
	public String acid;

	/**
	 * The body is empty, so the role passed in by ExtendImpl is not stored anywhere.
	 */
	public static void setRoleInfo(RoleInfo roleInfo){
	}

	/**
	 * An envMode of 0 means sandbox; ActivityStubImpl turns true into 0 and false into 1 for
	 * FenteNix.init.
	 */
	public final boolean isSandbox() {
		return this.envMode == 0;
	}

	public final String getPublicKey() {
		return this.publicKey;
	}

	/**
	 * Both switches read 0 as on, so a field that parsing never reached leaves the feature on.
	 */
	public final boolean isUserCenterOn() {
		return this.userCenterOff == 0;
	}

	public final boolean isBuoyOn() {
		return this.buoyOff == 0;
	}

	public static AppConfig getInstance() {
		if (instance == null) {
			try {
				instance = new AppConfig();

				byte[] data = IBH.decodeXorVB1(readConfigFile().toByteArray(),
						7);
				IPR ipr = new IPR(data);
				// A wrong marker jumps to the catch, leaving publicKey and serverKey as "" and the
				// switches at 0.
				if (ipr.readI32() != -1995896575)
					throw new Exception();
				instance.channelName = ipr.readUTF8AsStringWithLength(2);
				// A string is read and dropped so that the reader stays at the right position for
				// publicKey.
				ipr.readUTF8AsStringWithLength(2);
				instance.publicKey = ipr.readUTF8AsStringWithLength(2);
				instance.envMode = ipr.readI32();
				instance.userCenterOff = ipr.readI32();
				instance.serverKey = ipr.readUTF8AsStringWithLength(2);
				instance.acid = ipr.readUTF8AsStringWithLength(2);

				Log.e("aibei", "acid = "+ instance.acid);
				// A count of zero or less skips the loop and leaves the list unchanged.
				int payPointCount = ipr.readI32();
				for (int i = 0; i < payPointCount; ++i) {
					PayPoint p = new PayPoint();
					p.quantity = ipr.readU16();
					// This 16-bit value is read only to move past it.
					ipr.readU16();
					p.pointType = ipr.readU16();
					p.price = ipr.readI32();
					p.itemName = ipr.readUTF8AsStringWithLength(2);
					ipr.readUTF8AsStringWithLength(2);
					payPoints.add(p);
				}
				// The fields after the pay point list must be read in exactly the order they are
				// stored in the file.
				instance.userCenterSecret = ipr.readUTF8AsStringWithLength(2);
				instance.buoyOff = ipr.readI8();
				instance.userCenterAppId = ipr.readUTF8AsStringWithLength(2);
				instance.buoyHidden = ipr.readI8();
				instance.skinIndex = ipr.readI8();
				instance.switchAccountFlag = ipr.readI8();
				// A trailing byte is read and dropped.
				ipr.readI8();

			} catch (Throwable e) {
				// The exception is only printed and never thrown, so callers get the partly set
				// instance back without any error.
				Exception ex = new Exception(
						"don't find the necessary configuration file");
				ex.printStackTrace();
			}
		}
		return instance;
	}

	public final String getServerKey() {
		return this.serverKey;
	}

	public final String getChannelName() {
		return this.channelName;
	}

	public final int getEnvMode() {
		return this.envMode;
	}

	public static List getPayPoints() {
		return payPoints;
	}

	/**
	 * The resource path is IR.Base() followed by configFileName decoded with the default charset.
	 * The stream is copied in 1024-byte chunks until read returns -1. Any failure returns null,
	 * which makes toByteArray in getInstance throw, and that throw is caught there.
	 */
	private static IPW readConfigFile() {
		InputStream is = null;
		IPW b;
		try {
			is = AppConfig.class.getResourceAsStream(String.valueOf(IR.Base())
					+ new String(ResourceNames.configFileName));
			b = new IPW();
			byte[] buff = new byte[1024];

			int size;
			while ((size = is.read(buff, 0, buff.length)) >= 0) {
				b.write(buff, 0, size);
			}
			return b;
		} catch (Throwable e) {
			return null;
		} finally {
			try {
				if (is != null)
					is.close();
			} catch (Throwable e) {
			}
		}
	}
}
