/*
 * Shows an order for the courses named in the "selectCourse" extra and starts payment. onCreate
 * binds the views and listeners, then getDetailFromServer runs OrderDetailTask with a signed
 * parameter map and handler as its receiver. showOrderInfo and showOrderDetail copy the
 * package-visible string fields into the views and set paymentType. OrderSubmitListener reads
 * paymentType to choose between the free-open request and the signed payment request. The loading,
 * retry, course-choice and payment dialogs are kept in fields and reused or replaced, not stacked.
 */
package com.obdera.chinalawedu.pad.shopping.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obdera.chinalawedu.pad.R;
import com.obdera.chinalawedu.pad.app.task.UserCourseTask;
import com.obdera.chinalawedu.pad.app.ui.ModelApplication;
import com.obdera.chinalawedu.pad.shopping.pay.PayDialogHelper;
import com.obdera.chinalawedu.pad.shopping.pay.SecurePayChecker;
import com.obdera.chinalawedu.pad.shopping.pay.SecurePayer;
import com.obdera.chinalawedu.pad.shopping.task.OrderDetailTask;
import com.obdera.crypto.Md5Util;
import com.obdera.lib.net.NetworkUtil;
import com.obdera.lib.util.DateUtil;
import com.obdera.lib.widget.DialogUtils;
import com.obdera.lib.widget.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderActivity extends Activity {
	Handler handler;// 处理消息的handler
	ProgressDialog loadingDialog;
	/**
	 * Set to this activity in onCreate and used as the Context for dialogs, toasts and network
	 * checks, so it is null before onCreate.
	 */
	OrderActivity context;
	ModelApplication app;
	private ImageView backButton;
	private ImageView closeButton;
	TextView orderNoText;
	TextView tutorLabel;
	TextView tutorNameText;
	TextView tutorInfoText;
	TextView courseNameText;
	TextView schoolNameText;
	TextView priceText;
	TextView extraInfoText;
	LinearLayout tutorLayout;
	Button submitButton;

	List subjects;
	List cwares;
	/**
	 * The last OrderDetailTask started; a new one replaces it on each fetch.
	 */
	private OrderDetailTask detailTask;
	String selectCourse;
	String orderNo;// 订单号
	String courseName;// 课程名称
	String price;// 课程价格
	String schoolName;// 校区名称
	String tutorName;// 导师姓名
	String tutorInfo;// 导师简介
	String tutorFlag;// 是否有导师
	String extraInfo;// 额外信息
	String sumCost;// 课程总价
	String cardName;// 学习卡名称
	String account;// 账户余额
	String discountMoney;// 优惠金额
	String payMoney;// 应付金额
	String zk;// 折扣
	String agio;// 折扣金额
	String cardBalance;// 学习卡余额
	/** 信息提示框 */
	AlertDialog courseDialog;
	/** 支付的对话框 */
	private ProgressDialog payDialog = null;

	/**
	 * Null until showOrderDetail sees a price, then "1" for a zero price or "2" otherwise.
	 */
	String paymentType = null;// 支付方式

	private AlertDialog retryDialog;// 重试对话框

	/** 重试的监听器 */
	private DialogInterface.OnClickListener retryListener = new CancelOrderDialogListener(
			this);

	/** 取消的监听器 */
	private DialogInterface.OnClickListener cancelListener = new ExitOrderDialogListener(
			this);

	/** 选课对话框 */
	AlertDialog allCoursesDialog;

	/** 所有课考试课程的点击事件 */
	DialogInterface.OnClickListener allCoursesListener = new MajorDialogListener(this);

	/** 获取已选课程的监听器 */
	DialogInterface.OnClickListener myCoursesListener = new SubjectDialogListener(this);

	private View.OnClickListener backListener = new SubjectClickListener(this);

	DialogInterface.OnClickListener courseDialogListener = new SubjectConfirmDialogListener(this);

	/**
	 * Dismisses and drops the payment progress dialog if there is one. Clearing the field lets
	 * startPayment create a fresh dialog. Any exception from dismiss is printed and swallowed, so
	 * callers carry on.
	 */
	final void dismissPayDialog() {
		try {
			if (payDialog != null) {
				payDialog.dismiss();
				payDialog = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 显示只有“我的课程”按钮的提示框
	 */
	final void showCourseDialog(int titleId) {
		// The dialog is built once. Later calls only retitle and reshow it, so the title passed on
		// each call always wins.
		if (courseDialog == null) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(titleId);
			builder.setCancelable(false);
			builder.setNegativeButton("我的课程", courseDialogListener);
			courseDialog = builder.create();
		}
		courseDialog.setTitle(titleId);
		courseDialog.show();
	}

	/**
	 * 显示“全部课程”和“我的课程”的选课对话框
	 */
	final void showAllCoursesDialog(String title) {
		// Same build-once pattern: both buttons keep their first listeners, and only the title
		// changes per call.
		if (allCoursesDialog == null) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(title);
			builder.setCancelable(false);
			builder.setPositiveButton("全部课程", allCoursesListener);
			builder.setNegativeButton("我的课程", myCoursesListener);
			allCoursesDialog = builder.create();
		}
		allCoursesDialog.setTitle(title);
		allCoursesDialog.show();
	}

	/**
	 * 显示正在提交数据的对话框
	 */
	final void showLoading(String msg) {
		// A previous loading dialog is cancelled first, so at most one is held; dismissLoading is
		// the matching close.
		if (loadingDialog != null) {
			loadingDialog.cancel();
			loadingDialog = null;
		}
		loadingDialog = DialogUtils.createProgressDialog(context, msg);
		loadingDialog.show();
	}

	/**
	 * 请求用户的课程数据
	 */
	final void requestUserCourses() {
		// The single pTime value goes into both the pkey hash (salt, then time, then subject name)
		// and the time parameter, so the two always agree. Without a network, only a toast is
		// shown.
		if (NetworkUtil.isNetworkAvailable(context)) {
			Map<String, String> params = new HashMap<String, String>();
			String pTime = DateUtil.format(new Date());
			params.put("pkey", Md5Util.md5Hex("YOUR_SID_SALT" + pTime + app.getSubjectName()));
			params.put("time", pTime);
			params.put("sid", app.getSubjectName());
			params.put("platformSource", "7");
			// UserCourseTask is given handler, so its results are handled there.
			new UserCourseTask(handler).execute(new Map[] { params });
		} else {
			ToastUtil.showToast(context, "请链接网络");
		}
	}
	
	/**
	 * 数据加载错误的时候显示退出和重试的对话框
	 * 
	 * @param errorExtra
	 *            错误描述
	 */
	final void showRetryDialog(String errorExtra) {
		// Built once with both buttons; later calls only change the title before showing it again.
		if (retryDialog == null) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(errorExtra);
			builder.setCancelable(false);
			builder.setPositiveButton("重试", retryListener);
			builder.setNegativeButton("取消", cancelListener);
			retryDialog = builder.create();
		}
		retryDialog.setTitle(errorExtra);
		retryDialog.show();
	}

	/**
	 * 关闭正在提交数据的对话框
	 */
	final void dismissLoading() {
		if (loadingDialog != null) {
			loadingDialog.cancel();
			loadingDialog = null;
		}
	}

	/**
	 * 重试：重新获取订单
	 */
	static void cancelOrder(OrderActivity activity) {
		// Static and given the activity explicitly; its only effect is to schedule message 10.
		activity.sendDelayedMessage();
	}

	/**
	 * 两秒后发送消息10
	 */
	final void sendDelayedMessage() {
		// Posts what=10 to handler after 2000 ms. handler is created in onCreate, so this must not
		// run before it.
		Message message = new Message();
		message.what = 10;
		handler.sendMessageDelayed(message, 2000L);
	}

	/**
	 * 显示订单详情，并根据价格确定支付方式
	 */
	final void showOrderDetail() {
		// Null or empty values leave the layout's default text unchanged.
		if (!"".equals(orderNo) && orderNo != null) {
			orderNoText.setText(orderNo);
		}
		// Only "1" shows the tutor block and hides tutorLabel. Any other value, null included,
		// hides the whole tutorLayout.
		if ("1".equals(tutorFlag)) {
			tutorLayout.setVisibility(View.VISIBLE);
			tutorLabel.setVisibility(View.GONE);
			tutorNameText.setText(tutorName);
			tutorInfoText.setText(tutorInfo);
		} else {
			tutorLayout.setVisibility(View.GONE);
		}
		if (!"".equals(courseName) && courseName != null) {
			courseNameText.setText(courseName);
		}
		if (!"".equals(schoolName) && schoolName != null) {
			schoolNameText.setText(schoolName);
		}
		if (!"".equals(price) && price != null) {
			// A price that parses to exactly zero, such as "0" or "0.00", picks type "1" and the
			// free-open label. Any other number picks "2" and the pay-now label. A non-numeric
			// price throws NumberFormatException here.
			if (Double.parseDouble(price) == 0.0) {
				submitButton.setText(R.string.shopping_open_free);
				paymentType = "1";
			} else {
				submitButton.setText(R.string.shopping_pay_now);
				paymentType = "2";
			}
			priceText.setText(price);
		}
	}

	/**
	 * 显示订单金额，以应付金额作为价格确定支付方式
	 */
	final void showOrderInfo() {
		// price is overwritten with payMoney, so both the amount shown and the paymentType chosen
		// come from the amount payable. Example: sumCost 300 with payMoney 0 still gives type "1".
		price = payMoney;
		// Through string concatenation, any null field shows up as the text "null" in the summary.
		extraInfo = "课程总价：" + sumCost + "\n优惠金额：" + discountMoney + "\n折扣：" + zk
				+ "\n折扣金额：" + agio + "\n账户余额：" + account + "\n学习卡：" + cardName
				+ "（余额：" + cardBalance + "）";
		extraInfoText.setText(extraInfo);
		showOrderDetail();
	}


	/**
	 * 调用支付
	 */
	public final void startPayment(String sign) {
		// Payment starts only when the checker reports it available; otherwise the method returns
		// silently.
		SecurePayChecker localChecker = new SecurePayChecker(context);
		if (localChecker.isAvailable()) {
			try {
				SecurePayer homePayment = new SecurePayer();
				boolean payFlag = homePayment.pay(sign, handler,
						context);
				// The payment progress dialog replaces any earlier one only when pay returns true.
				// An exception while creating or calling SecurePayer shows the payment error toast
				// instead.
				if (payFlag) {
					dismissPayDialog();
					payDialog = PayDialogHelper.showProgress(context, "正在支付");
				}
			} catch (Exception e) {
				Toast.makeText(context, R.string.shopping_error_payment,
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order);
		// context and app must be set before anything below uses them for toasts, network checks
		// or user data.
		context = OrderActivity.this;
		app = (ModelApplication) this.getApplicationContext();
		orderNoText = (TextView) this.findViewById(R.id.orderNoText);
		tutorLabel = (TextView) this.findViewById(R.id.tutorLabel);
		tutorNameText = (TextView) this.findViewById(R.id.tutorNameText);
		tutorInfoText = (TextView) this.findViewById(R.id.tutorInfoText);
		courseNameText = (TextView) this.findViewById(R.id.courseNameText);
		schoolNameText = (TextView) this.findViewById(R.id.schoolNameText);
		priceText = (TextView) this.findViewById(R.id.priceText);
		extraInfoText = (TextView) this.findViewById(R.id.extraInfoText);
		tutorLayout = (LinearLayout) this.findViewById(R.id.tutorLayout);
		submitButton = (Button) this.findViewById(R.id.submitButton);
		backButton = (ImageView) findViewById(R.id.back);
		backButton.setOnClickListener(backListener);
		closeButton = (ImageView) findViewById(R.id.close);
		closeButton.setOnClickListener(new OrderCloseListener(this));
		// handler is created before getDetailFromServer runs, because the detail task is given it.
		handler = new OrderMessageHandler(this);
		submitButton.setOnClickListener(new OrderSubmitListener(this));
		Intent intent = getIntent();
		selectCourse = intent.getStringExtra("selectCourse");
		// A missing or empty selectCourse only shows a toast. The screen stays open with no order
		// loaded and paymentType still null.
		if ("".equals(selectCourse) || selectCourse == null) {
			ToastUtil.showToast(context, R.string.shopping_error_course);
			return;
		}else{
			getDetailFromServer(selectCourse);
		}

	}

	final void getDetailFromServer(String selectCourse) {
		
			// Without a network it shows a toast and sends no request.
			if (!NetworkUtil.isNetworkAvailable(this)) {
				ToastUtil.showToast(this, "网络错误,请链接网络");
				return;
			}
			String courseIds = selectCourse;
			// Empty course ids skip both the loading dialog and the request.
			if(courseIds != null && courseIds.length() > 0){
				showLoading("正在获取订单，请稍后。");
				Map<String, String> params = new HashMap<String, String>();

				String userId = app.getMajorId();
				String pTime = DateUtil.format(new Date());
				String publicKey = "YOUR_PKEY_SALT";
				String orginValue = publicKey + pTime + userId + courseIds;
				// The hash covers the salt, time, user id and course ids in that order, and uses
				// md5HexNoPad, unlike the md5Hex used in requestUserCourses.
				String md5Value = Md5Util.md5HexNoPad(orginValue);
				params.put("pkey", md5Value);
				params.put("time", pTime);
				params.put("uid", userId);
				params.put("courseids", courseIds);

				detailTask = new OrderDetailTask(handler);
				detailTask.execute(new Map[] { params });
			}
	}


	@Override
	protected void onPause() {
		super.onPause();
		// Pause and resume are reported to analytics after the superclass call.
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
}
