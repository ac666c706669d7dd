// Stand-in for the app's backend (AppKeys.HOST), which is not served: account endpoints of api/API.kt.
package stubserver;

import com.google.gson.*;
import java.util.*;
import java.util.stream.*;
import stubserver.StubServer.*;

/** IUser, the sign-in part of IHome, and IPrivateMessage. */
class UserApi extends Api {
    UserApi(StubServer s) {
        super(s);
        s.on("POST", "/user/login", this::login);
        s.on("POST", "/user/register", this::register);
        s.on("PUT", "/user/change/pwd", this::changePwd);
        s.on("PUT", "/user/forget/pwd", this::forgetPwd);
        s.on("PUT", "/user/change/mobile", this::changeMobile);
        s.on("PUT", "/user", this::update);
        s.on("GET", "/user", r -> {
            JsonObject u = r.i("uid") == 0 ? r.me() : st.find("users", r.i("uid"));
            if (u == null) throw new ApiError(200604, "用户不存在");
            return vo(u, r);
        });
        s.on("GET", "/user/tag/list", r -> all(st.list("userTags")));
        s.on("GET", "/visit/list/{page}/{size}", r -> refs(r, "visits"));
        s.on("GET", "/collect/list/{page}/{size}", r -> refs(r, "collects"));
        s.on("POST", "/third/qq", r -> third(r, "qq", r.str("openId"), "QQ用户"));
        s.on("POST", "/third/wx", r -> third(r, "wx", r.str("code"), "微信用户"));
        s.on("PUT", "/user/bind/info", this::fillInfo);
        s.on("GET", "/user/unregister", r -> {
            int uid = id(r.me());
            st.list("users").removeIf(u -> id(u) == uid);
            st.tokens.values().removeIf(v -> v == uid);
            return null;
        });
        s.on("GET", "/user/invite/info", this::inviteInfo);
        s.on("PUT", "/user/invite/bind", r -> { bind(r.me(), r.str("code")); return null; });
        s.on("POST", "/reward", this::reward);
        // Home asks this on every resume, logged in or not: no user has not signed.
        s.on("GET", "/task/today/sign", r -> r.user() != null && signDays(r.user()).contains(Store.dayStart(now())));
        s.on("POST", "/task/sign", this::sign);
        s.on("GET", "/task/detail", this::signDetail);
        s.on("GET", "/private/message/list/{page}/{size}", this::pms);
        s.on("POST", "/private/message/send", this::send);
    }

    /** The token; 200612 (with the token) while the profile still lacks a mobile or school. */
    Object answer(JsonObject u) {
        String t = st.login(u);
        if (blank(str(u, "mobile")) || blank(str(u, "school"))) throw new ApiError(200612, "请先完善个人信息", t);
        return t;
    }

    void checkSms(String mobile, String code) {
        if (blank(code) || !code.equals(st.sms.get(mobile))) throw new ApiError(200602, "短信验证码错误");
        st.sms.remove(mobile);
    }

    static void checkMobile(String m) { if (!m.matches("1\\d{10}")) throw err("手机号格式不正确"); }

    static void checkPwd(String p) { if (p.length() < 6) throw err("密码不能少于6位"); }

    JsonObject byCode(String code) { return rows("users").filter(u -> code.equals(str(u, "code"))).findFirst().orElse(null); }

    Object login(Req r) {
        JsonObject u = st.user(r.str("mobile"));
        if (u == null) throw err("该手机号还没有注册");
        if (!str(u, "password").equals(r.str("password"))) throw err("密码错误");
        return answer(u);
    }

    JsonObject newUser(JsonObject u) {
        st.add("users", u);
        for (String k : new String[]{"mobile", "password", "nickname", "avatar", "slogan", "school", "major", "grade", "tagName"})
            if (!u.has(k)) u.addProperty(k, "");
        u.addProperty("energy", 0);
        u.addProperty("created", now());
        u.addProperty("code", String.format("YJ%04d", id(u)));
        return u;
    }

    Object register(Req r) {
        String m = r.str("mobile"), code = r.str("inviteCode");
        checkMobile(m);
        if (st.user(m) != null) throw err("该手机号已注册");
        checkPwd(r.str("password"));
        if (!code.isEmpty() && byCode(code) == null) throw err("邀请码不存在");
        checkSms(m, r.str("smsCode"));
        JsonObject u = newUser(o("mobile", m, "password", r.str("password"), "nickname", blank(r.s("username")) ? "研友" + m.substring(7) : r.str("username"),
                "school", r.str("school"), "major", r.str("major"), "grade", r.str("grade")));
        if (!code.isEmpty()) bind(u, code);
        return answer(u);
    }

