/*
 * Grades and stores a submitted exam on a background thread, then opens ExamActivity for analysis
 * and finishes the current activity. Choice answers in selectedAnswers are graded through
 * questionStore.checkAnswer and summed into totalScore, while typed answers in typedAnswers are
 * stored ungraded with score 0. The database writes run inside one CacheDatabase transaction. In
 * mode 0 a new score row is created first so every result can point at its id through lastIndex.
 * The intent extras carry the lists that PaperLoadThread's mode 1 reads back.
 */
package com.obdera.chinalawedu.pad.exam.controller;

import android.content.Intent;
import android.os.Looper;

import com.obdera.cache.CacheDatabase;
import com.obdera.chinalawedu.pad.exam.entity.QuestionResult;
import com.obdera.chinalawedu.pad.exam.task.PaperScoreUploader;
import com.obdera.chinalawedu.pad.exam.ui.ExamActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;
import java.util.Set;

final class ResultSubmitThread extends Thread {
    final ExamController controller;

    ResultSubmitThread(ExamController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        // results holds graded and typed answers in that order; answeredIds mirrors it, while
        // right and wrong ids cover graded answers only.
        ArrayList<QuestionResult> results = new ArrayList<QuestionResult>();
        ArrayList<String> answeredIds = new ArrayList<String>();
        ArrayList<String> wrongIds = new ArrayList<String>();
        ArrayList<String> correctIds = new ArrayList<String>();
        float totalScore = 0.0F;

        // 处理选择题答案
        for (Map.Entry entry : (Set<Map.Entry>) controller.selectedAnswers.entrySet()) {
            // Each value lists the option indexes picked for one question; a question with no
            // picks is skipped and counts as unanswered.
            ArrayList<Integer> indexList = (ArrayList<Integer>) entry.getValue();
            if (!indexList.isEmpty()) {
                String qid = (String) entry.getKey();
                StringBuffer answerBuffer = new StringBuffer();
                // Sorting makes the answer independent of tap order. Taps on 2 then 0 give
                // getOptionValue(qid,0) followed by getOptionValue(qid,2).
                Collections.sort(indexList);
                for (int idx : indexList) {
                    // Each picked index maps to its stored option value, and the values are joined
                    // with no separator into the answer string.
                    answerBuffer.append(controller.questionStore.getOptionValue(qid, idx));
                }
                String selectedAnswer = answerBuffer.toString();
                // The returned result supplies the score and status used below.
                QuestionResult qr = controller.questionStore
                        .checkAnswer(qid, selectedAnswer);
                qr.setQuestionId(qid);
                qr.setUserAnswer(selectedAnswer);
                try {
                    // A score that does not parse is logged and adds nothing; scores 2 and 1.5
                    // give totalScore 3.5.
                    totalScore += Float.parseFloat(qr.getUserScore());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                results.add(qr);
                answeredIds.add(qid);
            }
        }

        // 获取试卷满分
        int totalQuestions = controller.questionStore.getPaperTotalScore(controller.paperId);
        // The score row, results, wrong questions and done marks all share this transaction and
        // are committed together by setTransactionSuccessful and endTransaction.
        controller.database = CacheDatabase.getDatabase();

        // 保存考试分数和结果
        controller.database.beginTransaction();
        // Only mode 0 creates a score row and saves result rows; other modes keep the lastIndex
        // already on the controller.
        if (controller.examMode == 0) {
            controller.lastIndex = controller.questionStore.insertPaperScoreNow(
                    controller.userId, totalQuestions, controller.paperViewId,
                    controller.app.getMajorId(), totalScore, controller.progressCount);
        }
        for (int i = 0; i < results.size(); i++) {
            QuestionResult qr = (QuestionResult) results.get(i);
            ((QuestionResult)results.get(i)).setPaperScoreId(controller.lastIndex);
            if (controller.examMode == 0) {
                controller.questionStore.saveQuestionResult((QuestionResult)results.get(i));
            }
            // A status above 0 counts as right; any other status adds the question to the
            // wrong-question store and to wrongIds.
            if(((QuestionResult)results.get(i)).getStatus()>0){
                correctIds.add(qr.getQuestionId());
            }else{
                String qid = qr.getQuestionId();
                // The answer stored with the wrong question is the user's own answer from the
                // result.
                String correctAnswer = qr.getUserAnswer();
                controller.questionStore.addWrongQuestion(controller.userId,
                        controller.subjectId, controller.paperViewId, qid, correctAnswer,
                        controller.app.getMajorId());
                wrongIds.add(qr.getQuestionId());
            }
            // Every graded question is marked done with its status, in every mode.
            controller.questionStore.saveDoneQuestion(controller.paperViewId,
                    controller.app.getMajorId(), qr.getQuestionId(),qr.getStatus());
        }

        // 处理非选择题答案
        for (Map.Entry entry : (Set<Map.Entry>) controller.typedAnswers.entrySet()) {
            // Typed answers get result 2 and score 0 and never add to totalScore or to the right
            // and wrong lists.
            QuestionResult qr = new QuestionResult();
            qr.setQuestionId((String)entry.getKey());
            qr.setResult(2);
            qr.setUserScore("0");
            qr.setUserAnswer((String)entry.getValue());
            qr.setPaperScoreId(controller.lastIndex);
            if (controller.examMode == 0) {
                controller.questionStore.saveQuestionResult(qr);
            }
            results.add(qr);
            answeredIds.add((String)entry.getKey());

            controller.questionStore.saveDoneQuestion(controller.paperViewId,
                    controller.app.getMajorId(), qr.getQuestionId(),qr.getStatus());
        }
        controller.database.setTransactionSuccessful();
        controller.database.endTransaction();
        // Scores are uploaded only when the user is logged in and isFirstLogin is true.
        if (controller.app.isLoggedIn()) {
            if (controller.app.isFirstLogin()) {
                PaperScoreUploader scoreUploader = new PaperScoreUploader(
                        controller.activity);
                scoreUploader.uploadScores(controller.app.getMajorId());
            }
        }
        // Gives this worker thread a Looper for the calls below; it is quit before loop(), so
        // loop() returns and the thread ends.
        Looper.prepare();
        //切换到分析页面
        Intent intent = new Intent(controller.activity, ExamActivity.class);
        // siteCourseId carries userId; totalScore goes as text, so 3.5 is sent as 3.5, and useTime
        // is the count of one-second ticks kept by ElapsedTimeRunnable.
        intent.putExtra("siteCourseId", controller.userId);
        intent.putExtra("paperViewId", controller.paperViewId);
        intent.putExtra("paperId", controller.paperId);
        intent.putExtra("paperScoreID", controller.lastIndex);
        intent.putStringArrayListExtra("questionIds", controller.questionIds);
        intent.putParcelableArrayListExtra("questionResults", results);
        intent.putStringArrayListExtra("doneQuestionIds", answeredIds);
        intent.putStringArrayListExtra("errorQuestionIds", wrongIds);
        intent.putStringArrayListExtra("rightQuestionIds", correctIds);
        intent.putExtra("totalScore", new StringBuilder(String.valueOf(totalScore)).toString());
        intent.putExtra("useTime", controller.progressCount);
        intent.putExtra("doneNums", answeredIds.size());
        intent.putExtra("cmd", 1);
        intent.putExtra("cmd_record", controller.examMode);
        intent.putExtra("paperName", controller.activity.getIntent().getStringExtra("paperName"));
        intent.putExtra("centerName", controller.activity.getIntent().getStringExtra("centerName"));
        controller.activity.startActivity(intent);
        // This is the please-wait dialog that SubmitDialogListener created and showed before
        // calling submitExam.
        controller.progressDialog.cancel();
        controller.activity.finish();
        Looper.myLooper().quit();
        Looper.loop();
    }
}
