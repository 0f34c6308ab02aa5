/*
 * Brings the local cache database up to the app's version code and reports the result through a
 * Handler. upgrade reads the stored version from UpdateTable and compares it with the app's
 * version code, then picks a branch by version range. Each upgrading branch runs runSqlScript (the
 * asset script, then column additions checked against sqlite_master), migrateDownloadTemp and, in
 * most branches, reloadClassSequence, all inside one transaction on the shared database. Success
 * is sent as message 22 and failure as message 1. Versions 1 to 14 run the same steps on an
 * UpdateThread, which reads this object's package-private fields directly.
 */
package com.obdera.chinalawedu.pad.app.service;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;

import com.obdera.cache.CacheDatabase;
import com.obdera.lib.device.VersionUtils;
import com.obdera.chinalawedu.pad.app.prefs.AppConstants;
import com.obdera.chinalawedu.pad.app.prefs.AppPreferences;
import com.obdera.chinalawedu.pad.course.database.ClassSequenceLoader;
import com.obdera.chinalawedu.pad.download.service.DownloadDbHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * 数据库升级帮助类
 */
public final class DbUpdater {

	/**
	 * Package-private so that UpdateThread can open and end its transaction on the same database.
	 */
	SQLiteDatabase database;
	// 存放数据库版本更新sql的文件
	private static String updateSqlFile = "update_sql.txt";
	private Context context;
	private UserDao userDao;
	ClassSequenceLoader courseHelper;

