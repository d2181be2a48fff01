/*
 * Requests an order number from the server and relays the outcome to the caller's PayListener.
 * createOrder shows a non-cancelable progress dialog, encodes the payment fields into a binary
 * request and sends it with an OrderHttpListener that points back at this object. The reply
 * arrives in onOrderCreated or onOrderFailed, which dismiss the dialog and forward to the stored
 * listener. Those two methods therefore depend on createOrder having set the dialog, the listener
 * and payInfo first. Each call replaces that state, so one instance tracks one pending order at a
 * time.
 */
package com.belsanex.cn.ganga.fentenix.stub;

import android.app.ProgressDialog;
import android.content.Context;

import com.belsanex.cn.ganga.base.ComReq;
import com.belsanex.cn.ganga.base.ILog;
import com.belsanex.cn.ganga.base.IPW;
import com.belsanex.cn.ganga.base.PayInfo;
import com.belsanex.cn.ganga.base.SFMoney;
import com.belsanex.cn.ganga.helper.SFOnlineUser;

import java.math.BigDecimal;

public final class PayOrderManager implements PayListener
{
	/**
	 * These type and subtype codes are sent with every order request, and because they are static
	 * they are shared by all instances.
	 */
	private static int requestType = 101;
    private static int requestSubtype = 102;
    private ProgressDialog progressDialog;
    private PayListener callback;
    private PayInfo payInfo;

    public void createOrder(Context context, final PayListener listener, 
    		PayInfo payInfo, int pointType, SFOnlineUser sfOnlineUser, String ext)
    {
    	// The dialog is non-cancelable, so the user stays blocked until a reply callback dismisses
    	// it.
    	progressDialog = new ProgressDialog(context);
    	progressDialog.setCancelable(false);
        progressDialog.setMessage("正在产生订单号");
        progressDialog.show();
        
        callback = listener;
        this.payInfo = payInfo;

        try {
            // For example, if createFromRMBFen reads a unitPrice of "150" as fen, a defaultCount
            // of 2 gives 300 fen, which is sent below as the string "3.0".
            SFMoney productMoney = SFMoney.createFromRMBFen(new BigDecimal(this.payInfo.unitPrice));
            SFMoney totalMoney = productMoney.multiply(new BigDecimal(this.payInfo.defaultCount));

            float floatPrice = totalMoney.valueOfRMBYuan().floatValue();

            // The fields are positional, so their order and their two-byte length prefixes must
            // stay as written for the request to be read correctly.
            IPW reqWriter = new IPW();
            reqWriter.writeUTF8WithLength(payInfo.callbackUrl, 2);      //回调地址
            reqWriter.writeUTF8WithLength(payInfo.callbackInfo, 2);     //透传参数
            reqWriter.writeI32(pointType);
            reqWriter.writeUTF8WithLength(this.payInfo.itemName, 2);    //支付产品名称
            reqWriter.writeUTF8WithLength(String.valueOf(floatPrice), 2);   //总价格
            reqWriter.writeUTF8WithLength("RMB", 2);                    //货币类型
            reqWriter.writeUTF8WithLength(sfOnlineUser.getChannelUserId(), 2); //支付用户ID
            reqWriter.writeUTF8WithLength(ext, 2);                       //ext

            // The listener calls back into this object, so the reply ends up in onOrderCreated or
            // onOrderFailed below.
            new ComReq().request(context, reqWriter, requestType, requestSubtype, new OrderHttpListener(this));
		} catch (Exception e1) {
		}

    }

    public void onOrderFailed(final String error, final Exception e)
    {
    	// The dialog is dismissed and cleared before forwarding, so the caller's handler runs with
    	// the dialog already gone.
    	progressDialog.dismiss();
    	progressDialog = null;
    	
        ILog.v("ga", "afterFailed");

        callback.onOrderFailed(error, e);
    }

    public void onOrderCreated(final PayOrder payOrder)
    {
    	progressDialog.dismiss();
    	progressDialog = null;
    	
        ILog.v("ga", "afterSuccess orderid = " + payOrder.orderNo);

        //订单号回调
        if (payInfo.payCallback != null) {
            // The order number reaches the payment callback before the listener goes on to start
            // the payment.
            payInfo.payCallback.onOderNo(payOrder.orderNo);
        }

        callback.onOrderCreated(payOrder);
    }
}
