/*
 * Parses the server's update reply on the UI thread and writes the updatable count and the
 * installed count into the first header's label.
 */
package pj.ishuaji.cheat.actManage;

import org.json.JSONException;
import org.json.JSONObject;

import pj.ishuaji.cheat.R;

final class UpdateCountRunnable implements Runnable {

	final ActManage manage;

	final String text;

	UpdateCountRunnable(ActManage activity, String text) {
		manage = activity;
		this.text = text;
	}

	@Override
	public final void run() {
		JSONObject jsonObj;
		String testString;
		try {
			jsonObj = new JSONObject(text);
			testString = text + "{\"code\":0}";
			// The exact text {"code":0} means no updates; any other reply must be JSON with an
			// integer count, or the JSONException is logged and the label keeps its old text.
			if (text.equals("{\"code\":0}")) {
				manage.updateCount = 0;
			} else {
				manage.updateCount = jsonObj.getInt("count");
			}
			// The second format argument is the size of installedList.
			String countWord = manage.getString(R.string.can_update_soft,
					manage.updateCount, manage.installedList.size());
			manage.updateCountView.setText(countWord.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
