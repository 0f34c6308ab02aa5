package com.obdera.chinalawedu.pad.app.prefs;

import android.content.SharedPreferences.Editor;

import com.obdera.cache.PreferencesStore;

/** 应用偏好设置 */
public final class AppPreferences extends PreferencesStore {

	/**
	 * Gets the single instance of AppPreferences. 得到实例
	 * 
	 * @return single instance of AppPreferences
	 */
	public static AppPreferences getInstance() {
		// Creates the instance on the first call and returns that same object on later calls.
		if (instance == null) {
			instance = new AppPreferences();
		}
		return instance;
	}

	protected static AppPreferences instance;

	public static boolean isActivationCover() {
		// Returns true while the key is absent.
		return preferences.getBoolean("activation_cover", true);
	}

	/** 获取软件使用总时间 */
	public static long getAppUseTime() {
		// Returns 0 until a use time has been stored under app_use_time.
		return preferences.getLong("app_use_time", 0L);
	}

	/** 保存软件使用总时间 */
	public static void setAppUseTime(long useTime) {
		Editor etr = preferences.edit();
		etr.putLong("app_use_time", useTime);
		etr.commit();
	}

	/** 清除下载的媒体标记 */
	public static void clearDownloadMediaCheck() {
		// commit writes synchronously on the calling thread. Its boolean result is discarded here
		// and in every setter below.
		preferences.edit().remove("downloadmediacheck").commit();
	}

	/** 清除媒体标记 */
	public static void clearMediaCheck() {
		// After removal, getMediaCheck falls back to 0.
		preferences.edit().remove("mediacheck").commit();
	}

	/**
	 * Gets the paper text size.
	 * 
	 * @return the paper text size
	 */
	public static int getPaperTextSize() {
		// Defaults to 2 while no size has been stored.
		return preferences.getInt("paper_text_size", 2);
	}

	/**
	 * Sets the download check.
	 * 
	 * @param flag
	 *            the new download check
	 */
	public static void setDownloadCheck(boolean flag) {
		Editor etr = preferences.edit();
		etr.putBoolean("downloadcheck", flag);
		etr.commit();
	}

	/**
	 * Checks if is download check.
	 * 
	 * @return true, if is download check
	 */
	public static boolean isDownloadCheck() {
		// Defaults to true until false is stored.
		return preferences.getBoolean("downloadcheck", true);
	}

	/**
	 * Sets the play check.
	 * 
	 * @param flag
	 *            the new play check
	 */
	public static void setPlayCheck(boolean flag) {
		Editor etr = preferences.edit();
		etr.putBoolean("playcheck", flag);
		etr.commit();
	}

	/**
	 * Checks if is play check.
	 * 
	 * @return true, if is play check
	 */
	public static boolean isPlayCheck() {
		// Defaults to true, the same as the download check.
		return preferences.getBoolean("playcheck", true);
	}

	/**
	 * Sets the name.
	 * 
	 * @param flag
	 *            the new name
	 */
	public static void setName(String flag) {
		Editor etr = preferences.edit();
		etr.putString("name", flag);
		etr.commit();
	}

	/**
	 * Gets the name.
	 * 
	 * @return the name
	 */
	public static String getName() {
		// Returns an empty string while no name is stored.
		return preferences.getString("name", "");
	}

	/**
	 * Sets the uid.
	 * 
	 * @param flag
	 *            the new uid
	 */
	public static void setUid(String flag) {
		// Writes the same uid key as saveUid, so the two are interchangeable.
		Editor etr = preferences.edit();
		etr.putString("uid", flag);
		etr.commit();
	}

	/**
	 * Save uid.
	 * 
	 * @param flag
	 *            the flag
	 */
	public static void saveUid(String flag) {
		Editor etr = preferences.edit();
		etr.putString("uid", flag);
		etr.commit();
	}

	/**
	 * Gets the uid.
	 * 
	 * @return the uid
	 */
	public static String getUid() {
		return preferences.getString("uid", "");
	}

	/**
	 * Sets the main.
	 */
	public static void setMain() {
		// setMain, setDownload, setExam, setMajor and setPlayer always store 1. Their getters
		// return 0 until then.
		Editor etr = preferences.edit();
		etr.putInt("main", 1);
		etr.commit();
	}

	/**
	 * Gets the main.
	 * 
	 * @return the main
	 */
	public static int getMain() {
		return preferences.getInt("main", 0);
	}

	/**
	 * Sets the download.
	 */
	public static void setDownload() {
		Editor etr = preferences.edit();
		etr.putInt("download", 1);
		etr.commit();
	}

	/**
	 * Sets the media check.
	 * 
	 * @param flag
	 *            the new media check
	 */
	public static void setMediaCheck(int flag) {
		Editor etr = preferences.edit();
		etr.putInt("mediacheck", flag);
		etr.commit();
	}

	/**
	 * 获取媒体标记
	 * 
	 * @return the media check
	 */
	public static int getMediaCheck() {
		// Returns 0 while unset or after clearMediaCheck.
		return preferences.getInt("mediacheck", 0);
	}

	/**
	 * Sets the download media check.
	 * 
	 * @param flag
	 *            the new download media check
	 */
	public static void setDownloadMediaCheck(int flag) {
		Editor mEditor = preferences.edit();
		mEditor.putInt("downloadmediacheck", flag);
		mEditor.commit();
	}

	/**
	 * 获取下载的媒体标记
	 * 
	 * @return the download media check
	 */
	public static int getDownloadMediaCheck() {
		// Returns 0 while unset or after clearDownloadMediaCheck.
		return preferences.getInt("downloadmediacheck", 0);
	}

