// Stand-in for the app's backend (AppKeys.HOST), which is not served: system endpoints of api/API.kt, H5 pages and files.
package stubserver;

import com.google.gson.*;
import java.awt.*;
import java.awt.image.BufferedImage;
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.util.*;
import java.util.List;
import java.util.stream.*;
import javax.imageio.ImageIO;
import stubserver.StubServer.*;

/** ISystem, IMessage, ISearch, IRecommend, ITopic, and the pages and files the app opens (H5 pages, images, downloads). */
class SystemApi extends Api {
    static final Map<String, String> PAGES = Map.of("news", "news", "experience", "experiences", "dry", "dry", "lecture", "lectures",
            "ability", "abilities", "material", "materials", "service", "services", "tribune", "posts");
    final Random rnd = new Random();

    SystemApi(StubServer s) {
        super(s);
        s.on("GET", "/user/sms/send/v1/{mobile}", this::sms);
        s.on("GET", "/graph/register/{mobile}/register", this::graph);
        s.on("GET", "/system/update", this::update);
        s.on("GET", "/banner/{type}", r -> all(rows("banners").filter(b -> i(b, "type") == r.i("type")).collect(Collectors.toList())));
        s.on("GET", "/subject/cate", r -> all(rows("subjects").filter(j -> r.i("type") == 0 || id(j) != 0).collect(Collectors.toList())));
        s.on("GET", "/energy", r -> all(st.list("energyTasks")));
        s.on("POST", "/feedback", r -> save(r, "feedback"));
        s.on("POST", "/consult", r -> save(r, "consults"));
        s.on("POST", "/user/image", this::upload);
        s.on("GET", "/message/unread/{type}", this::unread);
        s.on("GET", "/message/list/{page}/{size}", r -> messages(r, false));
        s.on("GET", "/message/message/{page}/{size}", r -> messages(r, true));
        s.on("GET", "/message/{mid}", this::message);
        s.on("GET", "/search/{page}/{size}", this::search);
        s.on("GET", "/intellectRecommend/news/{newsId}", this::recommend);
        s.on("GET", "/recommend/specific/{topicId}", this::topic);
        s.on("GET", "/scheme/{name}", r -> {
            JsonObject p = st.conf.getAsJsonObject("schemes").getAsJsonObject(r.str("name"));
            return p == null ? html("页面不存在", "") : html(str(p, "title"), str(p, "content"));
        });
        s.on("GET", "/invite.html", this::invitePage);
        s.on("GET", "/img/{name}", this::img);
        // The customer-service QR pictures, which the app asks of its asset host under this path.
        s.on("GET", "/app/customer/{name}", this::img);
        s.on("GET", "/upload/{name}", r -> st.files.containsKey(r.path) ? new Raw("image/jpeg", st.files.get(r.path)) : html("文件不存在", ""));
        s.on("GET", "/download/{name}", r -> new Raw("application/octet-stream",
                ("stand-in download " + r.str("name") + "\n").repeat(256).getBytes(StandardCharsets.UTF_8)));
        s.on("GET", "/{kind}/page/{id}", this::h5);
    }

    /** Makes an SMS code for the mobile (the gateway is outside: the code is logged); a graphCode sent must match the captcha. */
    Object sms(Req r) {
        String m = r.str("mobile");
        if (!m.matches("1\\d{10}")) throw err("手机号格式不正确");
        if (r.q.containsKey("graphCode") && !r.str("graphCode").equals(st.captcha.get(m))) throw new ApiError(200602, "图形验证码错误");
        String code = String.format("%06d", rnd.nextInt(1_000_000));
        st.sms.put(m, code);
        System.out.println("[sms] " + m + " -> " + code);
        return null;
    }

    /** A four-digit captcha for the mobile, as a base64 PNG (no data: prefix; AppUtils.base64ToBitmap decodes it). */
    Object graph(Req r) throws IOException {
        String code = String.format("%04d", rnd.nextInt(10_000));
        st.captcha.put(r.str("mobile"), code);
        System.out.println("[captcha] " + r.str("mobile") + " -> " + code);
        BufferedImage im = new BufferedImage(100, 40, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = im.createGraphics();
        g.setColor(new Color(0xEEF3FF));
        g.fillRect(0, 0, 100, 40);
        g.setColor(new Color(0x9AB4E8));
        for (int k = 0; k < 5; k++) g.drawLine(rnd.nextInt(100), rnd.nextInt(40), rnd.nextInt(100), rnd.nextInt(40));
        g.setColor(new Color(0x2A4F9E));
        int[] seg = {0x3F, 0x06, 0x5B, 0x4F, 0x66, 0x6D, 0x7D, 0x07, 0x7F, 0x6F};
        for (int k = 0; k < 4; k++) {
            int m = seg[code.charAt(k) - '0'], x = 10 + k * 22, y = 6 + rnd.nextInt(5), w = 14, h = 26, t = 3;
            if ((m & 1) != 0) g.fillRect(x, y, w, t);
            if ((m & 2) != 0) g.fillRect(x + w - t, y, t, h / 2);
            if ((m & 4) != 0) g.fillRect(x + w - t, y + h / 2, t, h / 2);
            if ((m & 8) != 0) g.fillRect(x, y + h - t, w, t);
            if ((m & 16) != 0) g.fillRect(x, y + h / 2, t, h / 2);
            if ((m & 32) != 0) g.fillRect(x, y, t, h / 2);
            if ((m & 64) != 0) g.fillRect(x, y + h / 2 - 1, w, t);
        }
        g.dispose();
        return Base64.getEncoder().encodeToString(png(im));
    }

    static byte[] png(BufferedImage im) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        ImageIO.write(im, "png", b);
        return b.toByteArray();
    }

