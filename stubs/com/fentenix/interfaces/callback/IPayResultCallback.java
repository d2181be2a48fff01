/* Stand-in for the FenteNix payment SDK's result callback (a billing SDK, not part of this project). */
package com.fentenix.interfaces.callback;

public interface IPayResultCallback {
	void onPayResult(int resultCode, String signValue, String resultInfo);
}
