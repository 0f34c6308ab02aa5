/*
 * Stores downloaded papers and their questions in the shared cache database inside one
 * transaction. For a non-empty list, run wipes all paper and topic rows first. It then inserts
 * each non-null paper, and for each of its non-null questions rewrites the topic, the paper link,
 * the subject and the topic-subject rows. Message 22 is sent only when no exception escapes. A
 * null or empty list sends nothing.
 */
package com.obdera.chinalawedu.pad.app.store;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;

import com.obdera.cache.CacheDatabase;
import com.obdera.chinalawedu.pad.app.bean.Major;
import com.obdera.chinalawedu.pad.app.bean.Subject;
import com.obdera.chinalawedu.pad.app.service.MajorTopicDao;
import com.obdera.chinalawedu.pad.app.service.SubjectDao;
import com.obdera.chinalawedu.pad.app.service.TopicDao;
import com.obdera.chinalawedu.pad.app.service.TopicSubjectDao;

import java.util.ArrayList;
import java.util.List;

/**
 * 将试卷的内容更新到数据库
 */
public final class PaperSaver implements Runnable {
  private SQLiteDatabase db;
  private MajorTopicDao paperDao;
  private TopicDao questionDao;
  private TopicSubjectDao answerDao;
  private SubjectDao chapterDao;
  private Context context;
  private Handler handler;
  private List papers;

  public PaperSaver(Context context, Handler handler, List papers) {
    this.context = context;
    this.handler = handler;
    this.papers = papers;
    db = CacheDatabase.getDatabase();
    paperDao = new MajorTopicDao();
    questionDao = new TopicDao();
    answerDao = new TopicSubjectDao();
    chapterDao = new SubjectDao();
  }

  @Override
  public void run() {
    if (papers != null && papers.size() > 0) {
      int pLength = papers.size();
      db.beginTransaction();
      try {
      if (papers != null && pLength > 0) {
        // Clearing everything before the loop means papers missing from this list no longer exist
        // after commit. The later deleteMajorTopics call only clears links for the paper being
        // inserted.
        paperDao.deleteAllMajors();
        questionDao.deleteAllTopics();
        for (int i = 0; i < pLength; i++) {
          Major paper = (Major) papers.get(i);
          if (paper != null) {
            paperDao.insertMajor(paper);
            ArrayList<Subject> questions = (ArrayList<Subject>) paper.getSubjects();
            if (questions != null) {
              int qLength = questions.size();
              if (qLength > 0) {
                paperDao.deleteMajorTopics(paper.getMajorId());
                for (int j = 0; j < qLength; j++) {
                  Subject question = questions.get(j);
                  if (question != null) {
                    // The subject row is deleted and reinserted per question. When two questions
                    // share a course id, one subject row remains, holding the course name of the
                    // later question.
                    chapterDao
                        .deleteSubject(question.getCourseId());
                    answerDao
                        .deleteTopicSubjects(question
                            .getSubjectId());
                    paperDao.insertTopic(question);
                    paperDao.insertMajorTopic(question.getSubjectId(),
                        paper.getMajorId());
                    chapterDao.insertSubject(
                        question.getCourseId(),
                        question.getCourseName());
                    answerDao.insertTopicSubject(question.getSubjectId(),
                        question.getCourseId());
                  }
                }
              }
            }
          }
        }
      }
      db.setTransactionSuccessful();
      } finally {
        db.endTransaction();
      }
      handler.sendEmptyMessage(22);
    }
  }
}
