// Stand-in for the app's backend (AppKeys.HOST), which is not served: content endpoints of api/API.kt.
package stubserver;

import com.google.gson.*;
import java.util.*;
import java.util.stream.*;
import stubserver.StubServer.*;

/** IService, IMaterial, ILecture, IAbility, IExperience, IDry, INEWS, ISchool, ICalendar and the home feed of IHome. */
class ContentApi extends Api {
    ContentApi(StubServer s) {
        super(s);
        s.on("GET", "/service/list/{page}/{size}", r -> list(r, 7, j -> eq(r, "cid", j, "cid")));
        s.on("GET", "/service/{sid}", r -> detail(7, r, "sid"));
        s.on("GET", "/material/list/{page}/{size}", r -> page(desc(rows("materials")).stream().sorted(Comparator.comparing((JsonObject j) -> !b(j, "top")))
                .map(j -> row(3, j, r.user())).collect(Collectors.toList()), r));
        s.on("GET", "/material/{mid}", r -> detail(3, r, "mid"));
        s.on("GET", "/lecture/types", r -> all(st.list("lectureTypes")));
        s.on("GET", "/lecture/list/{page}/{size}", r -> list(r, 5, j -> eq(r, "cid", j, "cid") && eq(r, "typeid", j, "typeid")));
        s.on("GET", "/lecture/{lid}", r -> detail(5, r, "lid"));
        s.on("GET", "/ability/category", r -> all(st.list("abilityCates")));
        s.on("GET", "/ability/list/{page}/{size}", r -> list(r, 6, j -> eq(r, "acid", j, "acid")));
        s.on("GET", "/ability/{aid}", r -> detail(6, r, "aid"));
        s.on("GET", "/experience/list/{page}/{size}", r -> list(r, 2, j -> eq(r, "cid", j, "cid") && eq(r, "sid", j, "sid")
                && (r.i("scid") == 0 || cates(i(j, "sid")).contains(new JsonPrimitive(r.i("scid"))))));
        s.on("GET", "/experience/{eid}", r -> detail(2, r, "eid"));
        s.on("GET", "/dry/types", r -> all(st.list("dryTypes")));
        s.on("GET", "/dry/list/{page}/{size}", r -> list(r, 4, j -> eq(r, "cid", j, "cid") && eq(r, "typeid", j, "typeid") && eq(r, "sid", j, "sid")));
        s.on("GET", "/dry/{did}", r -> detail(4, r, "did"));
        s.on("GET", "/news/list/{page}/{size}", this::news);
        s.on("GET", "/news/getYear", r -> rows("news").map(j -> year(j)).distinct().sorted(Comparator.reverseOrder())
                .map(y -> o("year", y)).collect(Collectors.toList()));
        s.on("GET", "/news/{nid}", this::newsDetail);
        s.on("GET", "/notify/{page}/{size}", r -> page(st.list("notifyLabels"), r));
        s.on("GET", "/school/list/{page}/{size}", r -> list(r, 10, j -> r.i("cid") == 0 || j.getAsJsonArray("cates").contains(new JsonPrimitive(r.i("cid")))));
        s.on("GET", "/school/cate", r -> all(st.list("schoolCates")));
        s.on("GET", "/school/major", r -> all(StubServer.G.fromJson(st.conf.get("majors"), List.class)));
        s.on("GET", "/calendar/{page}/{size}", this::calendar);
        s.on("POST", "/calendar", this::addCalendar);
        s.on("DELETE", "/calendar/{ids}", this::delCalendar);
        s.on("PATCH", "/calendar/{ids}", this::delCalendar);
        s.on("GET", "/home/recommend", r -> st.list("recommends"));
        s.on("GET", "/home/hot/{page}/{size}", this::hot);
        s.on("GET", "/home/notification/{page}", this::notification);
    }

    /** A list of one kind, newest first, filtered, as rows with the user's flags. */
    JsonObject list(Req r, int type, java.util.function.Predicate<JsonObject> f) {
        JsonObject me = r.user();
        return page(desc(rows(KIND.get(type)).filter(f)).stream().map(j -> row(type, j, me)).collect(Collectors.toList()), r);
    }

    JsonArray cates(int sid) {
        JsonObject sc = st.find("schools", sid);
        return sc == null ? new JsonArray() : sc.getAsJsonArray("cates");
    }

    static int year(JsonObject j) { return Integer.parseInt(str(j, "ctime").substring(0, 4)); }

