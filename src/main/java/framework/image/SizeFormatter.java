/*
 * Divides a byte count by the unit size and formats it with two decimals, and negative counts
 * become 0.00; for example, 1572864 bytes in MB gives 1.50.
 */
package framework.image;

import java.text.DecimalFormat;

/**
 * 把字节数换算成给定单位，只返回数字，保留两位小数
 */
public final class SizeFormatter {
	private static final SizeFormatter INSTANCE = new SizeFormatter();

	public static SizeFormatter getInstance() {
		return INSTANCE;
	}

	public String format(long bytes, SizeUnit unit) {
		return new DecimalFormat("0.00").format(Math.max(bytes, 0L) / (double) unit.bytes);
	}
}
