/*
 * Helps check installed apps for updates. listUserApps collects the package name and version code
 * of each user-installed app. uploadUpdateList sends the parallel package and version lists as
 * request 11007 through the application's cache manager. The reply comes back on the UpdateHandler
 * created in the field initializer, which passes the result string to the UpdateListCallback given
 * to the constructor. The two static methods format download sizes and percentages for display.
 */
package pj.ishuaji.cheat.actManage;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pj.ishuaji.cheat.SoftApplication;
import pj.ishuaji.cheat.net.message.PJSocketRequest;
import pj.ishuaji.cheat.util.CommonUtils;
import pj.ishuaji.cheat.util.Keys;

/**
 * 更新的辅助类 功能：
 * <ul>
 * <li/>根据更新列表onUpdateListReceived回调
 * <li/>负责查询App更新
 * </ul>
 */
public final class UpdateChecker {

    /**
     * 长度格式化
     * 
     * @param downloadingSize 当前下载量
     * @param total 总大小
     * @return String 格式化信息
     */
    public static String formatProgress(long downloadingSize, long total) {
        // Each side is formatted separately with CommonUtils.formatSize and joined with a slash.
        return CommonUtils.formatSize(downloadingSize) + "/" + CommonUtils.formatSize(total);
    }

    /**
     * 百分比格式化
     * 
     * @param ds 当前下载量
     * @param total 总大小
     * @return 格式化信息
     */
    public static String formatPercent(long ds, long total) {
        String content;
        // The check reduces to total > 0. Zero or negative totals give "0%", which avoids dividing
        // by zero.
        if (total != 0 && total > 0) {
            // The ratio is computed in floating point before formatting. For example, ds=50 and
            // total=200 pass 0.25 to Keys.NumberFormats.
            content = Keys.NumberFormats.format(ds * 1.0 / total);
        } else {
            content = "0%";
        }
        return content;
    }

    /**
     * 列出当前设备的所有安装了的应用
     * 
     * @return List 所有应用列表
     */
    @SuppressWarnings("unchecked")
    public final List listUserApps() {
        @SuppressWarnings("rawtypes")
        List list = new ArrayList();
        // 获取安装包的所有应用
        PackageManager packageManager = activity.getPackageManager();
        // Flag 0 asks for basic PackageInfo only; versionName, versionCode and applicationInfo are
        // still filled in.
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
        for (int i = 0; i < pinfo.size(); i++) {
            PackageInfo pInfo = pinfo.get(i);
            String versionName = pInfo.versionName;
            // Packages without a versionName are skipped entirely.
            if (versionName == null) {
                continue;
            }
            // 过滤只取用户安装的应用程序
            if ((pInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                // 应用程序名称
                String pkg = pInfo.applicationInfo.packageName;
                int versionCode = pInfo.versionCode;
                // 去除自身
                if (pkg.equals("pj.ishuaji.cheat")) {
                    continue;
                }
                // Each entry is a map with keys "pkg" and "versioncode"; the version code is
                // stored as a string.
                Map<String, String> map = new HashMap<String, String>();
                map.put("pkg", pkg);
                map.put("versioncode", String.valueOf(versionCode));
                list.add(map);
            }
        }
        return list;
    }

    /**
     * 上层Activity
     */
    Activity activity;

    /**
     * 服务器返回数据处理类
     */
    Handler handler = new UpdateHandler(this);

    /**
     * 接收服务器返回式使用的回调接口
     */
    UpdateListCallback callback;

    /**
     * 总构造方法
     * 
     * @param act 所属Activity
     * @param listCallback 接收可更新列表的回调
     */
    public UpdateChecker(Activity act, UpdateListCallback listCallback) {
        activity = act;
        callback = listCallback;
    }

    /**
     * 上传更新请求
     * 
     * @param packages 已安装应用程序的包名
     * @param versionCode 版本号
     */
    final void uploadUpdateList(List packages, List versionCode) {
        // The statistics parameter map from SoftApplication is used as the request body, with
        // "uplist" added to it.
        SoftApplication app = (SoftApplication) activity.getApplication();
        HashMap nowMap = app.getStatParams();
        org.json.JSONArray jArray = new org.json.JSONArray();
        JSONObject jObject;
        // packages and versionCode are parallel lists, and the loop length comes from versionCode.
        // packages must have at least as many entries.
        for (int i = 0; i < versionCode.size(); i++) {
            jObject = new JSONObject();
            try {
                jObject.put("pkg", packages.get(i));
                jObject.put("version", versionCode.get(i));
            } catch (JSONException e) {
                // A JSONException is only printed, and the object, possibly missing fields, is
                // still added to the array.
                e.printStackTrace();
            }
            jArray.put(jObject);
        }
        nowMap.put("uplist", jArray);
        String json = CommonUtils.encodeParams(nowMap);
        // The id 11007 must match the case in UpdateHandler.handleMessage, otherwise the reply is
        // dropped.
        PJSocketRequest req = new PJSocketRequest(11007,
                json,
                handler);
        app.getCacheManager().send(req);
    }
}
