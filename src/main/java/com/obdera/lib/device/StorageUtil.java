package com.obdera.lib.device;

import android.os.Environment;
import android.os.StatFs;

import java.io.File;

/**
 * 存储卡工具类，大小以MB计
 */
public final class StorageUtil {

	/** 外部存储是否已挂载可写 */
	public static boolean isSdCardMounted() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/** path 所在分区的可用空间（MB），路径不可用时为 0 */
	public static long getDirSize(String path) {
		try {
			StatFs stat = new StatFs(path);
			return stat.getAvailableBlocksLong() * stat.getBlockSizeLong() / 1024 / 1024;
		} catch (IllegalArgumentException e) {
			return 0;
		}
	}

	/** path 所在分区是否还有至少 mb MB 可用 */
	public static boolean hasFreeSpace(int mb, String path) {
		return getDirSize(path) >= mb;
	}

	/** 目录（含子目录）中全部文件的大小（MB） */
	public static long getFolderSize(String path) {
		return sizeOf(new File(path)) / 1024 / 1024;
	}

	private static long sizeOf(File file) {
		File[] children = file.listFiles();
		if (children == null) {
			return file.length();
		}
		long size = 0;
		for (File child : children) {
			size += sizeOf(child);
		}
		return size;
	}

	/** 目录下的文件和子目录个数 */
	public static long getFileCount(String path) {
		File[] children = new File(path).listFiles();
		return children == null ? 0 : children.length;
	}
}
