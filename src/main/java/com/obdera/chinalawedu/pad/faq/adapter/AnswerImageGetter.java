/*
 * Html.ImageGetter that FaqAnswerAdapter passes when it renders question content. Each img url
 * maps to a file in the adapter's image folder, named by the url's last path segment. The getter
 * makes the question ImageView open that file on tap, shows the decoded bitmap there, and returns
 * the same bitmap to Html.fromHtml.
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
 * 问题内容中的图片处理
 * 
 */
final class AnswerImageGetter implements Html.ImageGetter {
    
    final FaqAnswerAdapter adapter;

    AnswerImageGetter(FaqAnswerAdapter adapter) {
        this.adapter = adapter;
    }

    public Drawable getDrawable(String url) {
        // An empty url returns the bundled default image and leaves holder.image as it was.
        if (!StringUtil.isNotEmpty(url)) {
            Bitmap img = BitmapFactory.decodeResource(adapter.context.getResources(), R.drawable.default_faq_image);
            adapter.image = img;
            return new BitmapDrawable(img);
        }
        // Example: url a/b/c.png with imageDir /sdcard/chinalawedu/image/ gives
        // /sdcard/chinalawedu/image/c.png; a url without a slash keeps its whole text.
        final String path = adapter.imageDir + url.substring(url.lastIndexOf("/") + 1, url.length());
        View.OnClickListener onClickListener = new AnswerImageClickListener(this, path);
        adapter.holder.image.setOnClickListener(onClickListener);
        File file = new File(path);
        if (file.exists()) {
            adapter.image = ImageUtils.decodeSampledBitmap(path);
        } else {
            // ImageDownloadThread redraws the list after a successful download, so this getter
            // runs again and finds the file.
            new ImageDownloadThread(adapter, url, path).start();
            adapter.image = ImageUtils.decodeSampledBitmap(path);
        }
        adapter.holder.image.setBackgroundDrawable(null);
        adapter.holder.image.setImageBitmap(adapter.image);
        return new BitmapDrawable(adapter.image);
    }
}
