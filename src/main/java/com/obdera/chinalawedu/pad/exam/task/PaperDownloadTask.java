/*
 * Downloads one center's exam papers over HTTP on a background thread, parses the XML reply into
 * Paper objects, and writes each one to the qz_paper table. All the writes run in one SQLite
 * transaction, which is committed only when parsing returns a list. Afterwards the papers for that
 * center and the app's major are read back through PaperDao and posted to the Handler. what is 2
 * on success and -2 on failure. parsePapers is static, so any caller can use it with its own open
 * database and stream.
 */
package com.obdera.chinalawedu.pad.exam.task;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Xml;

import com.obdera.chinalawedu.pad.app.ui.ModelApplication;
import com.obdera.chinalawedu.pad.exam.data.ExamWriter;
import com.obdera.chinalawedu.pad.exam.data.PaperDao;
import com.obdera.chinalawedu.pad.exam.entity.Paper;
import com.obdera.cache.CacheDatabase;
import com.obdera.net.HttpClientUtil;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

public final class PaperDownloadTask extends AsyncTask {
    /**
     * Gets exactly one Message per run. Its Bundle always carries centerID, so the receiver knows
     * which center the result is for.
     */
    private Handler handler;
    private Context context;
    /**
     * Used only to read cached papers back after the transaction ends, on both the success and the
     * parse-failure path.
     */
    private PaperDao dataManager;
    /**
     * Set inside doInBackground from the request map.
     */
    private String centerId;

    /**
     * The context is kept so that the ModelApplication, and from it the major id, can be reached
     * on the background thread.
     */
    public PaperDownloadTask(Context context, Handler handler) {
        this.handler = handler;
        this.context = context;
        this.dataManager = new PaperDao();
    }

    @Override
    protected final Object doInBackground(Object... params) {
        // The first element holds the request parameters sent with every attempt. It must include
        // "centerID", which is read below.
        Map<String, String> arg = ((Map[]) params)[0];
        InputStream in = null;
        Message msg = new Message();
        // Counts the first request. Trace with every request returning null: after the second
        // attempt it is 2, after the third it is 3, and the loop stops.
        int failCount = 1;
        in = HttpClientUtil.getStream("http://member.exam.example/newApi/qz/phone/paper/getNewCenterPapers.shtm", arg);
        // retry until a stream is obtained, at most three attempts in total
        while (in == null && failCount < 3) {
            in = HttpClientUtil.getStream("http://member.exam.example/newApi/qz/phone/paper/getNewCenterPapers.shtm", arg);
            failCount++;
        }
        // Read from the same map used for the request, so the reply and the stored rows refer to
        // the same center.
        centerId = arg.get("centerID");

        Bundle data = new Bundle();
        data.putString("centerID", centerId);
        msg.setData(data);
        // Cancellation is checked only after the network calls. A cancelled run still sends a -2
        // message and does no database work, and obj stays null.
        if (in == null || isCancelled()) {
            msg.what = -2;
            handler.sendMessage(msg);
            return null;
        }
        if (in != null) {
            ArrayList papers;
            SQLiteDatabase database = CacheDatabase.getDatabase();
            // The transaction wraps every upsert inside parsePapers. If setTransactionSuccessful
            // is skipped, endTransaction rolls all rows back, so a failed parse leaves the table
            // as it was.
            database.beginTransaction();
            papers = parsePapers(database, in, centerId);
            if (papers != null) {
                database.setTransactionSuccessful();
            }
            database.endTransaction();
            // The major id narrows the read-back below, so obj holds only papers for this center
            // and the current major.
            ModelApplication application = (ModelApplication) context.getApplicationContext();
            if (papers != null) {
                // The message carries what the table now holds for center and major, not the
                // freshly parsed list. Papers stored earlier for the same center therefore appear
                // too.
                ArrayList dataFromDB = dataManager.getPapers(centerId, application.getMajorId());
                msg.what = 2;
                msg.obj = dataFromDB;
                handler.sendMessage(msg);
            } else {
                // On a parse failure the receiver still gets the previously cached rows, paired
                // with what -2.
                msg.obj = dataManager.getPapers(centerId, application.getMajorId());
                msg.what = -2;
                handler.sendMessage(msg);
            }
        }
        return null;
    }