    /** update is true when the data's version is newer than the app's version header. */
    Object update(Req r) {
        JsonObject u = st.conf.getAsJsonObject("update");
        String[] a = str(u, "version").split("\\."), b = Objects.toString(r.headers.getFirst("version"), "0").split("\\.");
        int c = 0;
        for (int k = 0; k < Math.max(a.length, b.length) && c == 0; k++)
            c = Integer.compare(k < a.length ? Integer.parseInt(a[k]) : 0, k < b.length ? Integer.parseInt(b[k]) : 0);
        return o("update", c > 0, "force", c > 0 && b(u, "force"), "title", str(u, "title"), "content", str(u, "content"),
                "targetUrl", str(u, "targetUrl"), "version", str(u, "version"));
    }

    /** Keeps a form of the user (feedback, consultation). */
    Object save(Req r, String table) {
        JsonObject j = r.body == null ? new JsonObject() : r.body.deepCopy();
        j.addProperty("uid", id(r.me()));
        j.addProperty("created", now());
        return st.add(table, j);
    }

    /** Keeps the "file" part of a multipart upload and answers its URL. */
    Object upload(Req r) {
        String ct = Objects.toString(r.headers.getFirst("Content-Type"), ""), all = new String(r.raw, StandardCharsets.ISO_8859_1);
        int b = ct.indexOf("boundary="), f = all.indexOf("filename=");
        if (b < 0 || f < 0) throw err("没有收到图片");
        int from = all.indexOf("\r\n\r\n", f) + 4, to = all.indexOf("\r\n--" + ct.substring(b + 9).replace("\"", ""), from);
        String path = "/upload/" + (st.files.size() + 1) + ".jpg";
        st.files.put(path, all.substring(from, to < 0 ? all.length() : to).getBytes(StandardCharsets.ISO_8859_1));
        return s.base + path;
    }

    boolean seen(int uid, JsonObject m) { return rows("reads").anyMatch(x -> i(x, "uid") == uid && i(x, "mid") == id(m)); }

    boolean mine(int uid, JsonObject m) { return i(m, "uid") == 0 || i(m, "uid") == uid; }

    /** 1: messages and private messages not yet read; 2: replies to the user not yet seen. The forum tab asks it logged out too: 0. */
    Object unread(Req r) {
        int uid = id(r.user());
        if (uid == 0) return 0;
        if (r.i("type") == 2) return rows("comments").filter(c -> unread(c, uid)).count();
        return rows("messages").filter(m -> mine(uid, m) && !seen(uid, m)).count()
                + rows("pms").filter(p -> i(p, "to") == uid && !b(p, "read")).count();
    }

    /** The user's messages (app = only those to everyone), newest first; a listed page counts as read. */
    Object messages(Req r, boolean app) {
        int uid = id(r.me());
        JsonObject p = page(desc(rows("messages").filter(m -> (app ? i(m, "uid") == 0 : mine(uid, m)) && eq(r, "type", m, "type")))
                .stream().map(m -> msg(uid, m)).collect(Collectors.toList()), r);
        for (JsonElement m : p.getAsJsonArray("items")) if (!b(m.getAsJsonObject(), "read")) st.list("reads").add(o("uid", uid, "mid", id(m.getAsJsonObject())));
        return p;
    }

    JsonObject msg(int uid, JsonObject m) {
        JsonObject j = m.deepCopy();
        j.addProperty("read", seen(uid, m));
        return j;
    }

    Object message(Req r) {
        int uid = id(r.me());
        JsonObject m = st.find("messages", r.i("mid"));
        if (m == null || !mine(uid, m)) throw new ApiError(200604, "消息不存在");
        JsonObject j = msg(uid, m);
        if (!seen(uid, m)) st.list("reads").add(o("uid", uid, "mid", id(m)));
        return j;
    }

