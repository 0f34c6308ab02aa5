/*
 * Uploads a picture for a question and, if it succeeds, hands the question on to SaveFaqTask for
 * submission. doInBackground expects two maps: the first is sent with the upload, and the second
 * is kept for the later submission. On success the returned picture URL is appended to the content
 * as an img tag and SaveFaqTask runs with the kept map, so the handler's messages come from that
 * task. On failure this task marks the question unsent, sends message 0 and caches it.
 */
package com.obdera.chinalawedu.pad.faq.task;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.obdera.chinalawedu.pad.app.ui.ModelApplication;
import com.obdera.chinalawedu.pad.faq.dao.QuestionDao;
import com.obdera.chinalawedu.pad.faq.model.Question;
import com.obdera.chinalawedu.pad.faq.parser.ResultParser;
import com.obdera.crypto.Md5Util;
import com.obdera.net.HttpClientUtil;
import com.obdera.lib.util.DateUtil;

import java.util.Date;
import java.util.Map;

public final class UploadPictureTask extends AsyncTask {
	private Handler handler;
	private String imagePath;
	private Question faqData;
	private Context context;
	/**
	 * Set from the second argument map and passed unchanged to SaveFaqTask.
	 */
	private Map params;// 上传图片成功后提交问题所用的参数

	public UploadPictureTask(Context context, Handler handler,
			String imagePath, Question faqData) {
		this.handler = handler;
		this.imagePath = imagePath;
		this.faqData = faqData;
		this.context = context;
	}

	@Override
	protected final Object doInBackground(Object[] args) {
		Map[] maps = (Map[]) args;
		// execute must get at least two maps: maps[0] goes with the upload and maps[1] is kept.
		this.params = maps[1];

		// Here the MD5 covers the time before spaces become %20; only the URL copy is encoded.
		String t = DateUtil.format(new Date());
		Object response = HttpClientUtil.upload("http://member.acmeapp.example/newApi/faq/phone/getPictureUrl.shtm?"
						+ "pkey=" + Md5Util.md5Hex(t + "YOUR_PKEY_SALT") + "&time="
						+ t.replace(" ", "%20"), maps[0], this.imagePath);

		return response;
	}

	@Override
	protected final void onPostExecute(Object result) {
		String text = (String) result;
		String pictureUrl = null;

		super.onPostExecute(text);
		pictureUrl = new ResultParser().parseResult(text);
		// The parser's result counts as a failure when it is null or contains "msg".
		if ((pictureUrl == null) || (pictureUrl.contains("msg"))) {
			// 保持失败缓存数据
			this.faqData.setContent(this.faqData.getContent());
			this.faqData.setQuestionId(0);
			this.faqData.setUserId(((ModelApplication) this.context.getApplicationContext()).getMajorId());
			this.faqData.setQuestionImage(this.faqData.getQuestionImage());
			this.faqData.setCreateTime(this.faqData.getCreateTime());

			Message msg = this.handler.obtainMessage(0);
			this.handler.sendMessage(msg);
			// 删除与此问题相关的失败缓存记录
			new QuestionDao(context).deleteByUserAndTime(faqData.getUserId(),
					faqData.getCreateTime(), "0");
			new QuestionDao(context).replaceQuestion(this.faqData);
		} else {
			// For example, content "abc" with URL u becomes abc<img src="u"/>; SaveFaqTask cuts it
			// back to "abc" if the submission fails.
			text = this.faqData.getContent() + "<img src=\"" + pictureUrl
					+ "\"/>";
			this.faqData.setContent(text);
			this.faqData.setCreateTime(this.faqData.getCreateTime());
			new SaveFaqTask(this.context, this.handler, this.faqData)
					.execute(new Map[] { this.params });
		}
	}
}
