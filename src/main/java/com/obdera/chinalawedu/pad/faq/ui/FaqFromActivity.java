/*
 * Shows a paged list of questions tied to one course question, opened with a "type" extra that
 * picks one of two parameter sets. loadData reads the intent extras into queryParams for the list
 * request and into listParams or answerParams for the next screens. onResume then calls
 * loadQuestions, and the scroll listener calls it again with isLoadingMore set to fetch further
 * pages after the last item. showQuestions installs a fresh adapter and restores the saved scroll
 * position. A rightward fling seen by dispatchTouchEvent plays the exit animation.
 */
package com.obdera.chinalawedu.pad.faq.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.obdera.chinalawedu.pad.R;
import com.obdera.chinalawedu.pad.app.ui.ModelApplication;
import com.obdera.chinalawedu.pad.faq.adapter.FaqSummaryAdapter;
import com.obdera.chinalawedu.pad.faq.model.FaqRequest;
import com.obdera.chinalawedu.pad.faq.model.Question;
import com.obdera.chinalawedu.pad.faq.parser.QuestionListParser;
import com.obdera.crypto.Md5Util;
import com.obdera.lib.util.DateUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FaqFromActivity extends BaseUiActivity implements
		GestureDetector.OnGestureListener, View.OnTouchListener {

	/**
	 * Static, so the value from the latest loadData is shared with the click listeners, which read
	 * it through the class rather than an instance.
	 */
	public static int fromType;
	/**
	 * Also static and overwritten in loadData: 9 when fromType is 1, otherwise 16; it goes into
	 * categoryID and into the pkey hashes.
	 */
	public static int categoryId = 16;

	/**
	 * 问题列表
	 */
	ListView listView;
	FaqSummaryAdapter adapter;
	/**
	 * Read by the scroll and item listeners; its last element supplies the paging cursor in
	 * loadQuestions.
	 */
	List<Question> items = new ArrayList<Question>();
	/**
	 * type 不为 1 时传给下一页面的参数
	 */
	Map<String, String> answerParams = new HashMap<String, String>();
	/**
	 * type 为 1 时传给下一页面的参数
	 */
	Map<String, String> listParams = new HashMap<String, String>();

	// 列表参数
	private String siteCourseId;
	private String questionNo;
	private String userId;
	/**
	 * Reused for every list request: loadData fills it once, and each loadQuestions call
	 * overwrites only updateTime and updateFaqID, so ptime and pkey stay those computed at load
	 * time.
	 */
	private Map<String, String> queryParams = new HashMap<String, String>();
	private ModelApplication app;
	/**
	 * Carries course, user and category ids into the ask screen; filled at the end of loadData.
	 */
	Question draftQuestion = new Question();
	Context context;
	private TextView footerText;
	private View footerView;
	/**
	 * 是否为加载更多
	 */
	boolean isLoadingMore = false;
	private Button askButton;

	/**
	 * 加载提问回调
	 */
	private LoadCallback callback = new FaqFromLoadCallback(this);
	private GestureDetector gestureDetector;
	/**
	 * Scroll position of the list, first taken from the empty list in initViews and refreshed on
	 * every scroll-state change, so showQuestions can put the user back where they were after
	 * swapping the adapter.
	 */
	Parcelable listState;

	/**
	 * 显示问题列表
	 */
	void showQuestions(List<Question> list) {
		// A new adapter is built on each call, which resets the list to the top; the restore below
		// undoes that.
		adapter = new FaqSummaryAdapter(this, list);
		listView.setAdapter(adapter);
		listView.onRestoreInstanceState(listState);
	}

	final void loadQuestions() {
		String time = "", faqId = "";
		// Only a load-more with something already shown sends a cursor, the create time and faq id
		// of the last item; otherwise, e.g. the first load from onResume, both are sent as empty
		// strings.
		if (items.size() > 0 && isLoadingMore) {
			time = items.get(items.size() - 1).getCreateTime();
			faqId = items.get(items.size() - 1).getFaqId() + "";
		}
		queryParams.put("updateTime", time);
		queryParams.put("updateFaqID", faqId);
		FaqRequest request = new FaqRequest();
		request.parser = new QuestionListParser();
		request.url = concatStrings(
				"http://member.faq-host.example",
				"/newApi/faq/phone/getQueListByQuesID.shtm");
		request.params = queryParams;
		executeRequest(request, callback);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.layout_question_list);
		super.onCreate(savedInstanceState);
	}

	/**
	 * 初始化变量
	 */
	@Override
	protected final void initData() {
		context = this;
		gestureDetector = new GestureDetector(this);
		app = (ModelApplication) getApplication();
		userId = app.getMajorId();
	}

	/**
	 * 初始化视图
	 */
	@Override
	protected final void initViews() {
		listView = (ListView) findViewById(R.id.faq_from_list);
		listState = listView.onSaveInstanceState();
		askButton = (Button) findViewById(R.id.faq_from_ask_button);
		footerView = LayoutInflater.from(getApplicationContext()).inflate(
				R.layout.layout_faq_from_footer, null);
		footerText = (TextView) footerView.findViewById(R.id.faq_footer_text);
	}

	/**
	 * 初始化监听器
	 */
	@Override
	protected final void initListeners() {
		listView.setOnItemClickListener(new FaqFromItemClickListener(this));
		listView.setOnScrollListener(new FaqFromScrollListener(this));
		askButton.setOnClickListener(new FaqFromAskClickListener(this));
	}

	/**
	 * 从intent取数据并设置提问的属性
	 */
	@Override
	protected final void loadData() {
		Intent intent = getIntent();
		// A missing "type" extra counts as 1.
		fromType = intent.getIntExtra("type", 1);
		// One timestamp serves as ptime and feeds every pkey built in this call, so the hashes and
		// ptime agree.
		String systemTime = DateUtil.format(new Date());

		if (fromType == 1) {
			categoryId = 9;
			siteCourseId = intent.getStringExtra("siteCourseID");
			questionNo = intent.getStringExtra("QNo");
			listParams.put("siteCourseID", siteCourseId);
			listParams.put("QNo", questionNo);
			listParams.put("updateTime", "");
			listParams.put("ptime", systemTime);
			listParams.put("count", "20");
			listParams.put("faqIDs", "");
			listParams.put("noAnswerfaqIDs", "");
			listParams.put("platformSource", "7");
			listParams.put("userName", ModelApplication.getUserName());

			// queryParams copies listParams here, before uid, categoryID and pkey are added, so
			// the list request gets none of those three from listParams.
			queryParams.putAll(listParams);
			listParams.put("uid", userId);
			listParams.put("categoryID", categoryId + "");
			// The pkey for the next screens hashes uid, course id, question number, category and
			// ptime with a fixed salt.
			listParams.put("pkey", Md5Util.md5Hex(userId + siteCourseId
					+ questionNo + categoryId + systemTime
					+ "YOUR_PKEY_SALT"));
			// The list request's own pkey covers only course id, question number and ptime with
			// the same salt.
			queryParams
					.put("pkey", Md5Util.md5Hex(siteCourseId + questionNo
							+ systemTime + "YOUR_PKEY_SALT"));

		} else {

			categoryId = 16;
			siteCourseId = intent.getStringExtra("siteCourseID");
			questionNo = intent.getStringExtra("QNo");
			answerParams.put("siteCourseID", siteCourseId);
			answerParams.put("QNo", questionNo);
			answerParams.put("pkey", Md5Util.md5Hex(userId + siteCourseId
					+ questionNo + categoryId + systemTime
					+ "YOUR_PKEY_SALT"));
			answerParams.put("ptime", systemTime);
			answerParams.put("userName", ModelApplication.getUserName());
			answerParams.put("categoryID", categoryId + "");
			answerParams.put("uid", userId);
			answerParams.put("Jy_url", intent.getStringExtra("url"));
			answerParams.put("platformSource", "7");
			// Here the copy comes after uid, categoryID, Jy_url and the longer pkey are set, so
			// the list request receives them too; lecFromStr is added afterwards and goes only to
			// the next screens, and the pkey put below replaces the copied one.
			queryParams.putAll(answerParams);
			answerParams.put("lecFromStr", intent.getStringExtra("from"));
			queryParams.put("pkey",
					Md5Util.md5Hex(siteCourseId + questionNo + systemTime
							+ "YOUR_PKEY_SALT"));

		}
		// Same fields in both branches, set after siteCourseId and categoryId are settled.
		draftQuestion.setCourseId(siteCourseId);
		draftQuestion.setUserId(userId);
		draftQuestion.setCategoryId(categoryId + "");
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Every touch goes to the gesture detector before normal dispatch, so a fling over the
		// list is still seen even when child views consume the events; the detector's return value
		// is ignored.
		gestureDetector.onTouchEvent(ev);
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean onDown(MotionEvent arg0) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// Only a rightward swipe wider than 70 px counts, e.g. from x=100 to x=200 gives 100;
		// vertical distance and velocity are not checked, and returning false leaves the event
		// unhandled.
		if (e2.getX() - e1.getX() > 70) {
			rootView.setBackgroundResource(R.color.screen_bg);
			contentView.setAnimation(exitAnimation);
			backButton.setAnimation(exitAnimation);
			exitAnimation.startNow();
		}
		return false;
	}

	@Override
	public void onLongPress(MotionEvent arg0) {

	}

	@Override
	public boolean onScroll(MotionEvent arg0, MotionEvent arg1, float arg2,
			float arg3) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent arg0) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent arg0) {

		return false;
	}

	@Override
	public boolean onTouch(View v, MotionEvent ev) {
		return gestureDetector.onTouchEvent(ev);

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads on each return to the screen, except while a load-more is under way.
		if (!isLoadingMore) {
			loadQuestions();
		}

	}

}
