// Stand-in for the broker's start-up and home-page endpoints (called from HttpApi): home data
// (GetBanner, from standin/home.json), the version check, the hot activity and the unread count.
package standin;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public final class HomeApi {
    /** The newest app version; CheckVersion offers it only to an older "version". */
    public volatile String latestVersion = "2.3.0";
    public volatile String updateUrl = "http://m.broker.example/app/dallavo.apk";
    public volatile boolean forceUpdate = false;
    /** The hot-activity link; null answers an empty list. */
    public volatile String hotActivityLink = "http://m.broker.example/activity/hot.html";
    /** Unread messages of every logged-in account. */
    public volatile int unread = 0;

    /** The reply JSON for a crmapi path, or null when the path is not one of these. */
    String handle(String path, Map<String, String> form) {
        if (path.endsWith("/User/GetBanner")) {
            return ok(home());
        }
        if (path.endsWith("/User/CheckVersion")) {
            String version = form.get("version");
            if (version != null && compare(latestVersion, version) > 0) {
                JsonObject info = new JsonObject();
                info.addProperty("New", latestVersion);
                info.addProperty("Url", updateUrl);
                info.addProperty("IsForceUpdate", forceUpdate);
                info.addProperty("Description", "修复已知问题，提升稳定性");
                return ok(info.toString());
            }
            return fail("已经是最新版本");
        }
        if (path.endsWith("/Activity/GetHotActivity")) {
            String list = hotActivityLink == null ? "[]"
                    : "[{\"url\":\"http://m.broker.example/img/hot.png\",\"link\":\"" + hotActivityLink + "\"}]";
            return ok("{\"HotActivity\":" + list + "}");
        }
        if (path.endsWith("/User/GetUnReadNumber")) {
            return ok(String.valueOf(unread));
        }
        return null;
    }

    private static String home() {
        try (InputStreamReader in = new InputStreamReader(
                HomeApi.class.getResourceAsStream("/standin/home.json"), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(in).toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Compares dotted versions number by number: "2.10.0" is newer than "2.3.0". */
    static int compare(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? Integer.parseInt(x[i]) : 0;
            int q = i < y.length ? Integer.parseInt(y[i]) : 0;
            if (p != q) return Integer.compare(p, q);
        }
        return 0;
    }

    private static String ok(String message) {
        return "{\"IsSuccess\":true,\"Message\":" + message + "}";
    }

    private static String fail(String message) {
        return "{\"IsSuccess\":false,\"Message\":\"" + message + "\"}";
    }
}
