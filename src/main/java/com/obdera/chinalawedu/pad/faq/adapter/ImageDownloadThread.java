package com.obdera.chinalawedu.pad.faq.adapter;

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
     * Runs HttpClientUtil.downloadFile off the calling thread; nothing is notified when it finishes.
     */
    public final void run() {
        HttpClientUtil.downloadFile(url, path);
    }
}
