/*
 * Rewrites one user's cached course list and its lessons in a single transaction, as a Runnable
 * for a background thread. The courses and lists arguments are parallel: lists.get(i) holds the
 * CourseInfo lessons of courses.get(i). For each class, run makes sure a subject row exists and
 * adds the user-course row and the image link. It then replaces the class's lesson rows and each
 * lesson's detail row, and records a user-lesson row.
 */
package com.obdera.chinalawedu.pad.app.store;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;

import com.obdera.cache.CacheDatabase;
import com.obdera.chinalawedu.pad.app.service.CourseUserCourseDao;
import com.obdera.chinalawedu.pad.app.service.CourseUserCwareDao;
import com.obdera.chinalawedu.pad.app.service.CwareDao;
import com.obdera.chinalawedu.pad.app.service.SubjectDao;
import com.obdera.chinalawedu.pad.course.playback.ClassInfo;
import com.obdera.chinalawedu.pad.course.playback.CourseInfo;

import java.util.Iterator;
import java.util.List;

public final class CourseWaresSaver implements Runnable {

  private SQLiteDatabase db;
  private CwareDao lessonDao;
  private CourseUserCourseDao courseDao;
  private CourseUserCwareDao courseWareDao;
  private SubjectDao chapterDao;
  private Context context;
  private Handler handler;
  private List courses;
  private List lists;
  private String pkId;

  public CourseWaresSaver(Context context, Handler handler, List classes, List lists,
      String pkId) {
    this.context = context;
    this.handler = handler;
    this.courses = classes;
    this.lists = lists;
    this.pkId = pkId;
    db = CacheDatabase.getDatabase();
    courseDao = new CourseUserCourseDao();
    courseWareDao = new CourseUserCwareDao();
    chapterDao = new SubjectDao();
    lessonDao = new CwareDao();
  }

  @Override
  public void run() {
    // Both lists are read with the same index i, so lists needs at least as many entries as
    // courses. For example, three classes need three lesson lists, or lists.get(i) throws
    // IndexOutOfBoundsException.
    int cLength = courses.size();
    db.beginTransaction();
    try {
    // The user's course and lesson rows are cleared once before the loop, so classes absent from
    // courses are gone from the cache after commit.
    courseDao.deleteByUid(pkId);
    courseWareDao.deleteByUid(pkId);
    for (int i = 0; i < cLength; i++) {
      ClassInfo aClass = (ClassInfo) courses.get(i);
      // The subject row is inserted only when missing, so an already stored class keeps its stored
      // name.
      if (!chapterDao.subjectExists(aClass.getClassId())) {
        chapterDao.insertSubject(aClass.getClassId(),
            aClass.getClassName());
      }
      courseDao.insertCourseUserCourse(pkId, aClass.getClassId(), aClass.getSortIndex(),
          aClass.getTeacherName(), aClass.getChapterTitle());
      chapterDao.linkTopicSubject(aClass.getImageUrl(), aClass.getClassId());
      List lessons = (List) lists.get(i);
      lessonDao.deleteCwareByCid(aClass.getClassId());
      String cwId;
      for (Iterator iterator = lessons.iterator(); iterator.hasNext();) {
        CourseInfo lesson = (CourseInfo) iterator.next();
        // getCwId() is the key of the detail row; the old detail is deleted first so a re-save
        // adds no duplicate.
        cwId = lesson.getCwId();
        lessonDao.deleteCwareDetailByCwId(cwId);
        lessonDao.insertCware(aClass.getClassId(), lesson);
        lessonDao.insertCwareDetail(lesson);
        courseWareDao.insertCourseUserCware(pkId, aClass.getClassId(),
            lesson.getCwId(), lesson.getDescription(), lesson.getMobileOpen());
      }
    }

    db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
    // The message is sent after the try/finally rather than inside it, so an exception in the
    // transaction rolls back and skips message 15.
    handler.sendEmptyMessage(15);
  }
}
