/*
 * Keeps one process-wide SQLite connection to a file in a folder under external storage. init must
 * run before getDatabase is used. It creates the folder and opens the file, and only when the file
 * did not exist beforehand it runs the asset script and stores the version row. getDatabase
 * reopens the same file after the connection was closed, and close drops the static reference. All
 * three public methods synchronize on the class, so threads take turns on the shared static
 * fields.
 */
package com.obdera.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import com.obdera.lib.device.VersionUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * 应用唯一的缓存数据库：外部存储下 <dir>/<name> 的 SQLite 文件。新建时按 assets/schema.sql 建表
 */
public final class CacheDatabase {

	private static SQLiteDatabase database;
	private static File dbFile;

	/** 打开（不存在时新建）数据库文件 */
	public static synchronized void init(Context context, String dir, String name) {
		File folder = new File(Environment.getExternalStorageDirectory(), dir);
		folder.mkdirs();
		dbFile = new File(folder, name);
		// Checked before opening, because openOrCreateDatabase creates the file and would hide
		// that it is new.
		boolean isNew = !dbFile.exists();
		database = SQLiteDatabase.openOrCreateDatabase(dbFile, null);
		if (isNew) {
			createSchema(context, database);
		}
	}

	/** 执行 schema.sql 的全部语句，再把 UpdateTable.ver 设为当前 versionCode */
	private static void createSchema(Context context, SQLiteDatabase db) {
		db.beginTransaction();
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(context
					.getAssets().open("schema.sql"), "UTF-8"));
			StringBuilder statement = new StringBuilder();
			String line;
			while ((line = reader.readLine()) != null) {
				// Only lines whose trimmed text starts with -- are skipped, so a comment after
				// code on the same line stays in the statement.
				if (line.trim().startsWith("--")) {
					continue;
				}
				statement.append(line).append('\n');
				// A statement ends only at a line ending in ;, so a statement spread over several
				// lines runs whole, but a semicolon in the middle of a line does not split it.
				if (line.trim().endsWith(";")) {
					db.execSQL(statement.toString());
					statement.setLength(0);
				}
			}
			// Any text left after the last ; runs as a final statement.
			if (statement.toString().trim().length() > 0) {
				db.execSQL(statement.toString());
			}
			reader.close();
			ContentValues values = new ContentValues();
			values.put("ver", VersionUtils.getVersionCode(context));
			// With a null where clause every row is updated. A row is inserted only when no row
			// changed, so UpdateTable ends up holding the version whether or not the script seeded
			// a row.
			if (db.update("UpdateTable", values, null, null) == 0) {
				db.insert("UpdateTable", null, values);
			}
			// On an IOException this step is skipped, so endTransaction rolls back every statement
			// that already ran.
			db.setTransactionSuccessful();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
		}
	}

	/** 取得数据库；被关闭后再次打开同一文件 */
	public static synchronized SQLiteDatabase getDatabase() {
		// Returns null when init never ran, since dbFile is then null.
		if ((database == null || !database.isOpen()) && dbFile != null) {
			database = SQLiteDatabase.openOrCreateDatabase(dbFile, null);
		}
		return database;
	}

	public static synchronized void close() {
		if (database != null && database.isOpen()) {
			database.close();
		}
		// Cleared even when the connection was already closed, so the next getDatabase reopens it
		// from dbFile.
		database = null;
	}
}
