package com.bridetra.platform.single.item;

/**
 * 联通沃商店计费参数（有此对象即开启沃商店计费）。
 */
public class DKCpWoStoreData {
}
