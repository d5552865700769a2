// Stand-in for the broker's news, economic calendar and teacher endpoints (HttpApi hands them
// here): hot news and commentary paged from standin/news.json with their detail pages, calendar
// events of the asked day's weekday from standin/calendar.json filtered by country and importance,
// and teacher profiles, comments and videos from standin/teachers.json.
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class NewsData {
    private static final Gson GSON = new Gson();

    private final JsonObject news = load("news.json").getAsJsonObject();
    private final JsonArray calendar = load("calendar.json").getAsJsonArray();
    private final JsonArray teachers = load("teachers.json").getAsJsonArray();

    private static JsonElement load(String name) {
        try (Reader in = new InputStreamReader(
                NewsData.class.getResourceAsStream("/standin/" + name), StandardCharsets.UTF_8)) {
            return GSON.fromJson(in, JsonElement.class);
        } catch (java.io.IOException e) {
            throw new IllegalStateException("standin/" + name, e);
        }
    }

    /** The reply for one of these paths, or null when the path is not one of them. */
    HttpApi.Reply handle(URI uri, byte[] body) {
        Map<String, String> p = params(uri.getRawQuery());
        p.putAll(params(new String(body, StandardCharsets.UTF_8)));
        switch (uri.getPath()) {
            case "/App/GetNewsList":
                return ok(page(news.getAsJsonArray("news"), p));
            case "/App/GetCommentList":
                return ok(page(news.getAsJsonArray("comments"), p));
            case "/news/news_details_app.html":
                return detailPage(p);
            case "/App/GetCalendarList":
                return calendar(p);
            case "/User/GetDetailByID":
                return teacher("admin_id", p.get("id"), "Info");
            case "/User/GetCommentByName":
                return teacher("realname", p.get("name"), "Comment");
            case "/User/GetVideoByID":
                return teacher("admin_id", p.get("id"), "Video");
            default:
                return null;
        }
    }

    private static Map<String, String> params(String raw) {
        Map<String, String> map = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) {
            return map;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                map.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return map;
    }

    /** Page pageIndex (from 1) of pageSize items, newest first; past the end an empty page. */
    private static JsonObject page(JsonArray items, Map<String, String> p) {
        int index = Integer.parseInt(p.getOrDefault("pageIndex", "1"));
        int size = Integer.parseInt(p.getOrDefault("pageSize", "10"));
        JsonArray source = new JsonArray();
        for (int i = (index - 1) * size; i >= 0 && i < items.size() && i < index * size; i++) {
            source.add(items.get(i));
        }
        JsonObject message = new JsonObject();
        message.add("source", source);
        return message;
    }

    private HttpApi.Reply detailPage(Map<String, String> p) {
        JsonArray items = news.getAsJsonArray("comment".equals(p.get("type")) ? "comments" : "news");
        for (JsonElement e : items) {
            JsonObject item = e.getAsJsonObject();
            if (item.get("ID").getAsString().equals(p.get("ID"))) {
                HttpApi.Reply reply = new HttpApi.Reply();
                reply.contentType = "text/html; charset=utf-8";
                reply.body = StandInServer.utf8("<html><head><title>" + item.get("Title").getAsString()
                        + "</title></head><body><h3>" + item.get("Title").getAsString() + "</h3><p>"
                        + item.get("Content").getAsString() + "</p></body></html>");
                return reply;
            }
        }
        HttpApi.Reply reply = new HttpApi.Reply();
        reply.status = 404;
        return reply;
    }

    /** Events of the date's weekday; country "A,B," and importance "2,1" narrow them, "" keeps all. */
    private HttpApi.Reply calendar(Map<String, String> p) {
        Calendar day = Calendar.getInstance();
        try {
            day.setTime(new SimpleDateFormat("yyyyMMdd").parse(p.getOrDefault("date", "")));
        } catch (ParseException e) {
            return error("日期格式错误");
        }
        // Monday = 1 ... Sunday = 7
        int weekday = (day.get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1;
        List<String> countries = Arrays.asList(p.getOrDefault("country", "").split(","));
        List<String> importance = Arrays.asList(p.getOrDefault("importance", "").split(","));
        JsonArray events = new JsonArray();
        for (int i = 0; i < calendar.size(); i++) {
            JsonObject event = calendar.get(i).getAsJsonObject().deepCopy();
            if (event.get("Weekday").getAsInt() != weekday
                    || !p.getOrDefault("country", "").isEmpty() && !countries.contains(event.get("Country").getAsString())
                    || !p.getOrDefault("importance", "").isEmpty() && !importance.contains(event.get("Importance").getAsString())) {
                continue;
            }
            event.remove("Weekday");
            event.addProperty("ID", i + 1);
            events.add(event);
        }
        return ok(events);
    }

    /** The teacher whose key field equals value: its Info (profile, Maxim, Live), Comment or Video part. */
    private HttpApi.Reply teacher(String key, String value, String part) {
        for (JsonElement e : teachers) {
            JsonObject t = e.getAsJsonObject();
            if (!t.get(key).getAsString().equals(value)) {
                continue;
            }
            JsonObject message = new JsonObject();
            if ("Info".equals(part)) {
                JsonObject info = t.deepCopy();
                for (String k : new String[]{"maxim", "live", "comments", "videos"}) {
                    info.remove(k);
                }
                JsonObject maxim = new JsonObject();
                maxim.add("content", t.get("maxim"));
                message.add("Info", info);
                message.add("Maxim", maxim);
                message.add("Live", t.get("live"));
            } else {
                message.add(part, t.get("Comment".equals(part) ? "comments" : "videos"));
            }
            return ok(message);
        }
        return error("讲师不存在");
    }

    private static HttpApi.Reply ok(JsonElement message) {
        JsonObject envelope = new JsonObject();
        envelope.addProperty("IsSuccess", true);
        envelope.add("Message", message);
        HttpApi.Reply reply = new HttpApi.Reply();
        reply.body = StandInServer.utf8(envelope.toString());
        return reply;
    }

    private static HttpApi.Reply error(String text) {
        JsonObject envelope = new JsonObject();
        envelope.addProperty("IsSuccess", false);
        envelope.addProperty("Message", text);
        HttpApi.Reply reply = new HttpApi.Reply();
        reply.body = StandInServer.utf8(envelope.toString());
        return reply;
    }
}
