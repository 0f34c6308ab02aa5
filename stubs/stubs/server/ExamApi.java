// Stands in for the app's exam servers (see StubServer): the exam centres of a course, their papers,
// paper parts, questions, options and question texts (XML pages or all in one JSON), and the users'
// paper scores (uploaded and downloaded).
package stubs.server;

import static stubs.server.Fmt.el;
import static stubs.server.Fmt.obj;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

final class ExamApi {
    private ExamApi() {
    }

    static void register() {
        StubServer.route(ExamApi::centers, "member.exam-service.example/newApi/qz/phone/course/getCenters5User.shtm",
                "service.example/newApi/qz/phone/course/getCenters5User.shtm");
        StubServer.route(ExamApi::papers, "member.exam.example/newApi/qz/phone/paper/getNewCenterPapers.shtm",
                "service.example/newApi/qz/phone/paper/getNewCenterPapers.shtm");
        StubServer.route(ExamApi::parts, "member.exam-service.example/newApi/qz/phone/paper/getCenterPaperParts.shtm");
        StubServer.route(ExamApi::paperQuestions,
                "member.exam-service.example/newApi/qz/phone/question/getPaperQuestions.shtm");
        StubServer.route(ExamApi::options,
                "member.exam-service.example/newApi/qz/phone/question/getPaperQuestionOptions.shtm");
        StubServer.route(ExamApi::questions,
                "member.exam-service.example/newApi/qz/phone/question/getPaperQuestionInfos.shtm");
        StubServer.route(ExamApi::allInfos, "service.example/newApi/qz/phone/question/getPaperQuestionAllInfos.shtm");
        StubServer.route(ExamApi::scores, "service.example/newApi/qz/phone/record/syncClouderPaperScore.shtm");
        StubServer.route(ExamApi::submitScores,
                "member.coursesite.example/qzapi/phone/record/BatchPaperScoreSubmit.shtm");
    }

    private static Data data() {
        return StubServer.data;
    }

    /** the centres of course courseID (none for an unknown course) */
    static StubServer.Resp centers(StubServer.Req r) {
        Data.Course c = data().course(r.p("courseID"));
        List<Object> list = new ArrayList<>();
        for (Data.Center e : c == null ? new ArrayList<Data.Center>() : c.centers) {
            list.add(el("Center", "siteCourseID", c.siteCourseId, "centerID", e.id, "centerName", e.name,
                    "centerYear", e.year, "centerType", e.type, "openStatus", "1", "sequence", e.seq,
                    "centerParam", "", "creator", "admin", "createTime", e.createTime, "description", "",
                    "provideUser", ""));
        }
        return StubServer.xml(el("ret", null, Fmt.join(list)));
    }

    /** the papers of centre centerID */
    static StubServer.Resp papers(StubServer.Req r) {
        Data.Center e = data().center(r.p("centerID"));
        List<Object> list = new ArrayList<>();
        for (Data.Paper p : e == null ? new ArrayList<Data.Paper>() : e.papers) {
            double total = 0;
            for (Data.Question q : p.questions) {
                total += q.score;
            }
            list.add(el("Paper", "paperID", p.id, "paperCatID", "1", "paperYear", p.year, "paperName", p.name,
                    "totalScore", Fmt.str(total), "createTime", p.createTime, "courseID", e.course.id,
                    "chapter", p.chapter, "suitNum", "1", "status", "1", "creator", "admin", "chapterID", p.chapterId,
                    "paperViewID", p.viewId, "paperViewName", p.name, "paperOpenStatus", "1", "sequence", p.seq,
                    "quesNum", p.questions.size()));
        }
        return StubServer.xml(el("ret", null, Fmt.join(list)));
    }

    /** updateTime: only what was made at or after it (an empty or unreadable time takes all) */
    private static boolean since(StubServer.Req r, String createTime) {
        String t = r.p("updateTime");
        return !t.matches("\\d{4}-\\d\\d-\\d\\d.*") || createTime.compareTo(t) >= 0;
    }

    /** the parts of the papers of centre centerID */
    static StubServer.Resp parts(StubServer.Req r) {
        Data.Center e = data().center(r.p("centerID"));
        List<Object> list = new ArrayList<>();
        for (Data.Paper p : e == null ? new ArrayList<Data.Paper>() : e.papers) {
            for (Data.Part t : p.parts) {
                if (since(r, t.createTime)) {
                    list.add(el("PaperPart", "partID", t.id, "paperID", p.id, "partName", t.name, "sequence", t.seq,
                            "randomNum", "0", "createTime", t.createTime, "creator", "admin", "quesViewType", t.viewType));
                }
            }
        }
        return StubServer.xml(el("ret", null, Fmt.join(list)));
    }

    private static List<Data.Question> questionsOf(StubServer.Req r) {
        Data.Paper p = data().paperByView(r.p("paperViewID"));
        List<Data.Question> list = new ArrayList<>();
        for (Data.Question q : p == null ? new ArrayList<Data.Question>() : p.questions) {
            if (since(r, q.createTime)) {
                list.add(q);
            }
        }
        return list;
    }

    /** rows rowNumStart..rowNumEnd of what was asked, after <count> = how many there are in all */
    private static StubServer.Resp page(StubServer.Req r, List<Object> all) {
        return StubServer.xml(el("ret", "count", all.size(), null,
                Fmt.join(StubServer.rows(all, r.p("rowNumStart"), r.p("rowNumEnd")))));
    }

    private static Object[] link(Data.Question q, int seq) {
        return new Object[] {"questionID", q.id, "paperID", q.part.paper.id, "partID", q.part.id, "parentID", "0",
            "limitMinute", "0", "score", Fmt.str(q.score), "sequence", String.valueOf(seq), "createTime", q.createTime,
            "splitScore", "0", "creator", "admin"};
    }

