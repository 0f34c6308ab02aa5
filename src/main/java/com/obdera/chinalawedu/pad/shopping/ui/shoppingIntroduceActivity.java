/*
 * Shows introduction pages for the id passed as the "tutorId" extra. onCreate finds the views,
 * builds a time-stamped, hashed request and starts a RecruitPlanTask that is given an
 * IntroHandler. buildTabs turns the URLs in tutors into tab label and web view pairs that share
 * one click listener, chrome client and view client, with the first pair shown. The back key steps
 * back through the current page's history before leaving the screen.
 */
package com.obdera.chinalawedu.pad.shopping.ui;

import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obdera.chinalawedu.pad.R;
import com.obdera.chinalawedu.pad.app.ui.BaseActivity;
import com.obdera.chinalawedu.pad.shopping.task.RecruitPlanTask;
import com.obdera.crypto.Md5Util;
import com.obdera.lib.util.DateUtil;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 课程介绍页面
 * 
 */
public class shoppingIntroduceActivity extends BaseActivity {
	List tutors;
	TextView[] tabViews;
	WebView[] webViews;
	LinearLayout tabContainer;
	FrameLayout webContainer;
	WebView currentWebView;
	ProgressBar progressBar;
	private Handler handler;
	View.OnClickListener tabClickListener = new IntroTabClickListener(this);
	WebChromeClient webChromeClient = new IntroWebChromeClient(this);
	WebViewClient webViewClient = new IntroWebViewClient(this);
	private int tutorId;
	private Button confirmButton;

	/**
	 * 为每个介绍地址生成一个标签和对应的网页，默认显示第一个
	 * 
	 * @param activity
	 *            介绍页面
	 */
	static void buildTabs(shoppingIntroduceActivity activity) {
		// With null tutors nothing is built and currentWebView stays null, so the back key falls
		// through to the default handling.
		if (activity.tutors != null) {
			int size = activity.tutors.size();
			activity.tabViews = new TextView[size];
			activity.webViews = new WebView[size];
			// One layout params object with 10-pixel side margins is shared by every tab label.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			params.setMargins(10, 0, 10, 0);
			for (int i = 0; i < size; i++) {
				activity.tabViews[i] = new TextView(activity);
				activity.tabViews[i].setTextSize(20.0F);
				activity.tabViews[i].setGravity(Gravity.CENTER_VERTICAL);
				activity.tabViews[i].setTextColor(activity.getResources()
						.getColor(R.color.gray));
				activity.tabViews[i].setBackgroundResource(R.drawable.intro_tab_bg);
				activity.tabViews[i].setOnClickListener(activity.tabClickListener);
				activity.webViews[i] = new WebView(activity);
				activity.tabContainer.addView(activity.tabViews[i], params);
				// Each web view is inserted at index 0 of the frame, beneath those already added,
				// so the first page stays on top; the other pages are also hidden.
				activity.webContainer.addView(activity.webViews[i], 0,
						new ViewGroup.LayoutParams(
								ViewGroup.LayoutParams.MATCH_PARENT,
								ViewGroup.LayoutParams.MATCH_PARENT));
				// Both views of a pair carry the same Integer index as their tag, which links a
				// tab to its page.
				activity.tabViews[i].setTag(Integer.valueOf(i));
				activity.webViews[i].setTag(Integer.valueOf(i));
				activity.webViews[i].setWebChromeClient(activity.webChromeClient);
				activity.webViews[i].setWebViewClient(activity.webViewClient);
				activity.webViews[i].loadUrl((String) activity.tutors.get(i));
				// For example, with three URLs, page 0 is visible and its tab blue, while pages 1
				// and 2 are invisible and their tabs stay gray.
				if (i != 0) {
					activity.webViews[i].setVisibility(View.INVISIBLE);
				} else {
					activity.currentWebView = activity.webViews[i];
					activity.tabViews[i].setTextColor(activity.getResources()
							.getColor(R.color.blue));
				}
			}
		}
	}

	/**
	 * 初始化页面并请求介绍信息
	 * 
	 * @param savedInstanceState
	 *            保存的状态
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shoppingintroduce_activity);
		handler = new IntroHandler(this);
		// A missing extra gives -1, which is still sent as the courseEduID parameter.
		tutorId = this.getIntent().getIntExtra("tutorId", -1);
		confirmButton = (Button) findViewById(R.id.btn_confirm);
		this.tabContainer = ((LinearLayout) findViewById(R.id.tab_container));
		this.webContainer = ((FrameLayout) findViewById(R.id.web_container));
		this.progressBar = ((ProgressBar) findViewById(R.id.progress));
		Map<String, String> map = new HashMap<String, String>();
		// pkey is the MD5 hex of the id, the formatted current time and a fixed suffix,
		// concatenated in that order; ptime carries the same time string.
		String ptime = DateUtil.format(new Date());
		String pkey = Md5Util.md5Hex(tutorId + ptime + "YOUR_PKEY_SECRET");
		map.put("pkey", pkey);
		map.put("ptime", ptime);
		map.put("courseEduID", tutorId + "");
		RecruitPlanTask task = new RecruitPlanTask(handler);
		task.execute(new Map[] { map });
		// confirmClickListener is declared below, but as a field initializer it is already set
		// before onCreate runs.
		confirmButton.setOnClickListener(confirmClickListener);
	}

	private View.OnClickListener confirmClickListener = new IntroCloseListener(this);

	/**
	 * 返回键时若当前网页可以后退则后退
	 * 
	 * @param keyCode
	 *            键值
	 * @param event
	 *            按键事件
	 * @return 是否处理完毕
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed only when a current page exists and has history; any other key, or back
		// with no history, goes to the base class.
		boolean result = false;
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (this.currentWebView != null)
				&& (this.currentWebView.canGoBack())) {
			this.currentWebView.goBack();
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}
}
