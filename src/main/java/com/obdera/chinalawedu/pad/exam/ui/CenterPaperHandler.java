/*
 * Runs on the handler's thread and applies loader results to CenterPaperActivity according to the
 * message code. Center-list messages go to the controller's showPaperList and refresh the stats,
 * while paper-list messages update the presenter for one center. Null or empty results fall back
 * to the local PaperDao. Code 22 starts a ReloadThread, whose result comes back as code 23.
 */
package com.obdera.chinalawedu.pad.exam.ui;

import android.os.Handler;
import android.os.Message;

import com.obdera.chinalawedu.pad.exam.task.ExamPrefs;
import com.obdera.lib.util.DateUtil;

import java.util.ArrayList;
import java.util.Date;

final class CenterPaperHandler extends Handler
{
  final CenterPaperActivity activity;

  CenterPaperHandler(CenterPaperActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void handleMessage(Message msg)
  {
    switch (msg.what)
    {
    // Works like code 2, except that it stores no load time.
    case -2:
      {
        this.activity.centerId = msg.getData().getString("centerID");
        ArrayList papers = (ArrayList)msg.obj;
        if ((papers == null) || (papers.isEmpty()))
          papers = this.activity.dataSource.getPapers(this.activity.centerId, this.activity.app.getMajorId());
        this.activity.centerPaperView.updateCenterList(this.activity.centerId, papers);
        break;
      }
    case -1:
      // Shows the locally stored centers for the course and major; msg.obj is not used.
      this.activity.centerController.showPaperList(this.activity.dataSource.getCenters(this.activity.courseId, this.activity.app.getMajorId()));
      this.activity.updateStats();
      break;
    case 1:
      {
        ArrayList centers = (ArrayList)msg.obj;
        if ((centers == null) || (centers.isEmpty()))
          centers = this.activity.dataSource.getCenters(this.activity.courseId, this.activity.app.getMajorId());
        this.activity.centerController.showPaperList(centers);
        this.activity.updateStats();
        break;
      }
    case 2:
      {
        // The center id arrives in the message bundle under "centerID" and becomes the activity's
        // current center.
        this.activity.centerId = msg.getData().getString("centerID");
        ArrayList papers = (ArrayList)msg.obj;
        if ((papers != null) && (!papers.isEmpty()))
        {
          // remember when this center's papers were last loaded
          ExamPrefs prefs = new ExamPrefs(this.activity.activity);
          // Only a non-empty result records the current time under "centerId-" plus the center id;
          // a local fallback leaves the stored time as it was.
          prefs.putValue("centerId-" + this.activity.centerId, DateUtil.format(new Date()));
        }
        else
        {
          papers = this.activity.dataSource.getPapers(this.activity.centerId, this.activity.app.getMajorId());
        }
        this.activity.centerPaperView.updateCenterList(this.activity.centerId, papers);
        break;
      }
    case 21:
      this.activity.centerController.showPaperList(this.activity.dataSource.getCenters(this.activity.courseId, this.activity.app.getMajorId()));
      break;
    case 22:
      // Here the message object itself is the center id; it is set before ReloadThread reads it.
      this.activity.centerId = ((String)msg.obj);
      this.activity.showContent();
      new ReloadThread(this).start();
      break;
    case 23:
      ArrayList papers = (ArrayList)msg.obj;
      // Uses whatever list ReloadThread loaded, even an empty one, with no fallback.
      this.activity.centerPaperView.updateCenterList(this.activity.centerId, papers);
      break;
    default:
      break;
    }
    super.handleMessage(msg);
  }
}
