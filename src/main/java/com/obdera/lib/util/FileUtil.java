package com.obdera.lib.util;

import com.obdera.crypto.AesUtil;

import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 文件工具类
 */
public final class FileUtil {

	/** 创建目录（连同上级目录），已存在时不做事 */
	public static boolean createDir(String path) {
		File dir = new File(path);
		return dir.isDirectory() || dir.mkdirs();
	}

	public static boolean exists(String path) {
		return path != null && new File(path).exists();
	}

	/** 删除文件或整个目录 */
	public static boolean delete(String path) {
		if (path == null) {
			return false;
		}
		return delete(new File(path));
	}

	private static boolean delete(File file) {
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				delete(child);
			}
		}
		return file.delete();
	}

	/** 只接受给定扩展名（不分大小写）的文件 */
	public static FileFilter getExtensionFilter(final String extension) {
		return new FileFilter() {
			public boolean accept(File file) {
				return file.isFile()
						&& file.getName().toLowerCase().endsWith(extension.toLowerCase());
			}
		};
	}

	/** 读出文件全部字节，失败时返回 null */
	public static byte[] readBytes(File file) {
		InputStream in = null;
		try {
			in = new FileInputStream(file);
			return StreamUtil.readBytes(in);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			close(in);
		}
	}

	/**
	 * 把文字写到文件：key 为空时按UTF-8原样写入，否则先用 AesUtil.encrypt(key, text) 加密
	 */
	public static boolean writeFile(String path, String text, String key) {
		if (path == null || text == null) {
			return false;
		}
		FileOutputStream out = null;
		try {
			String content = StringUtil.isEmpty(key) ? text : AesUtil.encrypt(key, text);
			File file = new File(path);
			if (file.getParentFile() != null) {
				file.getParentFile().mkdirs();
			}
			out = new FileOutputStream(file);
			out.write(content.getBytes("UTF-8"));
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			close(out);
		}
	}

	public static void close(java.io.Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
