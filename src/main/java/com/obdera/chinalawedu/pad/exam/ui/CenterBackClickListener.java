/*
 * Closes the exam center screen when its back button is tapped, finishing the activity and playing
 * the left-out exit animation.
 */
package com.obdera.chinalawedu.pad.exam.ui;

import android.view.View;
import com.obdera.chinalawedu.pad.R;

final class CenterBackClickListener
  implements View.OnClickListener
{
  final CenterPaperActivity activity;

  CenterBackClickListener(CenterPaperActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view)
  {
    this.activity.finish();
    // Must follow finish() so the transition applies to this exit; 0 means no enter animation.
    this.activity.overridePendingTransition(0, R.anim.activity_left_out);
  }
}
