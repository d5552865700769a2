// Stand-in for the broker's content and app services (see HttpApi): home data, hot activity,
// teachers, news and comments, calendar, messages, version check, app config, deposit rate and pay
// channel, feedback and push registration. Content comes from the data files in standin/.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.Accounts.Account;
import standin.HttpApi.Reply;
import standin.HttpApi.Request;

public final class ContentApi {
    /** Feedback received: the fields and files of each upload. */
    public final List<String> feedback = new CopyOnWriteArrayList<>();
    /** Push and device registrations received ("path fields"); they change nothing else. */
    public final List<String> devices = new CopyOnWriteArrayList<>();

    private final Accounts accounts;
    private final JsonObject home = HttpApi.data("home.json", JsonObject.class);
    private final JsonArray teachers = HttpApi.data("teachers.json", JsonArray.class);
    private final JsonObject news = HttpApi.data("news.json", JsonObject.class);
    private final JsonArray calendar = HttpApi.data("calendar.json", JsonArray.class);
    private final List<Map<String, Object>> messages = HttpApi.data("messages.json",
            new TypeToken<List<Map<String, Object>>>() { }.getType());
    private final JsonObject app = HttpApi.data("app.json", JsonObject.class);
    /** Read message ids per account ("0" for guests). */
    private final Map<String, Set<String>> read = new ConcurrentHashMap<>();
    private volatile Map<String, Object> latest;

    ContentApi(HttpApi api) {
        this.accounts = api.accounts;
        api.route("crm", "/User/GetBanner", null, r -> HttpApi.ok(homeData()));
        api.route("crm", "/Activity/GetHotActivity", null, r -> HttpApi.ok(member("HotActivity", home.get("HotActivity"))));
        api.route("crm", "/User/GetDetailByID", null, this::teacherDetail);
        api.route("crm", "/User/GetCommentByName", null, r -> teacherPart(find("realname", r.get("name")), "Comment"));
        api.route("crm", "/User/GetVideoByID", null, r -> teacherPart(find("admin_id", r.get("id")), "Video"));
        api.route("crm", "/App/GetNewsList", null, r -> page(news.getAsJsonArray("news"), r));
        api.route("crm", "/App/GetCommentList", null, r -> page(news.getAsJsonArray("comments"), r));
        api.route("crm", "/App/GetCalendarList", null, this::calendar);
        api.route("crm", "/App/GetMyMessage", null, this::messages);
        api.route("crm", "/App/GetMyMessageDetail", null, this::messageDetail);
        api.route("crm", "/User/GetUnReadNumber", null, this::unread);
        api.route("crm", "/User/CheckVersion", null, this::checkVersion);
        api.route("crm", "/User/GetAllSetting", null, r -> HttpApi.ok(app.get("Setting")));
        api.route("cfg", "/AppConfig/Android/1.0.3/", null, r -> HttpApi.json(app.get("Config")));
        api.route("cfg", "/AppConfig/Android/1.0.4/", null, r -> HttpApi.json(app.get("Config")));
        api.route("crm", "/App/DepositExchange", null, r -> HttpApi.ok(app.get("ExchangeRate")));
        api.route("crm", "/App/AppPayIsCanUse", null, r -> HttpApi.ok(app.get("NativePay")));
        api.route("crm", "/File/UpLoadFile", null, r -> {
            feedback.add(new String(r.body, java.nio.charset.StandardCharsets.UTF_8));
            return HttpApi.ok("上传成功");
        });
        HttpApi.Handler device = r -> {
            devices.add(r.path + " " + r.fields);
            return HttpApi.ok("");
        };
        api.route("crm", "/App/AppRegister", null, device);
        api.route("crm", "/App/AppRegisterTag", null, device);
        api.route("push", "/api/android", null, device);
        // the web pages the app opens in a WebView: a plain page naming what was asked for
        api.route("web", "*", null, r -> {
            if (r.path.matches(".*\\.(png|jpg|gif)$")) return HttpApi.bytes("image/png", picture(r.path));
            Reply page = HttpApi.text("<html><body><h3>" + r.path + "</h3></body></html>");
            page.contentType = "text/html; charset=utf-8";
            return page;
        });
    }

