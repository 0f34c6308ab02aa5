/*
 * Streams UTF-8 XML responses for paper parts, paper questions, question options and questions
 * into the SQLite cache, one record per repeating element. Each public method runs a pull-parser
 * loop inside one transaction on the database from CacheDatabase. A start tag of the record
 * element creates a fresh entity, each known leaf element fills one field through nextText, and
 * the record's end tag stores the entity, through ExamWriter or, for paper parts, an inline
 * update-or-insert. Three methods return the text of a "count" element, or "0" when none appears.
 * HTML fields of questions and options pass through rewriteImageUrls, which points their quoted
 * http image URLs at local files and yields the URLs to download.
 */
package com.obdera.chinalawedu.pad.exam.task;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.util.Xml;

import com.obdera.cache.CacheDatabase;
import com.obdera.chinalawedu.pad.exam.data.ExamWriter;
import com.obdera.chinalawedu.pad.exam.entity.PaperPart;
import com.obdera.chinalawedu.pad.exam.entity.PaperQuestion;
import com.obdera.chinalawedu.pad.exam.entity.Question;
import com.obdera.chinalawedu.pad.exam.entity.QuestionOption;
import com.obdera.crypto.Md5Util;
import com.obdera.net.HttpClientUtil;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.xmlpull.v1.XmlPullParser;

/**
 * 试卷和题库XMl解析类
 *
 */
public final class  ExamXmlParser {

