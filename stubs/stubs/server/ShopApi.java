// Stands in for the app's shop servers (see StubServer): courses on sale for some subjects, the
// user's cart, the recruiting pages of a major, pricing an order, paying it from the account and
// study card, signing it for the outside payment service, and that service's notice of payment.
// Only a paid order adds courses to a user's own list (what userCourse.shtm answers).
package stubs.server;

import static stubs.server.Fmt.el;
import static stubs.server.Fmt.obj;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

final class ShopApi {
    private ShopApi() {
    }

    static final String SHOP = "api.course-shop.example";

    static void register() {
        StubServer.route(ShopApi::onSale, SHOP + "/newApi/sc/course/getCourseList.shtm");
        StubServer.route(ShopApi::cart, SHOP + "/newApi/course/syncSelectCourse.shtm");
        StubServer.route(ShopApi::uncart, SHOP + "/newApi/sc/course/deleteSelectCourse.shtm");
        StubServer.route(ShopApi::recruitPlan, SHOP + "/newApi/course/getRecruitPlan.shtm");
        StubServer.route(ShopApi::orderDetails, SHOP + "/newApi/sc/course/getOrderDetails.shtm");
        StubServer.route(ShopApi::pay, SHOP + "/newApi/sc/course/payMent.shtm");
        StubServer.route(ShopApi::sign, SHOP + "/newApi/sign/getSign.shtm");
        StubServer.route(ShopApi::paid, "member.shop.example/newApi/netpay/taobaoReturn.shtm");
        StubServer.prefix(ShopApi::introPage, SHOP + "/intro/");
    }

    private static Data data() {
        return StubServer.data;
    }

    private static List<String> ids(String csv) {
        List<String> list = new ArrayList<>();
        for (String s : csv.split(",")) {
            if (!s.trim().isEmpty()) {
                list.add(s.trim());
            }
        }
        return list;
    }

    /** the courses of the subjects subjectIDs */
    static StubServer.Resp onSale(StubServer.Req r) {
        List<String> subjects = ids(r.p("subjectIDs"));
        if (subjects.isEmpty()) {
            return StubServer.json(obj("code", "0", "msg", "没有选择考试"));
        }
        List<Object> list = new ArrayList<>();
        for (Data.Course c : data().courses) {
            if (subjects.contains(c.subject.id)) {
                list.add(obj("courseid", c.id, "closeDate", c.closeDate, "dispOrder", c.dispOrder,
                        "eduSubjectID", Integer.valueOf(c.subject.id), "price", c.price, "mobileTitle", c.title));
            }
        }
        return StubServer.json(obj("code", "1", "courseList", list));
    }

    /** adds selectCourse (ids, not owned ones) to user uid's cart and answers the cart */
    static StubServer.Resp cart(StubServer.Req r) {
        Data.User u = data().user(r.p("uid"));
        if (u == null) {
            return StubServer.json(obj("code", "0", "msg", "用户不存在"));
        }
        for (String id : ids(r.p("selectCourse"))) {
            if (data().course(id) != null && !u.owned.containsKey(id)) {
                u.cart.add(id);
            }
        }
        List<Object> list = new ArrayList<>();
        for (String id : u.cart) {
            Data.Course c = data().course(id);
            list.add(obj("courseid", c.id, "coursePrice", String.valueOf(c.price), "selCourseTitle", c.name,
                    "selEduSubjectName", c.subject.name, "courseEduName", c.subject.major.name));
        }
        return StubServer.json(obj("code", "1", "selectCourse", list));
    }

    /** takes courseids out of user uid's cart: true, or false for an unknown user or nothing taken */
    static StubServer.Resp uncart(StubServer.Req r) {
        Data.User u = data().user(r.p("uid"));
        return StubServer.text(String.valueOf(u != null && u.cart.removeAll(ids(r.p("courseids")))));
    }

    /** one recruiting page for each subject of major courseEduID */
    static StubServer.Resp recruitPlan(StubServer.Req r) {
        Data.Major m = data().major(r.p("courseEduID"));
        if (m == null) {
            return StubServer.json(obj("code", "0", "msg", "没有招生方案"));
        }
        List<Object> urls = new ArrayList<>();
        for (Data.Subject s : m.subjects) {
            urls.add(obj("url", "http://" + SHOP + "/intro/" + m.id + "/" + s.id + ".html"));
        }
        return StubServer.json(obj("code", "1", "classURL", urls));
    }

    /** /intro/<major>/<subject>.html: the subject's courses and prices */
    static StubServer.Resp introPage(StubServer.Req r) {
        String[] part = r.path.replace(".html", "").split("/");
        Data.Major m = part.length == 4 ? data().major(part[2]) : null;
        for (Data.Subject s : m == null ? new ArrayList<Data.Subject>() : m.subjects) {
            if (s.id.equals(part[3])) {
                StringBuilder b = new StringBuilder("<html><head><meta charset=\"utf-8\"/><title>" + Fmt.esc(s.name)
                        + "</title></head><body><h3>" + Fmt.esc(m.name + " " + s.name) + "</h3><ul>");
                for (Data.Course c : s.courses) {
                    b.append("<li>").append(c.title).append("：").append(c.price).append("元</li>");
                }
                return StubServer.html(b.append("</ul></body></html>").toString());
            }
        }
        return StubServer.notFound();
    }

