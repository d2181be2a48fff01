/*
 * Runs a purchase. pay and charge store the request and context, look up the matching PayPoint,
 * set isCharge, and call requestPay, which creates an order through PayOrderManager using the
 * online user and the server key. As the PayListener, this object gets the order result:
 * onOrderCreated starts FenteNix payment with the order's payParams, and onOrderFailed reports to
 * the caller's callback. The per-purchase state lives in fields, so a second purchase that
 * overlaps the first replaces the first one's payInfo and context.
 */
package com.belsanex.cn.ganga.fentenix.stub;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.fentenix.interfaces.callback.IPayResultCallback;
import com.fentenix.sdk.main.FenteNix;
import com.belsanex.cn.ganga.base.Charger;
import com.belsanex.cn.ganga.base.ISFOnlineUserHoloder;
import com.belsanex.cn.ganga.base.PayInfo;
import com.belsanex.cn.ganga.helper.SFOnlineUser;
import com.belsanex.cn.ganga.fentenix.config.AppConfig;
import com.belsanex.cn.ganga.fentenix.config.PayPoint;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class ChargerImpl extends Charger implements PayListener {
	PayInfo payInfo;
	private Context context;
	private PayPoint payPoint = null;

	/**
	 * A single handler serves this object's whole lifetime; it reads charger.payInfo when the
	 * result arrives, not when the payment started.
	 */
	private IPayResultCallback payResultCallback = new PayResultHandler(this);

	public static void requestPay(Context context, PayInfo payInfo,
			int payType, PayListener listener, Map extInfo) {
		SFOnlineUser onlineUser = ISFOnlineUserHoloder.getOnlineUser();

		// Without a logged-in user the purchase fails here, before any order is created.
		if (onlineUser == null) {
			listener.onOrderFailed("user id is null", null);
			Log.e("ganga", "user is null");
		} else {
			new PayOrderManager().createOrder(context, listener, payInfo,
					payType, onlineUser,
					AppConfig.getInstance().getServerKey());
		}
	}

	@Override
	public final void pay(Context context, PayInfo payInfo) {
		this.payInfo = payInfo;
		this.context = context;

		this.payPoint = findPayPoint();

		payInfo.isCharge = false;
		requestPay(context, this.payInfo, this.payPoint.pointType, this, null);
	}

	@Override
	public final void charge(Context context, PayInfo payInfo) {
		this.payInfo = payInfo;
		this.context = context;

		this.payPoint = findPayPoint();

		payInfo.isCharge = true;
		requestPay(context, this.payInfo, this.payPoint.pointType, this, null);
	}

	@Override
	public final void onOrderFailed(String message, Exception e) {
		if (this.payInfo.payCallback != null)
			this.payInfo.payCallback.onFailed(message);
	}

	@Override
	public final void onOrderCreated(PayOrder order) {
		startFenteNix(order);
	}

	/**
	 * The stored context is cast to Activity, so pay and charge must be given an Activity.
	 */
	private void startFenteNix(PayOrder order) {
		FenteNix.startPay((Activity) this.context, order.payParams,
				this.payResultCallback);
	}

	/**
	 * A point matches when its itemName is equal and price times quantity equals unitPrice times
	 * defaultCount, or when the name is equal and price is 0. For example, price 600 and quantity
	 * 1 match unitPrice 300 with defaultCount 2. The first match in list order wins, and the
	 * getInstance call makes sure the list is loaded first.
	 */
	private PayPoint findPayPoint() {
		AppConfig.getInstance();
		List points = AppConfig.getPayPoints();
		for (Iterator localIterator = points.iterator(); localIterator
				.hasNext();) {
			PayPoint p = (PayPoint) localIterator.next();
			if (((p.itemName.equals(this.payInfo.itemName)) && (p.price
					* p.quantity == this.payInfo.unitPrice
					* this.payInfo.defaultCount))
					|| ((p.itemName.equals(this.payInfo.itemName)) && (p.price == 0))) {
				return p;
			}
		}
		new Exception("DONT FIND PAY POINT");
		return null;
	}
}
