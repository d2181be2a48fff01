package com.belsanex.ganga.ui.usercenter;

import android.content.Context;

public final class CommonHttpRequest {

	private RequestRouter router;	
	private ByteWriter responseBuffer;	
	private WaitingDialog waitingDialog;
	private ResponseCallback callback;
	private int flags;
	private int mode;
	private Context context;

	public CommonHttpRequest() {
		router =  new RequestRouter();
		responseBuffer = new ByteWriter();
	}

	/**
	 * Sends a request built from the given message and reports the result
	 * to the callback.
	 * 
	 * @param c
	 *            context used for the waiting dialog
	 * @param flags
	 *            bit 1 adds the common item, bit 2 adds the session item,
	 *            bit 4 hands the raw response to the callback
	 * @param item
	 *            message appended to the request packet
	 * @param action
	 *            request code; some codes show no waiting dialog
	 * @param mode
	 *            id of the response field to decode
	 * @param callback
	 *            receives the response or the failure
	 */
	public final void send(Context c, int flags, PacketItem item, int action, int mode,
			ResponseCallback callback) {
		try {
			context = c;
			if(action != ApiConfig.NO_DIALOG_CODE_1 && action != ApiConfig.NO_DIALOG_CODE_2 && action != ApiConfig.NO_DIALOG_CODE_3)
			{
				UserLog.log("SFCommonHttpRequest : showProgressDialog");
				if (waitingDialog != null) {
					waitingDialog.cancel();
				}
				waitingDialog =  new WaitingDialog(context,
						UserCenterManager.getString(context, "sf_yijie_user_waiting"));
				waitingDialog.setCanceledOnTouchOutside(false);
				waitingDialog.setCancelable(false);
				waitingDialog.show();
			}
			this.callback = callback;
			this.mode = mode;
			this.flags = flags;
			PacketBuilder builder = new PacketBuilder();
			if ((flags & 1) != 0) {
				builder.addItem(new CommonRequest());
			}

			if ((flags & 2) != 0) {
				builder.addItem(new SessionRequest());
			}
			builder.addItem(item);
			byte[] buffer = builder.toBytes();

			String url = new String(ProgressHelper.serverUrl);
			buffer = UserCenterManager.aesEncrypt(buffer, ProgressHelper.syncKey);
			DownloadTaskDefinition downloadTask = new DownloadTaskDefinition(url, this.responseBuffer, this, ProgressHelper.getDownloadFlags());
			downloadTask.setParam(DownloadTaskDefinition.BODY_KEY, buffer);
			if (null != router.route(downloadTask, true)) {
				UserLog.log("SFCommonHttpRequest : null != downloadTask");
				return;
			}
		} catch (Exception e) {
			e.printStackTrace();
			UserLog.log("SFCommonHttpRequest Exception:" + e.getMessage());
		}
		if(waitingDialog != null && waitingDialog.isShowing())
			waitingDialog.dismiss();
		callback.response(false,null,"");
	}

	public final void onDownloadTaskStatusChanged(TaskStatus status) {
		UserLog.log("onDownloadTaskStatusChanged: status=" + status);
		if(waitingDialog != null && waitingDialog.isShowing())
			waitingDialog.dismiss();
		if (status == TaskStatus.Canceled || status == TaskStatus.Error || status == TaskStatus.Stopped) {
			callback.response(false, null, "networkerror");
		} else if (status == TaskStatus.Finished) {
			UserLog.log("onDownloadTaskStatusChanged: SYNCHROKEY="+ProgressHelper.syncKey);
			try {
				byte[] responseBytes = responseBuffer.toByteArray();
				byte[] temp = UserCenterManager.aesDecrypt(responseBytes, ProgressHelper.syncKey);
				if ((flags & 4) != 0) {
					callback.response(true, new MessageReader(temp), "");
					return;
				}

				PacketDecoder decoder = new PacketDecoder();
				decoder.registerDecoder(mode, new ProtocolResponseDecoder(mode));
				DecodedPacket packet = decoder.decode(temp);
				if (packet != null) {
					ResponseMessage protocol = (ResponseMessage) packet.getValue(mode);
					if (protocol != null && protocol.body != null) {
						callback.response(true, new MessageReader(protocol.body.toByteArray()), "");
						return;
					}
				}
			} catch (Throwable e) {
				e.printStackTrace();
				UserLog.log("SFCommonHttpRequest Throwable: "+e.getMessage());
			}
			callback.response(false, null, "");
		}
	}
}
