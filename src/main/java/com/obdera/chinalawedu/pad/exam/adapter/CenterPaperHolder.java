package com.obdera.chinalawedu.pad.exam.adapter;

import android.view.View;
import android.widget.TextView;

/**
 * CenterPaperAdapter的ViewHolder
 */
final class CenterPaperHolder {
	/**
	 * 试卷标题和四个数量：总题数、错题、未做、收藏。
	 */
	public TextView titleView;
	public TextView totalView;
	public TextView wrongView;
	public TextView doneView;
	public TextView favoriteView;

	/**
	 * 标题区、选中标记、按钮面板，以及四个练习按钮。
	 */
	public View selectView;
	public View selectedMark;
	public View background;
	public View startButton;
	public View wrongButton;
	public View doneButton;
	public View favoriteButton;

	/**
	 * The adapter argument is not stored; the holder only carries row views.
	 */
	CenterPaperHolder(CenterPaperAdapter adapter) {
	}
}
