/*
 * Pulls a user's paper scores for a course from the record service and stores each score, with its
 * per-question answers, in the local cache. syncPaperScores sends the ids that
 * PaperDao.getSyncStatus returns for the center and user. It signs the request with an MD5 of user
 * id, date and salt, tries up to three times, and hands the response text to saveScores.
 * saveScores writes each score and its answers under one transaction on CacheDatabase and records
 * answers scoring zero or less as wrong questions. It stamps the center's sync time in ExamPrefs
 * when the response code is "1".
 */
package com.obdera.chinalawedu.pad.exam.task;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.obdera.chinalawedu.pad.exam.data.PaperDao;
import com.obdera.chinalawedu.pad.exam.data.QuestionDao;
import com.obdera.chinalawedu.pad.exam.entity.PaperScore;
import com.obdera.chinalawedu.pad.exam.entity.QuestionResult;
import com.obdera.crypto.Md5Util;
import com.obdera.cache.CacheDatabase;
import com.obdera.net.HttpClientUtil;
import com.obdera.lib.util.DateUtil;
import com.obdera.lib.util.StreamUtil;

import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 试卷成绩拉取解析
 */
public final class PaperScoreSyncer {

    /**
     * Needed only to open ExamPrefs for the sync timestamp.
     */
    private Context context;

    public PaperScoreSyncer(Context context) {
        this.context = context;
    }


    /**
     * 解析试卷成绩
     */
    private void saveScores(String json, String centerId, String userId) {
        JSONObject data;
        // A JSONException stops processing at the failing score: scores committed before it stay,
        // and the center timestamp is not written.
        try {
            data = new JSONObject(json);
            if ("1".equals(data.getString("code"))) {
                QuestionDao dbWriter = new QuestionDao();
                JSONArray scores = data.getJSONArray("paperScores");
                int l = scores.length();
                for (int i = 0; i < l; i++) {
                    JSONObject scoreData = scores.getJSONObject(i);
                    PaperScore score = new PaperScore();
                    score.setPaperViewId(scoreData.getString("paperViewID"));
                    score.setSiteCourseId(scoreData.getString("siteCourseID"));
                    score.setAutoScore(scoreData.getString("autoScore"));
                    score.setPaperScore(scoreData.getString("paperScore"));
                    score.setSpendTime(scoreData.getString("spendTime"));
                    score.setPaperScoreId(scoreData.getString("paperScoreID"));
                    score.setCenterId(scoreData.getString("centerID"));
                    score.setCreateTime(scoreData.getString("createTime"));
                    JSONArray answers = scoreData.getJSONArray("answers");
                    int j = answers.length();
                    // A score with no answers is not inserted at all.
                    if (j > 0) {
                        SQLiteDatabase dbn = CacheDatabase.getDatabase();
                        dbn.beginTransaction();
                        try {
                        // The generated id returned by insertPaperScore links every answer row to
                        // its score.
                        int scoreId = dbWriter.insertPaperScore(
                                score, centerId,
                                userId);
                        for (int k = 0; k < j; k++) {
                            JSONObject answerData = answers.getJSONObject(k);
                            QuestionResult answer = new QuestionResult();
                            answer.setPaperScoreId(scoreId);
                            answer.setQuestionId(answerData.getString("questionID"));
                            answer.setUserAnswer(answerData.getString("userAnswer"));
                            answer.setUserScore(answerData.getString("userScore"));
                            try {
                                // A userScore above zero marks the answer right (1); zero or
                                // negative marks it wrong (0) and adds it to the wrong-question
                                // list. Example: "0.5" gives 1 and "0" gives 0. A non-numeric
                                // score only logs, leaving result unset while the answer is still
                                // saved.
                                float userScore = Float.parseFloat(answer
                                        .getUserScore());
                                if (userScore > 0) {
                                    answer.setResult(1);
                                } else {
                                    answer.setResult(0);
                                    dbWriter.addWrongQuestion(centerId, 0, score.getPaperViewId(),
                                            answer.getQuestionId(), answer.getUserAnswer(),userId);
                                }
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                            dbWriter.saveDoneQuestion(score.getPaperViewId(),
                                    userId, answer.getQuestionId(),
                                    answer.getStatus());
                            dbWriter.saveQuestionResult(answer);
                        }
                        // The transaction is marked successful only after the last answer, and the
                        // finally block always ends it, so an exception part way discards what was
                        // written in it.
                        dbn.setTransactionSuccessful();
                        } finally {
                        dbn.endTransaction();
                        }
                    }
                }
                // Reached only when code is "1" and every score parsed, so the key
                // update-exam-record-<centerId> marks a complete sync.
                ExamPrefs cache = new ExamPrefs(context);
                cache.putValue("update-exam-record-" + centerId,
                        DateUtil.format(new Date()));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void syncPaperScores(String centerId, String userId, String majorId) {
        HashMap<String, Object> param = new HashMap<String, Object>();
        InputStream in;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String current = sdf.format(new Date());
        String salt = "YOUR_PKEY_SALT";
        String pkey = userId
                + current + salt;
        pkey = Md5Util.md5Hex(pkey);
        param.put("userID", userId);
        param.put("courseID", majorId);
        // paperScoreIDs is whatever PaperDao.getSyncStatus returns for this center and user, sent
        // as returned.
        param.put("paperScoreIDs", new PaperDao()
                .getSyncStatus(centerId, userId));
        param.put("pkey", pkey);
        param.put("time", current);
        param.put("platformSource", "7");
        in = HttpClientUtil.getStream(
                "http://service.example/newApi/qz/phone/record/syncClouderPaperScore.shtm", param);
        // Makes up to three attempts; if all of them fail, nothing is parsed and no timestamp is
        // stored.
        int i = 1;
        while (in == null && i < 3) {
            in = HttpClientUtil.getStream(
                            "http://service.example/newApi/qz/phone/record/syncClouderPaperScore.shtm", param);
            i++;
        }
        if (in != null) {
            String result = StreamUtil.readString(in);
            saveScores(result, centerId, userId);
        }
    }

}
