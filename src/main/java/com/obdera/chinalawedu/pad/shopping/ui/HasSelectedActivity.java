/*
 * Lists the courses the user has picked and lets them drop the unticked ones. onCreate builds an
 * empty courses list shared with SelectableAdapter and starts a SyncSelectCourseTask with a signed
 * request for the passed course ids, showing a progress dialog; results come back through the
 * handler. deleteUnselected sends the ids of unticked courses to the server with DeleteCourseTask.
 * removeUnselected drops those courses from the shared list and refreshes the count, price total
 * and delete label.
 */
package com.obdera.chinalawedu.pad.shopping.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.obdera.chinalawedu.pad.R;
import com.obdera.crypto.Md5Util;
import com.obdera.lib.util.DateUtil;
import com.obdera.lib.widget.DialogUtils;
import com.obdera.chinalawedu.pad.app.ui.BaseActivity;
import com.obdera.chinalawedu.pad.app.ui.ModelApplication;
import com.obdera.chinalawedu.pad.shopping.adapter.SelectableAdapter;
import com.obdera.chinalawedu.pad.shopping.model.CourseInfo;
import com.obdera.chinalawedu.pad.shopping.task.DeleteCourseTask;
import com.obdera.chinalawedu.pad.shopping.task.SyncSelectCourseTask;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 已选课列表
 */
public class HasSelectedActivity extends BaseActivity {
	
	/** 结账按钮 */
	private Button checkoutButton;
	
	/** 返回按钮 */
	Button backButton;
	
	/** 全选按钮 */
	private TextView selectAllText;
	
	/** 删除按钮 */
	TextView deleteText;
	
	/** 结算按钮 */
	TextView payText;
	
	/** 已选课程列表 */
	ListView selectedList;
	
	/** 商品个数 */
	private TextView countText;
	
	/** 总价格 */
	private TextView totalText;
	
	/** 请求课程的handler */
	Handler handler;
	
	/** 课程列表 */
	List<CourseInfo> courses;
	
	/** 课程tab绑定 */
	SelectableAdapter courseAdapter;
	
	/** 加载提示框 */
	ProgressDialog loadingDialog;
	
	/** 传入的选课id */
	private String selectCourseIds = "";

	/** 结账按钮监听 */
	private View.OnClickListener checkoutListener = new CheckoutClickListener(this); 
	
	/** 返回按钮监听 */
	private View.OnClickListener backListener = new BackClickListener(this); 
	
	/** 点击全选按钮监听 */
	private View.OnClickListener selectAllListener = new ReturnToTutorClickListener(this); 
	
	/** 结算按钮监听 */
	private View.OnClickListener payListener = new ExpandToggleListener(this); 
	
	/** 删除按钮点击监听 */
	private View.OnClickListener deleteListener  = new ReloadClickListener(this); 
	
	/** 选中某个课程列表项目监听 */
	private AdapterView.OnItemClickListener itemClickListener = new CourseItemClickListener(this);
	
	/**
	 * 更新数量和总价
	 */
	final void updateTotals() {
		// Counts every course and sums their prices. The running sum is cast to int at each step,
		// so if getPrice returns fractions each addition drops them, e.g. 9.5 and 9.5 give 9 and
		// then 18.
		int total = 0;
		
		CourseInfo ci = null;
		int total2 = 0;
		
		for (Object object : courses) {
			ci = (CourseInfo) object;
			total += 1;
			total2 = (int) (total2 + ci.getPrice());
		}
		
		countText.setText(total+"");
		totalText.setText(total2+"");
		
	}
	
	/**
	 * 取消选中课程的个数
	 */
	final int countUnselected() {
		// Counts courses whose isSelected is false, giving 0 for an empty list.
		int count = 0;
		
		CourseInfo ci = null;
		
		for (Object object : courses) {
			ci = (CourseInfo)object;
			if (!ci.isSelected()) count += 1;
			
		}
		
		return count;
	}
	
	/**
	 * 显示加载提示
	 */
	final void showLoading() {
		String title = getString(R.string.shopping_loading);
		
		loadingDialog = DialogUtils.createProgressDialog(this, title);
		loadingDialog.show();
	}
	
