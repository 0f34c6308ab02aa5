// Stand-in for the payment service (the outside payment client is not part of this build). It
// answers "not paid" (resultStatus 4000) unless a test's own call sets it to paid with setPaid(true)
// (resultStatus 9000). It never grants a course: the course list from the server does that.
package com.obdera.chinalawedu.pad.shopping.pay;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

/**
 * 调用支付：把签好的订单交给支付客户端，结果字符串以 what=1 发给 handler
 */
public final class SecurePayer {

	/** 支付结果，只由测试设置 */
	private static volatile boolean paid = false;

	/**
	 * 只供测试调用：之后的支付是否成功
	 */
	public static void setPaid(boolean isPaid) {
		paid = isPaid;
	}

	/**
	 * 提交订单；已交给支付客户端时返回true，结果稍后发到handler
	 */
	public boolean pay(String orderInfo, Handler handler, Context context) {
		String status = paid ? "9000" : "4000";
		String memo = paid ? "" : "订单支付失败";
		Message msg = handler.obtainMessage(1, "resultStatus={" + status + "};memo={" + memo
				+ "};result={" + orderInfo + "}");
		return handler.sendMessage(msg);
	}
}
