/*
 * Loads the current center's papers for the application's major id off the UI thread. It then
 * posts them as message 23 to the activity's handler, which passes them to the presenter.
 */
package com.obdera.chinalawedu.pad.exam.ui;

import java.util.ArrayList;

final class ReloadThread extends Thread
{
  final CenterPaperHandler handler;

  ReloadThread(CenterPaperHandler handler)
  {
    this.handler = handler;
  }

  @Override
  public final void run()
  {
    // centerId is read when the thread runs, so it holds the value the handler set just before
    // starting it.
    ArrayList papers = this.handler.activity.dataSource.getPapers(this.handler.activity.centerId, this.handler.activity.app.getMajorId());
    this.handler.activity.handler.sendMessage(this.handler.activity.handler.obtainMessage(23, papers));
  }
}
