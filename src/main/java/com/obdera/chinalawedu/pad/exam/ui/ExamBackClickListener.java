/*
 * Handles the exam title-bar back button the same way as onBackPressed: command 1 finishes at
 * once, and any other command asks first through the exit dialog.
 */
package com.obdera.chinalawedu.pad.exam.ui;

import android.view.View;

final class ExamBackClickListener
  implements View.OnClickListener
{
  final ExamActivity activity;

  ExamBackClickListener(ExamActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view)
  {
    if (this.activity.cmd != 1)
      this.activity.showExitDialog();
    else
      this.activity.finish();
  }
}
