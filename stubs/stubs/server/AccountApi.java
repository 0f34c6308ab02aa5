// Stands in for the app's account, catalogue and statistics servers (see StubServer): login and
// register (HTTPS), the user's courses, majors, coursewares of a course, device keys, the update
// check with its download, feedback and the statistics uploads.
package stubs.server;

import static stubs.server.Fmt.el;
import static stubs.server.Fmt.obj;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

final class AccountApi {
    private AccountApi() {
    }

    static void register() {
        StubServer.route(AccountApi::login, "portal.academy.example/interface/login.php");
        StubServer.route(AccountApi::signUp, "portal.academy.example/interface/register.php");
        StubServer.route(AccountApi::userCourses, "member.school.example/newApi/sc/phone/userCourse.shtm");
        StubServer.route(AccountApi::majors, "member.school.example/newApi/course/mobileMajor.shtm");
        StubServer.route(AccountApi::courseWares, "member.example/newApi/cw/course/getCourseWaresByCourse.shtm");
        StubServer.route(AccountApi::mobileKeys, "mportal.school.example/Course/getMobileKey");
        StubServer.route(AccountApi::setMobileKey, "mportal.example/statistics/setMobileKey");
        StubServer.route(AccountApi::checkSign, "manage.mobile.example/analysisApi/checkSign.shtm");
        StubServer.route(AccountApi::feedback, "manage.mobile.example/analysisApi/uploadFeedback.shtm");
        StubServer.route(AccountApi::report, "manage.mobile.example/analysisApi/uploadBaseInfo.shtm",
                "manage.mobile.example/analysisApi/uploadToken.shtm",
                "manage.mobile.example/analysisApi/uploadUseTime.shtm");
        StubServer.prefix(AccountApi::apk, "manage.mobile.example/apk/");
    }

    private static Data data() {
        return StubServer.data;
    }

    /** <code>: 0 ok with <ssouid> and a new <sid>; -4 no user name, -1 unknown user, -5 password length, -12 wrong password */
    static StubServer.Resp login(StubServer.Req r) {
        String name = r.p("username");
        String password = r.params.getOrDefault("passwd", "");
        Data.User u = data().userByName(name);
        String code = name.isEmpty() ? "-4" : u == null ? "-1"
                : password.length() < 6 || password.length() > 15 ? "-5" : !u.password.equals(password) ? "-12" : "0";
        return account(code, u);
    }

    /** <code>: 0 registered and logged in, -1 the name is taken, -2 name (4-20 letters, digits, _) or password (6-15) unfit */
    static StubServer.Resp signUp(StubServer.Req r) {
        String name = r.p("username");
        String password = r.params.getOrDefault("passwd", "");
        if (data().userByName(name) != null) {
            return account("-1", null);
        }
        if (!name.matches("\\w{4,20}") || password.length() < 6 || password.length() > 15) {
            return account("-2", null);
        }
        Data.User u = new Data.User();
        u.uid = String.valueOf(data().nextUid++);
        u.name = name;
        u.password = password;
        u.realName = r.p("realname");
        u.mobile = r.p("mobile");
        data().users.add(u);
        return account("0", u);
    }

    private static StubServer.Resp account(String code, Data.User u) {
        if (!code.equals("0")) {
            return StubServer.xml(el("ret", "code", code));
        }
        String sid = UUID.randomUUID().toString().replace("-", "");
        data().sessions.put(sid, u.uid);
        return StubServer.xml(el("ret", "code", code, "ssouid", u.uid, "sid", sid));
    }

    /** the courses the session's user owns: <code> 0 with them, -1 unknown session, -2 owns none */
    static StubServer.Resp userCourses(StubServer.Req r) {
        Data.User u = data().session(r.p("sid"));
        if (u == null || u.owned.isEmpty()) {
            return StubServer.xml(el("ret", "code", u == null ? "-1" : "-2"));
        }
        List<Object> courses = new ArrayList<>();
        for (Map.Entry<String, String> own : u.owned.entrySet()) {
            Data.Course c = data().course(own.getKey());
            List<Object> wares = new ArrayList<>();
            for (Data.Cware w : c.cwares) {
                wares.add(el("courseware", "id", w.cwId, "cwareid", w.cwareId, "boardid", c.boardId, "name", w.name,
                        "mobileopen", w.mobileOpen, "pathurl", w.path, "cwareClassName", w.className,
                        "cYearName", w.year, "cTeacherName", w.teacher, "cwareImg", w.img, "videoType", w.videoType));
            }
            courses.add(el("course", "id", c.id, "subjectID", c.subject.id, "name", c.name, "candownload",
                    c.canDownload, "enddate", own.getValue(), "boardid", c.boardId, null, Fmt.join(wares)));
        }
        return StubServer.xml(el("ret", "code", "0", null, Fmt.join(courses)));
    }

