/*
 * Holds one entry of an app list and fills a Vector of them from a server reply whose code is 0 or
 * 1, reading each element of the results array. Several fields accept either a long or a short key
 * (sort_id or si, file_size or fs, ut or updatetime). Optional keys are skipped when absent or
 * null. The name, sort name, web title and update time are URL-decoded.
 */
package pj.ishuaji.cheat.data;

import java.net.URLDecoder;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class AppListItem {

	public long id = 11;
	public String name;
	public String packageName;
	public String updateTime;
	public int sortId;
	public String sortName;
	public int type = 11;
	public double score;
	public String icon;
	public String fileSize;
	public String webTitle;
	public int adFlag;
	public int downloadFlag;
	public int wifiDownloadFlag;
	public int mobileDownloadFlag;
	public boolean enabled = true;

	/**
	 * Appends to the given vector, or to a new one when it is null, and returns it. A
	 * JSONException stops the loop, so items parsed before the bad element stay in the vector and
	 * later ones are lost. Any code other than 0 or 1 adds nothing.
	 */
	public static Vector parseList(String json, Vector vector) {
		if (vector == null) {
			vector = new Vector();
		}

		try {
			JSONObject jsonObject = new JSONObject(json);

			// code
			int code = jsonObject.getInt("code");
			if (code == 0 || code == 1) {
				JSONArray jsonArray = jsonObject.getJSONArray("results");
				int max = jsonArray.length();
				String jsonStr = "jsonStr=[" + json + "]";
				for (int index = 0; index < max; index++) {
					jsonObject = jsonArray.getJSONObject(index);
					AppListItem item = new AppListItem();
					// id
					item.id = jsonObject.getInt("id");
					// name
					item.name = jsonObject.getString("n");
					item.name = URLDecoder.decode(item.name);
					// sort_id
					if (!jsonObject.isNull("sort_id")) {
						item.sortId = jsonObject.getInt("sort_id");
					} else {
						item.sortId = jsonObject.getInt("si");
					}
					// sort_name
					if (!jsonObject.isNull("sn")) {
						item.sortName = jsonObject.getString("sn");
						item.sortName = URLDecoder.decode(item.sortName);
					}
					// type
					item.type = jsonObject.getInt("t");
					// score
					item.score = jsonObject.getDouble("s");
					// icon
					item.icon = jsonObject.getString("ip");
					// file_size
					if (!jsonObject.isNull("file_size")) {
						item.fileSize = jsonObject.getString("file_size");
					} else {
						item.fileSize = jsonObject.getString("fs");
					}
					// webtitle

					if (!jsonObject.isNull("wt")) {
						item.webTitle = jsonObject.getString("wt");
						item.webTitle = URLDecoder.decode(item.webTitle);
					}

					// adflag
					if (!jsonObject.isNull("ad")) {
						item.adFlag = jsonObject.getInt("ad");
					}

					// downloadflag
					if (!jsonObject.isNull("dd")) {
						item.downloadFlag = jsonObject.getInt("dd");
					}
					// wififlag
					if (!jsonObject.isNull("wd")) {
						item.wifiDownloadFlag = jsonObject.getInt("wd");
					}
					//mobileflag
					if (!jsonObject.isNull("md")) {
						item.mobileDownloadFlag = jsonObject.getInt("md");
					}
					
					if(!jsonObject.isNull("pn")){
						item.packageName = jsonObject.getString("pn");
					}
					
					// ut takes precedence over updatetime. When neither key has a value,
					// updateTime stays null.
					if(!jsonObject.isNull("ut")){
						item.updateTime = jsonObject.getString("ut");
						item.updateTime = URLDecoder.decode(item.updateTime);
					}else if(!jsonObject.isNull("updatetime")){
						item.updateTime = jsonObject.getString("updatetime");
						item.updateTime = URLDecoder.decode(item.updateTime);
					}

					vector.add(item);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return vector;
	}

	public final String toString() {
		return "id[" + id + "]" + "name[" + name + "]" + "pkg[" + packageName
				+ "]" + "update[" + updateTime + "]" + "sortid[" + sortId + "]"
				+ "sortname[" + sortName + "]" + "type[" + type + "]"
				+ "score[" + score + "]" + "icon[" + icon + "]" + "size["
				+ fileSize + "]";
	}

}
