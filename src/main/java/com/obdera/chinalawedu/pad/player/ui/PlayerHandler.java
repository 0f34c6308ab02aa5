/*
 * Turns numbered messages from background tasks and timers into updates of the shared Player on
 * the handler's thread. Its cases load lecture paper into both web views, start follow-up network
 * tasks, update notes in noteList and the local note table, recover or switch the media source,
 * and tear playback down with a message dialog on failure. message.obj must hold the type that
 * each case casts it to.
 */
package com.obdera.chinalawedu.pad.player.ui;

import android.os.Handler;
import android.os.Message;

import com.obdera.chinalawedu.pad.player.network.CourseDescriptionTask;
import com.obdera.chinalawedu.pad.player.network.TimeNodeTask;
import com.obdera.crypto.UrlCodec;
import com.obdera.lib.log.LogUtil;
import com.obdera.lib.net.NetworkUtil;
import com.obdera.lib.widget.ToastUtil;

import java.util.ArrayList;
import java.util.List;

final class PlayerHandler extends Handler {
	final Player player;

	PlayerHandler(com.obdera.chinalawedu.pad.player.ui.Player p) {
		player = p;
	}

	@Override
	public final void handleMessage(Message message) {
		switch (message.what) {
		case 28:
			// For failure teardown, timers stop before the player is released, then playback state
			// resets and a message dialog is shown.
			player.cancelTimers();
			player.releasePlayer();
			player.resetPlayback();
			player.showMessageDialog("\u52A0\u8F7D\u5931\u8D25\uFF0C\u8BF7\u68C0\u67E5\u7F51\u7EDC\uFF01");
			break;

		case 3:
			player.updateProgress();
			break;

		case 5:
			// message.obj must be the paper text, which is URL-encoded for both web views.
			// setLoaded runs right after the time-point task starts, so later paper messages skip
			// the fetch; when offline, no fetch starts and loaded stays unset.
			player.paperData.setContent((String) message.obj);
			player.notesPaper.loadPaper(UrlCodec.encode(player.paperData.getContent()));
			player.videoPaper.loadPaper(UrlCodec.encode(player.paperData.getContent()));
			if (!player.timePointParser.isLoaded() && NetworkUtil.isNetworkAvailable(Player.self)) {
				(new Thread(new TimeNodeTask(player.handler,
						player.playbackController.getTitle(), player.cwareUrl, player.timePointParser.getTimePoints()))).start();
				player.timePointParser.setLoaded();
			}
			break;

		case 33:
			player.toolbarHidden = false;
			break;

		case 18:
			player.resetPlayback();
			break;

		case 8:
			// Switch to audio only if the video never got prepared while a video prepare is pending.
			if (!player.playbackController.isPrepared() && player.preparing) {
				player.preparing = false;
				player.playSource(1, player.playbackController.getAudioUrl());
				ToastUtil.showToast(Player.self, "\u7F51\u7EDC\u4FE1\u53F7\u8F83\u5F31\uFF0C\u6B63\u5728\u4E3A\u60A8\u5207\u6362\u97F3\u9891\u6A21\u5F0F");
			}
			break;

		case 6:
			// On the cached-paper path, the paper is marked cached and the time points loaded
			// without any fetch, then the paper is shown.
			player.paperCached = true;
			player.paperData.setContent((String) message.obj);
			player.timePointParser.setLoaded();
			player.notesPaper.loadPaper(UrlCodec.encode(player.paperData
					.getContent()));
			player.videoPaper.loadPaper(UrlCodec.encode(player.paperData
					.getContent()));
			break;

		case 9:
			player.paperCached = false;
			if (!player.paperData.isModified() && NetworkUtil.isNetworkAvailable(Player.self)) {
				(new Thread(new CourseDescriptionTask(player.handler,
						player.playbackController.getTitle(), player.cwareUrl))).start();
			}
			break;

		case 10:
			ToastUtil.showToast(Player.self, "\u8BB2\u4E49\u52A0\u8F7D\u5931\u8D25");
			break;

		case 11:
			// message.obj must be an Integer, and its negation is logged; -3 logs code=3.
			LogUtil
					.log(
							"Player",
							(new StringBuilder(
									"LOAD_NEW_PAPER_FAULT_ERROR,code=")).append(
									-((Integer) message.obj).intValue())
									.toString());
			break;

		case 1:
			player.refreshControls();
			break;

		case 12:
			// The payload must be a list of notes. They are kept in the local note table for
			// offline use, and the panel opens with the list rebuilt.
			player.noteList.setNotes((ArrayList) message.obj);
			player.noteDao.saveNotes(player.noteList.getNotes());
			player.showPlaylistTab();
			player.setupPlaylist();
			break;

		case 13:
			ToastUtil.showToast(Player.self, "\u8BE5\u65F6\u95F4\u70B9\u7684\u7B14\u8BB0\u63D0\u4EA4\u6210\u529F");
			// On success, the editor empties and currentNodeId and skipNodeLookup reset before the
			// note from getNote(-1) is saved locally and the list rebuilds.
			player.noteEditText.setText("");
			player.currentNodeId = null;
			player.skipNodeLookup = false;
			player.noteDao.saveNote(player.noteList.getNote(-1));
			player.setupPlaylist();
			break;

		case 14:
			ToastUtil.showToast(Player.self, "\u7B14\u8BB0\u63D0\u4EA4\u5931\u8D25");
			break;

		case 15:
			player.dismissProgress();
			// The note from getNote(-1) is deleted from the local table, then removed from
			// noteList, and the list is rebuilt.
			player.noteDao.deleteNote(player.noteList.getNote(-1));
			player.noteList.getNotes().remove(player.noteList.getNote(-1));
			player.setupPlaylist();
			ToastUtil.showToast(Player.self, "\u5220\u9664\u7B14\u8BB0\u6210\u529F");
			break;

		case 16:
			player.dismissProgress();
			ToastUtil.showToast(Player.self, "\u5220\u9664\u7B14\u8BB0\u5931\u8D25");
			break;

		case 17:
			ToastUtil.showToast(Player.self, "\u8BFB\u53D6\u7B14\u8BB0\u5931\u8D25");
			break;

		case 2:
			player.dismissProgress();
			List list = (List) message.obj;
			// message.obj must be a list of URL strings. It becomes playUrls, and the entry at
			// urlIndex is recovered, so urlIndex must be below the list size.
			player.playUrls = (String[]) list.toArray(new String[list.size()]);
			player.recoverVideo(player.playUrls[player.urlIndex]);
			break;

		case 4:
			player.dismissProgress();
			player.cancelTimers();
			player.releasePlayer();
			player.resetPlayback();
			player.showMessageDialog("\u6062\u590D\u5931\u8D25\uFF0C\u8BF7\u91CD\u65B0\u4E0B\u8F7D\uFF01");
			break;
		}
		super.handleMessage(message);
	}
}
