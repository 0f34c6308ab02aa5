/*
 * Shows all stored push messages in a grid with a total count. It reloads them from MsgDao each
 * time the screen resumes, then marks every message as read.
 */
package com.obdera.chinalawedu.pad.push.ui;

import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.GridView;
import android.widget.TextView;

import com.obdera.lib.widget.ToastUtil;
import com.obdera.chinalawedu.pad.R;
import com.obdera.chinalawedu.pad.app.ui.BaseActivity;
import com.obdera.chinalawedu.pad.course.adapter.PushMessageAdapter;
import com.obdera.chinalawedu.pad.push.db.MsgDao;

import java.util.List;

public class MsgActivity extends BaseActivity
{

	private TextView txtMMsgPrefix;
	private TextView txtMMsgCount;
	private TextView txtMMsgSuffix;
	private GridView gvMMsgView;
	private MsgDao msgDao;
	private PushMessageAdapter adapter;
	private List messages;
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.msg);
		txtMMsgPrefix = (TextView) findViewById(R.id.txtMMsgPrefix);
		txtMMsgCount = (TextView) findViewById(R.id.txtMMsgCount);
		txtMMsgSuffix = (TextView) findViewById(R.id.txtMMsgSuffix);
		gvMMsgView = (GridView) findViewById(R.id.gvMMsgView);
		msgDao = new MsgDao();
	}
	 public boolean onKeyDown(int keyCode, KeyEvent event)
	 {
        // The back key is reported as not handled, and the superclass handling is skipped.
        if (keyCode == KeyEvent.KEYCODE_BACK) return false;
        return super.onKeyDown(keyCode, event);
     }
	protected void onResume()
	{
		// Reloaded on every resume, so rows inserted since the last visit appear.
		messages = msgDao.getPushMessages();
		if (messages != null && messages.size() > 0)
		{
			adapter = new PushMessageAdapter(MsgActivity.this, messages);
			gvMMsgView.setAdapter(adapter);
			txtMMsgPrefix.setText("共");
			txtMMsgCount.setText("" + messages.size());
			txtMMsgSuffix.setText("条系统消息");
			try
			{
				// Runs after the adapter is set. The displayed objects were loaded before the
				// update, so they keep their earlier read values. Database errors are printed and
				// ignored.
				msgDao.markPushRead();
			} catch (Exception e)
			{
				e.printStackTrace();
			}
		} else
		{
			ToastUtil.showToast(MsgActivity.this, "没有系统消息");
			// Clearing the adapter drops a list left over from an earlier resume.
			gvMMsgView.setAdapter(null);
			txtMMsgPrefix.setText("共");
			txtMMsgCount.setText("0");
			txtMMsgSuffix.setText("条系统消息");
		}
		super.onResume();
	}
}
