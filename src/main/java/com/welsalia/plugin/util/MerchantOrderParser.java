/*
 * Turns XML documents into the plug-in's model objects. A private constructor walks the document
 * once with a pull parser, filling a flat map of leaf texts by tag and, when an item tag is given,
 * one map per item element. Each static method builds a parser, then copies named tags into a
 * model's setters. Deeper nesting is flattened, so containers such as request or trade just
 * contribute their children's tags to the same map.
 */
package com.welsalia.plugin.util;

import android.util.Xml;

import com.welsalia.plugin.model.MerchantInfo;
import com.welsalia.plugin.model.OrderInfo;
import com.welsalia.plugin.model.OrderItem;
import com.welsalia.plugin.model.PayParams;
import com.welsalia.plugin.model.PayRequest;
import com.welsalia.plugin.model.PaymentOrder;
import com.welsalia.plugin.model.PaymentResult;
import com.welsalia.plugin.model.ProductItem;
import com.welsalia.plugin.model.SignInfo;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads the merchant's request XML and the gateway's replies, which are XML of one level of
 * leaf tags (lists as repeated elements of leaf tags). A tag that is absent reads as null. Every
 * reply carries status ("T" = done), sign and token, and error_code when the status is not "T".
 */
public class MerchantOrderParser {

    /** Leaf texts by tag, outside the item elements. */
    private final Map<String, String> fields = new HashMap<String, String>();
    /** Leaf texts of each element named itemTag. */
    private final List<Map<String, String>> items = new ArrayList<Map<String, String>>();

