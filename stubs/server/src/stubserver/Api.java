// Stand-in for the app's backend (AppKeys.HOST), which is not served: helpers of the handler groups.
package stubserver;

import com.google.gson.*;
import java.util.*;
import java.util.stream.*;
import stubserver.StubServer.*;

/** Helpers shared by the handler groups: JSON building, paging, and the row shapes the app reads. */
abstract class Api {
    /** NewsType -> table: 1 news, 2 experience, 3 material, 4 dry, 5 lecture, 6 ability, 7 service, 8 tribune, 10 school. */
    static final Map<Integer, String> KIND = Map.of(1, "news", 2, "experiences", 3, "materials", 4, "dry", 5, "lectures",
            6, "abilities", 7, "services", 8, "posts", 10, "schools");
    final StubServer s;
    final Store st;

    Api(StubServer s) { this.s = s; st = s.st; }

    static JsonObject o(Object... kv) {
        JsonObject j = new JsonObject();
        for (int k = 0; k < kv.length; k += 2) j.add((String) kv[k], StubServer.G.toJsonTree(kv[k + 1]));
        return j;
    }

    static boolean nil(JsonObject j, String k) { return j == null || !j.has(k) || j.get(k).isJsonNull(); }
    static String str(JsonObject j, String k) { return nil(j, k) ? "" : j.get(k).getAsString(); }
    static long l(JsonObject j, String k) { return nil(j, k) ? 0 : j.get(k).getAsLong(); }
    static int i(JsonObject j, String k) { return (int) l(j, k); }
    static boolean b(JsonObject j, String k) { return !nil(j, k) && j.get(k).getAsBoolean(); }
    static int id(JsonObject j) { return i(j, "id"); }
    static void add(JsonObject j, String k, int d) { j.addProperty(k, Math.max(0, i(j, k) + d)); }
    static long now() { return System.currentTimeMillis(); }
    static ApiError err(String msg) { return new ApiError(200601, msg); }
    static boolean blank(String v) { return v == null || v.trim().isEmpty(); }

    /** page and size come from the path; page 1 is the first. */
    static JsonObject page(List<?> all, Req r) {
        int p = Math.max(1, r.i("page")), n = r.i("size") > 0 ? r.i("size") : 20;
        int from = (int) Math.min(all.size(), (long) (p - 1) * n);
        return o("items", all.subList(from, (int) Math.min(all.size(), (long) from + n)), "page", p, "total", all.size());
    }

    static JsonObject all(List<?> items) { return o("items", items, "page", 1, "total", items.size()); }

    Stream<JsonObject> rows(String table) { return st.list(table).stream(); }

    /** Newest first. */
    static List<JsonObject> desc(Stream<JsonObject> s) {
        return s.sorted(Comparator.comparingLong((JsonObject j) -> l(j, "created")).thenComparingInt(Api::id).reversed()).collect(Collectors.toList());
    }

    /** A filter of a list: parameter p (0 or absent = any) must equal field k of the row. */
    static boolean eq(Req r, String p, JsonObject j, String k) { int v = r.i(p); return v == 0 || i(j, k) == v; }

    boolean has(String table, JsonObject me, int type, int rid) {
        int uid = id(me);
        return me != null && rows(table).anyMatch(j -> i(j, "uid") == uid && i(j, "type") == type && i(j, "rid") == rid);
    }

    JsonObject item(int type, int id) {
        JsonObject j = KIND.containsKey(type) ? st.find(KIND.get(type), id) : null;
        if (j == null) throw new ApiError(200604, "内容不存在或已删除");
        return j;
    }

    String name(String table, int id, String key) { return str(st.find(table, id), key); }

    int task(String key) {
        return rows("energyTasks").filter(t -> key.equals(str(t, "key"))).mapToInt(t -> i(t, "energy")).findFirst().orElse(0);
    }

    /** A notice in the user's message list. */
    void notice(int uid, String title, String content) {
        st.add("messages", o("uid", uid, "title", title, "content", content, "created", now(), "ctime", Store.fmt(now()), "type", 1));
    }

    String avatar(JsonObject u) { return nil(u, "avatar") || str(u, "avatar").isEmpty() ? "/img/avatar.png" : str(u, "avatar"); }
    String nick(JsonObject u) { return u == null ? "已注销用户" : str(u, "nickname"); }

