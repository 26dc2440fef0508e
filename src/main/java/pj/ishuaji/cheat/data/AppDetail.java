/*
 * Turns a server JSON reply into an immutable AppDetail. isOk first requires a top-level integer
 * code of 0. parse then reads id, name, icon, packet and downurl from the nested result object and
 * URL-decodes each string.
 */
package pj.ishuaji.cheat.data;

import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

public final class AppDetail {

	public final long appId;
	public final String name;
	public final String icon;
	public final String packet;
	public final String downUrl;

	private AppDetail(long appId, String name, String icon, String packet,
			String downUrl) {
		this.appId = appId;
		this.name = name;
		this.icon = icon;
		this.packet = packet;
		this.downUrl = downUrl;
	}

	/**
	 * Returns null when the code check fails. It also returns null when any of the five fields is
	 * missing or has the wrong type, because the JSONException is swallowed.
	 */
	public static AppDetail parse(String json) {

		AppDetail detail = null;

		if (isOk(json)) {
			try {
				JSONObject jObject = new JSONObject(json);
				JSONObject jsonObject = jObject.getJSONObject("result");
				long appId = jsonObject.getLong("id");
				String name = jsonObject.getString("name");
				String icon = jsonObject.getString("icon");
				String packet = jsonObject.getString("packet");
				String downUrl = jsonObject.getString("downurl");

				detail = new AppDetail(appId, URLDecoder.decode(name),
						URLDecoder.decode(icon), URLDecoder.decode(packet),
						URLDecoder.decode(downUrl));
			} catch (JSONException e) {
			}
		}

		return detail;
	}

	private static boolean isOk(String json) {
		try {
			JSONObject jObject = new JSONObject(json);

			if (jObject.has("code")) {
				if (jObject.getInt("code") == 0) {
					return true;
				}
			}

		} catch (JSONException e) {
		}

		return false;
	}

}
