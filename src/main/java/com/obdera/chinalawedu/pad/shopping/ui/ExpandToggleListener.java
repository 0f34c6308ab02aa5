/*
 * Toggles the selected-courses screen between normal and edit mode after a call to a_2.a. Entering
 * edit turns the pay button into a red delete button, shows the "all" label with the unselected
 * count, hides the back button and shows checkboxes. Leaving edit undoes each of these.
 */
package com.obdera.chinalawedu.pad.shopping.ui;

import android.view.View;

import com.obdera.chinalawedu.pad.R;
import com.umeng.a.a_2;

/**
 * “已选课程”编辑按钮事件监听器
 * 
 */
final class ExpandToggleListener implements View.OnClickListener {
    final HasSelectedActivity activity;
   
    /**
     * 初始化监听构造器
     */
    ExpandToggleListener(HasSelectedActivity activity) {
        this.activity = activity;
    }

    /**
     * 已选课程界面上“编辑”点击事件响应 
     */
    @Override
    public final void onClick(View v) {
    	// The delete label's visibility is the only mode flag; a state other than visible or
    	// invisible matches neither branch.
    	a_2.a(activity.getApplicationContext(), "907");
        // 处于编辑状态时退出编辑，否则在有课程时进入编辑
        if (activity.deleteText.getVisibility() == View.VISIBLE) {
            activity.payText.setText("");
            activity.payText.setBackgroundResource(R.drawable.button_corner);
            activity.deleteText.setVisibility(View.INVISIBLE);
            activity.backButton.setVisibility(View.VISIBLE);
            activity.courseAdapter.setShowCheckBox(false);
            activity.courseAdapter.notifyDataSetChanged();
        } else if (activity.deleteText.getVisibility() == View.INVISIBLE) {
            // Edit mode is entered only when there is at least one course; with an empty list the
            // click changes nothing.
            if (activity.courses.size() > 0) {
                activity.payText.setText(R.string.delete_checked);
                activity.payText
                        .setBackgroundResource(R.drawable.button_red_corner);
                activity.deleteText.setVisibility(View.VISIBLE);
                activity.deleteText.setText(activity.getString(R.string.all)
                        + "("
                        + activity.countUnselected()
                        + ")");
                activity.backButton.setVisibility(View.INVISIBLE);
                activity.courseAdapter.setShowCheckBox(true);
                activity.courseAdapter.notifyDataSetChanged();
            }
        }

    }
}
