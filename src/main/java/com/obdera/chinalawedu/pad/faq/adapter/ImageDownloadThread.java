package com.obdera.chinalawedu.pad.faq.adapter;

import com.obdera.lib.util.StringUtil;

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
     * Runs StringUtil.download off the calling thread; nothing is notified when it finishes.
     */
    public final void run() {
        StringUtil.download(url, path);
    }
}
