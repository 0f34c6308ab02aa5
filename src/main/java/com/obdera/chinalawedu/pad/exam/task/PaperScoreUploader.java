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

/**
 * Collects unsynced local paper scores with their answers, posts them in one batch request and
 * stores the server score ids back.
 */
public final class PaperScoreUploader
{
  private Context context;
  private SQLiteDatabase database;

  public PaperScoreUploader(Context paramContext)
  {
    // One database handle is opened per uploader and shared by every query and update it makes.
    this.database = CacheDatabase.getDatabase();
    this.context = paramContext;
  }

  /**
   * Posts the map as a form and returns the body on HTTP 200. Any other status or any exception
   * gives null. Map keys and values must be Strings, and a null map sends an empty form.
   */
  private static String postForm(String paramString, Map paramMap, String paramString1)
  {
    if (StringUtil.isEmpty(paramString1))
      paramString1 = "UTF-8";
    ArrayList localArrayList = new ArrayList();
    if (paramMap != null)
    {
      Iterator localIterator = paramMap.entrySet().iterator();
      while (localIterator.hasNext())
      {
        Map.Entry localEntry = (Map.Entry)localIterator.next();
        localArrayList.add(new BasicNameValuePair((String)localEntry.getKey(), (String)localEntry.getValue()));
      }
    }
    DefaultHttpClient localDefaultHttpClient = null;
    try
    {
      BasicHttpParams localBasicHttpParams = new BasicHttpParams();
      // Connect and read timeouts are both 10 seconds.
      HttpConnectionParams.setConnectionTimeout(localBasicHttpParams, 10000);
      HttpConnectionParams.setSoTimeout(localBasicHttpParams, 10000);
      localDefaultHttpClient = new DefaultHttpClient(localBasicHttpParams);
      HttpPost localHttpPost = new HttpPost(paramString);
      UrlEncodedFormEntity localUrlEncodedFormEntity = new UrlEncodedFormEntity(localArrayList, paramString1);
      localHttpPost.setEntity(localUrlEncodedFormEntity);
      HttpResponse localHttpResponse = localDefaultHttpClient.execute(localHttpPost);
      if (localHttpResponse.getStatusLine().getStatusCode() == 200)
      {
        String str = EntityUtils.toString(localHttpResponse.getEntity(), "UTF-8");
        return str;
      }
      // A non-200 response is aborted so its connection is released before the client shuts down.
      localHttpPost.abort();
      return null;
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
      return null;
    }
    finally
    {
      localDefaultHttpClient.getConnectionManager().shutdown();
    }
  }

  /**
   * Wraps the score objects as {"paperScores":[...]}. An empty list still gives an object with an
   * empty array, and a JSON failure gives "".
   */
  private static String buildScoresJson(ArrayList paramArrayList)
  {
    JSONObject localJSONObject = new JSONObject();
    JSONArray localJSONArray = new JSONArray();
    try
    {
      Iterator localIterator = paramArrayList.iterator();
      while (localIterator.hasNext())
      {
        JSONObject localJSONObject2 = (JSONObject)localIterator.next();
        localJSONArray.put(localJSONObject2);
      }
      localJSONObject.put("paperScores", localJSONArray);
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
      return "";
    }
    return localJSONObject.toString();
  }

  // unsynced scores of the user from the last 7 days
  private static ArrayList queryRecentScores(SQLiteDatabase paramSQLiteDatabase, String paramString)
  {
    ArrayList localArrayList = new ArrayList();
    // synstatus stays null until markSynced writes the server id into it, so uploaded rows drop
    // out here. The inner join skips scores whose paper has no qz_paper row. The age test compares
    // fractional days on the local clock and keeps rows under 7.
    Cursor localCursor = paramSQLiteDatabase.rawQuery("select a.paperViewid,a.sitecourseid,a.totalscore,a.paperscore,a.spendtime,a._id,b.centerid,a.createtime from qz_member_paper_score as a inner join qz_paper as b on a.paperviewid = b.paperviewid where a.synstatus is null and julianday(datetime('now','localtime'))-julianday(a.CreateTime)< 7 and a.userid = ?", new String[] { String.valueOf(paramString) });
    while (localCursor.moveToNext())
    {
      PaperScore localPaperScore = new PaperScore();
      localPaperScore.setPaperViewId(localCursor.getString(0));
      localPaperScore.setSiteCourseId(localCursor.getString(1));
      localPaperScore.setAutoScore(localCursor.getString(2));
      localPaperScore.setPaperScore(localCursor.getString(3));
      localPaperScore.setSpendTime(localCursor.getString(4));
      // Column 5 is the local _id. queryAnswers and markSynced both match on it.
      localPaperScore.setPaperScoreId(localCursor.getString(5));
      localPaperScore.setCenterId(localCursor.getString(6));
      localPaperScore.setCreateTime(localCursor.getString(7));
      localPaperScore.setUserId(paramString);
      localArrayList.add(localPaperScore);
    }
    localCursor.close();
    return localArrayList;
  }

