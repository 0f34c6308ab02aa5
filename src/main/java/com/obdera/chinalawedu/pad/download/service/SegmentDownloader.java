/*
 * Downloads one byte range of a file with a ranged HTTP GET and writes it at the matching offset
 * of a local file that is already sized. The range comes from the segment number, the block size
 * and the bytes already done, so a restarted segment resumes where it stopped. Each write reports
 * progress to the owning VideoDownloader through update and append, and the loop checks the
 * owner's stop flag between reads. The owner polls isFinished and getDownLength; a length of -1
 * tells it to restart the segment.
 */
package com.obdera.chinalawedu.pad.download.service;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 分段下载线程
 */
public final class SegmentDownloader extends Thread {
    private VideoDownloader owner;
    private URL url;
    private File file;
    private int blockSize;
    private int threadId;
    /** 本段已下载的长度，下载失败时为-1 */
    private int downLength;
    private boolean finished = false;

    public SegmentDownloader(VideoDownloader owner, URL url, File file, int blockSize, Integer downLength, int threadId) {
        this.owner = owner;
        this.url = url;
        this.file = file;
        this.blockSize = blockSize;
        // Unboxed here, so a null downLength throws NullPointerException during construction.
        this.downLength = downLength.intValue();
        this.threadId = threadId;
    }

    @Override
    public void run() {
        // 文件开头的1024字节只加密保存在videofile.dat中，第一段从1024开始
        int startPos = this.blockSize * (this.threadId - 1) + (this.threadId == 1 ? 1024 : 0) + this.downLength;
        // Segments are numbered from 1. With blockSize 1,000,000, segment 2 covers bytes 1,000,000
        // to 1,999,999, and with 300,000 bytes done it resumes at 1,300,000.
        int endPos = this.blockSize * this.threadId - 1;
        try {
            // 下载器已按文件总长度设置了文件大小，最后一段到文件末尾为止
            if (endPos > this.file.length() - 1) {
                endPos = (int) this.file.length() - 1;
            }
            if (startPos > endPos) {
                // 本段已下载完成
                this.finished = true;
                return;
            }
            HttpURLConnection conn = (HttpURLConnection) this.url.openConnection();
            conn.setConnectTimeout(20000);
            conn.setRequestMethod("GET");
            conn.setRequestProperty("Accept-Language", "zh-CN");
            conn.setRequestProperty("Referer", this.url.toString());
            conn.setRequestProperty("Charset", "UTF-8");
            conn.setRequestProperty("Range", "bytes=" + startPos + "-" + endPos);
            conn.setRequestProperty("User-Agent", "Mozilla/4.0 (compatible; MSIE 8.0; Windows NT 5.2; Trident/4.0; .NET CLR 1.1.4322; .NET CLR 2.0.50727; .NET CLR 3.0.04506.30; .NET CLR 3.0.4506.2152; .NET CLR 3.5.30729)");
            conn.setRequestProperty("Connection", "Keep-Alive");
            InputStream inStream = conn.getInputStream();
            if (conn.getResponseCode() == 200) {
                // 服务器不支持Range时跳过本段之前的数据
                long skip = startPos;
                // skip may return fewer bytes than asked, so it loops. A zero return throws and
                // lands in the catch, which sets the segment to -1.
                while (skip > 0) {
                    long skipped = inStream.skip(skip);
                    if (skipped <= 0) {
                        throw new RuntimeException("skip fail");
                    }
                    skip -= skipped;
                }
            }
            RandomAccessFile threadFile = new RandomAccessFile(this.file, "rw");
            // remain caps each read, so a server that ignores the end of the range still cannot
            // write past endPos into the next segment.
            int remain = endPos - startPos + 1;
            try {
                threadFile.seek(startPos);
                byte[] buffer = new byte[8192];
                int offset;
                while (remain > 0 && !this.owner.isStopped()
                        && (offset = inStream.read(buffer, 0, Math.min(buffer.length, remain))) != -1) {
                    threadFile.write(buffer, 0, offset);
                    remain -= offset;
                    this.downLength += offset;
                    this.owner.update(this.threadId, this.downLength);
                    this.owner.append(offset);
                }
            } finally {
                // The nested finally blocks close the input stream and disconnect even if closing
                // the file throws.
                try {
                    threadFile.close();
                } finally {
                    inStream.close();
                    conn.disconnect();
                }
            }
            // When the owner stopped partway through, downLength keeps its partial count, so a
            // later start resumes from that point.
            if (remain <= 0) {
                this.finished = true;
            } else if (!this.owner.isStopped()) {
                // 连接提前结束，交给下载器重新启动本段
                this.downLength = -1;
            }
        } catch (Exception e) {
            e.printStackTrace();
            this.downLength = -1;
        }
    }

    public boolean isFinished() {
        return this.finished;
    }

    /** 已下载的长度，-1表示下载失败 */
    public long getDownLength() {
        return this.downLength;
    }
}
