/*
 * Checks that demo's exam scores travel both ways between the tablet's cache database and the stub
 * server. http makes a plain GET or form POST as another device would, and serverScores filters
 * the score list fetched from SCORES by spend time. The tests compare rows of
 * qz_member_paper_score with what the server reports. The download test needs a spend time of its
 * own so it can find its score among those left by earlier runs.
 */
package com.obdera.chinalawedu.pad.exam.ui;

import static com.obdera.chinalawedu.pad.app.ui.LoginSteps.demoCourse;
import static com.obdera.chinalawedu.pad.exam.ui.ExamCentreTest.count;
import static com.obdera.chinalawedu.pad.exam.ui.ExamCentreTest.openExamTab;
import static com.obdera.chinalawedu.pad.exam.ui.ExamCentreTest.pick;
import static com.obdera.chinalawedu.pad.exam.ui.ExamCentreTest.startPaper;
import static com.obdera.chinalawedu.pad.exam.ui.ExamCentreTest.submit;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.database.Cursor;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;

import com.obdera.cache.CacheDatabase;
import com.obdera.chinalawedu.pad.PadTestRunner;

/** Scores go up to the server and come down from it (J8). */
@RunWith(PadTestRunner.class)
public class ScoreSyncTest {

	/**
	 * Fixed user 20001 and course 9001, with an empty paperScoreIDs list; the response's
	 * paperScores array is read as demo's scores.
	 */
	private static final String SCORES = "http://service.example/newApi/qz/phone/record/syncClouderPaperScore.shtm"
			+ "?userID=20001&courseID=9001&paperScoreIDs=&platformSource=7";

	/** a plain request to the stub server, as another device of demo's would make it */
	private static JSONObject http(String url, String form) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		// A null form makes a GET. A form turns the request into a POST whose UTF-8 body is
		// written before the response is read.
		if (form != null) {
			connection.setDoOutput(true);
			OutputStream out = connection.getOutputStream();
			out.write(form.getBytes("UTF-8"));
			out.close();
		}
		// HttpURLConnection throws here on an error status, so a failing server fails the test at
		// this call.
		InputStream in = connection.getInputStream();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		in.transferTo(body);
		in.close();
		return new JSONObject(body.toString("UTF-8"));
	}

	/** demo's scores on the server that have this spend time */
	private static JSONArray serverScores(String spendTime) throws Exception {
		JSONArray all = http(SCORES, null).getJSONArray("paperScores");
		JSONArray found = new JSONArray();
		for (int i = 0; i < all.length(); i++) {
			// Spend times are compared as strings exactly as the server returns them.
			if (spendTime.equals(all.getJSONObject(i).getString("spendTime"))) {
				found.put(all.getJSONObject(i));
			}
		}
		return found;
	}

	@Test
	public void submittedScoreIsStoredOnTheServer() throws Exception {
		ExamActivity exam = startPaper(openExamTab(demoCourse()));
		pick(exam, 1);
		// The result intent's paperScoreID is the local row _id, which the query below looks up.
		int id = submit(exam).getIntExtra("paperScoreID", 0);
		Cursor cursor = CacheDatabase.getDatabase().rawQuery(
				"select synstatus, spendtime from qz_member_paper_score where _id = ?", new String[] {"" + id});
		cursor.moveToNext();
		// Once the score is uploaded, synstatus holds the server's score id rather than a flag, so
		// it is read as serverId.
		String serverId = cursor.getString(0);
		String spendTime = cursor.getString(1);
		cursor.close();
		assertNotNull("the server's id is kept once uploaded", serverId);
		JSONArray scores = http(SCORES, null).getJSONArray("paperScores");
		JSONObject mine = null;
		// There is no break, so if ids repeat, the last match wins.
		for (int i = 0; i < scores.length(); i++) {
			if (serverId.equals(scores.getJSONObject(i).getString("paperScoreID"))) {
				mine = scores.getJSONObject(i);
			}
		}
		assertNotNull(mine);
		// The uploaded score must carry paper view 8101, centre 701 and the local spend time, and
		// option 1 picked above arrives as answer B to question 6001.
		assertEquals("8101", mine.getString("paperViewID"));
		assertEquals("701", mine.getString("centerID"));
		assertEquals(spendTime, mine.getString("spendTime"));
		JSONObject answer = mine.getJSONArray("answers").getJSONObject(0);
		assertEquals("6001", answer.getString("questionID"));
		assertEquals("B", answer.getString("userAnswer"));
	}

	@Test
	public void scoreOfAnotherDeviceIsDownloadedOnce() throws Exception {
		// 100000 + nextInt(900000) gives a six-digit value from 100000 to 999999, which sets this
		// run's score apart from older ones.
		String spendTime = String.valueOf(100000 + new Random().nextInt(900000));
		String scores = "{\"paperScores\":[{\"paperScoreID\":\"1\",\"paperViewID\":\"8101\",\"siteCourseID\":\"9001\","
				+ "\"autoScore\":\"1\",\"paperScore\":\"4\",\"spendTime\":\"" + spendTime + "\",\"centerID\":\"701\","
				+ "\"createTime\":\"2013-05-01 10:00:00\",\"answers\":[{\"questionID\":\"6001\",\"userAnswer\":\"B\","
				+ "\"userScore\":\"1\"},{\"questionID\":\"6002\",\"userAnswer\":\"A\",\"userScore\":\"0\"}]}]}";
		// The reply's result[0].paperNewScoreID is the server's id for the posted score, and the
		// download is expected to store it in synstatus.
		String serverId = http("http://member.coursesite.example/qzapi/phone/record/BatchPaperScoreSubmit.shtm",
				"userID=20001&platformSource=7&paperScores=" + URLEncoder.encode(scores, "UTF-8"))
				.getJSONArray("result").getJSONObject(0).getString("paperNewScoreID");

		// Opening the exam tab is the step that fetches the server's scores.
		openExamTab(demoCourse());
		// Course 9001 on the server must be stored locally as sitecourseid '1001' under user
		// 20001.
		assertEquals(1, count("select count(*) from qz_member_paper_score where synstatus = ? and spendtime = ?"
				+ " and paperviewid = 8101 and sitecourseid = '1001' and userid = '20001'", serverId, spendTime));
		// Both answers of the posted score must become question rows under the downloaded score's
		// local _id.
		assertEquals(2, count("select count(*) from qz_member_paper_question where paperscoreid ="
				+ " (select _id from qz_member_paper_score where synstatus = ?)", serverId));
		// it is not sent back as a new score
		assertEquals(1, serverScores(spendTime).length());
	}
}