    Object changePwd(Req r) {
        JsonObject me = r.me();
        if (!str(me, "password").equals(r.str("oldPwd"))) throw err("原密码错误");
        checkPwd(r.str("newPwd"));
        me.addProperty("password", r.str("newPwd"));
        return null;
    }

    Object forgetPwd(Req r) {
        JsonObject u = st.user(r.str("mobile"));
        if (u == null) throw err("该手机号还没有注册");
        checkPwd(r.str("newPwd"));
        checkSms(r.str("mobile"), r.str("smsCode"));
        u.addProperty("password", r.str("newPwd"));
        return null;
    }

    /** The code was sent to the old mobile. */
    Object changeMobile(Req r) {
        JsonObject me = r.me();
        String m = r.str("newMobile");
        if (!str(me, "mobile").equals(r.str("oldMobile"))) throw err("原手机号不正确");
        checkMobile(m);
        if (st.user(m) != null) throw err("该手机号已被使用");
        checkSms(r.str("oldMobile"), r.str("smsCode"));
        me.addProperty("mobile", m);
        return null;
    }

    Object update(Req r) {
        JsonObject me = r.me();
        if (r.s("username") != null) {
            if (blank(r.s("username"))) throw err("昵称不能为空");
            me.addProperty("nickname", r.str("username"));
        }
        for (String k : new String[]{"avatar", "slogan", "major", "grade"}) if (r.s(k) != null) me.addProperty(k, r.str(k));
        if (r.s("sex") != null) me.addProperty("sex", r.i("sex"));
        if (r.i("tagId") > 0) { // the app sends 0 while no tag is picked on the screen: keep the tag
            me.addProperty("tagId", r.i("tagId"));
            me.addProperty("tagName", name("userTags", r.i("tagId"), "tagName"));
        }
        return null;
    }

    /** Level = the badges whose energy threshold the user's energy reaches. */
    int level(JsonObject u) { return (int) rows("badges").filter(b -> i(b, "energy") <= i(u, "energy")).count(); }

    /** UserInfoEntity; mobile, invite code and token only for the user themself. */
    JsonObject vo(JsonObject u, Req r) {
        JsonObject me = r.user();
        boolean self = me != null && id(me) == id(u);
        return o("id", id(u), "customerId", id(u), "nickname", str(u, "nickname"), "avatar", avatar(u), "sex", i(u, "sex"),
                "slogan", str(u, "slogan"), "school", str(u, "school"), "major", str(u, "major"), "grade", str(u, "grade"),
                "tagId", i(u, "tagId"), "tagName", str(u, "tagName"), "energy", i(u, "energy"), "userLevel", level(u),
                "registerDays", (Store.dayStart(now()) - Store.dayStart(l(u, "created"))) / Store.DAY + 1,
                "mobile", self ? str(u, "mobile") : "", "code", self ? str(u, "code") : null, "onlineToken", self ? r.token : null);
    }

    /** History (each item once, at its latest visit) or favourites, newest first. */
    Object refs(Req r, String table) {
        int uid = id(r.me());
        Set<String> seen = new HashSet<>();
        return page(desc(rows(table).filter(j -> i(j, "uid") == uid)).stream().filter(j -> seen.add(i(j, "type") + ":" + i(j, "rid")))
                .map(j -> {
                    JsonObject it = KIND.containsKey(i(j, "type")) ? st.find(KIND.get(i(j, "type")), i(j, "rid")) : null;
                    return it == null ? null : ref(i(j, "type"), it, l(j, "created"));
                }).filter(Objects::nonNull).collect(Collectors.toList()), r);
    }

    /** QQ (openId) or WeChat (code) sign-in; a new account must then fill its profile (200612). */
    Object third(Req r, String key, String ident, String nick) {
        if (ident.isEmpty()) throw err("授权失败");
        JsonObject u = rows("users").filter(x -> ident.equals(str(x, key))).findFirst()
                .orElseGet(() -> newUser(o(key, ident, "nickname", nick + ident.substring(Math.max(0, ident.length() - 4)))));
        return answer(u);
    }

    Object fillInfo(Req r) {
        String t = r.str("token").isEmpty() ? r.token : r.str("token"), m = r.str("mobile");
        JsonObject u = st.userByToken(t);
        if (u == null) throw new ApiError(200603, "登录已失效，请重新登录");
        checkMobile(m);
        JsonObject other = st.user(m);
        if (other != null && other != u) throw err("该手机号已被其他账号使用");
        checkPwd(r.str("password"));
        if (blank(r.s("school"))) throw err("请选择学校");
        checkSms(m, r.str("smsCode"));
        for (String k : new String[]{"mobile", "password", "school", "major", "grade"}) u.addProperty(k, r.str(k));
        if (!r.str("recommend").isEmpty() && nil(u, "pcode")) bind(u, r.str("recommend"));
        return t;
    }

