/*
 * Handles messages posted to the order screen by their what code, driving OrderActivity: it hides
 * or shows loading, opens retry and course dialogs, copies payment and order data into the
 * activity's fields and starts the next step. Codes 1 and 7 lead to requestUserCourses, 5 to
 * startPayment, 9 to showOrderInfo and 10 to getDetailFromServer. A code with no case, such as 14,
 * only reaches the base Handler call.
 */
package com.obdera.chinalawedu.pad.shopping.ui;

import android.os.Handler;
import android.os.Message;

import com.obdera.chinalawedu.pad.R;
import com.obdera.chinalawedu.pad.app.store.CourseWaresSaver;

import java.util.List;
import java.util.Map;

final class OrderMessageHandler extends Handler {
	final OrderActivity activity;

	OrderMessageHandler(OrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			activity.dismissLoading();
			try {
				String parseString = (String) msg.obj;
				activity.dismissPayDialog();
				try {
					// 分割字符串
					int p1 = parseString.indexOf("resultStatus=");
					int p2 = parseString.indexOf("};memo=");
					
					// Takes the text between the brace after resultStatus= and the }; before
					// memo=, e.g. "resultStatus={9000};memo={}" gives p1 0, start 14, p2 18 and
					// "9000"; if either marker is absent, substring throws and the catch below
					// only prints it.
					String resultStatus = parseString.substring(
							p1 + "resultStatus={".length(), p2);
					
					// Only status 9000 counts as paid; any other status shows the retry dialog.
					if (resultStatus.equals("9000")) {
						activity.showLoading("请耐心等待几秒，正在为您开课");
							activity.requestUserCourses();
					} else {
						activity.showRetryDialog("支付宝支付失败，请检查或咨询客服，电话：010-55550123");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 2:
			Map map = (Map) msg.obj;
			
			activity.subjects = (List) map.get("subjects");
			activity.cwares = (List) map.get("cwares");
			// 在后台线程中保存科目和课件
			if (activity.subjects != null && activity.cwares != null && activity.subjects.size() > 0 && activity.cwares.size() > 0) {
				new Thread(new CourseWaresSaver(activity, activity.handler,
						activity.subjects, activity.cwares, activity.app.getMajorId())).start();
			}
			break;
			
		case 3:
			activity.dismissLoading();
			activity.showRetryDialog("获取订单错误");
			break;
		case 4:
			activity.dismissLoading();
			activity.showRetryDialog("数据加载错误");
			break;
		case 5:
			activity.dismissLoading();
			String productOrderId = (String) msg.obj;
			// An empty or null order id means account payment failed; any other id starts payment.
			if ("".equals(productOrderId) || productOrderId == null)
				activity
						.showRetryDialog("账户支付失败，请检查或咨询客服，电话：010-55550123");
			else
				activity.startPayment(productOrderId);
			break;
		case 6:
			activity.dismissLoading();
			activity.showRetryDialog("获取签名失败");
			break;
		case 7:
			activity.showLoading("请耐心等待几秒，正在为您开课");
				activity.requestUserCourses();
			break;
		case 8:
			activity.dismissLoading();
			activity
					.showRetryDialog("账户支付失败，请检查或咨询客服，电话：010-55550123");
			break;
		case 9:
			activity.dismissLoading();
			Map parseMap = (Map) msg.obj;
			// Keys must match the map exactly, including the lowercase sumcost and cardbalance; a
			// missing key leaves its field null.
			activity.sumCost = (String) parseMap.get("sumcost");
			activity.cardName = (String) parseMap.get("cardName");
			activity.account = (String) parseMap.get("account");
			activity.discountMoney = (String) parseMap.get("discountMoney");
			activity.payMoney = (String) parseMap.get("payMoney");
			activity.zk = (String) parseMap.get("zk");
			activity.agio = (String) parseMap.get("agio");
			activity.cardBalance = (String) parseMap.get("cardbalance");
			activity.showOrderInfo();
			break;
		case 10:
			// Unlike most cases, this one does not call dismissLoading.
			activity.getDetailFromServer(activity.selectCourse);
			break;
		case 11:
			activity.dismissLoading();
			activity.showCourseDialog(R.string.please_auto);
			break;
		case 12:
			activity.dismissLoading();
			activity.showCourseDialog(R.string.please_manual);
			break;
		case 13:
			activity.dismissLoading();
			activity.showCourseDialog(R.string.no_network);
			break;
		case 15:
			activity.dismissLoading();
			activity.showAllCoursesDialog("开课成功");
			break;
		}
		super.handleMessage(msg);
	}
	
}
