package pj.ishuaji.cheat.actDownload.actLocalSoft;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.net.URLDecoder;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import framework.download.DownloadBean;
import framework.download.DownloadType;
import pj.ishuaji.cheat.SoftApplication;
import pj.ishuaji.cheat.util.CommonUtils;

public final class LocalApkBean {
	public int resourceId;
	public String name;
	public String packageName;
	public String path;
	public String url;
	public String thumbUrl;
	public String type;
	
	private LocalApkBean(int id, String name, String pkg, String path, String url, String thumb, String type) {
		this.resourceId = id;
		this.name = name;
		this.packageName = pkg;
		this.path = path;
		this.url = url;
		this.thumbUrl = thumb;
		this.type = type;
	}

	/**
	 * Returns null when the response code is not 1, when a listed key is missing or the index is
	 * outside the results array, or when the derived path leaves the apk folder.
	 */
	public final static LocalApkBean fromJson(String content, int index) {
		if (isSuccess(content)) {
			try {
				JSONObject o = new JSONObject(content);
				JSONObject json = o.getJSONArray("results").getJSONObject(index);
				final int id = json.getInt("resource_id");
				final String name = URLDecoder.decode(json.getString("name"));
				final String pkg = json.getString("package");
				final String url = json.getString("file_path");
				final String thumb = json.getString("icon_path");
				final String type = json.getString("type");
				// For package com.example.app the path is /sdcard/ishuaji/apk/com.example.app.apk;
				// a package containing ../ can resolve outside the folder, which the next check
				// rejects.
				final String path = "/sdcard/ishuaji/apk/" + pkg + ".apk";
				if (!isInsideFolder("/sdcard/ishuaji/apk/", path)) {
					return null;
				}
				LocalApkBean bean = new LocalApkBean(id, name, pkg, path, url, thumb, type);
				return bean;
			} catch (JSONException e) {
				e.printStackTrace();
				return null;
			}
		} else {
			return null;
		}
	}
	/**
	 * Compares canonical paths, so .. segments are resolved before the prefix test; appending the
	 * separator keeps a sibling such as /sdcard/ishuaji/apkx from matching /sdcard/ishuaji/apk.
	 */
	private static boolean isInsideFolder(String folder, String path) {
		try {
			final String base = new File(folder).getCanonicalPath();
			final String target = new File(path).getCanonicalPath();
			return target.startsWith(base + File.separator);
		} catch (IOException e) {
			return false;
		}
	}
	/**
	 * Text that does not parse as a JSON object counts as failure instead of throwing.
	 */
	private static boolean isSuccess(String responseText) {
		try {
			JSONObject json = new JSONObject(responseText);
			if (json.has("code") && json.getInt("code") == 1) {
				return true;
			} else {
				return false;
			}
		} catch (JSONException e) {
			return false;
		}
	}
	/**
	 * Type "1" yields a soft task and "2" a game task; any other value returns null, and a null
	 * type throws NullPointerException.
	 */
	public final DownloadBean toDownloadTask(Context context) {
		final long id = resourceId;
		if (type.equals("1")) {
			final String name = this.name;
			final String pkg = this.packageName;
			final String path = this.path;
	        // Assumes the application object is a SoftApplication; the resource id is added as
	        // resid to the map from getBaseParams before the URL is built.
	        HashMap<String, String> o = ((SoftApplication) context.getApplicationContext()).getBaseParams();
	        o.put("resid", String.valueOf(id));
			final String url = CommonUtils.buildUrl(CommonUtils.URL_DOWNLOAD_SOFT, o);
			final String thumb = this.thumbUrl;
			final DownloadType downloadType = DownloadType.Soft;
			DownloadBean task = new DownloadBean(id, name, pkg, path, url, thumb, downloadType);
			return task;
		} else if (type.equals("2")) {
			final String name = this.name;
			final String pkg = this.packageName;
			final String path = this.path;
	        HashMap<String, String> o = ((SoftApplication) context.getApplicationContext()).getBaseParams();
	        o.put("resid", String.valueOf(id));
			final String url = CommonUtils.buildUrl(CommonUtils.URL_DOWNLOAD_GAME, o);
			final String thumb = this.thumbUrl;
			final DownloadType downloadType = DownloadType.Game;
			DownloadBean task = new DownloadBean(id, name, pkg, path, url, thumb, downloadType);
			return task;
		} else {
			return null;
		}
	}
	@Override
	public final String toString() {
		final StringBuilder builder = new StringBuilder();
		builder.append("LocalApkBean [");
		builder.append("id=").append(resourceId).append(", ");
		builder.append("name=").append(name).append(", ");
		builder.append("pkg=").append(packageName).append(", ");
		builder.append("path=").append(path).append(", ");
		builder.append("url=").append(url).append(", ");
		builder.append("thumb=").append(thumbUrl).append(", ");
		builder.append("type=").append(type).append("]");
		return builder.toString();
	}
}
