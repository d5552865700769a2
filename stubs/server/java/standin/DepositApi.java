// Stand-in for the broker's deposit endpoints (crmapi /App/AppPayIsCanUse, /App/DepositExchange,
// /App/DepositToPay, /User/ExperienceDeposit), called by HttpApi. The native pay channel is open,
// the rate is fixed, an order is signed for the payment gateway (PayGateway), and a demo account
// gets its simulated 10000 USD once a day.
package standin;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public final class DepositApi {
    public static final double RATE = 6.5;
    /** Credited by one simulated deposit. */
    static final double EXPERIENCE = 10000;

    /** Tests may close the native channel: the app then opens the web deposit page. */
    public volatile boolean channelOpen = true;

    private final Accounts accounts;
    /** Day (yyyyMMdd) of each account's last simulated deposit. */
    private final Map<String, String> experienced = new HashMap<>();
    private int orders;

    DepositApi(Accounts accounts) {
        this.accounts = accounts;
    }

    /** The reply, or null when the path is none of these. */
    synchronized HttpApi.Reply handle(String path, byte[] body) throws Exception {
        Map<String, String> form = form(body);
        String json;
        switch (path) {
            case "/App/AppPayIsCanUse":
                json = "{\"IsSuccess\":true,\"Message\":" + channelOpen + "}";
                break;
            case "/App/DepositExchange":
                json = "{\"IsSuccess\":true,\"Message\":" + RATE + "}";
                break;
            case "/App/DepositToPay": {
                String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
                String orderNo = "D" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + (++orders);
                Map<String, Object> content = new LinkedHashMap<>();
                content.put("order_number", orderNo);
                content.put("order_time", now);
                content.put("oreder_amount", form.get("Money"));
                content.put("notify_url", "https://crmapi.broker.example/App/PayNotify");
                content.put("merchant_code", "1000001");
                content.put("order_no", orderNo);
                content.put("redo_flag", "1");
                content.put("product_name", "deposit " + form.get("Account"));
                content.put("interface_version", "V3.0");
                Map<String, Object> message = new LinkedHashMap<>();
                message.put("Sign", "merchant+sign/" + orderNo);
                message.put("Content", content);
                Map<String, Object> reply = new LinkedHashMap<>();
                reply.put("IsSuccess", true);
                reply.put("IsEncrypt", false);
                reply.put("Message", message);
                json = Accounts.GSON.toJson(reply);
                break;
            }
            case "/User/ExperienceDeposit": {
                Accounts.Account a = accounts.get(form.get("account"));
                String today = new SimpleDateFormat("yyyyMMdd").format(new Date());
                if (a == null || !a.demo) {
                    json = "{\"IsSuccess\":false,\"Message\":\"仅模拟账户可体验存款\"}";
                } else if (today.equals(experienced.get(a.login))) {
                    json = "{\"IsSuccess\":false,\"Message\":\"今日已体验存款\"}";
                } else {
                    experienced.put(a.login, today);
                    a.balance += EXPERIENCE;
                    json = "{\"IsSuccess\":true,\"Message\":\"存款成功\"}";
                }
                break;
            }
            default:
                return null;
        }
        HttpApi.Reply reply = new HttpApi.Reply();
        reply.body = json.getBytes(StandardCharsets.UTF_8);
        return reply;
    }

    private static Map<String, String> form(byte[] body) throws Exception {
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(body, StandardCharsets.UTF_8).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                    URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return form;
    }
}
