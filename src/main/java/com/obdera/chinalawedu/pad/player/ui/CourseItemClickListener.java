/*
 * Switches playback to a tapped course after a series of gates. Separator rows are ignored. A
 * course with speed "0" needs isFirstLogin(), or it leads to the buy or login flow. If the course
 * has no user id or video URL, or a fresh start has no network (or no wifi while play check is
 * on), the controller goes back to the old index and a toast is shown. Only after all gates is the
 * old course saved and torn down and a new PlaybackController started.
 */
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
	// Kept so each rejected tap can move the controller back with seekToIndex.
	final int oldIndex = player.playbackController.getIndex();
	PlaybackState referenceCourseInfo = player.playbackController.getCourseAt(index);
	// A null course at this position ends the tap with no change.
	if (referenceCourseInfo != null) {
	    if (!player.app.isFirstLogin() && "0".equals(referenceCourseInfo
		    .getSpeed())) {
		if (player.app.isLoggedInFlag()) {
		    player.showBuyDialog();
		} else {
		    ToastUtil.showToast(Player.self, R.string.video_audi_tip);
		    player.openLogin();
		}
	    } else {
		// Only the empty string is tested here, not null.
		if ("".equals(referenceCourseInfo.getUserId())
			|| "".equals(referenceCourseInfo.getVideoUrl())) {
		    player.playbackController.seekToIndex(oldIndex);
		    ToastUtil.showToast(Player.self, R.string.course_un_uploaded_tip);
		} else {
		    player.preparing = false;
		    // 该课程可以播放
		    int currentItem = Integer.parseInt(referenceCourseInfo
			    .getCourseTitle());// 取所选课程的序号
		    // The title must be numeric or parseInt throws. A position of 0 means no saved
		    // history, so the network and wifi checks apply; resumed courses skip them.
		    long currentTime = player.historyDao.getLastPlayPosition(
			    String.valueOf(currentItem), player.cwareId, player.app.getMajorId());
		    // 非续播
		    if (0 == currentTime) {
			// Every early return here leaves the old course untouched, because teardown only
			// starts after all checks pass.
			if (!NetworkUtil.isNetworkAvailable(Player.self)) {
			    // 网络不可用
			    player.playbackController.seekToIndex(oldIndex);
			    ToastUtil.showToast(Player.self, "请连接网络");
			    return;
			} else {
			    // While the play-check preference is on, a fresh start goes through only over
			    // wifi.
			    if (AppPreferences.getInstance()
				    .isPlayCheck()) {
				if (!NetworkUtil
					.isWifiConnected(Player.self)) {
				    player.playbackController
					    .seekToIndex(oldIndex);
				    ToastUtil
					    .showToast(Player.self,
						    "请修改只在wifi下播放设置");
				    return;
				}
			    }
			}
		    }
		    // The old course is saved and torn down before the index changes. A new controller is
		    // then built for the chosen index and started.
		    player.savePlayState();
		    player.releasePlayer();
		    player.paperData.clear();
		    player.timePointParser.clear();
		    player.playbackController.reset();
		    player.noteList.clear();
		    // Clearing the call flag means an idle phone event after the switch does not resume
		    // the new course.
		    player.callStateListener.clearCallState();
		    // currentIndex and the list highlight follow the tapped position. The new controller
		    // is built from that index over the same videoList.
		    player.currentIndex = index;
		    player.courseListAdapter.setSelectedPosition(index);

		    player.playbackController = new PlaybackController(
			    player.currentIndex, player.videoList);

		    player.startPlayback();
		}
	    }
	}
    }
}
