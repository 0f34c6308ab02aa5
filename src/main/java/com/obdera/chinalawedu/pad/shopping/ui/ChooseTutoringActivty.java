/*
 * Shows a screen for choosing a tutor from locally stored courses, grouped five to a row, with a
 * header and a second list inside the main list's footer. onCreate first asks CourseHelper for
 * local courses. If any exist, they are grouped and bound at once; otherwise, if the network is
 * up, a MajorTask is started with a signed request and handed the handler. restoreGroupedList
 * collapses the footer list and rebinds the grouped data, and the back key finishes the cached
 * shopping screens rather than only this one.
 */
package com.obdera.chinalawedu.pad.shopping.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.obdera.chinalawedu.pad.R;
import com.obdera.crypto.Md5Util;
import com.obdera.lib.net.NetworkUtil;
import com.obdera.lib.util.DateUtil;
import com.obdera.lib.widget.ToastUtil;
import com.obdera.chinalawedu.pad.app.task.MajorTask;
import com.obdera.chinalawedu.pad.app.ui.BaseActivity;
import com.obdera.chinalawedu.pad.app.ui.ModelApplication;
import com.obdera.chinalawedu.pad.shopping.adapter.ButtonRowAdapter;
import com.obdera.chinalawedu.pad.shopping.adapter.ButtonRowListener;
import com.obdera.chinalawedu.pad.shopping.adapter.ChoiceListener;
import com.obdera.chinalawedu.pad.shopping.adapter.ChoiceRowAdapter;
import com.obdera.chinalawedu.pad.shopping.db.CourseHelper;
import com.obdera.chinalawedu.pad.shopping.grouping.ListGroupUtils;
import com.obdera.chinalawedu.pad.shopping.model.CartItem;
import com.obdera.chinalawedu.pad.shopping.model.ElectiveCourse;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 添加导师页面
 */
public class ChooseTutoringActivty  extends BaseActivity {
	
	/** 搜索按钮 */
	private Button searchButton;
	
	/** 返回按钮 */
	private Button backButton;
	
	/** 提交按钮 */
	Button submitButton;
	
	/** 导航条输入框 */
	EditText searchInput;
	
	/** 搜索条清除按钮 */
	private Button clearButton;
	
	/** 导师列表 */
	private ListView tutoringList;
	
	/** 顶部字体信息 */
	TextView headerText;
	
	/** 底部字体信息 */
	TextView footerText;
	
	/** 导师列表显示 */
	ListView tutoringListView;
	
	/** 底部view */
	View footerView;
	
	/** 空view */
	View emptyView;
	
	/** 导师列表填充 */
	ChoiceRowAdapter groupAdapter;
	
	/** 底部导师填充 */
	ButtonRowAdapter footerAdapter;
	
	/** 分组course信息 */
	List groupedItems;
	
	List spareList;
	
	/** 底部列表数据 */
	List emptyList;
	
	/** 本地课程数据 */
	CourseHelper dataSource;
	
	List pendingItems = new ArrayList();
	
	List<ElectiveCourse> unusedItems = new ArrayList<ElectiveCourse>();
	
	/** local course 本地课程信息 */
	List<CartItem> localItems = new ArrayList<CartItem>();
	
	List spareItems = new ArrayList();
	
	/** 提交按钮监听 */
	private View.OnClickListener submitListener = new ChooseTutoringSubmitListener(this);
	
	/** 返回按钮监听 */
	private View.OnClickListener backListener = new ChooseTutoringBackListener(this);
	
	/** 搜索按钮监听 */
	private View.OnClickListener searchListener = new ChooseTutoringSearchListener(this);
	
	/** 搜索条删除按钮监听 */
	private View.OnClickListener clearListener = new ChooseTutoringClearListener(this);
	
	/** 导师点击监听 */
	private ChoiceListener itemSelectListener  = new ChooseTutoringItemListener(this);
	
	/** 底部点击项目监听 */
	private ButtonRowListener footerSelectListener = new TutorChooseListener(this);
	
	/** 消息处理posthandler */
	Handler handler  = new ChooseTutoringHandler(this);
	
	
	
