package com.bridetra.platform.single.item;

import java.io.Serializable;

/**
 * 移动一点课(YBK)计费参数。
 */
public class DKCMYBKData implements Serializable {
}
