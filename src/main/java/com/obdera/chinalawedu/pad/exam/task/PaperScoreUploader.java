/*
 * Uploads a user's recent exam scores that have not been synced, with their per-question answers,
 * to a remote endpoint, and stores the server's new score ids locally. uploadScores drives the
 * flow. queryRecentScores and queryAnswers read the local cache database, toAnswersJson and
 * toPaperScoreJson shape each score, and buildScoresJson wraps them. postForm then sends a signed
 * form POST, and markSynced writes the returned ids into synstatus. Rows marked this way no longer
 * have a null synstatus, so later uploads skip them. All database and HTTP work blocks the calling
 * thread.
 */
package com.obdera.chinalawedu.pad.exam.task;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.obdera.chinalawedu.pad.exam.entity.PaperScore;
import com.obdera.chinalawedu.pad.exam.entity.QuestionAnswerRecord;
import com.obdera.crypto.Md5Util;
import com.obdera.cache.CacheDatabase;
import com.obdera.lib.util.StringUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public final class PaperScoreUploader
{
  /**
   * Used only to open ExamPrefs for the course id mapping.
   */
  private Context context;
  /**
   * Cache database shared by the query helpers, which read it, and markSynced, which writes it.
   */
  private SQLiteDatabase database;

  public PaperScoreUploader(Context context)
  {
    this.database = CacheDatabase.getDatabase();
    this.context = context;
  }

  /**
   * Sends params as a URL-encoded form and returns the response body. It returns null when the
   * status is not 200 or when an exception is thrown inside the try. Every key and value must be a
   * String, because each one is cast while the pairs are built.
   */
  private static String postForm(String url, Map params, String charset)
  {
    // A null or empty charset falls back to UTF-8 for encoding the form; the response body is
    // decoded as UTF-8 either way.
    if (StringUtil.isEmpty(charset))
      charset = "UTF-8";
    ArrayList pairs = new ArrayList();
    if (params != null)
    {
      Iterator iterator = params.entrySet().iterator();
      while (iterator.hasNext())
      {
        Map.Entry entry = (Map.Entry)iterator.next();
        pairs.add(new BasicNameValuePair((String)entry.getKey(), (String)entry.getValue()));
      }
    }
    DefaultHttpClient client = null;
    try
    {
      BasicHttpParams httpParams = new BasicHttpParams();
      // Connect and read timeouts are both 10 seconds, so a stalled server fails the upload
      // instead of blocking without end.
      HttpConnectionParams.setConnectionTimeout(httpParams, 10000);
      HttpConnectionParams.setSoTimeout(httpParams, 10000);
      client = new DefaultHttpClient(httpParams);
      HttpPost post = new HttpPost(url);
      UrlEncodedFormEntity entity = new UrlEncodedFormEntity(pairs, charset);
      post.setEntity(entity);
      HttpResponse response = client.execute(post);
      if (response.getStatusLine().getStatusCode() == 200)
      {
        String body = EntityUtils.toString(response.getEntity(), "UTF-8");
        return body;
      }
      // A non-200 response aborts the request, so the connection is released without reading the
      // body.
      post.abort();
      return null;
    }
    catch (Exception e)
    {
      e.printStackTrace();
      return null;
    }
    finally
    {
      // Runs on every return path and shuts down this call's own client; each call builds a fresh
      // client.
      client.getConnectionManager().shutdown();
    }
  }

  /**
   * Wraps the score objects as {"paperScores":[...]}. An empty list yields an empty array, and a
   * JSON failure returns an empty string.
   */
  private static String buildScoresJson(ArrayList scoreJsons)
  {
    JSONObject wrapper = new JSONObject();
    JSONArray scoresArray = new JSONArray();
    try
    {
      Iterator iterator = scoreJsons.iterator();
      while (iterator.hasNext())
      {
        JSONObject scoreJson = (JSONObject)iterator.next();
        scoresArray.put(scoreJson);
      }
      wrapper.put("paperScores", scoresArray);
    }
    catch (Exception e)
    {
      e.printStackTrace();
      return "";
    }
    return wrapper.toString();
  }

  // unsynced scores of the user from the last 7 days
  private static ArrayList queryRecentScores(SQLiteDatabase db, String userId)
  {
    ArrayList scores = new ArrayList();
    // The inner join supplies centerid from qz_paper and drops any score whose paper has no row
    // there. julianday differences are in days, so a score created 6.5 days ago passes and one
    // exactly 7 days old does not.
    Cursor cursor = db.rawQuery("select a.paperViewid,a.sitecourseid,a.totalscore,a.paperscore,a.spendtime,a._id,b.centerid,a.createtime from qz_member_paper_score as a inner join qz_paper as b on a.paperviewid = b.paperviewid where a.synstatus is null and julianday(datetime('now','localtime'))-julianday(a.CreateTime)< 7 and a.userid = ?", new String[] { String.valueOf(userId) });
    // The column order in the select fixes the indexes read below; totalscore at index 2 becomes
    // the auto score.
    while (cursor.moveToNext())
    {
      PaperScore score = new PaperScore();
      score.setPaperViewId(cursor.getString(0));
      score.setSiteCourseId(cursor.getString(1));
      score.setAutoScore(cursor.getString(2));
      score.setPaperScore(cursor.getString(3));
      score.setSpendTime(cursor.getString(4));
      score.setPaperScoreId(cursor.getString(5));
      score.setCenterId(cursor.getString(6));
      score.setCreateTime(cursor.getString(7));
      score.setUserId(userId);
      scores.add(score);
    }
    cursor.close();
    return scores;
  }

  /**
   * Builds one score object, sending autoScore as both autoScore and lastScore. If a put fails,
   * the error is logged and the partly filled object is still returned.
   */
  private static JSONObject toPaperScoreJson(PaperScore score, JSONArray answers)
  {
    JSONObject json = new JSONObject();
    try
    {
      json.put("paperScoreID", score.getPaperScoreId());
      json.put("paperViewID", score.getPaperViewId());
      json.put("siteCourseID", score.getSiteCourseId());
      json.put("autoScore", score.getAutoScore());
      json.put("lastScore", score.getAutoScore());
      json.put("paperScore", score.getPaperScore());
      json.put("spendTime", score.getSpendTime());
      json.put("centerID", score.getCenterId());
      json.put("createTime", score.getCreateTime());
      json.put("userID", score.getUserId());
      json.put("answers", answers);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    return json;
  }

  /**
   * Loads every answered question stored under the given local score id; no rows give an empty
   * list.
   */
  private static ArrayList queryAnswers(SQLiteDatabase db, String paperScoreId)
  {
    ArrayList records = new ArrayList();
    Cursor cursor = db.rawQuery("select questionid,useranswer,userscore from qz_member_paper_question where paperscoreid = " + paperScoreId, null);
    while (cursor.moveToNext())
    {
      QuestionAnswerRecord record = new QuestionAnswerRecord();
      record.setQuestionId(cursor.getString(0));
      record.setUserAnswer(cursor.getString(1));
      record.setUserScore(cursor.getString(2));
      records.add(record);
    }
    cursor.close();
    return records;
  }

  /**
   * Turns answer records into a JSON array of questionID, userAnswer and userScore objects,
   * keeping the record order.
   */
  private static JSONArray toAnswersJson(ArrayList records)
  {
    JSONArray answers = new JSONArray();
    try
    {
      Iterator iterator = records.iterator();
      while (iterator.hasNext())
      {
        QuestionAnswerRecord record = (QuestionAnswerRecord)iterator.next();
        JSONObject answer = new JSONObject();
        answer.put("questionID", record.getQuestionId());
        answer.put("userAnswer", record.getUserAnswer());
        answer.put("userScore", record.getUserScore());
        answers.put(answer);
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    return answers;
  }

  // stores the server-side score id of each uploaded local score
  private void markSynced(String body)
  {
    try
    {
      // A body without the text "code" is ignored before any JSON parsing is tried.
      if (body.contains("code"))
      {
        JSONObject json = new JSONObject(body);
        // Only code 1 counts as success. Each result pairs the server's new id with the local _id
        // it replaces.
        if (json.getInt("code") == 1)
        {
          JSONArray results = json.getJSONArray("result");
          int count = results.length();
          int index = 0;
          while (index < count)
          {
            JSONObject result = results.getJSONObject(index);
            String newScoreId = result.getString("paperNewScoreID");
            String oldScoreId = result.getString("paperOldScoreID");
            // Storing the server id in synstatus is what keeps this row out of queryRecentScores
            // on the next run. If a later entry fails to parse, the rows updated before it stay
            // marked.
            this.database.execSQL("update qz_member_paper_score set synstatus = ? where _id = ?", new Object[] { newScoreId, oldScoreId });
            index++;
          }
        }
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  /**
   * Never throws for a failed upload. A null body just skips marking, so those rows are retried on
   * the next call while they are still inside the 7-day window.
   */
  public final void uploadScores(String userId)
  {
    HashMap params = new HashMap();
    // The yyyy-MM-dd date is sent as time and also folded into the signature, so client and server
    // must agree on the day.
    String date = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    // request signature: md5 of user id, date and shared key
    String pKey = Md5Util.md5Hex(userId + date + "YOUR_SIGN_KEY");
    params.put("userID", userId);
    params.put("pkey", pKey);
    params.put("time", date);
    params.put("platformSource", "7");
    ArrayList scoreJsons = new ArrayList();
    Iterator iterator = queryRecentScores(this.database, userId).iterator();
    while (iterator.hasNext())
    {
      PaperScore score = (PaperScore)iterator.next();
      JSONArray answers = toAnswersJson(queryAnswers(this.database, score.getPaperScoreId()));
      // Course ids are remapped through ExamPrefs under "exam-" plus the local site course id. A
      // score with no mapping, or an empty one, is left out of the upload and stays unsynced.
      ExamPrefs examPrefs = new ExamPrefs(this.context);
      String siteCourseId = examPrefs.getValue("exam-" + score.getSiteCourseId());
      if ((siteCourseId != null) && (!siteCourseId.equals("")))
      {
        score.setSiteCourseId(siteCourseId);
        scoreJsons.add(toPaperScoreJson(score, answers));
      }
    }
    // Sent even when no score qualifies, as an empty paperScores array.
    params.put("paperScores", buildScoresJson(scoreJsons));
    String body = postForm("http://member.coursesite.example/qzapi/phone/record/BatchPaperScoreSubmit.shtm", params, null);
    if (body != null)
      markSynced(body);
  }
}