	/**
	 * 执行sql脚本中的各条sql语句，并为旧表补充缺少的列
	 */
	final void runSqlScript() throws IOException {
		// An IOException here, such as a missing asset, propagates to the caller, whose catch
		// block sends message 1.
		InputStream is = context.getAssets().open(updateSqlFile);
		BufferedReader reader = new BufferedReader(new InputStreamReader(is));
		String line = null;
		try {
			// A statement cannot span lines, because each line goes to execSQL whole. A failing
			// line throws, and that stops both the remaining lines and every column check below.
			while ((line = reader.readLine()) != null) {
				database.execSQL(line);
			}
		} finally {
			reader.close();
		}

		// 用户表User的升级
		Cursor cursor = database
				.rawQuery(
						"SELECT sql FROM sqlite_master where tbl_name='user' or tbl_name='USER'",
						null);
		// sqlite_master has no row for a table that does not exist, so its checks are skipped.
		// Otherwise the first row's CREATE text is lowercased and searched for each column name.
		// This lets the method run again without adding a column twice.
		if (cursor.moveToFirst()) {
			String sql = cursor.getString(0);
			if (!sql.toLowerCase().contains("coursename")) {
				// ADD COLUMN leaves every existing row with NULL in the new column.
				database.execSQL("ALTER TABLE USER add column CourseName TEXT");
			}
			if (!sql.toLowerCase().contains("courseid")) {
				database.execSQL("ALTER TABLE USER add column CourseID TEXT");
			}
		}
		// Each cursor is closed before the variable is reused for the next table.
		cursor.close();

		// 表History的升级
		cursor = database
				.rawQuery(
						"SELECT sql FROM sqlite_master where tbl_name='history' or tbl_name='HISTORY'",
						null);
		if (cursor.moveToFirst()) {
			String sql = cursor.getString(0);
			if (!sql.toLowerCase().contains("subjectid")) {
				database.execSQL("ALTER TABLE history add column subjectid TEXT");
			}
			if (!sql.toLowerCase().contains("synstatus")) {
				database.execSQL("ALTER TABLE history add column synstatus NUMERIC");
			}
		}
		cursor.close();

		// 课程数据库的升级
		cursor = database
				.rawQuery(
						"SELECT  sql FROM sqlite_master where tbl_name='COURSE_USER_COURSE' or tbl_name='course_user_course'",
						null);
		if (cursor.moveToFirst()) {
			String sql = cursor.getString(0);
			if (!sql.toLowerCase().contains("enddate")) {
				database.execSQL("alter table course_user_course add column enddate TEXT");
			}
			if (!sql.toLowerCase().contains("boardid")) {
				database.execSQL("ALTER TABLE COURSE_USER_COURSE add column boardid TEXT");
			}
		}
		cursor.close();
		cursor = database
				.rawQuery(
						"SELECT sql FROM sqlite_master where tbl_name='COURSE_USER_CWARE' or tbl_name='course_user_cware'",
						null);
		if (cursor.moveToFirst()) {
			String sql = cursor.getString(0);
			if (!sql.toLowerCase().contains("mobileopen")) {
				database.execSQL("ALTER TABLE COURSE_USER_CWARE add column mobileopen TEXT");
			}
		}
		cursor.close();
		cursor = database
				.rawQuery(
						"SELECT sql FROM sqlite_master where tbl_name='cware_innerlistvideo' or tbl_name='CWARE_INNERLISTVIDEO'",null);
		if (cursor.moveToFirst()) {
			String sql = cursor.getString(0);
			if (!sql.toLowerCase().contains("videohdurl")) {
				database.execSQL("ALTER TABLE cware_innerlistvideo add column videoHDurl TEXT");
			}
			if (!sql.toLowerCase().contains("videoname_part")) {
				database.execSQL("ALTER TABLE cware_innerlistvideo add column videoname_part TEXT");
			}
			if (!sql.toLowerCase().contains("length")) {
				database.execSQL("alter table cware_innerlistvideo add column length NUMERIC");
			}
			if (!sql.toLowerCase().contains("partid")) {
				database.execSQL("ALTER TABLE cware_innerlistvideo add column partid TEXT");
			}
			if (!sql.toLowerCase().contains("demotype")) {
				database.execSQL("ALTER TABLE cware_innerlistvideo add column demotype TEXT");
			}
		}
		cursor.close();
		cursor = database
				.rawQuery(
						"SELECT  sql FROM sqlite_master where tbl_name='CWARE' or tbl_name='cware' or tbl_name='Cware'",
						null);
		if (cursor.moveToFirst()) {
			String sql = cursor.getString(0);
			if (!sql.toLowerCase().contains("cid")) {
				database.execSQL("alter table cware add column  cid TEXT");
			}
			if (!sql.toLowerCase().contains("mobileopen")) {
				database.execSQL("ALTER TABLE CWARE add column mobileopen TEXT");
			}
		}
		cursor.close();
		cursor = database
				.rawQuery(
						"SELECT  sql FROM sqlite_master where tbl_name='CWARE_DETAIL' or tbl_name='cware_detail'",
						null);
		if (cursor.moveToFirst()) {
			String sql = cursor.getString(0);
			if (!sql.toLowerCase().contains("videotype")) {
				database.execSQL("alter table cware_detail add column videoType TEXT");
			}
		}
		cursor.close();
		// 下载表的升级
		cursor = database.rawQuery(
				"SELECT sql FROM sqlite_master where tbl_name='download' or tbl_name='DOWNLOAD'",
				null);
		if (cursor.moveToFirst()) {
			String sql = cursor.getString(0);
			// Presence is a substring test on the lowercased CREATE text. The downloadsize name is
			// removed before the size check, so it does not count as size.
			if (!sql.toLowerCase().replace("downloadsize", "").contains("size")) {
				database.execSQL("alter table download add column size NUMERIC");
			}
			if (!sql.toLowerCase().contains("downloadsize")) {
				database.execSQL("alter table download add column downloadsize NUMERIC");
			}
		}
		cursor.close();
		// 问题收藏表QZ_MEMBER_FAV_QUES的升级
		cursor = database
				.rawQuery(
						"SELECT  sql FROM sqlite_master where tbl_name='QZ_MEMBER_FAV_QUES'",
						null);
		// Only the exact upper-case table name is matched here. The = comparison in sqlite_master
		// is case-sensitive, so a lower-case table would be skipped.
		if (cursor.moveToFirst()) {
			String sql = cursor.getString(0);
			if (!sql.toLowerCase().contains("paperviewid")) {
				database.execSQL("alter table QZ_MEMBER_FAV_QUES add column paperViewID NUMERIC");
			}
		}
		cursor.close();
		// 表qz_member_paper_score的升级
		cursor = database
				.rawQuery(
						"SELECT sql FROM sqlite_master where tbl_name='qz_member_paper_score' or tbl_name='QZ_MEMBER_PAPER_SCORE'",
						null);
		if (cursor.moveToFirst()) {
			String sql = cursor.getString(0);
			if (!sql.toLowerCase().contains("paperscoreid")) {
				database.execSQL("ALTER TABLE qz_member_paper_score add column paperscoreid NUMERIC");
			}
		}
		cursor.close();
		// 表QZ_PAPER的升级
		cursor = database.rawQuery(
				"SELECT  sql FROM sqlite_master where tbl_name='QZ_PAPER'", null);
		if (cursor.moveToFirst()) {
			String sql = cursor.getString(0);
			if (!sql.toLowerCase().contains("paperid")) {
				database.execSQL("alter table QZ_PAPER add column paperID INTEGER");
			}
			if (!sql.toLowerCase().contains("paperviewid")) {
				database.execSQL("alter table QZ_PAPER add column paperViewID INTEGER");
			}
			if (!sql.toLowerCase().contains("paperviewname")) {
				database.execSQL("alter table QZ_PAPER add column paperViewName TEXT");
			}
			if (!sql.toLowerCase().contains("sequence")) {
				database.execSQL("alter table QZ_PAPER add column sequence INTEGER");
			}
			if (!sql.toLowerCase().contains("paperopenstatus")) {
				database.execSQL("alter table QZ_PAPER add column paperOpenStatus INTEGER");
			}
			if (!sql.toLowerCase().contains("quesnum")) {
				database.execSQL("alter table QZ_PAPER add column quesNum INTEGER");
			}
		}
		cursor.close();
		// 表qz_center的升级
		cursor = database
				.rawQuery(
						"SELECT sql FROM sqlite_master where tbl_name='qz_center' or tbl_name='QZ_CENTER'",
						null);
		if (cursor.moveToFirst()) {
			String sql = cursor.getString(0);
			if (!sql.toLowerCase().contains("sitecourseid")) {
				database.execSQL("ALTER TABLE qz_center add column sitecourseid NUMERIC");
			}
		}
		cursor.close();
		// 表FAQ_QUESTION的升级
		cursor = database
				.rawQuery(
						"SELECT  sql FROM sqlite_master where tbl_name='FAQ_QUESTION' or tbl_name='faq_question'",
						null);
		if (cursor.moveToFirst()) {
			String sql = cursor.getString(0);
			if (!sql.toLowerCase().contains("teachername")) {
				database.execSQL("ALTER TABLE faq_question add column teacherName TEXT");
			}
			if (!sql.toLowerCase().contains("source")) {
				database.execSQL("ALTER TABLE faq_question add column source VARCHAR(100)");
			}
		}
		cursor.close();
		// 表TOPIC_SUBJECT的升级
		cursor = database
				.rawQuery(
						"SELECT sql FROM sqlite_master where tbl_name='topic_subject' or tbl_name='TOPIC_SUBJECT'",
						null);
		if (cursor.moveToFirst()) {
			String sql = cursor.getString(0);
			if (!sql.toLowerCase().contains("disporder")) {
				database.execSQL("ALTER TABLE topic_subject add column dispOrder NUMERIC");
			}
		}

		// The last cursor is closed only on the normal path. If an ALTER throws, the open cursor
		// is left to the caller's error handling.
		cursor.close();
	}

