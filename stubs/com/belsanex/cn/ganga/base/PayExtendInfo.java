/* Stand-in for the ganga host framework's pay-by-item-code request (the host is not part of this project). */
package com.belsanex.cn.ganga.base;

public class PayExtendInfo extends PayInfo {
	public String itemCode;
}
