/*
 * Holds one resource's detail as read from a server JSON reply and turns it into a download task.
 * parse accepts a reply only when its top-level code is 0. It then reads the fields from the
 * results object by short keys, URL-decodes the text ones and derives the local save path from the
 * package name. createDownloadTask picks a game or soft download URL by type, adds the resource id
 * to it and wraps everything in a DownloadBean. Fields are public and mutable, and
 * createDownloadTask rewrites pathString.
 */
package pj.ishuaji.cheat.apkDetail;

import android.content.Context;

import java.net.URLDecoder;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import framework.download.DownloadBean;
import framework.download.DownloadType;
import pj.ishuaji.cheat.SoftApplication;
import pj.ishuaji.cheat.util.CommonUtils;

public final class AppDetailBean {
    public int id;// 资源id
    public String name;
    public String type;
    public String typeId;
    public String typeName;
    public String fileSize;
    public String thumb;
    public double grade;
    public String shortName;
    public String version;
    public String versionCode;
    public String sdkVersion;
    public String pkg;// 包名
    public String supportPlatform;
    public String downloadNumber;// 下载次数
    public String content;// 文本内容
    public String updateTime;
    public String shortContent;// 短文内容
    public String weibo;// 微博地址链接
    public String pathString;// 代表的是文件保存在sd卡上的路径

    /**
     * Private, so parse is the only way to build an instance here; shortContent is not a parameter
     * and starts as null.
     */
    private AppDetailBean(int id, String name, String type, String typeId,
            String typeName, String fileSize, String thumb, double grade,
            String shortName, String version, String versionCode,
            String sdkVersion, String pkg, String supportPlatform,
            String downloadNumber, String content, String updateTime,
            String weibo, String pathString) {
        super();
        this.id = id;
        this.name = name;
        this.type = type;
        this.typeId = typeId;
        this.typeName = typeName;
        this.fileSize = fileSize;
        this.thumb = thumb;
        this.grade = grade;
        this.shortName = shortName;
        this.version = version;
        this.versionCode = versionCode;
        this.sdkVersion = sdkVersion;
        this.pkg = pkg;
        this.supportPlatform = supportPlatform;
        this.downloadNumber = downloadNumber;
        this.content = content;
        this.updateTime = updateTime;
        this.shortContent = null;
        this.weibo = weibo;
        this.pathString = pathString;
    }

    /**
     * Returns null when isSuccess rejects the reply or when any getX call throws JSONException,
     * because the bean is assigned only after every field has been read; a missing key or a
     * results value that is not an object both end in that catch.
     */
    public static AppDetailBean parse(String json) {
        AppDetailBean ringtoneBean = null;

        if (isSuccess(json)) {
            try {
                JSONObject jsonObj = new JSONObject(json);
                JSONObject data = jsonObj.getJSONObject("results");

                int id = data.getInt("id");
                // The one-argument URLDecoder.decode uses the platform default charset and turns +
                // into a space; a malformed % escape throws IllegalArgumentException, which this
                // method does not catch.
                String name = URLDecoder.decode(data.getString("n"));
                String type = URLDecoder.decode(data.getString("t"));
                String typeId = data.getString("si");
                String typeName = URLDecoder.decode(data.getString("sn"));
                String fileSize = data.getString("fs");
                String thumb = data.getString("ip");
                double grade = data.getDouble("s");
                String shortName = URLDecoder
                        .decode(data.getString("wt"));
                String version = data.getString("v");
                String versionCode = data.getString("vc");
                String sdkVersion = data.getString("sv");
                String pkg = data.getString("pn");
                String supportPlatform = data.getString("sf");
                String downloadNumber = data.getString("dn");
                String content = URLDecoder.decode(data.getString("note"));
                String updateTime = data.getString("ut");
                String weibo = URLDecoder.decode(data
                        .getString("weibo"));
                // Built from the raw pkg even when it is empty: pkg com.example.app gives
                // /sdcard/ishuaji/apk/com.example.app.apk.
                String pathString = "/sdcard/ishuaji/apk/" + pkg
                        + ".apk";

                ringtoneBean = new AppDetailBean(id, name, type, typeId,
                        typeName, fileSize, thumb, grade, shortName, version,
                        versionCode, sdkVersion, pkg, supportPlatform,
                        downloadNumber, content, updateTime, weibo, pathString);

                String temp = ringtoneBean.toString();
    
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return ringtoneBean;
    }    

    /**
     * True only when the text parses, has a code key and that code reads as 0; unparsable text, a
     * missing code or any other value all give false.
     */
    private static boolean isSuccess(String json) {
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(json);
            if (jsonObject.has("code")) {
                return jsonObject.getInt("code") == 0 ? true : false;
            }
        } catch (JSONException e) {

        }

        return false;

    }

    /**
     * internalType 2 builds a game task and 1 builds a soft task; any other value shows a toast
     * and returns null, so callers must handle null.
     */
    public final DownloadBean createDownloadTask(Context context,
            int internalType) {
        DownloadBean task = null;

        long id = this.id;
        String pkg = this.pkg;

        // An absent, blank or literal "null" package name, in any case, falls back to the id. So
        // id 42 with pkg "null" saves to /sdcard/ishuaji/apk/42.apk, and that fallback also
        // becomes the task's package.
        if (pkg == null || pkg.trim().equalsIgnoreCase("")
                || pkg.trim().equalsIgnoreCase("null")) {
            pkg = String.valueOf(this.id);
        }
        // Overwrites the field, so after this call pathString follows the fallback rather than the
        // path that parse derived.
        pathString = "/sdcard/ishuaji/apk/" + pkg + ".apk";

        if (internalType == 2) {
            HashMap<String, String> baseParams = ((SoftApplication) (context
                    .getApplicationContext())).getBaseParams();
            // The resource id is added as resid to the map from getBaseParams before
            // CommonUtils.buildUrl turns that map into the query.
            baseParams.put("resid", String.valueOf(id));
            String downloadUrl = CommonUtils.buildUrl(CommonUtils.URL_DOWNLOAD_GAME,
                    baseParams);
            task = new DownloadBean(id, name, pkg, pathString, downloadUrl,
                    thumb, DownloadType.Game);
        } else if (internalType == 1) {

            HashMap<String, String> baseParams = ((SoftApplication) (context
                    .getApplicationContext())).getBaseParams();
            baseParams.put("resid", String.valueOf(id));
            String downloadUrl = CommonUtils.buildUrl(CommonUtils.URL_DOWNLOAD_SOFT, baseParams);
            task = new DownloadBean(id, name, pkg, pathString, downloadUrl,
                    thumb, DownloadType.Soft);
        } else {
            CommonUtils.showToast(context, "下载错误");
        }

        return task;
    }

    @Override
    public final String toString() {
        return "ActSoftAndGameDetailBean [id=" + id + ", name=" + name
                + ", type=" + type + ", typeid=" + typeId + ", typename="
                + typeName + ", filesize=" + fileSize + ", thumb=" + thumb
                + ", grade=" + grade + ", shortname=" + shortName
                + ", version=" + version + ", versioncode=" + versionCode
                + ", sdkversion=" + sdkVersion + ", pkg=" + pkg
                + ", supportplatform=" + supportPlatform + ", downloadnumber="
                + downloadNumber + ", content=" + content + ", updatetime="
                + updateTime + ", shortContent=" + shortContent + ", weibo="
                + weibo + ", pathString=" + pathString + "]";
    }
}
