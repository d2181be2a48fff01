package com.belsanex.cn.ganga.fentenix.stub;

public abstract interface PayListener {
	public abstract void onOrderCreated(PayOrder order);

	public abstract void onOrderFailed(String message, Exception e);
}