	/**
	 * 分组择课列表
	 */
	final void bindGroupedList() {
		// Reads localItems, so hasLocalItems must have run first to fill it. Each entry of
		// groupedItems is one ItemGroup of up to five courses.
		groupedItems = ListGroupUtils.groupItems(localItems);
		
		// 设置适配器
		groupAdapter = new ChoiceRowAdapter(groupedItems);
		groupAdapter.setListener(itemSelectListener);
		tutoringList.setAdapter(groupAdapter);
		
	} // final void bindGroupedList() {
	
	
	/**
	 * 隐藏软键盘
	 */
	final void hideSoftInput(IBinder token) {
		if (token != null) {
			((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
					.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
	
	
	/**
	 * 检查是否有本地数据
	 */
	final boolean hasLocalItems() {
		// Replaces localItems as a side effect, which bindGroupedList depends on. Returns false
		// for a null or empty result.
		localItems = dataSource.queryCourses();
		
		return (localItems != null) && (localItems.size() > 0 );
		
	} // final boolean hasLocalItems() {
	
	
	/**
	 * 完成购物中心activities
	 */
	final void finishShoppingActivities() {
		
		ModelApplication appRef = (ModelApplication) getApplication();
		int count = appRef.cachedMajors.size();
		
		// Walks the cached list from last to first and finishes each activity whose component name
		// contains "shopping.ui". This activity's own package contains that text, so it closes too
		// when it is in the list.
		for (int i=count-1; i>=0; i--) {
			if (((Activity) appRef.cachedMajors.get(i)).getComponentName().toString().contains("shopping.ui") ) {
				((Activity) appRef.cachedMajors.get(i)).finish();
			}
		}
	}
	
	
	/**
	 * 收起底部列表并恢复分组列表
	 */
	final void restoreGroupedList() {
		View listView = tutoringListView;
		if (listView != null) {
			ViewGroup.LayoutParams params = listView.getLayoutParams();
			if (params != null) {
				// Setting the height to 0 collapses the footer's inner list while keeping its
				// params object. The footer, header, empty view and submit button are then hidden
				// so only the grouped rows remain.
				params.height = 0;
				listView.setLayoutParams(params);
			}
		}
		
		footerView.setVisibility(View.GONE);
		headerText.setVisibility(View.GONE);
		
		// Rebinds the groupedItems built by bindGroupedList, so this assumes bindGroupedList has
		// already run and groupAdapter exists.
		groupAdapter.setItems(groupedItems);
		groupAdapter.notifyDataSetChanged();
		
		emptyView.setVisibility(View.INVISIBLE);
		submitButton.setVisibility(View.INVISIBLE);
	}
	
	
	/** {@inheritDoc} */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shopping_tutoring);
		
		dataSource = new CourseHelper();
		
		backButton = (Button)findViewById(R.id.backButton);
		searchButton = (Button)findViewById(R.id.choosed);
		searchInput = (EditText)findViewById(R.id.seach_edit);
		clearButton = (Button)findViewById(R.id.seach);
		
		// 顶部字体信息
		headerText = (TextView) View.inflate(this, R.layout.shopping_list_head, null);
		tutoringList = (ListView)findViewById(R.id.majorListView);
		
		// 底部view布局
		footerView = View.inflate(this, R.layout.shopping_list_foot, null);
		tutoringListView = (ListView)footerView.findViewById(R.id.topicListView);
		footerText = (TextView) footerView.findViewById(R.id.seach_topic_name);
		
		emptyView = findViewById(R.id.sorry);
		submitButton = (Button) findViewById(R.id.seach_cancel);
		
		// default invisiable
		footerView.setVisibility(View.GONE);
		headerText.setVisibility(View.GONE);
		
		// Header and footer are added before any adapter is set, because on older Android releases
		// calling addHeaderView after setAdapter throws.
		tutoringList.addHeaderView(headerText);
		tutoringList.addFooterView(footerView);
		
		// 检测本地是否有数据，分组后显示
		if (hasLocalItems()) {
			bindGroupedList();
			
		} else {
			if (NetworkUtil.isNetworkAvailable(this)) {
				Map paramsMap = new HashMap();
				
				// The request key is the MD5 hex of the device id, the formatted time and a fixed
				// suffix, in that order. The same time string is sent as ptime alongside it.
				String deviceId = "1";
				
				String time = DateUtil.format(new Date());
				String key = deviceId + time + "<API_SECRET>";
				
				key = Md5Util.md5Hex(key);
				
				paramsMap.put("pkey", key);
				paramsMap.put("ptime", time);
				paramsMap.put("deviceID", deviceId);
				
				//使用异步任务获取数据
				new MajorTask(handler).execute(paramsMap);
				
			} else {
				// With no local data and no network, only a toast appears and the grouped list
				// gets no adapter here.
				ToastUtil.showToast(this, R.string.network_unavailable);
			}
			
		} // if (hasLocalItems()) {...}
		
		// 设置选择适配器
		footerAdapter = new ButtonRowAdapter(emptyList);
		footerAdapter.setListener(footerSelectListener);
		tutoringListView.setAdapter(footerAdapter);
		
		// 注册各种监听
		backButton.setOnClickListener(backListener);
		searchButton.setOnClickListener(searchListener);
		clearButton.setOnClickListener(clearListener);
		submitButton.setOnClickListener(submitListener);
		searchInput.addTextChangedListener(new SearchTextWatcher(this));
		
	} // protected void onCreate(Bundle savedInstanceState) {
	
	
	/** {@inheritDoc} */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back event (repeat count 0) is consumed. Held-key repeats and all other
		// keys fall through to the default handling.
		boolean isReturn = false;
		
		//按返回键退出
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			
			//关闭购物中的activity
			finishShoppingActivities();
			
			isReturn = true;
		} else {
			
			isReturn =  super.onKeyDown(keyCode, event);
		}
		
		return isReturn;
	}
	
} // 添加导师页面
