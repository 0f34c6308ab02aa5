/*
 * Shows the recent courseware updates for the application's current course in a grid. With a
 * network it shows a non-cancelable progress dialog and starts a CwareListTask with signed
 * parameters and a NewCourseHandler; without one it calls loadCourseUpdates directly.
 * loadCourseUpdates reads the cached records from MsgDao, writes them back, shows the unread
 * count, and then marks each record read. The close button runs NewCourseFinishListener.
 */
package com.obdera.chinalawedu.pad.course.ui;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.obdera.chinalawedu.pad.R;
import com.obdera.chinalawedu.pad.app.ui.BaseActivity;
import com.obdera.chinalawedu.pad.app.ui.ModelApplication;
import com.obdera.chinalawedu.pad.course.adapter.LectureListAdapter;
import com.obdera.chinalawedu.pad.course.playback.CwareRecord;
import com.obdera.chinalawedu.pad.course.fetch.CwareListTask;
import com.obdera.chinalawedu.pad.push.db.MsgDao;
import com.obdera.crypto.Md5Util;
import com.obdera.lib.net.NetworkUtil;
import com.obdera.lib.widget.DialogUtils;
import com.obdera.lib.util.DateUtil;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewCourseActivity extends BaseActivity {
	private TextView headerText, noticeText, countText, updateText;
	private Button refreshButton;
	private GridView courseGrid;
	private ProgressDialog loadingDialog;
	private Handler handler;
	private MsgDao courseCache;

	/**
	 * Holds CwareRecord items for courseId, read from MsgDao on each call to loadCourseUpdates.
	 */
	private List cachedList;

	private String courseId;

	private LectureListAdapter gridAdapter;

	private ModelApplication app;

	private View.OnClickListener clickListener = new NewCourseFinishListener(this);

	/** 显示课件更新列表 **/
	final void loadCourseUpdates() {
		cachedList = courseCache.getCourseMsgs(courseId);
		// The stored records are deleted and then reinserted one by one from the list just read,
		// so the store ends up holding exactly this list.
		if (cachedList != null && cachedList.size() > 0) {
			// 重新写入该课程的课件记录
			courseCache.deleteCourseMsgs(courseId);
			// 记录新的课件
			int count = cachedList.size();
			for (int i = 0; i < count; i++) {
				courseCache.insertCourseMsg(courseId,
						(CwareRecord) cachedList.get(i));
			}
			// 刷新界面

			gridAdapter = new LectureListAdapter(this, cachedList);
			courseGrid.setAdapter(gridAdapter);
			noticeText.setText("此课程最近有");
			// The unread count is read before the loop below marks records read, so it shows how
			// many were unread when the screen opened.
			countText.setText("" + courseCache.getUnreadCourseCount(courseId));
			updateText.setText("条课件更新");
			// mark as notified
			count = cachedList.size();
			for (int i = 0; i < count; i++) {
				// A failure while marking one record is printed and skipped, so the remaining
				// records are still marked.
				try {
					courseCache.markCourseMsgRead(courseId, ((CwareRecord) cachedList
							.get(i)).getUid());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else {
			// With no records the grid is cleared and the count reads 0.
			courseGrid.setAdapter(null);
			noticeText.setText("此课程最近有");
			countText.setText("" + 0);
			updateText.setText("条课件更新");
		}

	}

	final void hideLoading() {
		// The dialog exists only if the network branch in onCreate ran; it is cancelled here but
		// the field is not cleared.
		if (loadingDialog != null) {
			loadingDialog.cancel();
		}
	}

	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_course_new);
		app = (ModelApplication) this.getApplicationContext();
		courseCache = new MsgDao();
		// set up components
		courseId = app.getCourseId();
		noticeText = (TextView) this.findViewById(R.id.note);
		countText = (TextView) this.findViewById(R.id.count);
		updateText = (TextView) this.findViewById(R.id.update);
		refreshButton = (Button) this.findViewById(R.id.close);
		courseGrid = (GridView) this.findViewById(R.id.course_grid);
		headerText = (TextView) this.findViewById(R.id.header);
		headerText.setText(app.getCourseName() + " 课件更新");
		handler = new NewCourseHandler(this);
		refreshButton.setOnClickListener(clickListener);
		// 请求服务器数据
		String courseUid = courseId;
		boolean available = NetworkUtil.isNetworkAvailable(this);
		if (available) {
			// show loading indicator
			loadingDialog = DialogUtils.createProgressDialog(this, "正在加载数据");
			loadingDialog.setCancelable(false);
			loadingDialog.show();
			Map params = new HashMap();
			String dateStr = DateUtil.format(new Date());
			String count = "20";
			// pkey is the MD5 of the count, then the formatted date, then a fixed suffix; ptime
			// and count carry the same values that were hashed.
			String pKey = Md5Util.md5HexNoPad(count + dateStr
					+ "YOUR_COURSE_PKEY_SECRET");
			params.put("pkey", pKey);
			params.put("ptime", dateStr);
			params.put("courseID", courseUid);
			params.put("count", count);
			params.put("platformSource", "7");
			new CwareListTask(params, handler, this).execute();
		} else {
			// Offline, the cached records are shown at once and hideLoading has nothing to cancel.
			loadCourseUpdates();
			hideLoading();
		}
	}
}
