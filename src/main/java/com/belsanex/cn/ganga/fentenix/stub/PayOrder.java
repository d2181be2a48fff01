/*
 * Order result holding the order number and the payment parameters; the code argument is not kept.
 */
package com.belsanex.cn.ganga.fentenix.stub;

public final class PayOrder {
	public String orderNo;
	public String payParams;

	public PayOrder(int code, String orderNo, String payParams) {
		this.orderNo = orderNo;
		this.payParams = payParams;
	}
}
