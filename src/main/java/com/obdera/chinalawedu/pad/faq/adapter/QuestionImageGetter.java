/*
 * Html.ImageGetter that FaqAnswerAdapter passes when it renders answer content. Each img url maps
 * to a file in the adapter's image folder, named by the url's last path segment. The getter makes
 * the answer ImageView show that bitmap and open it on tap, and returns the same bitmap to
 * Html.fromHtml.
 */
package com.obdera.chinalawedu.pad.faq.adapter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.View;

import com.obdera.chinalawedu.pad.R;
import com.obdera.chinalawedu.pad.faq.util.ImageUtils;
import com.obdera.lib.util.StringUtil;

import java.io.File;

/**
 * 答案内容中的图片处理
 * 
 */
final class QuestionImageGetter implements Html.ImageGetter {

    final FaqAnswerAdapter adapter;

    QuestionImageGetter(FaqAnswerAdapter faqAnswerAdapter) {
        adapter = faqAnswerAdapter;
    }

    public final Drawable getDrawable(String url) {
        // An empty url returns the bundled default image and leaves holder.answerImage as it was.
        if (!StringUtil.isNotEmpty(url)) {
            Bitmap img = BitmapFactory.decodeResource(adapter.context.getResources(), R.drawable.default_faq_image);
            adapter.image = img;
            return new BitmapDrawable(img);
        }
        final String path = adapter.imageDir + url.substring(url.lastIndexOf("/") + 1, url.length());
        View.OnClickListener onClickListener = new QuestionImageClickListener(this, path);
        // adapter.holder is the row being bound, because getView calls fromHtml right after it
        // sets the holder.
        adapter.holder.answerImage.setOnClickListener(onClickListener);
        File file = new File(path);
        if (file.exists()) {
            adapter.image = ImageUtils.decodeSampledBitmap(path);
        } else {
            // The download runs on its own thread and redraws the list on success, which calls
            // this getter again with the file present.
            new ImageDownloadThread(adapter, url, path).start();
            adapter.image = ImageUtils.decodeSampledBitmap(path);
        }
        adapter.holder.answerImage.setBackgroundDrawable(null);
        adapter.holder.answerImage.setImageBitmap(adapter.image);
        return new BitmapDrawable(adapter.image);
    }
}
