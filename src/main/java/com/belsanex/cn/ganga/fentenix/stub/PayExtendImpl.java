/*
 * Runs one extended payment through order creation and the payment SDK. payExtend marks the
 * request as non-charge, parses the item code as an integer pay code and asks ChargerImpl for an
 * order, with this object as the listener. When the order arrives, onOrderCreated starts the SDK
 * payment with the order's query string. The SDK's result then goes to a PayResultCallbackImpl,
 * which reads extendInfo's payCallback. Each payExtend call overwrites context and extendInfo, so
 * a later call replaces the state that an earlier pending payment reads.
 */
package com.belsanex.cn.ganga.fentenix.stub;

import android.app.Activity;
import android.content.Context;

import com.fentenix.interfaces.callback.IPayResultCallback;
import com.fentenix.sdk.main.FenteNix;
import com.belsanex.cn.ganga.base.PayExtend;
import com.belsanex.cn.ganga.base.PayExtendInfo;
import com.belsanex.cn.ganga.base.PayInfo;

public final class PayExtendImpl extends PayExtend implements PayListener
{
    
    /**
     * This field is package-visible so PayResultCallbackImpl can reach payCallback. It holds the
     * latest request cast to PayExtendInfo, and the cast throws ClassCastException if the PayInfo
     * is another subtype.
     */
    PayExtendInfo extendInfo;
	private Context context;
	
	public PayExtendImpl(Context context, PayInfo payInfo) {
		this.context = context;
    	extendInfo = (PayExtendInfo)payInfo;
	}
    
    /**
     * Created once per instance and reused for every payment this object starts.
     */
    private IPayResultCallback payResultCallback = new PayResultCallbackImpl(this);
    @Override
    public void onOrderFailed(final String error, final Exception e)
    {
    	if (extendInfo.payCallback != null) {
            extendInfo.payCallback.onFailed(error);
        }
    }

    @Override
    public void onOrderCreated(final PayOrder payOrder)
    {
    	startPay(payOrder);
    }

    private void startPay(final PayOrder payOrder) {
        // The context must be an Activity here, because a plain Context throws ClassCastException.
        FenteNix.startPay((Activity) context, payOrder.payParams, payResultCallback);
    }

    @Override
	public void payExtend(final Context context, final PayInfo payInfo) {
    	this.context = context;
    	payInfo.isCharge = false;
        extendInfo = (PayExtendInfo)payInfo;
    	// itemCode must be a decimal integer string such as "12", otherwise NumberFormatException
    	// is thrown before any request is sent.
    	int payCode = Integer.valueOf(extendInfo.itemCode).intValue();
    	ChargerImpl.requestPay(context, payInfo, payCode, this, null);
    }
    
}
