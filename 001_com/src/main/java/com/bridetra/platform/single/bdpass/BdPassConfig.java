package com.bridetra.platform.single.bdpass;

/**
 * 百度通行证设置，由 tag 144 的应答填入。
 */
public class BdPassConfig {
    public static String passSetting;
}
