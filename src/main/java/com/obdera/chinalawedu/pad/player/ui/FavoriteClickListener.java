/*
 * Toggles the current section's favorite state for the user's major through favoriteDao, swaps the
 * icon and shows a toast for the new state.
 */
package com.obdera.chinalawedu.pad.player.ui;

import android.view.View;

import com.obdera.chinalawedu.pad.R;
import com.obdera.lib.widget.ToastUtil;

final class FavoriteClickListener implements View.OnClickListener {
	final Player player;

	FavoriteClickListener(Player player) {
		this.player = player;
	}

	@Override
	public final void onClick(View view) {
		// isFavorite takes the courseware id before the major id, while removeFavorite and
		// addFavorite take the major id first, so each call must keep its own argument order.
		if (this.player.favoriteDao.isFavorite(this.player.playbackController.getTitle(), this.player.cwareId,
				this.player.app.getMajorId())) {
			this.player.favoriteDao.removeFavorite(this.player.playbackController.getTitle(), this.player.app.getMajorId(),
					this.player.cwareId);
			this.player.favoriteImage.setImageResource(R.drawable.ic_favorite);
			ToastUtil.showToast(Player.self, "取消收藏");
		} else {
			this.player.favoriteDao.addFavorite(this.player.playbackController.getTitle(), this.player.app.getMajorId(),
					this.player.cwareId);
			this.player.favoriteImage.setImageResource(R.drawable.ic_unfavorite);
			ToastUtil.showToast(Player.self, "课程已收藏");
		}
	}
}