    /** every major with its subjects, each subject with its first course */
    static StubServer.Resp majors(StubServer.Req r) {
        List<Object> majors = new ArrayList<>();
        for (Data.Major m : data().majors) {
            List<Object> subjects = new ArrayList<>();
            for (Data.Subject s : m.subjects) {
                Data.Course c = s.courses.get(0);
                subjects.add(el("subject", "subjectID", s.id, "subjectName", s.name, "subjectSeqence", s.seq,
                        "courseID", c.id, "courseName", c.name));
            }
            majors.add(el("major", "majorID", m.id, "majorName", m.name, "majorSeqence", m.seq,
                    "subjectList", Fmt.join(subjects)));
        }
        return StubServer.xml(el("res", null, Fmt.join(majors)));
    }

    /** the coursewares of courseID: code 1 with cwList, 0 for an unknown course */
    static StubServer.Resp courseWares(StubServer.Req r) {
        Data.Course c = data().course(r.p("courseID"));
        if (c == null) {
            return StubServer.json(obj("code", "0", "msg", "课程不存在"));
        }
        List<Object> list = new ArrayList<>();
        for (Data.Cware w : c.cwares) {
            list.add(obj("cYearName", w.year, "cwID", w.cwId, "cwareClassName", w.className, "cwareID", w.cwareId,
                    "cwareImg", w.img, "cwareName", w.name, "cwareUrl", w.path, "cwareMobileTitle", w.title,
                    "mobileCourseOpen", w.mobileOpen, "teacherName", w.teacher, "videoType", w.videoType));
        }
        return StubServer.json(obj("code", "1", "cwList", list));
    }

    /** the keys (android_id) of the devices user uid registered through setMobileKey */
    static StubServer.Resp mobileKeys(StubServer.Req r) {
        Data.User u = data().user(r.p("uid"));
        List<Object> keys = new ArrayList<>();
        if (u != null) {
            for (String k : u.mobileKeys) {
                keys.add(el("MobileKey", null, new Fmt.Raw(Fmt.esc(k))));
            }
        }
        return StubServer.xml(el("ret", "code", u == null ? "0" : "1", null, Fmt.join(keys)));
    }

    /** registers device android_id for user uid */
    static StubServer.Resp setMobileKey(StubServer.Req r) {
        Data.User u = data().user(r.p("uid"));
        if (u != null && !r.p("android_id").isEmpty()) {
            u.mobileKeys.add(r.p("android_id"));
        }
        return StubServer.xml(el("ret", "code", u == null ? "0" : "1"));
    }

    /** the latest release for an app key */
    static StubServer.Resp checkSign(StubServer.Req r) {
        if (r.p("appkey").isEmpty()) {
            return StubServer.json(obj("code", "0", "msg", "缺少appkey"));
        }
        String[] rel = data().release;
        return StubServer.json(obj("code", "1", "vercode", rel[0], "vername", rel[1],
                "downloadpath", "http://manage.mobile.example/apk/" + rel[2], "forceupdate", rel[3], "info", rel[4]));
    }

    /** stores a feedback: code 1, or 0 without content */
    static StubServer.Resp feedback(StubServer.Req r) {
        if (r.p("content").isEmpty()) {
            return StubServer.json(obj("code", "0", "msg", "反馈内容为空"));
        }
        keep(r);
        return StubServer.json(obj("code", "1"));
    }

    /** stores base info (content must be JSON), a push token or a use time */
    static StubServer.Resp report(StubServer.Req r) {
        if (r.path.endsWith("uploadBaseInfo.shtm")) {
            try {
                Fmt.parse(r.p("content"));
            } catch (RuntimeException e) {
                return StubServer.json(obj("code", "0", "msg", "content不是JSON"));
            }
        }
        keep(r);
        return StubServer.json(obj("code", "1"));
    }

    private static void keep(StubServer.Req r) {
        Map<String, String> sent = new LinkedHashMap<>(r.params);
        sent.put("report", r.path.substring(r.path.lastIndexOf('/') + 1));
        data().reports.add(sent);
    }

    /** the release's package: a zip naming its version */
    static StubServer.Resp apk(StubServer.Req r) throws Exception {
        String[] rel = data().release;
        if (!r.path.endsWith("/" + rel[2])) {
            return StubServer.notFound();
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry("version.txt"));
            zip.write(("versionCode=" + rel[0] + "\nversionName=" + rel[1] + "\n").getBytes(StandardCharsets.UTF_8));
        }
        return StubServer.ranged(r, "application/vnd.android.package-archive", out.toByteArray());
    }
}
