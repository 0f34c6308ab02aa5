/*
 * Downloads one remote video into a local file as two byte ranges handled by SegmentDownloader
 * threads, and reports progress and completion to a Handler as Messages carrying cwareID, index
 * and videoId. The constructor does the blocking setup: it asks the server for the length, checks
 * storage, records the total through DownloadDao and reloads saved segment lengths from
 * DownloadTempStore under urlKey. download() must then be called; it sizes the file, rewrites the
 * saved rows, starts the segments that still have work and polls them until they finish or stop()
 * is called. Segment progress flows back through append() and update().
 */
package com.obdera.chinalawedu.pad.download.service;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.obdera.chinalawedu.pad.app.prefs.AppConstants;
import com.obdera.chinalawedu.pad.course.database.DownloadDao;
import com.obdera.crypto.AesUtil;
import com.obdera.lib.device.DeviceUtil;
import com.obdera.lib.device.StorageUtil;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 视频下载器
 */
public final class VideoDownloader {
    /**
     * Running byte total across segments, read by the polling loop in download() to compute
     * percentages.
     */
    private int downloadedSize = 0;
    private int contentLength = 0;
    private Handler handler;
    private Context context;
    private File file;
    private DownloadTempStore tempStore;
    private String url, cwareId;
    public String videoId;
    private int index;
    /**
     * Maps each 1-based segment id to its bytes done. It is shared by the restore in the
     * constructor, the reset in download() and update().
     */
    private Map threadProgress = new ConcurrentHashMap();
    /**
     * Bytes per segment: the content length divided by the segment count, rounded up. For example,
     * 1001 bytes give blocks of 501 and 1000 bytes give 500.
     */
    private int blockSize;
    /**
     * Volatile so that a stop() from another thread is seen by the polling loop on its next pass.
     */
    private volatile boolean stopped = false;
    public SegmentDownloader[] threads;
    /**
     * Key for this download's temp-store rows: the value AesUtil.encrypt returns for the URL under
     * AppConstants.appKey.
     */
    private String urlKey;

    private DownloadDao recorder;

    /**
     * Synchronized so that concurrent segments do not lose increments of the shared total.
     */
    protected final synchronized void append(int size) {
        this.downloadedSize += size;
    }

    /**
     * Keeps the in-memory and stored length of one segment in step; the stored row only changes if
     * download() saved it first.
     */
    protected final synchronized void update(int threadId, int downLength) {
        this.threadProgress.put(Integer.valueOf(threadId), Integer.valueOf(downLength));
        this.tempStore.update(this.urlKey, threadId, downLength);
    }

    public final boolean isStopped() {
        return this.stopped;
    }

    public final void stop() {
        this.stopped = true;
    }

    public final int getIndex() {
        return this.index;
    }

    public final String getCwareId() {
        return this.cwareId;
    }

