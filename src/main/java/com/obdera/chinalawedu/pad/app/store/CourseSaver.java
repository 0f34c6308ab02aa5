/*
 * Replaces the cached lessons of one class in the shared cache database and is run as a Runnable
 * off the UI thread. run deletes the class's lesson rows, then inserts each lesson's row and swaps
 * its detail row, all in one transaction. The handler gets message 15 afterwards in every case.
 */
package com.obdera.chinalawedu.pad.app.store;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;

import com.obdera.cache.CacheDatabase;
import com.obdera.chinalawedu.pad.app.service.CwareDao;
import com.obdera.chinalawedu.pad.course.playback.CourseInfo;

import java.util.List;

public final class CourseSaver implements Runnable {

  private SQLiteDatabase db;
  private CwareDao lessonDao;
  private Context context;
  private Handler handler;
  private String classId;
  private List lessons;

  public CourseSaver(Context context, Handler handler, String classId, List lessons) {
    this.context = context;
    this.handler = handler;
    this.classId = classId;
    this.lessons = lessons;
    db = CacheDatabase.getDatabase();
    lessonDao = new CwareDao();
  }

  @Override
  public void run() {
    int lLength = lessons.size();
    // If a DAO call throws, setTransactionSuccessful is skipped and endTransaction rolls back
    // every delete and insert. The message is still sent from finally before the exception leaves
    // run.
    db.beginTransaction();
    try {
    lessonDao.deleteCwareByCid(classId);
    CourseInfo lesson;
    String cwId;
    for (int i = 0; i < lLength; i++) {
      lesson = (CourseInfo) lessons.get(i);
      lessonDao.insertCware(classId, lesson);
      // The detail row is keyed by getCwId() and is deleted before the insert, so each lesson
      // keeps one detail row.
      cwId = lesson.getCwId();
      lessonDao.deleteCwareDetailByCwId(cwId);
      lessonDao.insertCwareDetail(lesson);
    }

    db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
      handler.sendEmptyMessage(15);
    }
  }

}
