package pj.ishuaji.cheat.actManage.actLocalAndUpdate;

import android.app.Activity;

import framework.download.DownloadBean;
import framework.download.DownloadType;

import java.io.File;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pj.ishuaji.cheat.SoftApplication;
import pj.ishuaji.cheat.util.Keys;

public final class LocalAndUpdateBean {
	public long resourceId;
	public String name;
	public String packageName;
	public String filePath;
	public String iconPath;
	public int type;
	public String fileSize;
	public String updateTime;
	public String version;
	public int versionCode;
	public boolean canInstall;
	public boolean isUpdating;


	private LocalAndUpdateBean(long rid, String name, String pkg, String filePath,
			String iconPath, int type, String size, String time, String version,
			int version_code) {
		resourceId = rid;
		this.name = name;
		packageName = pkg;
		this.filePath = filePath;
		this.iconPath = iconPath;
		this.type = type;
		fileSize = size;
		updateTime = time;
		this.version = version;
		versionCode = version_code;
		// Both flags start false, and no code in this class changes them afterwards.
		canInstall = false;
		isUpdating = false;
	}
	/**
	 *
	 * 解析json数据列表
	 *
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public static List parseList(String jsonStr, Activity activity) {
		List list = new ArrayList();
		// 判断返回数据的正确性
		if (isSuccess(jsonStr)) {
			try {
				// A reply that is exactly {"code":0} carries no results and yields an empty list;
				// any other successful reply must hold a "results" array.
				if (!jsonStr.equals("{\"code\":0}")) {
					// 获取到results节点
					JSONArray jsonArray = new JSONObject(jsonStr).getJSONArray("results");
					for (int i = 0; i < jsonArray.length(); i++) {
						// 获取每个节点
						JSONObject object = jsonArray.getJSONObject(i);
						// The statistics map is read again for every element, and its mac,
						// factory, device, channel and version values are appended to file_path as
						// a query suffix beginning with "&mac=".
						Map<String, String> map = ((SoftApplication)activity.getApplication()).getStatParams();
						String paramStr = "&mac=" + map.get(Keys.MAC) + "&fac="
								+ map.get(Keys.FACTORY) + "&dev=" + map.get(Keys.DEVICE)
								+ "&cid=" + map.get(Keys.CHANNEL_ID) + "&version="
								+ map.get(Keys.VERSION);
						// 获取每个节点下的对应Key值
						long id = object.getInt("resource_id");
						String name = URLDecoder.decode(object
								.getString("name"));
						String pkg = object.getString("package");
						String file_path = object.getString("file_path") + paramStr;
						String icon_path = object.getString("icon_path");
						int type = object.getInt("type");
						String size = object.getString("file_size");
						String updatetime = object.getString("updatetime");
						String version = object.getString("version");
						int version_code = object.getInt("version_code");

						LocalAndUpdateBean item = new LocalAndUpdateBean(id, name, pkg, file_path,
								icon_path, type, size, updatetime, version, version_code);
						list.add(item);
						list.toString();
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return list;

	}

	@Override
	public final String toString() {
		return "LocalAndUpdateBean [id=" + resourceId + ", name=" + name
				+ ", pkg=" + packageName + ", file_path=" + filePath
				+ ", icon_path=" + iconPath + ", type=" + type + ", size="
				+ fileSize + ", updatetime=" + updateTime + ", version="
				+ version + ", version_code=" + versionCode + ", canInstall="
				+ canInstall + ", isUpdating=" + isUpdating + "]";
	}
	/**
	 *
	 * 解析是否获取成功
	 *
	 */
	private static boolean isSuccess(String jsonStr) {
		// True only for parseable JSON whose "code" is 0; malformed JSON or a missing code gives
		// false.
		boolean isSuccess = false;
		try {
			JSONObject jsonObj = new JSONObject(jsonStr);
			if (jsonObj.has("code")) {
				int code = jsonObj.getInt("code");
				if (code == 0) {
					isSuccess = true;
				}
			}
		} catch (JSONException e) {

		}
		return isSuccess;
	}

	/**
	 *
	 * 把软件实体类转换成下载任务实例
	 *
	 */
	public final DownloadBean toDownloadTask() {
		DownloadBean task = null;
		// 设置文件存储路径
		String dstPath = "/sdcard/ishuaji/apk/"
				+ new File(packageName).getName() + ".apk";
		// Type 1 maps to DownloadType.Soft and type 2 to DownloadType.Game; any other type returns
		// null, so callers must check the result.
		if (type == 1) {
			task = new DownloadBean(resourceId,
					name, packageName, dstPath, filePath,
					iconPath, DownloadType.Soft);
		}
		if (type == 2) {
			task = new DownloadBean(resourceId,
					name, packageName, dstPath, filePath,
					iconPath, DownloadType.Game);
		}
		return task;
	}

}
