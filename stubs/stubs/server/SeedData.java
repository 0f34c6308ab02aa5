// Stands in for the app's servers (see StubServer): the data they start with. Two users (one owns a
// course, one owns none), one major with two subjects, one course each with its courseware, videos,
// lecture texts and an exam centre, the question categories, one answered question, the app release.
// Class names come from src/main/assets/class_sequence_sql.txt; option sequences run 0,1,2,... per question.
package stubs.server;

import java.util.Arrays;

final class SeedData {
    private SeedData() {
    }

    static Data create() {
        Data d = new Data();
        Data.Major law = major(d, "10", "法律职业资格", 1);
        Data.Course criminal = course(d, subject(law, "101", "刑法", 1), "1001", "2013年刑法", 300, "501", "9001");
        Data.Course civil = course(d, subject(law, "102", "民法", 2), "1002", "2013年民法", 200, "502", "9002");

        Data.Cware cw = cware(criminal, "3001", "4001", "刑法精讲班", "精讲班", "张明",
                "1", "第一章 刑法概说", "2", "第二章 犯罪构成");
        video(cw, "5001", "1", "第一讲 刑法的概念", 600, true,
                "0", "<p>刑法是规定犯罪、刑事责任和刑罚的法律。</p>",
                "300", "<p>刑法的任务是用刑罚同一切犯罪行为作斗争。</p>");
        video(cw, "5002", "2", "第二讲 犯罪构成要件", 900, false,
                "0", "<p>犯罪构成由犯罪客体、犯罪客观方面、犯罪主体和犯罪主观方面组成。</p>",
                "450", "<p>四个要件缺一不可。</p>");
        cw = cware(civil, "3002", "4002", "民法基础班", "基础班", "李华", "1", "第一章 民法总则");
        video(cw, "5003", "1", "第一讲 民事法律关系", 480, true,
                "0", "<p>民事法律关系由主体、客体和内容三要素构成。</p>");
        video(cw, "5004", "1", "第二讲 民事主体", 720, false,
                "0", "<p>民事主体包括自然人、法人和非法人组织。</p>",
                "360", "<p>自然人的民事权利能力始于出生，终于死亡。</p>");

        Data.Paper p = paper(center(criminal, "701", "刑法章节练习"), "801", "8101", "刑法第一章练习", "第一章", "1");
        Data.Part single = part(p, "901", "单项选择题", 1, "1");
        question(single, "6001", "1", 1, "<p>下列不属于我国刑法基本原则的是：</p>", "B",
                "<p>有罪推定不是刑法的基本原则。</p>", "罪刑法定原则", "有罪推定原则", "适用刑法人人平等原则", "罪责刑相适应原则");
        question(single, "6002", "1", 1, "<p>我国刑法的溯及力采用：</p>", "C",
                "<p>刑法第十二条采用从旧兼从轻原则。</p>", "从旧原则", "从新原则", "从旧兼从轻原则", "从新兼从轻原则");
        question(part(p, "902", "多项选择题", 2, "2"), "6003", "2", 2, "<p>下列属于犯罪构成要件的有：</p>", "ACD",
                "<p>犯罪动机不是犯罪构成要件。</p>", "犯罪客体", "犯罪动机", "犯罪主体", "犯罪主观方面");
        p = paper(center(civil, "702", "民法章节练习"), "802", "8201", "民法第一章练习", "第一章", "1");
        question(part(p, "903", "单项选择题", 1, "1"), "6004", "1", 1, "<p>自然人的民事权利能力始于：</p>", "A",
                "<p>民法典第十三条。</p>", "出生", "成年", "登记户口", "入学");

        user(d, "20001", "demo", "demo123", "张三", "13800000001").owned.put("1001", "2099-12-31");
        Data.User newbie = user(d, "20002", "newbie", "newbie123", "李四", "13800000002");
        newbie.cardName = "学习卡";
        newbie.card = 300;

        d.faqCategories.addAll(Arrays.asList(new String[] {"11", "课程内容"}, new String[] {"12", "学习方法"},
                new String[] {"13", "考试政策"}));
        Data.Faq f = new Data.Faq();
        f.id = 30001;
        f.uid = "20001";
        f.userName = "demo";
        f.boardId = "501";
        f.categoryId = "11";
        f.title = "犯罪构成的四要件";
        f.content = "<p>犯罪构成的四个要件分别是什么？</p>";
        f.createTime = "2013-04-02 10:00:00";
        f.topicId = "101";
        f.majorId = "10";
        f.answer = "<p>犯罪客体、犯罪客观方面、犯罪主体和犯罪主观方面。</p>";
        f.answerTime = "2013-04-02 15:30:00";
        f.answererName = "张明";
        d.faqs.add(f);

        d.release = new String[] {"1", "1.0", "pad-1.apk", "0", "<p>法律考试学习 1.0</p>"};
        d.nextUid = 20003;
        d.nextFaqId = 30002;
        d.nextScoreId = 70001;
        d.nextTrade = 1;
        return d;
    }

