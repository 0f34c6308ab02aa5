/*
 * Shows the courses for one tutor and requests their details from the server. onCreate takes the
 * tutor id, tutor name and topic id either from the launching intent or from fields stored on the
 * application. loadCourses then reads the tutor's courses from CourseHelper, moves the one
 * matching the topic to the top, and starts a CourseListTask with a signed request while a
 * progress dialog shows. A result with codes 758 and 759 closes this screen.
 */
package com.obdera.chinalawedu.pad.shopping.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.obdera.chinalawedu.pad.R;
import com.obdera.crypto.Md5Util;
import com.obdera.lib.util.DateUtil;
import com.obdera.lib.widget.DialogUtils;
import com.obdera.chinalawedu.pad.app.ui.BaseActivity;
import com.obdera.chinalawedu.pad.app.ui.ModelApplication;
import com.obdera.chinalawedu.pad.shopping.adapter.GridClickListener;
import com.obdera.chinalawedu.pad.shopping.adapter.GroupGridAdapter;
import com.obdera.chinalawedu.pad.shopping.db.CourseHelper;
import com.obdera.chinalawedu.pad.shopping.model.ElectiveCourse;
import com.obdera.chinalawedu.pad.shopping.task.CourseListTask;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选课中心Activity
 */
public class ElectiveCenterActivity extends BaseActivity {

	/** 提交按钮 */
	private Button submitButton;

	/** 返回按钮 */
	private Button backButton;
	
	/** 选课主标题 */
	private TextView titleText;

	/** 课程列表listView */
	ListView courseList;
	
	/** 课程列表填充 */
	GroupGridAdapter courseAdapter;
	
	/** 课程文字 */
	TextView subjectText;
	
	/** counttext */
	TextView countText;
	
	/** 课程List列表 */
	List<ElectiveCourse> courses;
	
	/** processdialog */
	ProgressDialog loadingDialog;
	
	/** 导师id */
	int tutorId;
	
	/** 导师名称 */
	private String tutorName;
	
	/** topic Id值 */
	private int topicId;

	/** 消息队列的推送posthandler */
	private Handler handler;

	String fromTag = "";

	/** 课程选中id值 */
	String selectedIds = "";
	
	/** 提交选课监听 */
	private View.OnClickListener submitListener = new SubmitSelectionListener(this);
	
	/** 取消按钮监听 */
	private View.OnClickListener backListener = new CloseClickListener(this); 
	
	/** 点击课程列表监听 */
	GridClickListener adapterListener = new CourseToggleListener(this);

