/*
 * Gives the FAQ screens a shared skeleton. Subclasses call setContentView with their layout and
 * then super.onCreate. That creates the progress dialog and runs initData, initViews,
 * initListeners and loadData in that order, so the layout must be set first. setContentView finds
 * the common root, content, empty-view and back-button views by fixed ids, wires their clicks, and
 * plays a slide-in animation. Requests go through executeRequest, which hands a FaqRequest and a
 * LoadCallback to a load task.
 */
package com.obdera.chinalawedu.pad.faq.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;

import com.obdera.chinalawedu.pad.R;
import com.obdera.chinalawedu.pad.app.ui.BaseActivity;
import com.obdera.chinalawedu.pad.faq.model.FaqRequest;
import com.obdera.lib.net.NetworkUtil;

public abstract class BaseUiActivity extends BaseActivity{

	/**
	 * 拼接两个字符串，任一为null时返回null
	 * @param start
	 * @param end
	 * @return
	 */
	protected static String concatStrings(String start, String end) {
		// Returns null rather than a partial string when either part is null, so ("a", null) gives
		// null.
		return (start != null) && (end != null) ? start.concat(end) : null;
	}

	protected Button backButton;
	protected View contentView;
	protected Animation enterAnimation;
	protected Animation exitAnimation;
	protected ProgressDialog progressDialog;
	protected View rootView;

	/**
	 * 网络判断
	 * @param context
	 * @return
	 */
	public static boolean isNetworkAvailable(Context context) {
		return NetworkUtil.isNetworkAvailable(context);
	}

	/**
	 * 初始化数据
	 */
	protected abstract void initData();

	/**
	 * 异步执行请求
	 * @param request
	 * @param callback
	 */
	protected final void executeRequest(FaqRequest request, LoadCallback callback) {
		new BaseUiLoadTask(this, this, request, callback).execute(request);
	}

	/**
	 * 初始化控件
	 */
	protected abstract void initViews();

	/**
	 * 为控件注册监听
	 */
	protected abstract void initListeners();

	/**
	 * 加载数据
	 */
	protected abstract void loadData();

	/**
	 * 螺旋加载提示框
	 * @param message
	 */
	protected final void showLoading(String message) {
		// Needs onCreate to have run first, because progressDialog is only created there.
		progressDialog.setTitle(message);
		progressDialog.show();
	}
	
	protected final void hideLoading(){
		// Does nothing when the dialog was never created or is already hidden.
		if (progressDialog != null && progressDialog.isShowing()){
			progressDialog.dismiss();
		}
	}
	
	/**
	 * 创建Activity
	 */
	@Override
	protected void onCreate(Bundle arg0) {
		// Created before the init hooks so that loadData can already show a loading dialog.
		this.progressDialog = new ProgressDialog(this);
		initData();
		initViews();
		initListeners();
		loadData();
		super.onCreate(arg0);
	}
	
	/**
	 * 退出事件
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    // The back key goes through the back button's click listener, so both leave the screen the
	    // same way; screens without that button get the default handling.
	    if(keyCode==KeyEvent.KEYCODE_BACK && backButton!=null){
	    	backButton.performClick();
	    	return true;
	     }
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * 定义布局view
	 */
	@Override
	public void setContentView(int layoutId) {
		super.setContentView(layoutId);
		// Any of these lookups returns null when the layout lacks the id, so the empty view, back
		// button and content view are null-checked below.
		this.rootView = this.findViewById(R.id.faq_root_view);
		this.backButton = ((Button) this.findViewById(R.id.faq_activity_back_button));
		this.contentView = this.findViewById(R.id.faq_content_view);
		View emptyView = findViewById(R.id.faq_empty_view);
		if (emptyView != null){
			emptyView.setOnClickListener(new AnimationClickListener(this));
		}
		if (this.backButton != null){
			this.backButton.setOnClickListener(new BaseUiAnimateClickListener(this));
		}
		// The enter animation ends in BaseUiAnimationEndListener and the exit animation in
		// BaseUiAnimationFinishListener; subclasses start exitAnimation themselves, for example on
		// a fling.
		this.enterAnimation = AnimationUtils.loadAnimation(this, R.anim.abc_slide_in_left);
		this.exitAnimation = AnimationUtils.loadAnimation(this, R.anim.abc_slide_out_right);
		this.enterAnimation.setAnimationListener(new BaseUiAnimationEndListener(this));
		this.exitAnimation.setAnimationListener(new BaseUiAnimationFinishListener(this));
		if (this.contentView != null){
			this.contentView.setAnimation(this.enterAnimation);
		}
		this.enterAnimation.startNow();
	}
}
