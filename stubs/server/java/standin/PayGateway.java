// Stand-in for the payment gateway of the plug-in com.welsalia.plugin (a billing service), on its
// own host (HttpApi kind "pay"): answers its form posts with the XML replies it reads, signed with a key pair made at start-up, and never
// takes money. The UnionPay gateway is offered by default; a quick-pay verification answers
// UNPAY unless a test sets `paid`. The plug-in's gateway address and key are not in its sources:
// a test points AppConstants.serverUrl/CHANNEL_URL at URL and AppConstants.PUBLIC_KEY at
// publicKey().
package standin;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;

public final class PayGateway {
    public static final String HOST = "gateway.pay.example";
    public static final String URL = "http://" + HOST + "/gateway";
    /** The SMS code every request for one gets. */
    public static final String SMS_CODE = "123456";

    /** Gateway the channel lookup offers: UNIONPAY (control) or QUICKPAY (card and SMS form). */
    public volatile String gateway = "UNIONPAY";
    /** Set by tests only: the quick-pay verification then reports the order paid. */
    public volatile boolean paid;
    /** "service_type payload" of every request, the payload as the plug-in wrote it. */
    public final List<String> requests = new CopyOnWriteArrayList<>();

    private static final Pattern FIELD = Pattern.compile("(\\w+):\"([^\"]*)\"");
    private static final Pattern PAYLOAD = Pattern.compile("\\{\\w+:\"[^\"]*\"(,\\w+:\"[^\"]*\")*}");

    private final KeyPair keys;
    private String token;
    private int serial;
    /** Amount and time of the order the last channel lookup was for. */
    private String amount;
    private String time;

    PayGateway(HttpApi api) {
        HttpApi.HOSTS.put(HOST, "pay");
        api.route("pay", "/gateway", null, r -> handle(r.fields));
        try {
            KeyPairGenerator gen = KeyPairGenerator.getInstance("RSA");
            gen.initialize(1024);
            keys = gen.generateKeyPair();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The gateway's public key, X.509 in Base64. */
    public String publicKey() {
        return Base64.getEncoder().encodeToString(keys.getPublic().getEncoded());
    }

    private synchronized HttpApi.Reply handle(Map<String, String> form) throws Exception {
        String service = form.get("service_type");
        String payload = new String(rsa(Cipher.DECRYPT_MODE, Base64.getDecoder().decode(form.get("signature")), 128),
                StandardCharsets.UTF_8);
        requests.add(service + " " + payload);
        Map<String, String> p = new LinkedHashMap<>();
        for (Matcher m = FIELD.matcher(payload); m.find(); ) p.put(m.group(1), m.group(2));

        Map<String, String> r = new LinkedHashMap<>();
        boolean first = "mobile_pay_channel".equals(service);
        if (!PAYLOAD.matcher(payload).matches()) return fail(r, service, "PARAM_ERROR");
        if (!first && (token == null || !token.equals(p.get("token")))) return fail(r, service, "TOKEN_ERROR");
        token = "tk" + (++serial);
        r.put("status", "T");
        r.put("token", token);
        switch (service) {
            case "mobile_pay_channel":
                amount = p.get("order_amount");
                time = form.get("order_time");
                r.put("gateway_id", gateway);
                r.put("order_key", "ok" + p.get("order_no"));
                r.put("merchant_name", "示例商户");
                r.put("tn", Base64.getEncoder().encodeToString(rsa(Cipher.ENCRYPT_MODE,
                        ("tn" + p.get("order_no")).getBytes(StandardCharsets.UTF_8), 117)));
                return reply(r, "UNIONPAY".equals(gateway) ? "T" + gateway + r.get("tn")
                        : "T" + token + gateway + r.get("order_key"));
            case "mobile_pay_getSign":
                return reply(r, "T");
            case "mobile_pay_getgateway_channels":
                return reply(r, "T", "<bank><bank_name>工商银行</bank_name><bank_code>ICBC</bank_code>"
                        + "<card_type>1</card_type><channel_id>C1</channel_id></bank>"
                        + "<bank><bank_name>工商银行</bank_name><bank_code>ICBC</bank_code>"
                        + "<card_type>0</card_type><channel_id>C2</channel_id></bank>");
            case "mobile_pay_plus":
                r.put("order_amount", "0");
                r.put("order_id", "sms" + serial);
                r.put("message", "验证码已发送");
                return reply(r, "T" + token + "0" + r.get("order_id") + r.get("message"));
            case "mobile_pay_getcode":
                return reply(r, "T" + token);
            case "mobile_pay_verify":
                if (!SMS_CODE.equals(p.get("verify_code"))) return fail(r, service, "CODE_ERROR");
                if (!paid) return fail(r, service, "UNPAY");
                r.put("merchant_name", "示例商户");
                r.put("order_no", p.get("order_no"));
                r.put("order_time", time);
                r.put("order_amount", amount);
                r.put("trade_time", time);
                return reply(r, "T示例商户" + p.get("order_no") + r.get("trade_time") + r.get("order_amount"));
            default:
                return fail(r, service, "SERVICE_ERROR");
        }
    }

    /** A refusal, signed over what the plug-in checks for that service. */
    private HttpApi.Reply fail(Map<String, String> r, String service, String code) throws Exception {
        r.clear();
        r.put("status", "F");
        r.put("token", token);
        r.put("error_code", code);
        boolean withToken = service.equals("mobile_pay_plus") || service.equals("mobile_pay_getcode")
                || service.equals("mobile_pay_verify");
        boolean withCode = !service.equals("mobile_pay_getgateway_channels");
        return reply(r, "F" + (withToken ? token : "") + (withCode ? code : ""));
    }

    private HttpApi.Reply reply(Map<String, String> r, String signed) throws Exception {
        return reply(r, signed, "");
    }

    private HttpApi.Reply reply(Map<String, String> r, String signed, String items) throws Exception {
        Signature s = Signature.getInstance("SHA1withRSA");
        s.initSign(keys.getPrivate());
        s.update(signed.getBytes(StandardCharsets.UTF_8));
        r.put("sign", Base64.getEncoder().encodeToString(s.sign()));
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><welsalia><response>");
        r.forEach((k, v) -> xml.append('<').append(k).append('>').append(v).append("</").append(k).append('>'));
        xml.append(items).append("</response></welsalia>");
        return HttpApi.bytes("text/xml; charset=utf-8", xml.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** RSA with the private key, in blocks of the given size. */
    private byte[] rsa(int mode, byte[] in, int block) throws Exception {
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(mode, keys.getPrivate());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i < in.length; i += block) out.write(cipher.doFinal(in, i, Math.min(block, in.length - i)));
        return out.toByteArray();
    }
}
