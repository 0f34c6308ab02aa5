/*
 * Reads and writes the User table in the cache database. Lookups build Account objects, placing
 * _id in the token, UserName in the user name and UserPsw in the password. Updates and inserts
 * print and swallow their failures instead of throwing. reencryptPasswords is called by DbUpdater
 * during an upgrade transaction. It passes each stored non-empty password through AesUtil.encrypt
 * with the given key and writes the result back through updatePassword.
 */
package com.obdera.chinalawedu.pad.app.service;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.obdera.crypto.AesUtil;
import com.obdera.cache.CacheDatabase;
import com.obdera.lib.util.StringUtil;
import com.obdera.chinalawedu.pad.app.bean.Account;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.util.ArrayList;
import java.util.List;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

/**
 * 用户Dao
 */
public final class UserDao {

	/**
	 * The database is taken from CacheDatabase once, when the object is constructed.
	 */
	private SQLiteDatabase database;

	public UserDao() {
		database = CacheDatabase.getDatabase();
	}

	/**
	 * 根据ID读取用户
	 * 
	 * @param id
	 * @return
	 */
	public final Account getUserById(String id) {
		String sql = "select _id,UserName,UserPsw from User where _id = ?";
		Account account = null;
		// An empty or null id skips the query, and the method returns null.
		if (StringUtil.isNotEmpty(id)) {
			Cursor cursor = database.rawQuery(sql, new String[] { id });
			// When several rows share the id, only the first becomes the Account.
			if (cursor.getCount() > 0 && cursor.moveToFirst()) {
				account = new Account();
				account.setToken(cursor.getString(0));
				account.setUserName(cursor.getString(1));
				account.setPassword(cursor.getString(2));
			}
			cursor.close();
		}
		return account;
	}

	/**
	 * 得到全部用户
	 * 
	 * @return
	 */
	public final List getAllUsers() {
		String sql = "select _id,UserName,UserPsw from User";
		Cursor cursor = database.rawQuery(sql, null);
		List accounts = null;
		// With no rows the method returns null rather than an empty list, so callers must check
		// for null.
		if (cursor.getCount() > 0 && cursor.moveToFirst()) {
			accounts = new ArrayList();
			do {
				Account account = new Account();
				account.setToken(cursor.getString(0));
				account.setUserName(cursor.getString(1));
				account.setPassword(cursor.getString(2));
				accounts.add(account);
			} while (cursor.moveToNext());
		}
		cursor.close();
		return accounts;
	}

	/**
	 * 更新密码
	 * 
	 * @param userId
	 * @param userPsw
	 */
	public final void updatePassword(String userId, String userPsw) {
		try {
			String sql = "update User set UserPsw =? where _id = ?";
			// Bind order follows the placeholders: the new password first, then the id.
			database.execSQL(sql, new String[] { userPsw, userId });
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 插入用户
	 * 
	 * @param id
	 * @param username
	 * @param password
	 */
	public final void insertUser(String id, String username, String password) {
		try {
			String sql = "insert into User(_id,UserName,UserPsw)  values (?,?,?)";
			// A duplicate or failing insert is printed and ignored, so the caller cannot tell
			// whether a row was added.
			database.execSQL(sql, new String[] { id, username, password });
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 得到最近登录用户ID
	 * 
	 * @return 最近登录用户ID
	 */
	public final String getLastLoginUserId() {
		// Rows sort by LastLoginTime descending, so the newest value wins. That ordering is only
		// chronological when the stored text orders chronologically.
		Cursor cursor = database.rawQuery(
				"select _id from USER order by LastLoginTime desc limit 1",
				null);
		String userId = null;
		// Returns null when the table is empty.
		if (cursor.moveToFirst() && cursor.getCount() > 0) {
			userId = cursor.getString(cursor.getColumnIndex("_id"));
		}
		cursor.close();
		return userId;
	}
	
	/**
	 * 更新用户最后一次登录时间
	 * 
	 * @param userId
	 *            用户ID
	 * @param loginTime
	 *            登录时间
	 */
	public final void updateLastLoginTime(String userId, String loginTime) {
		try {
			String sql = "update User set LastLoginTime = ? where _id = ?";
			database.execSQL(sql, new String[] { loginTime, userId });
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 判断用户是否已经存在
	 * 
	 * @param userId
	 *            用户ID号
	 * @return boolean true存在;false不存在
	 */
	public final boolean userExists(String userId) {
		boolean exists = false;
		// Null and empty ids both return false without a query.
		if (!"".equals(userId) && userId != null) {
			String sql = "select _id from User where _id = ?";
			try {
				Cursor cursor = database.rawQuery(sql, new String[] { userId });
				// Any matching row counts, and a query error is printed and reported as false.
				if (cursor != null && cursor.getCount() > 0) {
					exists = true;
				}
				cursor.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return exists;
	}

	/**
	 * 重新加密密码
	 * 
	 * @param key
	 *            密钥
	 * @throws InvalidKeyException
	 * @throws NoSuchAlgorithmException
	 * @throws NoSuchProviderException
	 * @throws BadPaddingException
	 * @throws IllegalBlockSizeException
	 * @throws NoSuchPaddingException
	 */
	public final void reencryptPasswords(String key)
			throws InvalidKeyException, NoSuchAlgorithmException,
			NoSuchProviderException, BadPaddingException,
			IllegalBlockSizeException, NoSuchPaddingException {
		// Each row is read by its _id through getInt and turned back into a string for the per-row
		// lookup. For example, _id 12 becomes "12".
		String sql = "select _id,UserPsw from User";
		Cursor cursor = database.rawQuery(sql, null);
		if (cursor.getCount() > 0 && cursor.moveToFirst()) {
			do {
				// 获取uid
				String userId = String.valueOf(cursor.getInt(cursor
						.getColumnIndex("_id")));
				// 获取password
				String password = cursor.getString(cursor
						.getColumnIndex("UserPsw"));

				// 判断用户是否存在且密码不为空
				sql = "select _id,UserPsw from User where _id = ?";
				// The row is re-read by id so that only users whose stored UserPsw is not the
				// empty string are rewritten.
				Cursor queryCursor = database.rawQuery(sql,
						new String[] { userId });
				boolean userExists = false;
				if (queryCursor.getCount() > 0 && queryCursor.moveToFirst()) {
					String pd = queryCursor.getString(queryCursor
							.getColumnIndex("UserPsw"));
					// Only the exact empty string is excluded here.
					if (!"".equals(pd)) {
						userExists = true;
					}
				}
				queryCursor.close();

				// 如果用户存在且密码不为空
				if (userExists) {
					// 重新加密密码
					String newPassword = AesUtil.encrypt(key, password);
					// 更新加密密码
					updatePassword(userId, newPassword);
				}
			} while (cursor.moveToNext());
		}
		// The outer cursor is closed only when the loop ends normally, because an exception from
		// encrypt leaves it open.
		cursor.close();
	}

}
