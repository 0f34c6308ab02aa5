/*
 * Tracks favourite marks in cware_user_favorite by the combination of vid, uid and cwareid:
 * isFavorite checks whether a row exists, addFavorite inserts one and removeFavorite deletes
 * matching rows.
 */
package com.obdera.chinalawedu.pad.course.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.obdera.cache.CacheDatabase;

public final class FavoriteDao {
	
	private SQLiteDatabase db = CacheDatabase.getDatabase();

	public final boolean isFavorite(String vid, String cwareId, String uid) {
		// Starts true and is set to false only when the query finds no row.
		boolean isFavorite = true;
		String sql = "select _id from cware_user_favorite where vid = ? and cwareid = ? and Uid = ?";
		String[] sqlArgs = {vid, cwareId, uid};
		Cursor cursor = db.rawQuery(sql, sqlArgs);
		if(cursor == null || cursor.getCount() <= 0) {
			isFavorite = false; 
		}
		cursor.close();
		return isFavorite;
	}

	/**
	 * 收藏，向数据库表cware_user_favorite插入记录
	 * @param vid
	 * @param uid
	 * @param cwareId
	 */
	public final void addFavorite(String vid , String uid, String cwareId) {
		try{
			// The argument order differs from isFavorite, with uid before cwareId. No existence
			// check runs first, and any SQL error, such as a constraint violation, is printed and
			// swallowed.
			String sql = "insert into cware_user_favorite(vid,uid,cwareid) values(?,?,?)";
			db.execSQL(sql, new String[]{vid , uid, cwareId});
		} catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * 取消收藏
	 * @param vid
	 * @param uid
	 * @param cwareId
	 */
	public final void removeFavorite(String vid , String uid, String cwareId) {
		try{
			// Deletes every matching row, so duplicates for the same triple are removed together.
			String sql = "delete from cware_user_favorite where vid = ? and uid = ? and cwareid = ?";
			db.execSQL(sql, new String[]{vid , uid, cwareId});
		} catch(Exception e){
			e.printStackTrace();
		}
	}
}
