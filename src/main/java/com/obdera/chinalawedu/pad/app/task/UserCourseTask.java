/*
 * Downloads the user's enrolled courses in the background and, on the UI thread, parses the XML
 * into two parallel lists for a Handler. ClassInfo entries go under the key subjects, and the
 * CourseInfo list for each course goes under cwares at the same index. The parser also stores the
 * reply's code, which onPostExecute routes on: 0 sends message 2 with the whole map, -1 and -2
 * send empty messages 11 and 12, and any other code, a parse failure or a missing stream sends 13.
 * The parser closes the stream whether or not parsing succeeds.
 */
package com.obdera.chinalawedu.pad.app.task;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Xml;

import com.obdera.lib.util.FileUtil;
import com.obdera.lib.util.StringUtil;
import com.obdera.chinalawedu.pad.course.playback.ClassInfo;
import com.obdera.chinalawedu.pad.course.playback.CourseInfo;
import com.obdera.net.HttpClientUtil;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

public final class UserCourseTask extends AsyncTask<Map<String, String>, Void, InputStream> {

	private Handler handler;

	public UserCourseTask(Handler handler) {
		this.handler = handler;
	}

	/**
	 * classInfo and courseInfo hold the elements being filled; the first course start tag enters a
	 * nested loop that reads every course up to a ret tag, so the outer loop only sees tags before
	 * the courses and after ret.
	 */
	@SuppressWarnings("unchecked")
	private static Map<String, Object> parseUserCourses(InputStream inputStream) {
		Map<String, Object> result = null;
		XmlPullParser xmlPullParser = Xml.newPullParser();
		try {
			xmlPullParser.setInput(inputStream, "UTF-8");
			int eventType = xmlPullParser.getEventType();
			ClassInfo classInfo = null;
			CourseInfo courseInfo = null;
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					result = new HashMap<String, Object>();
					break;
				case XmlPullParser.START_TAG:
					if (xmlPullParser.getName().equalsIgnoreCase("code")) {
						result.put("code", xmlPullParser.nextText());
					} else if (xmlPullParser.getName().equalsIgnoreCase("course")) {
						List<ClassInfo> classInfos = new ArrayList<ClassInfo>();
						// Index i of courseInfos must describe the same course as index i of
						// classInfos; the branches below append to both lists so their lengths
						// stay equal.
						List<List<CourseInfo>> courseInfos = new ArrayList<List<CourseInfo>>();
						// reads the courses, starting with the current tag, up to the "ret" tag
						while (eventType == XmlPullParser.TEXT || !xmlPullParser.getName().equalsIgnoreCase("ret")) {
							switch (eventType) {
							case XmlPullParser.START_TAG:
								if (xmlPullParser.getName().equalsIgnoreCase("course")) {
									classInfo = new ClassInfo();
								} else if (xmlPullParser.getName().equalsIgnoreCase("id")) {
									classInfo.setClassId(xmlPullParser.nextText());
								} else if (xmlPullParser.getName().equalsIgnoreCase("subjectID")) {
									classInfo.setImageUrl(xmlPullParser.nextText());
								} else if (xmlPullParser.getName().equalsIgnoreCase("enddate")) {
									classInfo.setTeacherName(xmlPullParser.nextText());
								} else if (xmlPullParser.getName().equalsIgnoreCase("name")) {
									classInfo.setClassName(xmlPullParser.nextText());
								} else if (xmlPullParser.getName().equalsIgnoreCase("candownload")) {
									// Integer.parseInt throws on empty or non-numeric text, and
									// the catch then makes the whole result null, so one bad
									// course fails the entire parse.
									classInfo.setSortIndex(Integer.parseInt(xmlPullParser.nextText()));
								} else if (xmlPullParser.getName().equalsIgnoreCase("enddate")) {
									classInfo.setTeacherName(xmlPullParser.nextText());
								} else if (xmlPullParser.getName().equalsIgnoreCase("boardid")) {
									classInfo.setChapterTitle(xmlPullParser.nextText());
								} else if (xmlPullParser.getName().equalsIgnoreCase("courseware")) {
									// Only tags before the first courseware fill the ClassInfo;
									// from here on, id, name and boardid tags go into the current
									// CourseInfo until a course tag ends the nested loop.
									List<CourseInfo> tempCourses = new ArrayList<CourseInfo>();
									// reads the coursewares up to the next "course" tag
									while (eventType == XmlPullParser.TEXT || !xmlPullParser.getName().equalsIgnoreCase("course")) {
										switch (eventType) {
										case XmlPullParser.START_TAG:
											if (xmlPullParser.getName().equalsIgnoreCase("courseware")) {
												courseInfo = new CourseInfo();
											} else if (xmlPullParser.getName().equalsIgnoreCase("id")) {
												courseInfo.setCwId(xmlPullParser.nextText());
											} else if (xmlPullParser.getName().equalsIgnoreCase("cwareid")) {
												courseInfo.setCwareId(xmlPullParser.nextText());
											} else if (xmlPullParser.getName().equalsIgnoreCase("boardid")) {
												courseInfo.setBoardId(xmlPullParser.nextText());
											} else if (xmlPullParser.getName().equalsIgnoreCase("name")) {
												courseInfo.setCwareName(xmlPullParser.nextText());
											} else if (xmlPullParser.getName().equalsIgnoreCase("mobileopen")) {
												courseInfo.setMobileOpen(xmlPullParser.nextText());
											} else if (xmlPullParser.getName().equalsIgnoreCase("pathurl")) {
												courseInfo.setCwareUrl(xmlPullParser.nextText());
											} else if (xmlPullParser.getName().equalsIgnoreCase("cwareClassName")) {
												courseInfo.setCwClassName(xmlPullParser.nextText());
											} else if (xmlPullParser.getName().equalsIgnoreCase("cYearName")) {
												courseInfo.setCwYear(xmlPullParser.nextText());
											} else if (xmlPullParser.getName().equalsIgnoreCase("cTeacherName")) {
												// An empty or missing teacher name falls back to a
												// fixed default name.
												String nextText = xmlPullParser.nextText();
												if (StringUtil.isNotEmpty(nextText)) {
													courseInfo.setTeacherName(nextText);
												} else {
													courseInfo.setTeacherName("网校名师");
												}
											} else if (xmlPullParser.getName().equalsIgnoreCase("cwareImg")) {
												courseInfo.setCwareImg(xmlPullParser.nextText());
											} else if (xmlPullParser.getName().equalsIgnoreCase("videoType")) {
												courseInfo.setVideoType(xmlPullParser.nextText());
											}
											break;
										case XmlPullParser.END_TAG:
											if (xmlPullParser.getName().equalsIgnoreCase("courseware")) {
												tempCourses.add(courseInfo);
											}
											break;
										}
										eventType = xmlPullParser.next();
									}
									// Example: for a course with two coursewares, the nested loop
									// adds both to tempCourses and stops at the course end tag.
									// Here the ClassInfo is added once and tempCourses is
									// appended, so both lists grow by one. The next() call at the
									// bottom then steps past that end tag, so the END_TAG branch
									// does not add the course again.
									if (eventType == XmlPullParser.END_TAG && xmlPullParser.getName().equalsIgnoreCase("course")) {
										classInfos.add(classInfo);
									}
									courseInfos.add(tempCourses);
								}
								break;
							case XmlPullParser.END_TAG:
								if (xmlPullParser.getName().equalsIgnoreCase("course")) {
									classInfos.add(classInfo);
									// A course with no courseware reaches only this branch, so an
									// empty list is appended to keep the lists aligned; after two
									// such courses, both lists hold two entries.
									if (courseInfos.size() != classInfos.size()) {
										courseInfos.add(new ArrayList<CourseInfo>());
									}
								}
								break;
							}
							eventType = xmlPullParser.next();
						}
						result.put("cwares", courseInfos);
						result.put("subjects", classInfos);
					}
					break;
				}
				eventType = xmlPullParser.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
			result = null;
		} finally {
			FileUtil.close(inputStream);
		}

		return result;
	}

	@Override
	protected InputStream doInBackground(Map<String, String>... params) {
		InputStream inputStream = HttpClientUtil.getStream("http://member.school.example/newApi/sc/phone/userCourse.shtm", params[0]);
		if (inputStream == null || isCancelled()) {
			FileUtil.close(inputStream);
			return null;
		}
		return inputStream;
	}

	@Override
	@SuppressWarnings("unchecked")
	protected void onPostExecute(InputStream resultStream) {
		if (resultStream != null) {
			Map<String, Object> resultMap = parseUserCourses(resultStream);
			if (resultMap != null) {
				String code = (String) resultMap.get("code");
				// Putting the literal first means a reply with no code element compares as null
				// without throwing and falls through to message 13.
				if ("0".equals(code)) {
					Message msg = new Message();
					msg.obj = resultMap;
					msg.what = 2;
					handler.sendMessage(msg);
				} else if ("-1".equals(code)) {
					handler.sendEmptyMessage(11);
				} else if ("-2".equals(code)) {
					handler.sendEmptyMessage(12);
				} else {
					handler.sendEmptyMessage(13);
				}
			} else {
				handler.sendEmptyMessage(13);
			}
		} else {
			handler.sendEmptyMessage(13);
		}
	}
}
