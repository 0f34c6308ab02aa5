/*
 * Submits the order on click after three checks in this order: the user is logged in, the network
 * is up, and paymentType is set. Type "1" runs PaymentTask, and type "2" runs SignTask for the
 * payable price. Both tasks report to the activity's handler, and each request shows the loading
 * dialog first.
 */
package com.obdera.chinalawedu.pad.shopping.ui;

import android.view.View;

import com.obdera.chinalawedu.pad.shopping.task.PaymentTask;
import com.obdera.chinalawedu.pad.shopping.task.SignTask;
import com.obdera.crypto.Md5Util;
import com.obdera.lib.net.NetworkUtil;
import com.obdera.lib.util.DateUtil;
import com.obdera.lib.widget.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

final class OrderSubmitListener implements View.OnClickListener  {
	/***/
	final OrderActivity activity;

	OrderSubmitListener(OrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		MobclickAgent.onEvent(activity.getApplicationContext(), "910");
		if (activity.app.isLoggedInFlag()) {// 当前登陆的用户
			if (  NetworkUtil.isNetworkAvailable(activity.context)) {
				// paymentType stays null until showOrderDetail has a price, so a click before then
				// opens the retry dialog instead.
				if(!"".equals(activity.paymentType) &&  null != activity.paymentType){
				// The two type checks are separate ifs, but paymentType holds only one value, so
				// at most one task starts per click.
				if ("1".equals(activity.paymentType)) {
					activity.showLoading("正在提交，请稍后。");
					String pTime = DateUtil.format(new Date());
					String userId = activity.app.getMajorId();
					String publicKey = "YOUR_PKEY_SALT";
					// For this request the hash input is time, then user id, then salt.
					String orginValue =  pTime + userId + publicKey;// 用于加密的原始字符串
					String md5Value = Md5Util.md5Hex(orginValue);
					Map<String, String> params = new HashMap<String, String>();
					params.put("pkey", md5Value);
					params.put("time", pTime);
					params.put("uid", userId);
					PaymentTask task = new PaymentTask(
							activity.handler);
					task.execute(new Map[] { params });
				}
				if ("2".equals(activity.paymentType)) {
					activity.showLoading("正在提交，请稍后。");
					String pTime = DateUtil.format(new Date());
					String userId = activity.app.getMajorId();
					String publicKey = "YOUR_PKEY_SALT";
					
					// This hash covers the fixed product text, activity.price, the time and the
					// salt in that order. The time is sent as ptime here, not as time as in the
					// type "1" request.
					String orginValue = "SHOP_PRODUCT" + activity.price + pTime + publicKey;
					String md5Value = Md5Util.md5Hex(orginValue);
					Map<String, String> params = new HashMap<String, String>();
					params.put("pkey", md5Value);
					params.put("ptime", pTime);
					params.put("uid", userId);
					params.put("subject", "SHOP_PRODUCT");
					params.put("body", "SHOP_PRODUCT");
					params.put("totalFee", activity.price);
					params.put("notifyUrl", "http://member.shop.example/newApi/netpay/taobaoReturn.shtm");
					
					SignTask task = new SignTask(
							activity.handler);
					task.execute(new Map[] { params });
				}
				}else{
					activity.showRetryDialog("数据加载错误");
				}
			}else{
				ToastUtil.showToast(activity.context, "请链接网络");
			}

		}else{
			 ToastUtil.showToast(activity.context, "请用户先登录");
		}
	}
}
