/*
 * Calls the exam service for paper data: question infos, question options and questions for one
 * row range of a paper view, and the paper parts of a center. Each method builds a request map
 * with the current day as "time", a pkey derived from that day, the update time and platformSource
 * "7". It then passes any returned stream to an ExamXmlParser method. The three fetch methods
 * return that method's string, or null when no stream came back. syncCenterParts retries up to
 * three times and returns nothing.
 */
package com.obdera.chinalawedu.pad.exam.task;

import android.content.Context;

import com.obdera.crypto.Md5Util;
import com.obdera.net.HttpClientUtil;

import java.io.ByteArrayInputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public final class PaperApi {
	private Context context;

	public PaperApi(Context ctx) {
		this.context = ctx;
	}

	public final String fetchQuestionInfos(String paperViewID, String updateTime, int sIndex, int eIndex) {
		Map map = new HashMap();
		String now = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		// pkey is the MD5 hex of the date string plus a fixed suffix; both fields come from the
		// same "now", so they always agree even if the call runs across midnight.
		map.put("pkey", Md5Util.md5Hex(now + "YOUR_PKEY_SALT"));
		map.put("time", now);
		map.put("paperViewID", paperViewID);
		map.put("updateTime", updateTime);
		// The row bounds are sent as decimal strings, e.g. sIndex 0 and eIndex 20 become "0" and
		// "20".
		map.put("rowNumStart", sIndex + "");
		map.put("rowNumEnd", eIndex + "");
		map.put("platformSource", "7");
		ByteArrayInputStream ins = (ByteArrayInputStream) HttpClientUtil.getStream("http://member.exam-service.example/newApi/qz/phone/question/getPaperQuestionInfos.shtm", map);
		String paperId = null;
		if (ins != null) {
			// Stays null when the request failed, so callers cannot tell a failed request from a
			// parser that returned null.
			paperId = ExamXmlParser.parseQuestionXml(ins);
		}
		return paperId;
	}

	public final void syncCenterParts(String centerId, String updateTime) {
		Map params = new HashMap();
		params.put("centerID", centerId);
		params.put("updateTime", updateTime);
		String now = new SimpleDateFormat("yyyy-MM-dd").format((new Date()));
		params.put("pkey", Md5Util.md5Hex(now + "YOUR_PKEY_SALT"));
		params.put("time", now);
		params.put("platformSource", "7");
		ByteArrayInputStream ins = (ByteArrayInputStream) HttpClientUtil.getStream("http://member.exam-service.example/newApi/qz/phone/paper/getCenterPaperParts.shtm", params);
		// retry the request up to two more times
		for (int i = 1; (ins == null) && i < 3; i++) {
			ins = (ByteArrayInputStream) HttpClientUtil.getStream("http://member.exam-service.example/newApi/qz/phone/paper/getCenterPaperParts.shtm", params);
		}
		if (ins != null) {
			// The parser's result is ignored and failure after three attempts is silent, so
			// callers get no signal either way.
			ExamXmlParser.parsePaperPartXml(ins);
		}
	}

	public final String fetchQuestionOptions(String paperViewId, String updateTime, int sIndex, int eIndex) {
		Map params = new HashMap();
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		params.put("pkey", Md5Util.md5Hex(today + "YOUR_PKEY_SALT"));
		params.put("time", today);
		params.put("paperViewID", paperViewId);
		params.put("updateTime", updateTime);
		params.put("rowNumStart", sIndex + "");
		params.put("rowNumEnd", eIndex + "");
		params.put("platformSource", "7");
		ByteArrayInputStream ins = (ByteArrayInputStream) HttpClientUtil.getStream("http://member.exam-service.example/newApi/qz/phone/question/getPaperQuestionOptions.shtm", params);
		String options = null;
		if (ins != null) {
			options = ExamXmlParser.parseQuestionOptionXml(ins);
		}
		return options;
	}

	public final String fetchQuestions(String paperViewId, String updateTime, int sIndex, int eIndex) {
		Map params = new HashMap();
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		params.put("pkey", Md5Util.md5Hex(today + "YOUR_PKEY_SALT"));
		params.put("time", today);
		params.put("paperViewID", paperViewId);
		params.put("updateTime", updateTime);
		params.put("rowNumStart", sIndex + "");
		params.put("rowNumEnd", eIndex + "");
		params.put("platformSource", "7");
		ByteArrayInputStream ins = (ByteArrayInputStream) HttpClientUtil.getStream("http://member.exam-service.example/newApi/qz/phone/question/getPaperQuestions.shtm", params);
		String paperId = null;
		if (ins != null) {
			paperId = ExamXmlParser.parsePaperQuestionXml(ins);
		}
		return paperId;
	}
}
