/*
 * Unit sizes for formatting; MB holds 1,048,576 bytes.
 */
package framework.image;

public enum SizeUnit {
	MB(1024L * 1024L);

	final long bytes;

	SizeUnit(long bytes) {
		this.bytes = bytes;
	}
}
