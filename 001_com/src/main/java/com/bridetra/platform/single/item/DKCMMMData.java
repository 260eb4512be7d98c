/*
 * Immutable MM application id and key, serializable so the pair can travel inside a PayResult.
 */
package com.bridetra.platform.single.item;

import java.io.Serializable;

/**
 * 移动 MM 计费的应用 id 与 key。
 */
public class DKCMMMData implements Serializable {
    private final String mmId;
    private final String mmKey;

    public DKCMMMData(String mmId, String mmKey) {
        this.mmId = mmId;
        this.mmKey = mmKey;
    }

    public String getMMid() {
        return mmId;
    }

    public String getMMkey() {
        return mmKey;
    }
}
