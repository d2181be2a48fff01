package com.belsanex.ganga.ui.usercenter;

public final class CommonRequest extends BodyMessage {
	private final static int protocolId = ApiConfig.COMMON_REQUEST;

	public CommonRequest() {
		super(protocolId);
		ByteWriter body = getBody();
		body.writeString(DeviceInfo2.getAppId(), 2);
		body.writeString(DeviceInfo2.getDeviceId(), 2);
		body.writeString(DeviceInfo2.getSubscriberId(), 2);
		body.writeString(DeviceInfo2.getPackageName(), 2);
		body.writeString(DeviceInfo2.getModel(), 2);
		body.writeString(DeviceInfo2.getMacAddress(), 2);
		body.writeLong(DeviceInfo2.getExtraValue());
		body.writeString(DeviceInfo2.getRegionId(), 2);
	}
}
