/* Stand-in for the ganga host framework's pay result listener, held by PayInfo.payCallback (the host is not part of this project). */
package com.belsanex.cn.ganga.helper;

public interface SFOnlinePayResultListener {
	void onSuccess(String message);

	void onFailed(String message);

	void onOderNo(String orderNo);
}
