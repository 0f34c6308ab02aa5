// Stands in for the app's course servers (see StubServer): the videos of a courseware and their
// media, courseware keys, course news, lecture texts with their time points, study times and notes.
package stubs.server;

import static stubs.server.Fmt.el;
import static stubs.server.Fmt.obj;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

final class CourseApi {
    private CourseApi() {
    }

    static final String MEDIA = "http://mportal.coursesite.example/media/";

    static void register() {
        StubServer.route(CourseApi::detail, "mportal.coursesite.example/Course/getCourseDetail");
        StubServer.route(CourseApi::cwareKey, "mportal.coursesite.example/Course/getCwareKey",
                "mportal.example/Course/getCwareKey");
        StubServer.route(CourseApi::news, "member.coursesite.example/newApi/course/getCwareList.shtm");
        StubServer.route(CourseApi::lectureHtml, "class.coursesite.example/netwangxiao/api/getKcjy.ashx",
                "class.netclass.example/netwangxiao/api/getKcjy.ashx");
        StubServer.route(CourseApi::timePoints, "class.coursesite.example/netwangxiao/api/getTime.ashx",
                "class.netclass.example/netwangxiao/api/getTime.ashx");
        StubServer.route(CourseApi::lecture, "class.example/Netwangxiao/api/GetKcjy.aspx");
        StubServer.route(CourseApi::studyTimes, "member.courses.example/newApi/cw/getStudyTime.shtm");
        StubServer.route(CourseApi::saveStudyTimes, "member.courses.example/newApi/cw/saveStudyTime.shtm");
        StubServer.route(CourseApi::notes, "mportal.netclass.example/Course/getViewNodeContent");
        StubServer.route(CourseApi::addNote, "mportal.netclass.example/Course/InsertViewNodeContent");
        StubServer.route(CourseApi::deleteNote, "mportal.netclass.example/course/DeleteViewNodeContent");
        StubServer.prefix(CourseApi::media, "mportal.coursesite.example/media/");
    }

    private static Data data() {
        return StubServer.data;
    }

