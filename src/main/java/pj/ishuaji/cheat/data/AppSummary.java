/*
 * Parses a server reply into an immutable AppSummary of name, package, download URL and icon, but
 * only after isOk sees a top-level code of 0. The four strings come from the nested result object.
 */
package pj.ishuaji.cheat.data;

import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

public final class AppSummary {

	public final String name;
	public final String packet;
	public final String downUrl;
	public final String icon;

	private AppSummary(String name, String packet, String downUrl, String icon) {
		super();
		this.name = name;
		this.packet = packet;
		this.downUrl = downUrl;
		this.icon = icon;
	}

	public static AppSummary parse(String json) {
		AppSummary summary = null;

		if (isOk(json)) {
			try {
				JSONObject jObject = new JSONObject(json);
				JSONObject jsonObject = jObject.getJSONObject("result");
				String icon = jsonObject.getString("icon");
				String name = jsonObject.getString("name");
				String downUrl = jsonObject.getString("downurl");
				String packet = jsonObject.getString("packet");
				// Each value is URL-decoded and then trimmed, so surrounding whitespace is
				// dropped, unlike in AppDetail. A missing field makes parse return null.
				summary = new AppSummary(URLDecoder.decode(name).trim(),
						URLDecoder.decode(packet).trim(),
						URLDecoder.decode(downUrl).trim(),
						URLDecoder.decode(icon).trim());
			} catch (JSONException e) {
			}
		}

		return summary;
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
