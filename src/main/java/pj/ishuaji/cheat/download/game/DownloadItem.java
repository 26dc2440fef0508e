/*
 * One entry of the game list or recommendation images, parsed from a JSON response. parseItems
 * reads each object in results and URL-decodes and trims its text fields. parseTotalPages reads
 * pagenum, and state starts as Undownload.
 */
package pj.ishuaji.cheat.download.game;

import java.net.URLDecoder;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pj.ishuaji.cheat.search.apk.DownloadState;

/**
 * 游戏列表、推荐图中的一项
 */
final class DownloadItem {
    long id;
    String name;
    String packageName;
    String iconUrl;
    /** 推荐图的地址 */
    String imageUrl;
    String size;
    double rating;
    int downloadCount;
    DownloadState state = DownloadState.Undownload;

    /**
     * code 为 0 时解析 results 中的各项；出错时返回空表
     */
    static List parseItems(String response) {
        List items = new LinkedList();
        try {
            JSONObject json = new JSONObject(response);
            // A non-zero code yields an empty list without reading results.
            if (json.getInt("code") != 0)
                return items;
            JSONArray results = json.getJSONArray("results");
            for (int i = 0; i < results.length(); i++) {
                JSONObject data = results.getJSONObject(i);
                DownloadItem item = new DownloadItem();
                item.id = data.getLong("id");
                // URLDecoder.decode without a charset uses the platform default encoding.
                item.name = URLDecoder.decode(data.getString("n")).trim();
                item.iconUrl = URLDecoder.decode(data.getString("ip")).trim();
                // imgpath is optional and becomes an empty string when absent; every other key is
                // required.
                item.imageUrl = URLDecoder.decode(data.optString("imgpath", "")).trim();
                item.size = URLDecoder.decode(data.getString("fs")).trim();
                item.rating = data.getDouble("s");
                item.downloadCount = data.getInt("ad");
                item.packageName = URLDecoder.decode(data.getString("pn")).trim();
                items.add(item);
            }
        } catch (JSONException e) {
            // A missing or mistyped field discards every item parsed so far, so the result is all
            // items or none.
            items.clear();
        }
        return items;
    }

    /**
     * 总页数，没有时为 -1
     */
    static int parseTotalPages(String response) {
        try {
            return new JSONObject(response).getInt("pagenum");
        } catch (JSONException e) {
            // A missing pagenum or an unparsable response gives -1.
            return -1;
        }
    }
}
