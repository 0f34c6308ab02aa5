// Stands in for the app's question-and-answer servers (see StubServer): a user's questions on a
// course, the questions on an exam question or lecture, the categories of a board, answers, scoring
// an answer, uploading a picture and asking (three ways).
package stubs.server;

import static stubs.server.Fmt.obj;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class FaqApi {
    private FaqApi() {
    }

    static final String HOST = "member.acmeapp.example";

    static void register() {
        StubServer.route(FaqApi::myQuestions, "member.faq-host.example/newApi/faq/phone/getCourseQueList.shtm");
        StubServer.route(FaqApi::questionsOn, "member.faq-host.example/newApi/faq/phone/getQueListByQuesID.shtm");
        StubServer.route(FaqApi::categories, "member.faq-portal.example/newApi/faq/phone/getBoardAskCategoryList.shtm");
        StubServer.route(FaqApi::answers, "member.faq-portal.example/newApi/faq/phone/getUpdFaqList.shtm");
        StubServer.route(FaqApi::rate, "member.faq-portal.example/pfaq/phone/saveScore.shtm");
        StubServer.route(FaqApi::picture, HOST + "/newApi/faq/phone/getPictureUrl.shtm");
        StubServer.route(FaqApi::ask, HOST + "/newApi/faq/phone/saveFaq.shtm",
                HOST + "/newApi/faq/phone/saveQuestionFaq.shtm", HOST + "/newApi/faq/phone/saveFaqLecture.shtm");
        StubServer.prefix(FaqApi::upload, HOST + "/upload/");
    }

    private static Data data() {
        return StubServer.data;
    }

    private static Object item(Data.Faq f) {
        return obj("isAnswer", f.answer == null ? 0 : 1, "faqID", f.id, "boardID", f.boardId, "title", f.title,
                "createTime", f.createTime, "majorID", f.majorId, "content", f.content, "topicID", f.topicId,
                "categoryID", f.categoryId, "source", f.source, "answererName", f.answererName);
    }

    /**
     * newest first, at most count, and when updateTime/updateFaqID (the last one shown) are sent,
     * only those after it
     */
    private static List<Object> page(StubServer.Req r, List<Data.Faq> all) {
        all.sort((a, b) -> a.createTime.equals(b.createTime) ? b.id - a.id : b.createTime.compareTo(a.createTime));
        int count = r.p("count").isEmpty() ? 15 : Integer.parseInt(r.p("count"));
        String time = r.p("updateTime");
        int id = r.p("updateFaqID").isEmpty() ? Integer.MAX_VALUE : Integer.parseInt(r.p("updateFaqID"));
        List<Object> list = new ArrayList<>();
        for (Data.Faq f : all) {
            int cmp = time.isEmpty() ? -1 : f.createTime.compareTo(time);
            if (list.size() < count && (cmp < 0 || cmp == 0 && f.id < id)) {
                list.add(item(f));
            }
        }
        return list;
    }

    /** the board of course courseID (a board id is taken as it is) */
    private static String board(String courseId) {
        Data.Course c = data().course(courseId);
        return c == null ? courseId : c.boardId;
    }

    /** the questions user uid asked on course courseID */
    static StubServer.Resp myQuestions(StubServer.Req r) {
        List<Data.Faq> all = new ArrayList<>();
        for (Data.Faq f : data().faqs) {
            if (f.uid.equals(r.p("uid")) && f.boardId.equals(board(r.p("courseID")))) {
                all.add(f);
            }
        }
        return StubServer.json(obj("myQueList", page(r, all)));
    }

    /** everyone's questions on exam question QNo of site course siteCourseID (on lecture Jy_url when sent) */
    static StubServer.Resp questionsOn(StubServer.Req r) {
        List<Data.Faq> all = new ArrayList<>();
        for (Data.Faq f : data().faqs) {
            if (f.siteCourseId.equals(r.p("siteCourseID")) && f.qNo.equals(r.p("QNo"))
                    && (r.p("Jy_url").isEmpty() || f.jyUrl.equals(r.p("Jy_url")))) {
                all.add(f);
            }
        }
        return StubServer.json(obj("queList", page(r, all)));
    }

    /** the categories board boardID takes; none for an unknown board */
    static StubServer.Resp categories(StubServer.Req r) {
        List<Object> list = new ArrayList<>();
        if (data().courseByBoard(r.p("boardID")) != null) {
            for (String[] c : data().faqCategories) {
                list.add(obj("categoryID", Integer.valueOf(c[0]), "boardID", r.p("boardID"), "categoryName", c[1]));
            }
        }
        return StubServer.json(obj("myQueList", list));
    }

    /** the answers to the questions named in faqStr ({"<faqID>":""}, URL-encoded once or more) */
    @SuppressWarnings("unchecked")
    static StubServer.Resp answers(StubServer.Req r) {
        String faqStr = r.p("faqStr");
        for (int i = 0; i < 3 && !faqStr.startsWith("{"); i++) {
            faqStr = Fmt.urlDecode(faqStr, "UTF-8");
        }
        List<Object> list = new ArrayList<>();
        try {
            for (String id : ((Map<String, Object>) Fmt.parse(faqStr)).keySet()) {
                Data.Faq f = data().faq(id);
                if (f != null && f.answer != null) {
                    list.add(obj("faqID", f.id, "answer", f.answer, "answerTime", f.answerTime,
                            "answererName", f.answererName, "faqScore", f.faqScore));
                }
            }
        } catch (RuntimeException e) {
            return StubServer.json(obj("msg", "faqStr格式错误", "sonFaqList", list));
        }
        return StubServer.json(obj("sonFaqList", list));
    }

    /** the asker uid scores the answer to faqID with 30, 60, 80 or 90 */
    static StubServer.Resp rate(StubServer.Req r) {
        Data.Faq f = data().faq(r.p("faqID"));
        String msg = f == null || !f.uid.equals(r.p("uid")) ? "没有这个提问" : f.answer == null ? "问题还没有回答"
                : !r.p("score").matches("30|60|80|90") ? "评分无效" : null;
        if (msg != null) {
            return StubServer.json(obj("msg", msg));
        }
        f.faqScore = r.p("score");
        return StubServer.json(obj("updateTime", Fmt.now()));
    }

    /** keeps the uploaded picture and answers where it can be fetched */
    static StubServer.Resp picture(StubServer.Req r) {
        if (r.files.isEmpty()) {
            return StubServer.json(obj("msg", "没有收到图片"));
        }
        byte[] bytes = r.files.values().iterator().next();
        String name = "upload/faq/" + (data().uploads.size() + 1) + ".jpg";
        data().uploads.put(name, bytes);
        return StubServer.json(obj("result", "http://" + HOST + "/" + name));
    }

    static StubServer.Resp upload(StubServer.Req r) {
        byte[] bytes = data().uploads.get(r.path.substring(1));
        return bytes == null ? StubServer.notFound() : new StubServer.Resp("image/jpeg", bytes);
    }

    /**
     * stores a question of user uid: on board boardID (saveFaq), or on exam question QNo of site
     * course siteCourseID, or on lecture Jy_url; answers its id, time and topic
     */
    static StubServer.Resp ask(StubServer.Req r) {
        Data.User u = data().user(r.p("uid"));
        Data.Course c = r.p("siteCourseID").isEmpty() ? data().courseByBoard(r.p("boardID"))
                : data().courseBySite(r.p("siteCourseID"));
        String msg = u == null ? "用户不存在" : c == null ? "课程不存在"
                : r.p("title").isEmpty() || r.p("content").isEmpty() ? "标题和内容不能为空" : null;
        if (msg != null) {
            return StubServer.json(obj("msg", msg));
        }
        Data.Faq f = new Data.Faq();
        f.id = data().nextFaqId++;
        f.uid = u.uid;
        f.userName = u.name;
        f.boardId = c.boardId;
        f.categoryId = r.p("categoryID");
        f.title = r.p("title");
        f.content = r.p("content");
        f.createTime = Fmt.now();
        f.topicId = c.subject.id;
        f.majorId = c.subject.major.id;
        f.siteCourseId = r.p("siteCourseID");
        f.qNo = r.p("QNo");
        f.jyUrl = r.p("Jy_url");
        f.source = r.p("lecFromStr");
        data().faqs.add(f);
        Object saved = obj("createTime", f.createTime, "faqID", String.valueOf(f.id), "topicID", f.topicId);
        return StubServer.json(f.siteCourseId.isEmpty() ? saved : obj("faqID", saved));
    }
}
