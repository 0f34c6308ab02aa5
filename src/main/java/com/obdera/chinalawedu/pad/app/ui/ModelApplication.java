/*
 * Holds the session state that activities share, such as the login flag, major id, selected course
 * and device token, and prepares app-wide services at startup. onCreate creates folders on
 * external storage and initialises AppPreferences and CacheDatabase. It also reports device info
 * and a token and starts the push connection. The static helpers read and write the user id and
 * name through AppPreferences, which onCreate initialises. Most other members are plain fields
 * that screens such as MajorActivity read and write.
 */
package com.obdera.chinalawedu.pad.app.ui;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import com.obdera.a.analytics.DeviceInfoReporter;
import com.obdera.a.analytics.TokenReporter;
import com.obdera.crash.CrashHandler;
import com.obdera.cache.CacheDatabase;
import com.obdera.lib.device.DeviceUtil;
import com.obdera.lib.device.StorageUtil;
import com.obdera.lib.log.LogUtil;
import com.obdera.lib.util.FileUtil;
import com.obdera.chinalawedu.pad.app.prefs.AppConstants;
import com.obdera.chinalawedu.pad.app.prefs.AppPreferences;
import com.obdera.chinalawedu.pad.course.playback.ChapterItem;
import com.obdera.chinalawedu.pad.push.NotificationService;
import com.obdera.chinalawedu.pad.push.PushConnectionManager;
import com.obdera.chinalawedu.pad.push.PushUtil;

import java.io.File;
import java.util.ArrayList;

public class ModelApplication extends Application {
	
	private String majorId;
	private String majorName;

	private String accountName;
	private String courseId;
	private String schoolName;
	private String userId;
	private String selectedSubjectId;
	private String courseName;
	public int pageIndex;
	private boolean loggedIn;
	private boolean isPaid;
	private boolean firstLogin;
	
	private Context appContext;
	private ArrayList courseList;
	public ArrayList cachedMajors;
	private boolean debugEnabled = false;
	
	private String deviceToken;
	private ChapterItem course;
	
	/**
	 * Major id and name start empty and every flag starts false, before onCreate runs.
	 */
	public ModelApplication(){
		majorId = ""; 
		majorName = "";
		isPaid = false;
		loggedIn = false;
		firstLogin = false;
		pageIndex = 0;
	}
	
	/**
	 * Returns the uid preference, while setStoredValue writes the name preference, not that uid.
	 */
	public static String getStoredValue() {
		AppPreferences.getInstance();
		return AppPreferences.getUid();
	}
	
	public static void setStoredValue(String value) {
		AppPreferences.getInstance();
		AppPreferences.setName(value);
	}
	
	public static String getUserName() {
		AppPreferences.getInstance();
		return AppPreferences.getName();
	}
	
