/*
 * Reads and writes the local SQLite tables for a course's videos, its sections, each user's watch
 * history, favorites and download state, and turns the rows into playback objects for a list view.
 * The public list builders first load the sections from video_part. For each section they query
 * cware_innerlistvideo and add history, favorite and download data to each row. The result is one
 * flat list in which each section name String is followed by that section's video objects.
 * Encrypted URL columns are decrypted with the key the caller passes in. Every method uses the
 * single database handle taken at construction, and the study-time methods add up history
 * positions into minutes.
 */
package com.obdera.chinalawedu.pad.course.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.obdera.crypto.AesUtil;
import com.obdera.cache.CacheDatabase;
import com.obdera.lib.util.DateUtil;
import com.obdera.lib.util.StringUtil;
import com.obdera.lib.util.TimeFormatter;
import com.obdera.chinalawedu.pad.course.playback.CourseInfo;
import com.obdera.chinalawedu.pad.course.playback.PlaybackProgress;
import com.obdera.chinalawedu.pad.course.playback.PlaybackState;
import com.obdera.chinalawedu.pad.course.playback.SubjectInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 功能：视频列表查询
 */
public final class CourseVideoDao {

    /**
     * Set once in the constructor from CacheDatabase.getDatabase() and used by every query and
     * write in this class; no method here closes it.
     */
    private SQLiteDatabase db;

    /**
     * 视频列表查询
     */
    public CourseVideoDao() {
        this.db = CacheDatabase.getDatabase();
    }

    /**
     * 根据视频ID找到相应视频在列表中的位置
     *
     * @param dataList 课程列表
     * @param courseId 视频ID
     * @return 索引，未找到时返回1
     */
    public static int indexOfId(ArrayList dataList, String courseId) {
        // Compares the getCourseTitle() value of each PlaybackState element with courseId, and the
        // queries here store the video _id in that field. Other element types, such as the section
        // name Strings in the mixed lists, are skipped. A null value from getCourseTitle() throws
        // a NullPointerException.
        for (int i = 0; i < dataList.size(); i++) {
            Object object = dataList.get(i);

            if (object instanceof PlaybackState && ((PlaybackState) object).getCourseTitle().equals(courseId)) {
                return i;
            }
        }

        // When nothing matches, the result is 1, the same value as a real match at index 1.
        return 1;
    }

