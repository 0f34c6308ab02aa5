/*
 * Loads bitmaps through a static map of URL to SoftReference, then a file on external storage,
 * then the network on a new thread. A miss on memory and disk returns null at once, and the result
 * arrives later through ResultHandler and the ImageCallback. Access to the shared map is
 * synchronized on the map itself.
 */
package com.obdera.image.loader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Handler;

import com.obdera.lib.device.StorageUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.URL;
import java.util.HashMap;

public final class ImageLoader {
    private static HashMap cache = new HashMap();

    // 把图片保存至SDCard中
    private static Bitmap saveBitmap(Bitmap bm, String imageUrl, String imgFolderName) {
	if (StorageUtil.isSdCardMounted()) {
	    String imageFolderPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + imgFolderName + File.separator;
	    try {
		File imgFolderFile = new File(imageFolderPath);
		if (!imgFolderFile.exists()) {
		    imgFolderFile.mkdirs();
		}
		String imageFullPath = imageFolderPath + imageUrl.substring(imageUrl.lastIndexOf("/") + 1);
		File myCaptureFile = new File(imageFullPath);
		if (!myCaptureFile.exists()) {
		    myCaptureFile.createNewFile();
		}
		FileOutputStream bos = new FileOutputStream(myCaptureFile);
		try {
		    // The image is stored as JPEG at quality 100 whatever the URL's extension.
		    bm.compress(Bitmap.CompressFormat.JPEG, 100, bos);
		    bos.flush();
		} finally {
		    bos.close();
		}
		return bm;
	    } catch (Exception e) {
		e.printStackTrace();
	    }
	}
	return null;
    }

    // 在网络上直接下载图片，并保存至SDCard中
    protected static Bitmap downloadBitmap(String url, String folder) {
	try {
	    Bitmap bm;
	    InputStream is = new URL(url).openStream();
	    try {
		bm = BitmapFactory.decodeStream(is);
	    } finally {
		is.close();
	    }
	    // Its return value is ignored, so without a mounted card the bitmap is still cached and
	    // returned.
	    saveBitmap(bm, url, folder);
	    synchronized (ImageLoader.cache) {
		ImageLoader.cache.put(url, new SoftReference(bm));
	    }
	    return bm;
	} catch (Exception e) {
	    e.printStackTrace();
	    return null;
	}
    }

    public static Bitmap loadBitmap(String imageUrl, String folder,
	    ImageCallback imageCallback) {
	Bitmap result = null;
	synchronized (ImageLoader.cache) {
	if (ImageLoader.cache.containsKey(imageUrl)) {
	    final SoftReference softReference = (SoftReference) ImageLoader.cache
		    .get(imageUrl);
	    // The GC may have cleared the reference, which sends the lookup on to disk.
	    result = (Bitmap) softReference.get();
	}
	}
	if (result == null) {
	    // 先从SDcard读取，没有再启动线程读取网络
	    final String imgFolderName = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + folder + File.separator;
	    final String imagePath = imgFolderName + (String) imageUrl.subSequence(imageUrl.lastIndexOf("/") + 1, imageUrl.length());
	    // decodeFile returns null for a missing file; a disk hit is not added to the memory map.
	    result = BitmapFactory.decodeFile(imagePath);
	    if (result == null) {
		// The handler binds to the calling thread's Looper, so loadBitmap must run on a thread
		// that has one, such as the main thread.
		final Handler handler = new ResultHandler(imageCallback,
			imageUrl);
		final ImageFetchTask imageFetchTask = new ImageFetchTask(
			imageUrl, folder, handler);
		new Thread(imageFetchTask).start();
	    }
	}
	return result;
    }

}
