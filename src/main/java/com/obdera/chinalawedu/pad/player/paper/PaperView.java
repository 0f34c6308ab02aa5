/*
 * WebView that shows course notes from a local page and talks with the page's script in both
 * directions. Java calls script functions through javascript: URLs (setContent, setDIV,
 * setStyleDay, setStyleNight) and escapes each argument first. The page calls back through the
 * object registered as "demo": syncPlayer forwards a time to the SyncPlayerListener, and
 * clickOnAndroid posts a content refresh to the view's Handler. The last synced time is kept and
 * replayed on every layout pass.
 */
package com.obdera.chinalawedu.pad.player.paper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.obdera.crypto.UrlCodec;

/**
 * 试听笔记界面视图
 * 
 */
public class PaperView extends WebView {

	static final class DemoJavaScriptInterface {

		final PaperView paperView;

		DemoJavaScriptInterface(PaperView paperView) {
			this.paperView = paperView;
		}

		@JavascriptInterface
		public final void clickOnAndroid() {
			// Bridge calls arrive on a WebView thread, so the loadUrl is posted to the Handler
			// created with this view instead of running here.
			paperView.handler.post(new SetContentRunnable(this));
		}

		@JavascriptInterface
		public final void syncPlayer(String time) {
			// With no listener set, the time from the page is dropped. The call is not posted, so
			// the listener runs on the bridge thread.
			if (paperView.syncPlayerListener != null) {
				paperView.syncPlayerListener.onSyncPlayer(time);
			}
		}

		@JavascriptInterface
		public final String unescape(String str) {
			String ret = str;
			try {
				ret = UrlCodec.decode(ret);
			} catch (Exception e) {
				e.printStackTrace();
				// If decoding throws, the page gets a fixed notice text instead of the raw input.
				ret = "讲义暂未开通";
			}

			return ret;
		}
	}

	/**
	 * 最近一次同步的时间位置,重新布局时再同步一次
	 */
	private String pendingPaper;
	/**
	 * Created while the view is constructed, so it posts to that thread's Looper.
	 */
	Handler handler = new Handler();
	SyncPlayerListener syncPlayerListener;

	public PaperView(Context context) {
		super(context);
		init();
	}

	@SuppressLint("SetJavaScriptEnabled")
	public void init() {
		// 放大缩小
		WebSettings settings = this.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setSaveFormData(false);// 不保存表单信息
		settings.setSavePassword(false);// 不保存密码
		settings.setSupportZoom(true);
		// 与JS交互
		setWebChromeClient(new PaperChromeClient(this));
		this.jsInterface = new DemoJavaScriptInterface(this);
		addJavascriptInterface(this.jsInterface, "demo");

		// 载入空白页面
		loadUrl("file:///android_asset/blank.html");

		// 设置滚动条样式
		setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
	}

	/**
	 * 加载笔记内容到视图
	 * 
	 * @param content
	 *            笔记内容
	 */
	public void loadPaper(String content) {
		// Two line breaks are appended after the escaped text, inside the quoted script argument.
		loadUrl("javascript:setContent('" + toJsStringContent(content) + "<br/><br/>')");
	}

	/**
	 * 将文本转换为可放入JS单引号字符串中的形式
	 */
	private static String toJsStringContent(String value) {
		String str = String.valueOf(value);
		StringBuilder sb = new StringBuilder(str.length());
		for (int i = 0; i < str.length(); i++) {
			char c = str.charAt(i);
			if (c == '\\' || c == '\'' || c == '"' || c == '%' || c == '<'
					|| c == '>' || c == '&' || c < 0x20 || c == 0x2028
					|| c == 0x2029) {
				sb.append(String.format("\\u%04x", (int) c));
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// 有同步过的时间位置,重新再同步一次
		if (this.pendingPaper != null) {
			// Replays the last syncPaper call on each layout pass, before the base layout runs.
			syncPaper(pendingPaper);
		}
		super.onLayout(changed, l, t, r, b);
	}

	/**
	 * 与视频联动的JS接口
	 */
	private DemoJavaScriptInterface jsInterface;

	/**
	 * 设置同步笔记回调,当试听笔记时点击文本会回调对应节点时间
	 * 
	 * @param syncPlayerListener
	 *            同步笔记回调
	 */
	public void setOnSyncPlayerListener(SyncPlayerListener syncPlayerListener) {
		this.syncPlayerListener = syncPlayerListener;
	}

	/**
	 * 设置笔记样式
	 * 
	 * @param color
	 *            16进制的颜色值
	 */
	public void setStyle(String color) {
		loadUrl("javascript:setDIV('" + toJsStringContent(color) + "')");
	}

	/**
	 * 切换日间模式
	 */
	public void setStyleDay() {
		loadUrl("javascript:setStyleDay()");
	}

	/**
	 * 切换夜间模式
	 */
	public void setStyleNight() {
		loadUrl("javascript:setStyleNight()");
	}

	/**
	 * 与视频联动,根据传入的时间定位到相应的句子
	 * 
	 * @param time
	 *            当前播放视频的时间
	 */
	public void syncPaper(String time) {
		this.pendingPaper = time;
		// The time is stored for onLayout first, then passed to the same setDIV script function
		// that setStyle uses.
		loadUrl("javascript:setDIV('" + toJsStringContent(time) + "')");
	}
}