    /** [sum, rate (tenths: 10 = none), rebate, from card, from account, still to pay] of courses for user u */
    private static double[] price(Data.User u, List<String> courses) {
        double sum = 0;
        for (String id : courses) {
            sum += data().course(id).price;
        }
        double rate = courses.size() >= 2 ? 9 : 10;
        double rest = sum * rate / 10;
        double card = Math.min(u.card, rest);
        double account = Math.min(u.account, rest - card);
        return new double[] {sum, rate, sum - sum * rate / 10, card, account, rest - card - account};
    }

    /** the courses of courseids that exist and user u doesn't own */
    private static List<String> buyable(Data.User u, List<String> courses) {
        List<String> list = new ArrayList<>();
        for (String id : courses) {
            if (data().course(id) != null && !u.owned.containsKey(id) && !list.contains(id)) {
                list.add(id);
            }
        }
        return list;
    }

    /** prices courseids for user uid (two or more: 9折), keeps it as the user's order; code 1, or 0 */
    static StubServer.Resp orderDetails(StubServer.Req r) {
        Data.User u = data().user(r.p("uid"));
        List<String> courses = u == null ? new ArrayList<String>() : buyable(u, ids(r.p("courseids")));
        if (courses.isEmpty()) {
            return StubServer.xml(el("ret", "code", "0", "msg", u == null ? "用户不存在" : "没有可购买的课程"));
        }
        u.order = courses;
        double[] p = price(u, courses);
        return StubServer.xml(el("ret", "code", "1", "cousesMoney", Fmt.money(p[0]), "account", Fmt.money(u.account),
                "cardbalance", Fmt.money(u.card), "discountMoney", Fmt.money(0), "payMoney", Fmt.money(p[5]),
                "zk", Fmt.str(p[1]), "agio", Fmt.money(p[2]), "cardName", u.cardName));
    }

    /** the user's order still to pay (the one priced last, else the cart) */
    private static List<String> order(Data.User u) {
        return buyable(u, u.order.isEmpty() ? new ArrayList<String>(u.cart) : u.order);
    }

    /** the courses become the user's, until their close date */
    private static void grant(Data.User u, List<String> courses) {
        for (String id : courses) {
            u.owned.put(id, data().course(id).closeDate);
            u.cart.remove(id);
        }
        u.order = new ArrayList<>();
    }

    /** pays user uid's order from study card and account: status true when they cover it all */
    static StubServer.Resp pay(StubServer.Req r) {
        Data.User u = data().user(r.p("uid"));
        List<String> courses = u == null ? new ArrayList<String>() : order(u);
        if (courses.isEmpty()) {
            return StubServer.json(obj("code", "0", "msg", "没有待支付的订单"));
        }
        double[] p = price(u, courses);
        if (p[5] > 0) {
            return StubServer.json(obj("code", "1", "status", false, "msg", "余额不足"));
        }
        u.card -= p[3];
        u.account -= p[4];
        grant(u, courses);
        return StubServer.json(obj("code", "1", "status", true));
    }

    /** signs user uid's order for the payment service when totalFee is what is left to pay */
    static StubServer.Resp sign(StubServer.Req r) {
        Data.User u = data().user(r.p("uid"));
        List<String> courses = u == null ? new ArrayList<String>() : order(u);
        if (courses.isEmpty()) {
            return StubServer.json(obj("code", "0", "msg", "没有待支付的订单"));
        }
        double left = price(u, courses)[5];
        double fee;
        try {
            fee = Double.parseDouble(r.p("totalFee"));
        } catch (NumberFormatException e) {
            fee = -1;
        }
        if (left <= 0 || Math.abs(fee - left) > 0.005) {
            return StubServer.json(obj("code", "0", "msg", "订单金额不符"));
        }
        Data.Trade t = new Data.Trade();
        t.no = String.format("PAD%08d", data().nextTrade++);
        t.uid = u.uid;
        t.fee = Fmt.money(left);
        t.courses = courses;
        data().trades.put(t.no, t);
        String order = "partner=\"stub\"&out_trade_no=\"" + t.no + "\"&subject=\"" + r.p("subject") + "\"&body=\""
                + r.p("body") + "\"&total_fee=\"" + t.fee + "\"&notify_url=\"" + r.p("notifyUrl") + "\"";
        return StubServer.json(obj("code", "1", "signBack", order + "&sign=\"" + Integer.toHexString(order.hashCode())
                + "\"&sign_type=\"MD5\""));
    }

    /**
     * the payment service's notice (out_trade_no, trade_status TRADE_SUCCESS or TRADE_FINISHED,
     * total_fee): the order's courses become the user's, paid by the service with card and account
     * taking their share; "success", or "fail" for an unknown trade or fee
     */
    static StubServer.Resp paid(StubServer.Req r) {
        Data.Trade t = data().trades.get(r.p("out_trade_no"));
        boolean ok = t != null && Arrays.asList("TRADE_SUCCESS", "TRADE_FINISHED").contains(r.p("trade_status"))
                && (r.p("total_fee").isEmpty() || t.fee.equals(Fmt.money(Double.parseDouble(r.p("total_fee")))));
        if (ok && !t.paid) {
            Data.User u = data().user(t.uid);
            double[] p = price(u, t.courses);
            u.card -= p[3];
            u.account -= p[4];
            grant(u, t.courses);
            t.paid = true;
        }
        return StubServer.text(ok ? "success" : "fail");
    }
}
