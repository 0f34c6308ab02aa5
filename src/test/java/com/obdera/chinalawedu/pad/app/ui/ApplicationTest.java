/*
 * Checks what ModelApplication.onCreate has left once the runner has started the application. The
 * checks cover the chinalawedu directories on external storage and a cache database whose
 * UpdateTable version equals the app's versionCode. They also cover preferences in a file named
 * chinalawedu, a non-empty appKey, saved push settings with NotificationService started, and a
 * CrashHandler as the default uncaught-exception handler. The test starts nothing itself; every
 * check reads state from start-up.
 */
package com.obdera.chinalawedu.pad.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import com.obdera.chinalawedu.pad.PadTestRunner;
import com.obdera.chinalawedu.pad.app.prefs.AppConstants;
import com.obdera.chinalawedu.pad.app.prefs.AppPreferences;
import com.obdera.chinalawedu.pad.push.NotificationService;
import com.obdera.crash.CrashHandler;
import com.obdera.lib.device.VersionUtils;

/** 进程启动（ModelApplication.onCreate）留下的：存储目录、缓存数据库、偏好设置、设备密钥、推送服务、崩溃处理。 */
@RunWith(PadTestRunner.class)
public class ApplicationTest {

	@Test
	public void startPreparesStorageDatabaseAndServices() {
		// 平板插着存储卡启动
		ModelApplication app = (ModelApplication) RuntimeEnvironment.getApplication();
		File root = new File(Environment.getExternalStorageDirectory(), "chinalawedu");
		// Each entry is resolved under the chinalawedu root, so "download/.nomedia" must exist as
		// a directory inside download.
		for (String dir : new String[] { "db", "download", "zip", "image", "download/.nomedia" }) {
			assertTrue(dir, new File(root, dir).isDirectory());
		}
		// 新库按 schema 建表，版本号为当前 versionCode
		SQLiteDatabase db = SQLiteDatabase.openDatabase(new File(root, "db/chinalawedu.db").getPath(), null,
				SQLiteDatabase.OPEN_READONLY);
		// The file is opened read-only through its path, separately from the app's own handle, and
		// both are closed after reading the single version row.
		Cursor c = db.rawQuery("select ver from UpdateTable", null);
		assertTrue(c.moveToFirst());
		assertEquals(VersionUtils.getVersionCode(app), c.getInt(0));
		c.close();
		db.close();
		// 偏好设置写入名为 chinalawedu 的文件
		AppPreferences.getInstance();
		// setUid is expected to write through to the chinalawedu preferences file, which is read
		// back with mode 0 (MODE_PRIVATE).
		AppPreferences.setUid("20001");
		assertEquals("20001", app.getSharedPreferences("chinalawedu", 0).getString("uid", null));
		assertTrue(AppConstants.appKey != null && AppConstants.appKey.length() > 0);
		// 推送：连接设置已保存，推送服务已启动
		assertEquals("127.0.0.1", app.getSharedPreferences("client_preferences", 0).getString("XMPP_HOST", null));
		// The first service start recorded on the application must be NotificationService.
		assertEquals(NotificationService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler);
	}
}
