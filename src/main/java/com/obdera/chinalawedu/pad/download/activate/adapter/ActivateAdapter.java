/*
 * Binds a list of ImportItem objects to list rows, one inflated item layout per entry, and reuses
 * recycled rows through an ActivateViewHolder kept in each row's tag. Each row shows the item's
 * file name, a progress bar whose visibility follows the item's state, and a status text chosen
 * from its error code.
 */
package com.obdera.chinalawedu.pad.download.activate.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obdera.chinalawedu.pad.R;
import com.obdera.chinalawedu.pad.download.activate.model.ImportItem;

import java.util.List;

public final class ActivateAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	/**
	 * Raw list whose elements getView casts to ImportItem, so any other element type fails there
	 * with a ClassCastException.
	 */
	private List tasks;

	public ActivateAdapter(Context ctx, List tasks) {
		inflater = LayoutInflater.from(ctx);
		this.tasks = tasks;
	}

	public final int getCount() {
		return tasks.size();
	}

	/**
	 * A position at or past the end gives null here and id 0 below instead of throwing; otherwise
	 * the id is the position itself.
	 */
	public final Object getItem(int position) {
		if (position < tasks.size()) {
			return tasks.get(position);
		}
		return null;
	}

	public final long getItemId(int position) {
		if (position < tasks.size()) {
			return position;
		}
		return 0;
	}

	public final View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item, null);
		}

		// A recycled row without an ActivateViewHolder tag gets a new holder below, so the three
		// views are looked up only once per row.
		ActivateViewHolder holder = (convertView.getTag() instanceof ActivateViewHolder) ? (ActivateViewHolder) convertView
				.getTag()
				: null;

		if (holder == null) {
			holder = new ActivateViewHolder();
			convertView.setTag(holder);
			holder.nameView = (TextView) convertView
					.findViewById(R.id.item_name);
			holder.statusView = (TextView) convertView
					.findViewById(R.id.item_progress_msg);
			holder.progressBar = (ProgressBar) convertView
					.findViewById(R.id.item_progress);
		}

		ImportItem item = (ImportItem) tasks.get(position);
		holder.nameView.setText(item.getFileName());
		// The numeric code is shown first and stays only when it falls outside 0 to 11: a code of
		// 12 shows as "12". Codes in that range are overwritten below.
		holder.statusView.setText(String.valueOf(item.getErrorCode()));
		int status = item.getState();
		// States 1 and 2 hide the progress bar and every other state shows it, which also resets a
		// reused row that belonged to a finished item.
		if (status == 1) {
			holder.progressBar.setVisibility(View.GONE);
		} else if (status == 2) {
			holder.progressBar.setVisibility(View.GONE);
		} else {
			holder.progressBar.setVisibility(View.VISIBLE);
		}

		int errorCode = item.getErrorCode();

		if (errorCode == 0) {
			holder.statusView.setText("正在导入");
		} else if (errorCode == 1) {
			holder.statusView.setText("文件损坏");
		} else if (errorCode == 2) {
			holder.statusView.setText("加密失败");
		} else if (errorCode == 3) {
			holder.statusView.setText("key无效");
		} else if (errorCode == 4) {
			holder.statusView.setText("网络异常");
		} else if (errorCode == 5) {
			holder.statusView.setText("失败");
		} else if (errorCode == 6) {
			holder.statusView.setText("成功");
		} else if (errorCode == 7) {
			holder.statusView.setText("解压失败");
		} else if (errorCode == 8) {
			holder.statusView.setText("配置错误");
		} else if (errorCode == 9) {
			holder.statusView.setText("未购买");
		} else if (errorCode == 10) {
			holder.statusView.setText("空间不足");
		} else if (errorCode == 11) {
			holder.statusView.setText("已下载");
		}

		return convertView;
	}
}
