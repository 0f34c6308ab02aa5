/*
 * Lists one center's papers with each paper's title, total score and description. Tapping a title
 * opens ExamActivity for that paper in mode 1. The title view carries its Paper as a tag and this
 * adapter listens for its clicks, so onClick reads the tag to find the paper.
 */
package com.obdera.chinalawedu.pad.exam.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdera.chinalawedu.pad.R;
import com.obdera.chinalawedu.pad.exam.entity.Center;
import com.obdera.chinalawedu.pad.exam.entity.Paper;
import com.obdera.chinalawedu.pad.exam.ui.ExamActivity;

import java.util.ArrayList;

/**
 * 默认试卷的Adapter。
 */
public final class PaperListAdapter extends BaseAdapter implements
		View.OnClickListener {
	private ArrayList items;
	private LayoutInflater inflater;
	private Center center;
	private Activity activity;

	/**
	 * 构造函数。
	 * 
	 * @param activity
	 *            activity
	 * @param items
	 *            items
	 * @param center
	 *            center
	 */
	public PaperListAdapter(Activity activity, ArrayList items, Center center) {
		this.activity = activity;
		this.items = items;
		this.center = center;
		this.inflater = LayoutInflater.from(activity);
	}

	@Override
	public int getCount() {
		return this.items.size();
	}

	@Override
	public Object getItem(int position) {
		return this.items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// 显示item view
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.paper_list_item, null);
		}
		PaperListHolder holder = (PaperListHolder) convertView.getTag();
		if (holder == null) {
			holder = new PaperListHolder(this);
			holder.titleView = (TextView) convertView
					.findViewById(R.id.name_view);
			holder.countView = (TextView) convertView
					.findViewById(R.id.count_view);
			holder.scoreView = (TextView) convertView
					.findViewById(R.id.score_view);
			// Only the title view is clickable.
			holder.titleView.setOnClickListener(this);
		}
		// The first row gets a distinct background, and both branches set one so recycled rows get
		// the right drawable.
		if (position == 0) {
			holder.titleView.setBackgroundResource(R.drawable.latest_item);
		} else {
			holder.titleView.setBackgroundResource(R.drawable.latest_item_extend);
		}
		Paper paper = (Paper) items.get(position);
		// Tagging the title with its bound paper lets onClick find the paper without knowing the
		// position.
		holder.titleView.setTag(paper);
		holder.titleView.setText(paper.getTitle());

		// The view named countView receives the total score, and scoreView receives the
		// description.
		holder.countView.setText(String.valueOf(paper.getTotalScore()));
		holder.scoreView.setText(paper.getDescription());

		return convertView;
	}

	@Override
	public void onClick(View view) {
		Paper paper = (Paper) view.getTag();
		if (paper != null) {
			Intent intent = new Intent(activity, ExamActivity.class);
			intent.putExtra("centerName", center.getName());
			intent.putExtra("centerId", center.getCenterId());
			intent.putExtra("paperName", paper.getPaperName());
			intent.putExtra("paperId", paper.getPaperId());
			// Mode 1 is sent here, while CenterPaperAdapter sends modes 0, 2, 3 and 4.
			intent.putExtra("cmd", 1);
			intent.putExtra("paperViewId", paper.getPaperViewId());
			intent.putExtra("paperId", paper.getPaperId());
			// The score id and total score are sent on top of the extras that CenterPaperAdapter
			// also sends.
			intent.putExtra("paperScoreID", paper.getPaperScoreId());
			intent.putExtra("totalScore", paper.getTotalScore());

			activity.startActivity(intent);
		}
	}
}
