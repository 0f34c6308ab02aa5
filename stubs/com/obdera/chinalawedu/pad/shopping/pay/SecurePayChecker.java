// Stand-in for the payment service's client check (the outside payment client is not part of this
// build): the stand-in client of SecurePayer is always there.
package com.obdera.chinalawedu.pad.shopping.pay;

import android.content.Context;

/**
 * 检查支付客户端是否可用
 */
public final class SecurePayChecker {

	public SecurePayChecker(Context context) {
	}

	/**
	 * 支付客户端可用时返回true
	 */
	public boolean isAvailable() {
		return true;
	}
}
