/*
 * Reads and writes per-file records in the download table, keyed by courseware id (CwareID) and
 * file id (_id), and looks up the downloadOpen flag in COURSE_USER_COURSE. A record is either
 * inserted unfinished by insertDownload, with updateTotalSize, updateDownloadSize and
 * markDownloaded available to advance it, or inserted already finished by insertDownloadRecord.
 * The try-wrapped writers print and swallow SQL errors, while the readers and insertDownload have
 * no try, so a query exception reaches the caller.
 */
package com.obdera.chinalawedu.pad.course.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.obdera.cache.CacheDatabase;
import com.obdera.lib.util.DateUtil;

import java.util.Date;

public final class DownloadDao {
	
	private SQLiteDatabase db = CacheDatabase.getDatabase();

	/**
	 * 获取下载权限
	 * @param courseId
	 * @return
	 */
	public final String getDownloadOpen(String courseId) {
		// Returns an empty string when no row matches the course; with several matching rows only
		// the first is read.
		String downloadOpen = "";
		String sql = "select downloadOpen from COURSE_USER_COURSE where courseId=? ";
		Cursor cursor = db.rawQuery(sql, new String[]{courseId});
		if (cursor.getCount() > 0 && cursor.moveToFirst()) {
			downloadOpen=cursor.getString(0);
		}
		cursor.close();
		return downloadOpen;
	}
	
	/**
	 * 将downloadsize更新为size，并标记为已下载
	 * @param cwareId
	 * @param fileId
	 */
	public final void markDownloaded(String cwareId, String fileId) {
		try{
			// downloadsize is copied from the row's own size column in SQL, so the progress shown
			// as complete is whatever size held at that moment, e.g. the value last set by
			// updateTotalSize.
			String sql = "update download set downloadsize = size," + 
			"isdownload = 1 where cwareID = ? and _id = ?";
			db.execSQL(sql, new Object[]{cwareId, fileId});
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 更新下载进度
	 * @param cwareId
	 * @param fileId
	 * @param downloadSize
	 */
	public final void updateDownloadSize(String cwareId, String fileId, int downloadSize) {
		try{
			String sql = "update download set downloadsize = ?" + 
			" where cwareID = ? and _id = ?";
			db.execSQL(sql, new Object[]{downloadSize, cwareId, fileId});
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 插入一条未下载完成的记录，isDownload = 0
	 * @param cwareId
	 * @param fileId
	 * @param type
	 * @param uid
	 * @param path
	 */
	public final void insertDownload(String cwareId, String fileId, int type, String uid, String path) {
		ContentValues values = new ContentValues();
		values.put("CwareID", cwareId);
		values.put("_id", fileId);
		values.put("uid", uid);
		values.put("Type", type);
		values.put("Path", path);
		// downloadSize and size are not set here, so they take the table defaults until
		// updateTotalSize and updateDownloadSize fill them.
		values.put("UpdateTime", DateUtil.format(new Date()));
		values.put("isDownload", "0");
		// SQLiteDatabase.insert reports failure by returning -1 rather than throwing; that return
		// value is ignored, so a failed insert is silent.
		db.insert("download", null, values);
	}
	
	/**
	 * 插入一条已下载完成的记录，isDownload = 1
	 * @param cwareId
	 * @param fileId
	 * @param type
	 * @param uid
	 * @param path
	 * @param downloadSize
	 * @param size
	 */
	public final void insertDownloadRecord(String cwareId, String fileId, int type, String uid, String path, int downloadSize, int size) {
		try{
			// isDownload is written as the literal 1 in the statement, not bound, so every record
			// inserted here counts as finished.
			String sql = "insert into download (CwareID,_id,uid,Type,isDownload," + "Path,downloadSize,size,UpdateTime) values (" + 
			"?,?,?,?,1,?,?,?,?)";
			db.execSQL(sql, new Object[]{cwareId, fileId, uid, type, path,
					downloadSize, size, DateUtil.format(new Date())});
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 更新文件总大小
	 * @param cwareId
	 * @param fileId
	 * @param size
	 */
	public final void updateTotalSize(String cwareId, String fileId, int size) {
		try{
			String sql = "update download set size = ?" + 
			" where cwareID = ? and _id = ?";
			db.execSQL(sql, new Object[]{size, cwareId, fileId});
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	public final boolean isDownloaded(String cwareId, String fileId) {
		// True when any row exists for the pair, whatever its isDownload value, so an unfinished
		// record from insertDownload already counts.
		boolean isDownloaded = false;
		String sql = "select * from download where  CwareID = ? and _id = ?";
		String[] sqlArgs = new String[]{cwareId, fileId};
		Cursor cursor = db.rawQuery(sql, sqlArgs);
		if (cursor.getCount() > 0) {
			isDownloaded = true;
		}
		cursor.close();
		return isDownloaded;
	}
	
	/**
	 * 删除下载信息
	 * @param cwareID
	 * @param _id
	 */
	public final void deleteDownload (String cwareID, String _id) {
		try {
			String sql = "delete from download where cwareID =? and _id = ?";
			String[] sqlArgs = new String[]{cwareID, _id};
			db.execSQL(sql, sqlArgs);
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	public final int getDownloadType(String cwareID,String id) {
		int downloadType = -1;
		// Parsing and reformatting the id normalises it, e.g. "007" is queried as "7"; a
		// non-numeric id throws NumberFormatException to the caller. The result is -1 when there
		// is no finished (IsDownload = 1) record.
		String _id = String.valueOf(Integer.parseInt(id));
		String sql = "select Type from download where CwareID = ? and _id = ?  and IsDownload = 1";
		String[] sqlArgs = new String[] {cwareID, _id};
		Cursor cursor = db.rawQuery(sql, sqlArgs);
		if(cursor.getCount() > 0 && cursor.moveToFirst()) {
			downloadType = cursor.getInt(0);
		}
		cursor.close();
		return downloadType;
	}
	
	public final String getDownloadPath(String cwareId, String _id) {
		// Returns an empty string when no record exists; the path is returned whether or not the
		// download finished.
		String filePath = "";
		String sql = "select Path from download where CwareID=? and _id = ?";
		Cursor cursor = db.rawQuery(sql, new String[]{cwareId, _id});
		if (cursor.getCount() > 0 && cursor.moveToFirst()) {
			filePath=cursor.getString(0);
		}
		cursor.close();
		return filePath;
	}
}