    public VideoDownloader(int index, String cwareId, String videoId, String url, File file, String fileName, Handler handler, Context context) {
        HttpURLConnection conn = null;
        try {
            this.index = index;
            this.cwareId = cwareId;
            this.videoId = videoId;
            this.context = context;
            this.handler = handler;
            this.url = url;
            this.recorder = new DownloadDao();
            this.urlKey = AesUtil.encrypt(AppConstants.appKey, this.url);
            this.tempStore = new DownloadTempStore(context);
            URL url1 = new URL(this.url);
            // Fixed at two segments. Segment ids are the array index plus one, so the saved rows
            // use ids 1 and 2.
            this.threads = new SegmentDownloader[2];
            conn = (HttpURLConnection) url1.openConnection();
            conn.setConnectTimeout(20000);
            conn.setRequestMethod("GET");
            conn.setRequestProperty("Accept", "image/gif, image/jpeg, image/pjpeg, image/pjpeg, application/x-shockwave-flash, application/xaml+xml, application/vnd.ms-xpsdocument, application/x-ms-xbap, application/x-ms-application, application/vnd.ms-excel, application/vnd.ms-powerpoint, application/msword, */*");
            conn.setRequestProperty("Accept-Language", "zh-CN");
            conn.setRequestProperty("Referer", url);
            conn.setRequestProperty("Charset", "UTF-8");
            conn.setRequestProperty("User-Agent", "Mozilla/4.0 (compatible; MSIE 8.0; Windows NT 5.2; Trident/4.0; .NET CLR 1.1.4322; .NET CLR 2.0.50727; .NET CLR 3.0.04506.30; .NET CLR 3.0.4506.2152; .NET CLR 3.5.30729)");
            conn.setRequestProperty("Connection", "Keep-Alive");
            conn.connect();
            // Any non-200 reply, missing length, space shortage or I/O error ends in the catch
            // below, which rethrows them all as one generic RuntimeException; the connection is
            // disconnected in every case.
            if (conn.getResponseCode() == 200) {
                this.contentLength = conn.getContentLength();
                if (this.contentLength <= 0) {
                    throw new RuntimeException("Unkown file size ");
                }

                this.file = new File(file, fileName);

                // 文件未下载完整且剩余空间不足 30M 时中止
                if ((!this.file.exists() || this.file.length() < (long) this.contentLength)
                        && StorageUtil.getDirSize(file.getAbsolutePath()) - (long) (this.contentLength / 1024 / 1024) < 30L) {
                    // For example, a 50 MB body gives 52428800/1024/1024 = 50, so a
                    // StorageUtil.getDirSize result of 70 leaves 20, which is below 30. Message -2
                    // is then sent before the constructor throws.
                    HashMap map = new HashMap();
                    map.put("cwareID", cwareId);
                    map.put("index", index);
                    map.put("videoId", videoId);
                    Message msg = new Message();
                    msg.obj = map;
                    msg.what = -2;
                    this.handler.sendMessage(msg);
                    throw new RuntimeException("sdcard no space");
                }

                this.recorder.updateTotalSize(cwareId, videoId, this.contentLength);
                // If videofile.dat is absent from the directory, the response stream is passed to
                // AesUtil.encryptStreamToFile with the device id.
                File videoFile = new File(file, "videofile.dat");
                if (!videoFile.exists()){
                    InputStream inputStream = conn.getInputStream();
                    if (inputStream != null) {
                        String deviceId = DeviceUtil.getDeviceId(context);
                        AesUtil.encryptStreamToFile(inputStream, videoFile, deviceId);
                        inputStream.close();
                    }
                }
                // With no local file, stale segment rows are dropped so that downloading starts
                // from zero. A first progress message reporting 1024 bytes is posted unless a
                // message of type 5 is already queued.
                if (!this.file.exists()) {
                    this.tempStore.delete(this.urlKey);
                    if (!this.handler.hasMessages(5)) {
                        Message msg = new Message();
                        msg.what = 5;
                        Map map = new HashMap();
                        map.put("cwareID", cwareId);
                        map.put("index", index);
                        map.put("videoId", videoId);
                        map.put("downloadSize", 1024);
                        map.put("size", this.contentLength);
                        msg.obj = map;
                        this.handler.sendMessage(msg);
                    }
                }

                // 恢复各线程已下载的长度
                Map logdata = this.tempStore.getData(this.urlKey);
                if (logdata.size() > 0) {
                    Iterator iterator = logdata.entrySet().iterator();
                    Entry entry;
                    while (iterator.hasNext()) {
                        entry = (Entry) iterator.next();
                        this.threadProgress.put((Integer) entry.getKey(), (Integer) entry.getValue());
                    }
                }

                // The saved lengths count only when both segments have a row, and they are read by
                // ids 1 and 2. For example, rows {1: 300, 2: 120} give a downloadedSize of 420.
                if (this.threadProgress.size() == this.threads.length) {
                    for (int i = 0; i < this.threads.length; ++i) {
                        this.downloadedSize += ((Integer) this.threadProgress.get(i + 1)).intValue();
                    }
                }

                // 每个线程负责的数据块大小
                this.blockSize = this.contentLength % this.threads.length == 0 ? this.contentLength / this.threads.length : this.contentLength / this.threads.length + 1;
            } else {
                throw new RuntimeException("server no response ");
            }
        } catch (Exception exception) {
            throw new RuntimeException("don't connection this url");
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * Returns the byte total reached when polling ends. Any failure, including an interrupted
     * sleep, is rethrown as a plain Exception with a fixed message.
     */
    public final int download() throws Exception {
        try {
            // Opening and closing the file once sizes it to the full content length before any
            // segment runs.
            RandomAccessFile fout = new RandomAccessFile(this.file, "rw");
            try {
                if (this.contentLength > 0) {
                    fout.setLength(this.contentLength);
                }
            } finally {
                fout.close();
            }
            URL url = new URL(this.url);
            // Without a saved length for every segment, all progress restarts at zero; for
            // example, a single row {1: 300} becomes {1: 0, 2: 0}.
            if (this.threadProgress.size() != this.threads.length) {
                this.threadProgress.clear();

                for (int i = 0; i < this.threads.length; ++i) {
                    this.threadProgress.put(Integer.valueOf(i + 1), Integer.valueOf(0));
                }

                this.downloadedSize = 0;
            }

            // Delete-then-save leaves exactly one row per segment, which update() needs in order
            // to change anything, so the rows are saved before the segments start.
            this.tempStore.delete(this.urlKey);
            this.tempStore.save(this.urlKey, this.threadProgress);
            for (int i = 0; i < this.threads.length; ++i) {
                int downloadedLength = ((Integer) this.threadProgress.get(Integer.valueOf(i + 1))).intValue();
                // A segment is skipped when its block is already covered or the whole file is
                // within 1024 bytes of done. Skipped slots stay null and are ignored by the loop
                // below.
                if (downloadedLength >= this.blockSize || this.downloadedSize + 1024 >= this.contentLength) {
                    this.threads[i] = null;
                } else {
                    this.threads[i] = new SegmentDownloader(this, url, this.file, this.blockSize, (Integer) this.threadProgress.get(i + 1), i + 1);
                    this.threads[i].setPriority(7);
                    this.threads[i].start();
                }
            }

            boolean notFinished = true;
            int progress = 0;

            while (notFinished) {
                // Polls about every 900 ms; the loop keeps running while any started segment has
                // not finished.
                Thread.sleep(900L);
                notFinished = false;

                for (int i = 0; i < this.threads.length; ++i) {
                    if (this.threads[i] != null && !this.threads[i].isFinished()) {
                        // 下载失败的线程重新启动
                        if (this.threads[i].getDownLength() == -1L) {
                            // A getDownLength() of -1 makes a fresh SegmentDownloader that resumes
                            // from the last length recorded through update().
                            this.threads[i] = new SegmentDownloader(this, url, this.file, this.blockSize, (Integer) this.threadProgress.get(i + 1), i + 1);
                            this.threads[i].setPriority(7);
                            this.threads[i].start();
                        }

                        notFinished = true;
                    }
                }

                // Progress counts 1024 extra bytes. For example, 523264 of 1048576 bytes
                // downloaded gives a currentSize of 524288, which is 50 percent.
                int currentSize = this.downloadedSize + 1024;
                int tempProgress = (int) (currentSize / (float) this.contentLength * 100.0f);
                if (!this.stopped) {
                    // A progress message goes out only if none of type 5 is queued and the whole
                    // percent rose. Otherwise the last sent value is kept, so each percent value
                    // is sent at most once.
                    if (!this.handler.hasMessages(5) && progress < tempProgress) {
                        Message msg = new Message();
                        msg.what = 5;
                        Map map = new HashMap();
                        map.put("cwareID", this.cwareId);
                        map.put("index", this.index);
                        map.put("videoId", this.videoId);
                        map.put("downloadSize", currentSize);
                        map.put("size", this.contentLength);
                        msg.obj = map;
                        this.handler.sendMessage(msg);
                    } else {
                        tempProgress = progress;
                    }
                } else {
                    // After stop(), the loop ends on this pass without a progress message.
                    tempProgress = progress;
                    notFinished = false;
                }

                Message msg;
                Map map;
                // Message 4 is sent once the padded size reaches the content length, that is, once
                // the real total is within 1024 bytes of it; the downloader then marks itself
                // stopped.
                if (currentSize == this.contentLength && !this.handler.hasMessages(4)) {
                    msg = new Message();
                    msg.what = 4;
                    map = new HashMap();
                    map.put("cwareID", this.cwareId);
                    map.put("index", this.index);
                    map.put("videoId", this.videoId);
                    msg.obj = map;
                    this.handler.sendMessage(msg);
                    this.stopped = true;
                    notFinished = false;
                } else if (currentSize >= this.contentLength) {
                    msg = new Message();
                    msg.what = 4;
                    map = new HashMap();
                    map.put("cwareID", this.cwareId);
                    map.put("index", this.index);
                    map.put("videoId", this.videoId);
                    msg.obj = map;
                    this.handler.sendMessage(msg);
                    this.stopped = true;
                    progress = tempProgress;
                    notFinished = false;
                } else {
                    progress = tempProgress;
                }
            }
            // Rows are cleared only if the loop ended without the stop flag, which happens when
            // all segments finished before the padded size reached the length.
            if (!this.stopped) {
                this.tempStore.delete(this.urlKey);
            }
        } catch (Exception exception1) {
            throw new Exception("file download fail");
        }
        return this.downloadedSize;
    }
}
