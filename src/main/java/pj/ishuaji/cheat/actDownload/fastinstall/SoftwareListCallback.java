/*
 * Parses the server reply for the software list and reports the result through
 * FastInstallListener.
 */
package pj.ishuaji.cheat.actDownload.fastinstall;

import java.util.Vector;

import org.json.JSONObject;

import framework.download2.StatsCallback;
import pj.ishuaji.cheat.data.AppListItem;

final class SoftwareListCallback implements StatsCallback {

	final ActivityHolder holder;
	final FastInstallListener listener;

	SoftwareListCallback(ActivityHolder holder, FastInstallListener listener) {
		this.holder = holder;
		this.listener = listener;
	}

	@Override
	public final void onStatsResult(String result) {
		try {
			JSONObject json = new JSONObject(result);
			int code = json.getInt("code");

			Vector softwareList = new Vector();
			// Codes 0 and 1 both count as success. Any other code ends in onLoadFailed, for
			// example {"code":2}, and so does a reply that is not JSON or lacks an integer code.
			if(code == 1 || code == 0){
				softwareList = AppListItem.parseList(result, softwareList);
			}else {
				listener.onLoadFailed();
				return;
			}
			listener.onLoadSucceeded(softwareList);
		}catch (Exception e) {
			listener.onLoadFailed();
		}
	}
}
