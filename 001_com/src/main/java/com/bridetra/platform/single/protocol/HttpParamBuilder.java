/*
 * Builds every JSON string the SDK sends: request bodies for the server and result messages for
 * the game. Each public method only chooses key names and their order, then passes alternating key
 * and value arguments to one toJson helper. The singleton holds no state. Creating an order and
 * reporting it as paid send the same body and differ only in the boolean "paid" field.
 */
package com.bridetra.platform.single.protocol;

import com.bridetra.platform.single.item.DKOrderInfoData;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 生成 JSON：发给服务器的请求体，以及回调给游戏的消息。
 */
public class HttpParamBuilder {
    private static HttpParamBuilder instance;

    private HttpParamBuilder() {
    }

    public static synchronized HttpParamBuilder getInstance() {
        if (instance == null) {
            instance = new HttpParamBuilder();
        }
        return instance;
    }

    /** 回调给游戏的消息：function_code 及附带的信息、数据 */
    public String build(int functionCode, String message, String data, String extra) {
        return toJson("function_code", functionCode, "message", message, "data", data, "extra", extra);
    }

    /** 支付结果回调给游戏：function_status_code（3010 支付成功）与订单信息 */
    public String buildResult(int code, DKOrderInfoData info) {
        // With no order info the message carries only the status code, e.g. buildResult(3014,
        // null) gives {"function_status_code":3014}.
        if (info == null) {
            return toJson("function_status_code", code);
        }
        return toJson("function_status_code", code,
                "bd_order_id", info.getDkOrderId(),
                "bd_order_product_id", info.getDkOrderProductId(),
                "bd_order_price", info.getDkOrderPrice(),
                "bd_order_price_original", info.getDkOrderPrice_Original(),
                "bd_order_pay_channel", info.getDkOrderPayChannel(),
                "bd_order_pay_channel_string", info.getPayChannelString(),
                "bd_order_status", info.getDkOrderStatus());
    }

    /** 141、144：应用的 appid、appkey */
    public String buildParam(int reqId, String[] values) {
        // values must hold at least two entries, app id first, then app key; a shorter array
        // throws ArrayIndexOutOfBoundsException.
        return toJson("req_id", reqId, "app_id", values[0], "app_key", values[1]);
    }

    /** 145：运营商与本地的渠道配置版本 */
    public String buildPayChannelParam(String operator, int version) {
        return toJson("operator", operator, "version", version);
    }

    /** 147：本地的支持列表版本 */
    public String buildThirdPaySupportParam(int version) {
        return toJson("version", version);
    }

    /** makeOrder（3）：新建订单 */
    public String buildCreateParam(String channel, String orderId, String price, String productId,
                                   String extra, String propsName, String userData) {
        return order(false, channel, orderId, price, productId, extra, propsName, userData);
    }

    /** makeOrder（3）：订单已支付 */
    public String buildPaidParam(String channel, String orderId, String price, String productId,
                                 String extra, String propsName, String userData) {
        return order(true, channel, orderId, price, productId, extra, propsName, userData);
    }

    /** citicTenctentPay（170）：为已下的订单生成微信支付订单 */
    public String buildParams(String orderId, String productName, String channel) {
        return toJson("order_id", orderId, "product_name", productName, "channel", channel);
    }

    private static String order(boolean paid, String channel, String orderId, String price, String productId,
                                String extra, String propsName, String userData) {
        // paid is written as a JSON boolean, so a new order sends "paid":false and a paid one
        // "paid":true; a null argument such as userData drops its key entirely.
        return toJson("channel", channel, "order_id", orderId, "price", price, "product_id", productId,
                "extra", extra, "props_name", propsName, "user_data", userData, "paid", paid);
    }

    /** 键值对依次写成 JSON 对象；值为 null 的键不写 */
    private static String toJson(Object... pairs) {
        // pairs must alternate a String key and its value and have even length; an odd count reads
        // past the end and throws ArrayIndexOutOfBoundsException, and a non-String key throws
        // ClassCastException.
        JSONObject json = new JSONObject();
        try {
            for (int i = 0; i < pairs.length; i += 2) {
                // org.json's put with a null value removes the key, which is how null arguments
                // end up absent rather than written as JSON null.
                json.put((String) pairs[i], pairs[i + 1]);
            }
        } catch (JSONException e) {
            // Rethrown unchecked so none of the builders need to declare JSONException.
            throw new IllegalArgumentException(e);
        }
        return json.toString();
    }
}