    /**
     * Returns the parsed papers in document order, or null when the parser or an unguarded setter
     * throws. The list is created at START_DOCUMENT, so a reply with no Paper elements returns an
     * empty list, which the caller treats as success.
     */
    public static ArrayList parsePapers(SQLiteDatabase db, InputStream in, String centerId) {
        Paper paper = null;
        ArrayList paperList = null;
        XmlPullParser parser = Xml.newPullParser();
        try {
            parser.setInput(in, "UTF-8");
            for (int eventType = parser.getEventType(); eventType != XmlPullParser.END_DOCUMENT; eventType = parser.next()) {
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                        paperList = new ArrayList();
                        break;
                    case XmlPullParser.START_TAG:
                        // Tag names are matched without regard to case. Each field tag that
                        // follows writes into the most recently started Paper.
                        if (parser.getName().equalsIgnoreCase("Paper")) {
                            paper = new Paper();
                        } else if (parser.getName().equalsIgnoreCase("paperID")) {
                            try {
                                // Text that is not an integer throws NumberFormatException. It is
                                // caught here, so only this field keeps its default and parsing
                                // goes on.
                                paper.setPaperId(Integer.parseInt(parser.nextText()));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else if (parser.getName().equalsIgnoreCase("paperCatID")) {
                            try {
                                paper.setPaperCatId(parser.nextText());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else if (parser.getName().equalsIgnoreCase("paperYear")) {
                            try {
                                paper.setPaperYear(Integer.parseInt(parser.nextText()));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else if (parser.getName().equalsIgnoreCase("paperName")) {
                            // Unlike most fields this setter has no local try, so an exception
                            // here reaches the outer catch and the whole call returns null.
                            paper.setPaperName(parser.nextText());
                        } else if (parser.getName().equalsIgnoreCase("totalScore")) {
                            try {
                                paper.setTotalScore(parser.nextText());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else if (parser.getName().equalsIgnoreCase("createTime")) {
                            paper.setCreateTime(parser.nextText());
                        } else if (parser.getName().equalsIgnoreCase("courseID")) {
                            try {
                                paper.setCourseId(Integer.parseInt(parser.nextText()));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else if (parser.getName().equalsIgnoreCase("chapter")) {
                            paper.setChapter(parser.nextText());
                        } else if (parser.getName().equalsIgnoreCase("suitNum")) {
                            try {
                                paper.setSuitNum(parser.nextText());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else if (parser.getName().equalsIgnoreCase("status")) {
                            try {
                                paper.setStatus(parser.nextText());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else if (parser.getName().equalsIgnoreCase("creator")) {
                            try {
                                paper.setCreator(parser.nextText());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else if (parser.getName().equalsIgnoreCase("chapterID")) {
                            try {
                                paper.setChapterId(Integer.parseInt(parser.nextText()));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else if (parser.getName().equalsIgnoreCase("paperViewID")) {
                            paper.setPaperViewId(parser.nextText());
                        } else if (parser.getName().equalsIgnoreCase("paperViewName")) {
                            paper.setPaperViewName(parser.nextText());
                        } else if (parser.getName().equalsIgnoreCase("paperOpenStatus")) {
                            paper.setPaperOpenStatus(parser.nextText());
                        } else if (parser.getName().equalsIgnoreCase("sequence")) {
                            try {
                                paper.setSequence(Integer.valueOf(parser.nextText()).intValue());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else if (parser.getName().equalsIgnoreCase("quesNum")) {
                            try {
                                paper.setQuestionCount(Integer.parseInt(parser.nextText()));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        if (parser.getName().equalsIgnoreCase("Paper")) {
                            // The paper is added before its row is written, so it stays in the
                            // returned list even if the database write below fails.
                            paperList.add(paper);
                            try {
                                new ExamWriter();
                                // The lookup key is the paper view id as a string, matched against
                                // the paperviewid column.
                                String paperStr = paper.getPaperViewId() + "";
                                String[] params = new String[]{paperStr};
                                ContentValues updateVals = new ContentValues();
                                // The keys are qz_paper column names. centerID comes from the
                                // argument, not from the XML.
                                updateVals.put("paperid", paper.getPaperId());
                                updateVals.put("chapterID", paper.getChapterId());
                                updateVals.put("sequence", paper.getSequence());
                                updateVals.put("status", paper.getStatus());
                                updateVals.put("paperName", paper.getPaperName());
                                updateVals.put("paperYear", paper.getPaperYear());
                                updateVals.put("totalScore", paper.getTotalScore());
                                updateVals.put("createTime", paper.getCreateTime());
                                updateVals.put("centerID", centerId);
                                updateVals.put("paperViewID", paper.getPaperViewId());
                                updateVals.put("paperViewName", paper.getTitle());
                                updateVals.put("paperOpenStatus", paper.getPaperOpenStatus());
                                updateVals.put("sequence", paper.getSequence());
                                updateVals.put("quesNum", paper.getTotalCount());
                                // update the existing row, insert when none matched
                                int uc = db.update("qz_paper", updateVals,
                                        "paperviewid= ?", params);
                                // update returns the number of rows changed. Example: a paper view
                                // id seen for the first time updates 0 rows and is inserted, while
                                // the next download finds that row, updates 1, and skips the
                                // insert.
                                if (uc <= 0) {
                                    db.insert("qz_paper", null, updateVals);
                                }
                            } catch (Exception e) {
                                // A failed write is only logged. Parsing continues and the list
                                // stays non-null, so the caller still commits the other rows.
                                e.printStackTrace();
                            }
                        }
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A null return is the failure signal. doInBackground then leaves the transaction
            // uncommitted and sends -2.
            paperList = null;
        }
        return paperList;
    }
}
