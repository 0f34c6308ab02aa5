/*
 * Backs a list of one center's practice papers, each row showing a paper's title and its total,
 * wrong, done and favorite counts. The selected row is highlighted and its counts are recomputed
 * from PaperDao for the app's current major. This adapter is the click listener for every row
 * control, and each control carries its Paper as a tag, so onClick reads the tag to know which
 * paper was hit. Tapping a row toggles its selection. The start, wrong, done and favorite buttons
 * open ExamActivity with a mode number in the cmd extra. Unless the app reports a first login,
 * rows past visibleLimit are hidden and selecting them raises a purchase prompt instead.
 */
package com.obdera.chinalawedu.pad.exam.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdera.lib.widget.ToastUtil;
import com.obdera.chinalawedu.pad.R;
import com.obdera.chinalawedu.pad.app.dialog.PurchasePrompt;
import com.obdera.chinalawedu.pad.app.ui.ModelApplication;
import com.obdera.chinalawedu.pad.exam.data.PaperDao;
import com.obdera.chinalawedu.pad.exam.entity.Center;
import com.obdera.chinalawedu.pad.exam.entity.Paper;
import com.obdera.chinalawedu.pad.exam.ui.CenterPaperActivity;
import com.obdera.chinalawedu.pad.exam.ui.ExamActivity;

import java.util.ArrayList;

/**
 * PaperActivity的Adapter。
 */
