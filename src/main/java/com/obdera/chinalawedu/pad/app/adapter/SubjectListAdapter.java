/*
 * Shows each CourseGroup as one list row of up to five class buttons. getView reuses recycled rows
 * through a tagged holder, then for each slot shows the class name or hides the button. The first
 * button's listener opens the first course of the group through MySubjectActivity; the other four
 * buttons get their own listener types built from the same group. Positions past the end give a
 * null item and an id of 0.
 */
package com.obdera.chinalawedu.pad.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.obdera.chinalawedu.pad.R;
import com.obdera.lib.util.StringUtil;
import com.obdera.chinalawedu.pad.app.bean.CourseGroup;

import java.util.List;

public final class SubjectListAdapter extends BaseAdapter {

    /**
     * Package-private so this adapter's click listeners can reach it; SubjectItemClickListener
     * casts it to MySubjectActivity.
     */
    Context context;
    private List items;
    private LayoutInflater inflater;

    public SubjectListAdapter(Context context1, List list1) {
        this.context = context1;
        inflater = LayoutInflater.from(this.context);
        items = list1;
    }

    public final int getCount() {
        return items.size();
    }

    /**
     * Positions at or past the end return null instead of throwing; a negative position still
     * throws from items.get.
     */
    public final Object getItem(int position) {
        Object object;
        if (position < items.size())
            object = items.get(position);
        else
            object = null;
        return (CourseGroup)object;
    }

    /**
     * Ids equal the position while it is in range; any position at or past the end maps to 0, so
     * such ids can repeat.
     */
    public final long getItemId(int position) {

        long l;
        if (position < items.size()) {
            l = position;
        } else {
            l = 0;
        }
        return l;
    }

    /**
     * Unlike getItem, this indexes items directly, so a position out of range throws
     * IndexOutOfBoundsException.
     */
    public final View getView(int i, View view, ViewGroup parent) {
        SubjectViewHolder holder;
        CourseGroup group = (CourseGroup) items.get(i);
        if (view == null) {
            view = inflater.inflate(R.layout.course_major_item, null);
        }
        // A freshly inflated row has no tag, so the holder is created and attached once; a
        // recycled row brings back its holder and skips the findViewById lookups.
        holder = (SubjectViewHolder) view.getTag();
        if (holder == null) {
            holder = new SubjectViewHolder(this);
            holder.firstButton = (Button) view
                    .findViewById(R.id.listGameFirstButton);
            holder.secondButton = (Button) view
                    .findViewById(R.id.listGameSecondButton);
            holder.thirdButton = (Button) view
                    .findViewById(R.id.listGameThirdButton);
            holder.fourthButton = (Button) view
                    .findViewById(R.id.listGameFourthButton);
            holder.fifthButton = (Button) view.findViewById(R.id.listGameFifthButton);
            view.setTag(holder);
        }

        // Each slot shows its class name only when the entry exists and the name is non-empty;
        // otherwise the button is INVISIBLE, keeping its space so the other buttons do not shift.
        if (group.getFirst() != null) {
            if (StringUtil.isNotEmpty(group.getFirst().getClassName())) {
                holder.firstButton.setText(group.getFirst().getClassName());
                holder.firstButton.setVisibility(View.VISIBLE);
            } else {
                holder.firstButton.setVisibility(View.INVISIBLE);
            }
        } else {
            holder.firstButton.setVisibility(View.INVISIBLE);
        }
        if (group.getSecond() != null)
            if (StringUtil.isNotEmpty(group.getSecond().getClassName())) {
                holder.secondButton.setText(group.getSecond().getClassName());
                holder.secondButton.setVisibility(View.VISIBLE);
            } else {
                holder.secondButton.setVisibility(View.INVISIBLE);
            }
        else
            holder.secondButton.setVisibility(View.INVISIBLE);
        if (group.getThird() != null)
            if (StringUtil.isNotEmpty(group.getThird().getClassName())) {
                holder.thirdButton.setText(group.getThird().getClassName());
                holder.thirdButton.setVisibility(View.VISIBLE);
            } else {
                holder.thirdButton.setVisibility(View.INVISIBLE);
            }
        else
            holder.thirdButton.setVisibility(View.INVISIBLE);
        if (group.getFourth() != null)
            if (StringUtil.isNotEmpty(group.getFourth().getClassName())){
                holder.fourthButton.setText(group.getFourth().getClassName());
                holder.fourthButton.setVisibility(View.VISIBLE);
            } else {
                holder.fourthButton.setVisibility(View.INVISIBLE);
            }
        else
            holder.fourthButton.setVisibility(View.INVISIBLE);
        if (group.getFifth() != null)
            if (StringUtil.isNotEmpty(group.getFifth().getClassName())) {
                holder.fifthButton.setText(group.getFifth()
                        .getClassName());
                holder.fifthButton.setVisibility(View.VISIBLE);
            } else {
                holder.fifthButton.setVisibility(View.INVISIBLE);
            }
        else
            holder.fifthButton.setVisibility(View.INVISIBLE);
        // Listeners are rebuilt on every call so a recycled row acts on the group now at this
        // position, not on the one it showed before.
        holder.firstButton.setOnClickListener(new SubjectItemClickListener(
                this, group));
        holder.secondButton.setOnClickListener(new SubjectSlot1ClickListener(
                this, group));
        holder.thirdButton.setOnClickListener(new SubjectSlot2ClickListener(
                this, group));
        holder.fourthButton.setOnClickListener(new SubjectSlot3ClickListener(
                this, group));
        holder.fifthButton.setOnClickListener(new SubjectSlot4ClickListener(
                this, group));
        return view;
    }

    /**
     * Only delegates to the base implementation.
     */
    public final void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }
}
