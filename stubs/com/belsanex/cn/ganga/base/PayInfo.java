/* Stand-in for the ganga host framework's payment request (the host is not part of this project). */
package com.belsanex.cn.ganga.base;

import com.belsanex.cn.ganga.helper.SFOnlinePayResultListener;

public class PayInfo {
	public boolean isCharge;
	public SFOnlinePayResultListener payCallback;
	public String itemName;
	/** in fen */
	public int unitPrice;
	public int defaultCount;
	public String callbackUrl;
	public String callbackInfo;
}
