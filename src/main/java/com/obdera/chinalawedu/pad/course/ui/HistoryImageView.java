/*
 * An ImageView whose measured height follows its measured width when aspectRatio is positive,
 * keeping the image's proportions in the history grid. Otherwise it measures like a plain
 * ImageView.
 */
package com.obdera.chinalawedu.pad.course.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 
 * 历史记录界面的图片显示
 * 
 */
public class HistoryImageView extends ImageView {
	/**
	 * 构造方法
	 * 
	 * @param context
	 */
	public HistoryImageView(final Context context) {
		super(context);
	}

	/**
	 * Height divided by width, set directly by callers; the default of 0 leaves normal measuring
	 * in place.
	 */
	public float aspectRatio;

	/**
	 * 构造方法
	 * 
	 * @param context
	 * @param attrs
	 */
	public HistoryImageView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 
	 * @param context
	 * @param attrs
	 * @param defStyle
	 */
	public HistoryImageView(final Context context, final AttributeSet attrs,
			final int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(final int widthMeasureSpec,
			final int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (aspectRatio > 0) {
			// Example: width 200 and ratio 0.75 give height 150. The cast truncates, so 0.333
			// gives 66.
			setMeasuredDimension(getMeasuredWidth(),
					(int)(getMeasuredWidth()* aspectRatio));
		}
	}
}
