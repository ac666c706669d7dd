// Stand-in for the app's backend (AppKeys.HOST), which is not served: forum endpoints of api/API.kt.
package stubserver;

import com.google.gson.*;
import java.util.*;
import java.util.stream.*;
import stubserver.StubServer.*;

/** ITribune, IComment, ILike, ICollect and IFocus. */
class TribuneApi extends Api {
    TribuneApi(StubServer s) {
        super(s);
        s.on("GET", "/tribune/tag", r -> all(st.list("tribuneTags")));
        s.on("GET", "/tribune/list/{page}/{size}", this::list);
        s.on("GET", "/tribune/mine/{page}/{size}", r -> {
            JsonObject me = r.me();
            return page(desc(rows("posts").filter(p -> i(p, "uid") == id(me))).stream().map(p -> post(p, me)).collect(Collectors.toList()), r);
        });
        s.on("GET", "/tribune/reply/{page}/{size}", this::replies);
        s.on("POST", "/tribune", r -> create(r, 0));
        s.on("POST", "/vote", r -> create(r, 1));
        s.on("POST", "/vote/vote", this::vote);
        s.on("GET", "/tribune/{tid}", this::detail);
        s.on("DELETE", "/tribune", this::delete);
        s.on("POST", "/comment", this::comment);
        s.on("GET", "/comment/list/{page}/{size}", r -> comments(r, c -> i(c, "rid") == r.i("tid") && i(c, "gid") == 0));
        s.on("GET", "/comment/follow/{page}/{size}", r -> comments(r, c -> r.i("gid") > 0 && i(c, "gid") == r.i("gid")));
        s.on("POST", "/like", r -> mark(r, "likes", "lkcount", true));
        s.on("DELETE", "/like", r -> mark(r, "likes", "lkcount", false));
        s.on("POST", "/collect", r -> mark(r, "collects", "cltcount", true));
        s.on("PUT", "/collect", r -> mark(r, "collects", "cltcount", false));
        s.on("POST", "/focus", this::focus);
    }

    /**
     * Posts newest first; cid subject, mid tag; relation 1: the user's own posts, 2: posts the user commented on;
     * newsId/newsType: posts that share that article.
     */
    Object list(Req r) {
        JsonObject me = r.user();
        int rel = r.i("relation"), uid = rel == 0 ? 0 : id(r.me());
        return page(desc(rows("posts").filter(p -> eq(r, "cid", p, "cid") && eq(r, "mid", p, "mid")
                && eq(r, "newsId", p, "newsId") && eq(r, "newsType", p, "newsType")
                && (rel != 1 || i(p, "uid") == uid)
                && (rel != 2 || rows("comments").anyMatch(c -> i(c, "rid") == id(p) && i(c, "uid") == uid))))
                .stream().map(p -> post(p, me)).collect(Collectors.toList()), r);
    }

    /** Posts where others replied to the user, latest reply first; mscount counts those not yet seen. */
    Object replies(Req r) {
        JsonObject me = r.me();
        int uid = id(me);
        Map<Integer, Long> last = new HashMap<>();
        rows("comments").filter(c -> i(c, "ruid") == uid && i(c, "uid") != uid).forEach(c -> last.merge(i(c, "rid"), l(c, "created"), Math::max));
        return page(last.entrySet().stream().sorted(Map.Entry.<Integer, Long>comparingByValue().reversed())
                .map(e -> st.find("posts", e.getKey())).filter(Objects::nonNull).map(p -> post(p, me)).collect(Collectors.toList()), r);
    }

    /** A post (tribuneType 0) or a vote (1, with 2..5 questions and a future endTime); a post earns the "post" task energy. */
    Object create(Req r, int vote) {
        JsonObject me = r.me();
        if (blank(r.s("title"))) throw err("标题不能为空");
        JsonObject p = o("uid", id(me), "cid", r.i("cid"), "mid", r.i("mid"), "title", r.str("title"), "content", r.str("content"),
                "tribuneType", vote, "newsId", r.i("newsId"), "newsType", r.i("newsType"), "images", r.arr("images"),
                "created", now(), "ctime", Store.fmt(now()), "viscount", 0, "lkcount", 0, "cltcount", 0, "forbidcm", false);
        if (vote == 1) {
            JsonArray qs = r.arr("questions");
            if (qs.size() < 2 || qs.size() > 5) throw err("投票最少2个选项，最多5个选项");
            if (r.l("endTime") <= now()) throw err("投票截止时间必须晚于现在");
            int qid = rows("posts").filter(x -> x.has("answerItems")).flatMap(x -> StreamSupport.stream(x.getAsJsonArray("answerItems").spliterator(), false))
                    .mapToInt(q -> id(q.getAsJsonObject())).max().orElse(0);
            JsonArray items = new JsonArray();
            for (JsonElement q : qs) items.add(o("id", ++qid, "title", q.getAsString()));
            p.add("answerItems", items);
            p.addProperty("endTime", r.l("endTime"));
        } else {
            if (blank(r.s("content"))) throw err("内容不能为空");
            add(me, "energy", task("post"));
        }
        return id(st.add("posts", p));
    }

