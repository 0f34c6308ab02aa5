/*
 * Reads and writes the courseware tables in the shared cache database. These are CWARE rows keyed
 * by course id cid and cware_detail rows keyed by CwID, which carry year, class name, teacher and
 * board. The queries join them with download, cware_innerlistvideo, course_user_course,
 * course_user_cware and class_sequence. They build CourseProgress or CourseInfo objects, and the
 * year-keyed maps hold lists that mix class-name strings with the CourseInfo entries that follow
 * them. Writes and the multi-cursor queries print and swallow exceptions, so a failing query
 * returns whatever it collected before the error.
 */
package com.obdera.chinalawedu.pad.app.service;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.obdera.chinalawedu.pad.course.playback.CourseInfo;
import com.obdera.chinalawedu.pad.course.playback.CourseProgress;
import com.obdera.cache.CacheDatabase;
import com.obdera.lib.util.DateUtil;
import com.obdera.lib.util.StringUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public final class CwareDao {

	private SQLiteDatabase database = CacheDatabase.getDatabase();

	/**
	 * 通过cwareId得到boardId
	 * 
	 * @param cwareId
	 */
	public final String queryBoardIdByCwId(String cwareId) {
		String sql = "select boardid from cware_detail where CwID = ?";
		String[] params = new String[] { cwareId };
		Cursor cursor = this.database.rawQuery(sql, params);
		// moveToNext on a fresh cursor lands on the first row; an unknown CwID yields the empty
		// string.
		String boardId = cursor.moveToNext() ? cursor.getString(0) : "";
		cursor.close();
		return boardId;
	}

	/**
	 * 根据课程 得到该课程下有下载记录的课件
	 * 
	 * @param courseID
	 * @param flag
	 *            true统计全部已下载的视频,false只统计demotype为1的已下载视频
	 */
	public final ArrayList queryCwaresByCourse(String courseID, boolean flag) {
		// Returns null for a null or empty course id. Otherwise it returns a list, which stays
		// partly filled if a later query throws.
		if (StringUtil.isNotNull(courseID)) {
			ArrayList courseList = new ArrayList();

			// Lists each courseware of the course that has download rows, distinct by cwId and
			// ordered so the one with the newest download update comes first.
			String sql1 = "select distinct(a.cwId) from cware as a inner join download as b on a._id = b.cwareid where a.cid =? order by b.updatetime desc";
			Cursor cursor1 = null;
			Cursor cursor4 = null;
			Cursor cursor2 = null;
			CourseProgress courseProgress;
			try {
				cursor1 = database.rawQuery(sql1,
						new String[] { String.valueOf(courseID) });
				while (cursor1.moveToNext()) {
					String cwId = cursor1.getString(0);
					String sql = "select b.cid as courseid,b._id as cwareid,b.cwID as cwid ,b.CwareUrl as CwareUrl,b.CwareName as CwareName,a.CwYear,a.CwClassName,a.teacherName,a.boardid,a.siteCourseid,a.cwareImg from CWARE as b ,cware_detail as a where b.cid =? and a.CwID=b.cwID and a.CwID=? and b.mobileopen=1";
					cursor2 = database.rawQuery(sql,
							new String[] { String.valueOf(courseID), cwId });
					// A cwId with no cware_detail row, or whose CWARE row has mobileopen other
					// than 1, is skipped without adding an entry.
					if ((cursor2 != null) && cursor2.moveToNext()) {
						// 创建课件
						courseProgress = new CourseProgress();
						courseProgress.setCourseId(cursor2.getString(0));
						courseProgress.setCwareId(cursor2.getString(1));
						courseProgress.setCwId(cursor2.getString(2));
						courseProgress.setCwareUrl(cursor2.getString(3));
						courseProgress.setCwareName(cursor2.getString(4));
						courseProgress.setCwYear(cursor2.getString(5));
						courseProgress.setCwClassName(cursor2.getString(6));
						courseProgress.setTeacherName(cursor2.getString(7));
						courseProgress.setBoardId(cursor2.getString(8));
						courseProgress.setSiteCourseId(cursor2.getString(9));
						courseProgress.setCwareImg(cursor2.getString(10));
						courseProgress.setMobileOpen("1");
						// Display label of class name, teacher and year: class A, teacher B and
						// year C give "A - B (C)". The label is stored in the lastPlayTime field.
						String showName = cursor2.getString(6) + " - "
								+ cursor2.getString(7) + " ("
								+ cursor2.getString(5) + ")";

						courseProgress.setLastPlayTime(showName);
						String sql3 = "";
						// With flag true, every downloaded row of this courseware is counted; with
						// false, only those whose inner video has demotype 1. The cware id is
						// concatenated into the SQL rather than bound.
						if (flag) {
							sql3 = "select _id from download where isdownload = 1 and cwareid = "
									+ courseProgress.getCwareId();
						} else {
							sql3 = "select a._id from download as a inner join cware_innerlistvideo as b on a._id = b._id and a.cwareid = b.innercwareid where a.isdownload = 1 and b.demotype = 1 and a.cwareid = "
									+ courseProgress.getCwareId();
						}
						cursor4 = database.rawQuery(sql3, null);
						// 已下载的文件数
						courseProgress.setTotalSeconds(cursor4.getCount());
						cursor4.close();
						// 课件下的总文件数
						String sql2 = "select _id from cware_innerlistvideo where innercwareid = "
								+ courseProgress.getCwareId();
						cursor4 = database.rawQuery(sql2, null);
						// A courseware with 3 downloaded files out of 10 listed inner videos
						// therefore ends with totalSeconds 3 and watchedSeconds 10.
						courseProgress.setWatchedSeconds(cursor4.getCount());
						cursor4.close();
						courseList.add(courseProgress);
					}
					cursor2.close();
				}
				cursor1.close();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// Closes any cursor an exception left open; the isClosed checks skip the cursors
				// already closed on the normal path.
				if (cursor4 != null && !cursor4.isClosed()) {
					cursor4.close();
				}
				if (cursor1 != null && !cursor1.isClosed()) {
					cursor1.close();
				}
				if (cursor2 != null && !cursor2.isClosed()) {
					cursor2.close();
				}
			}
			return courseList;
		}
		return null;
	}


	/**
	 * Returns null unless both ids are non-empty, and also null when the course has no years.
	 * Otherwise the map holds at most the two newest CwYear values, each mapped to a list that
	 * alternates a class-name string with the CourseInfo entries for that class.
	 */
	public final HashMap queryYearClassMap(String courseID, String userId) {
		if ((StringUtil.isNotNull(userId))
				&& (StringUtil.isNotNull(courseID))) {
			// Distinct CwYear values of the course's coursewares, sorted descending so the newest
			// year comes first.
			String sql = "select CwYear from cware_detail as a, cware as b  where b.cid = ? and a.CwID=b.CwID group by CwYear order by CwYear desc";
			Cursor cursor1 = database.rawQuery(sql,
					new String[] { String.valueOf(courseID) });
			HashMap map = null;
			ArrayList cwareClassList = null;
			ArrayList cwareCwIdList = null;
			Cursor cursor2 = null;
			Cursor cursor3 = null;
			Cursor cursor4 = null;

			try {
				if (cursor1.getCount() > 0) {
					map = new HashMap();
					int classNumber = 0;
					String year = "";
					while (cursor1.moveToNext()) {
						year = cursor1.getString(cursor1
								.getColumnIndex("CwYear"));
						// Class names of every cware_detail row in this year, in class_sequence
						// order. This query is not limited to the course; the course filter comes
						// later in sql3 through b.cid.
						String sql1 = "select a.CwClassName from cware_detail as a , class_sequence as b  where a.CwYear=? and a.CwClassName=b.classname group by a.CwClassName order by b.sequence asc";
						// The class query opens before the year count is checked, so on the third
						// year the break leaves cursor2 open for the finally block to close.
						cursor2 = database.rawQuery(sql1,
								new String[] { String.valueOf(year) });
						// 只取最近的两个年份
						classNumber += 1;
						if (classNumber > 2) {
							break;
						}
						// The first year fills cwareClassList and the second fills cwareCwIdList;
						// each list is used only for its own year.
						if (classNumber == 1) {
							cwareClassList = new ArrayList();
							map.put(year, cwareClassList);
						}
						if (classNumber == 2) {
							cwareCwIdList = new ArrayList();
							map.put(year, cwareCwIdList);
						}
						while (cursor2.moveToNext()) {
							String className = cursor2.getString(cursor2
									.getColumnIndex("CwClassName"));
							// 取课件ID

							String sql2 = "select distinct a.CwID from cware_detail as a,course_user_cware b where a.CwYear=? and a.CwClassName=? and a.CwID=b.cwId order by b.mobileopen desc";
							cursor3 = database.rawQuery(sql2, new String[] {
									String.valueOf(year),
									String.valueOf(className) });
							// flag puts the class name into the list once, just before the first
							// courseware of that class that passes the user check. A class with no
							// such courseware adds nothing. For example, class A with two matching
							// coursewares gives [A, infoA1, infoA2].
							boolean flag = true;
							while (cursor3.moveToNext()) {
								String cwId = cursor3
										.getString(cursor3
												.getColumnIndex("CwID"));
								// Keeps the courseware only if it belongs to courseID and
								// course_user_cware links it to userId; mobileopen is read from
								// that user link row.
								String sql3 = "select b.cid as courseid,b._id as cwareid,b.cwID as cwid ,b.CwareUrl as CwareUrl,b.CwareName as CwareName,a.CwYear,a.CwClassName,a.teacherName,a.boardid,a.siteCourseid,a.cwareImg,c.mobileopen,a.videoType from CWARE as b,course_user_cware as c ,cware_detail as a where b.cid=? and a.CwID=b.cwID and a.CwID=? and c.uid=? and c.cwId=b.cwID";
								String[] params3 = new String[] { courseID, cwId, userId };
								cursor4 = database.rawQuery(sql3, params3);
								if ((cursor4 != null) && cursor4.moveToNext()) {
									if (flag) {
										flag = false;
										if (classNumber == 1) {
											cwareClassList.add(className);
										}
										if (classNumber == 2) {
											cwareCwIdList.add(className);
										}
									}
									CourseInfo cwareInfo = new CourseInfo();
									cwareInfo
											.setCourseId(cursor4.getString(0));
									cwareInfo
											.setCwareId(cursor4.getString(1));
									cwareInfo
											.setCwId(cursor4.getString(2));
									cwareInfo
											.setCwareUrl(cursor4.getString(3));
									cwareInfo
											.setCwareName(cursor4.getString(4));
									cwareInfo
											.setCwYear(cursor4.getString(5));
									cwareInfo
											.setCwClassName(cursor4.getString(6));
									cwareInfo
											.setTeacherName(cursor4.getString(7));
									cwareInfo
											.setBoardId(cursor4.getString(8));
									cwareInfo
											.setSiteCourseId(cursor4.getString(9));
									cwareInfo
											.setCwareImg(cursor4.getString(10));
									cwareInfo
											.setMobileOpen(cursor4.getString(11));
									cwareInfo
											.setVideoType(cursor4.getString(12));
									if (classNumber == 1) {
										cwareClassList.add(cwareInfo);
									}
									if (classNumber == 2) {
										cwareCwIdList.add(cwareInfo);
									}
								}
								// Cursors are set to null after closing because the finally block
								// closes any cursor that is not null.
								cursor4.close();
								cursor4 = null;
							}
							cursor3.close();
							cursor3 = null;
						}
						cursor2.close();
						cursor2 = null;
					}
				}
				cursor1.close();
				cursor1 = null;
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cursor1 != null) {
					cursor1.close();
					cursor1 = null;
				}
				if (cursor2 != null) {
					cursor2.close();
					cursor2 = null;
				}
				if (cursor3 != null) {
					cursor3.close();
					cursor3 = null;
				}
				if (cursor4 != null) {
					cursor4.close();
					cursor4 = null;
				}
			}
			return map;
		} else {
			return null;
		}
	}


	/**
	 * Adds a row without checking for an existing CwID; any SQL error, such as a constraint
	 * failure, is printed and ignored.
	 */
	public final void insertCwareDetail(CourseInfo cwareInfo) {
		try {
			String sql3 = "insert into cware_detail (CwID,CwYear,CwClassName,teacherName,boardid,siteCourseid,cwareImg,videoType) values (?,?,?,?,?,?,?,?)";
			String[] para = { cwareInfo.getCwId(),
					cwareInfo.getCwYear(), cwareInfo.getCwClassName(),
					cwareInfo.getTeacherName(), cwareInfo.getBoardId(),
					cwareInfo.getBoardId(), cwareInfo.getCwareImg(),
					cwareInfo.getVideoType() };
			database.execSQL(sql3, para);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final void insertCware(String courseId, CourseInfo info) {
		String cwareId = info.getCwareId();
		String cwareName = info.getCwareName();
		String cwId = info.getCwId();
		String cwareUrl = info.getCwareUrl();
		String mobileOpen = info.getMobileOpen();

		try {
			String sql = "insert into CWARE (cid,_id,CwareName,CwID,CwareUrl,UpdateTime,mobileopen) values (?,?,?,?,?,?,?)";
			// courseId and the other fields pass through String.valueOf, so nulls become the text
			// "null", while cwareId is bound as given. UpdateTime is the current time formatted by
			// DateUtil.
			database.execSQL(sql, new Object[] { String.valueOf(courseId),
					cwareId, String.valueOf(cwareName), String.valueOf(cwId),
					String.valueOf(cwareUrl),
					String.valueOf(DateUtil.format(new Date())),
					String.valueOf(mobileOpen) });
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final CourseInfo queryCwareDetail(String year, String courseId) {
		// Stays null when either argument is empty or when no row matches.
		CourseInfo cwareInfo = null;
		if ((StringUtil.isNotNull(year))
				&& (StringUtil.isNotNull(courseId))) {
			// Picks one mobile-open courseware of the course whose CwYear starts with year. The
			// trailing % makes LIKE a prefix match, so year X matches any CwYear beginning with X.
			// Of the matches, the one whose class comes first in class_sequence wins, and limit
			// 0,1 keeps just that row.
			String sql = "select a.[_id],a.[CwID],a.[CwareName],a.[CwareUrl],a.[cid],b.[cwareImg],b.[boardid],b.[CwYear],b.[videoType] from Cware as a,cware_detail as b ,class_sequence as c where a.CwID=b.CwID and a.cid=? and b.CwYear like ? and a.mobileopen=1 and c.classname=b.CwClassName order by c.[sequence] asc limit 0,1";
			Cursor cursor = database.rawQuery(sql, new String[] { courseId,
					year + "%" });
			int count = cursor.getCount();
			if (count > 0) {
				if (cursor.moveToFirst()) {
					cwareInfo = new CourseInfo();
					cwareInfo.setBoardId(cursor.getString(cursor
							.getColumnIndex("boardid")));
					cwareInfo.setCwareName(cursor
							.getString(cursor
									.getColumnIndex("CwareName")));
					cwareInfo.setCwareId(cursor.getString(cursor
                            .getColumnIndex("_id")));
					cwareInfo.setCwareImg(cursor
							.getString(cursor
									.getColumnIndex("cwareImg")));
					cwareInfo.setCwareUrl(cursor.getString(cursor
							.getColumnIndex("CwareUrl")));
					cwareInfo.setCwId(cursor.getString(cursor
							.getColumnIndex("CwID")));
					cwareInfo.setCourseId(cursor
							.getString(cursor
									.getColumnIndex("cid")));
					// The query already requires mobileopen=1, so the value is set directly rather
					// than read from the cursor.
					cwareInfo.setMobileOpen("1");
					cwareInfo.setVideoType(cursor.getString(cursor
							.getColumnIndex("videoType")));
				}
			}
			cursor.close();
		}
		return cwareInfo;
	}

	public final void deleteCwareByCid(String cid) {
		if (StringUtil.isNotNull(cid)) {
			try {
				String sql = "delete from CWARE where cid = ?";
				database.execSQL(sql, new String[]{cid});
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public final void deleteCwareDetailByCwId(String cwId) {
		if (StringUtil.isNotNull(cwId)) {
			try {
				String sql = "delete from cware_detail where CwID = ?";
				database.execSQL(sql, new String[]{cwId});
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}


	public final boolean hasCware(String courseId) {
		boolean result = false;
		String sql = "select _id from CWARE where cid = ?";
		String[] params = new String[] { courseId };
		Cursor cursor = database.rawQuery(sql, params);
		if (cursor != null && cursor.getCount() > 0) {
			result = true;
		}
		cursor.close();
		return result;
	}


	public final ArrayList queryCwareIdsByUid(String userId) {
		ArrayList cwareIds = new ArrayList();
		// Cwids of every courseware under any course linked to userId. A course linked more than
		// once in course_user_course contributes its cwids once per link.
		String sql = "select cwid from CWARE as a inner join course_user_course as b on a.cid = b.courseid where b.uid = ?";
		String[] params = new String[] { userId };
		Cursor cursor = database.rawQuery(sql, params);
		while (cursor.moveToNext()) {
			cwareIds.add(cursor.getString(0));
		}
		cursor.close();
		return cwareIds;
	}

	/**
	 * 得到最近的2个年份
	 * 
	 * @param courseID
	 * @return HashMap中first是最新的年份，second是次新的年份
	 */
	public final HashMap queryRecentYears(String courseID) {
		// The map is never null. It is empty for an empty course id or a course without years,
		// holds only "first" when there is one year, and holds both keys from two years on.
		HashMap map = new HashMap();
		if (StringUtil.isNotNull(courseID)) {
			String sql = "select CwYear from cware_detail as a, cware as b  where b.cid = ? and a.CwID=b.CwID group by CwYear order by CwYear desc";
			Cursor cursor = database.rawQuery(sql,
					new String[] { String.valueOf(courseID) });
			int count = 0;
			while (cursor.moveToNext()) {
				String year = cursor.getString(cursor.getColumnIndex("CwYear"));
				count += 1;
				if (count >= 3) {
					break;
				}
				if (count == 1) {
					map.put("first", year);
				}
				if (count == 2) {
					map.put("second", year);
				}
			}
			cursor.close();
		}
		return map;
	}

	/**
	 * 得到某个课程的课件，以当前年份为键
	 * 
	 * @param courseID
	 */
	public final HashMap queryCurrentYearCwares(String courseID) {
		// Null only when courseID is empty. Otherwise the map has one key, the current year
		// followed by 年, whose list alternates class names with their CourseInfo entries.
		HashMap map = null;
		if (StringUtil.isNotNull(courseID)) {
			map = new HashMap();
			ArrayList cwareList = new ArrayList();
			Cursor cursor1 = null;
			Cursor cursor2 = null;
			Cursor cursor3 = null;
			try {
				// Date.getYear counts from 1900, so adding 1900 gives the calendar year. Only the
				// map key uses it; none of the queries below filter by CwYear.
				Integer currentYear = new Date().getYear() + 1900;
				String currentYearValue = currentYear + "年";
				// Every class name present in cware_detail, across all courses and years, in
				// class_sequence order.
				String sql = "select a.CwClassName from cware_detail as a , class_sequence as b  where  a.CwClassName=b.classname  group by a.CwClassName order by b.sequence asc";
				cursor1 = database.rawQuery(sql, null);
				map.put(currentYearValue, cwareList);
				while (cursor1.moveToNext()) {
					String className = cursor1.getString(cursor1
							.getColumnIndex("CwClassName"));
					// 取课件ID
					String sql2 = "select distinct a.CwID from cware_detail as a ,cware as b where a.CwClassName=? and a.CwID=b.CwID group by a.teacherName order by b.mobileopen desc";
					cursor2 = database.rawQuery(sql2,
							new String[] { String.valueOf(className) });
					boolean flag = true;
					while (cursor2.moveToNext()) {
						String cwId = cursor2.getString(cursor2
								.getColumnIndex("CwID"));
						// Keeps only coursewares whose CWARE row belongs to courseID. Unlike
						// queryYearClassMap there is no user check, and mobileopen is read from
						// CWARE.
						String sql3 = "select b.cid as courseid,b._id as cwareid,b.cwID as cwid ,b.CwareUrl as CwareUrl,b.CwareName as CwareName,a.CwYear,a.CwClassName,a.teacherName,a.boardid,a.siteCourseid,a.cwareImg,b.mobileopen,a.videoType from CWARE as b ,cware_detail as a where b.cid in(?) and a.CwID=b.cwID and a.CwID=?";
						String[] params3 = new String[] {
								String.valueOf(courseID), cwId };
						cursor3 = database.rawQuery(sql3, params3);
						if ((cursor3 != null) && cursor3.moveToNext()) {
							// As in queryYearClassMap, the class name is added once, just before
							// its first matching courseware.
							if (flag) {
								flag = false;
								cwareList.add(className);
							}
							CourseInfo cwareInfo = new CourseInfo();
							cwareInfo
									.setCourseId(cursor3.getString(0));
							cwareInfo
									.setCwareId(cursor3.getString(1));
							cwareInfo
									.setCwId(cursor3.getString(2));
							cwareInfo
									.setCwareUrl(cursor3.getString(3));
							cwareInfo
									.setCwareName(cursor3.getString(4));
							cwareInfo
									.setCwYear(cursor3.getString(5));
							cwareInfo
									.setCwClassName(cursor3.getString(6));
							cwareInfo
									.setTeacherName(cursor3.getString(7));
							cwareInfo
									.setBoardId(cursor3.getString(8));
							cwareInfo
									.setSiteCourseId(cursor3.getString(9));
							cwareInfo
									.setCwareImg(cursor3.getString(10));
							cwareInfo.setVideoType(cursor3
									.getString(12));
							cwareInfo.setMobileOpen(cursor3.getString(11));
							cwareList.add(cwareInfo);
						}
						cursor3.close();
						cursor3 = null;
					}
					cursor2.close();
					cursor2 = null;
				}
				cursor1.close();
				cursor1 = null;
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cursor2 != null && !cursor2.isClosed()) {
					cursor2.close();
				}
				if (cursor3 != null && !cursor3.isClosed()) {
					cursor3.close();
				}
				if (cursor1 != null && !cursor1.isClosed()) {
					cursor1.close();
				}
			}
		}
		return map;
	}

}
