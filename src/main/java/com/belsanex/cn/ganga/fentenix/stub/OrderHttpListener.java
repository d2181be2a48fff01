/*
 * Parses the server's reply to an order request and passes the result back to the PayOrderManager
 * that created this listener. A zero status byte leads to reading the order number and the
 * transaction id, each a UTF-8 string with a two-byte length prefix, and to building the query
 * string that is later handed to the payment SDK. A nonzero status is reported to the owner as an
 * order failure with an empty message.
 */
package com.belsanex.cn.ganga.fentenix.stub;

import android.util.Log;

import com.belsanex.cn.ganga.base.IHttpListener;
import com.belsanex.cn.ganga.base.IPR;
import com.belsanex.cn.ganga.fentenix.config.AppConfig;

final class OrderHttpListener implements IHttpListener {

	private PayOrderManager owner;
	
	OrderHttpListener(PayOrderManager mgr) {
		owner = mgr;
	}
	
	@Override
	public void response(boolean bHttpSuccess, IPR reader, String error) {
		//处理获取订单号的结果
        if (bHttpSuccess) {
            // The reply must be read in this order: the status byte, then the order number, then
            // the transaction id, or the strings would be misaligned.
            int retCode = reader.readU8();
            if (retCode == 0) {
		        //付款账单号
		        String orderNo = reader.readUTF8AsStringWithLength(2);
		        String transId = reader.readUTF8AsStringWithLength(2);
		        // For example, transId "T1" gives "transid=T1&appid=" followed by the configured
		        // channel name.
		        String payParams = "transid=" + transId + "&appid=" + AppConfig.getInstance().getChannelName();
		        Log.e("ganga", "req order success");
		        Log.e("ganga", "req order success transid:" + transId);
                owner.onOrderCreated(new PayOrder(retCode, orderNo, payParams));
            } else {
                Log.e("ganga", "req order failed");
                owner.onOrderFailed("", null);
            }
        }
	}

}
