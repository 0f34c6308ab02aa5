/*
 * Fetches the list of majors with a GET request in the background, parses the XML into Major
 * objects with nested Subject lists, and reports the result to a Handler. parseMajors walks the
 * document with a pull parser. It builds a Major at each major element, collects that major's
 * subjects inside subjectList, and adds the Major to the list when its end tag is seen.
 * onPostExecute closes the stream after parsing and sends message 0 with the list only when the
 * list is non-empty; a null stream, a parse error or an empty list sends empty message 1.
 */
package com.obdera.chinalawedu.pad.app.task;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Xml;

import com.obdera.chinalawedu.pad.app.bean.Major;
import com.obdera.chinalawedu.pad.app.bean.Subject;
import com.obdera.lib.util.FileUtil;
import com.obdera.net.HttpClientUtil;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

public final class MajorTask extends AsyncTask<Map<String, String>, Void, InputStream> {

	private Handler handler;

	public MajorTask(Handler handler) {
		this.handler = handler;
	}

	/**
	 * major and subject hold the element currently being filled, so child tags such as majorID
	 * depend on their parent start tag coming first; a child met before it throws a
	 * NullPointerException, which the catch turns into a null result.
	 */
	private static List<Major> parseMajors(InputStream inStream) {
		Major major = null;
		Subject subject = null;
		List<Major> majors = null;

		XmlPullParser xmlPullParser = Xml.newPullParser();
		try {
			xmlPullParser.setInput(inStream, "UTF-8");
			int eventType = xmlPullParser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					majors = new ArrayList<Major>();
					break;
				case XmlPullParser.START_TAG:
					// reads the majors up to the next "res" tag
					while (eventType == XmlPullParser.TEXT || !xmlPullParser.getName().equalsIgnoreCase("res")) {
						switch (eventType) {
						case XmlPullParser.START_TAG:
							if (xmlPullParser.getName().equalsIgnoreCase("major")) {
								major = new Major();
							} else if (xmlPullParser.getName().equalsIgnoreCase("majorID")) {
								major.setMajorId(xmlPullParser.nextText());
							} else if (xmlPullParser.getName().equalsIgnoreCase("majorName")) {
								major.setMajorName(xmlPullParser.nextText());
							} else if (xmlPullParser.getName().equalsIgnoreCase("majorSeqence")) {
								// Integer.valueOf throws NumberFormatException on empty or
								// non-numeric text, and the outer catch then makes the whole
								// result null.
								major.setSequence(Integer.valueOf(xmlPullParser.nextText()));
							} else if (xmlPullParser.getName().equalsIgnoreCase("subjectList")) {
								List<Subject> subjects = new ArrayList<Subject>();
								// Consumes events up to the closing subjectList tag, checking
								// names only on non-text events because getName gives null for
								// TEXT; the enclosing loop then resumes after that end tag.
								while (true) {
									int next = xmlPullParser.next();
									if (next != XmlPullParser.TEXT && xmlPullParser.getName().equalsIgnoreCase("subjectList")) {
										major.setSubjects(subjects);
										break;
									}
									switch (next) {
									case XmlPullParser.START_TAG:
										if (xmlPullParser.getName().equalsIgnoreCase("subject")) {
											subject = new Subject();
										} else if (xmlPullParser.getName().equalsIgnoreCase("subjectID")) {
											subject.setSubjectId(xmlPullParser.nextText());
										} else if (xmlPullParser.getName().equalsIgnoreCase("subjectName")) {
											subject.setSubjectName(xmlPullParser.nextText());
										} else if (xmlPullParser.getName().equalsIgnoreCase("subjectSeqence")) {
											subject.setSequence(Integer.valueOf(xmlPullParser.nextText()));
										} else if (xmlPullParser.getName().equalsIgnoreCase("courseID")) {
											subject.setCourseId(xmlPullParser.nextText());
										} else if (xmlPullParser.getName().equalsIgnoreCase("courseName")) {
											subject.setCourseName(xmlPullParser.nextText());
										}
										break;
									case XmlPullParser.END_TAG:
										if (xmlPullParser.getName().equalsIgnoreCase("subject")) {
											// Subjects are appended in document order at their
											// closing tags, after all their child fields have been
											// set.
											subjects.add(subject);
										}
										break;
									}
								}
							}
							break;
						case XmlPullParser.END_TAG:
							if (xmlPullParser.getName().equalsIgnoreCase("major")) {
								// In the same way, each Major joins the list at its end tag, after
								// its subjects were attached.
								majors.add(major);
							}
							break;
						}
						eventType = xmlPullParser.next();
					}
					break;
				}
				eventType = xmlPullParser.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
			majors = null;
		}
		return majors;
	}

	@Override
	protected InputStream doInBackground(Map<String, String>... params) {
		InputStream inputStream = HttpClientUtil.getStream("http://member.school.example/newApi/course/mobileMajor.shtm", params[0]);
		if (isCancelled() || inputStream == null) {
			FileUtil.close(inputStream);
			return null;
		}
		return inputStream;
	}

	@Override
	protected void onPostExecute(InputStream resultStream) {
		if (resultStream != null) {
			List<Major> majors = parseMajors(resultStream);
			FileUtil.close(resultStream);
			if (majors != null && majors.size() > 0) {
				Message msg = handler.obtainMessage(0, majors);
				handler.sendMessage(msg);
			} else {
				handler.sendEmptyMessage(1);
			}
		} else {
			handler.sendEmptyMessage(1);
		}
	}
}
