package pj.ishuaji.cheat.search.apk;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import framework.download.DownloadBean;
import framework.download.DownloadType;
import pj.ishuaji.cheat.SoftApplication;
import pj.ishuaji.cheat.util.CommonUtils;

final class GameListBean {

	/*default*/String name;

	/*default*/String imgUrl;

	/*default*/String label;

	/*default*/String size;

	/*default*/String packageName;

	/*default*/long id;

	/*default*/double rate;

	/*default*/int downCount;

	/*default*/AppType type = null;

	/*default*/DownloadState downloadState = DownloadState.Undownload;

	/**
	 * Beans are created only by parseGameList.
	 */
	private GameListBean() {
		// Hiding constructor
	}

	public final String toString() {
		return "GameListBean [name=" + name + ", " + "imgUrl=" + imgUrl
				+ ", size=" + size + ", " + "id=" + id + ", "
				+ "rate=" + rate + ", "
				+ "downCount=" + downCount + "]";
	}

	/**
	 * Any JSON error, such as a key missing from a single entry, clears the list, so the caller
	 * gets every entry or none. A response that fails the code check also gives an empty list.
	 */
	static List parseGameList(final String response) {

		final List beans = new LinkedList();

		if (isResponseOk(response) == true) {

			try {
				final JSONObject jsonObj = new JSONObject(response);
				final JSONArray jsonArray = jsonObj.getJSONArray("results");

				final int arrayLength = jsonArray.length();
				for (int i = 0; i < arrayLength; i++) {

					final JSONObject dataObj = jsonArray.getJSONObject(i);
					final GameListBean bean = new GameListBean();

					bean.id = dataObj.getLong("id");
					bean.name = URLDecoder.decode(dataObj.getString("wt")).trim();
					bean.label = URLDecoder.decode(dataObj.getString("n")).trim();
					bean.imgUrl = URLDecoder.decode(dataObj.getString("ip")).trim();
					bean.size = URLDecoder.decode(dataObj.getString("fs")).trim();
					bean.downCount = dataObj.getInt("ad");
					bean.rate = dataObj.getDouble("s");
					bean.packageName = URLDecoder.decode
					(dataObj.getString("pn")).trim();

					// Type code 2 marks a game, and every other value is treated as software.
					if (dataObj.getInt("t") == 2) {
						bean.type = AppType.Game;
					} else {
						bean.type = AppType.Soft;
					}

					bean.toString();
					beans.add(bean);
				}

			} catch (JSONException e) {
				e.printStackTrace();
				beans.clear();
			}

		}

		return beans;
	}

	/**
	 * Returns -1 when the response fails the code check or has no integer pagenum. Callers that
	 * compare pageIndex against this value then see no further pages.
	 */
	static int parsePageCount(final String response) {

		int pageCount = -1;

		if (isResponseOk(response) == true) {
			try {
				final JSONObject jsonObj = new JSONObject(response);
				pageCount = jsonObj.getInt("pagenum");
			} catch (JSONException e) {
				// Ignore.
				// Just return invalid pageCount.
			}
		}


		return pageCount;
	}

	private static boolean isResponseOk(final String response) {
		boolean ok = false;

		try {

			final JSONObject jsonObj = new JSONObject(response);

			// has is checked first, so a response without a code gives false through the normal
			// path rather than through the catch block.
			if (jsonObj.has("code") == true
					&& jsonObj.getInt("code") == 0) {
				ok = true;
			}

		} catch (JSONException e) {
			// Ignore. Just return false.
		}

		return ok;
	}

	final DownloadBean toDownloadTask(final Context context) {

		// A null package name is replaced by the id as text, so id 42 gives the name 42.
		String pName = this.packageName;

		if (this.packageName == null) {
			pName = String.valueOf(this.id);
		}

		final String saveDir = "/sdcard/ishuaji/apk/";
		String savePath = saveDir + pName + ".apk";

		// A package name that resolves outside saveDir, such as one containing "../", is replaced
		// by the id. For id 42 the path becomes /sdcard/ishuaji/apk/42.apk.
		if (!isInsideFolder(saveDir, savePath)) {
			savePath = saveDir + String.valueOf(this.id) + ".apk";
		}

		String fileUrl = null;

		final HashMap params = ((SoftApplication) context.getApplicationContext())
		.getBaseParams();
		params.put("resid", String.valueOf(id));

		// Parsed beans always carry Soft or Game, so one of the two download URLs is chosen; the
		// default branch leaves fileUrl null.
		switch (type) {

		case Soft:
			fileUrl = CommonUtils.buildUrl(CommonUtils.URL_DOWNLOAD_SOFT, params);
			break;

		case Game:
			fileUrl = CommonUtils.buildUrl(CommonUtils.URL_DOWNLOAD_GAME, params);
			break;

		default:
			break;
		}

		return new DownloadBean(id, name, pName, savePath,
				fileUrl, imgUrl, type == AppType.Game ? DownloadType.Game : DownloadType.Soft);
	}

	/**
	 * Compares canonical paths so that ".." segments are resolved before the prefix test. The
	 * trailing separator keeps a sibling folder such as apk2 from matching. An IOException counts
	 * as outside.
	 */
	private static boolean isInsideFolder(final String folder, final String path) {
		try {
			final String base = new File(folder).getCanonicalPath() + File.separator;
			return new File(path).getCanonicalPath().startsWith(base);
		} catch (IOException e) {
			return false;
		}
	}

}