    private static Data.User user(Data d, String uid, String name, String password, String realName, String mobile) {
        Data.User u = new Data.User();
        u.uid = uid;
        u.name = name;
        u.password = password;
        u.realName = realName;
        u.mobile = mobile;
        d.users.add(u);
        return u;
    }

    private static Data.Major major(Data d, String id, String name, int seq) {
        Data.Major m = new Data.Major();
        m.id = id;
        m.name = name;
        m.seq = seq;
        d.majors.add(m);
        return m;
    }

    private static Data.Subject subject(Data.Major m, String id, String name, int seq) {
        Data.Subject s = new Data.Subject();
        s.id = id;
        s.name = name;
        s.seq = seq;
        s.major = m;
        m.subjects.add(s);
        return s;
    }

    private static Data.Course course(Data d, Data.Subject s, String id, String name, int price, String boardId,
            String siteCourseId) {
        Data.Course c = new Data.Course();
        c.id = id;
        c.name = name;
        c.title = name + "<br/>" + s.name + "课程";
        c.price = price;
        c.boardId = boardId;
        c.siteCourseId = siteCourseId;
        c.closeDate = "2099-12-31";
        c.canDownload = 1;
        c.dispOrder = s.seq;
        c.subject = s;
        s.courses.add(c);
        d.courses.add(c);
        return c;
    }

    /** chapters: chapter id, name, ... */
    private static Data.Cware cware(Data.Course c, String cwId, String cwareId, String name, String className,
            String teacher, String... chapters) {
        Data.Cware w = new Data.Cware();
        w.cwId = cwId;
        w.cwareId = cwareId;
        w.name = name;
        w.title = c.name + name;
        w.className = className;
        w.year = "2013年";
        w.teacher = teacher;
        w.path = "/cware/" + cwareId;
        w.img = "http://mportal.coursesite.example/img/" + cwareId + ".jpg";
        w.key = "K" + cwareId + "pad";
        w.videoType = "1";
        w.mobileOpen = "1";
        w.createTime = "2013-03-01 09:00:00";
        w.course = c;
        for (int i = 0; i < chapters.length; i += 2) {
            w.chapters.add(new String[] {chapters[i], chapters[i + 1]});
        }
        c.cwares.add(w);
        return w;
    }

    /** nodes: start second, lecture text, ... */
    private static void video(Data.Cware w, String id, String chapterId, String title, int seconds, boolean demo,
            String... nodes) {
        Data.Video v = new Data.Video();
        v.id = id;
        v.chapterId = chapterId;
        v.title = title;
        v.name = title.substring(title.indexOf(' ') + 1);
        v.seconds = seconds;
        v.demo = demo;
        v.cware = w;
        for (int i = 0; i < nodes.length; i += 2) {
            Data.Node n = new Data.Node();
            n.id = String.format("node%02d", i / 2 + 1);
            n.start = Integer.parseInt(nodes[i]);
            n.text = nodes[i + 1];
            v.nodes.add(n);
        }
        w.videos.add(v);
    }

    private static Data.Center center(Data.Course c, String id, String name) {
        Data.Center e = new Data.Center();
        e.id = id;
        e.name = name;
        e.year = "2013";
        e.type = "1";
        e.seq = c.centers.size() + 1;
        e.createTime = "2013-03-01 09:00:00";
        e.course = c;
        c.centers.add(e);
        return e;
    }

    private static Data.Paper paper(Data.Center e, String id, String viewId, String name, String chapter,
            String chapterId) {
        Data.Paper p = new Data.Paper();
        p.id = id;
        p.viewId = viewId;
        p.name = name;
        p.year = e.year;
        p.chapter = chapter;
        p.chapterId = chapterId;
        p.seq = e.papers.size() + 1;
        p.createTime = e.createTime;
        p.center = e;
        e.papers.add(p);
        return p;
    }

    private static Data.Part part(Data.Paper p, String id, String name, int seq, String viewType) {
        Data.Part t = new Data.Part();
        t.id = id;
        t.name = name;
        t.seq = seq;
        t.viewType = viewType;
        t.createTime = p.createTime;
        t.paper = p;
        p.parts.add(t);
        return t;
    }

    /** typeId: 1 single choice, 2 multiple choice; options in order A, B, C... */
    private static void question(Data.Part t, String id, String typeId, double score, String content, String answer,
            String analysis, String... options) {
        Data.Question q = new Data.Question();
        q.id = id;
        q.typeId = typeId;
        q.score = score;
        q.content = content;
        q.answer = answer;
        q.analysis = analysis;
        q.createTime = t.createTime;
        q.part = t;
        q.options.addAll(Arrays.asList(options));
        t.paper.questions.add(q);
    }
}