	/**
	 * Sets the exam.
	 */
	public static void setExam() {
		Editor etr = preferences.edit();
		etr.putInt("exam", 1);
		etr.commit();
	}

	/**
	 * Gets the exam.
	 * 
	 * @return the exam
	 */
	public static int getExam() {
		return preferences.getInt("exam", 0);
	}

	/**
	 * Sets the major.
	 */
	public static void setMajor() {
		Editor etr = preferences.edit();
		etr.putInt("major", 1);
		etr.commit();
	}

	/**
	 * Gets the major.
	 * 
	 * @return the major
	 */
	public static int getMajor() {
		return preferences.getInt("major", 0);
	}

	/**
	 * Sets the player.
	 */
	public static void setPlayer() {
		Editor etr = preferences.edit();
		etr.putInt("player", 1);
		etr.commit();
	}

	/**
	 * Gets the player.
	 * 
	 * @return the player
	 */
	public static int getPlayer() {
		return preferences.getInt("player", 0);
	}

	/**
	 * Sets the download path.
	 * 
	 * @param downloadPath
	 *            the new download path
	 */
	public static void setDownloadPath(String downloadPath) {
		Editor etr = preferences.edit();
		etr.putString("downloadpath", downloadPath);
		etr.commit();
	}

	/**
	 * Sets the import path.
	 * 
	 * @param importPath
	 *            the new import path
	 */
	public static void setImportPath(String importPath) {
		Editor etr = preferences.edit();
		etr.putString("importpath", importPath);
		etr.commit();
	}

	/**
	 * Sets the paper text size.
	 * 
	 * @param flag
	 *            the new paper text size
	 */
	public static void setPaperTextSize(int flag) {
		Editor etr = preferences.edit();
		etr.putInt("paper_text_size", flag);
		etr.commit();
	}

	/**
	 * Gets the download path.
	 * 
	 * @param defaultPath
	 *            the default path
	 * @return the download path
	 */
	public static String getDownloadPath(String defaultPath) {
		// defaultPath is returned only while no download path has been stored.
		return preferences.getString("downloadpath", defaultPath);
	}

	/**
	 * Gets the import path.
	 * 
	 * @param defaultPath
	 *            the default path
	 * @return the import path
	 */
	public static String getImportPath(String defaultPath) {
		// defaultPath is returned only while no import path has been stored.
		return preferences.getString("importpath", defaultPath);
	}

	/**
	 * Gets the when update.
	 * 
	 * @return the when update
	 */
	public static String getWhenUpdate() {
		// Falls back to a fixed literal while no update time has been stored.
		return preferences.getString("WhenUpdate", "2013-04-01");
	}

	/**
	 * Sets the when update.
	 * 
	 * @param whenUpdate
	 *            the new when update
	 */
	public static void setWhenUpdate(String whenUpdate) {
		Editor epa = preferences.edit();
		epa.putString("WhenUpdate", whenUpdate);
		epa.commit();
	}

	/** 设置页上次检查版本更新的日期（与专业列表的 WhenUpdate 分开记） */
	public static String getVersionCheckDay() {
		return preferences.getString("WhenCheckVersion", "2013-04-01");
	}

	public static void setVersionCheckDay(String day) {
		Editor epa = preferences.edit();
		epa.putString("WhenCheckVersion", day);
		epa.commit();
	}

	/**
	 * 设置 播放视频类型.
	 * 
	 * @param videoType
	 *            the new play video type
	 */
	public static void setPlayVideoType(String videoType) {
		Editor epa = preferences.edit();
		epa.putString("play_video_type", videoType);
		epa.commit();
	}

	/**
	 * Gets the play video type.
	 * 
	 * @return the play video type
	 */
	public static String getPlayVideoType() {
		// Falls back to video_type, then to "1". Example: if only video_type is stored, as "2",
		// both play and download types read "2".
		return preferences.getString("play_video_type", getDefaultVideoType());
	}

	/**
	 * Sets the download video type.
	 * 
	 * @param videoType
	 *            the new download video type
	 */
	public static void setDownloadVideoType(String videoType) {
		Editor epa = preferences.edit();
		epa.putString("download_video_type", videoType);
		epa.commit();
	}

	/**
	 * Gets the download video type.
	 * 
	 * @return the download video type
	 */
	public static String getDownloadVideoType() {
		return preferences.getString("download_video_type", getDefaultVideoType());
	}

	/**
	 * This is the shared fallback for the play and download type getters. It returns "1" when
	 * video_type is absent.
	 */
	private static String getDefaultVideoType() {
		return preferences.getString("video_type", "1");
	}

	/**
	 * Sets the download sql.
	 * 
	 * @param value
	 *            the new download sql
	 */
	public static void setDownloadSql(int value) {
		Editor epa = preferences.edit();
		epa.putInt("download_sql", value);
		epa.commit();
	}

	/**
	 * Gets the download sql.
	 * 
	 * @return the download sql
	 */
	public static int getDownloadSql() {
		// Defaults to 0 while no value is stored.
		return preferences.getInt("download_sql", 0);
	}

	/** 设置导入课件的个数 */
	public static void setImportCount(int value) {
		Editor epa = preferences.edit();
		epa.putInt("import_count", value);
		epa.commit();
	}

	/** 获取导入课件的个数 */
	public static int getImportCount() {
		return preferences.getInt("import_count", 0);
	}

	/**
	 * Sets the faq major update time.
	 * 
	 * @param value
	 *            the new faq major update time
	 */
	public static void setFaqMajorUpdateTime(String value) {
		Editor epa = preferences.edit();
		epa.putString("faq_major_update_time", value);
		epa.commit();
	}
}
