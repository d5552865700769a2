// Stand-in for the broker's account services (see HttpApi): picture and SMS codes, demo and real
// account opening, account type check, login, password change and reset, linked accounts and the
// bonus / red packet purse.
package standin;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

import standin.Accounts.Account;
import standin.HttpApi.Reply;
import standin.HttpApi.Request;

public final class AccountApi {
    /** Codes "sent" by SMS: receiver (mobile) -> last code, for whoever reads the phone (the tests). */
    public final Map<String, String> sentSms = new ConcurrentHashMap<>();
    /** Mails "sent": receiver (e-mail) -> last text (a verification code or a reset link). */
    public final Map<String, String> sentMail = new ConcurrentHashMap<>();
    /** The last picture code drawn, for whoever reads the screen (the tests). */
    public volatile String lastPictureCode;

    /** Money into a trading balance (the trading server's deposit), set by StandInServer. */
    public interface Funds {
        void deposit(String login, double amount, String comment);
    }

    Funds funds;
    private final Accounts accounts;

    AccountApi(HttpApi api) {
        this.accounts = api.accounts;
        // picture codes: account host for opening accounts, user centre for password reset
        api.route("acc", "/Ashx/ValidateCode.ashx", null, this::pictureCode);
        api.route("uc", "/Ajax/ValidateCode.ashx", null, this::pictureCode);

        String register = "/Ashx/RegisterHandler.ashx";
        api.route("acc", register, "CheckImgCode", r -> checkPicture(r, r.get("numbercode")));
        api.route("acc", register, "IsExistsValue",
                r -> free(r.get("checkValue"), "true".equals(r.get("isDemo"))));
        api.route("acc", register, "IExistSimulateaValue", r -> free(r.get("value"), true));
        api.route("acc", register, "SendValidCode", this::sendCode);
        api.route("acc", register, "CheckCode", r -> r.session().codes.containsValue(r.get("code"))
                ? HttpApi.ok("验证码正确") : HttpApi.fail("验证码错误"));
        api.route("acc", register, "RegisterForAPP", r -> open(r, false));
        api.route("acc", register, "RegisterSimulate2017", r -> open(r, true));

        api.route("crm", "/User/CheckBothExistUser", null, r -> HttpApi.ok(typeOf(r.get("loginname"))));
        api.route("uc", "/Ajax/CheckHandler.ashx", "checkbothexistuser", r -> HttpApi.text(typeOf(r.get("account"))));
        api.route("crm", "/User/Login", null, this::login);

        api.route("crm", "/App/EditPassWord", null, this::changePassword);
        api.route("uc", "/Ajax/CheckHandler.ashx", "ismatchmobileoremail", r -> {
            Account a = owner(r.get("mobileoremail"), r.get("name"));
            return HttpApi.text(a == null ? "-1" : "1");
        });
        api.route("uc", "/Ajax/CheckHandler.ashx", "checkimgcode", r -> checkPicture(r, r.get("imgcode")));
        api.route("uc", "/Ajax/Login.ashx", "ismatchmobile", this::sendResetSms);
        api.route("uc", "/Ajax/UserHandler.ashx", "ResetPwdByMobile", this::resetByMobile);
        api.route("uc", "/Ajax/ResetPwdHandler.ashx", "GenerateURL", this::sendResetMail);

        api.route("crm", "/User/BindAnotherAccount", null, this::bind);
        api.route("crm", "/App/RegisterDemoByReal", null, this::openLinkedDemo);

        api.route("crm", "/App/GetTotalGiveCash", null, this::purse);
        api.route("crm", "/App/ExtractGiveCash", null, this::extract);
    }

    // ---- codes ----

    private Reply pictureCode(Request r) throws Exception {
        String code = HttpApi.digits(4);
        r.session().pictureCode = code;
        lastPictureCode = code;
        return HttpApi.bytes("image/png", png(code));
    }

