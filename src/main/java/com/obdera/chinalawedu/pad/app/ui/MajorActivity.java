/*
 * Shows the majors as an expandable list with a search bar and a tutoring hint as headers, and
 * sends the user on to the study, login, register or course screens. onCreate wires the views and
 * DAOs. It then either starts MajorTask, when the stored update date differs from today or the
 * major table is empty, or builds the list from cached majors through showMajorList. Expanding a
 * group fills its child list from TopicDao, and search rebuilds both the major groups and a footer
 * list of matching topics. handleLoginResult picks the next screen from the user's purchased
 * courses or requests course wares, keeping shared state in ModelApplication.
 */
package com.obdera.chinalawedu.pad.app.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.obdera.chinalawedu.pad.R;
import com.obdera.crash.DelayedTask;
import com.obdera.crypto.Md5Util;
import com.obdera.lib.net.NetworkUtil;
import com.obdera.lib.util.DateUtil;
import com.obdera.lib.util.StringUtil;
import com.obdera.lib.widget.DialogUtils;
import com.obdera.lib.widget.ToastUtil;
import com.obdera.chinalawedu.pad.app.adapter.ExpandableButtonAdapter;
import com.obdera.chinalawedu.pad.app.adapter.MajorAdapter;
import com.obdera.chinalawedu.pad.app.bean.Subject;
import com.obdera.chinalawedu.pad.app.dialog.AppExit;
import com.obdera.chinalawedu.pad.app.prefs.AppPreferences;
import com.obdera.chinalawedu.pad.app.service.CourseUserCourseDao;
import com.obdera.chinalawedu.pad.app.service.CourseUserCwareDao;
import com.obdera.chinalawedu.pad.app.service.CwareDao;
import com.obdera.chinalawedu.pad.app.service.MajorTopicDao;
import com.obdera.chinalawedu.pad.app.service.SubjectDao;
import com.obdera.chinalawedu.pad.app.service.TopicDao;
import com.obdera.chinalawedu.pad.app.task.CourseWaresTask;
import com.obdera.chinalawedu.pad.app.task.MajorTask;
import com.obdera.chinalawedu.pad.shopping.ui.ChooseTutoringActivty;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MajorActivity extends BaseActivity{
	
	/**
	 * Times the two-press back exit: onKeyDown exits only while this task is still running from
	 * the previous press.
	 */
	private DelayedTask backPressHelper;
	
	private TextView userGreeting;
	private Button accountButton;
	private Button primaryButton;
	private Button secondaryButton;
	ExpandableListView majorListView;
	ImageView backButton;
	EditText searchEdit;
	/**
	 * Major groups shown by majorAdapter; hasMajors replaces this reference with the DAO's list,
	 * while search clears and refills it in place.
	 */
	List majorList;
	/**
	 * Child lists, one per major group, matched by group index; toggleGroup clears the old group's
	 * list and loads the new group's topics into it.
	 */
	List subjectLists;
	/**
	 * Topics matching searchKeyword, shown in the footer list through searchAdapter.
	 */
	List searchResults;
	
	private Button searchButton;
	ListView searchResultList;
	TextView tutoringHint;
	private View tutoringHeader;
	
	/**
	 * Index of the last expanded group, 0 at start; toggleGroup collapses and clears this group
	 * before switching to another.
	 */
	private int selectedGroupIndex;
	private String selectedGroupName;
	MajorAdapter searchAdapter;
	
	Handler handler;
	ProgressDialog progressDialog;
	ExpandableButtonAdapter majorAdapter;
	MajorTopicDao majorService;
	
	private TopicDao subjectService;
	
	private SubjectDao dataService;
	
	private CourseUserCwareDao cacheService;
	
	CourseUserCourseDao orderService;
	private CwareDao accountService;
	String searchKeyword;
	/**
	 * True when the stored update date differs from today, which makes onCreate refetch the
	 * majors.
	 */
	private boolean dateChanged = false;
	MajorActivity context;
	ModelApplication application;
	
	/**
	 * 按钮点击监听
	 */
	private View.OnClickListener accountClickListener = new MajorEventClickListener(this);

	ImageView searchIcon;
	private View.OnClickListener searchIconClickListener = new MajorSearchClearClickListener(this);
	private TextWatcher searchTextWatcher = new MajorSearchTextWatcher(this);
	View searchFooter;
	TextView searchLabel;
	TextView searchFooterTitle;
	
	/**
	 * 搜索栏按钮监听
	 */
	private View.OnClickListener searchClickListener = new SearchClickListener(this);
	
	
	/**
	 * Sets the list's height to the sum of its rows so the footer list shows every row inside the
	 * outer list. Each row is built and measured, the heights are summed, 30 pixels are added and
	 * the dividers between rows counted: three rows of 40 with a 2-pixel divider give 120 + 30 + 2
	 * * 2 = 154. The cast needs LinearLayout.LayoutParams on the list; a null adapter leaves the
	 * height unchanged.
	 */
	private static void setListViewHeightByChildren(ListView listView)
	{
		// 获取ListView对应的Adapter
		ListAdapter listAdapter = listView.getAdapter();
		
		if (listAdapter != null) {
			
			int totalHeight = 0;
			for (int i = 0, len = listAdapter.getCount();
				i < len; i++) { // listAdapter.getCount()返回数据项的数目
				View listItem = listAdapter.getView(i, null, listView);
				// 计算子项View 的宽高
				listItem.measure(0, 0);  
				// 统计所有子项的总高度
				totalHeight += listItem.getMeasuredHeight();
			}
			
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) listView.getLayoutParams();
			totalHeight += 30;
			params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
			// listView.getDividerHeight()获取子项间分隔符占用的高度
			// params.height最后得到整个ListView完整显示需要的高度
			listView.setLayoutParams(params);
		}
	}

	// 隐藏软键盘
	static void hideSoftKeyboard(MajorActivity activity, IBinder token) {
		// A null token, as getWindowToken gives for a view not attached to a window, is skipped.
		if (token != null) {
			((InputMethodManager) activity.getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(token,
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	/**
	 * 是否有专业
	 */
	final boolean hasMajors(){
		// Reloads from the DAO into majorList, so callers use this both as a check and as a
		// refresh of the groups.
		majorList = majorService.getMajors();
		return majorList != null && majorList.size() > 0;
	}
	
	private void refreshLoginState(){
		// Three states: logged out shows login and register, logged in with courses for the
		// current major id shows only the study button, and logged in without courses hides both;
		// isLoggedInFlag and isLoggedIn read the same field.
		if(!application.isLoggedInFlag()){
			primaryButton.setText(R.string.major_btn_login);
			primaryButton.setTextColor(getResources().getColor(R.color.brown));
			primaryButton.setBackgroundResource(R.drawable.course_login_button);
			primaryButton.setVisibility(View.VISIBLE);
			secondaryButton.setText(R.string.major_btn_register);
			secondaryButton.setVisibility(View.VISIBLE);
		} else if(orderService.hasCoursesForUser(application.getMajorId())){
			primaryButton.setText(R.string.major_btn_study);
			primaryButton.setVisibility(View.VISIBLE);
			primaryButton.setBackgroundResource(R.drawable.study_button);
			primaryButton.setTextColor(getResources().getColor(R.color.white));
			secondaryButton.setVisibility(View.GONE);
		} else {
			secondaryButton.setVisibility(View.GONE);
			primaryButton.setVisibility(View.GONE);
		}
		
		// The greeting also needs a stored user name; without one, the greeting and account button
		// stay hidden even when logged in.
		if(application.isLoggedIn() && ModelApplication.getUserName() != null){
			userGreeting.setText("Hi , " + ModelApplication.getUserName());
			userGreeting.setVisibility(View.VISIBLE);
			accountButton.setVisibility(View.VISIBLE);
		} else {
			userGreeting.setVisibility(View.GONE);
			accountButton.setVisibility(View.GONE);
		}
	}

	static void openChooseTutoring(MajorActivity activity) {
		Intent intent = new Intent();
		intent.setClass(activity, ChooseTutoringActivty.class);
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.push_right_in, R.anim.month_in);
	}
	
	final void showMajorList(){
		// 如果是第一次 载入远程数据 或者 是 从主页点击专业返回
		majorAdapter = (ExpandableButtonAdapter) majorListView.getExpandableListAdapter();
		
		// Builds only when no adapter is attached, so repeated calls neither rebuild the list nor
		// add a second footer; later changes go through search and setData.
		if(majorAdapter == null){
			if(majorList != null) {
				if(subjectLists == null){
					subjectLists = new ArrayList<Object>();
				}
				
				int resultSize = majorList.size();
				
				if (resultSize > 0) {
					for (int i = 0; i < resultSize; i++){
						// One empty child list per major, filled on demand by toggleGroup.
						subjectLists.add(i, new ArrayList<Object>());
					}
					
					majorAdapter = new ExpandableButtonAdapter(this,
							majorList, subjectLists);
					// The search footer is created here once and added before setAdapter; it stays
					// hidden until search finds matching topics.
					searchFooter = View.inflate(context, R.layout.zbj_search_footer,
							null);
					searchResultList = (ListView) searchFooter
							.findViewById(R.id.searchlist_search_results);
					searchFooterTitle = (TextView) searchFooter
							.findViewById(R.id.text_search_major);
					// 将此searchFooter添加进majorListView的底部
					majorListView.addFooterView(searchFooter);
					searchFooter.setVisibility(View.GONE);

					majorListView.setAdapter(majorAdapter);
				}
			} else {
				// Only a null list shows this toast; an empty list leaves the screen without
				// groups and without a message.
				ToastUtil.showToast(context, R.string.major_score_load_failed);
			}
		}
	}
	
	final void openMySubjects(){
		Intent intent = new Intent();
		intent.setClass(this, MySubjectActivity.class);
		startActivity(intent);
		overridePendingTransition(R.anim.push_left_in, R.anim.month_in);
	}
	
	final void openMainActivity(){
		Intent intent = new Intent();
		intent.setClass(this, MainActivity.class);
		intent.putExtra("frommajor", true);
		startActivity(intent);
		overridePendingTransition(R.anim.push_right_in, R.anim.month_in);
	}

	// 按搜索关键字刷新专业列表和科目列表
	static void search(MajorActivity activity) {
		// Rebuilds both result sets for searchKeyword. Majors matching the keyword become the
		// groups; with an empty or null keyword, hasMajors reloads the full list instead. Matching
		// topics fill the footer list, which is shown only when some were found, and a toast
		// appears only when neither majors nor topics matched.
		String keyword = activity.searchKeyword;
		if (activity.majorList != null && activity.searchResults != null) {
			activity.majorList.clear();
			activity.searchResults.clear();
		}
		// With a keyword, majors come from searchMajors; otherwise hasMajors swaps in the complete
		// list.
		if (!"".equals(keyword) && keyword != null) {
			List majors = activity.majorService.searchMajors(keyword);
			if (majors != null && majors.size() > 0) {
				activity.majorList.addAll(majors);
			}
		} else {
			activity.hasMajors();
		}
		if (activity.searchResults != null) {
			activity.searchResults.clear();
		}
		if (!"".equals(keyword) && keyword != null) {
			// Topics are searched only with a keyword, so clearing the search also empties the
			// footer.
			List subjects = activity.majorService.searchTopics(keyword);
			if (subjects != null && subjects.size() > 0) {
				activity.searchResults.addAll(subjects);
			}
		}
		activity.majorAdapter = (ExpandableButtonAdapter) activity.majorListView.getExpandableListAdapter();
		activity.searchAdapter = (MajorAdapter) activity.searchResultList.getAdapter();
		if (activity.searchResults != null && !activity.searchResults.isEmpty()) {
			// The footer adapter is created on the first results and reused afterwards through
			// setItems.
			if (activity.searchAdapter == null) {
				activity.searchAdapter = new MajorAdapter(activity.context, activity.searchResults);
				activity.searchResultList.setAdapter(activity.searchAdapter);
			} else {
				activity.searchAdapter = (MajorAdapter) activity.searchResultList.getAdapter();
				activity.searchAdapter.setItems(activity.searchResults);
			}
			activity.searchFooter.setVisibility(View.VISIBLE);
			activity.searchFooterTitle.setVisibility(View.VISIBLE);
			// The title is the quoted keyword followed by a fixed suffix.
			activity.searchFooterTitle.setText("\u201c" + activity.searchKeyword + "\u201c \u7684\u79d1\u76ee");
		} else {
			activity.searchFooter.setVisibility(View.GONE);
			activity.searchFooterTitle.setVisibility(View.GONE);
		}
		if (activity.majorList != null && !activity.majorList.isEmpty()) {
			if (activity.subjectLists == null) {
				activity.subjectLists = new ArrayList<Object>();
			}
			int resultSize = activity.majorList.size();
			if (resultSize > 0) {
				for (int i = 0; i < resultSize; i++) {
					// A fresh empty child list is inserted for every matching major before the
					// adapter receives the new groups.
					activity.subjectLists.add(i, new ArrayList<Object>());
				}
				activity.majorAdapter.setData(activity.majorList, activity.subjectLists);
			}
			// The tutoring hint repeats the keyword with a fixed suffix; INVISIBLE rather than
			// GONE keeps the header's space in the list.
			if (!"".equals(activity.searchKeyword)) {
				activity.tutoringHint.setText("\u201c" + activity.searchKeyword + "\u201c \u7684\u8f85\u5bfc");
				activity.tutoringHint.setVisibility(View.VISIBLE);
			} else {
				activity.tutoringHint.setVisibility(View.INVISIBLE);
			}
		} else {
			activity.tutoringHint.setVisibility(View.INVISIBLE);
			if (activity.searchResults.isEmpty()) {
				ToastUtil.showToast(activity.context, "\u6ca1\u6709\u641c\u7d22\u5230\u60a8\u8981\u7684\u7ed3\u679c");
			}
		}
		// After the rows are refreshed, the footer list's height is recomputed so that all results
		// fit.
		if (activity.searchAdapter != null) {
			activity.searchAdapter.notifyDataSetChanged();
			setListViewHeightByChildren(activity.searchResultList);
		}
		activity.majorAdapter.notifyDataSetChanged();
	}

	static void openRegister(MajorActivity activity) {
		Intent intent = new Intent();
		intent.setClass(activity, RegisterActivity.class);
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.push_right_in, R.anim.month_in);
	}

	static void openLogin(MajorActivity activity) {
		Intent intent = new Intent();
		intent.setClass(activity, LoginActivity.class);
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.push_right_in, R.anim.month_in);
	}

	static void cancelProgressDialog(MajorActivity activity) {
		// Nulling the field lets the next request build a new dialog; a dialog that is not showing
		// is left alone.
		if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
			activity.progressDialog.cancel();
			activity.progressDialog = null;
		}
	}
	
	public final void toggleGroup(int groupId, String majorName, String majorId) {
		//专业名称为空时不处理
		if(!StringUtil.isNotEmpty(majorName)){
			return;
		}
		
		//再次点击已展开的同一专业时收起
		if (groupId == this.selectedGroupIndex && majorName.equals(this.selectedGroupName) && majorListView.isGroupExpanded(this.selectedGroupIndex)) {
			majorListView.collapseGroup(this.selectedGroupIndex);
		} else {
			// 清空前一次选中专业下的课程列表内容
			majorListView.collapseGroup(this.selectedGroupIndex);
			((List) subjectLists.get(this.selectedGroupIndex)).clear();

			// 只有选择了不同的专业时，才切换成其他专业
			this.selectedGroupIndex = groupId;
			this.selectedGroupName = majorName;

			application.setSelectedSubjectId(majorId);

			// TopicDao fills the group's child list in place by major name, and the group expands
			// only if that leaves the list non-empty, so a major without topics stays collapsed.
			// Example: tapping group 2 after group 0 collapses and clears group 0, then loads and
			// expands group 2.
			subjectService.loadTopicsForMajor((List) subjectLists.get(this.selectedGroupIndex), this.selectedGroupName);
			boolean hasChildren = ((List) this.subjectLists.get(this.selectedGroupIndex)).size() > 0;

			if (hasChildren) {
				majorListView.expandGroup(this.selectedGroupIndex);
				majorAdapter.notifyDataSetChanged();
				majorListView.setSelectedGroup(this.selectedGroupIndex);	//选中刚才点击的专业
			}
		}
	}
	
	/**
	 * Decides where a chosen subject leads. When logged in, with purchased courses for this
	 * subject under the current major id, one course opens MainActivity directly after storing its
	 * id and board id, and several open MySubjectActivity. Otherwise the subject's course id and
	 * name are stored. Online, CourseWaresTask then requests the course wares behind a progress
	 * dialog; offline, MainActivity opens only if CwareDao already holds course wares for that
	 * course.
	 */
	public final void handleLoginResult(Subject subject) {
		
			boolean hasSubjects = false;
			// The subject id goes into accountName and the selected group name into userId.
			application.setAccountName(subject.getSubjectId());
			application.setUserId(selectedGroupName);
			application.setCourseSchool(subject.getSubjectName());
			
				//处理已经登录逻辑
				if(application.isLoggedIn()){
					//查询专业下关联的课程
					List courseIds = orderService.queryCourseIds(subject.getSubjectId(), application.getMajorId());
					if(courseIds != null){
						//获取数量判断处理是直接转入学习
						int count = courseIds.size();
						if(count > 0){
							hasSubjects = true;
							if(count == 1){ //如果只有一门课程，则直接转入课程页面，并获取device token
								String boardId = orderService.queryBoardId((String) courseIds.get(0), application.getMajorId());
								// An empty board id leaves the previous device token in place.
								if(!"".equals(boardId)){
									application.setDeviceToken(boardId);
								}
								// firstLogin is true only on this direct single-course path; the
								// course-ware path below sets it false.
								application.setFirstLogin(true);
								application.setSchoolName((String) courseIds.get(0));
								application.setCourseName(subject.getSubjectName());
								openMainActivity();
							} else if (count > 1){
								openMySubjects();
							}
						}
					}
				} 
		
			//未找到已购课程时按科目加载课件
			if (!hasSubjects){
				application.setFirstLogin(false);
				// setSchoolName writes courseId, so getCourseId below returns this subject's
				// course id.
				application.setSchoolName(subject.getCourseId());
				application.setCourseName(subject.getCourseName());
				if (NetworkUtil.isNetworkAvailable(context)) {
					//check network availability
					// 请求课程列表
					if (NetworkUtil.isNetworkAvailable(context)) {
						// 有网络的状态下, 如果已有对话框弹出
						if (progressDialog != null && progressDialog.isShowing()) {
							progressDialog.dismiss();
							progressDialog = null;
						}
						progressDialog = DialogUtils.createProgressDialog(context, getString(R.string.please_wait));
						progressDialog.setCancelable(true);
						progressDialog.show();

						Map<String, String> params = new HashMap<String, String>();
						String ptime = DateUtil.format(new Date());
						// The request signature is the MD5 hex of the course id, the formatted
						// time and a fixed salt; ptime and pkey are built from the same time
						// string and sent together.
						String pkey = Md5Util.md5Hex(application.getCourseId() + ptime + "YOUR_API_SALT");
						//准备数据
						params.put("pkey", pkey);
						params.put("ptime", ptime);
						params.put("courseID", application.getCourseId());
						params.put("platformSource", "7");
						//提交任务
						CourseWaresTask waresTask = new CourseWaresTask(handler);
						waresTask.execute(params);
					}
				} else {
					//没有网络，但已经从本地缓存中获取过此课程所有的课件
					if(accountService.hasCware(subject.getCourseId())){
						//转到课程页面
						openMainActivity();					
					} else {
						ToastUtil.showToast(context, R.string.toast_not_found_cware);
					}
				}
			}
		}
	
	// 启动后台任务，请求所有专业的列表
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.major);

		context = this;
		
		application = (ModelApplication) getApplicationContext();
		
		backPressHelper = new DelayedTask();

		// 判断日期
		Date date = new Date();
		// Compares today's date in yyyy-MM-dd with the stored update date; on the first run of a
		// new day the date is saved and dateChanged triggers a refetch below.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		String val = sdf.format(date);
		AppPreferences.getInstance();
		if (val.equals(AppPreferences.getWhenUpdate())) {
			dateChanged = false;
		} else {
			dateChanged = true;
			AppPreferences.getInstance();
			AppPreferences.setWhenUpdate(val);
		}
		
		//service init
		majorService = new MajorTopicDao();
		subjectService = new TopicDao();
		dataService = new SubjectDao();
		cacheService = new CourseUserCwareDao();
		orderService = new CourseUserCourseDao();
		accountService = new CwareDao();

		// Both lists start empty so that search can clear and fill them before any data arrives.
		majorList = new ArrayList<Object>();
		searchResults = new ArrayList<Object>();

		majorListView = (ExpandableListView) findViewById(R.id.expandable_list_main);
		primaryButton = (Button) findViewById(R.id.btn_study);
		secondaryButton = (Button) findViewById(R.id.btn_login);
		userGreeting = (TextView) findViewById(R.id.txt_username);
		accountButton = (Button) findViewById(R.id.btn_account);
		tutoringHeader = View.inflate(context,
				R.layout.zbj_bottom_tutoring, null);
		tutoringHint = (TextView) tutoringHeader
				.findViewById(R.id.tutoring);

		//搜索栏
		View searchLabelBar = View.inflate(context, R.layout.zbj_searchlabelbar, null);
		searchLabel = (TextView)searchLabelBar.findViewById(R.id.label_major_exams);
		searchEdit = (EditText)searchLabelBar.findViewById(R.id.edittext_typecontent);
		searchButton = (Button)searchLabelBar.findViewById(R.id.button_search);
		searchIcon = (ImageView)searchLabelBar.findViewById(R.id.piv_cleartext);

		// The search bar and tutoring hint are added as headers before showMajorList sets the
		// adapter.
		majorListView.addHeaderView(searchLabelBar);
		majorListView.addHeaderView(tutoringHeader);

		backButton = (ImageView)findViewById(R.id.left_button);

		backButton.setOnClickListener(new ClearCacheClickListener(this));

		//检测登录状态，以更新按钮
		refreshLoginState();
		AppPreferences.getInstance();
		// The back button is shown only when the stored major preference is 0.
		if (0 == AppPreferences.getMajor()) {
			backButton.setVisibility(View.VISIBLE);
		}
		
		// These listener fields are declared further down but are set when the object is
		// constructed, so they are non-null here.
		primaryButton.setOnClickListener(primaryClickListener);
		secondaryButton.setOnClickListener(secondaryClickListener);
		searchButton.setOnClickListener(searchClickListener);
		searchEdit.addTextChangedListener(searchTextWatcher);
		searchIcon.setOnClickListener(searchIconClickListener);
		accountButton.setOnClickListener(accountClickListener);
		
		// Created before MajorTask below, which is handed this handler.
		handler = new MajorHandler(this);

		// 查询Datebase major表，是否有数据
		// 如果没有数据或者时间到，就从服务器获取数据
		if (dateChanged || !hasMajors()) {
			if (NetworkUtil.isNetworkAvailable(context)) {
				// 有网络的状态下
					Map<String, String> params = new HashMap<String, String>();
					String ptime = DateUtil.format(new Date());
					String deviceId =  String.valueOf("1");
					// Same signature scheme as the course-ware request, with the fixed device id 1
					// in place of a course id.
					String pkey = Md5Util.md5Hex(deviceId + ptime + "YOUR_API_SALT");
					params.put("pkey", pkey);
					params.put("ptime", ptime);
					params.put("deviceID", "1");
					MajorTask task = new MajorTask(handler);
					task.execute(params);
			} else {
				// Offline with no usable cache, only a toast is shown and the list stays empty.
				ToastUtil.showToast(context, R.string.score_exam_jhqw);
			}
		} else {
			showMajorList();	
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back is always consumed: the first press shows a prompt and starts backPressHelper, and
		// a second press while it still runs exits through AppExit.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			
			if (backPressHelper.isRunning()) {
				AppExit.exitApp(context);
			} else {
				ToastUtil.showToast(context, R.string.backpress_prompt);
				backPressHelper.start();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 按钮点击监听
	 */
	private View.OnClickListener primaryClickListener = new StudyClickListener(this);
	
	private View.OnClickListener secondaryClickListener = new RegisterClickListener(this);
	
	@Override
	protected void onResume() {
		// 返回时刷新登录状态
		refreshLoginState();
		super.onResume();
	}

}
