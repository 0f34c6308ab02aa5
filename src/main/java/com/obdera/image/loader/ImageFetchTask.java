/*
 * Background job started by ImageLoader.loadBitmap: it downloads, saves and caches the bitmap,
 * then posts it, or null on failure, as message obj with what 0 to the ResultHandler.
 */
package com.obdera.image.loader;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

final class ImageFetchTask implements Runnable {
    private final String url;
    private final String folder;
    private final Handler handler;

    ImageFetchTask(final String url, final String folder,
	    final Handler handler) {
	this.url = url;
	this.folder = folder;
	this.handler = handler;

    }

    @Override
    public final void run() {
	final Bitmap bitmap = ImageLoader.downloadBitmap(this.url, this.folder);
	final Message message = this.handler.obtainMessage(0, bitmap);
	this.handler.sendMessage(message);
    }
}
