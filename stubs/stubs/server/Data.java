// Stands in for the app's servers (see StubServer): what they hold. The seed is in SeedData; the
// handlers read and change it (sessions, registrations, carts, purchases, notes, questions, scores...).
package stubs.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class Data {
    static final class User {
        String uid, name, password, realName, mobile, cardName = "";
        double account, card;
        /** course id -> end date (yyyy-MM-dd) of the purchase */
        final Map<String, String> owned = new LinkedHashMap<>();
        final Set<String> cart = new LinkedHashSet<>();
        /** the course ids of the order last priced by getOrderDetails, not yet paid */
        List<String> order = new ArrayList<>();
        final Set<String> mobileKeys = new LinkedHashSet<>();
    }

    static final class Major {
        String id, name;
        int seq;
        final List<Subject> subjects = new ArrayList<>();
    }

    static final class Subject {
        String id, name;
        int seq;
        Major major;
        final List<Course> courses = new ArrayList<>();
    }

    static final class Course {
        String id, name, title, boardId, closeDate, siteCourseId;
        int price, canDownload, dispOrder;
        Subject subject;
        final List<Cware> cwares = new ArrayList<>();
        final List<Center> centers = new ArrayList<>();
    }

    static final class Cware {
        String cwId, cwareId, name, title, className, year, teacher, path, img, key, videoType, mobileOpen, createTime;
        Course course;
        /** chapter id, chapter name */
        final List<String[]> chapters = new ArrayList<>();
        final List<Video> videos = new ArrayList<>();
    }

    static final class Video {
        String id, chapterId, title, name;
        int seconds;
        boolean demo;
        Cware cware;
        final List<Node> nodes = new ArrayList<>();
    }

    /** one part of a lecture text, from its start second in the video */
    static final class Node {
        String id, text;
        int start;
    }

    static final class Center {
        String id, name, year, type, createTime;
        int seq;
        Course course;
        final List<Paper> papers = new ArrayList<>();
    }

    static final class Paper {
        String id, viewId, name, year, createTime, chapter, chapterId;
        int seq;
        Center center;
        final List<Part> parts = new ArrayList<>();
        final List<Question> questions = new ArrayList<>();
    }

    static final class Part {
        String id, name, viewType, createTime;
        int seq;
        Paper paper;
    }

    static final class Question {
        String id, typeId, content, answer, analysis, createTime;
        double score;
        Part part;
        final List<String> options = new ArrayList<>();
    }

    static final class Score {
        String id, uid, paperViewId, siteCourseId, autoScore, paperScore, spendTime, centerId, createTime;
        /** question id, user answer, user score */
        final List<String[]> answers = new ArrayList<>();
    }

    static final class Faq {
        int id;
        String uid, userName, boardId, categoryId, title, content, createTime, topicId, majorId, source = "";
        String siteCourseId = "", qNo = "", jyUrl = "";
        String answer, answerTime, answererName, faqScore = "";
    }

    static final class Note {
        String uid, cwareId, videoId, nodeId, title, content;
    }

    static final class Study {
        String uid, cwareId, videoId, next, updateTime, cwareUrl;
    }

    static final class Trade {
        String no, uid, fee;
        List<String> courses;
        boolean paid;
    }

    final List<User> users = new ArrayList<>();
    final Map<String, String> sessions = new LinkedHashMap<>();
    final List<Major> majors = new ArrayList<>();
    final List<Course> courses = new ArrayList<>();
    /** category id, name: the kinds of question every course's board takes */
    final List<String[]> faqCategories = new ArrayList<>();
    final List<Faq> faqs = new ArrayList<>();
    final List<Score> scores = new ArrayList<>();
    final List<Note> notes = new ArrayList<>();
    final List<Study> studies = new ArrayList<>();
    final Map<String, Trade> trades = new LinkedHashMap<>();
    final Map<String, byte[]> uploads = new LinkedHashMap<>();
    /** what the statistics calls sent: feedback, base info, tokens, use times */
    final List<Map<String, String>> reports = new ArrayList<>();
    /** the latest release of the app: version code, version name, file name, forced ("1"/"0"), notes */
    String[] release;
    int nextUid, nextFaqId, nextScoreId, nextTrade;

    User user(String uid) {
        for (User u : users) {
            if (u.uid.equals(uid)) {
                return u;
            }
        }
        return null;
    }

    User userByName(String name) {
        for (User u : users) {
            if (u.name.equalsIgnoreCase(name)) {
                return u;
            }
        }
        return null;
    }

    User session(String sid) {
        return user(sessions.get(sid));
    }

    Course course(String id) {
        for (Course c : courses) {
            if (c.id.equals(id)) {
                return c;
            }
        }
        return null;
    }

    Course courseByBoard(String boardId) {
        for (Course c : courses) {
            if (c.boardId.equals(boardId)) {
                return c;
            }
        }
        return null;
    }

    /** the course of a site course id, or of a board id, which the app's lecture questions send as their site course */
    Course courseBySite(String siteCourseId) {
        for (Course c : courses) {
            if (c.siteCourseId.equals(siteCourseId) || c.boardId.equals(siteCourseId)) {
                return c;
            }
        }
        return null;
    }

    /** by either of its ids (cwID or cwareID) */
    Cware cware(String id) {
        for (Course c : courses) {
            for (Cware w : c.cwares) {
                if (w.cwId.equals(id) || w.cwareId.equals(id)) {
                    return w;
                }
            }
        }
        return null;
    }

    Video video(String id) {
        for (Course c : courses) {
            for (Cware w : c.cwares) {
                for (Video v : w.videos) {
                    if (v.id.equals(id)) {
                        return v;
                    }
                }
            }
        }
        return null;
    }

    Center center(String id) {
        for (Course c : courses) {
            for (Center e : c.centers) {
                if (e.id.equals(id)) {
                    return e;
                }
            }
        }
        return null;
    }

    Paper paperByView(String viewId) {
        for (Course c : courses) {
            for (Center e : c.centers) {
                for (Paper p : e.papers) {
                    if (p.viewId.equals(viewId)) {
                        return p;
                    }
                }
            }
        }
        return null;
    }

    Faq faq(String id) {
        for (Faq f : faqs) {
            if (String.valueOf(f.id).equals(id)) {
                return f;
            }
        }
        return null;
    }

    Major major(String id) {
        for (Major m : majors) {
            if (m.id.equals(id)) {
                return m;
            }
        }
        return null;
    }
}
