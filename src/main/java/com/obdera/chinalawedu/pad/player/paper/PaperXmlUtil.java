/*
 * Reads a note reply from XML into a map and writes node time ranges back out as XML. parsePaper
 * walks the pull parser once: ReturnCode becomes "code". Inside ReturnHTML, node elements are
 * scanned: their nodeText pieces are joined into "paper", and their videotime values fill the
 * caller's list of TimePoint objects, stored as "timeList". writeTimeList serialises such a list
 * as ret/timeNode entries.
 */
package com.obdera.chinalawedu.pad.player.paper;

import android.util.Xml;

import com.obdera.lib.util.TimeFormatter;
import com.obdera.chinalawedu.pad.player.model.TimePoint;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlSerializer;

/**
 * 视频笔记XML解析工具类
 * 
 */
public final class PaperXmlUtil {

	/**
	 * 使用Pull解析视频笔记
	 * 
	 * @param is
	 *            笔记XML对应的输入流
	 * @return 解析好的视频笔记对象
	 */
	public static Map parsePaper(InputStream is, List timeList) {
		// 清空之前保存时间点的集合信息
		if (timeList != null) {
			// The list is reused as output, so old points are removed first. A null list passes
			// this step, but any node element met later needs a real list.
			timeList.clear();
		}
		// Stays null unless START_DOCUMENT is seen. If parsing throws, the map is returned as far
		// as it was built.
		Map info = null;

		// 解析出来的是一个Map，包括字段'code'、'paper'和'timeList'
		XmlPullParser xmlPullParser = Xml.newPullParser();
		// Shared across nodes, so a videotime that fails to parse keeps the previous node's value.
		int endTime = 0;
		try {
			xmlPullParser.setInput(is, "UTF-8");
			int eventType = xmlPullParser.getEventType();
			TimePoint tmpTimePoint = null;
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					info = new HashMap();
					break;
				case XmlPullParser.START_TAG:
					if (xmlPullParser.getName().equalsIgnoreCase("ReturnCode")) {
						info.put("code", xmlPullParser.nextText());
					} else if (xmlPullParser.getName().equalsIgnoreCase(
							"ReturnHTML")) {
						StringBuffer paperContent = new StringBuffer();
						int innerEventType = xmlPullParser.next();

						// TEXT events are tested first because getName is null for them. The loop
						// ends at the first start or end tag named ReturnHTML.
						while (innerEventType == XmlPullParser.TEXT
								|| !xmlPullParser.getName().equalsIgnoreCase(
										"ReturnHTML")) {
							switch (innerEventType) {
							case XmlPullParser.START_TAG:
								if (xmlPullParser.getName().equalsIgnoreCase(
										"node")) {
									tmpTimePoint = new TimePoint();
								} else if (xmlPullParser.getName()
										.equalsIgnoreCase("nodeid")) {
									tmpTimePoint.setNodeId(xmlPullParser
											.nextText());
								} else if (xmlPullParser.getName()
										.equalsIgnoreCase("timestart")) {
									// The timestart text is read only to step past it; its value
									// is not kept.
									xmlPullParser.nextText();
								} else if (xmlPullParser.getName()
										.equalsIgnoreCase("videotime")) {
									try {
										endTime = Integer
												.valueOf(xmlPullParser
														.nextText());
									} catch (Exception e) {
										e.printStackTrace();
									}
									// Each videotime is the current node's start and the end of
									// the node added before it. Example: values 0, 30 and 75 give
									// ranges 0-30 and 30-75, and the third point starts at 75 with
									// no end set here.
									tmpTimePoint.setStartTime(endTime);
									if (timeList.size() > 0) {
										((TimePoint) timeList.get(timeList.size() - 1))
												.setEndTime(endTime);
									}
								} else if (xmlPullParser.getName()
										.equalsIgnoreCase("nodeText")) {
									paperContent.append(xmlPullParser
											.nextText());
								}
								break;
							case XmlPullParser.END_TAG:
								if (xmlPullParser.getName().equalsIgnoreCase(
										"node")) {
									// A node joins the list only at its end tag, so while its
									// videotime is read the list's last entry is still the
									// previous node.
									timeList.add(tmpTimePoint);
								}
								break;
							default:
								break;
							}
							innerEventType = xmlPullParser.next();
						}
						info.put("paper", paperContent.toString());
						// The map holds the very list the caller passed in.
						info.put("timeList", timeList);
					}
					break;
				case XmlPullParser.END_TAG:
					break;
				default:
					break;
				}
				eventType = xmlPullParser.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return info;
	}

	public static void writeTimeList(List timeList, File xmlFile) {

		if (timeList != null) {
			try {

				// FileOutputStream below truncates an existing file anyway, so creating it only
				// matters when it is missing.
				if (!xmlFile.exists()) {
					xmlFile.createNewFile();
				}

				XmlSerializer serializer = Xml.newSerializer();
				FileOutputStream os = new FileOutputStream(xmlFile);
				try {
				serializer.setOutput(os, "UTF-8");
				// Passing true writes standalone="yes" into the XML declaration.
				serializer.startDocument("UTF-8", true);
				serializer.startTag("", "ret");
				for (int i = 0; i < timeList.size(); i++) {
					serializer.startTag("", "timeNode");
					serializer.startTag("", "timestart");
					// Start and end are formatted through TimeFormatter.formatSeconds, while the
					// id is written as plain text.
					serializer.text(TimeFormatter
							.formatSeconds(((TimePoint) timeList.get(i)).getStartTime()));
					serializer.endTag("", "timestart");
					serializer.startTag("", "timeEnd");
					serializer.text(TimeFormatter.formatSeconds(((TimePoint) timeList.get(i)).getEndTime()));
					serializer.endTag("", "timeEnd");
					serializer.startTag("", "id");
					serializer.text(((TimePoint) timeList.get(i)).getNodeId());
					serializer.endTag("", "id");
					serializer.endTag("", "timeNode");
				}
				serializer.endTag("", "ret");
				serializer.endDocument();
				os.flush();
				} finally {
					// The stream is closed even if serialising throws. The exception is then
					// logged, and the file may be left partly written.
					os.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
