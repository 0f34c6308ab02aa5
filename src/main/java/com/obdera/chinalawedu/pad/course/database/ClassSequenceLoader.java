/*
 * Rebuilds the class_sequence table by deleting every row, then running each line of the
 * class_sequence_sql.txt asset as one SQL statement against the database taken from CacheDatabase
 * when the loader is built.
 */
package com.obdera.chinalawedu.pad.course.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.obdera.cache.CacheDatabase;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

public final class ClassSequenceLoader {

	private SQLiteDatabase database = CacheDatabase.getDatabase();

	private Context context;

	public ClassSequenceLoader(Context context) {
		this.context = context;
	}

	public final void reloadClassSequence() {

		try {
			database.execSQL("delete from class_sequence;");
		} catch (Exception e1) {
			try {
				e1.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
				return;
			}
		}
		// Each asset line must hold one complete statement. No transaction wraps the loop, so a
		// failing line ends loading and keeps the rows already inserted. If the earlier delete
		// failed, its stack trace is printed and loading still runs.
		try (InputStream inputStream = context.getAssets().open(
					"class_sequence_sql.txt");
			final BufferedReader reader = new BufferedReader(
					new InputStreamReader(inputStream))) {
			while (true) {
				// 加载数据
				String classSequenceSql = reader.readLine();
				if (classSequenceSql != null) {
					database.execSQL(classSequenceSql);
				} else {
					break;
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}
