/* Stand-in for the ganga host framework's payment type (the host is not part of this project). */
package com.belsanex.cn.ganga.base;

import android.content.Context;

public interface ICharger {
	void pay(Context context, PayInfo payInfo);

	void charge(Context context, PayInfo payInfo);
}