    /** A list row (AdapterItemVo) of any kind, with the flags of the user. */
    JsonObject row(int type, JsonObject it, JsonObject me) {
        if (type == 8) return post(it, me);
        JsonObject r = it.deepCopy();
        int id = id(it);
        r.addProperty("type", type);
        r.addProperty("collected", has("collects", me, type, id));
        if (type == 1) {
            r.addProperty("notifyname", name("notifyLabels", i(it, "ntid"), "notifyname"));
            r.addProperty("canAddCalendar", l(it, "endTime") > 0);
            r.addProperty("calendar", me != null && rows("calendar").anyMatch(c -> i(c, "uid") == id(me) && i(c, "nid") == id));
        }
        if (type == 6) r.addProperty("atype", 1);
        if (type == 10) r.addProperty("focused", me != null && rows("follows").anyMatch(f -> i(f, "uid") == id(me) && i(f, "sid") == id));
        return r;
    }

    /** A row of favourites, history and search (read by ImageTitleAdapter: rid, type, atype, title, cover, created). */
    JsonObject ref(int type, JsonObject it, long created) {
        int atype = type == 8 ? (i(it, "tribuneType") == 1 ? 1 : 0) : 1;
        return o("id", id(it), "rid", id(it), "type", type, "atype", atype, "title", type == 10 ? str(it, "name") : str(it, "title"),
                "cover", type == 8 ? null : str(it, "cover"), "created", created);
    }

    /** A post as TribuneVo / AdapterItemVo: author, votes, shared article, flags of the user. */
    JsonObject post(JsonObject p, JsonObject me) {
        JsonObject r = p.deepCopy(), a = st.find("users", i(p, "uid"));
        int id = id(p), uid = id(me);
        r.addProperty("type", 8);
        r.addProperty("atype", i(p, "tribuneType") == 1 ? 1 : 0);
        r.addProperty("nickname", nick(a));
        r.addProperty("avatar", avatar(a));
        r.addProperty("tag", name("subjects", i(p, "cid"), "name"));
        r.addProperty("self", me != null && uid == i(p, "uid"));
        r.addProperty("forbidcm", b(p, "forbidcm"));
        r.addProperty("liked", has("likes", me, 8, id));
        r.addProperty("collected", has("collects", me, 8, id));
        r.addProperty("ended", l(p, "endTime") > 0 && l(p, "endTime") < now());
        r.addProperty("cmcount", rows("comments").filter(c -> i(c, "rid") == id).count());
        r.addProperty("mscount", rows("comments").filter(c -> i(c, "rid") == id && unread(c, uid)).count());
        List<JsonObject> votes = desc(rows("votes").filter(v -> i(v, "tid") == id));
        JsonArray items = new JsonArray();
        if (p.has("answerItems")) for (JsonElement e : p.getAsJsonArray("answerItems")) {
            JsonObject q = e.getAsJsonObject().deepCopy();
            q.addProperty("voteNum", votes.stream().filter(v -> i(v, "qid") == id(q)).count());
            q.addProperty("vote", votes.stream().anyMatch(v -> i(v, "qid") == id(q) && i(v, "uid") == uid));
            items.add(q);
        }
        r.add("answerItems", items);
        r.addProperty("voteTotal", votes.size());
        r.addProperty("voted", me != null && votes.stream().anyMatch(v -> i(v, "uid") == uid));
        r.add("voteAnswerUserItems", StubServer.G.toJsonTree(votes.stream().map(v -> st.find("users", i(v, "uid"))).filter(Objects::nonNull)
                .map(u -> o("id", id(u), "avatar", avatar(u), "nickname", nick(u))).collect(Collectors.toList())));
        int nid = i(p, "newsId"), nt = i(p, "newsType");
        JsonObject n = nid > 0 && KIND.containsKey(nt) ? st.find(KIND.get(nt), nid) : null;
        r.add("news", n == null ? JsonNull.INSTANCE : o("id", nid, "type", nt, "title", str(n, "title"), "cover", str(n, "cover"),
                "ctime", str(n, "ctime"), "viscount", i(n, "viscount")));
        return r;
    }

    /** A reply to the user (on a post of theirs or to a comment of theirs) not yet seen. */
    static boolean unread(JsonObject c, int uid) { return uid > 0 && i(c, "ruid") == uid && i(c, "uid") != uid && !b(c, "read"); }

    /** A detail view: counts the view, records it in the user's history, adds the user's flags. */
    JsonObject detail(int type, Req r, String idKey) {
        JsonObject it = item(type, r.i(idKey)), me = r.user();
        visit(type, it, me);
        JsonObject d = row(type, it, me);
        d.addProperty("liked", has("likes", me, type, id(it)) ? 1 : 0);
        return d;
    }

    void visit(int type, JsonObject it, JsonObject me) {
        add(it, "viscount", 1);
        if (me != null) st.list("visits").add(o("uid", id(me), "type", type, "rid", id(it), "created", now()));
    }
}
