/*
 * Turns bytes into lowercase hex characters, high nibble first, so the output is twice as long;
 * for example, 0xA3 becomes 'a' and '3'.
 */
package framework.image;

/**
 * 把设备号转成服务器接收的形式：每个字节两位十六进制
 */
public final class ByteDecoder {
	private static final byte[] HEX = "0123456789abcdef".getBytes();

	public static byte[] decode(byte[] data) {
		byte[] out = new byte[data.length * 2];
		for (int i = 0; i < data.length; i++) {
			// The mask after the shift drops the sign bits that a negative byte carries.
			out[2 * i] = HEX[(data[i] >> 4) & 0xf];
			out[2 * i + 1] = HEX[data[i] & 0xf];
		}
		return out;
	}
}