	/**
	 * 请求删除未选中的课程
	 */
	final void deleteUnselected() {
		String courseIds = "";
		
		// Collects unselected ids from last to first, each followed by a comma. For example,
		// unselected ids 3 then 8 in list order give "8,3,", which becomes "8,3" once the trailing
		// comma is cut.
		for (int i = courses.size() - 1; i >= 0; i--) {
			CourseInfo ci = (CourseInfo) courses.get(i);
			if (!ci.isSelected()) {
				courseIds = courseIds + ci.getCourseId() + ",";
			}
		}
		
		// Nothing is sent when no course is unselected, so no dialog opens either.
		if (courseIds.length() > 0 && courseIds.endsWith(",")) {
			courseIds = courseIds.substring(0, courseIds.length() - 1);
			
			Map<String, String> params = new HashMap<String, String>();
			String time = DateUtil.format(new Date());
			String uid = ((ModelApplication) getApplication()).getMajorId();
			
			//key值 = MD5（uid + courseids + 时间 + 密钥）
			String key = uid + courseIds + time + "<API_SECRET>";
			// The key is the MD5 hex of uid, ids, time and a fixed suffix, in that order; changing
			// the order changes the key.
			key = Md5Util.md5Hex(key);
			
			params.put("pkey", key);
			params.put("time", time);
			params.put("uid", uid);
			params.put("courseids", courseIds);
			
			// The dialog opens before the task starts. dismissLoading closes it and does nothing
			// if none was ever created.
			showLoading();
			
			new DeleteCourseTask(handler).execute(new Map[] { params });
		}
	}
	
	/**
	 * 关闭加载提示
	 */
	final void dismissLoading() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
	}
	
	/**
	 * 从列表中移除未选中的课程并刷新
	 */
	final void removeUnselected() {
		// Removes from the end so earlier indices stay valid while items are taken out.
		for (int i = courses.size() - 1; i >= 0; i--) {
			if (!((CourseInfo) courses.get(i)).isSelected()) {
				courses.remove(i);
			}
		}
		
		courseAdapter.notifyDataSetChanged();
		updateTotals();
		// Every unselected course was just removed, so this label always shows a count of 0 here.
		deleteText.setText(getString(R.string.all) + "(" + countUnselected() + ")");
	}

	/** {@inheritDoc} */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shopping_has_selected);
		
		handler = new HasSelectedHandler(this);
		
		// 获取传来的课程Id
		Intent intent = getIntent();
		selectCourseIds = intent.getStringExtra("selectCourse");
		
		checkoutButton = (Button) findViewById(R.id.pay);
		backButton = (Button) findViewById(R.id.backButton);
		selectedList = (ListView) findViewById(R.id.class_list);
		selectAllText = (TextView) findViewById(R.id.go_on_choose);
		deleteText = (TextView)findViewById(R.id.deleted_num);
		payText = (TextView)findViewById(R.id.edit_class);
		countText = (TextView)findViewById(R.id.quantity);
		totalText = (TextView)findViewById(R.id.total);
		
		//添加空白的footView
		View footView = new View(this);
		footView.setBackgroundResource(R.drawable.list_foot_blank);
		footView.setVisibility(View.INVISIBLE);
		selectedList.addFooterView(footView);
		
		//初始化数据源和数据绑定adapter
		courses = new ArrayList();
		// The adapter wraps this same list object, so later changes to courses show after
		// notifyDataSetChanged.
		courseAdapter = new SelectableAdapter(courses);
		
		//发送课程ID下载课程信息JSON
		Map<String, String> params = new HashMap<String, String>();
		
		String time = DateUtil.format(new Date());
		String uid = ((ModelApplication) getApplication()).getMajorId();
		
		//key值 = MD5（selectCourse + 时间 + 密钥）
		String key = selectCourseIds + time + "<API_SECRET>";
		// This key covers only the selected ids, time and suffix. The uid is sent but not hashed,
		// and the time goes under "ptime".
		key = Md5Util.md5Hex(key);
		
		params.put("pkey", key);
		params.put("ptime", time);
		params.put("uid", uid);
		params.put("selectCourse", selectCourseIds);
		
		showLoading();
		
		//使用异步工具获取JSON
		new SyncSelectCourseTask(handler).execute(new Map[] { params });
		
		// 按钮监听
		checkoutButton.setOnClickListener(checkoutListener);
		backButton.setOnClickListener(backListener);
		selectAllText.setOnClickListener(selectAllListener);
		payText.setOnClickListener(payListener);
		selectedList.setOnItemClickListener(this.itemClickListener);
		deleteText.setOnClickListener(deleteListener);
	} // protected void onCreate(Bundle savedInstanceState) {

} // 已选课列表
