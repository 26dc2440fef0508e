/*
 * The shared two-decimal format that CommonUtils.formatSize uses.
 */
package pj.ishuaji.cheat.util;

import java.text.DecimalFormat;
import java.text.NumberFormat;

public final class Formats {
	/** 以 MB 为单位的大小 */
	public static final NumberFormat SIZE_FORMAT = new DecimalFormat("0.00");
}
