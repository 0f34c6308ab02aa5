/*
 * On the positive button, builds a signed parameter map for the note returned by
 * noteList.getNote(-1), shows submit progress, and hands the map to a DeleteNodeTask bound to the
 * player's handler. Other buttons and a null note do nothing.
 */
package com.obdera.chinalawedu.pad.player.ui;

import android.content.DialogInterface;

import com.obdera.crypto.Md5Util;
import com.obdera.lib.util.DateUtil;
import com.obdera.chinalawedu.pad.player.model.Note;
import com.obdera.chinalawedu.pad.player.network.DeleteNodeTask;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 用户确认后提交所选笔记节点的请求
 * 
 */
final class ReportClickListener implements DialogInterface.OnClickListener {

    ReportClickListener(Player player) {
	this.player = player;
    }

    final Player player;

    @Override
    public final void onClick(DialogInterface dialog, int i) {
	if (i == DialogInterface.BUTTON_POSITIVE) {
	    Note selectedNote = player.noteList.getNote(-1);
	    if (selectedNote != null) {
		Map params = new HashMap();
		// Ptime is the current time as formatted by DateUtil. The same value goes into the
		// signature and into the Ptime parameter.
		String Ptime = DateUtil.format(new Date());
		String uid = player.app.getMajorId();
		String cwareId = selectedNote.getCwareId();
		String videoId = selectedNote.getVideoId();
		String NodeID = selectedNote.getNodeId();
		// Pkey is Md5Util.md5Hex of the user id, courseware id, Ptime and a fixed suffix, joined
		// in that order.
		String pKey = Md5Util.md5Hex(uid + cwareId + Ptime + "MD5_KEY_PLACEHOLDER");
		params.put("Pkey", pKey);
		params.put("Ptime", Ptime);
		params.put("userid", uid);
		params.put("cwareid", cwareId);
		params.put("videoID", videoId);
		params.put("NodeID", NodeID);
		// platformSource is always sent as the string "7".
		params.put("platformSource", "7");
		player.showSubmitProgress();
		new DeleteNodeTask(player.handler).execute(params);
	    }
	}
    }
}
