/*
 * Parses a recovery flashing description from a server reply. A bean is built only when isOk
 * passes and every field of the nested result object is present; otherwise parse returns null.
 */
package pj.ishuaji.cheat.data;

import org.json.JSONException;
import org.json.JSONObject;

public final class RecoveryInfo {

	public boolean flashable = false;
	public String mobileType = null;
	public String recovery, lvdouPatch;
	public int recoveryVersion;
	public String md5 = null;

	@Override
	public final String toString() {
		return "FlashBean [isFlashable=" + flashable + ", recovery=" + recovery
				+ ", lvdou_patch=" + lvdouPatch + ", recovery_version="
				+ recoveryVersion + "]";
	}

	public static RecoveryInfo parse(String json) {

		if (isOk(json)) {
			try {
				RecoveryInfo bean = new RecoveryInfo();
				JSONObject jsonObject = new JSONObject(json);
				JSONObject result = jsonObject.getJSONObject("result");
				// flashable is set true for every successfully parsed bean, so a non-null result
				// from parse always reads as flashable.
				bean.flashable = true;
				bean.mobileType = result.getString("mobile_type");
				bean.recovery = result.getString("recovery");
				bean.lvdouPatch = result.getString("lvdou_patch");
				bean.recoveryVersion = result.getInt("recovery_version");
				bean.md5 = result.getString("md5");
				return bean;

			} catch (JSONException e) {
				// A missing or mistyped field prints the stack trace and falls through to return
				// null.
				e.printStackTrace();
			}
		}

		return null;
	}

	// Unparseable input counts as ok here; parse() then fails and returns null
	private static boolean isOk(String json) {
		try {
			JSONObject jObject = new JSONObject(json);

			if (jObject.has("code")) {
				if (jObject.getInt("code") == 0) {
					return true;
				}
			}

		} catch (JSONException e) {
			return true;
		}

		return false;
	}
}
