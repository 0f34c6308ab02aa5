/*
 * Runs a CwareDao query off the UI thread and posts the resulting map to the given Handler as
 * message 18. With useCache set it queries by url and requestKey through queryYearClassMap.
 * Otherwise it calls queryCurrentYearCwares with the url alone, and the key is not used.
 */
package com.obdera.chinalawedu.pad.course.sync;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.obdera.chinalawedu.pad.app.service.CwareDao;

import java.util.HashMap;

/**
 * 
 * 获取数据的线程
 */
public final class DataFetchThread extends Thread {

	private Handler handler;
	private Context context;
	private boolean useCache;
	private String url;
	private String key;

	/**
	 * 获取数据的线程
	 */
	public DataFetchThread(final Handler handler, final Context context,
			final boolean useCache, final String url, final String requestKey) {
		this.handler = handler;
		this.context = context;
		this.useCache = useCache;
		this.url = url;
		this.key = requestKey;
	}

	@Override
	public void run() {
		HashMap resultMap;
		CwareDao cwareDao = new CwareDao();
		if (useCache) {
			resultMap = cwareDao.queryYearClassMap(this.url,
					this.key);
		} else {
			resultMap = cwareDao.queryCurrentYearCwares(this.url);
		}
		
		// The message is built and sent on this worker thread, but the Handler delivers it on its
		// own looper, so the receiver reads message.obj there and may find it null if the DAO
		// returned null.
		Message message = this.handler.obtainMessage();
		message.what = 18;
		// 结果集的数据放入到消息对象中
		message.obj = resultMap;
		this.handler.sendMessage(message);
		super.run();
	}
}
