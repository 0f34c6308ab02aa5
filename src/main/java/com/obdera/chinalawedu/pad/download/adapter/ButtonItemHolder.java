/*
 * Plain holder with no logic for one row's three text views, icon, button, and separate header and
 * content sections.
 */
package com.obdera.chinalawedu.pad.download.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

final class ButtonItemHolder {
    public TextView titleView;
    public TextView nameView;
    public TextView statusView;
    public ImageView iconView;
    public Button actionButton;
    public View headerView;
    public View contentView;
}
