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

  CenterPaperHandler(CenterPaperActivity paramCenterPaperActivity)
  {
    this.activity = paramCenterPaperActivity;
  }

  @Override
  public final void handleMessage(Message paramMessage)
  {
    // Cases that get a null or empty list fall back to the local PaperDao data.
    switch (paramMessage.what)
    {
    // Papers of one center. The center id comes from the message data.
    case -2:
      {
        this.activity.centerId = paramMessage.getData().getString("centerID");
        ArrayList localArrayList2 = (ArrayList)paramMessage.obj;
        if ((localArrayList2 == null) || (localArrayList2.isEmpty()))
          localArrayList2 = this.activity.dataSource.getPapers(this.activity.centerId, this.activity.app.getMajorId());
        this.activity.centerPaperView.updateCenterList(this.activity.centerId, localArrayList2);
        break;
      }
    // Shows only local centers and then refreshes the stats.
    case -1:
      this.activity.centerController.showPaperList(this.activity.dataSource.getCenters(this.activity.courseId, this.activity.app.getMajorId()));
      this.activity.updateStats();
      break;
    case 1:
      {
        ArrayList localArrayList5 = (ArrayList)paramMessage.obj;
        if ((localArrayList5 == null) || (localArrayList5.isEmpty()))
          localArrayList5 = this.activity.dataSource.getCenters(this.activity.courseId, this.activity.app.getMajorId());
        this.activity.centerController.showPaperList(localArrayList5);
        this.activity.updateStats();
        break;
      }
    case 2:
      {
        this.activity.centerId = paramMessage.getData().getString("centerID");
        ArrayList localArrayList4 = (ArrayList)paramMessage.obj;
        if ((localArrayList4 != null) && (!localArrayList4.isEmpty()))
        {
          // remember when this center's papers were last loaded
          ExamPrefs localExamPrefs = new ExamPrefs(this.activity.activity);
          localExamPrefs.putValue("centerId-" + this.activity.centerId, DateUtil.format(new Date()));
        }
        else
        {
          localArrayList4 = this.activity.dataSource.getPapers(this.activity.centerId, this.activity.app.getMajorId());
        }
        this.activity.centerPaperView.updateCenterList(this.activity.centerId, localArrayList4);
        break;
      }
    case 21:
      this.activity.centerController.showPaperList(this.activity.dataSource.getCenters(this.activity.courseId, this.activity.app.getMajorId()));
      break;
    case 22:
      // obj carries the center id here. ReloadThread reads its papers off the UI thread and
      // answers with message 23.
      this.activity.centerId = ((String)paramMessage.obj);
      this.activity.showContent();
      new ReloadThread(this).start();
      break;
    case 23:
      ArrayList localArrayList1 = (ArrayList)paramMessage.obj;
      this.activity.centerPaperView.updateCenterList(this.activity.centerId, localArrayList1);
      break;
    default:
      break;
    }
    // The base handler runs for every message, including unknown codes.
    super.handleMessage(paramMessage);
  }
}