    Object vote(Req r) {
        JsonObject me = r.me(), p = item(8, r.i("tid"));
        if (i(p, "tribuneType") != 1) throw err("这不是投票帖");
        if (l(p, "endTime") < now()) throw err("投票已截止");
        if (rows("votes").anyMatch(v -> i(v, "tid") == id(p) && i(v, "uid") == id(me))) throw err("已经投票过了");
        if (StreamSupport.stream(p.getAsJsonArray("answerItems").spliterator(), false).noneMatch(q -> id(q.getAsJsonObject()) == r.i("qid")))
            throw err("投票选项不存在");
        st.list("votes").add(o("uid", id(me), "tid", id(p), "qid", r.i("qid"), "created", now()));
        return null;
    }

    /** view 1: a visit (counted, kept in history, replies to the user marked seen); view 2: a plain re-read. */
    Object detail(Req r) {
        JsonObject p = item(8, r.i("tid")), me = r.user();
        if (r.i("view") == 1) {
            visit(8, p, me);
            rows("comments").filter(c -> i(c, "rid") == id(p) && unread(c, id(me))).forEach(c -> c.addProperty("read", true));
        }
        return post(p, me);
    }

    Object delete(Req r) {
        JsonObject me = r.me(), p = item(8, r.i("tid"));
        if (i(p, "uid") != id(me)) throw err("只能删除自己的帖子");
        st.list("posts").remove(p);
        st.list("comments").removeIf(c -> i(c, "rid") == id(p));
        return null;
    }

    /** A comment on a post (rid; uid = the user replied to), or a reply under comment gid to comment pid. */
    Object comment(Req r) {
        JsonObject me = r.me(), p = item(8, r.i("rid"));
        if (b(p, "forbidcm")) throw err("这个帖子已经关闭了评论功能");
        if (blank(r.s("content"))) throw err("评论内容不能为空");
        int gid = r.i("gid");
        if (gid > 0 && st.find("comments", gid) == null) throw new ApiError(200604, "评论不存在");
        return id(st.add("comments", o("rid", id(p), "gid", gid, "pid", r.i("pid"), "uid", id(me),
                "ruid", r.i("uid") > 0 ? r.i("uid") : i(p, "uid"), "content", r.str("content"), "created", now(), "lkcount", 0, "read", false)));
    }

    /** Comments oldest first, as CommentVo; total counts them all. */
    Object comments(Req r, java.util.function.Predicate<JsonObject> f) {
        JsonObject me = r.user();
        List<JsonObject> l = rows("comments").filter(f).sorted(Comparator.comparingLong(c -> l(c, "created"))).map(c -> {
            JsonObject a = st.find("users", i(c, "uid")), pc = st.find("comments", i(c, "pid"));
            boolean sub = i(c, "gid") > 0;
            return o("id", id(c), "uid", i(c, "uid"), "avatar", avatar(a), "nickname", nick(a), "content", str(c, "content"),
                    "created", l(c, "created"), "rname", sub ? nick(st.find("users", i(c, "ruid"))) : null,
                    "rcontent", sub && pc != null && i(c, "pid") != i(c, "gid") ? str(pc, "content") : null,
                    "self", me != null && i(c, "uid") == id(me), "follows", rows("comments").filter(x -> i(x, "gid") == id(c)).count(),
                    "liked", has("likes", me, 12, id(c)), "lkcount", i(c, "lkcount"));
        }).collect(Collectors.toList());
        return page(l, r);
    }

    /** Like (types 5 lecture, 8 post, 12 comment) or collect: on adds the mark once, off removes it; the count follows. */
    Object mark(Req r, String table, String count, boolean on) {
        JsonObject me = r.me();
        int type = r.i("type"), rid = r.i("id");
        JsonObject it = type == 12 ? st.find("comments", rid) : item(type, rid);
        if (it == null) throw new ApiError(200604, "内容不存在或已删除");
        boolean had = has(table, me, type, rid);
        if (on && !had) {
            st.list(table).add(o("uid", id(me), "type", type, "rid", rid, "created", now()));
            add(it, count, 1);
        } else if (!on && had) {
            st.list(table).removeIf(j -> i(j, "uid") == id(me) && i(j, "type") == type && i(j, "rid") == rid);
            add(it, count, -1);
        }
        return null;
    }

    /** Follow (type 0) or stop following (type 1) a school. */
    Object focus(Req r) {
        JsonObject me = r.me(), sc = item(10, r.i("id"));
        st.list("follows").removeIf(f -> i(f, "uid") == id(me) && i(f, "sid") == id(sc));
        if (r.i("type") == 0) st.list("follows").add(o("uid", id(me), "sid", id(sc), "created", now()));
        return null;
    }
}
