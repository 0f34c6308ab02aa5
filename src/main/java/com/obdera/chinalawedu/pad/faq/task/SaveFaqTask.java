/*
 * Submits a question to the remote FAQ service on a background thread, then records the outcome on
 * the shared Question object and in the local cache. doInBackground picks one of three endpoints.
 * If a non-empty parameter map is passed in, it adds content and title and posts to the lecture
 * endpoint when "Jy_url" is present, otherwise to the question endpoint. With no such map it
 * builds its own signed map from the current time, user, category and course. onPostExecute treats
 * a null response or one containing "msg" as failure: it keeps the question as a failed entry
 * (questionId 0) and sends message 0; on success it reads the ids back, sets questionId 1 and
 * sends message 1, and both outcomes then store the question through replaceQuestion.
 */
package com.obdera.chinalawedu.pad.faq.task;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;

import com.obdera.chinalawedu.pad.app.ui.ModelApplication;
import com.obdera.chinalawedu.pad.faq.dao.QuestionDao;
import com.obdera.chinalawedu.pad.faq.model.Question;
import com.obdera.chinalawedu.pad.faq.parser.ParentIdParser;
import com.obdera.crypto.Md5Util;
import com.obdera.net.HttpClientUtil;
import com.obdera.lib.util.DateUtil;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class SaveFaqTask extends AsyncTask {
	private Handler handler;
	private Context context;
	private Question faqData;
	/**
	 * Request map; onPostExecute reuses it to carry createTime, questionID and parentID read from
	 * the response, so doInBackground must have set it first.
	 */
	Map params;

	public SaveFaqTask(Context context, Handler handler,
			Question faqData) {
		this.handler = handler;
		this.context = context;
		this.faqData = faqData;
	}

	@Override
	protected final Object doInBackground(Object[] args) {
		Map[] requestParams = (Map[]) args;
		String response = null;
		// Only a non-empty first map takes this branch; an empty one falls through to the
		// self-built request below.
		if ((requestParams != null) && (requestParams[0].size() > 0)) {
			this.params = requestParams[0];
			// Content and title overwrite any caller values, so the post carries the question's
			// current text, including an img tag appended by UploadPictureTask.
			this.params.put("content", this.faqData.getContent());
			this.params.put("title", this.faqData.getTitle());
			// The mere presence of a "Jy_url" value selects the lecture endpoint; its value is not
			// read here.
			if (this.params.get("Jy_url") != null)
				response = HttpClientUtil.postString(
						"http://member.acmeapp.example/newApi/faq/phone/saveFaqLecture.shtm",
						this.params, "utf-8");
			else {
				response = HttpClientUtil
						.postString("http://member.acmeapp.example/newApi/faq/phone/saveQuestionFaq.shtm",
								this.params, "utf-8");
			}
		} else {
			this.params = new HashMap();
			// Spaces become %20 before hashing, so pkey is the MD5 of the encoded time plus the
			// salt.
			String time = DateUtil.format(new Date()).replace(" ", "%20");
			String pkey = Md5Util.md5Hex(time + "YOUR_PKEY_SALT");
			this.params.put("pkey", pkey);
			this.params.put("time", time);
			// The application context must be a ModelApplication, or this cast throws.
			ModelApplication app = (ModelApplication) this.context
					.getApplicationContext();
			String uid = app.getMajorId();
			this.params.put("uid", uid);
			this.params.put("categoryID", this.faqData.getCategoryId());
			this.params.put("userName", ModelApplication.getUserName());
			this.params.put("boardID", this.faqData.getCourseId());
			this.params.put("content", this.faqData.getContent());
			this.params.put("title", this.faqData.getTitle());

			response = HttpClientUtil
					.postString("http://member.acmeapp.example/newApi/faq/phone/saveFaq.shtm",
							this.params, "utf-8");
		}
		return response;
	}

	@Override
	protected final void onPostExecute(Object result) {
		String response = (String) result;
		ModelApplication app = (ModelApplication) this.context
				.getApplicationContext();
		// Any occurrence of "msg" in the body counts as a failure.
		if ((response == null) || (response.contains("msg"))) {
			// 保持失败缓存数据
			String questionContent = this.faqData.getContent();
			// Cuts from the first "<" onward, e.g. "abc<img src=\"u\"/>" becomes "abc", so the
			// failed entry keeps only the typed text.
			if (questionContent.contains("<")) {
				this.faqData.setContent(questionContent.substring(0,
						questionContent.indexOf("<")));
			}
			// questionId 0 marks an unsent entry, and faqId falls back to the local rowId.
			this.faqData.setQuestionId(0);
			this.faqData.setFaqId(this.faqData.getRowId());
			this.faqData.setCreateTime(this.faqData.getCreateTime());
			handler.sendEmptyMessage(0);
		} else {
			// 保存成功
			if (response.contains("{\"faqID\"")) {
				// Responses beginning with {"faqID" are handed to ParentIdParser, which fills the
				// ids into params; any other body is read as plain JSON below.
				this.params = ParentIdParser.fillParentIds(response, this.params);
				faqData.setParentId((String) this.params.get("parentID"));
				// 删除与此问题相关的失败缓存记录
				new QuestionDao(context).deleteByUserAndTime(app.getMajorId(),
						faqData.getCreateTime(), "0");
				this.faqData.setCreateTime((String) this.params.get("createTime"));
				// 还原缓存对象为成功提交后的数据(防止其他对缓存对象的操作，因为后面会缓存)
				this.faqData.setFaqId(Integer.parseInt((String) this.params
						.get("questionID")));
				this.faqData.setQuestionId(1);
				handler.sendEmptyMessage(1);
			} else {
				try {
					JSONObject json;
					json = new JSONObject(response);

					// getString throws JSONException when createTime, faqID or topicID is missing,
					// which sends control to the failure branch.
					this.params.put("createTime",
							json.getString("createTime"));
					this.params.put("questionID",
							json.getString("faqID"));
					this.params.put("parentID",
							json.getString("topicID"));
					this.faqData.setParentId((String) this.params.get("parentID"));
					// 删除与此问题相关的失败缓存记录
					new QuestionDao(context).deleteByUserAndTime(
							app.getMajorId(),
							faqData.getCreateTime(), "0");
					this.faqData.setCreateTime((String) this.params.get("createTime"));
					// 还原缓存对象为成功提交后的数据(防止其他对缓存对象的操作，因为后面会缓存)
					this.faqData.setFaqId(Integer.parseInt((String) this.params
							.get("questionID")));
					this.faqData.setQuestionId(1);
					this.faqData.setAnswererName("");
					handler.sendEmptyMessage(1);
				} catch (JSONException e) {
					e.printStackTrace();
					// 保持失败缓存数据
					String questionContent = this.faqData.getContent();
					if (questionContent.contains("<")) {
						this.faqData.setContent(questionContent.substring(0,
								questionContent.indexOf("<")));
					}
					this.faqData.setQuestionId(0);
					this.faqData.setFaqId(this.faqData.getRowId());
					handler.sendEmptyMessage(0);
				}
			}
		}
		// 缓存本地数据
		this.faqData.setUserId(app.getMajorId());

		// Runs after both outcomes, so the cache always gets the final state of faqData.
		new QuestionDao(this.context).replaceQuestion(this.faqData);

		super.onPostExecute(response);
	}
}
