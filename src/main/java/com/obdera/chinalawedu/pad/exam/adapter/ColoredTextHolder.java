/*
 * Holds the title TextView of one ColoredTextAdapter row; the adapter argument is accepted but not
 * stored.
 */
package com.obdera.chinalawedu.pad.exam.adapter;

import android.widget.TextView;

/**
 * ColoredTextAdapter的ViewHolder
 */
final class ColoredTextHolder {
    /**
     * 名称。
     */
    public TextView titleView;

    ColoredTextHolder(ColoredTextAdapter adapter) {
    }
}
