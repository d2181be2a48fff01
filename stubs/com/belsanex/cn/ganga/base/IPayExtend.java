/* Stand-in for the ganga host framework's pay-by-item-code type (the host is not part of this project). */
package com.belsanex.cn.ganga.base;

import android.content.Context;

public interface IPayExtend {
	void payExtend(Context context, PayInfo payInfo);
}
