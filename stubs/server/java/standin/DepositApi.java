// Stand-in for the broker's deposit endpoints (see HttpApi; the rate and the pay channel are
// ContentApi's): /App/DepositToPay signs an order for the payment gateway (PayGateway), and
// /User/ExperienceDeposit credits a demo account its simulated 10000 USD once a day.
package standin;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import standin.Accounts.Account;
import standin.HttpApi.Reply;
import standin.HttpApi.Request;

public final class DepositApi {
    /** Credited by one simulated deposit. */
    static final double EXPERIENCE = 10000;

    /** The trading balance the deposit goes into, set by StandInServer. */
    AccountApi.Funds funds;
    private final Accounts accounts;
    /** Day (yyyyMMdd) of each account's last simulated deposit. */
    private final Map<String, String> experienced = new HashMap<>();
    private int orders;

    DepositApi(HttpApi api) {
        this.accounts = api.accounts;
        api.route("crm", "/App/DepositToPay", null, this::order);
        api.route("crm", "/User/ExperienceDeposit", null, this::experience);
    }

    private synchronized Reply order(Request r) {
        Date now = new Date();
        String orderNo = "D" + new SimpleDateFormat("yyyyMMddHHmmss").format(now) + (++orders);
        Map<String, Object> content = new LinkedHashMap<>();
        content.put("order_number", orderNo);
        content.put("order_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(now));
        content.put("oreder_amount", r.get("Money"));
        content.put("notify_url", "https://crmapi.broker.example/App/PayNotify");
        content.put("merchant_code", "1000001");
        content.put("order_no", orderNo);
        content.put("redo_flag", "1");
        content.put("product_name", "deposit " + r.get("Account"));
        content.put("interface_version", "V3.0");
        Map<String, Object> message = new LinkedHashMap<>();
        message.put("Sign", "merchant+sign/" + orderNo);
        message.put("Content", content);
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("IsSuccess", true);
        reply.put("IsEncrypt", false);
        reply.put("Message", message);
        return HttpApi.json(reply);
    }

    private synchronized Reply experience(Request r) {
        Account a = accounts.get(r.get("account"));
        String today = new SimpleDateFormat("yyyyMMdd").format(new Date());
        if (a == null || !a.demo) return HttpApi.fail("仅模拟账户可体验存款");
        if (today.equals(experienced.get(a.login))) return HttpApi.fail("今日已体验存款");
        experienced.put(a.login, today);
        funds.deposit(a.login, EXPERIENCE, "ExperienceDeposit");
        return HttpApi.ok("存款成功");
    }
}
