/*
 * Keeps the local exam cache filled from the remote question service: fetchCenters loads a
 * course's exam centers, fetchCenterPapers loads one center's papers and then syncs its parts, and
 * fetchPaperQuestions loads one paper's questions, options and paper-question links. Each request
 * is signed with an MD5 of today's date and a salt, with an id placed first for papers and
 * questions. Each request is attempted up to three times while the stream is null. Parsed rows are
 * written inside one transaction on CacheDatabase that is committed only when parsing succeeds.
 * Paper and question downloads are skipped while ExamPrefs holds a timestamp that
 * DateUtils.isToday accepts and cached rows exist. Question HTML has its image links rewritten to
 * local files, which are downloaded as they are found.
 */
package com.obdera.chinalawedu.pad.exam.task;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import com.obdera.chinalawedu.pad.app.ui.ModelApplication;
import com.obdera.chinalawedu.pad.exam.data.ExamWriter;
import com.obdera.chinalawedu.pad.exam.data.PaperDao;
import com.obdera.chinalawedu.pad.exam.data.QuestionDao;
import com.obdera.chinalawedu.pad.exam.entity.Center;
import com.obdera.chinalawedu.pad.exam.entity.Paper;
import com.obdera.chinalawedu.pad.exam.entity.PaperQuestion;
import com.obdera.chinalawedu.pad.exam.entity.Question;
import com.obdera.chinalawedu.pad.exam.entity.QuestionOption;
import com.obdera.crypto.Md5Util;
import com.obdera.cache.CacheDatabase;
import com.obdera.net.HttpClientUtil;
import com.obdera.lib.net.NetworkUtil;
import com.obdera.lib.util.DateUtil;
import com.obdera.lib.util.StreamUtil;

import java.io.File;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 加载试题信息
 */
public final class ExamDataLoader {

    /**
     * Reports whether a center already has cached papers, and reads those papers back for the
     * app's major id.
     */
    private PaperDao examCenterDao;

    /**
     * Holds the time of each id's last download, under keys "centerId-<id>" and "paperId-<id>".
     */
    private ExamPrefs cache;

    /**
     * Used for the network check and passed to CenterSyncTask.parseCenters.
     */
    private Context context;

    /**
     * Supplies the major id, which is sent as the user id and used for cached paper lookups.
     */
    private ModelApplication app;

    /**
     * Lists the question ids already cached for a paper; an empty list forces a download even on a
     * same-day timestamp.
     */
    private QuestionDao paperDao;

    /**
     * Syncs a center's parts after its papers have been downloaded.
     */
    private PaperApi updateFetcher;


    public ExamDataLoader(Context ctx) {
        this.context = ctx;
        // The cast throws ClassCastException unless the application object is a ModelApplication.
        this.app = (ModelApplication) ctx.getApplicationContext();
        this.cache = new ExamPrefs(ctx);
        this.examCenterDao = new PaperDao();
        this.updateFetcher = new PaperApi(ctx);
        this.paperDao = new QuestionDao();
    }

    /**
     * 将html中的图片链接替换为本地图片路径
     */
    private static HashMap<String, Object> rewriteImageLinks(String html,
                                                             String imageDir) {
        // The returned map holds the rewritten text under "html" and the URL-to-local-path map
        // under "map"; callers cast both values back.
        HashMap<String, Object> result =new HashMap<String, Object>();
        HashMap<String, String> urlMap = new HashMap<String, String>();
        // Group 1 is the address inside the double quotes, so the quotes stay in the text and only
        // the address is swapped. The matcher keeps scanning the original string, so reassigning
        // html below does not disturb it.
        Matcher matcher = Pattern.compile("\"((http://)([^\"]+.[g|j][i|p][f|g]))\"").matcher(
                html);
        while (matcher.find()) {
            String url = matcher.group(1);
            // On a URL's first match, its local name becomes the MD5 hex of the whole URL plus a
            // .gif suffix, whatever the source type. String.replace then swaps every occurrence at
            // once. Example: a .jpg URL that appears twice is replaced in both places by
            // imageDir/<md5 of URL>.gif.
            if ((urlMap.get(url) == null) || (urlMap.get(url) == "")) {
                String localPath = imageDir + "/" + Md5Util.md5Hex(url) + ".gif";
                urlMap.put(url, localPath);
                html = html.replace(matcher.group(1),
                        localPath);
            } else {
                // Later matches reuse the stored path, so each URL maps to one file and appears
                // once in the returned map.
                html = html.replace(matcher.group(1),
                        (String) urlMap.get(url));
            }
        }
        result.put("html", html);
        result.put("map", urlMap);
        return result;
    }