    /** The code drawn as seven-segment digits, so no font is needed. */
    private static byte[] png(String code) throws Exception {
        // segments a..g as {x, y, w, h} on a 12x20 cell
        int[][] seg = {{2, 0, 8, 2}, {10, 2, 2, 7}, {10, 11, 2, 7}, {2, 18, 8, 2}, {0, 11, 2, 7}, {0, 2, 2, 7}, {2, 9, 8, 2}};
        String[] on = {"abcdef", "bc", "abdeg", "abcdg", "bcfg", "acdfg", "acdefg", "abc", "abcdefg", "abcdfg"};
        BufferedImage img = new BufferedImage(80, 30, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(0xEEF2F7));
        g.fillRect(0, 0, 80, 30);
        g.setColor(new Color(0x1A3A6B));
        for (int i = 0; i < code.length(); i++) {
            for (char s : on[code.charAt(i) - '0'].toCharArray()) {
                int[] q = seg[s - 'a'];
                g.fillRect(8 + i * 17 + q[0], 5 + q[1], q[2], q[3]);
            }
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    private static boolean pictureOk(Request r, String code) {
        String expected = r.session().pictureCode;
        return expected != null && expected.equals(code);
    }

    private static Reply checkPicture(Request r, String code) {
        return pictureOk(r, code) ? HttpApi.ok("验证码正确") : HttpApi.fail("图片验证码错误");
    }

    private Reply free(String contact, boolean demo) {
        if (contact.isEmpty()) return HttpApi.fail("请输入手机号码或邮箱");
        return accounts.taken(contact, demo) ? HttpApi.fail("该手机号码或邮箱已被注册") : HttpApi.ok("可以使用");
    }

    /** sendtype 1: SMS to a mobile, 2: mail to an address; needs the picture code first. */
    private Reply sendCode(Request r) {
        if (!pictureOk(r, r.get("numbercode"))) return HttpApi.fail("图片验证码错误");
        String receiver = r.get("receiver");
        if (receiver.isEmpty()) return HttpApi.fail("请输入手机号码或邮箱");
        String code = HttpApi.digits(6);
        r.session().codes.put(receiver, code);
        if ("2".equals(r.get("sendtype"))) sentMail.put(receiver, code);
        else sentSms.put(receiver, code);
        return HttpApi.ok("发送成功");
    }

    // ---- opening ----

    /** bindStatus 1: the code went to the mobile, 2: to the e-mail. */
    private Reply open(Request r, boolean demo) {
        String mobile = r.get("mobile");
        String email = r.get("email");
        String receiver = "2".equals(r.get("bindStatus")) ? email : mobile;
        if (!pictureOk(r, r.get("numbercode"))) return HttpApi.fail("图片验证码错误");
        if (!r.get("code").equals(r.session().codes.get(receiver))) return HttpApi.fail("验证码错误");
        if (r.get("name").isEmpty() || r.get("pwd").isEmpty()) return HttpApi.fail("姓名和密码不能为空");
        if (accounts.taken(receiver, demo)) return HttpApi.fail("该手机号码或邮箱已被注册");
        // accountType 1 and 2 are the two account kinds on the form: dollar and yuan
        String currency = "2".equals(r.get("accountType")) ? "CNY" : "USD";
        Account a = accounts.open(demo, r.get("name"), mobile, email.isEmpty() ? null : email, r.get("pwd"),
                currency, demo ? 100000 : 0);
        r.session().codes.remove(receiver);
        return HttpApi.ok(info(a, true));
    }

    // ---- login ----

    /** "1" demo, "0" an account number (MT4), "2" a mobile or e-mail (CRM), "-1" no such account. */
    private String typeOf(String loginName) {
        Account a = accounts.find(loginName);
        if (a == null) return "-1";
        if (a.demo) return "1";
        return a.login.equals(loginName.trim()) ? "0" : "2";
    }

    /** loginType 1: the real tab, 2: the demo tab. */
    private Reply login(Request r) {
        Account a = accounts.find(r.get("account"));
        if (a == null) return HttpApi.fail("账户不存在");
        if (!a.password.equals(r.get("pwd"))) return HttpApi.fail("账户或密码错误");
        if (a.demo != "2".equals(r.get("loginType"))) return HttpApi.fail(a.demo ? "请使用真实账户登录" : "请使用模拟账户登录");
        Reply reply = HttpApi.ok(info(a, true));
        reply.headers.put("Set-Cookie", ".ASPXAUTH=" + HttpApi.token(32) + "; Path=/; HttpOnly");
        return reply;
    }

    /** The AccountInfoBean of an account (with its linked accounts when asked). */
    private Map<String, Object> info(Account a, boolean withLinked) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("Account", a.login);
        m.put("Password", a.password);
        m.put("Name", a.name);
        m.put("CardStatus", 0);
        m.put("IsRealAccount", !a.demo);
        m.put("Mobile", a.mobile);
        m.put("Email", a.email);
        m.put("AccountType", a.demo ? 1 : 0);
        m.put("UserType", a.demo ? -1 : 0);
        List<Object> linked = new ArrayList<>();
        if (withLinked) {
            for (String login : a.linked) {
                Account other = accounts.get(login);
                if (other != null) linked.add(info(other, false));
            }
        }
        m.put("LinkedAccounts", linked);
        return m;
    }

    // ---- passwords ----

    private Reply changePassword(Request r) {
        Account a = accounts.get(r.get("Account"));
        if (a == null || !HttpApi.signed(r, r.get("Account"), r.get("Pwd"))) return HttpApi.fail("验证失败，请重新登录");
        if (!a.password.equals(r.get("OldPwd"))) return HttpApi.fail("原密码错误");
        if (r.get("NewPwd").isEmpty()) return HttpApi.fail("请输入新密码");
        accounts.setPassword(a, r.get("NewPwd"));
        return HttpApi.ok("修改成功");
    }

    /** The account holding that mobile or e-mail under that name. */
    private Account owner(String mobileOrEmail, String name) {
        Account a = accounts.find(mobileOrEmail);
        return a != null && !a.login.equals(mobileOrEmail) && a.name.equals(name) ? a : null;
    }

    private Reply sendResetSms(Request r) {
        if (!pictureOk(r, r.get("imgcode"))) return HttpApi.fail("图片验证码错误");
        String mobile = r.get("mobileoremail");
        if (owner(mobile, r.get("name")) == null) return HttpApi.fail("该账号不存在");
        String code = HttpApi.digits(6);
        r.session().codes.put(mobile, code);
        sentSms.put(mobile, code);
        return HttpApi.ok("发送成功");
    }

    private Reply resetByMobile(Request r) {
        String mobile = r.get("mobileoremail");
        Account a = owner(mobile, r.get("name"));
        if (a == null) return HttpApi.fail("该账号不存在");
        if (!r.get("telcode").equals(r.session().codes.get(mobile))) return HttpApi.fail("验证码错误");
        if (r.get("password").isEmpty() || !r.get("password").equals(r.get("password2"))) return HttpApi.fail("两次密码不一致");
        accounts.setPassword(a, r.get("password"));
        r.session().codes.remove(mobile);
        return HttpApi.ok("密码重置成功");
    }

    /** Mails a link that carries a one-time token for the account. */
    private Reply sendResetMail(Request r) {
        String email = r.get("mobileoremail");
        Account a = owner(email, r.get("name"));
        if (a == null) return HttpApi.fail("该账号不存在");
        sentMail.put(email, "https://uc.broker.example/uc/ResetPwd.aspx?account=" + a.login + "&token=" + HttpApi.token(32));
        return HttpApi.ok("邮件已发送");
    }

    // ---- linked accounts ----

    /** userType -1: the account to bind is a demo one. */
    private Reply bind(Request r) {
        Account current = accounts.get(r.get("account"));
        Account other = accounts.check(r.get("bindAccount"), r.get("pwd"));
        if (current == null) return HttpApi.fail("请重新登录");
        if (other == null) return HttpApi.fail("账号或密码错误");
        if (other == current) return HttpApi.fail("不能绑定当前账号");
        link(current, other);
        return HttpApi.ok(info(other, false));
    }

    private Reply openLinkedDemo(Request r) {
        Account real = accounts.get(r.get("Account"));
        if (real == null || real.demo) return HttpApi.fail("账户不存在");
        Account demo = accounts.open(true, r.get("Name"), r.get("Mobile"), null,
                "d" + HttpApi.digits(5), real.currency, 100000);
        link(real, demo);
        return HttpApi.ok(info(demo, false));
    }

    private void link(Account a, Account b) {
        synchronized (accounts) {
            if (!a.linked.contains(b.login)) a.linked.add(b.login);
            if (!b.linked.contains(a.login)) b.linked.add(a.login);
        }
    }

    // ---- bonus and red packets ----

    private Account signedAccount(Request r) {
        Account a = accounts.get(r.get("account"));
        return a != null && HttpApi.signed(r, a.login, a.password) ? a : null;
    }

    private Reply purse(Request r) {
        Account a = signedAccount(r);
        if (a == null) return HttpApi.fail("验证失败，请重新登录");
        Map<String, String> m = new LinkedHashMap<>();
        synchronized (accounts) {
            m.put("CanUseCash", money(a.bonus - a.bonusUsed));
            m.put("TotalCash", money(a.bonus));
            m.put("CanUseCash_red", money(a.redPacket - a.redPacketUsed));
            m.put("TotalCash_red", money(a.redPacket));
        }
        return HttpApi.ok(m);
    }

    /** type 1: what has been drawn so far; 2: draws the red packets still unused into the balance. */
    private Reply extract(Request r) {
        Account a = signedAccount(r);
        if (a == null) return HttpApi.fail("验证失败，请重新登录");
        double left;
        synchronized (accounts) {
            if ("1".equals(r.get("type"))) {
                return HttpApi.ok("已提取红包 " + money(a.redPacketUsed) + " USD");
            }
            left = a.redPacket - a.redPacketUsed;
            if (left <= 0) return HttpApi.fail("没有可提取的红包");
            a.redPacketUsed += left;
        }
        // outside the store's lock: the trading server takes its own lock, then the store's
        funds.deposit(a.login, left, "RedPacket");
        return HttpApi.ok("提取成功：" + money(left) + " USD 已转入账户");
    }

    private static String money(double v) {
        return String.format(java.util.Locale.ROOT, "%.2f", v);
    }
}
