/*
 * Runs on the Looper thread that called loadBitmap and passes the URL and the fetched bitmap,
 * possibly null, to the callback.
 */
package com.obdera.image.loader;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

final class ResultHandler extends Handler {
    private final ImageCallback callback;
    private final String url;

    ResultHandler(final ImageCallback callback, final String url) {
	this.callback = callback;
	this.url = url;
    }

    @Override
    public final void handleMessage(final Message message) {
	this.callback.onBitmapLoaded(this.url, (Bitmap) message.obj);
    }
}