    /**
     * 解析试题内容
     */
    private static boolean saveQuestionJson(SQLiteDatabase db, String data) {
        // Returns true only when code is "1" and all three lists were written. Any exception from
        // JSON parsing, a required key or a number conversion is logged and yields false, which
        // leaves the caller's transaction to roll back.
        try {
            ExamWriter dbWriter = new ExamWriter();
            boolean result = false;
            // Local image paths are built under appdata/image on the external storage root.
            String imageSavePath = Environment.getExternalStorageDirectory()
                    .getPath()
                    + File.separator
                    + "appdata"
                    + "/image";
            JSONObject da = new JSONObject(data);
            // Any code other than "1" skips all writes and returns false.
            if ("1".equals(da.getString("code"))) {
                // Questions are written first, then options, then paper-question links; a failure
                // part way leaves earlier rows for the caller's transaction to discard.
                JSONArray questions = da.getJSONArray("questionInfoList");
                int l = questions.length();
                for (int i = 0; i < l; i++) {
                    Question question = new Question();
                    JSONObject questionData = questions.getJSONObject(i);
                    question.setQuestionId(questionData.getString("questionID"));
                    question.setParentId(questionData.getString("parentID"));
                    question.setQuesTypeId(questionData.getInt("quesTypeID"));
                    question.setQuesViewType(questionData.getString("quesViewType"));

                    // Content, answer and analysis each get their image links rewritten. Every
                    // newly mapped image is downloaded on this thread, one call per distinct URL
                    // in the field, before the question row is saved.
                    HashMap<String, Object> contentResult = rewriteImageLinks(
                            questionData.getString("content"), imageSavePath);
                    question.setContent((String) contentResult.get("html"));
                    Iterator<Map.Entry<String, String>> it = ((HashMap<String, String>) contentResult
                            .get("map")).entrySet().iterator();
                    while (it.hasNext()) {
                        Map.Entry<String, String> entry = it.next();
                        HttpClientUtil.download(entry.getKey(), entry.getValue());
                    }

                    HashMap<String, Object> answerResult = rewriteImageLinks(
                            questionData.getString("answer"), imageSavePath);
                    question.setAnswer((String) answerResult.get("html"));
                    it = ((HashMap<String, String>) answerResult.get("map")).entrySet()
                            .iterator();
                    while (it.hasNext()) {
                        Map.Entry<String, String> entry = it.next();
                        HttpClientUtil.download(entry.getKey(), entry.getValue());
                    }

                    HashMap<String, Object> analysisResult = rewriteImageLinks(
                            questionData.getString("analysis"), imageSavePath);
                    question.setAnalysis((String) analysisResult.get("html"));
                    it = ((HashMap<String, String>) analysisResult.get("map")).entrySet()
                            .iterator();
                    while (it.hasNext()) {
                        Map.Entry<String, String> entry = it.next();
                        HttpClientUtil.download(entry.getKey(), entry.getValue());
                    }
                    // limitMinute, splitScore, status and modifyStatus are optional: a missing key
                    // only logs and leaves the field unset, while any other missing key aborts the
                    // whole parse.
                    try {
                        question.setLimitMinute(questionData.getString("limitMinute"));
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                    // The score arrives as a string; a non-numeric value throws
                    // NumberFormatException and the parse returns false.
                    question.setScore(Float.valueOf(questionData.getString("score"))
                            .floatValue());
                    question.setCreateTime(questionData.getString("createTime"));

                    boolean hasError = false;
                    Exception temp = null;
                    try {
                        question.setSplitScore(questionData.getString("splitScore"));
                    } catch (Exception e1) {
                        hasError = true;
                        temp = e1;
                    }
                    if (hasError) {
                        temp.printStackTrace();
                    }

                    try {
                        question.setStatus(questionData.getString("status"));
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                    question.setCreator(questionData.getString("creator"));
                    try {
                        question.setModifyStatus(questionData.getString("modifyStatus"));
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                    // Each question row is saved as soon as its fields and images are ready.
                    dbWriter.saveQuestion(db, question);
                }
                JSONArray options = da.getJSONArray("questionOptionList");
                l = options.length();
                for (int i = 0; i < l; i++) {
                    QuestionOption questionOption = new QuestionOption();
                    JSONObject optionData = options.getJSONObject(i);
                    questionOption.setQuestionId(optionData.getString("questionID"));
                    // Option text gets the same image rewriting and downloads as the question
                    // fields.
                    HashMap<String, Object> om = rewriteImageLinks(
                            optionData.getString("quesOption"), imageSavePath);
                    questionOption.setQuesOption((String) om.get("html"));
                    Iterator<Map.Entry<String, String>> it = ((HashMap<String, String>) om
                            .get("map")).entrySet().iterator();
                    while (it.hasNext()) {
                        Map.Entry<String, String> entry = it.next();
                        HttpClientUtil.download(entry.getKey(), entry.getValue());
                    }
                    questionOption.setSequence(optionData.getString("sequence"));
                    questionOption.setQuesValue(optionData.getString("quesValue"));
                    dbWriter.saveQuestionOption(db, questionOption);
                }
                // Every paper-question field is required and is stored as the string the JSON
                // holds.
                JSONArray paperquestions = da.getJSONArray("paperQuestionList");
                l = paperquestions.length();
                for (int i = 0; i < l; i++) {
                    PaperQuestion paperquestion = new PaperQuestion();
                    JSONObject paperData = paperquestions.getJSONObject(i);
                    paperquestion.setQuestionId(paperData.getString("questionID"));
                    paperquestion.setPaperId(paperData.getString("paperID"));
                    paperquestion.setPartId(paperData.getString("partID"));
                    paperquestion.setParentId(paperData.getString("parentID"));
                    paperquestion.setLimitMinute(paperData.getString("limitMinute"));
                    paperquestion.setScore(paperData.getString("score"));
                    paperquestion.setSequence(paperData.getString("sequence"));
                    paperquestion.setCreateTime(paperData.getString("createTime"));
                    paperquestion.setSplitScore(paperData.getString("splitScore"));
                    paperquestion.setCreator(paperData.getString("creator"));
                    dbWriter.savePaperQuestion(db, paperquestion);
                }
                result = true;
            }
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 刷新考试中心
     */
    public ArrayList<Center> fetchCenters(String courseId) {
        // Stays null if no stream is obtained or if parseCenters returns null.
        ArrayList<Center> centers = null;
        String userid;
        String current;
        Map<String, Object> param = new HashMap<String, Object>();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        current = sdf.format(new Date());
        // pkey is the MD5 of today's yyyy-MM-dd date followed by the salt; the same date string is
        // sent as time.
        String pkey = Md5Util.md5Hex(current 
                + "YOUR_PKEY_SALT");
        param.put("courseID", courseId);
        param.put("updateTime", "");
        param.put("pkey", pkey);
        param.put("time", current);
        // The app's major id is sent as userID and is also passed on to parseCenters.
        userid = app.getMajorId();
        param.put("userID", userid);
        param.put("platformSource", "7");
        InputStream in = HttpClientUtil.getStream(
                        "http://service.example/newApi/qz/phone/course/getCenters5User.shtm",
                        (Map<String, Object>) param);
        // i counts attempts made: the loop body runs for i = 1 and i = 2, so there are at most
        // three requests, with no delay between them.
        int i = 1;
        while (in == null && i < 3) {
            in = HttpClientUtil.getStream("http://service.example/newApi/qz/phone/course/getCenters5User.shtm",
                            (Map<String, Object>) param);
            i++;
        }
        if (in != null) {
            SQLiteDatabase db = CacheDatabase.getDatabase();
            // Rows written through parseCenters commit only when it returns a list; endTransaction
            // without the success mark rolls them back.
            db.beginTransaction();
            centers = CenterSyncTask.parseCenters(context, db, in, courseId,
                    (String) param.get("userID"));
            if (centers != null) {
                db.setTransactionSuccessful();
            }
            db.endTransaction();
        }
        return centers;
    }

    /**
     * 刷新试卷试题
     */
    public void fetchPaperQuestions(String paperviewid, int paperId) {
        String current;
        // The last-save time is keyed by the numeric paper id, while the request itself uses the
        // view id.
        String lastUpdateTime = cache.getValue("paperId-" + paperId);
        ArrayList<String> ids = paperDao.getPaperQuestionIds(Integer
                .valueOf(paperId));
        // Downloads only when the network is available and either the stored time fails
        // DateUtils.isToday or no question ids are cached; otherwise the method returns without
        // doing anything.
        if (NetworkUtil.isNetworkAvailable(context) && (!DateUtils.isToday(lastUpdateTime) || ids.isEmpty())) {
            Map<String, Object> param = new HashMap<String, Object>();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            current = sdf.format(new Date());
            String salt = "YOUR_PKEY_SALT";
            // pkey is the MD5 of the paper view id, today's date and the salt, concatenated in
            // that order.
            String pkey = paperviewid 
                    + current + salt;
            pkey = Md5Util.md5Hex(pkey);
            param.put("pkey", pkey);
            param.put("time", current);
            param.put("paperViewID", paperviewid);
            param.put("platformSource", "7");
            InputStream in = HttpClientUtil.getStream(
                    "http://service.example/newApi/qz/phone/question/getPaperQuestionAllInfos.shtm", param);
            int i = 1;
            // Uses the same three-attempt retry as fetchCenters.
            while (in == null && i < 3) {
                in = HttpClientUtil.getStream(
                                "http://service.example/newApi/qz/phone/question/getPaperQuestionAllInfos.shtm",
                                param);
                i++;
            }
            if (in != null) {
                String result;
                SQLiteDatabase db = CacheDatabase.getDatabase();
                db.beginTransaction();
                try {
                    result = StreamUtil.readString(in);
                    if (saveQuestionJson(db, result)) {
                        db.setTransactionSuccessful();
                        // The timestamp is stored only after a successful save, so a failed
                        // download is tried again on the next call.
                        cache.putValue("paperId-" + paperId, DateUtil
                                .format(new Date()));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The transaction is marked successful only when the save succeeded; otherwise
                // the rows written so far are rolled back.
                db.endTransaction();
            }
        }
    }

    /**
     * 获得考试中心下的试卷信息
     */
    public ArrayList<Paper> fetchCenterPapers(String centerId) {
        // Holds either the cached list or the parsed download; stays null when all three requests
        // fail.
        ArrayList<Paper> papers = null;
        String current;
        String lastUpdateTime = cache.getValue("centerId-" + centerId);
        // The cache is used when the stored center time passes DateUtils.isToday and PaperDao
        // reports cached papers. Otherwise a download is attempted without a network check.
        if (DateUtils.isToday(lastUpdateTime)
                && examCenterDao.hasPapers(centerId)) {
            papers = examCenterDao.getPapers(centerId, app.getMajorId());
        } else {
            Map<String, Object> param = new HashMap<String, Object>();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            current = sdf.format(new Date());
            String salt = "YOUR_PKEY_SALT";
            // pkey is the MD5 of the center id, today's date and the salt.
            String pkey = centerId 
                    + current + salt;
            pkey = Md5Util.md5Hex(pkey);
            param.put("pkey", pkey);
            param.put("time", current);
            param.put("centerID", centerId);
            param.put("platformSource", "7");
            InputStream in = HttpClientUtil.getStream(
                    "http://service.example/newApi/qz/phone/paper/getNewCenterPapers.shtm", param);
            int i = 1;
            while (in == null && i < 3) {
                in = HttpClientUtil.getStream("http://service.example/newApi/qz/phone/paper/getNewCenterPapers.shtm",
                                param);
                i++;
            }
            if (in != null) {
                SQLiteDatabase db = CacheDatabase.getDatabase();
                db.beginTransaction();
                // Paper rows commit only if parsePapers returns a list.
                papers = PaperDownloadTask.parsePapers(db, in, centerId);
                if (papers != null) {
                    db.setTransactionSuccessful();
                }
                db.endTransaction();

                Map<String,Object> parts = new HashMap<String, Object>();
                parts.put("centerID", centerId);
                parts.put("updateTime", "1999-12-12 10:10:01");
                parts.put("platformSource", "7");
                // After the papers are loaded, the center's parts are synced through PaperApi with
                // the fixed update time held in parts. The center's timestamp is then refreshed.
                updateFetcher.syncCenterParts(
                        (String) parts.get("centerID"),
                        "1999-12-12 10:10:01");
                cache.putValue("centerId-" + centerId, DateUtil.format(new Date()));
            }
        }
        return papers;
    }
}
