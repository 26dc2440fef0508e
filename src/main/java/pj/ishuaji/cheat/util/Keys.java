/*
 * Parameter names for server requests, where several constants are aliases of one name. Also holds
 * a list-press color and a shared percent format.
 */
package pj.ishuaji.cheat.util;

import java.text.NumberFormat;

/**
 * 发给服务器的参数名
 */
public final class Keys {
	public static final String CHANNEL = "cid";
	public static final String CHANNEL_ID = CHANNEL;
	/**
	 * DEVICE_ID and MAC are the same key, so a map given both holds only one entry.
	 */
	public static final String DEVICE_ID = "mac";
	public static final String MAC = DEVICE_ID;
	public static final String SUBSCRIBER_ID = "imsi";
	public static final String MODEL = "model";
	public static final String PACKAGE_NAME = "pkg";
	public static final String VERSION_CODE = "version";
	/**
	 * VERSION, DEVICE and FACTORY likewise share their keys with VERSION_CODE, DEVICE_MODEL and
	 * MANUFACTURER.
	 */
	public static final String VERSION = VERSION_CODE;
	public static final String ENCODED_DEVICE_ID = "sign";
	public static final String UUID = "uuid";
	public static final String DEVICE_MODEL = "dev";
	public static final String DEVICE = DEVICE_MODEL;
	public static final String MANUFACTURER = "fac";
	public static final String FACTORY = MANUFACTURER;

	/** 列表按下时的颜色 */
	public static final int SELECTOR_COLOR = 0xFFB4DC78;
	/** 百分比 */
	public static final NumberFormat NumberFormats = NumberFormat.getPercentInstance();
}