    private static String time(int seconds) {
        return String.format("%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }

    /** ids as the app sends them, leading zeros or not */
    private static String norm(String id) {
        return Fmt.unescape(id).trim().replaceFirst("^0+(?=\\d)", "");
    }

    /** the videos of courseware classid (its cwID or cwareID) with their chapters; none for an unknown one */
    static StubServer.Resp detail(StubServer.Req r) {
        Data.Cware w = data().cware(r.p("classid"));
        List<Object> items = new ArrayList<>();
        if (w != null) {
            for (Data.Video v : w.videos) {
                items.add(el("courseware", "NodeID", v.id, "chapterid", v.chapterId, "videourl", MEDIA + v.id + ".mp4",
                        "audiourl", MEDIA + v.id + ".mp3", "videoHDurl", MEDIA + v.id + "_hd.mp4",
                        "demotype", v.demo ? "1" : "0", "title", v.title, "videoname", v.name, "length", time(v.seconds)));
            }
            List<Object> chapters = new ArrayList<>();
            for (String[] c : w.chapters) {
                chapters.add(el("c", "chapterid", c[0], "chaptertname", c[1]));
            }
            items.add(el("chapterlist", null, Fmt.join(chapters)));
        }
        return StubServer.xml(el("ret", null, Fmt.join(items)));
    }

    /** the key of courseware cwid (cwID or cwareID), as plain text */
    static StubServer.Resp cwareKey(StubServer.Req r) {
        Data.Cware w = data().cware(r.p("cwid"));
        return w == null ? StubServer.notFound() : StubServer.text(w.key);
    }

    /** news of course courseID: its newest coursewares, at most count */
    static StubServer.Resp news(StubServer.Req r) {
        Data.Course c = data().course(r.p("courseID"));
        if (c == null) {
            return StubServer.json(obj("code", "0", "courseID", r.p("courseID"), "msg", "课程不存在"));
        }
        int count = r.p("count").isEmpty() ? 20 : Integer.parseInt(r.p("count"));
        List<Object> list = new ArrayList<>();
        for (int i = c.cwares.size() - 1; i >= 0 && list.size() < count; i--) {
            Data.Cware w = c.cwares.get(i);
            list.add(obj("InnerCwareID", w.cwareId, "CwareTitle", w.name + "上线", "CONTENT",
                    w.teacher + "老师主讲的" + w.name + "已上线，共" + w.videos.size() + "讲。",
                    "ShowUpTime", w.createTime));
        }
        return StubServer.json(obj("code", "1", "courseID", c.id, "list", list));
    }

    /** video id of courseware pathurl (when sent); null when there is none such */
    private static Data.Video video(StubServer.Req r) {
        Data.Video v = data().video(norm(r.p("id")));
        return v == null || !r.p("pathurl").isEmpty() && !r.p("pathurl").equals(v.cware.path) ? null : v;
    }

    /** the lecture text of a video as an HTML page, one div per node */
    static StubServer.Resp lectureHtml(StubServer.Req r) {
        Data.Video v = video(r);
        if (v == null) {
            return StubServer.notFound();
        }
        StringBuilder b = new StringBuilder("<html><head><meta http-equiv=\"Content-Type\" content=\"text/html; "
                + "charset=utf-8\"/><title>" + Fmt.esc(v.title) + "</title></head><body><h3>" + Fmt.esc(v.title) + "</h3>");
        for (Data.Node n : v.nodes) {
            b.append(div(n));
        }
        return StubServer.html(b.append("</body></html>").toString());
    }

    /** a node's lecture text in a div of the node's id, which the lecture page finds it by */
    private static String div(Data.Node n) {
        return "<div id=\"" + n.id + "\">" + n.text + "</div>";
    }

    /** where each node of a video's lecture starts and ends */
    static StubServer.Resp timePoints(StubServer.Req r) {
        Data.Video v = video(r);
        if (v == null) {
            return StubServer.notFound();
        }
        List<Object> nodes = new ArrayList<>();
        for (int i = 0; i < v.nodes.size(); i++) {
            int end = i + 1 < v.nodes.size() ? v.nodes.get(i + 1).start : v.seconds;
            nodes.add(el("timeNode", "id", "\"" + v.nodes.get(i).id + "\"", "timestart",
                    "\"" + time(v.nodes.get(i).start) + "\"", "timeEnd", "\"" + time(end) + "\""));
        }
        return StubServer.xml(el("ret", null, Fmt.join(nodes)));
    }

    /**
     * the lecture of video id in courseware cwareID: ReturnCode 1 with its nodes (each text in a div of
     * the node's id, which the page highlights and taps); -1 an id missing,
     * -2 unknown courseware, -3 the video is not in it, -4 no lecture for it
     */
    static StubServer.Resp lecture(StubServer.Req r) {
        Data.Cware w = data().cware(r.p("cwareID"));
        Data.Video v = data().video(norm(r.p("id")));
        String code = r.p("cwareID").isEmpty() || r.p("id").isEmpty() ? "-1" : w == null ? "-2"
                : v == null || v.cware != w ? "-3" : v.nodes.isEmpty() ? "-4" : "1";
        if (!code.equals("1")) {
            return StubServer.xml(el("ret", "ReturnCode", code));
        }
        List<Object> nodes = new ArrayList<>();
        for (Data.Node n : v.nodes) {
            nodes.add(el("node", "nodeid", n.id, "timestart", time(n.start), "videotime", n.start, "nodeText", div(n)));
        }
        return StubServer.xml(el("ret", "ReturnCode", code, "ReturnHTML", Fmt.join(nodes)));
    }

    /** where user uid stopped in each video of course courseid */
    static StubServer.Resp studyTimes(StubServer.Req r) {
        Data.Course c = data().course(r.p("courseid"));
        List<Object> list = new ArrayList<>();
        for (Data.Study s : data().studies) {
            Data.Cware w = data().cware(s.cwareId);
            if (s.uid.equals(r.p("uid")) && w != null && w.course == c) {
                list.add(obj("uid", s.uid, "cwareid", s.cwareId, "videoid", s.videoId, "nextBeginTime", s.next,
                        "updateTime", s.updateTime));
            }
        }
        return StubServer.json(obj("code", "1", "history", list));
    }

    /** stores history = {"history":[{uid, cwareid, videoid, nextBegineTime, updateTime, cwareUrl}]} */
    @SuppressWarnings("unchecked")
    static StubServer.Resp saveStudyTimes(StubServer.Req r) {
        List<Object> items;
        try {
            items = (List<Object>) ((Map<String, Object>) Fmt.parse(r.p("history"))).get("history");
        } catch (RuntimeException e) {
            return StubServer.json(obj("code", "0", "msg", "history格式错误"));
        }
        for (Object o : items) {
            Map<String, Object> m = (Map<String, Object>) o;
            Data.Study s = null;
            for (Data.Study old : data().studies) {
                if (old.uid.equals(Fmt.str(m.get("uid"))) && old.cwareId.equals(Fmt.str(m.get("cwareid")))
                        && old.videoId.equals(Fmt.str(m.get("videoid")))) {
                    s = old;
                }
            }
            if (s == null) {
                s = new Data.Study();
                s.uid = Fmt.str(m.get("uid"));
                s.cwareId = Fmt.str(m.get("cwareid"));
                s.videoId = Fmt.str(m.get("videoid"));
                data().studies.add(s);
            }
            s.next = Fmt.str(m.get("nextBegineTime"));
            s.updateTime = Fmt.str(m.get("updateTime"));
            s.cwareUrl = Fmt.str(m.get("cwareUrl"));
        }
        return StubServer.json(obj("code", "1"));
    }

    /** the notes of user UserID on courseware CwareID (on video VideoID when sent) */
    static StubServer.Resp notes(StubServer.Req r) {
        String uid = r.p("UserID");
        List<Object> list = new ArrayList<>();
        for (Data.Note n : data().notes) {
            if (n.uid.equals(uid) && n.cwareId.equals(r.p("CwareID"))
                    && (r.p("VideoID").isEmpty() || n.videoId.equals(norm(r.p("VideoID"))))) {
                list.add(el("v", "videoid", n.videoId, "nodeid", n.nodeId, "nodetitle", n.title, "nodecontent", n.content));
            }
        }
        return StubServer.xml(el("ret", "code", data().user(uid) == null ? "0" : "1", "UserID", uid,
                "CwareID", r.p("CwareID"), "vl", Fmt.join(list)));
    }

    /** stores (or replaces) note NodeID of a user on a video: code 1, or 0 for an unknown user or courseware or no text */
    static StubServer.Resp addNote(StubServer.Req r) {
        if (data().user(r.p("UserID")) == null || data().cware(r.p("CwareID")) == null || r.p("NodeContent").isEmpty()) {
            return StubServer.xml(el("ret", "code", "0"));
        }
        remove(r.p("UserID"), r.p("CwareID"), r.p("VideoID"), r.p("NodeID"));
        Data.Note n = new Data.Note();
        n.uid = r.p("UserID");
        n.cwareId = r.p("CwareID");
        n.videoId = norm(r.p("VideoID"));
        n.nodeId = r.p("NodeID");
        n.title = r.p("NodeTitle");
        n.content = r.p("NodeContent");
        data().notes.add(n);
        return StubServer.xml(el("ret", "code", "1"));
    }

    /** code 1 when the note was there and is gone, else 0 */
    static StubServer.Resp deleteNote(StubServer.Req r) {
        boolean gone = remove(r.p("userid"), r.p("cwareid"), r.p("videoID"), r.p("NodeID"));
        return StubServer.xml(el("ret", "code", gone ? "1" : "0"));
    }

    private static boolean remove(String uid, String cwareId, String videoId, String nodeId) {
        boolean gone = false;
        for (Iterator<Data.Note> it = data().notes.iterator(); it.hasNext();) {
            Data.Note n = it.next();
            if (n.uid.equals(uid) && n.cwareId.equals(cwareId) && n.videoId.equals(norm(videoId))
                    && n.nodeId.equals(nodeId)) {
                it.remove();
                gone = true;
            }
        }
        return gone;
    }

    /**
     * the media of a video (<id>.mp4, <id>_hd.mp4, <id>.mp3), with ranges: a container header and
     * filler as long as the video (the test host plays no real media)
     */
    static StubServer.Resp media(StubServer.Req r) {
        String file = r.path.substring(r.path.lastIndexOf('/') + 1);
        Data.Video v = data().video(file.replaceFirst("(_hd)?\\.(mp4|mp3)$", ""));
        if (v == null || !file.matches("\\d+((_hd)?\\.mp4|\\.mp3)")) {
            return StubServer.notFound();
        }
        boolean audio = file.endsWith(".mp3");
        byte[] head = audio ? new byte[] {'I', 'D', '3', 3, 0, 0, 0, 0, 0, 0}
                : new byte[] {0, 0, 0, 24, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0, 'i', 's', 'o', 'm',
                    'm', 'p', '4', '1'};
        byte[] all = new byte[head.length + v.seconds * (file.contains("_hd") ? 128 : audio ? 16 : 64)];
        System.arraycopy(head, 0, all, 0, head.length);
        for (int i = head.length; i < all.length; i++) {
            all[i] = (byte) (i * 31 + v.id.hashCode());
        }
        return StubServer.ranged(r, audio ? "audio/mpeg" : "video/mp4", all);
    }
}
