/*
 * Home screen of the question-and-answer feature, listing the current course's questions in a
 * grid. initData reads course and user from the application; loadData registers a content observer
 * and either loads the first page or, when isFirstLogin is false, hides the controls and shows a
 * purchase dialog. loadCourseQuestions builds one request whose paging depends on the refreshing
 * and loadingMore flags. The scroll listener, delayRefresh's runnable and FaqMainCallback share
 * questions, adapter and listState with this class.
 */
package com.obdera.chinalawedu.pad.faq.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.obdera.chinalawedu.pad.R;
import com.obdera.chinalawedu.pad.app.ui.MainActivity;
import com.obdera.chinalawedu.pad.app.ui.ModelApplication;
import com.obdera.chinalawedu.pad.faq.adapter.StatusListAdapter;
import com.obdera.chinalawedu.pad.faq.dao.QuestionDao;
import com.obdera.chinalawedu.pad.faq.model.FaqRequest;
import com.obdera.chinalawedu.pad.faq.model.Question;
import com.obdera.chinalawedu.pad.faq.parser.MyQuestionListParser;
import com.obdera.crypto.Md5Util;
import com.obdera.lib.util.DateUtil;
import com.obdera.lib.widget.ToastUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FaqMainActivity extends BaseUiActivity {

	/**
	 * Local question store; item clicks mark questions read through it.
	 */
	QuestionDao dataHelper;

	ModelApplication app;

	Context context;

	StatusListAdapter adapter;
	// 课程id
	String courseId = null;
	// 课程问题
	List<Question> questions = new ArrayList<Question>();

	/**
	 * Together with loadingMore this chooses the request and the merge: refreshing false with
	 * questions present sends a paging cursor, and loadingMore true makes FaqMainCallback append
	 * instead of replace.
	 */
	boolean refreshing = false;
	boolean loadingMore = false;

	/**
	 * 监听数据变化
	 */
	private FaqMainContentObserver contentObserver;

	private AlertDialog.Builder dialogBuilder;
	private TextView countText;
	private Button categoryButton, courseButton, actionButton;
	GridView gridView;
	/**
	 * Grid scroll position, saved by the scroll listener and restored after each load.
	 */
	Parcelable listState;

	/**
	 * 加载课程下的问题
	 */
	final void loadCourseQuestions() {
		FaqRequest request = new FaqRequest();
		Map<String, String> params = new HashMap<String, String>();
		request.parser = new MyQuestionListParser();
		request.url = concatStrings("http://member.faq-host.example",
				"/newApi/faq/phone/getCourseQueList.shtm");
		request.params = params;
		// The check runs after the request is built, so a null course id shows a toast and sends
		// nothing; an empty string is not caught here.
		if (courseId == null) {
			ToastUtil.showToast(context, "获取数据失败");
			return;
		}
		// 如果当前有数据并且不是刷新状态，说明是加载更多，需要带上参数
		if (questions.size() > 0 && !refreshing) {
			int length = questions.size() - 1;
			if (length >= 0) {
				String time = questions.get(length).getCreateTime();
				String faqId = questions.get(length).getFaqId() + "";
				params.put("updateTime", time);
				params.put("updateFaqID", faqId);
			}

		}
		String ptime = DateUtil.format(new Date());
		params.put("uid", app.getMajorId());
		params.put("count", "15");
		// The pkey hashes uid, course id and this same ptime with a fixed salt, so ptime must be
		// sent unchanged beside it.
		params.put("pkey", Md5Util.md5Hex(app.getMajorId() + courseId + ptime + "YOUR_PKEY_SALT"));
		params.put("ptime", ptime);
		params.put("courseID", courseId);
		params.put("faqIDs", "");
		params.put("noAnswerfaqIDs", "");
		params.put("platformSource", "7");
		executeRequest(request, callback);
	}

	@Override
	protected final void initData() {
		context = this;
		// The cast holds only if the application class is ModelApplication.
		app = (ModelApplication) getApplicationContext();
		courseId = app.getCourseId();
		dataHelper = new QuestionDao(this);
		// The Handler created here binds to this thread's looper, so observer callbacks are posted
		// there.
		contentObserver = new FaqMainContentObserver(this, new Handler());
		dialogBuilder = new AlertDialog.Builder(this);
	}

	@Override
	protected final void initViews() {
		countText = (TextView) findViewById(R.id.faq_text);
		categoryButton = (Button) findViewById(R.id.faq_btn_category);
		courseButton = (Button) findViewById(R.id.faq_btn_course);
		gridView = (GridView) findViewById(R.id.faq_gv_courses);
		// Taken from the empty grid so the first restore has a state to apply.
		listState = gridView.onSaveInstanceState();
		// 顶部栏设置
		TextView titleText = (TextView) findViewById(R.id.title_text);
		titleText.setText(app.getCourseName() + getString(R.string.faq));
		findViewById(R.id.title_left_btn).setVisibility(View.GONE);
		actionButton = (Button) findViewById(R.id.title_right_btn);
		// The right title button's label depends on how the app was entered; its action is in
		// FaqMainNavClickListener.
		if (MainActivity.isFromMajor) {
			actionButton.setText(R.string.back);
		} else {
			actionButton.setText(R.string.back_faq);
		}
	}

	@Override
	protected final void initListeners() {
		courseButton.setOnClickListener(new FaqMainCategoryClickListener(this));
		gridView.setOnItemClickListener(new FaqMainItemClickListener(this));
		gridView.setOnScrollListener(new FaqMainScrollListener(this));
		categoryButton.setOnClickListener(new FaqMainDraftClickListener(this));
		actionButton.setOnClickListener(new FaqMainNavClickListener(this));
	}

	@Override
	protected final void loadData() {
		// Registered with descendants included, so changes under any child of CHANGE_URI also
		// notify; onDestroy unregisters it.
		getContentResolver().registerContentObserver(QuestionDao.CHANGE_URI, true, contentObserver);
		// Only users for whom isFirstLogin is true get questions; others see just the dialog,
		// whose buttons are handled by FaqMainElectiveClickListener and
		// FaqMainDismissFinishListener.
		if (app.isFirstLogin()) {
			loadCourseQuestions();
		} else {
			countText.setVisibility(View.GONE);
			categoryButton.setVisibility(View.GONE);
			courseButton.setVisibility(View.GONE);
			dialogBuilder.setMessage("请先购买该课程,即可使用答疑服务").setTitle("提示")
					.setNegativeButton("立刻购买", new FaqMainElectiveClickListener(this))
					.setPositiveButton("暂不", new FaqMainDismissFinishListener(this)).show();
		}
	}

	/**
	 * 加载回调
	 */
	private LoadCallback callback = new FaqMainCallback(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.layout_faq);
		super.onCreate(savedInstanceState);
	}

	public final void delayRefresh() {
		// A new Handler on the calling thread runs FaqMainRefreshRunnable after 1000 ms.
		Handler handler = new Handler();
		handler.postDelayed(new FaqMainRefreshRunnable(this), 1000);
	}

	@Override
	protected void onDestroy() {
		// Nulling the observer keeps a second pass from unregistering it twice.
		if (null != contentObserver) {
			getContentResolver().unregisterContentObserver(contentObserver);
			contentObserver = null;
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is reported unhandled and super is skipped, so Activity's own back handling never
		// starts from this key press.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {

		super.onResume();

	}

}
