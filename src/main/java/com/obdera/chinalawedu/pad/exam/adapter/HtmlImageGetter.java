/*
 * Supplies drawables for img tags in HtmlTextAdapter's HTML. Sources containing http are
 * downloaded, and others are read as local file paths. The result's bounds are set to one and a
 * half times its intrinsic size.
 */
package com.obdera.chinalawedu.pad.exam.adapter;

import android.graphics.drawable.Drawable;
import android.text.Html;

import java.io.InputStream;
import java.net.URL;

/**
 * 获取网络图片和本地图片的ImageGetter。
 */
final class HtmlImageGetter implements Html.ImageGetter {

	/**
	 * 外部的Adapter。
	 */
	final HtmlTextAdapter adapter;

	/**
	 * 
	 * @param adapter
	 *            adapter
	 */
	HtmlImageGetter(HtmlTextAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public Drawable getDrawable(String source) {
		Drawable drawable = null;
		// Any source containing the text http anywhere in it is treated as a URL.
		if (source.contains("http")) {
			try {
				URL url = new URL(source);
				// The image is downloaded on the calling thread, and the stream is closed in
				// finally even when decoding fails.
				InputStream in = url.openStream();
				try {
					drawable = Drawable.createFromStream(in, "");
				} finally {
					in.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		} else {
			drawable = Drawable.createFromPath(source);
		}
		// 按原尺寸的1.5倍设置显示范围
		if (drawable != null) {
			// Integer arithmetic truncates; for example, 101 by 40 becomes 151 by 60.
			drawable.setBounds(0, 0,
					drawable.getIntrinsicWidth() * 3 / 2,
					drawable.getIntrinsicHeight() * 3 / 2);
		}
		return drawable;
	}

}
