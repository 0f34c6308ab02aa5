package com.obdera.chinalawedu.pad.faq.adapter;

import android.os.Handler;
import android.os.Looper;

import com.obdera.net.HttpClientUtil;

final class ImageDownloadThread extends Thread {

    final FaqAnswerAdapter adapter;
    private final String url;
    private final String path;

    ImageDownloadThread(FaqAnswerAdapter faqAnswerAdapter, String url, String path) {
        super();
        adapter = faqAnswerAdapter;
        this.url = url;
        this.path = path;
    }

    /**
     * Runs HttpClientUtil.downloadFile off the calling thread; once the file is there the list is
     * drawn again on the main thread, so the rows show it.
     */
    public final void run() {
        if (HttpClientUtil.downloadFile(url, path)) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                public void run() {
                    adapter.notifyDataSetChanged();
                }
            });
        }
    }
}