    /**
     * isNew 1: news of the last 365 days; 2: older news (history); focus 1: news of the schools the user
     * follows, or, while the user follows none, the schools to follow. year, cid, ntid and sid filter.
     */
    Object news(Req r) {
        JsonObject me = r.user();
        long edge = now() - 365 * Store.DAY;
        Set<Integer> sids = new HashSet<>();
        if (r.i("focus") == 1) {
            int uid = id(r.me());
            rows("follows").filter(f -> i(f, "uid") == uid).forEach(f -> sids.add(i(f, "sid")));
            if (sids.isEmpty()) return list(r, 10, j -> true);
        }
        return list(r, 1, j -> eq(r, "cid", j, "cid") && eq(r, "ntid", j, "ntid") && eq(r, "sid", j, "sid")
                && (r.i("year") == 0 || year(j) == r.i("year"))
                && (r.i("isNew") != 1 || l(j, "created") >= edge) && (r.i("isNew") != 2 || l(j, "created") < edge)
                && (sids.isEmpty() || sids.contains(i(j, "sid"))));
    }

    /** News detail with its source (the school): focusSource 0 none, 1 followed, 2 can follow. */
    Object newsDetail(Req r) {
        JsonObject d = detail(1, r, "nid"), me = r.user(), sc = st.find("schools", i(d, "sid"));
        if (sc != null) {
            d.addProperty("source", "school_" + id(sc));
            d.addProperty("sourceName", str(sc, "name"));
            d.addProperty("sourceCover", str(sc, "cover"));
            d.addProperty("focusSource", me != null && rows("follows").anyMatch(f -> i(f, "uid") == id(me) && i(f, "sid") == id(sc)) ? 1 : 2);
        }
        return d;
    }

    /** The user's deadlines by end time; time..endTime (ms) keeps those from the day of time to the end of the day of endTime. */
    Object calendar(Req r) {
        int uid = id(r.me());
        long from = r.l("time"), to = r.q.containsKey("endTime") ? Store.dayStart(r.l("endTime")) + Store.DAY : Long.MAX_VALUE;
        return page(rows("calendar").filter(c -> i(c, "uid") == uid && l(c, "endTime") >= from && l(c, "endTime") < to)
                .sorted(Comparator.comparingLong(c -> l(c, "endTime"))).collect(Collectors.toList()), r);
    }

    Object addCalendar(Req r) {
        JsonObject me = r.me(), n = item(1, r.i("nid"));
        if (l(n, "endTime") == 0) throw err("该资讯没有截止时间，不能加入日历");
        if (rows("calendar").anyMatch(c -> i(c, "uid") == id(me) && i(c, "nid") == id(n))) throw err("已经加入日历了");
        return st.add("calendar", o("uid", id(me), "nid", id(n), "title", str(n, "title"),
                "notifyname", name("notifyLabels", i(n, "ntid"), "notifyname"), "endTime", l(n, "endTime"), "created", now()));
    }

    /** Deletes one entry, or several ids joined by commas, of the user. */
    Object delCalendar(Req r) {
        int uid = id(r.me());
        Set<Integer> ids = Arrays.stream(r.str("ids").split(",")).filter(v -> !v.isBlank()).map(v -> Integer.parseInt(v.trim())).collect(Collectors.toSet());
        if (!st.list("calendar").removeIf(c -> i(c, "uid") == uid && ids.contains(id(c)))) throw err("日历条目不存在");
        return null;
    }

    /** Hot list: news, experiences and posts of the last year by view count (ArrayRes). */
    Object hot(Req r) {
        List<JsonObject> all = Stream.of(1, 2, 8).flatMap(t -> rows(KIND.get(t)).filter(j -> l(j, "created") >= now() - 365 * Store.DAY).map(j -> {
            JsonObject a = t == 8 ? st.find("users", i(j, "uid")) : null;
            return o("id", id(j), "type", t, "title", str(j, "title"), "content", t == 8 ? str(j, "content") : "",
                    "nickname", str(a, "nickname"), "avatar", a == null ? "" : avatar(a), "tag", name("subjects", i(j, "cid"), "name"),
                    "notifyname", name("notifyLabels", i(j, "ntid"), "notifyname"), "viscount", i(j, "viscount"), "cltcount", i(j, "cltcount"));
        })).sorted(Comparator.comparingInt(j -> -i(j, "viscount"))).collect(Collectors.toList());
        return page(all, r).get("items");
    }

    /** Ticker of the newest news, two a page; a page past the last wraps round to the first. */
    Object notification(Req r) {
        List<JsonObject> all = desc(rows("news")).stream().map(j -> o("id", id(j), "title", str(j, "title"), "ctime", str(j, "ctime")))
                .collect(Collectors.toList());
        int pages = Math.max(1, (all.size() + 1) / 2), p = (Math.max(1, r.i("page")) - 1) % pages + 1;
        return o("items", all.subList(Math.min(all.size(), p * 2 - 2), Math.min(all.size(), p * 2)), "page", p, "total", all.size());
    }
}