	/**
	 * Upserts qz_paper_part rows keyed by partID and returns nothing. It commits only when the
	 * whole document is read without an escaping exception, because setTransactionSuccessful sits
	 * inside the try and endTransaction runs in finally.
	 */
	public static void parsePaperPartXml(ByteArrayInputStream inputStream) {
		XmlPullParser xmlPullParser;
		final SQLiteDatabase db  = CacheDatabase.getDatabase();
		xmlPullParser = Xml.newPullParser();
		db.beginTransaction();
		try {
			xmlPullParser.setInput(inputStream,"UTF-8");
			int eventType = xmlPullParser.getEventType();
			PaperPart paperPart = null;
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
					case XmlPullParser.START_DOCUMENT:
						break;
					case XmlPullParser.START_TAG:
						// The root "ret" element is skipped because it holds child elements and
						// nextText would throw on it. Every other start tag is taken as either the
						// record element or a text-only leaf.
						if (!xmlPullParser.getName().equalsIgnoreCase("ret")) {
							if (xmlPullParser.getName().equalsIgnoreCase(
									"PaperPart")) {
								paperPart = new PaperPart();
							} else if (xmlPullParser.getName().equalsIgnoreCase(
									"partID")) {
								// Leaf fields assume a PaperPart start tag came first. A field
								// before it meets a null paperPart, and the parse ends in the
								// outer catch.
								paperPart.setPartId(xmlPullParser.nextText());
							} else if (xmlPullParser.getName().equalsIgnoreCase(
									"paperID")) {
								paperPart.setPaperId(xmlPullParser.nextText());
							} else if (xmlPullParser.getName().equalsIgnoreCase(
									"partName")) {
								paperPart.setPartName(xmlPullParser.nextText());
							} else if (xmlPullParser.getName().equalsIgnoreCase(
									"sequence")) {

								paperPart.setSequence(xmlPullParser.nextText());
							}else if(xmlPullParser.getName().equalsIgnoreCase("randomNum")){
								paperPart.setRandomNum(xmlPullParser.nextText());
							}else if (xmlPullParser.getName().equalsIgnoreCase(
									"createTime")) {
								paperPart.setCreateTime(xmlPullParser.nextText());
							}else if(xmlPullParser.getName().equalsIgnoreCase("creator")){
								paperPart.setCreator(xmlPullParser.nextText());
							} else if(xmlPullParser.getName().equalsIgnoreCase("quesViewType")){
                                paperPart.setQuesViewType(xmlPullParser.nextText());
                            }  else {
								// Unrecognized tags are still read with nextText so the parser
								// lands on their end tag. An unknown tag that has child elements
								// makes nextText throw, which ends the whole parse.
								xmlPullParser.nextText();
							}
						}
						break;
					// nextText consumes each leaf's end tag, so the only END_TAG events reaching
					// here close PaperPart or ret. At ret's end the last part is written a second
					// time, and the update path absorbs that.
					case XmlPullParser.END_TAG:
						// every end tag writes the current part (update, else insert)
							try {
								ExamWriter examWriter = new  ExamWriter();
								String sql_count = "partID= ?";
								// partID is both the update key and an inserted column, so a
								// repeated partID updates one row instead of adding a second.
								// randomNum, creator and quesViewType are read into the entity but
								// are not put into values.
								String[] valuesWhere = { paperPart.getPartId() };
								ContentValues values = new ContentValues();
								values.put("partID", paperPart.getPartId());
								values.put("paperID", paperPart.getPaperId());
								values.put("partName", paperPart.getName());
								values.put("sequence", paperPart.getSequence());
								values.put("createTime", paperPart.getCreateTime());
								int result = db.update("qz_paper_part", values,
										sql_count, valuesWhere);
								// update returns the number of rows changed. Zero means no row had
								// this partID, so the part is inserted.
								if (result <= 0) {
									db.insert("qz_paper_part",
											null, values);
								}
							}catch(Exception e){
								e.printStackTrace();
							}
                        // The END_TAG case falls through to default, which only breaks.
                        default:
					break;
				}
				eventType = xmlPullParser.next();
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * Saves each PaperQuestion element through ExamWriter.savePaperQuestion. It returns the text
	 * of the count element, or "0" if that element is missing.
	 */
	public static String parsePaperQuestionXml(ByteArrayInputStream inputStream) {
		String result = "0";
		XmlPullParser xmlPullParser;
		final SQLiteDatabase db = CacheDatabase.getDatabase();
		db.beginTransaction();
		xmlPullParser = Xml.newPullParser();
		try {
			xmlPullParser.setInput(inputStream,"UTF-8");
			int eventType = xmlPullParser.getEventType();
			PaperQuestion paperQuestion = null;
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
					case XmlPullParser.START_DOCUMENT:
						break;
					case XmlPullParser.START_TAG:
						if (!xmlPullParser.getName().equalsIgnoreCase("ret")) {
							if (xmlPullParser.getName().equalsIgnoreCase(
									"PaperQuestion")) {
								paperQuestion = new PaperQuestion();
							} else if (xmlPullParser.getName().equalsIgnoreCase(
									"count")) {
								// count sits beside the records rather than inside one. If it
								// appears more than once, the last value wins.
								result = xmlPullParser.nextText();
							} else if (xmlPullParser.getName().equalsIgnoreCase(
									"questionID")) {
								paperQuestion.setQuestionId(xmlPullParser
										.nextText());
							} else if (xmlPullParser.getName().equalsIgnoreCase(
									"paperID")) {
								paperQuestion.setPaperId(xmlPullParser.nextText());
							} else if (xmlPullParser.getName().equalsIgnoreCase(
									"partID")) {

								paperQuestion.setPartId(xmlPullParser.nextText());
							} else if (xmlPullParser.getName().equalsIgnoreCase(
									 "parentID")) {
								paperQuestion.setParentId(xmlPullParser.nextText());
							} else if (xmlPullParser.getName().equalsIgnoreCase(
									"limitMinute")) {
								paperQuestion.setLimitMinute(xmlPullParser.nextText());
							} else if (xmlPullParser.getName().equalsIgnoreCase(
									"score")) {
								paperQuestion.setScore(xmlPullParser.nextText());
							} else if (xmlPullParser.getName().equalsIgnoreCase(
									"sequence")) {

								paperQuestion.setSequence(xmlPullParser.nextText());
							} else if (xmlPullParser.getName().equalsIgnoreCase(
									"createTime")) {
								paperQuestion
										.setCreateTime(xmlPullParser.nextText());
							} else if (xmlPullParser.getName().equalsIgnoreCase(
									"splitScore")) {
								paperQuestion.setSplitScore(xmlPullParser
										.nextText());
							} else if (xmlPullParser.getName().equalsIgnoreCase(
									"creator")) {
								paperQuestion.setCreator(xmlPullParser.nextText());
							} else {
								xmlPullParser.nextText();
							}
						}
						break;
					case XmlPullParser.END_TAG:
						// Only the PaperQuestion closing triggers a save. A failed save is printed
						// and parsing continues with the next record, so one bad row does not drop
						// the rest.
						if (xmlPullParser.getName().equalsIgnoreCase(
								"PaperQuestion")) {
							try {
								ExamWriter examWriter = new ExamWriter();
								examWriter.savePaperQuestion(db, paperQuestion);
							}catch(Exception e){
								e.printStackTrace();
							}
						}
					break;
				}
				eventType = xmlPullParser.next();

			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// These calls run after the catch, so the transaction is marked successful even when
		// parsing stopped early. Records saved before the exception are committed, and the caller
		// gets the count read so far.
		db.setTransactionSuccessful();
		db.endTransaction();
		return result;
	}

	/**
	 * Saves QuestionOption elements through ExamWriter.saveQuestionOption and returns the count
	 * text. Option HTML is rewritten to local image paths, and its images are fetched while the
	 * transaction is still open.
	 */
	public static String parseQuestionOptionXml(ByteArrayInputStream inputStream) {
		String result = "0";
		XmlPullParser xmlPullParser;
		final SQLiteDatabase db = CacheDatabase.getDatabase();
		// imgDir is built once per call, and every rewritten image path is placed in it.
		String imgDir = Environment.getExternalStorageDirectory().getPath()+File.separator+"chinalawedu/image";
		db.beginTransaction();
		xmlPullParser = Xml.newPullParser();
		try {
			xmlPullParser.setInput(inputStream,"UTF-8");
			int eventType = xmlPullParser.getEventType();
			QuestionOption questionOption = null;
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
					case XmlPullParser.START_DOCUMENT:
						break;
					case XmlPullParser.START_TAG:
						if (!xmlPullParser.getName().equalsIgnoreCase("ret")) {
							if (xmlPullParser.getName().equalsIgnoreCase(
									"QuestionOption")) {
								questionOption = new QuestionOption();
							} else if (xmlPullParser.getName().equalsIgnoreCase(
									"count")) {
								result = xmlPullParser.nextText();
							} else if (xmlPullParser.getName().equalsIgnoreCase(
									"questionID")) {
								questionOption.setQuestionId(xmlPullParser
										.nextText());
							} else if (xmlPullParser.getName().equalsIgnoreCase(
									"quesOption")) {

								// The stored HTML already refers to local paths. Each distinct URL
								// is then passed to HttpClientUtil.download together with its target path.
								HashMap imgmap = rewriteImageUrls(xmlPullParser.nextText(),imgDir);
								// rewriteImageUrls returns a raw map: "html" holds the rewritten
								// text and "map" pairs each URL with its local path, so both casts
								// follow those two keys.
								questionOption.setQuesOption((String)imgmap.get("html"));
								HashMap<String,String> imgUrkMap = (HashMap<String,String>)imgmap.get("map");
								for (Map.Entry entry : imgUrkMap.entrySet()) {
									HttpClientUtil.download((String) entry.getKey(), (String)entry.getValue());
								}
							} else if (xmlPullParser.getName().equalsIgnoreCase(
									"sequence")) {
								questionOption.setSequence(xmlPullParser
										.nextText());
							} else if (xmlPullParser.getName().equalsIgnoreCase(
									"quesValue")) {

								questionOption.setQuesValue(xmlPullParser
										.nextText());
							} else if (xmlPullParser.getName().equalsIgnoreCase(
									"createTime")) {
								questionOption
										.setCreateTime(xmlPullParser.nextText());
							} else {
								xmlPullParser.nextText();
							}
						}
						break;
					case XmlPullParser.END_TAG:
						if (xmlPullParser.getName().equalsIgnoreCase(
								"QuestionOption")) {
							try {
								ExamWriter examWriter = new ExamWriter();
								examWriter.saveQuestionOption(db,
										questionOption);
							}catch(Exception e){
								e.printStackTrace();
							}
						}
					break;
				}
				eventType = xmlPullParser.next();

			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		db.setTransactionSuccessful();
		db.endTransaction();
        return result;
	}
	
	/**
	 * Saves Question elements through ExamWriter.saveQuestion and returns the count text. Content,
	 * answer and analysis each go through rewriteImageUrls, with their images fetched. Most other
	 * fields are set inside their own try, so a bad value leaves that field unset and parsing goes
	 * on.
	 */
	public static String parseQuestionXml(ByteArrayInputStream inputStream) {
		XmlPullParser xmlPullParser;
		String result = "0";
		final SQLiteDatabase db = CacheDatabase.getDatabase();
		db.beginTransaction();
		String imgDir = Environment.getExternalStorageDirectory().getPath()+File.separator+"chinalawedu/image";
		xmlPullParser = Xml.newPullParser();
		try {
			xmlPullParser.setInput(inputStream,"UTF-8");
			int eventType = xmlPullParser.getEventType();
			Question question = null;
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
					case XmlPullParser.START_DOCUMENT:
						break;
					case XmlPullParser.START_TAG:
						if (!xmlPullParser.getName().equalsIgnoreCase("ret")) {
							if (xmlPullParser.getName().equalsIgnoreCase("Question")) {
								question = new Question();
							} else if (xmlPullParser.getName().equalsIgnoreCase(
									"count")) {
								result = xmlPullParser.nextText();
							} else if (xmlPullParser.getName().equalsIgnoreCase(
									"questionID")) {

								String temp = xmlPullParser.nextText();
								try {
									question.setQuestionId(temp);
								} catch (Exception e) {
									e.printStackTrace();
								}
							} else if (xmlPullParser.getName().equalsIgnoreCase(
									"parentID")) {
								try {
									question.setParentId(xmlPullParser.nextText());
								} catch (Exception e) {
									e.printStackTrace();
								}
							} else if (xmlPullParser.getName().equalsIgnoreCase(
									"quesTypeID")) {
								String temp = xmlPullParser.nextText();
								try {
									// quesTypeID is the only integer field. Non-numeric text
									// throws NumberFormatException, which is printed here and
									// leaves the type unset.
									question.setQuesTypeId(Integer.parseInt(temp));

								} catch (Exception e) {
									e.printStackTrace();
								}
							}else if(xmlPullParser.getName().equalsIgnoreCase("quesViewType")){
								try{
									question.setQuesViewType(xmlPullParser.nextText());
								}catch(Exception e){
									e.printStackTrace();
								}
							} else if (xmlPullParser.getName().equalsIgnoreCase(
									"content")) {
								HashMap imgmap = rewriteImageUrls(xmlPullParser.nextText(), imgDir);
								String repalcehtml = (String) imgmap.get("html");
								question.setContent(repalcehtml);
								HashMap<String,String> imgUrkMap = (HashMap<String,String>)imgmap.get("map");
								for (Map.Entry entry : imgUrkMap.entrySet()) {
									HttpClientUtil.download((String) entry.getKey(), (String)entry.getValue());
								}
							} else if (xmlPullParser.getName().equalsIgnoreCase(
									"answer")) {
								HashMap imgmap = rewriteImageUrls(xmlPullParser.nextText(),imgDir);
								String repalcehtml = (String)imgmap.get("html");
								question.setAnswer(repalcehtml);
								HashMap<String,String> imgUrkMap = (HashMap<String,String>)imgmap.get("map");
								for (Map.Entry entry : imgUrkMap.entrySet()) {
									HttpClientUtil.download((String) entry.getKey(),(String)entry.getValue());
								}
							} else if (xmlPullParser.getName().equalsIgnoreCase(
									"analysis")) {
								HashMap imgmap = rewriteImageUrls(xmlPullParser.nextText(),imgDir);
								String repalcehtml = (String)imgmap.get("html");
								question.setAnalysis(repalcehtml);
								HashMap<String,String> imgUrkMap = (HashMap<String,String>)imgmap.get("map");
								for (Map.Entry entry : imgUrkMap.entrySet()) {
									HttpClientUtil.download((String) entry.getKey(), (String)entry.getValue());
								}
							} else if (xmlPullParser.getName().equalsIgnoreCase(
									"limitMinute")) {
								try {

									question.setLimitMinute(xmlPullParser.nextText());
								} catch (Exception e) {
									e.printStackTrace();
								}
							} else if (xmlPullParser.getName().equalsIgnoreCase(
									"score")) {
								// Unlike most fields here, a non-numeric score is not caught
								// locally. It ends the whole parse at the outer catch, and the
								// count read so far is returned.
								question.setScore(Float.valueOf(xmlPullParser
										.nextText()));
							} else if (xmlPullParser.getName().equalsIgnoreCase(
									"createTime")) {
								question.setCreateTime(xmlPullParser.nextText());
							} else if (xmlPullParser.getName().equalsIgnoreCase(
									"splitScore")) {
								try {

									question.setSplitScore(xmlPullParser
											.nextText());
								} catch (Exception e) {
									e.printStackTrace();
								}
							} else if (xmlPullParser.getName().equalsIgnoreCase(
									 "status")) {
								try {

									question.setStatus(xmlPullParser
									.nextText());

								} catch (Exception e) {
									e.printStackTrace();
								}
							} else if (xmlPullParser.getName().equalsIgnoreCase(
									 "creator")) {

									question.setCreator(xmlPullParser.nextText());
							} else if(xmlPullParser.getName().equalsIgnoreCase(  "modifyStatus")){
								try {

									question.setModifyStatus(xmlPullParser
											.nextText());

								} catch (Exception e) {
									e.printStackTrace();
								}
							} else {
								xmlPullParser.nextText();
							}
						}
						break;
					case XmlPullParser.END_TAG:
						// As in the other parsers, only the record's own closing saves it. A save
						// exception is printed and the loop moves on.
						if (xmlPullParser.getName().equalsIgnoreCase("Question")) {

							try {
								ExamWriter examWriter = new ExamWriter();
								examWriter.saveQuestion(db, question);
							}catch(Exception e){
								e.printStackTrace();
							}
						}
						break;
				}
				eventType = xmlPullParser.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// The commit follows the catch here as well, so questions saved before any parse failure
		// are kept.
		db.setTransactionSuccessful();
		db.endTransaction();
		return result;
	}

	private static HashMap rewriteImageUrls(String html,String imgDir){
		HashMap<String,String> imUrlMap = new HashMap<String,String>();
		HashMap result = new HashMap();
		// Group 1 is the URL without its surrounding quotes, so the quotes stay in the HTML around
		// the substituted path.
		Pattern p = Pattern.compile("\"((http://)([^\"]+.[g|j][i|p][f|g]))\"");
		Matcher m = p.matcher(html);
		// The matcher keeps scanning the string given to it at creation, so reassigning html does
		// not disturb later finds. replace swaps every occurrence of the URL, including any
		// outside quotes.
		while (m.find()){
			String url = null;
            url =  m.group(1);
			// A URL seen again reuses its first path, so each distinct image gets one file and one
			// download per call.
			String fileDir = imUrlMap.get(url);
			// A new URL's file is named by the MD5 hex of the full URL with a .gif extension,
			// whatever its own suffix, so the same URL always maps to the same file across calls.
			if(fileDir==null ||fileDir == ""){
				//文件名是md5加密url
				fileDir = imgDir+"/"+Md5Util.md5Hex(url)+".gif";

				imUrlMap.put(url,fileDir);
			}

			//替换url为文件地址
			html = html.replace(m.group(1),fileDir);
		}

		result.put("html",html);
		result.put("map",imUrlMap);

		return  result;

	}
	
}