	/**
	 * 将download_temp表中的记录复制到下载数据库的download_temp表
	 */
	final void migrateDownloadTemp() {
		// Copies every downpath, threadid and downlength row from the cache database's
		// download_temp into the download database's download_temp, reading all three values as
		// strings. The source rows are left in place. If the source table is missing, rawQuery
		// throws and nothing is copied.
		Cursor cursor = database
				.rawQuery(
						"SELECT downpath, threadid, downlength from download_temp",
						null);
		try {
			DownloadDbHelper dbHelper = new DownloadDbHelper(context);
			// Writes go through the helper's own writable database, which the inner finally closes
			// after the loop or on a failed insert.
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			try {
				while (cursor.moveToNext()) {
					db.execSQL(
							"insert into download_temp(downpath, threadid, downlength) values(?,?,?)",
							new Object[] { cursor.getString(0), cursor.getString(1),
									cursor.getString(2) });
				}
			} finally {
				db.close();
			}
		} finally {
			cursor.close();
		}
	}

	/**
	 * Returns ver from the first row of UpdateTable. It returns 0 when the table is empty or when
	 * the query throws, for example because the table does not exist.
	 */
	private int getDbVersion() {
		int dbVer = 0;
		try {
			Cursor cursor = database
					.rawQuery("select ver from UpdateTable", null);
			if (cursor != null && cursor.moveToFirst()) {
				dbVer = cursor.getInt(cursor.getColumnIndex("ver"));
			}
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return dbVer;
	}

	/**
	 * Example: app version 30 with stored version 17 takes the 15-18 branch, which re-encrypts
	 * passwords before the script. Stored version 30 sends 22 without changes. Stored version 31
	 * sends 8.
	 */
	public final void upgrade(Handler handler) {
		// 当前程序版本
		int appVersion = VersionUtils.getVersionCode(context);
		// 当前数据库版本
		int dbVersion = getDbVersion();
		if (appVersion > dbVersion) {
			String appKey = AppConstants.appKey;
			// Only this range runs asynchronously. upgrade returns at once, and the handler gets
			// its message from the worker thread.
			if (dbVersion > 0 && dbVersion < 15) {
				// 执行线程
				UpdateThread updateThread = new UpdateThread(this, handler);
				updateThread.start();
			} else if (dbVersion >= 15 && dbVersion < 19) {
				try {
					// setTransactionSuccessful is reached only if every step before it succeeds.
					// endTransaction in finally then commits or, after a throw, rolls back.
					database.beginTransaction();
					// Only stored versions 15 to 18 re-encrypt passwords, and they do it before
					// the schema script runs. UserDao works on the database it got from
					// CacheDatabase.
					userDao.reencryptPasswords(appKey);
					runSqlScript();// 执行数据库变更语句
					migrateDownloadTemp();
					courseHelper.reloadClassSequence();
					database.setTransactionSuccessful();
					AppPreferences.getInstance().clearMediaCheck();
					AppPreferences.getInstance().clearDownloadMediaCheck();
					// Message 22 is sent before the finally block ends the transaction.
					handler.sendEmptyMessage(22);
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(1);
				} finally {
					database.endTransaction();
				}
			} else if (dbVersion == 19 || dbVersion == 20) {
				try {
					database.beginTransaction();
					runSqlScript();// 执行数据库变更语句
					migrateDownloadTemp();
					courseHelper.reloadClassSequence();
					database.setTransactionSuccessful();
					AppPreferences.getInstance().clearMediaCheck();
					AppPreferences.getInstance().clearDownloadMediaCheck();
					handler.sendEmptyMessage(22);
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(1);
				} finally {
					database.endTransaction();
				}
			} else if (dbVersion == 21) {
				try {
					database.beginTransaction();
					runSqlScript();// 执行数据库变更语句
					migrateDownloadTemp();
					courseHelper.reloadClassSequence();
					database.setTransactionSuccessful();
					// Only version 21 sets the FAQ update time, and it clears neither media check.
					AppPreferences.getInstance().setFaqMajorUpdateTime(
							"2012-06-07 00:00");
					handler.sendEmptyMessage(22);
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(1);
				} finally {
					database.endTransaction();
				}
			} else if (dbVersion == 22 || dbVersion == 23) {
				try {
					database.beginTransaction();
					runSqlScript();// 执行数据库变更语句
					migrateDownloadTemp();
					courseHelper.reloadClassSequence();
					database.setTransactionSuccessful();
					handler.sendEmptyMessage(22);
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(1);
				} finally {
					database.endTransaction();
				}
			} else if (dbVersion == 24 || dbVersion == 25) {
				try {
					database.beginTransaction();
					runSqlScript();// 执行数据库变更语句
					migrateDownloadTemp();
					courseHelper.reloadClassSequence();
					database.setTransactionSuccessful();
					handler.sendEmptyMessage(22);
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(1);
				} finally {
					database.endTransaction();
				}
			} else if (dbVersion == 26 || dbVersion == 27 || dbVersion == 28) {
				try {
					database.beginTransaction();
					runSqlScript();// 执行数据库变更语句
					migrateDownloadTemp();

					// Failures in this inner block are only printed. The transaction is still
					// marked successful and 22 is still sent.
					try {
						boolean majorExists = false; // 表major是否存在
						boolean topicSubjectExists = false; // 表topic_subject是否存在

						// 查找表major
						Cursor cursor = database
								.rawQuery(
										"select count(*) as c from sqlite_master where type ='table' and name ='major'",
										null);
						// count(*) is over tables whose name matches 'major' exactly, so the
						// delete runs only when the table exists.
						if (cursor.moveToFirst() && cursor.getInt(0) > 0) {
							majorExists = true;
						}
						cursor.close();
						
						// 如果表major存在，清空表major
						if (majorExists) {
							database.execSQL("delete from major");
						}

						// 查找表topic_subject
						cursor = database
								.rawQuery(
										"select count(*) as c from sqlite_master where type ='table' and name ='topic_subject'",
										null);
						if (cursor.moveToFirst() && cursor.getInt(0) > 0) {
							topicSubjectExists = true;
						}
						cursor.close();
						
						// 如果表topic_subject存在，清空所有数据
						if (topicSubjectExists) {
							database.execSQL("delete from topic_subject");
						}

					} catch (Exception e) {
						e.printStackTrace();
					}
					database.setTransactionSuccessful();
					handler.sendEmptyMessage(22);
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(1);
				} finally {
					database.endTransaction();
				}
			} else {
				// Stored version 0, or any version from 29 up to below the app version, reaches
				// this branch and is reported as 22 with no schema change.
				handler.sendEmptyMessage(22);
			}
		} else if (appVersion < dbVersion) {
			// A stored version newer than the app is reported as message 8, and nothing is
			// changed.
			handler.sendEmptyMessage(8);
		} else {
			handler.sendEmptyMessage(22);
		}
	}

	public DbUpdater(Context context) {
		this.context = context;
		this.userDao = new UserDao();
		courseHelper = new ClassSequenceLoader(context);
		// The database is taken once, at construction. Every later call uses this reference.
		database = CacheDatabase.getDatabase();
	}
}
