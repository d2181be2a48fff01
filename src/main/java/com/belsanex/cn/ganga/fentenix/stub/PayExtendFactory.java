/*
 * Creates a PayExtendImpl on the first payExtend call, using that call's context and payInfo, then
 * forwards every call, the first one included, to that single object.
 */
package com.belsanex.cn.ganga.fentenix.stub;

import android.content.Context;

import com.belsanex.cn.ganga.base.IPayExtend;
import com.belsanex.cn.ganga.base.PayInfo;

public class PayExtendFactory implements IPayExtend {

	private PayExtendImpl payExtend;

	@Override
	public void payExtend(Context context, PayInfo payInfo) {
		if (this.payExtend == null) {
			this.payExtend = new PayExtendImpl(context, payInfo);
		}
		payExtend.payExtend(context, payInfo);
	}

}
