/*
 * Opens DownLoadListActivity for the current courseware, passing its name, id, URL and cwId, plus
 * fromPlayer set to true. The new screen enters with in_from_left, and exit animation 0 gives the
 * player no exit animation.
 */
package com.obdera.chinalawedu.pad.player.ui;

import android.content.Intent;
import android.view.View;

import com.obdera.chinalawedu.pad.R;
import com.obdera.chinalawedu.pad.download.ui.DownLoadListActivity;

/**
 * 用户点击缓存按钮进入缓存界面
 * 
 */
final class DownloadClickListener implements View.OnClickListener {

    DownloadClickListener(Player player) {
	this.player = player;
    }

    final Player player;

    @Override
    public final void onClick(View view) {
	Intent intent = new Intent(Player.self, DownLoadListActivity.class);
	intent.putExtra("classTitle", player.cwareName);
	intent.putExtra("cwareID", player.cwareId);
	intent.putExtra("cwareurl", player.cwareUrl);
	intent.putExtra("cwid", player.cwId);
	intent.putExtra("fromPlayer", true);
	player.startActivity(intent);
	player.overridePendingTransition(R.anim.in_from_left, 0);
    }
}
