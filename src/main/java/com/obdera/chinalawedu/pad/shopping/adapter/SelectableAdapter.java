/*
 * Lists CourseInfo entries one per row, showing the title, the subject and course names, the price
 * and an optional check mark. The showCheckBox flag decides for every row whether the mark
 * appears. When the mark appears, each course's selected state picks the checked or unchecked
 * drawable.
 */
package com.obdera.chinalawedu.pad.shopping.adapter;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.chinalawedu.pad.R;
import com.obdera.chinalawedu.pad.shopping.model.CourseInfo;

import java.util.List;

public final class SelectableAdapter extends BaseAdapter {
    private List items;
    /**
     * Read on every getView call, so a change shows only once the rows are drawn again.
     */
    private boolean showCheckBox = false;// 是否显示check box

    public SelectableAdapter(List list) {
        this.items = list;
    }

    /**
	 * 设置是否显示check box
	 * 
	 * @param showCheckBox
	 */
	public void setShowCheckBox(boolean showCheckBox) {
		this.showCheckBox = showCheckBox;
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

    @Override
    public Object getItem(final int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(final int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView,
            final ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.course_item_big, null);
        }

        // The subject and course names are joined with "——", so subject A and course B give
        // "A——B". The price becomes text by concatenation with an empty string.
        ImageView checkBox = (ImageView) convertView.findViewById(R.id.select_view);
        ((TextView) convertView.findViewById(R.id.class_name)).setText(Html
                .fromHtml(((CourseInfo) items.get(position)).getTitle()));
        ((TextView) convertView.findViewById(R.id.course_info_time)).setText(((CourseInfo) items
                .get(position)).getEduSubjectName()
                + "——" + ((CourseInfo) items.get(position)).getCourseEduName());
        ((TextView) convertView.findViewById(R.id.class_price)).setText(""
                + ((CourseInfo) items.get(position)).getPrice());
		// Both branches set the mark's state because rows are reused. INVISIBLE keeps the mark's
		// space, so the row layout is the same whether or not marks are shown.
		if (showCheckBox) {
			checkBox.setVisibility(View.VISIBLE);
			if (((CourseInfo) items.get(position)).isSelected()) { //选中状态
				checkBox.setImageResource(R.drawable.btn_cart_checked);
			} else {
				checkBox.setImageResource(R.drawable.btn_cart_unchecked);
			}
		} else {
			checkBox.setVisibility(View.INVISIBLE);
		}
        return convertView;
    }

}
