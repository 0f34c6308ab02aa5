/*
 * Fills a ListView whose list mixes String date headers with CourseInfo rows, choosing each row's
 * look by the element's type. Course rows show the teacher, a status icon and a thumbnail loaded
 * through ImageLoader, with CourseImageCallback handling late results. A course row is highlighted
 * when its cware id equals the key given to setSelectedKey. Rows are inflated once and reused
 * through CourseItemHolder.
 */
package com.obdera.chinalawedu.pad.course.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.obdera.chinalawedu.pad.R;
import com.obdera.chinalawedu.pad.course.playback.CourseInfo;
import com.obdera.image.loader.ImageLoader;
import com.obdera.lib.util.StringUtil;

import java.util.List;

/**
 * 当堂课程列表
 * 
 */
public final class CourseListAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List items;
	private int normalColor;
	private int selectedColor;
	/**
	 * Compared with CourseInfo.getCwareId; null means no row is highlighted.
	 */
	private String selectedKey;
	/**
	 * Package-visible so CourseImageCallback can find thumbnails by their tag.
	 */
	ListView listView;


	public CourseListAdapter(Activity activity, List itemlist, ListView list) {

		this.items = itemlist;

		this.inflater = activity.getLayoutInflater();

		this.normalColor = activity.getResources().getColor(R.color.course_info_date);

		this.selectedColor = activity.getResources().getColor(R.color.course_info_date_selected);

		this.listView = list;
	}


	public final void setSelectedKey(String chapterId) { // 当前选择项Id
		this.selectedKey = chapterId;
		// Redraws the visible rows so the highlight moves at once.
		notifyDataSetChanged();
	}


	@Override
	public final int getCount() {
		// A null list counts as empty.
		return this.items == null ? 0 : this.items.size();
	}


	@Override
	public final Object getItem(int position) {
		return position < this.items.size() ? this.items.get(position) : null;
	}


	@Override
	public final long getItemId(int position) {
		return position < this.items.size() ? position : 0;
	}


	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {

		CourseItemHolder holder = null;

		// Only a freshly inflated row builds a holder; recycled rows reuse the one stored in their
		// tag.
		if (convertView == null) {
			holder = new CourseItemHolder(CourseListAdapter.this);
			convertView = this.inflater.inflate(R.layout.course_list_item, null);

			holder.title = (TextView) convertView.findViewById(R.id.course_item_title);
			holder.subtitle = (TextView) convertView.findViewById(R.id.course_item_subtitle);
			holder.divider = convertView.findViewById(R.id.course_item_divider);
			holder.container = (LinearLayout) convertView.findViewById(R.id.course_item_container);
			holder.selectedBackground = convertView.findViewById(R.id.course_item_selected_bg);
			holder.statusIcon = (ImageView) convertView.findViewById(R.id.course_item_status_icon);
			holder.thumbnail = (ImageView) convertView.findViewById(R.id.course_item_thumbnail);

			convertView.setTag(holder);
		}

		if (convertView.getTag() instanceof CourseItemHolder) {
			holder = (CourseItemHolder) convertView.getTag();
		}

		Object obj = this.items.get(position);

		// Header row: shows the date text and the container, and hides the divider.
		if (obj instanceof String) {
			String title = (String) obj; // 日期
			holder.title.setText(title);
			holder.divider.setVisibility(View.GONE);
			holder.container.setVisibility(View.VISIBLE);
		} else {

			CourseInfo course = (CourseInfo) obj; // 课程对象
			holder.subtitle.setText(course.getTeacherName());
			holder.divider.setVisibility(View.VISIBLE);
			holder.container.setVisibility(View.GONE);
			// A mobileOpen value of "1" hides the status icon and any other value shows it; the
			// value must not be null.
			if (course.getMobileOpen().equals("1")) {
				holder.statusIcon.setVisibility(View.GONE);
			} else {
				holder.statusIcon.setVisibility(View.VISIBLE);
			}

			// 加载图片
			String imgUrl = course.getCwareImg();
			if (StringUtil.isNotEmpty(imgUrl)) {
				// Tagging the thumbnail with its URL lets CourseImageCallback find this exact view
				// later. A recycled row gets a new tag, so a late load for its old URL is not
				// applied to it.
				holder.thumbnail.setTag(imgUrl);
				Bitmap bmp = ImageLoader.loadBitmap(imgUrl, "chinalawedu/image", new CourseImageCallback(
						this));
				// A bitmap returned now is shown at once; otherwise the placeholder stays until
				// the callback sets the loaded image.
				if (null != bmp) {
					holder.thumbnail.setImageBitmap(bmp);
				} else {
					holder.thumbnail.setImageResource(R.drawable.course_item_thumbnail);
				}
			} else {
				// Clears the tag so a pending load for an earlier URL cannot match this row.
				holder.thumbnail.setTag(null);
				holder.thumbnail.setImageResource(R.drawable.course_item_thumbnail);
			}

			// Both the selected and the normal style are set on every pass, because a reused row
			// may still carry the other one.
			if ((this.selectedKey != null) && course.getCwareId() != null
					&& course.getCwareId().equals(this.selectedKey)) { // 选中项
				holder.selectedBackground.setBackgroundResource(R.drawable.course_item_mark_selected);
				holder.subtitle.setTextColor(this.selectedColor);
			} else {
				holder.selectedBackground.setBackgroundResource(R.drawable.course_item_mark_normal);
				holder.subtitle.setTextColor(this.normalColor);
			}
		}

		return convertView;
	}
}