    /**
     * Each start tag resets its entry to an empty string, so an element present but empty reads as
     * "", and a repeated tag keeps only its last occurrence. Text is appended, not set, because
     * the parser may split one element's text into several events. Closing any tag clears the
     * current tag, so text after a nested closing tag, such as whitespace before a parent's end,
     * is not stored.
     */
    private MerchantOrderParser(InputStream in, String itemTag) throws Exception {
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(in, "utf-8");
        Map<String, String> item = null;
        String tag = null;
        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            if (event == XmlPullParser.START_TAG) {
                tag = parser.getName();
                // With itemTag null this never matches, so every tag lands in fields; clearing tag
                // at an item's start keeps whitespace between its children from being recorded.
                if (tag.equals(itemTag)) {
                    item = new HashMap<String, String>();
                    items.add(item);
                    tag = null;
                } else {
                    (item != null ? item : fields).put(tag, "");
                }
            } else if (event == XmlPullParser.TEXT && tag != null) {
                // Never null here, since the start tag stored "" first: "" + "abc" gives "abc".
                Map<String, String> map = item != null ? item : fields;
                map.put(tag, map.get(tag) + parser.getText());
            } else if (event == XmlPullParser.END_TAG) {
                // Only the item's own end returns later tags to fields; a leaf inside an item
                // never reaches fields, even if the same name also appears outside.
                if (parser.getName().equals(itemTag)) {
                    item = null;
                }
                tag = null;
            }
        }
    }

    /**
     * Null when the tag was absent at the top level or appeared only inside an item.
     */
    private String get(String tag) {
        return fields.get(tag);
    }

    /** The merchant's request: &lt;welsalia&gt;&lt;request&gt; with a &lt;trade&gt; part. */
    public static PayRequest parseMerchantOrder(InputStream in) throws Exception {
        // merchant_code under request and order_no under trade are looked up alike in the one flat
        // map; extend_param is stored as the memo.
        MerchantOrderParser p = new MerchantOrderParser(in, null);
        PayRequest request = new PayRequest();
        request.setMerchantCode(p.get("merchant_code"));
        request.setNotifyUrl(p.get("notify_url"));
        request.setInterfaceVersion(p.get("interface_version"));
        request.setSignType(p.get("sign_type"));
        request.setSign(p.get("sign"));
        request.setOrderNo(p.get("order_no"));
        request.setOrderTime(p.get("order_time"));
        request.setOrderAmount(p.get("order_amount"));
        request.setProductName(p.get("product_name"));
        request.setRedoFlag(p.get("redo_flag"));
        request.setProductCode(p.get("product_code"));
        request.setProductNum(p.get("product_num"));
        request.setProductDesc(p.get("product_desc"));
        request.setExtraReturnParam(p.get("extra_return_param"));
        request.setMemo(p.get("extend_param"));
        return request;
    }

    /**
     * status, sign and error_code go into the bankCode, cardType and billAmount setters, tn into
     * cardNo and token into remark, so callers read them back from those getters.
     */
    public static PaymentOrder parseChannel(InputStream in) throws Exception {
        MerchantOrderParser p = new MerchantOrderParser(in, null);
        PaymentOrder order = new PaymentOrder();
        order.setBankCode(p.get("status"));
        order.setCardType(p.get("sign"));
        order.setBillAmount(p.get("error_code"));
        order.setBankName(p.get("gateway_id"));
        order.setCardNo(p.get("tn"));
        order.setRemark(p.get("token"));
        order.setBillNo(p.get("order_key"));
        order.setExtra(p.get("merchant_name"));
        return order;
    }

    /** Banks come as &lt;bank&gt; elements. */
    public static OrderInfo parseBankList(InputStream in) throws Exception {
        // Each bank element becomes one OrderItem in document order, giving an empty list when
        // there are none; status, sign, token and error_code are kept in orderId, orderStatus,
        // orderRemark and orderType.
        MerchantOrderParser p = new MerchantOrderParser(in, "bank");
        OrderInfo info = new OrderInfo();
        info.setOrderId(p.get("status"));
        info.setOrderStatus(p.get("sign"));
        info.setOrderRemark(p.get("token"));
        info.setOrderType(p.get("error_code"));
        List<OrderItem> banks = new ArrayList<OrderItem>();
        for (Map<String, String> bank : p.items) {
            OrderItem item = new OrderItem();
            item.setBankName(bank.get("bank_name"));
            item.setBankCode(bank.get("bank_code"));
            item.setCardType(bank.get("card_type"));
            item.setChannelId(bank.get("channel_id"));
            banks.add(item);
        }
        info.setItems(banks);
        return info;
    }

    public static PaymentResult parseMobileMsg(InputStream in) throws Exception {
        MerchantOrderParser p = new MerchantOrderParser(in, null);
        PaymentResult result = new PaymentResult();
        result.setStatus(p.get("status"));
        result.setPayCode(p.get("sign"));
        result.setPayChannel(p.get("token"));
        result.setTradeStatus(p.get("error_code"));
        result.setPayAmount(p.get("order_amount"));
        result.setTradeNo(p.get("order_id"));
        result.setPayMessage(p.get("message"));
        return result;
    }

    /**
     * Only the four common reply fields are read: status into signValue, sign into signSource,
     * token into signKeyId, error_code into signAlgorithm.
     */
    public static SignInfo parseMobileMsgRepeat(InputStream in) throws Exception {
        MerchantOrderParser p = new MerchantOrderParser(in, null);
        SignInfo info = new SignInfo();
        info.setSignValue(p.get("status"));
        info.setSignSource(p.get("sign"));
        info.setSignKeyId(p.get("token"));
        info.setSignAlgorithm(p.get("error_code"));
        return info;
    }

    /** Bound cards come as &lt;card&gt; elements. */
    public static MerchantInfo parseMobileSign(InputStream in) throws Exception {
        // Each card element becomes a ProductItem, with card_no carried as quantity, card_type as
        // unit and bind_id as image.
        MerchantOrderParser p = new MerchantOrderParser(in, "card");
        MerchantInfo info = new MerchantInfo();
        info.setMerchantName(p.get("status"));
        info.setMerchantPhone(p.get("sign"));
        info.setMerchantId(p.get("error_code"));
        info.setMerchantAddress(p.get("token"));
        List<ProductItem> cards = new ArrayList<ProductItem>();
        for (Map<String, String> card : p.items) {
            ProductItem item = new ProductItem();
            item.setProductName(card.get("bank_name"));
            item.setProductCode(card.get("bank_code"));
            item.setProductQuantity(card.get("card_no"));
            item.setProductUnit(card.get("card_type"));
            item.setProductImage(card.get("bind_id"));
            cards.add(item);
        }
        info.setProducts(cards);
        return info;
    }

    /**
     * Besides the common fields, merchant_name, order_no, order_time, order_amount and trade_time
     * go into version, charset, signature, nonce and timestamp respectively.
     */
    public static PayParams parsePayResult(InputStream in) throws Exception {
        MerchantOrderParser p = new MerchantOrderParser(in, null);
        PayParams params = new PayParams();
        params.setAppId(p.get("status"));
        params.setExtraData(p.get("sign"));
        params.setChannel(p.get("token"));
        params.setAppSecret(p.get("error_code"));
        params.setVersion(p.get("merchant_name"));
        params.setCharset(p.get("order_no"));
        params.setSignature(p.get("order_time"));
        params.setNonce(p.get("order_amount"));
        params.setTimestamp(p.get("trade_time"));
        return params;
    }
}