    private static Object[] info(Data.Question q) {
        return new Object[] {"questionID", q.id, "parentID", "0", "quesTypeID", Integer.valueOf(q.typeId),
            "quesViewType", q.part.viewType, "content", q.content, "answer", q.answer, "analysis", q.analysis,
            "limitMinute", "0", "score", Fmt.str(q.score), "createTime", q.createTime, "splitScore", "0",
            "status", "1", "creator", "admin", "modifyStatus", "0"};
    }

    private static Object[] option(Data.Question q, int i) {
        return new Object[] {"questionID", q.id, "quesOption", q.options.get(i), "sequence", String.valueOf(i),
            "quesValue", String.valueOf((char) ('A' + i)), "createTime", q.createTime};
    }

    /** which question sits where in paper paperViewID */
    static StubServer.Resp paperQuestions(StubServer.Req r) {
        List<Object> all = new ArrayList<>();
        for (Data.Question q : questionsOf(r)) {
            all.add(el("PaperQuestion", link(q, q.part.paper.questions.indexOf(q) + 1)));
        }
        return page(r, all);
    }

    /** the options of the questions of paper paperViewID, A, B, C... with sequence 0, 1, 2... */
    static StubServer.Resp options(StubServer.Req r) {
        List<Object> all = new ArrayList<>();
        for (Data.Question q : questionsOf(r)) {
            for (int i = 0; i < q.options.size(); i++) {
                all.add(el("QuestionOption", option(q, i)));
            }
        }
        return page(r, all);
    }

    /** the texts, answers and analyses of the questions of paper paperViewID */
    static StubServer.Resp questions(StubServer.Req r) {
        List<Object> all = new ArrayList<>();
        for (Data.Question q : questionsOf(r)) {
            all.add(el("Question", info(q)));
        }
        return page(r, all);
    }

    /** all of paper paperViewID at once: code 1 with the three lists, 0 for an unknown paper */
    static StubServer.Resp allInfos(StubServer.Req r) {
        Data.Paper p = data().paperByView(r.p("paperViewID"));
        if (p == null) {
            return StubServer.json(obj("code", "0", "msg", "试卷不存在"));
        }
        List<Object> infos = new ArrayList<>();
        List<Object> options = new ArrayList<>();
        List<Object> links = new ArrayList<>();
        for (Data.Question q : p.questions) {
            infos.add(obj(info(q)));
            for (int i = 0; i < q.options.size(); i++) {
                options.add(obj(option(q, i)));
            }
            links.add(obj(link(q, links.size() + 1)));
        }
        return StubServer.json(obj("code", "1", "questionInfoList", infos, "questionOptionList", options,
                "paperQuestionList", links));
    }

    /** the scores of user userID in site course courseID that are not among paperScoreIDs */
    static StubServer.Resp scores(StubServer.Req r) {
        List<String> held = Arrays.asList(r.p("paperScoreIDs").split(","));
        List<Object> list = new ArrayList<>();
        for (Data.Score s : data().scores) {
            if (s.uid.equals(r.p("userID")) && s.siteCourseId.equals(r.p("courseID")) && !held.contains(s.id)) {
                List<Object> answers = new ArrayList<>();
                for (String[] a : s.answers) {
                    answers.add(obj("questionID", a[0], "userAnswer", a[1], "userScore", a[2]));
                }
                list.add(obj("paperViewID", s.paperViewId, "siteCourseID", s.siteCourseId, "autoScore", s.autoScore,
                        "paperScore", s.paperScore, "spendTime", s.spendTime, "paperScoreID", s.id,
                        "centerID", s.centerId, "createTime", s.createTime, "answers", answers));
            }
        }
        return StubServer.json(obj("code", "1", "paperScores", list));
    }

    /** stores paperScores = {"paperScores":[...]} for user userID; result maps each local id to the new one */
    @SuppressWarnings("unchecked")
    static StubServer.Resp submitScores(StubServer.Req r) {
        List<Object> items;
        try {
            items = (List<Object>) ((Map<String, Object>) Fmt.parse(r.p("paperScores"))).get("paperScores");
        } catch (RuntimeException e) {
            return StubServer.json(obj("code", 0, "msg", "paperScores格式错误"));
        }
        if (data().user(r.p("userID")) == null) {
            return StubServer.json(obj("code", 0, "msg", "用户不存在"));
        }
        List<Object> result = new ArrayList<>();
        for (Object o : items) {
            Map<String, Object> m = (Map<String, Object>) o;
            Data.Score s = new Data.Score();
            s.id = String.valueOf(data().nextScoreId++);
            s.uid = r.p("userID");
            s.paperViewId = Fmt.str(m.get("paperViewID"));
            s.siteCourseId = Fmt.str(m.get("siteCourseID"));
            s.autoScore = Fmt.str(m.get("autoScore"));
            s.paperScore = Fmt.str(m.get("paperScore"));
            s.spendTime = Fmt.str(m.get("spendTime"));
            s.centerId = Fmt.str(m.get("centerID"));
            s.createTime = Fmt.str(m.get("createTime"));
            for (Object a : (List<Object>) m.get("answers")) {
                Map<String, Object> am = (Map<String, Object>) a;
                s.answers.add(new String[] {Fmt.str(am.get("questionID")), Fmt.str(am.get("userAnswer")),
                    Fmt.str(am.get("userScore"))});
            }
            data().scores.add(s);
            result.add(obj("paperNewScoreID", s.id, "paperOldScoreID", Fmt.str(m.get("paperScoreID"))));
        }
        return StubServer.json(obj("code", 1, "result", result));
    }
}
