/*
 * Handles a tap on a folder list entry by moving into that entry's path, then rebuilding the list,
 * the location label and the file count. List rows are maps, and each row's "info" value holds the
 * path to open.
 */
package com.obdera.chinalawedu.pad.app.ui;

import android.view.View;
import android.widget.AdapterView;

import java.util.Map;
import com.obdera.chinalawedu.pad.R;

final class PathItemClickListener implements android.widget.AdapterView.OnItemClickListener {
	final PathActivity activity;

	PathItemClickListener(PathActivity pathactivity) {
		super();
		this.activity = pathactivity;
	}

	@Override
	public final void onItemClick(AdapterView adapterview, View view, int i,
			long l) {
		// Position i indexes the current fileItems, so the path is read before the list is
		// replaced below.
		this.activity.currentPath = (String) ((Map) this.activity.fileItems
				.get(i)).get("info");
		this.activity.fileItems = this.activity.buildFileList();
		// A new PathAdapter is set because fileItems now refers to a freshly built list.
		this.activity.fileListView
				.setAdapter(new com.obdera.chinalawedu.pad.app.adapter.PathAdapter(
						this.activity.pathActivity, this.activity.fileItems));
		this.activity.currentPathText.setText(this.activity.getString(
				R.string.folder_location, new Object[] { this.activity.currentPath }));
		// The count is a long, boxed with Long.valueOf to serve as the argument of the
		// folder_count format string.
		long l1 = com.obdera.lib.device.StorageUtil.getFileCount(this.activity.currentPath);
		this.activity.countText
				.setText(this.activity.getString(R.string.folder_count, new Object[] { Long
						.valueOf(l1) }));
	}
}