    /** Keyword in title, name or content, within one kind (type 0: all kinds), newest first. */
    Object search(Req r) {
        String kw = r.str("keyword");
        List<JsonObject> out = new ArrayList<>();
        for (int t : KIND.keySet())
            if (r.i("type") == 0 || r.i("type") == t)
                rows(KIND.get(t)).filter(j -> !kw.isEmpty() && Stream.of("title", "name", "enname", "content").anyMatch(k -> str(j, k).contains(kw)))
                        .forEach(j -> out.add(ref(t, j, l(j, "created"))));
        return page(desc(out.stream()), r);
    }

    /** Up to five items of the same kind, those sharing subject, school or notification type first. */
    Object recommend(Req r) {
        int nt = r.i("newsType") == 0 ? 1 : r.i("newsType");
        JsonObject n = item(nt, r.i("newsId")), me = r.user();
        return all(desc(rows(KIND.get(nt)).filter(j -> id(j) != id(n))).stream()
                .sorted(Comparator.comparingLong(j -> -Stream.of("cid", "sid", "ntid").filter(k -> i(j, k) != 0 && i(j, k) == i(n, k)).count()))
                .limit(5).map(j -> row(nt, j, me)).collect(Collectors.toList()));
    }

    /** A topic with its groups; sepcial > 0 keeps that group only; each group shows its first size items. */
    Object topic(Req r) {
        JsonObject t = st.find("topics", r.i("topicId")), me = r.user();
        if (t == null) throw new ApiError(200604, "专题不存在");
        int size = r.i("size") > 0 ? r.i("size") : 5;
        List<JsonObject> groups = new ArrayList<>();
        for (JsonElement ge : t.getAsJsonArray("groups")) {
            JsonObject g = ge.getAsJsonObject();
            if (r.i("sepcial") > 0 && id(g) != r.i("sepcial")) continue;
            List<JsonObject> items = new ArrayList<>();
            for (JsonElement x : g.getAsJsonArray("items")) {
                int type = i(x.getAsJsonObject(), "type"), rid = i(x.getAsJsonObject(), "id");
                JsonObject it = KIND.containsKey(type) ? st.find(KIND.get(type), rid) : null;
                if (it != null) items.add(o("specialId", id(g), "newsId", rid, "type", type, "atype", type == 6 ? 1 : 0,
                        "viscount", i(it, "viscount"), "cltcount", i(it, "cltcount"), "collected", has("collects", me, type, rid),
                        "title", str(it, "title"), "cover", str(it, "cover")));
            }
            List<JsonObject> shown = items.subList(0, Math.min(size, items.size()));
            groups.add(o("id", id(g), "title", str(g, "title"), "size", shown.size(), "total", items.size(), "content", shown));
        }
        return o("id", id(t), "title", str(t, "title"), "subTitle", str(t, "subTitle"), "target", str(t, "target"), "recommendDtoList", groups);
    }

    static String esc(String v) { return v.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"); }

    static Raw html(String title, String body) {
        return new Raw("text/html;charset=UTF-8", ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>" + esc(title) + "</title></head><body><h1>" + esc(title) + "</h1>" + body + "</body></html>").getBytes(StandardCharsets.UTF_8));
    }

    /** The H5 page of one item, made from the same data as the API answers. */
    Object h5(Req r) {
        String table = PAGES.get(r.str("kind"));
        JsonObject j = table == null ? null : st.find(table, r.i("id"));
        if (j == null) return html("内容不存在", "");
        if (!table.equals("posts")) return html(str(j, "title"), "<p>" + str(j, "ctime") + "</p>" + str(j, "content"));
        StringBuilder b = new StringBuilder("<p>" + esc(nick(st.find("users", i(j, "uid")))) + " · " + str(j, "ctime") + "</p><p>" + esc(str(j, "content")) + "</p>");
        if (j.has("images")) for (JsonElement im : j.getAsJsonArray("images")) b.append("<img src=\"").append(esc(im.getAsString())).append("\" width=\"100%\">");
        return html(str(j, "title"), b.toString());
    }

    Object invitePage(Req r) {
        String code = r.str("code");
        JsonObject u = rows("users").filter(x -> code.equals(str(x, "code"))).findFirst().orElse(null);
        if (u == null) return html("邀请码无效", "<p>没有找到这个邀请码。</p>");
        return html("邀请你加入", "<p>" + esc(nick(u)) + " 邀请你一起准备保研。</p><p>注册时填写邀请码 <b>" + esc(code) + "</b>，邀请人可获得 "
                + task("invite") + " 能量。</p>");
    }

    /** A placeholder picture for each image name of the data: one colour per name. */
    Object img(Req r) throws IOException {
        byte[] b = st.files.get(r.path);
        if (b == null) {
            BufferedImage im = new BufferedImage(160, 100, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = im.createGraphics();
            g.setColor(Color.getHSBColor((r.str("name").hashCode() & 0xFFFF) / 65535f, 0.35f, 0.92f));
            g.fillRect(0, 0, 160, 100);
            g.dispose();
            st.files.put(r.path, b = png(im));
        }
        return new Raw("image/png", b);
    }
}