	/**
	 * 加载课程
	 */
	private void loadCourses() {
		
		//显示名称
		if (tutorName != null && tutorName.length() > 0) {
			// The title only changes when a tutor name is present.
			titleText.setText(tutorName + " " + getString(R.string.shopping_center_suffix));
		}
		
		//组装选课参数
		courses = new ArrayList();
		//本地读取
		CourseHelper dataSource = new CourseHelper();
		
		// Fills courses in place from local storage.
		dataSource.queryTutorCourses(courses, tutorId, tutorName);
		
		//根据topic找课程位置
		for (int i = 0; i < courses.size(); i++) {
			// Moves only the first course whose subject id equals topicId to index 0, e.g. ids [4,
			// 9, 2] with topicId 9 become [9, 4, 2]. The break matters because the list has just
			// changed under the loop index. When nothing matches, the order is kept.
			if (((ElectiveCourse) courses.get(i)).getSubjectId() == topicId) {
				ElectiveCourse course = (ElectiveCourse) courses.get(i);
				courses.remove(i);
				courses.add(0, course);
				
				break;
			}
		} // for (int i = 0; i < courses.size(); i++) {
		
		Map<String, String> paramsMap = new HashMap<String, String>();
		
		String time = DateUtil.format(new Date());

		String subjectIds = "";
		// Joins subject ids in list order with commas, e.g. [9, 4, 2] gives "9,4,2". An empty list
		// gives an empty string.
		for (int i = 0; i < courses.size(); i++) {
			if (i == 0) {
				subjectIds += ((ElectiveCourse) courses.get(i)).getSubjectId();
			} else {
				subjectIds = subjectIds + ","
						+ ((ElectiveCourse) courses.get(i)).getSubjectId();
			}
		}
		
		// The key is the MD5 hex of the joined ids, the time and a fixed suffix, so it depends on
		// the reordered list. Here the time is sent under "time", not "ptime".
		String key = subjectIds + time + "<API_SECRET>";
		key = Md5Util.md5Hex(key);

		paramsMap.put("pkey", key);
		paramsMap.put("time", time);
		paramsMap.put("subjectIDs", subjectIds);
		paramsMap.put("platformSource", "7");
		
		//异步进行下载
		//显示progress
		String title = getString(R.string.shopping_loading);
		if (title == null) title = "";
		// The dialog is kept in loadingDialog so dismissLoading can close it later. The task that
		// follows gets the handler and the major id from the application.
		loadingDialog = DialogUtils.createProgressDialog(this, title);
		loadingDialog.show();
		
		//使用异步任务获取课程数据
		new CourseListTask(this.handler,
				((ModelApplication) this.getApplication()).getMajorId())
				.execute(new Map[] { paramsMap });

	} // private void loadCourses() {
	
	
	/**
	 * 关闭加载提示
	 */
	final void dismissLoading() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
	}

	/** {@inheritDoc} */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		//返回到选课中心并退出
		if (requestCode == 758
				&& resultCode == 759) {
			
			// Finishes this screen when a started activity returns request 758 with result 759.
			// The super call still runs on every path.
			this.finish();
			
		} // 返回到选课中心并退出
		
		super.onActivityResult(requestCode, resultCode, data);
		
	} // protected void onActivityResult(int requestCode, int resultCode,  Intent data) {
	
	
	/** {@inheritDoc} */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shopping_center);
		
		//创建消息处理中心并获取参数
		handler = new ElectiveCenterHandler(this);
		Intent intent = getIntent();
		String tag = intent.getStringExtra("FROM");
		
		//如果是从添加导师进来
		if (tag != null && tag.equals("ChooseTutoringActivty")) {
			
			// Missing extras fall back to -1 for both ids.
			tutorId = intent.getIntExtra("TutorId", -1);
			tutorName = intent.getStringExtra("TutorName");
			topicId = intent.getIntExtra("TopicId", -1);
		}
		
		else {
			
			// A parse failure is only logged. Fields assigned before the failure keep their values
			// and the rest stay at their defaults, e.g. a non-numeric user id leaves tutorId 0 and
			// tutorName null.
			try {
				ModelApplication appRef = (ModelApplication) this.getApplication();
				
				// MajorActivity.toggleGroup 把专业id存为userId、专业名称存为selectedSubjectId
				tutorId = Integer.parseInt(appRef.getAppUserId());
				tutorName = appRef.getSelectedSubjectId();
				topicId = Integer.parseInt(appRef.getAccountName());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		//初始化view组件
		submitButton = (Button) findViewById(R.id.complete);
		backButton = (Button) findViewById(R.id.backButton);
		courseList = (ListView) findViewById(R.id.class_list);
		countText = (TextView)findViewById(R.id.quantity);
		subjectText = (TextView)findViewById(R.id.total);
		// loadCourses runs after these lookups because it writes to titleText.
		titleText = (TextView) findViewById(R.id.shop_center_title);
		
		//添加空白的footView
		View footView = new View(this);
		// An invisible blank row pads the end of the list.
		footView.setBackgroundResource(R.drawable.list_foot_blank);
		footView.setVisibility(View.INVISIBLE);
		courseList.addFooterView(footView);

		//加载课程
		loadCourses();
		
		//设置注册监听
		submitButton.setOnClickListener(submitListener);
		backButton.setOnClickListener(backListener);
	} // protected void onCreate(Bundle savedInstanceState) {
	


} // 选课中心Activity