    /**
     * 查询某一节下的视频列表，按照每个课的_id排序
     *
     * @param cwareId 课程ID
     * @param partId  节的ID
     * @param signKey 解密密钥
     * @param uid     userid
     * @return 课程list
     */
    private ArrayList queryPartVideos(String cwareId, String partId, String signKey, String uid) {
        // The loop below reads columns by position 0 through 7, so reordering this select list
        // changes which setter gets which value.
        String sql = "select _id,VideoName "
                + ",length,audiourl,videourl,videoHDurl,demotype,videoname_part,IsDownload"
                + " from cware_innerlistvideo"
                + " where InnerCwareID = ? and partid = ? order by _id asc";

        PlaybackProgress video;
        String[] paramsList = {cwareId, partId};
        Cursor cursor = db.rawQuery(sql, paramsList);

        // 最后观看的课程ID
        String lastPlayedId = queryLastPlayedId(cwareId, uid);

        // Stays null when the section has no rows, and queryAllVideos checks for null rather than
        // for an empty list.
        ArrayList videoList = null;

        if (cursor.getCount() > 0 && cursor.moveToFirst()) {
            videoList = new ArrayList();

            do {
                video = new PlaybackProgress();
                String courseId = cursor.getString(0);
                video.setCourseTitle(courseId);
                // Stores the course id through setLastPlayedTime, as the other builders in this
                // class do.
                video.setLastPlayedTime(cwareId);

                // queryLastPlayedId returns an empty string when the user has no history for this
                // course, so no video with a non-empty id is flagged as playing.
                if (lastPlayedId.equals(courseId)) {
                    video.setPlaying(true);
                } else {
                    video.setPlaying(false);
                }

                // Runs a separate History query for each video, and any History row for this
                // video, course and user marks it as watched.
                if (hasHistory(courseId, cwareId, uid)) {
                    video.markFinished(); // 对于点击过视频则显示已观看
                }

                // Sets the video name first; it is replaced by videoname_part further down when
                // that column is non-empty.
                video.setUserId(cursor.getString(1));
                video.setTotalSeconds(cursor.getInt(2));

                // Each URL column is decrypted in its own try block, so a failure on one leaves
                // that field unset but still sets the other two.
                try {
                    video.setCoverImage(AesUtil.decrypt(signKey, cursor.getString(3)));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    video.setVideoUrl(AesUtil.decrypt(signKey, cursor.getString(4)));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    video.setPageUrl(AesUtil.decrypt(signKey, cursor.getString(5)));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                video.setSpeed(cursor.getString(6));
                video.setCwareName(cursor.getString(7));

                if (StringUtil.isNotEmpty(video.getCwareName())) {
                    video.setUserId(video.getCwareName());
                }

                // Set to 1 only when the download table has a row for this course and video with
                // IsDownload = 1; the flag is stored through setCurrentIndex.
                int isDownload = 0;
                String[] paramsDownload = {cwareId, courseId};
                Cursor cursorDownload = db.rawQuery("select * from download where  CwareID = ? and _id = ? and IsDownload = 1", paramsDownload);

                if (cursorDownload.getCount() > 0) {
                    isDownload = 1;
                }

                cursorDownload.close();
                video.setCurrentIndex(isDownload);

                // 初始化时间进度
                int lastPlayPosition = queryLastPlayPosition(courseId, cwareId, uid);

                // queryLastPlayPosition returns -1 when there is no History row, so -1 skips both
                // percent branches below and leaves the percent unset.
                video.setLastSeconds(lastPlayPosition);

                if (lastPlayPosition > 0) {
                    // Integer division happens before the conversion to float, so the position is
                    // truncated to whole seconds. For example, 125500 becomes 125.0.
                    float multiply = lastPlayPosition / 1000;

                    // Skips the percent when the stored position is beyond the stored length.
                    if (multiply <= video.getTotalSeconds()) {
                        // Rounds the watched ratio to one decimal place. For example, with 125
                        // seconds of a 500 second video: 125/500*1000 = 250, rounded to 250,
                        // divided by 10 gives 25.0.
                        video.setPercent(Math.round(multiply / video.getTotalSeconds() * 1000.0F) / 10.0);
                    }
                } else if (lastPlayPosition == 0) {
                    // A stored position of exactly 0 is shown as 100 percent. getTotalPlayTime
                    // likewise counts position 0 as the full length.
                    video.setPercent(100d);
                }

                String[] paramsFavorite = {courseId, cwareId, uid};

                // A matching row in cware_user_favorite for this video, course and user marks the
                // video through markReported.
                Cursor cursorFavorite = db.rawQuery("select _id from cware_user_favorite where vid = ? and cwareid = ? and Uid = ?", paramsFavorite);

                boolean hasFavorite = false;

                if (cursorFavorite != null && cursorFavorite.getCount() > 0) {
                    hasFavorite = true;
                }

                if (cursorFavorite != null) {
                    cursorFavorite.close();
                }

                if (hasFavorite) {
                    video.markReported();
                }

                videoList.add(video);
            } while (cursor.moveToNext());
        }

        cursor.close();

        return videoList;
    }

    /**
     * 按照每个课的_id排序(用来返回兼容播放记录逻辑)
     *
     * @param cwareId 课程ID
     * @param partId  节的ID
     * @param signKey 解密密钥
     * @param uid     userid
     * @return 课程list
     */
    private ArrayList queryPartVideoItems(String cwareId, String partId, String signKey, String uid) {
        // length is selected twice, at positions 2 and 6, so getInt(6) sets the same duration
        // again. Positions 7 and 8 are demotype and videoname_part.
        String sql = "select b._id as videoid"
                + ",b.VideoName as name"
                + ",b.length"
                + ",b.audiourl"
                + ",b.videourl"
                + ",b.videoHDurl"
                + ",b.length"
                + ",b.demotype"
                + ",b.videoname_part"
                + " from cware_innerlistvideo as b"
                + " where b.InnerCwareID = ? and b.partid = ? order by b._id asc";

        PlaybackState video;
        String[] paramsList = {cwareId, partId};
        Cursor cursor = db.rawQuery(sql, paramsList);
        String lastPlayedId = queryLastPlayedId(cwareId, uid);
        ArrayList<PlaybackState> videoList = null;

        if (cursor.getCount() > 0 && cursor.moveToFirst()) {
            videoList = new ArrayList<PlaybackState>();

            do {
                video = new PlaybackState();
                String courseId = cursor.getString(0);
                video.setCourseTitle(courseId);
                video.setLastPlayedTime(cwareId);

                if (lastPlayedId.equals(courseId)) {
                    video.setPlaying(true);
                } else {
                    video.setPlaying(false);
                }

                video.setUserId(cursor.getString(1));
                video.setTotalSeconds(cursor.getInt(2));

                // All three decrypts share one try block, so a failure on the audio URL also
                // leaves the video and HD URLs unset. queryPartVideos handles each one separately.
                try {
                    video.setCoverImage(AesUtil.decrypt(signKey, cursor.getString(3)));
                    video.setVideoUrl(AesUtil.decrypt(signKey, cursor.getString(4)));
                    video.setPageUrl(AesUtil.decrypt(signKey, cursor.getString(5)));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                video.setTotalSeconds(cursor.getInt(6));
                video.setSpeed(cursor.getString(7));
                video.setCwareName(cursor.getString(8));

                if (StringUtil.isNotEmpty(video.getCwareName())) {
                    video.setUserId(video.getCwareName());
                }

                // 查询视频的播放记录
                String[] paramsVideoName = {cwareId, uid, video.getCourseTitle()};
                // The join requires a History row and an inner list row that match on both _id and
                // course. Only the first result row is used, and its values overwrite the id,
                // name, download flag, length and part name already set from the list query.
                Cursor cursorVideoName = db.rawQuery("select distinct(a._id) as _id, a.LastPlayPosition as LastPlayPosition,b.VideoName as VideoName,b.videourl as videourl,b.audiourl as audiourl, b.IsDownload as IsDownload ,b.length as length,b.videoname_part" + " from History as a , Cware_InnerListVideo as b where a._id = b._id and a.CwareID = b.InnerCwareID and a.CwareID =? and a.Uid = ? and a._id=? order by b._id", paramsVideoName);

                if (cursorVideoName.getCount() > 0 && cursorVideoName.moveToFirst()) {
                    // 视频id
                    video.setCourseTitle(cursorVideoName.getString(0));
                    // 最后播放位置
                    video.setLastSeconds(cursorVideoName.getInt(1));
                    // 视频名称
                    video.setUserId(cursorVideoName.getString(2));
                    // 是否下载完成
                    video.setCurrentIndex(cursorVideoName.getInt(5));
                    // 设置视频课时长
                    video.setTotalSeconds(cursorVideoName.getInt(6));
                    // 设置videoname_part
                    video.setCwareName(cursorVideoName.getString(7));

                    if (StringUtil.isNotEmpty(video.getCwareName())) {
                        video.setUserId(video.getCwareName());
                    }

                    // Every video that has a History row is marked finished, whatever its stored
                    // position is.
                    video.markFinished();
                }

                cursorVideoName.close();
                videoList.add(video);
            } while (cursor.moveToNext());
        }

        cursor.close();

        return videoList;
    }

    /**
     * 根据每个课的ID和课程ID和Uid查询是否有历史记录
     *
     * @param _id     courseware id
     * @param cwareId courseware_id
     * @param uid     user id
     * @return 是否存在
     */
    private boolean hasHistory(String _id, String cwareId, String uid) {
        // A query error is printed and treated as no history, so the method returns false instead
        // of throwing.
        Cursor cursor = null;
        String[] params = {_id, cwareId, uid};
        boolean hasHistory = false;

        try {
            cursor = db.rawQuery("select _id from History where _id = ? and CwareID = ? and Uid = ?", params);

            if (cursor.getCount() > 0) {
                hasHistory = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }

        return hasHistory;
    }

    /**
     * 查询最后播放的视频进度
     *
     * @param _id     courseware id
     * @param cwareId courseware id
     * @param uid     user id
     * @return 课程进度
     */
    private int queryLastPlayPosition(String _id, String cwareId, String uid) {
        String[] paramsHistory = {_id, cwareId, uid};
        // -1 is the result when no row exists or the query throws. 0 is a real stored position.
        int lastPlayPosition = -1;

        try {
            Cursor cursorHistory = db.rawQuery("select LastPlayPosition from History where _id = ? and CwareID = ? and Uid = ?", paramsHistory);
            String columnName = "LastPlayPosition";

            if (cursorHistory != null
                    && cursorHistory.getCount() > 0
                    && cursorHistory.moveToFirst()) {
                lastPlayPosition = cursorHistory.getInt(cursorHistory.getColumnIndex(columnName));
            }

            cursorHistory.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return lastPlayPosition;
    }

    /**
     * 查询课程下的全部视频（不分节）
     *
     * @param cwrareId 课程ID
     * @param signKey  解密密钥
     * @return course list
     */
    private ArrayList queryCwareVideos(String cwrareId, String signKey) {
        // Used when a course has no sections. Videos from this query get no playing flag, history,
        // favorite or name-part handling.
        String sql = "select b._id as videoid"
                + ",b.VideoName as name"
                + ",b.length"
                + ",b.audiourl"
                + ",b.videourl"
                + ",b.videoHDurl"
                + " from cware_innerlistvideo as b"
                + " where b.InnerCwareID = ? order by b._id asc";

        PlaybackState video;
        String[] paramsList = {cwrareId};
        Cursor cursor = db.rawQuery(sql, paramsList);
        ArrayList<PlaybackState> videoList = null;

        if (cursor.getCount() > 0 && cursor.moveToFirst()) {
            videoList = new ArrayList<PlaybackState>();

            do {
                video = new PlaybackState();
                video.setLastPlayedTime(cwrareId);
                video.setCourseTitle(cursor.getString(0));
                video.setUserId(cursor.getString(1));
                video.setTotalSeconds(cursor.getInt(2));

                try {
                    video.setCoverImage(AesUtil.decrypt(signKey, cursor.getString(3)));
                    video.setVideoUrl(AesUtil.decrypt(signKey, cursor.getString(4)));
                    video.setPageUrl(AesUtil.decrypt(signKey, cursor.getString(5)));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                videoList.add(video);
            } while (cursor.moveToNext());
        }

        cursor.close();

        return videoList;
    }

    /**
     * 查询视频的下载信息
     *
     * @param cwareId  cwareId
     * @param courseId courseId
     * @return result
     */
    private Map queryDownloadInfo(String cwareId, String courseId) {
        // Returns null when the download table has no row for this pair. Otherwise it reads only
        // the first row, into four fixed keys that loadVideoListWithHistory reads back by name.
        Map<String, Integer> result = null;
        String[] params = {cwareId, courseId};
        String sql = "select downloadsize,size,Type,isDownload from download where cwareID = ? and _id = ?";
        Cursor cursor = db.rawQuery(sql, params);

        if (cursor.moveToNext()) {
            result = new HashMap<String, Integer>();
            result.put("downloadsize", cursor.getInt(0));
            result.put("size", cursor.getInt(1));
            result.put("Type", cursor.getInt(2));
            result.put("isDownload", cursor.getInt(3));
        }

        cursor.close();

        return result;
    }

    /**
     * 按照每个课的HistoryTime的日期Uid查询最后观看的课的ID
     *
     * @param cwareId cwareId
     * @param uid     uid
     * @return id
     */
    private String queryLastPlayedId(String cwareId, String uid) {
        String[] paramsHistory = {cwareId, uid};
        // Sorts by HistoryTime, newest first, so the first row is the last video watched in this
        // course.
        String sqlHistory = "select _id from History where CwareID = ? and Uid = ? order by HistoryTime desc";

        Cursor cursorHistory = db.rawQuery(sqlHistory, paramsHistory);
        String lastPlayedId = "";

        if (cursorHistory.getCount() > 0 && cursorHistory.moveToFirst()) {
            lastPlayedId = cursorHistory.getString(0);
            cursorHistory.close();
        } else {
            cursorHistory.close();
        }

        return lastPlayedId;
    }

    /**
     * 获得全部章节
     *
     * @param cwareId cwareId
     * @param signKey signaturekey
     * @param uid     uid
     * @return result
     */
    public final ArrayList queryAllVideos(String cwareId, String signKey, String uid) {
        // Stays null when cwareId is empty or the course has no sections. A course without
        // sections gives null here, while loadVideoListWithHistory falls back to queryCwareVideos
        // in that case.
        ArrayList list = null;

        //有CwareID
        if (StringUtil.isNotEmpty(cwareId)) {
            ArrayList parts = queryParts(cwareId);

            if (parts != null) {

                int size = parts.size();

                if (parts != null && size > 0) {
                    list = new ArrayList();

                    for (int i = 0; i < size; i++) {
                        SubjectInfo subjectInfo = (SubjectInfo) parts.get(i);

                        // 节的_id
                        String partId = subjectInfo.getSubjectName();

                        // 节名称
                        String partName = subjectInfo.getSubjectCode();

                        // The section name String is added before its videos, so each run of video
                        // objects follows its own header. A section with no videos leaves only its
                        // name in the list.
                        list.add(partName);

                        // 查询每一节的课程列表
                        ArrayList partVideos = queryPartVideos(cwareId, partId, signKey, uid);

                        if (partVideos != null) {
                            int VideoListSize = partVideos.size();

                            for (int j = 0; j < VideoListSize; j++) {
                                list.add(partVideos.get(j));
                            }
                        }
                    }
                }
            }
        }

        return list;
    }

    /**
     * 插入课程视频列表
     *
     * @param video   course video
     * @param cwareId cwareId
     */
    public final void insertVideo(PlaybackState video, String cwareId) {
        String sql;
        if (video != null) {
            try {
                // Type and IsDownload are written as fixed 0. The remaining values fill the
                // placeholders in the order of the params array below.
                sql = "insert into CWARE_INNERLISTVIDEO (_id,VideoName,InnerCwareID,length,audiourl,"
                        + "videourl,videoHDurl,UpdateTime,Type,IsDownload,partid,demotype,videoname_part) values (?,?,?,?,?,?,?,?"
                        + ",0,0,?,?,?)";
                // The id goes through Integer.parseInt and back to a String, so "007" is stored as
                // "7". A non-numeric id throws NumberFormatException, which is caught, and nothing
                // is inserted. getCoverImage fills the audiourl column.
                Object[] params = {String.valueOf(Integer.parseInt(video.getCourseTitle())), video.getUserId(),
                        cwareId, video.getTotalSeconds(), video.getCoverImage(),
                        video.getVideoUrl(), video.getPageUrl(), DateUtil.format(new Date()),
                        video.getSessionId(), video.getSpeed(), video.getCwareName()};
                db.execSQL(sql, params);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 删除当前课程下的所有视频
     *
     * @param cwareId 课程ID
     */
    public final void deleteVideosByCware(String cwareId) {
        // An empty cwareId deletes nothing. SQL errors are printed and not rethrown.
        if (StringUtil.isNotEmpty(cwareId)) {
            try {
                String sql = "delete from CWARE_INNERLISTVIDEO where InnerCwareID = ?";
                String[] params = new String[]{cwareId};
                db.execSQL(sql, params);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 插入已下载的视频
     *
     * @param _id         章节ID
     * @param cwareId     课程ID
     * @param cwareName   视频名称
     * @param coverImage  audiourl
     * @param videoUrl    videourl
     * @param pageUrl     videoHDurl
     * @param updateTime  更新的时间
     */
    public final void insertOfflineVideo(String _id, String cwareId, String cwareName, String coverImage, String videoUrl, String pageUrl, String updateTime) {
        try {
            // Type and IsDownload are set to 1 to mark an offline copy. length, partid, demotype
            // and videoname_part are not given here.
            String sql = "insert into Cware_InnerListVideo(_id,InnerCwareID,VideoName,videourl,audiourl,videoHDurl,IsDownload,UpdateTime,Type) values(?,?,?,?,?,?,?,?,1)";
            Object[] params = {_id, cwareId, cwareName, videoUrl, coverImage, pageUrl, 1, updateTime};
            db.execSQL(sql, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 插入数据
     *
     * @param cwareID         所属课程编号
     * @param _id             课程编号
     * @param videoName       课程名称
     * @param videoImagePad   audiourl
     * @param videoUrlPad     videourl
     * @param videoImagePhone videoHDurl
     * @param partId          节编号
     * @param demoType        demotype
     * @param videoNamePart   节名称
     */
    public final void insertVideoWithPart(String cwareID, String _id, String videoName, String videoImagePad, String videoUrlPad, String videoImagePhone, String partId, int demoType, String videoNamePart) {
        try {
            // length is stored as 0, so queryPartVideos sees a total of 0 for these rows until the
            // length is set elsewhere.
            String sql = "insert into CWARE_INNERLISTVIDEO (_id,VideoName,InnerCwareID,length,audiourl,videourl,videoHDurl,UpdateTime,Type,IsDownload,partid,demotype,videoname_part) values (?,?,?,0,?,?,?,?,0,0,?,?,?)";
            Object[] params = {_id, videoName, cwareID, videoImagePad, videoUrlPad, videoImagePhone, DateUtil.format(new Date()), partId, demoType, videoNamePart};
            db.execSQL(sql, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 判断这门课程下是否有添加这个视频
     *
     * @param _id         章节ID
     * @param cwareId     课程ID
     * @return boolean
     */
    public final boolean hasVideo(String _id, String cwareId) {
        // Has no try block, unlike hasInnerVideo, so a query error reaches the caller.
        String sql = "select _id from CWARE_INNERLISTVIDEO where _id = ? and InnerCwareID = ?";
        String[] params = {_id, cwareId};
        Cursor cursor = db.rawQuery(sql, params);
        boolean hasVideo = cursor.getCount() > 0;
        cursor.close();
        return hasVideo;
    }

    /**
     * 得到最后的历史纪录
     *
     * @param uid     uid
     * @param cwareId cwareId
     * @return video
     */
    public final PlaybackState getLastHistory(String uid, String cwareId) {
        PlaybackState video = null;

        if (StringUtil.isNotEmpty(cwareId)) {
            // Reads only the newest row by HistoryTime. The result is null when cwareId is empty
            // or the user has no history for it.
            String sql = "select _id,CwareID,LastPlayPosition from History where Uid = ? and CwareID = ? order by HistoryTime desc";
            String[] params = new String[]{uid, cwareId};
            Cursor cursor = db.rawQuery(sql, params);

            if (cursor != null) {
                if (cursor.getCount() > 0 && cursor.moveToFirst()) {
                    video = new PlaybackState();
                    video.setCourseTitle(cursor.getString(0));
                    video.setLastPlayedTime(cursor.getString(1));
                    video.setLastSeconds(cursor.getInt(2));
                }
            }

            cursor.close();
        }

        return video;
    }

    /**
     * 查询所有的节的信息
     *
     * @param cwareId cwareId
     * @return SubjectList
     */
    public final ArrayList queryParts(String cwareId) {
        ArrayList list = null;

        if (StringUtil.isNotEmpty(cwareId)) {
            String[] params = {cwareId};
            // PartID goes into setSubjectName and PartName into setSubjectCode; the list builders
            // read them back in the same way. The query has no ORDER BY, so sections come back in
            // whatever order SQLite returns them.
            String sql = "select CwareID,PartID,PartName from video_part where CwareID = ?";

            Cursor cursor = db.rawQuery(sql, params);

            if (cursor.getCount() > 0 && cursor.moveToFirst()) {
                list = new ArrayList();

                do {
                    SubjectInfo subjectInfo = new SubjectInfo();
                    subjectInfo.setSubjectId(cursor.getString(cursor.getColumnIndex("CwareID")));
                    subjectInfo.setSubjectName(cursor.getString(cursor.getColumnIndex("PartID")));
                    subjectInfo.setSubjectCode(cursor.getString(cursor.getColumnIndex("PartName")));
                    list.add(subjectInfo);
                } while (cursor.moveToNext());
            }

            cursor.close();
        }

        return list;
    }

    /**
     * 加载视频列表（含播放记录和下载信息）
     *
     * @param cwareId 课程ID
     * @param signKey 秘钥
     * @param uid     UserID
     * @return VideoList
     */
    public final ArrayList loadVideoListWithHistory(String cwareId, String signKey, String uid) {
        // 存放课件列表
        ArrayList<PlaybackState> videoList;
        // 存放课程列表（包含节分组）
        ArrayList courseList = new ArrayList();

        // Always returns a list, which is empty when neither sections nor videos exist, unlike
        // queryAllVideos.
        ArrayList parts = queryParts(cwareId);

        if (parts != null && parts.size() > 0) {
            for (int i = 0; i < parts.size(); i++) {
                SubjectInfo subjectInfo = (SubjectInfo) parts.get(i);
                // 节的_id
                String partId = subjectInfo.getSubjectName();
                // 节名称
                String partName = subjectInfo.getSubjectCode();

                // 查询每一节的课程列表
                videoList = queryPartVideoItems(cwareId, partId, signKey, uid);
                // 节名字作为分组
                courseList.add(partName);

                if (videoList != null) {
                    int jsize = videoList.size();

                    for (int j = 0; j < jsize; j++) {
                        // 显示下载信息
                        int maxType = 0, currentIndex = 0, downloadSize = 0, size = 0;
                        // Normalises the id through parseInt so that it matches the _id form
                        // written by insertVideo. A non-numeric id throws NumberFormatException
                        // out of this method.
                        String courseId = String.valueOf(Integer.parseInt(videoList.get(j).getCourseTitle()));
                        Map<String, Integer> infoMap = queryDownloadInfo(cwareId, courseId);

                        if (infoMap != null) {
                            // Unboxing is safe because queryDownloadInfo fills all four keys from
                            // getInt. Type goes to setMaxSeconds, downloadsize to setPlayCount,
                            // size to setWatchedSeconds and isDownload to setCurrentIndex.
                            maxType = infoMap.get("Type");
                            downloadSize = infoMap.get("downloadsize");
                            size = infoMap.get("size");
                            currentIndex = infoMap.get("isDownload");
                            videoList.get(j).setMaxSeconds(maxType);
                            videoList.get(j).setPlayCount(downloadSize);
                            videoList.get(j).setWatchedSeconds(size);
                            videoList.get(j).setCurrentIndex(currentIndex);
                        }

                        courseList.add(videoList.get(j));
                    }
                }
            }
        } else {
            // 查询每一课的课程列表
            videoList = queryCwareVideos(cwareId, signKey);

            if (videoList != null) {
                int size = videoList.size();

                for (int i = 0; i < size; i++) {
                    // 显示下载信息
                    int maxType = 0, currentIndex = 0, downloadSize = 0, videoSize = 0;
                    String courseId = String.valueOf(Integer.parseInt(videoList.get(i).getCourseTitle()));
                    Map<String, Integer> infoMap = queryDownloadInfo(cwareId, courseId);

                    if (infoMap != null) {
                        maxType = infoMap.get("Type");
                        downloadSize = infoMap.get("downloadsize");
                        videoSize = infoMap.get("size");
                        currentIndex = infoMap.get("isDownload");
                        videoList.get(i).setMaxSeconds(maxType);
                        videoList.get(i).setPlayCount(downloadSize);
                        videoList.get(i).setWatchedSeconds(videoSize);
                        videoList.get(i).setCurrentIndex(currentIndex);
                    }

                    courseList.add(videoList.get(i));
                }
            }
        }

        return courseList;
    }

    /**
     * 查询最后观看的课程
     *
     * @param uid   用户ID
     * @param cid   科目Cid
     * @return 课程对象
     */
    public final CourseInfo queryLastCware(String uid, String cid) {
        // limit 0,1 returns at most the newest History row for this user and subject.
        String sql = "select CwareID from History where Uid = ? and subjectid = ? order by HistoryTime desc limit 0,1";
        String[] paramsHistory = {uid, cid};
        Cursor cursorHistory = null;
        CourseInfo courseInfo = null;

        if (StringUtil.isNotEmpty(cid)) {
            cursorHistory = db.rawQuery(sql, paramsHistory);

            if (cursorHistory.getCount() > 0 && cursorHistory.moveToFirst()) {
                String cwareId = cursorHistory.getString(0);

                if (StringUtil.isNotEmpty(cwareId)) {
                    // Looks up the course row from the first step and joins it to cware_detail on
                    // CwID. It returns null when either table has no match.
                    sql = "select a._id,a.CwID,a.CwareUrl,a.CwareName,b.cwareImg,b.videoType from CWARE as a,cware_detail as b where a._id=? and a.CwID=b.CwID ";
                    String[] params = {cwareId};
                    Cursor cursor = db.rawQuery(sql, params);

                    if (cursor.getCount() > 0 && cursor.moveToNext()) {
                        courseInfo = new CourseInfo();

                        courseInfo.setCwareId(cursor.getString(0));
                        courseInfo.setCwId(cursor.getString(1));
                        courseInfo.setCwareUrl(cursor.getString(2));
                        courseInfo.setCwareName(cursor.getString(3));
                        courseInfo.setCwareImg(cursor.getString(4));
                        courseInfo.setVideoType(cursor.getString(5));
                    }

                    cursor.close();
                }
            }

            cursorHistory.close();
        }

        return courseInfo;
    }

    /**
     * 判断视频是否存在
     *
     * @param crewareId 视频_id
     * @param videoId   InnerCwareID
     * @return boolean
     */
    public final boolean hasInnerVideo(String crewareId, String videoId) {
        boolean hasInnerVideo = false;
        Cursor cursor = null;
        String[] params = {crewareId, videoId};
        // Binds the first argument to _id and the second to InnerCwareID, which is the opposite of
        // what the javadoc labels say. Errors are printed and return false.
        String sql = "select _id from Cware_InnerListVideo where _id = ? and InnerCwareID = ?";
        try {
            cursor = db.rawQuery(sql, params);

            if (cursor.moveToFirst() && cursor.getCount() > 0) {
                hasInnerVideo = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }

        return hasInnerVideo;
    }

    /**
     * 查询科目累计学习时间
     *
     * @param subCode 科目ID
     * @param uid     用户id
     * @return 累计学习时间
     */
    public final int getTotalPlayTime(String subCode, String uid) {
        int playTimeMinute = 0;
        int playTime = 0;
        String[] params = {subCode, uid};
        // The inner joins drop History rows that have no matching CWARE row for the same subject
        // or no matching inner list video.
        String sql = "select a.lastplayposition,c.length from History as a inner join CWARE as b on a.cwareid = b._id and a.subjectid = b.cid inner join cware_innerlistvideo as c on c._id =a._id and a.CwareID = c.InnerCwareID where a.subjectid = ? and a.Uid = ?";
        Cursor cursor = db.rawQuery(sql, params);

        while (cursor.moveToNext()) {
            int state = cursor.getInt(0);

            // Position 0 counts as the full video length, in seconds times 1000. Any other value
            // is added as a position in milliseconds. For example, a row with position 0 and
            // length 300 adds 300000, and a row with position 90000 adds 90000. The total is
            // 390000, and 390 seconds go to TimeFormatter.toMinutes.
            if (state == 0) {
                playTime = playTime + (cursor.getInt(1) * 1000);
            } else {
                playTime = playTime + cursor.getInt(0);
            }
        }

        cursor.close();

        if (playTime != 0) {
            // A zero total skips the conversion and returns 0.
            playTimeMinute = TimeFormatter.toMinutes(playTime / 1000);
        }

        return playTimeMinute;
    }

    /**
     * 获取某科目当日的学习时间
     *
     * @param subCode 科目
     * @param uid     用户id
     * @return 学习时间
     */
    public final int getTodayStudyTime(String subCode, String uid) {
        int playTimeMinute = 0;
        int playTime = 0;
        // Today's date is built as yyyy-MM-dd in the device's default time zone and compared as a
        // string against HistoryTime.
        String formatDate = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        String[] params = {subCode, uid, formatDate};
        // Only History rows whose HistoryTime (date and time) compares greater than today's date
        // string are summed. Rows without a matching CWARE and inner list entry drop out of the
        // inner joins.
        String sql = "select "
                + "a.lastplayposition,c.length "
                + "from History as a inner join "
                + "CWARE as b on a.cwareid = b._id and a.subjectid = b.cid "
                + "inner join cware_innerlistvideo as c on c._id =a._id and a.CwareID = c.InnerCwareID "
                + "where a.subjectid = ? and a.Uid = ? and HistoryTime>?";
        Cursor cursor = db.rawQuery(sql, params);

        while (cursor.moveToNext()) {
            int state = cursor.getInt(0);

            // Uses the same rule as getTotalPlayTime: position 0 counts as the full length in
            // milliseconds, and any other position is added as it is.
            if (state == 0) {
                playTime = playTime + (cursor.getInt(1) * 1000);
            } else {
                playTime = playTime + cursor.getInt(0);
            }
        }

        cursor.close();

        if (playTime != 0) {
            playTimeMinute = TimeFormatter.toMinutes(playTime / 1000);
        }

        return playTimeMinute;
    }
}
