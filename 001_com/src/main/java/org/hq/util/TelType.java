/*
 * Carrier categories set by SdkHelper.getTelType; TelUnkown marks a failed check.
 */
package org.hq.util;

public enum TelType {
	TelChinaMobile,
	TelTelcom,
	TelUnicom,
	TelUnkown
}
