/*
 * Holds the SDK mode enum that SdkCore.init stores for the running session.
 */
package com.bridetra.platform.single;

public class DKPlatformSettings {
    /** SDK_BASIC：基础版；SDK_PAY：计费版 */
    public enum SdkMode {
        SDK_BASIC,
        SDK_PAY
    }
}