    Object inviteInfo(Req r) {
        JsonObject me = r.me();
        long num = rows("users").filter(u -> str(me, "code").equals(str(u, "pcode"))).count();
        return o("code", str(me, "code"), "pcode", nil(me, "pcode") ? null : str(me, "pcode"), "num", num,
                "reward", num * task("invite"), "energy", task("invite"));
    }

    /** Binds the inviter's code once; the inviter earns the "invite" task energy. */
    void bind(JsonObject u, String code) {
        if (code.isEmpty()) throw err("请输入邀请码");
        if (!nil(u, "pcode")) throw err("已经绑定过邀请人了");
        JsonObject p = byCode(code);
        if (p == null) throw err("邀请码不存在");
        if (p == u) throw err("不能绑定自己的邀请码");
        u.addProperty("pcode", code);
        add(p, "energy", task("invite"));
        notice(id(p), "邀请奖励", nick(u) + " 绑定了你的邀请码，你获得 " + task("invite") + " 能量");
    }

    /** Gives num of the user's energy to user uid. */
    Object reward(Req r) {
        JsonObject me = r.me(), to = st.find("users", r.i("uid"));
        int num = r.i("num");
        if (to == null) throw new ApiError(200604, "用户不存在");
        if (num <= 0) throw err("赠送能量要大于0");
        if (to == me) throw err("不能打赏自己");
        if (i(me, "energy") < num) throw err("能量不足");
        add(me, "energy", -num);
        add(to, "energy", num);
        st.list("rewards").add(o("uid", id(me), "to", id(to), "num", num, "created", now()));
        notice(id(to), "收到打赏", nick(me) + " 打赏了你 " + num + " 能量");
        return null;
    }

    Set<Long> signDays(JsonObject me) {
        return rows("signs").filter(x -> i(x, "uid") == id(me)).map(x -> l(x, "day")).collect(Collectors.toSet());
    }

    /** Once a day; earns the "sign" task energy, which is the answer. */
    Object sign(Req r) {
        JsonObject me = r.me();
        long day = Store.dayStart(now());
        if (signDays(me).contains(day)) throw err("今天已经签到过了");
        int e = task("sign");
        add(me, "energy", e);
        st.list("signs").add(o("uid", id(me), "day", day, "energy", e, "created", now()));
        return e;
    }

    /** UserSignVo: signDay is the run of days up to today (or yesterday, before today's sign). */
    Object signDetail(Req r) {
        JsonObject me = r.me();
        Set<Long> days = signDays(me);
        long d = Store.dayStart(now());
        if (!days.contains(d)) d = Store.dayStart(d - 1);
        int run = 0;
        for (; days.contains(d); d = Store.dayStart(d - 1)) run++;
        return o("id", id(me), "userLevel", level(me), "userEnergy", i(me, "energy"), "signDay", run, "signTotalDay", days.size(),
                "signTotalEnergy", rows("signs").filter(x -> i(x, "uid") == id(me)).mapToInt(x -> i(x, "energy")).sum());
    }

    /** The talk with target: page 1 holds the newest messages, each page in time order; messages to the user count as read. */
    Object pms(Req r) {
        int me = id(r.me()), t = r.i("target"), p = Math.max(1, r.i("page")), n = r.i("size") > 0 ? r.i("size") : 30;
        List<JsonObject> all = rows("pms").filter(m -> i(m, "from") == me && i(m, "to") == t || i(m, "from") == t && i(m, "to") == me)
                .sorted(Comparator.comparingLong((JsonObject m) -> l(m, "created")).thenComparingInt(Api::id)).collect(Collectors.toList());
        int end = Math.max(0, all.size() - (p - 1) * n), from = Math.max(0, end - n);
        List<JsonObject> items = all.subList(from, end).stream().map(m -> {
            JsonObject a = st.find("users", i(m, "from")), b = st.find("users", i(m, "to"));
            return o("id", id(m), "fromUser", nick(a), "fromUserAvatar", avatar(a), "toUser", nick(b), "toUserAvatar", avatar(b),
                    "ctime", str(m, "ctime"), "send", i(m, "from") == me, "content", str(m, "content"));
        }).collect(Collectors.toList());
        all.stream().filter(m -> i(m, "to") == me).forEach(m -> m.addProperty("read", true));
        return o("items", items, "page", p, "total", all.size());
    }

    Object send(Req r) {
        JsonObject me = r.me(), to = st.find("users", r.i("toUid"));
        if (to == null) throw new ApiError(200604, "用户不存在");
        if (to == me) throw err("不能给自己发私信");
        if (blank(r.s("content"))) throw err("消息内容不能为空");
        return id(st.add("pms", o("from", id(me), "to", id(to), "content", r.str("content"), "created", now(), "ctime", Store.fmt(now()), "read", false)));
    }
}
