// Stand-in for the app's backend (AppKeys.HOST), which is not served: its state, loaded from stubs/server/data.json.
package stubserver;

import com.google.gson.*;
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.time.*;
import java.time.format.DateTimeFormatter;
import java.util.*;

/**
 * All state of the server. Every list of objects in the data file becomes a table (content and seed
 * state alike); tables the server fills later (collects, likes, follows, calendar, feedback, consults,
 * visits, signs, votes, pms, reads, ...) start empty. Other values of the data file stay in {@link #conf}.
 * Times in the data file are relative: "days" (added to the start time) gives created/ctime, "endDays"
 * (days after today, 18:00) gives endTime. Tests may read everything; hold the lock of this object while doing so.
 */
public class Store {
    static final long DAY = 86_400_000L;
    static final DateTimeFormatter FMT = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    public final Map<String, List<JsonObject>> tables = new LinkedHashMap<>();
    public final JsonObject conf = new JsonObject();
    /** token -> user id */
    public final Map<String, Integer> tokens = new HashMap<>();
    /** mobile -> latest code made for it */
    public final Map<String, String> sms = new HashMap<>(), captcha = new HashMap<>();
    /** generated and uploaded files by path */
    public final Map<String, byte[]> files = new HashMap<>();
    public final long started = System.currentTimeMillis();
    private final Map<String, Integer> seq = new HashMap<>();

    Store(String dataFile) throws IOException {
        JsonObject root;
        try (Reader in = new InputStreamReader(new FileInputStream(dataFile), StandardCharsets.UTF_8)) {
            root = StubServer.G.fromJson(in, JsonObject.class);
        }
        for (Map.Entry<String, JsonElement> e : root.entrySet()) {
            JsonElement v = e.getValue();
            if (v.isJsonArray() && (v.getAsJsonArray().size() == 0 || v.getAsJsonArray().get(0).isJsonObject())) {
                List<JsonObject> l = list(e.getKey());
                for (JsonElement j : v.getAsJsonArray()) l.add(times(j.getAsJsonObject()));
            } else conf.add(e.getKey(), v);
        }
    }

    private JsonObject times(JsonObject j) {
        if (j.has("days")) {
            long c = started + (long) (j.get("days").getAsDouble() * DAY);
            j.addProperty("created", c);
            j.addProperty("ctime", fmt(c));
        }
        if (j.has("endDays")) j.addProperty("endTime", dayStart(started) + j.get("endDays").getAsLong() * DAY + 18 * 3_600_000L);
        return j;
    }

    static String fmt(long ms) { return FMT.format(Instant.ofEpochMilli(ms).atZone(ZoneId.systemDefault())); }

    static long dayStart(long ms) {
        return Instant.ofEpochMilli(ms).atZone(ZoneId.systemDefault()).toLocalDate().atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    /** The table of that name (made empty when absent). */
    public List<JsonObject> list(String table) { return tables.computeIfAbsent(table, k -> new ArrayList<>()); }

    public JsonObject find(String table, int id) {
        for (JsonObject j : list(table)) if (j.has("id") && j.get("id").getAsInt() == id) return j;
        return null;
    }

    public JsonObject user(String mobile) {
        for (JsonObject u : list("users")) if (mobile.equals(Api.str(u, "mobile"))) return u;
        return null;
    }

    public JsonObject userByToken(String token) {
        Integer id = tokens.get(token);
        return id == null ? null : find("users", id);
    }

    /** Adds a row with a fresh id (ids are never reused, even after a delete). */
    JsonObject add(String table, JsonObject o) {
        int max = seq.getOrDefault(table, 0);
        for (JsonObject j : list(table)) if (j.has("id")) max = Math.max(max, j.get("id").getAsInt());
        seq.put(table, max + 1);
        o.addProperty("id", max + 1);
        list(table).add(o);
        return o;
    }

    String login(JsonObject u) {
        String t = UUID.randomUUID().toString().replace("-", "");
        tokens.put(t, u.get("id").getAsInt());
        return t;
    }
}
