/*
 * Downloads course detail XML on a background thread and turns it into a map for a Handler.
 * doInBackground only opens the HTTP stream. onPostExecute then runs parseCourseDetail on the
 * result thread and posts message what 1 carrying the map. It posts an empty message 0 instead
 * when there is no stream or the parse returns null. The map holds a list of PlaybackState, one
 * per courseware element, under "videos", and a list of SubjectInfo read from chapterlist under
 * "videoParts".
 */
package com.obdera.chinalawedu.pad.course.fetch;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Xml;

import com.obdera.chinalawedu.pad.course.playback.PlaybackState;
import com.obdera.chinalawedu.pad.course.playback.SubjectInfo;
import com.obdera.lib.util.FileUtil;
import com.obdera.net.HttpClientUtil;
import com.obdera.lib.util.TimeFormatter;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

// 获取课程详细信息任务
public final class CourseDetailTask extends AsyncTask<Map, String, Object> {
	/**
	 * Receives every result message; onPostExecute calls it without a null check, so it must be
	 * set.
	 */
	private Handler	handler;

	public CourseDetailTask(Handler handler) {
		this.handler = handler;
	}

	/**
	 * Walks the pull events once and returns null on any exception, so a partly parsed document is
	 * dropped rather than returned. videoParts stays null when no chapterlist tag appears, and
	 * each chapterlist creates a new list, so only the last one is kept.
	 */
	private static HashMap parseCourseDetail(InputStream in) {
		XmlPullParser parser = Xml.newPullParser();
		PlaybackState playbackState = null;
		SubjectInfo subjectInfo=null;
		List<PlaybackState> videos = null;
		List<SubjectInfo> videoParts = null;
		HashMap map = new HashMap();
		try {
			parser.setInput(in, "UTF-8");
			for (int eventType = parser.getEventType(); eventType != XmlPullParser.END_DOCUMENT; eventType = parser
					.next()) {
				switch (eventType) {
					case XmlPullParser.START_DOCUMENT:
						// The loop starts at START_DOCUMENT, so videos is always created and is an
						// empty list, not null, when the document has no courseware.
						videos = new ArrayList<PlaybackState>();
						break;
					case XmlPullParser.START_TAG:
						// Child tags are matched case-insensitively and their text is read with
						// nextText. They expect a courseware start tag before them, because
						// playbackState is only set there and is reset after each courseware.
						if (parser.getName().equalsIgnoreCase("courseware")) {
							playbackState = new PlaybackState();
						} else if (parser.getName().equalsIgnoreCase("NodeID")) {
							playbackState.setCourseTitle(parser.nextText());
						} else if (parser.getName().equalsIgnoreCase("chapterid")) {
							playbackState.setSessionId(parser.nextText());
						} else if (parser.getName().equalsIgnoreCase("videourl")) {
							playbackState.setVideoUrl(parser.nextText());
						} else if (parser.getName().equalsIgnoreCase("audiourl")) {
							playbackState.setCoverImage(parser.nextText());
						} else if (parser.getName().equalsIgnoreCase("demotype")) {
							playbackState.setSpeed(parser.nextText());
						} else if (parser.getName().equalsIgnoreCase("title")) {
							playbackState.setCwareName(parser.nextText());
						} else if (parser.getName().equalsIgnoreCase("videoname")) {
							playbackState.setUserId(parser.nextText());
						} else if (parser.getName().equalsIgnoreCase("length")) {
							playbackState.setTotalSeconds(TimeFormatter.toSeconds(parser.nextText()));
						}else if(parser.getName().equalsIgnoreCase("videoHDurl")){
                            playbackState.setPageUrl(parser.nextText());
                        }else if (parser.getName().equalsIgnoreCase("chapterlist")) {
							videoParts = new ArrayList<SubjectInfo>();
							// Consumes events up to the chapterlist end tag. The TEXT test comes
							// first because getName returns null for text events. Since these
							// events are used up here, a chapterid inside chapterlist goes to the
							// SubjectInfo, not to playbackState.setSessionId.
							for (int evtType = parser.next(); evtType == XmlPullParser.TEXT
									|| !parser.getName().equalsIgnoreCase(
									"chapterlist"); evtType = parser.next()) {
								switch (evtType) {
									case XmlPullParser.START_TAG:
										if (parser.getName().equalsIgnoreCase("c")) {
											subjectInfo = new SubjectInfo();
										}else if (parser.getName().equalsIgnoreCase("chapterid")){
											subjectInfo.setSubjectName(parser.nextText());
										}else if (parser.getName().equalsIgnoreCase("chaptertname")) {
											subjectInfo.setSubjectCode(parser.nextText());
										}
										break;
									case XmlPullParser.END_TAG:
										// A SubjectInfo is added only when its c element closes,
										// after its chapterid and chaptertname have been read.
										if (parser.getName().equalsIgnoreCase("c")) {
											videoParts.add(subjectInfo);
										}
										break;
									default:
										break;
								}
							}
						}
						break;
					case XmlPullParser.END_TAG:
						// A PlaybackState joins videos only on its closing tag; clearing it keeps
						// later stray child tags from changing an entry that is already stored.
						if (parser.getName().equalsIgnoreCase("courseware")) {
							videos.add(playbackState);
							playbackState = null;
						}
						break;
					default:
						break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		map.put("videos", videos);
		map.put("videoParts", videoParts);
		return map;
	}

	@Override
	protected final Object doInBackground(Map... params) {
		InputStream inputstream = HttpClientUtil.getStream("http://mportal.coursesite.example/Course/getCourseDetail", params[0]);
		if (inputstream != null && !this.isCancelled()) {
			return inputstream;
		} else {
			FileUtil.close(inputstream);
			return null;
		}
	}

	@Override
	protected final void onPostExecute(Object result) {
		if (null != result) {
			HashMap map = parseCourseDetail((InputStream) result);
			if (map != null) {
				Message msg = handler.obtainMessage(1, map);
				handler.sendMessage(msg);
			} else {
				handler.sendEmptyMessage(0);
			}
		} else {
			handler.sendEmptyMessage(0);
		}
	}
}
