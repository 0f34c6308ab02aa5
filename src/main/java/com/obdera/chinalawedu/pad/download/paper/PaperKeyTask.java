/*
 * Fetches a paper for one courseware video from a web service, then reports the outcome to the
 * given handler. The request is signed with an MD5 of cware id, normalized video id, the current
 * formatted time and a fixed suffix, and sends the time along with it. The response stream goes to
 * PaperXmlUtil.parsePaper together with the caller's list. Code 1 posts message 6 with the paper.
 * Codes -1 to -4 post message 11 with the code. Anything else, including no response, posts
 * message 9.
 */
package com.obdera.chinalawedu.pad.download.paper;

import android.os.Handler;
import android.os.Message;

import com.obdera.crypto.Md5Util;
import com.obdera.net.HttpClientUtil;
import com.obdera.lib.util.DateUtil;
import com.obdera.lib.util.StringUtil;
import com.obdera.chinalawedu.pad.player.paper.PaperXmlUtil;

import java.io.InputStream;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class PaperKeyTask implements Runnable {
	private Handler handler;
	private String videoId;
	private String cwareId;
	private List paperList;

	public PaperKeyTask(Handler handler, String videoId, String cwareId, List paperList) {
		this.handler = handler;
		this.videoId = StringUtil.normalize(videoId);
		this.cwareId = cwareId;
		this.paperList = paperList;
	}

	public final void run() {
		String keyTime = DateUtil.format(new Date());
		// The time string appears both in the signed text and as the "keytime" parameter, so the
		// server can rebuild the same digest.
		String keyMd5 = Md5Util.md5Hex(new StringBuilder(String.valueOf(this.cwareId)).append(this.videoId)
				.append(keyTime).append("KCJY_SALT_PLACEHOLDER").toString());

		Map params = new HashMap();
		params.put("cwareID", this.cwareId);
		params.put("id", this.videoId);
		params.put("keytime", keyTime);
		params.put("key", keyMd5);

		InputStream stream = HttpClientUtil.getStream("http://class.example/Netwangxiao/api/GetKcjy.aspx",
				params);
		if (stream != null) {
			Map<String, Object> result = PaperXmlUtil.parsePaper(stream, this.paperList);
			// If the "code" entry is missing or not a number, parseInt throws, the exception is
			// caught and code stays 0. That falls through to the default branch and sends message
			// 9.
			int code = 0;
			try {
				code = Integer.parseInt((String) result.get("code"));
			} catch (Exception e) {
				e.printStackTrace();
			}
			// For example, a response with code "-3" sends message 11 with -3 as its obj; code "2"
			// sends message 9.
			switch (code) {
			case -4:
			case -3:
			case -2:
			case -1:
				this.handler.sendMessage(this.handler.obtainMessage(11, code));
				break;
			case 1:
				Message msg = this.handler.obtainMessage(6, result.get("paper"));
				this.handler.sendMessageAtTime(msg, 3000L);
				break;
			default:
				this.handler.sendEmptyMessage(9);
			}
		} else {
			this.handler.sendEmptyMessage(9);
		}
	}
}
