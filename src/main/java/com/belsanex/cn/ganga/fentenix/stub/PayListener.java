/*
 * Callback that ChargerImpl passes to requestPay to learn whether the order was created or failed.
 */
package com.belsanex.cn.ganga.fentenix.stub;

public interface PayListener {
	void onOrderCreated(PayOrder order);

	void onOrderFailed(String message, Exception e);
}
