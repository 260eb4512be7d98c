/*
 * Holds the compile-time debug switch, which is off.
 */
package com.bridetra.platform.single.util;

public class Constants {
    /** 调试开关：打开时把请求参数写到文件里 */
    public static final boolean DEBUG = false;
}
