package com.bridetra.platform.single.payment;

import android.content.Context;

/**
 * 初始化时向服务器查询计费配置的任务（CmInitFlagQuery、PayChannelQuery、SmsChannelQuery）。
 */
public interface PayCallback {
    /** 发起查询 */
    void init(Context context);
}
