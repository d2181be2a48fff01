package com.belsanex.ganga.ui.usercenter;

public final class CommonRequest extends BodyMessage {
	private final static int protocolId = ApiConfig.COMMON_REQUEST;

	public CommonRequest() {
		super(protocolId);
		ByteWriter body = getBody();
		// Fields go out in this fixed order: six strings, one long, then the region string.
		// Reordering changes the message.
		body.writeString(DeviceInfo.getAppId(), 2);
		body.writeString(DeviceInfo.getDeviceId(), 2);
		body.writeString(DeviceInfo.getSubscriberId(), 2);
		body.writeString(DeviceInfo.getPackageName(), 2);
		body.writeString(DeviceInfo.getModel(), 2);
		body.writeString(DeviceInfo.getMacAddress(), 2);
		body.writeLong(DeviceInfo.getExtraValue());
		body.writeString(DeviceInfo.getRegionId(), 2);
	}
}
