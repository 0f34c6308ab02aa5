/*
 * Receives a network-loaded bitmap, or null, keyed by its URL.
 */
package com.obdera.image.loader;

import android.graphics.Bitmap;

//这此接口中的方法会被异步调用
public interface ImageCallback {
    public void onBitmapLoaded(final String url, final Bitmap bitmap);

}
