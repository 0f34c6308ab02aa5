/*
 * Supplies images for Html.fromHtml in question text. Sources containing "http" are downloaded on
 * the calling thread, and anything else is read as a file path. Either way, the image is drawn at
 * 1.5 times its size.
 */
package com.obdera.chinalawedu.pad.exam.controller;

import android.graphics.drawable.Drawable;
import android.text.Html;

import java.io.InputStream;
import java.net.URL;

final class ExamImageGetter implements Html.ImageGetter{
	final ExamController examController;
	
	ExamImageGetter(ExamController controller){
		this.examController = controller;
	}

	@Override
	public final Drawable getDrawable(String source){
		Drawable d = null;
		if(source.contains("http")){
			try{
				URL url = new URL(source);
				InputStream is = url.openStream();
				try{
					d = Drawable.createFromStream(is, "");
				}finally{
					is.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}else{
			d = Drawable.createFromPath(source);
		}
		if (d != null){
			// For example, a 40 by 20 image gets bounds of 60 by 30.
			d.setBounds(0, 0, d.getIntrinsicWidth() * 3 / 2,
					d.getIntrinsicHeight() * 3 / 2);
		}
		return d;
	}
}