  private static JSONObject toPaperScoreJson(PaperScore paramPaperScore, JSONArray paramJSONArray)
  {
    JSONObject localJSONObject = new JSONObject();
    try
    {
      localJSONObject.put("paperScoreID", paramPaperScore.getPaperScoreId());
      localJSONObject.put("paperViewID", paramPaperScore.getPaperViewId());
      localJSONObject.put("siteCourseID", paramPaperScore.getSiteCourseId());
      localJSONObject.put("autoScore", paramPaperScore.getAutoScore());
      // lastScore is sent with the same value as autoScore, which holds the totalscore column.
      localJSONObject.put("lastScore", paramPaperScore.getAutoScore());
      localJSONObject.put("paperScore", paramPaperScore.getPaperScore());
      localJSONObject.put("spendTime", paramPaperScore.getSpendTime());
      localJSONObject.put("centerID", paramPaperScore.getCenterId());
      localJSONObject.put("createTime", paramPaperScore.getCreateTime());
      localJSONObject.put("userID", paramPaperScore.getUserId());
      localJSONObject.put("answers", paramJSONArray);
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
    return localJSONObject;
  }

  private static ArrayList queryAnswers(SQLiteDatabase paramSQLiteDatabase, String paramString)
  {
    ArrayList localArrayList = new ArrayList();
    // The rows are keyed by the local score _id taken from queryRecentScores.
    Cursor localCursor = paramSQLiteDatabase.rawQuery("select questionid,useranswer,userscore from qz_member_paper_question where paperscoreid = " + paramString, null);
    while (localCursor.moveToNext())
    {
      QuestionAnswerRecord localQuestionAnswerRecord = new QuestionAnswerRecord();
      localQuestionAnswerRecord.setQuestionId(localCursor.getString(0));
      localQuestionAnswerRecord.setUserAnswer(localCursor.getString(1));
      localQuestionAnswerRecord.setUserScore(localCursor.getString(2));
      localArrayList.add(localQuestionAnswerRecord);
    }
    localCursor.close();
    return localArrayList;
  }

  private static JSONArray toAnswersJson(ArrayList paramArrayList)
  {
    JSONArray localJSONArray = new JSONArray();
    try
    {
      Iterator localIterator = paramArrayList.iterator();
      while (localIterator.hasNext())
      {
        QuestionAnswerRecord localQuestionAnswerRecord = (QuestionAnswerRecord)localIterator.next();
        JSONObject localJSONObject = new JSONObject();
        localJSONObject.put("questionID", localQuestionAnswerRecord.getQuestionId());
        localJSONObject.put("userAnswer", localQuestionAnswerRecord.getUserAnswer());
        localJSONObject.put("userScore", localQuestionAnswerRecord.getUserScore());
        localJSONArray.put(localJSONObject);
      }
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
    return localJSONArray;
  }

  // stores the server-side score id of each uploaded local score
  private void markSynced(String paramString)
  {
    try
    {
      // The substring check avoids parsing bodies without a code. Only code 1 counts as success.
      if (paramString.contains("code"))
      {
        JSONObject localJSONObject1 = new JSONObject(paramString);
        if (localJSONObject1.getInt("code") == 1)
        {
          JSONArray localJSONArray1 = localJSONObject1.getJSONArray("result");
          int i = localJSONArray1.length();
          int j = 0;
          while (j < i)
          {
            JSONObject localJSONObject2 = localJSONArray1.getJSONObject(j);
            String str1 = localJSONObject2.getString("paperNewScoreID");
            String str2 = localJSONObject2.getString("paperOldScoreID");
            // The old id is the local _id. A non-null synstatus keeps the row out of later
            // uploads. If parsing fails partway, rows updated earlier stay updated and the rest
            // stay unsynced.
            this.database.execSQL("update qz_member_paper_score set synstatus = ? where _id = ?", new Object[] { str1, str2 });
            j++;
          }
        }
      }
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
  }

  public final void uploadScores(String paramString)
  {
    HashMap localHashMap = new HashMap();
    // The date is formatted in local time as yyyy-MM-dd and is also part of the signature, so
    // "time" and "pkey" must use the same string.
    String str1 = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    // request signature: md5 of user id, date and shared key
    String str2 = Md5Util.md5Hex(paramString + str1 + "YOUR_SIGN_KEY");
    localHashMap.put("userID", paramString);
    localHashMap.put("pkey", str2);
    localHashMap.put("time", str1);
    localHashMap.put("platformSource", "7");
    ArrayList localArrayList = new ArrayList();
    Iterator localIterator = queryRecentScores(this.database, paramString).iterator();
    while (localIterator.hasNext())
    {
      PaperScore localPaperScore = (PaperScore)localIterator.next();
      JSONArray localJSONArray = toAnswersJson(queryAnswers(this.database, localPaperScore.getPaperScoreId()));
      ExamPrefs localExamPrefs = new ExamPrefs(this.context);
      // Scores whose site course has no "exam-" mapping are left out of the batch. They stay
      // unsynced and are tried again on later calls while under 7 days old.
      String str4 = localExamPrefs.getValue("exam-" + localPaperScore.getSiteCourseId());
      if ((str4 != null) && (!str4.equals("")))
      {
        // The mapped value replaces the local site course id before serialisation.
        localPaperScore.setSiteCourseId(str4);
        localArrayList.add(toPaperScoreJson(localPaperScore, localJSONArray));
      }
    }
    // A request is posted even when no score qualifies, with an empty array.
    localHashMap.put("paperScores", buildScoresJson(localArrayList));
    String str5 = postForm("http://member.coursesite.example/qzapi/phone/record/BatchPaperScoreSubmit.shtm", localHashMap, null);
    // On network failure or a non-200 status nothing is marked, so every row is sent again next
    // time.
    if (str5 != null)
      markSynced(str5);
  }
}
