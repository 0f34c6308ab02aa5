package com.obdera.chinalawedu.pad.player.ui;

import android.view.View;
import android.widget.AdapterView;

import com.obdera.lib.net.NetworkUtil;
import com.obdera.lib.widget.ToastUtil;
import com.obdera.chinalawedu.pad.R;
import com.obdera.chinalawedu.pad.app.prefs.AppPreferences;
import com.obdera.chinalawedu.pad.course.playback.PlaybackState;
import com.obdera.chinalawedu.pad.player.playback.PlaybackController;

/**
 * 用户点击任意一节课播放的操作
 * 
 */
final class CourseItemClickListener implements AdapterView.OnItemClickListener {

    CourseItemClickListener(Player player) {
	this.player = player;
    }

    final Player player;

    @Override
    public final void onItemClick(AdapterView parent, View v, int index, long id) {
	// 如果点中的是分割线则不进行任何操作
	if (parent.getItemAtPosition(index) instanceof String) {
	    return;
	}
	// Saved so a rejected switch can send the controller back to the previous course.
	final int oldIndex = player.controller.getIndex();
	PlaybackState referenceCourseInfo = player.controller.getCourseAt(index);
	if (referenceCourseInfo != null) {
	    // Courses with speed "0" need a purchase. Logged-in users get the purchase dialog; guests
	    // go to login.
	    if (!player.user.isPurchased() && "0".equals(referenceCourseInfo
		    .getSpeed())) {
		if (player.user.isLoggedIn()) {
		    player.showPurchaseDialog();
		} else {
		    ToastUtil.show(Player.context, R.string.video_audi_tip);
		    player.startLogin();
		}
	    } else {
		// An empty video name or URL means the course is not uploaded; the old index is restored.
		if ("".equals(player.controller.getVideoName())
			|| "".equals(player.controller.getVideoUrl())) {
		    player.controller.seekToIndex(oldIndex);
		    ToastUtil.show(Player.context, R.string.course_un_uploaded_tip);
		} else {
		    player.stopPlayback();
		    // 该课程可以播放
		    int currentItem = Integer.parseInt(player.controller
			    .getTitle());// 取当前课程的序号
		    // The title must be numeric or parseInt throws. A position of -1 means no saved
		    // history, so the network and wifi checks apply; resumed courses skip them.
		    long currentTime = player.playHistory.getPosition(player.cwareId,
			    String.valueOf(currentItem));
		    // 非续播
		    if (-1 == currentTime) {
			if (!NetworkUtil.isConnected(Player.context)) {
			    // 网络不可用
			    player.controller.seekToIndex(oldIndex);
			    ToastUtil.show(Player.context, "请连接网络");
			    return;
			} else {
			    if (AppPreferences.getInstance()
				    .isPlayCheck()) {
				if (!NetworkUtil
					.isWifi(Player.context)) {
				    player.controller
					    .seekToIndex(oldIndex);
				    ToastUtil
					    .show(Player.context,
						    "请修改只在wifi下播放设置");
				    return;
				}
			    }
			}
		    }
		    // The old course is saved and torn down before the index changes. A new controller is
		    // then built for the chosen index, and loading comes before init and start.
		    player.saveProgress();
		    player.releasePlayer();
		    player.paperController.reset();
		    player.timeController.reset();
		    player.controller.reset();
		    player.noteManager.clear();
		    player.recorder.reset();
		    player.currentIndex = index;
		    player.courseAdapter.setSelectedIndex(index);

		    player.controller = new PlaybackController(
			    player.currentIndex, player.courses);
		    player.loadCourse();
		    player.initPlayer();

		    player.startPlayback();
		}
	    }
	}
    }
}
