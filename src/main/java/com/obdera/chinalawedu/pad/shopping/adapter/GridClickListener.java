/*
 * Callbacks from GroupGridAdapter: a tap on a group header, or a tap on a course cell not yet in
 * the cart.
 */
package com.obdera.chinalawedu.pad.shopping.adapter;

import android.view.View;

/**
 * 监听事件
 * 
 */
public interface GridClickListener {
	void onHeaderClick();

	void onItemClick(int groupPosition, int itemPosition, View itemView);
}