    /** For the tests: CheckVersion offers this version from now on (null: none newer). */
    public void setLatestVersion(String version, String url, boolean force, String description) {
        if (version == null) {
            latest = null;
            return;
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("New", version);
        m.put("Url", url);
        m.put("IsForceUpdate", force);
        m.put("Description", description);
        latest = m;
    }

    /** For the tests: Home's star teachers change order from now on (the first moves to the end). */
    public void rotateTeachers() {
        teachers.add(teachers.remove(0));
    }

    /** A picture for content images: one solid colour, picked from the path. */
    private static byte[] picture(String path) throws java.io.IOException {
        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(160, 90, java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = img.createGraphics();
        g.setColor(new java.awt.Color(0x406080 + (path.hashCode() & 0x3F3F3F)));
        g.fillRect(0, 0, 160, 90);
        g.dispose();
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        javax.imageio.ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    private static JsonObject member(String name, JsonElement value) {
        JsonObject o = new JsonObject();
        o.add(name, value);
        return o;
    }

    // ---- home and teachers ----

    private JsonObject homeData() {
        JsonObject o = new JsonObject();
        for (String key : new String[]{"Advert", "NewbieZone", "NewWelFare", "Live"}) o.add(key, home.get(key));
        JsonArray star = new JsonArray();
        for (JsonElement t : teachers) {
            JsonObject s = new JsonObject();
            for (String key : new String[]{"images", "images_block", "admin_id", "realname", "win"}) {
                s.add(key, t.getAsJsonObject().get(key));
            }
            star.add(s);
        }
        o.add("StarTeacher", star);
        return o;
    }

    private JsonObject find(String key, String value) {
        for (JsonElement t : teachers) {
            JsonObject o = t.getAsJsonObject();
            if (o.get(key).getAsString().equals(value)) return o;
        }
        return null;
    }

    private Reply teacherDetail(Request r) {
        JsonObject t = find("admin_id", r.get("id"));
        if (t == null) return HttpApi.fail("讲师不存在");
        JsonObject info = new JsonObject();
        for (String key : new String[]{"admin_id", "realname", "nickname", "win", "description", "images", "images_block"}) {
            info.add(key, t.get(key));
        }
        JsonObject o = new JsonObject();
        o.add("Info", info);
        o.add("Maxim", t.get("Maxim"));
        o.add("Live", t.get("Live"));
        return HttpApi.ok(o);
    }

    private Reply teacherPart(JsonObject t, String part) {
        return t == null ? HttpApi.fail("讲师不存在") : HttpApi.ok(member(part, t.get(part)));
    }

    // ---- news and calendar ----

    /** pageIndex counts from 1. */
    private Reply page(JsonArray all, Request r) {
        int index = number(r.get("pageIndex"), 1);
        int size = number(r.get("pageSize"), 10);
        JsonArray source = new JsonArray();
        for (int i = (index - 1) * size; i >= 0 && i < all.size() && i < index * size; i++) source.add(all.get(i));
        return HttpApi.ok(member("source", source));
    }

    private static int number(String s, int fallback) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /**
     * The events of the requested date (yyyyMMdd): those the file lists for that weekday (1 Monday
     * .. 7 Sunday), kept to the countries and importance levels asked for ("" for all).
     */
    private Reply calendar(Request r) {
        LocalDate date;
        try {
            date = LocalDate.parse(r.get("date"), DateTimeFormatter.BASIC_ISO_DATE);
        } catch (Exception e) {
            return HttpApi.fail("日期错误");
        }
        List<String> countries = list(r.get("country"));
        List<String> levels = list(r.get("importance"));
        JsonArray out = new JsonArray();
        for (JsonElement e : calendar) {
            JsonObject ev = e.getAsJsonObject();
            boolean day = false;
            for (JsonElement d : ev.getAsJsonArray("Weekdays")) day |= d.getAsInt() == date.getDayOfWeek().getValue();
            if (!day) continue;
            if (!countries.isEmpty() && !countries.contains(ev.get("Country").getAsString())) continue;
            if (!levels.isEmpty() && !levels.contains(ev.get("Importance").getAsString())) continue;
            JsonObject o = ev.deepCopy();
            o.remove("Weekdays");
            o.addProperty("ID", date.getDayOfYear() * 1000 + ev.get("ID").getAsInt());
            // the actual value is out once the event's time has passed
            if (date.atTime(java.time.LocalTime.parse(ev.get("Time").getAsString())).isAfter(java.time.LocalDateTime.now())) {
                o.addProperty("PublicValue", "");
            }
            out.add(o);
        }
        return HttpApi.ok(out);
    }

    private static List<String> list(String csv) {
        List<String> l = new ArrayList<>();
        for (String s : csv.split(",")) if (!s.trim().isEmpty()) l.add(s.trim());
        return l;
    }

    // ---- messages ----

    /** The reader: a signed account, or "0" for a guest (who signs with account "0" and pwd ""). */
    private String reader(Request r) {
        String account = r.get("account");
        if (account.equals("0") || account.isEmpty()) return HttpApi.signed(r, "0", "") ? "0" : null;
        Account a = accounts.get(account);
        return a != null && HttpApi.signed(r, account, r.get("pwd")) && a.password.equals(r.get("pwd")) ? account : null;
    }

    /** Messages for everyone, plus those addressed to this account. */
    private List<Map<String, Object>> visible(String reader, String tab) {
        List<Map<String, Object>> out = new ArrayList<>();
        Set<String> seen = read.getOrDefault(reader, Set.of());
        for (Map<String, Object> m : messages) {
            Object to = m.get("to");
            if (to != null && !to.equals(reader)) continue;
            if (!tab.isEmpty() && !tab.equals("all") && !tab.equals(m.get("detailtype"))) continue;
            Map<String, Object> copy = new LinkedHashMap<>(m);
            copy.remove("to");
            copy.put("detailid", ((Number) m.get("detailid")).intValue());
            copy.put("isread", seen.contains(String.valueOf(copy.get("detailid"))));
            out.add(copy);
        }
        return out;
    }

    private Reply messages(Request r) {
        String reader = reader(r);
        if (reader == null) return HttpApi.fail("验证失败，请重新登录");
        List<Map<String, Object>> all = visible(reader, r.get("tabType"));
        int index = number(r.get("pageIndex"), 1);
        int size = number(r.get("pageSize"), 10);
        List<Map<String, Object>> page = new ArrayList<>();
        for (int i = (index - 1) * size; i >= 0 && i < all.size() && i < index * size; i++) page.add(all.get(i));
        Map<String, Object> pageInfo = new LinkedHashMap<>();
        pageInfo.put("PageIndex", index);
        pageInfo.put("PageSize", size);
        pageInfo.put("TotalPage", (all.size() + size - 1) / size);
        pageInfo.put("TotalCount", all.size());
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("DataList", page);
        o.put("Page", pageInfo);
        return HttpApi.ok(o);
    }

    /** Opening a message marks it read for the reader. */
    private Reply messageDetail(Request r) {
        String reader = reader(r);
        if (reader == null) return HttpApi.fail("验证失败，请重新登录");
        for (Map<String, Object> m : visible(reader, "all")) {
            if (String.valueOf(m.get("detailid")).equals(r.get("detailId"))) {
                read.computeIfAbsent(reader, k -> ConcurrentHashMap.newKeySet()).add(r.get("detailId"));
                return HttpApi.ok(m);
            }
        }
        return HttpApi.fail("消息不存在");
    }

    private Reply unread(Request r) {
        String account = r.get("account");
        if (accounts.get(account) == null) return HttpApi.fail("账户不存在");
        int n = 0;
        for (Map<String, Object> m : visible(account, "all")) if (!(Boolean) m.get("isread")) n++;
        return HttpApi.ok(n);
    }

    // ---- version ----

    /** A newer version only when one is set and it is above the app's own. */
    private Reply checkVersion(Request r) {
        Map<String, Object> l = latest;
        if (l == null || compare((String) l.get("New"), r.get("version")) <= 0) return HttpApi.fail("已是最新版本");
        return HttpApi.ok(l);
    }

    private static int compare(String a, String b) {
        int[] x = Arrays.stream(a.split("\\.")).mapToInt(s -> number(s, 0)).toArray();
        int[] y = Arrays.stream(b.split("\\.")).mapToInt(s -> number(s, 0)).toArray();
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = (i < x.length ? x[i] : 0) - (i < y.length ? y[i] : 0);
            if (d != 0) return d;
        }
        return 0;
    }
}
