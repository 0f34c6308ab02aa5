/*
 * Feeds a download list whose entries are either String section headers or PlaybackState
 * downloads, and draws both from one row layout by showing either its header part or its content
 * part. The constructor decides once whether to show the caller's list as is or a filtered copy,
 * so changing editMode or filterMode later does not refilter. For each download, getView picks the
 * status text from the entry's state, the shared positionMap of queued positions and the
 * application's current course object, then sets the play and selection icons from the login and
 * edit flags.
 */
package com.obdera.chinalawedu.pad.download.adapter;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.chinalawedu.pad.R;
import com.obdera.chinalawedu.pad.app.ui.ModelApplication;
import com.obdera.chinalawedu.pad.course.playback.PlaybackState;
import com.obdera.chinalawedu.pad.download.ui.DownLoadListActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class DownloadListAdapter extends BaseAdapter implements
		OnClickListener {

	private DownLoadListActivity activity;
	private ArrayList items;
	private ModelApplication app;
	private LayoutInflater inflater;
	/**
	 * Maps each getLastPlayedTime value to a List of row positions. getView calls contains with
	 * the boxed int position, so the lists must hold Integers to match.
	 */
	private Map positionMap;

	/**
	 * getView reads this on every bind, so a change takes effect on the next redraw, but the item
	 * list is not rebuilt.
	 */
	public boolean editMode;
	public boolean filterMode;
	private int colorNormal;
	private int colorText;

	private int colorDisabled;

	public DownloadListAdapter(DownLoadListActivity downLoadListActivity,
			ArrayList mData, Map positionMap2, boolean edit, boolean filter) {
		this.editMode = false;
		this.filterMode = false;
		activity = downLoadListActivity;
		inflater = activity.getLayoutInflater();
		app = ((ModelApplication) activity.getApplicationContext());
		positionMap = positionMap2;
		editMode = edit;
		filterMode = filter;
		// In edit mode, or without filtering, the caller's list object itself is kept, so later
		// changes to it appear here. The filtered branch builds a separate copy only once.
		if (editMode || !filterMode) {
			items = mData;
		} else {
			// keep headers and only the downloaded items that may be played
			items = new ArrayList();
			// Order is preserved, so each header stays ahead of its entries.
			for (Iterator iterator = mData.iterator(); iterator.hasNext();) {
				Object obj = iterator.next();
				if (obj instanceof String) {
					items.add(obj);
				} else {
					PlaybackState state = (PlaybackState) obj;
					// Only download status 1 passes. getSpeed() must not be null here unless
					// isFirstLogin() is true, since equals is called on it. Headers are kept even
					// when none of their entries pass.
					if (state.getCurrentIndex() == 1
							&& (app.isFirstLogin() || state.getSpeed().equals("1"))) {
						items.add(obj);
					}
				}
			}

		}
		colorNormal = downLoadListActivity.getResources().getColor(
				R.color.blue_00559d);
		colorText = downLoadListActivity.getResources().getColor(
				R.color.grey_6d757b);
		colorDisabled = downLoadListActivity.getResources().getColor(
				R.color.grey_929a9f);
	}

	public final int getCount() {
		return items.size();
	}

	/**
	 * A position past the end gives null here and id 0 below; otherwise the id is the position.
	 */
	public final Object getItem(int position) {
		if (position < items.size()) {
			return items.get(position);
		}
		return null;
	}

	public final long getItemId(int position) {
		if (position < items.size()) {
			return position;
		}
		return 0;
	}

	public final View getView(int position, View convertView, ViewGroup parent) {

		DownloadViewHolder holder = null;
		// A new row inflates the layout and caches every view in a DownloadViewHolder tag.
		// Recycled rows reuse that tag, so any view one branch hides must be shown again by the
		// branch that needs it.
		if (convertView == null) {
			holder = new DownloadViewHolder(this);
			convertView = inflater.inflate(R.layout.downloadview2, null);
			holder.liveNameView = (TextView) convertView.findViewById(R.id.live_name);
			holder.titleView = (TextView) convertView.findViewById(R.id.titleview);
			holder.sizeView = (TextView) convertView.findViewById(R.id.sizeview);
			holder.statusView = (TextView) convertView
					.findViewById(R.id.download_status);
			holder.nameView = (TextView) convertView.findViewById(R.id.download_name);
			holder.playImage = (ImageView) convertView
					.findViewById(R.id.download_image);
			holder.statusImage = (ImageView) convertView
					.findViewById(R.id.downloadstatusimage);
			holder.selectImage = (ImageView) convertView
					.findViewById(R.id.download_select);
			holder.courseLayout = convertView.findViewById(R.id.course_layout);
			holder.contentLayout = convertView
					.findViewById(R.id.download_main_item_content);
			convertView.setTag(holder);
		} else {
			holder = (DownloadViewHolder) convertView.getTag();
		}
		if (items == null || items.isEmpty() || items.size() < position) {
			return convertView;
		}
		Object obj = items.get(position);
		// String entries are section headers. Every other entry is cast to PlaybackState.
		boolean isCourseItem = !(obj instanceof String);
		if (isCourseItem) {
			// The header part is hidden and the content part shown here because a recycled row may
			// have been a header before.
			holder.courseLayout.setVisibility(View.GONE);
			holder.contentLayout.setVisibility(View.VISIBLE);
			PlaybackState live = (PlaybackState) obj;
			holder.nameView.setText(live.getUserId());
			holder.nameView.setTag(position);
			holder.statusView.setVisibility(View.VISIBLE);
			int downloadsize = live.getWatchedSeconds();
			holder.sizeView.setVisibility(View.VISIBLE);
			// The status image starts hidden. Only a getMaxSeconds() of -1 or, outside first
			// login, a speed of "0" turns it on.
			holder.statusImage.setVisibility(View.GONE);

			// A getMaxSeconds() of -1 shows only the status image. In the labels below, 0 marks a
			// video entry and any other value an audio entry.
			if (live.getMaxSeconds() == -1) {
				holder.statusImage.setVisibility(View.VISIBLE);
				holder.statusView.setVisibility(View.GONE);
				holder.sizeView.setVisibility(View.INVISIBLE);

			} else if (live.getCurrentIndex() == 1) {
				// Shows megabytes to one decimal, truncated by the long division before rounding:
				// 5,000,000 gives 50,000,000 / 1,048,576 = 47, shown as "4.7M".
				holder.sizeView.setText(String.valueOf(Math.round((double) ((10L * downloadsize)
						/ (1024 * 1024))) / 10.0) + "M");
				if (live.getMaxSeconds() == 0) {
					holder.statusView.setText(Html
							.fromHtml("<font color=#00559d>视频</font>已下载"));
				} else {
					holder.statusView.setText(Html
							.fromHtml("<font color=#00559d>音频</font>已下载"));
				}

			} else {
				// The active download is the entry whose position is queued under its
				// getLastPlayedTime key and also matches the course object's remark and sortOrder.
				// A queued entry that is not active is labelled waiting, and any other entry is
				// labelled paused.
				if (positionMap.get(live.getLastPlayedTime()) != null
						&& ((List) positionMap.get(live.getLastPlayedTime())).contains(position)
						&& app.getCourseObject() != null
						&& app.getCourseObject().getRemark().equals(live.getLastPlayedTime())
						&& app.getCourseObject().getSortOrder() == position) {
					// With a getWatchedSeconds() of zero or less, each branch hides the size and
					// shows the label without a percent.
					if (live.getWatchedSeconds() > 0) {
						holder.sizeView.setText(String.valueOf(Math
								.round((double) ((10L * live.getWatchedSeconds()) / (1024 * 1024))) / 10.0) + "M");
						if (live.getMaxSeconds() == 0) {
							// Percent is downloaded / (size / 100) in integer maths: 2,500,000 of
							// 5,000,000 bytes gives 2,500,000 / 50,000 = 50%. Below 100 bytes it
							// is 100 * downloaded / size.
							holder.statusView.setText("视频下载中\t"
									+ percent(Integer.valueOf(live.getPlayCount()).intValue(),
									Integer.valueOf(live.getWatchedSeconds()).intValue()) + "%");
						} else {
							holder.statusView.setText("音频下载中\t"
									+ percent(Integer.valueOf(live.getPlayCount()).intValue(),
									Integer.valueOf(live.getWatchedSeconds()).intValue()) + "%");
						}
					} else {
						holder.sizeView.setVisibility(View.INVISIBLE);
						if (live.getMaxSeconds() == 0) {
							holder.statusView.setText("视频下载中");
						} else {
							holder.statusView.setText("音频下载中");
						}
					}
				} else if (positionMap.get(live.getLastPlayedTime()) != null
						&& ((List) positionMap.get(live.getLastPlayedTime())).contains(position)) {
					if (live.getWatchedSeconds() > 0) {
						holder.sizeView.setText(String.valueOf(Math
								.round((double) ((10L * live.getWatchedSeconds()) / (1024 * 1024))) / 10.0) + "M");
						if (live.getMaxSeconds() == 0) {
							holder.statusView.setText("视频等待中\t"
									+ percent(Integer.valueOf(live.getPlayCount()).intValue(),
									Integer.valueOf(live.getWatchedSeconds()).intValue()) + "%");
						} else {
							holder.statusView.setText("音频等待中\t"
									+ percent(Integer.valueOf(live.getPlayCount()).intValue(),
									Integer.valueOf(live.getWatchedSeconds()).intValue()) + "%");
						}
					} else {
						holder.sizeView.setVisibility(View.INVISIBLE);
						if (live.getMaxSeconds() == 0) {
							holder.statusView.setText("视频等待中");
						} else {
							holder.statusView.setText("音频等待中");
						}
					}
				} else {
					if (live.getWatchedSeconds() > 0) {
						holder.sizeView.setText(String.valueOf(Math
								.round((double) ((10L * live.getWatchedSeconds()) / (1024 * 1024))) / 10.0) + "M");
						if (live.getMaxSeconds() == 0) {
							holder.statusView.setText("视频暂停\t"
									+ percent(Integer.valueOf(live.getPlayCount()).intValue(),
									Integer.valueOf(live.getWatchedSeconds()).intValue()) + "%");
						} else {
							holder.statusView.setText("音频暂停\t"
									+ percent(Integer.valueOf(live.getPlayCount()).intValue(),
									Integer.valueOf(live.getWatchedSeconds()).intValue()) + "%");
						}
					} else {
						holder.sizeView.setVisibility(View.INVISIBLE);
						if (live.getMaxSeconds() == 0) {
							holder.statusView.setText("视频暂停");
						} else {
							holder.statusView.setText("音频暂停");
						}
					}
				}

			}

			// Reset on every bind because a recycled row may carry edit-mode or unplayable
			// settings from another entry.
			holder.selectImage.setVisibility(View.GONE);
			holder.playImage.setVisibility(View.VISIBLE);
			// When isFirstLogin() is true the speed flag is ignored, and every entry follows the
			// isPlaying() rule alone.
			if (!app.isFirstLogin()) {
				// A speed of "0" marks the entry unplayable: the status image goes on and the text
				// and size are hidden, overriding what the state branches set above. Putting the
				// constant first also copes with a null speed.
				if ("0".equals(live.getSpeed())) {
					holder.statusImage.setVisibility(View.VISIBLE);
					holder.statusView.setVisibility(View.GONE);
					holder.sizeView.setVisibility(View.INVISIBLE);
					holder.nameView.setTextColor(colorText);
					holder.playImage.setImageResource(R.drawable.download_item_cannotplay);
				} else {
					if (live.isPlaying()) {
						holder.playImage.setImageResource(R.drawable.download_item_playable);
					} else {
						holder.playImage.setVisibility(View.INVISIBLE);
					}

					holder.nameView.setTextColor(colorText);
				}
			} else {

				if (live.isPlaying()) {
					holder.playImage.setImageResource(R.drawable.download_item_playable);
				} else {
					holder.playImage.setVisibility(View.INVISIBLE);
				}

				holder.nameView.setTextColor(colorText);

			}

			// Edit mode replaces the play icon with a selection icon, chosen by the entry's
			// isPaused() flag.
			if (editMode) {
				holder.selectImage.setVisibility(View.VISIBLE);
				holder.playImage.setVisibility(View.GONE);
				if (live.isPaused()) {
					holder.selectImage
							.setImageResource(R.drawable.offlinedownloadpad_select);
				} else {
					holder.selectImage
							.setImageResource(R.drawable.offlinedownloadpad_not_select);
				}
			}
		} else {
			// header
			String string = (String) obj;
			holder.titleView.setText(string);
			// Headers get their own text style. Only the title view is set, because the content
			// part stays hidden.
			holder.titleView.setTextAppearance(activity, R.style.head_text_style);
			holder.courseLayout.setVisibility(View.VISIBLE);
			holder.contentLayout.setVisibility(View.GONE);
		}
		return convertView;
	}

	public final void onClick(View v) {
		v.getId();
	}

	/**
	 * Size must be positive. Callers reach this only after checking getWatchedSeconds() > 0, which
	 * is the value passed as size.
	 */
	private static int percent(int done, int size) {
		int unit = size / 100;
		return unit > 0 ? done / unit : (int) (100L * done / size);
	}

}
