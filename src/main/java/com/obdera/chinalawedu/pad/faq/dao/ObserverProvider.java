/*
 * Empty provider. Every query, getType and insert returns null, and every delete and update
 * returns 0, so nothing can be read or changed through it.
 */
package com.obdera.chinalawedu.pad.faq.dao;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

/**
 * 只为 content://observer/... 的变化通知声明 observer 授权（QuestionDao.CHANGE_URI），
 * 数据仍由 QuestionDao 直接读写数据库，本类不提供数据
 */
public final class ObserverProvider extends ContentProvider {

	@Override
	public final boolean onCreate() {
		// Returning true reports a successful start; there is nothing to open.
		return true;
	}

	@Override
	public final Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		return null;
	}

	@Override
	public final String getType(Uri uri) {
		return null;
	}

	@Override
	public final Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public final int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public final int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		return 0;
	}
}