	public final String getSubjectName(){
		return majorName;
	}
	public final void setCourse(ChapterItem course){
		this.course = course;
	}
	public final void setDeviceToken(String deviceToken){
		this.deviceToken = deviceToken;
	}
	public final void setPaid(boolean isPaid){
		this.isPaid = isPaid;
	}
	public final void setAccountName(String accountName){
		this.accountName = accountName;
	}
	public final void setLoggedIn(boolean loggedIn){
		this.loggedIn = loggedIn;
	}
	public final boolean isPaid(){
		return isPaid;
	}
	/**
	 * Also saved as the uid preference, which getStoredValue reads back.
	 */
	public final void setMajorId(String majorId){
		this.majorId = majorId;
		AppPreferences.getInstance();
		AppPreferences.setUid(majorId);
	}
	public final void setFirstLogin(boolean firstLogin){
		this.firstLogin = firstLogin;
	}
	public final boolean isLoggedIn(){
		return loggedIn;
	}
	public final void setMajorName(String majorName){
		this.majorName = majorName;
	}
	public final String getMajorId(){
		return majorId;
	}
	/**
	 * Writes courseId, not schoolName; schoolName is set only by setCourseSchool.
	 */
	public final void setSchoolName(String schoolName){
		this.courseId = schoolName;
	}
	public final String getDeviceToken(){
		return deviceToken;
	}
	public final void setCourseName(String courseName){
		this.courseName = courseName;
	}
	public final String getAccountName(){
		return accountName;
	}
	public final String getCourseId(){
		return courseId;
	}
	public final void setUserId(String userId){
		this.userId = userId;
	}
	public final String getCourseName(){
		return courseName;
	}
	public final void setSelectedSubjectId(String subjectId){
		this.selectedSubjectId = subjectId;
	}
	/**
	 * Returns the same loggedIn field as isLoggedIn.
	 */
	public final boolean isLoggedInFlag(){
		return loggedIn;
	}
	public final void setCourseSchool(String schoolName){
		this.schoolName = schoolName;
	}
	public final ChapterItem getCourseObject(){
		return course;
	}
	public final ArrayList getCourseList(){
		return courseList;
	}
	public final boolean isFirstLogin(){
		return firstLogin;
	}
	public final String getAppUserId(){
		return userId;
	}
	public final String getSelectedSubjectId(){
		return selectedSubjectId;
	}
	public final String getSchoolName(){
		return schoolName;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		
		// 每次应用程序初次调用该类时，将debug属性设置为预设置值
		LogUtil.debugEnabled = debugEnabled;
		
		// The folders are created only when external storage is mounted; otherwise startup
		// continues without them.
		if (StorageUtil.isSdCardMounted()) {
			String sdDir =  Environment.getExternalStorageDirectory().getAbsolutePath();
			FileUtil.createDir(sdDir + File.separator + "chinalawedu/db"); // 创建db文件夹
			FileUtil.createDir(sdDir + File.separator + "chinalawedu/download"); // 创建download文件夹
			FileUtil.createDir(sdDir + File.separator + "chinalawedu/zip"); // 创建zip文件夹
			FileUtil.createDir(sdDir + File.separator + "chinalawedu/image"); // 创建image文件夹
			// A .nomedia entry in the download folder keeps the media scanner from indexing
			// downloaded files.
			FileUtil.createDir(sdDir + File.separator + "chinalawedu/download" + File.separator + ".nomedia"); // 创建.nomedia
			// Broadcasting media-mounted for the storage root asks the system media scan to pick
			// up the new folders.
			this.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + sdDir)));
		} 

		appContext = getApplicationContext();
		
		new DeviceInfoReporter(appContext).uploadBaseInfo();
		
		// Preferences and the cache database are set up here, before the token report and push
		// setup that follow.
		AppPreferences.init(appContext, "chinalawedu"); // 偏好设置
		CacheDatabase.init(appContext, "chinalawedu/db", "chinalawedu.db"); // 数据缓存
		AppConstants.appKey = DeviceUtil.getDeviceId(appContext); // 产品唯一标识

		// The lists are created here, not in the constructor, so getCourseList returns null until
		// onCreate has run.
		this.courseList = new ArrayList();
		this.cachedMajors = new ArrayList();
		
		//Token验证
		new TokenReporter(appContext).uploadToken(majorId);
		
		PushConnectionManager pConnectionManager = new PushConnectionManager(this);
		
		// The saved push user name is read before connect() runs, so the comparison below uses the
		// value stored earlier.
		SharedPreferences settings2 = getSharedPreferences("client_preferences", MODE_PRIVATE);
		String connectedUsername = settings2.getString("XMPP_USERNAME", "");

		pConnectionManager.connect();
		
		String pushAppkey = PushUtil.getAppKey(this);
		LogUtil.log("ServiceManager", "appkey + android = " + pushAppkey);
		// connect() has already run. With a saved user and the service running, a mismatch with
		// the app key sends the stop broadcast and clears the saved push settings; with the service
		// not running, a mismatch is disconnected. Otherwise the service connects (and registers on first run).
		if (!TextUtils.isEmpty(connectedUsername)) {
			//if the service is running and the user does not match, stop the connection and clear the saved settings
			if (NotificationService.isRunning()) {
				if (!connectedUsername.equals(pushAppkey)) {
					Intent stopServiceIntent = new Intent();
					String packageName = this.getPackageName();
					stopServiceIntent.setAction(packageName + ".push.STOP_CONN_NOTIFICATION");
					this.sendBroadcast(stopServiceIntent);
					SharedPreferences clientPreferences = getSharedPreferences("client_preferences", MODE_PRIVATE);
					clientPreferences.edit().clear().commit();
				}
			} else if (!connectedUsername.equals(pushAppkey)) {
				pConnectionManager.disconnect();
			}
		}
		// The crash handler is installed last, after every other startup step.
		CrashHandler.getInstance().init(appContext);
	}
	
}