public final class CenterPaperAdapter extends BaseAdapter implements
		View.OnClickListener {
	/**
	 * Paper objects in display order; getView and onClick cast every element to Paper.
	 */
	private ArrayList items;
	private LayoutInflater inflater;
	private PaperDao dataManager;
	private ModelApplication app;
	/**
	 * Index of the paper last seen as selected. getView writes it when it draws a selected row,
	 * and onClick writes it when it selects one. onClick clears the paper at this index before
	 * marking a new one, so it must stay a valid index into items.
	 */
	private int selectedPosition;
	private Center center;
	private CenterPaperActivity activity;
	private PurchasePrompt toastHelper;

	/**
	 * How many leading rows stay usable when the app does not report a first login; the
	 * constructor always overwrites this starting value.
	 */
	private int visibleLimit = 1; // 可见的条目

	/**
	 * 构造函数.
	 * 
	 * @param activity
	 *            activity
	 * @param items
	 *            items
	 * @param center
	 *            center
	 */
	public CenterPaperAdapter(final CenterPaperActivity activity, ArrayList items,
			Center center) {
		this.activity = activity;
		this.center = center;
		inflater = LayoutInflater.from(activity);
		this.items = items;

		this.app = (ModelApplication) this.activity.getApplicationContext();
		this.toastHelper = new PurchasePrompt(activity);
		dataManager = new PaperDao();

		// More than five papers unlock three rows, otherwise one. For example, 6 papers give
		// visibleLimit 3, so positions 0 to 2 stay usable and 3 to 5 are hidden.
		if (items.size() > 5) {
			visibleLimit = 3;
		} else {
			visibleLimit = 1;
		}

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
			convertView = inflater.inflate(R.layout.published_paper_item, null);
		}
		// The holder is read back from the view's tag; when none is found, the child views are
		// looked up again and the listeners are set on them.
		CenterPaperHolder holder = (CenterPaperHolder) convertView.getTag();
		if (holder == null) {
			holder = new CenterPaperHolder(this);
			holder.titleView = (TextView) convertView
					.findViewById(R.id.name_view);
			holder.totalView = (TextView) convertView
					.findViewById(R.id.count_total);
			holder.wrongView = (TextView) convertView
					.findViewById(R.id.count_wrong);
			holder.doneView = (TextView) convertView
					.findViewById(R.id.count_done);
			holder.favoriteView = (TextView) convertView
					.findViewById(R.id.count_favorite);
			holder.selectView = (View) convertView
					.findViewById(R.id.select_parent);
			holder.selectedMark = (View) convertView.findViewById(R.id.selected_mark);
			holder.background = (View) convertView.findViewById(R.id.background_panel);
			holder.startButton = (View) convertView
					.findViewById(R.id.start_button);
			holder.wrongButton = (View) convertView
					.findViewById(R.id.wrong_button);
			holder.doneButton = (View) convertView
					.findViewById(R.id.done_button);
			holder.favoriteButton = (View) convertView
					.findViewById(R.id.favorite_button);
			// All five clickable parts share this adapter as listener, and onClick tells them
			// apart by view id.
			holder.selectView.setOnClickListener(this);
			holder.startButton.setOnClickListener(this);
			holder.wrongButton.setOnClickListener(this);
			holder.doneButton.setOnClickListener(this);
			holder.favoriteButton.setOnClickListener(this);
		}
		Paper paper = (Paper) items.get(position);

		// Only the selected paper has its counts recomputed here; other rows show whatever counts
		// their Paper already holds.
		if (paper.isSelected()) {
			this.selectedPosition = position;
			holder.background.setBackgroundResource(R.drawable.published_paper_item_selected);
			holder.selectedMark.setVisibility(View.VISIBLE);//显示选中的图标
			// The undone count is the total minus the done questions counted for this major and
			// paper view id; for example, a total of 50 with 12 done gives 38.
			paper.setUndoneCount(paper.getTotalCount() - dataManager.countDoneQuestions(app.getMajorId(), paper.getPaperViewId()));
			paper.setWrongCount(dataManager.countWrongQuestions(app.getMajorId(), paper.getPaperViewId()));
			paper.setFavoriteCount(dataManager.countFavoriteQuestions(app.getMajorId(), paper.getPaperViewId()));
			holder.titleView.setTextColor(0xFF00559D);//设置title的颜色
		} else {
			holder.titleView.setTextColor(activity.getResources().getColor(R.color.text_black));//恢复原色
			holder.background.setBackgroundResource(R.drawable.published_paper_item);
			holder.selectedMark.setVisibility(View.GONE);
		}
		// Every control is tagged with the paper now bound to the row, so a recycled row reports
		// the right paper when clicked.
		holder.selectView.setTag(paper);
		holder.titleView.setText(paper.getTitle());

		holder.startButton.setTag(paper);
		holder.wrongButton.setTag(paper);
		holder.doneButton.setTag(paper);
		holder.favoriteButton.setTag(paper);

		holder.totalView.setText(String.valueOf(paper.getTotalCount()));
		holder.wrongView.setText(String.valueOf(paper.getWrongCount()));
		holder.doneView.setText(String.valueOf(paper.getDoneCount()));
		holder.favoriteView.setText(String.valueOf(paper.getFavoriteCount()));
		
		// Rows at index visibleLimit or beyond are hidden unless this is a first login; with
		// visibleLimit 1, only position 0 stays visible. The else branch makes the background
		// visible again because a recycled row may have been hidden before.
		if (!app.isFirstLogin() && position > visibleLimit - 1) {
			//超出可见数量的条目恢复原色并隐藏
			holder.titleView.setTextColor(activity.getResources().getColor(R.color.text_black));
			holder.background.setBackgroundResource(R.drawable.published_paper_item);
			holder.background.setVisibility(View.GONE);
			holder.selectedMark.setVisibility(View.GONE);
		} else {
			holder.background.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

	@Override
	public void onClick(View view) {
		Paper paper = (Paper) view.getTag();

		// This is the mode number sent to ExamActivity. It stays 0 for the start button, which has
		// no case in the switch and falls through to the launch below.
		int cmd = 0;

		switch (view.getId()) {
		case R.id.select_parent:
			// indexOf compares with equals and returns the first matching paper's index.
			int position = items.indexOf(paper);
			
			// This is the same limit as getView's hiding rule: rows at index visibleLimit or
			// beyond run the purchase check instead of being selected.
			if(!app.isFirstLogin() && position >= visibleLimit){
				toastHelper.checkPurchase();
				return;
			}
			// Tapping the selected paper only deselects it. Tapping another paper first clears the
			// one at selectedPosition, then marks the tapped one and records its index.
			if (paper.isSelected()) {
				((Paper) items.get(position)).setSelected(false);
			} else {
				((Paper) items.get(selectedPosition)).setSelected(false);
				((Paper) items.get(position)).setSelected(true);
				selectedPosition = position;
			}

			// Redrawing lets getView repaint the highlights and refresh the new selection's
			// counts; a selection tap never opens ExamActivity.
			notifyDataSetChanged();
			return;
		case R.id.wrong_button:
			// When there are no wrong answers, a toast is shown and nothing opens; the done and
			// favorite buttons follow the same rule with their own counts.
			if (paper.getWrongCount() == 0) {
				ToastUtil.showToast(activity, R.string.no_practice_info);
				return;
			}
			// cmd becomes 0 when every question is wrong and 2 otherwise; for example, total 20
			// with 20 wrong gives 0, and with 5 wrong gives 2.
			cmd = paper.getTotalCount() == paper.getWrongCount() ? 0 : 2;
			break;
		case R.id.done_button:
			// Done mode is 3 and favorite mode is 4.
			cmd = 3;
			if (paper.getDoneCount() == 0) {
				ToastUtil.showToast(activity, R.string.no_practice_info);
				return;
			}

			break;
		case R.id.favorite_button:
			cmd = 4;
			if (paper.getFavoriteCount() == 0) {
				ToastUtil.showToast(activity, R.string.no_practice_info);
				return;
			}

			break;
		}//switch
		
		if (paper != null) {
			int index = items.indexOf(paper);
			// The activity is told the paper's list index before ExamActivity starts.
			activity.setIndex(index);
			Intent intent = new Intent(activity, ExamActivity.class);
			// ExamActivity receives the center's name and id, the paper's name, id and view id,
			// and the mode in cmd.
			intent.putExtra("centerName", center.getName());
			intent.putExtra("centerId", center.getCenterId());
			intent.putExtra("paperName", paper.getPaperName());
			intent.putExtra("paperId", paper.getPaperId());
			intent.putExtra("cmd", cmd);//模式信息
			intent.putExtra("paperViewId", paper.getPaperViewId());
			activity.startActivity(intent);
		}
	}
}
