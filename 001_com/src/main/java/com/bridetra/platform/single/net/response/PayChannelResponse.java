/*
 * Parses the pay-channel reply into a version and an ordered list of ChannelConfig objects, each
 * holding its SMS items keyed by amount. Top-level fields are optional: a missing version gives 0
 * and a missing channels array gives an empty list. Inside each channel, however, the name, the
 * sms_items array and each item's amount are required and throw JSONException when absent.
 */
package com.bridetra.platform.single.net.response;

import com.bridetra.platform.single.payment.ChannelConfig;
import com.bridetra.platform.single.payment.SmsAmountsItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 支付渠道配置（请求 145）的应答：配置版本与各渠道的短信计费项（按金额作计费键）。
 */
public class PayChannelResponse extends BaseResponse {
    private final int version;
    private final List<ChannelConfig> channels = new ArrayList<ChannelConfig>();

    public PayChannelResponse(JSONObject json) throws JSONException {
        super(json);
        version = json.optInt("version");
        JSONArray array = json.optJSONArray("channels");
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject c = array.getJSONObject(i);
            ChannelConfig config = new ChannelConfig(c.getString("channel_name"));
            JSONArray items = c.getJSONArray("sms_items");
            for (int j = 0; j < items.length(); j++) {
                JSONObject it = items.getJSONObject(j);
                SmsAmountsItem item = new SmsAmountsItem(it.getString("amount"), it.optString("code"),
                        it.optString("dest"), config.getChannelName());
                item.setLimits(it.optInt("limits"));
                item.setSubject(it.optString("subject"));
                // Items with the same amount within one channel overwrite each other, so the last
                // one in the array wins.
                config.smsItems.put(item.getAmount(), item);
            }
            channels.add(config);
        }
    }

    public int getVersion() {
        return version;
    }

    public List<ChannelConfig> getChannels() {
        return channels;
    }
}
