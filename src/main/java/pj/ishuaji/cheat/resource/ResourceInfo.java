package pj.ishuaji.cheat.resource;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

import framework.download.DownloadBean;
import framework.download.DownloadType;
import framework.shell.RootShell;
import framework.shell.ShellSession;

/**
 * Parsed server description of one downloadable resource, plus its local file path.
 */
final class ResourceInfo {
    private boolean valid;
    private long resId;
    private String resUrl;
    String md5;
    String scriptUrl;
    String scriptPath = "/sdcard/ishuaji/tmp/main-script";
    String name;
    long size;
    String localPath;
    private String baoName;
    private String defaultKey = "asdasd";
    private ResourceType type;

    /**
     * The type picks the folder and the name picks the file, e.g. a RingTone named "a" goes to
     * /sdcard/ishuaji/ringtone/a.lv. valid becomes true only when "code" is 1; a JSON error
     * afterwards resets it to false.
     */
    ResourceInfo(String paramString1, ResourceType paramResourceType, String paramString2) {
        String str1 = "绿豆包json -> " + paramString1;
        boolean bool = checkResponse(paramString1);
        try {
            if (bool) {
                JSONObject localJSONObject = new JSONObject(paramString1).getJSONObject("result");
                this.resId = localJSONObject.getLong("res_id");
                this.resUrl = localJSONObject.getString("res_url");
                this.md5 = localJSONObject.getString("res_md5");
                this.scriptUrl = localJSONObject.getString("script_url");
                // bao_name arrives URL-encoded.
                this.baoName = URLDecoder.decode(localJSONObject.getString("bao_name"));
                this.size = localJSONObject.getLong("res_size");
                this.name = paramString2;
                this.type = paramResourceType;
                switch (paramResourceType) {
                    case BootAnim:
                        this.localPath = "/sdcard/ishuaji/startpage/" + paramString2 + ".lv";
                        break;
                    case Font:
                        this.localPath = "/sdcard/ishuaji/font/" + paramString2 + ".lv";
                        break;
                    case RingTone:
                        this.localPath = "/sdcard/ishuaji/ringtone/" + paramString2 + ".lv";
                        break;
                    default:
                        break;
                }
                String str2 = "bao名 -> " + this.baoName;
                String str3 = "保存地址 -> " + this.localPath;
            }
        } catch (JSONException localJSONException) {
            this.valid = false;
        }
    }

    /**
     * Deletes everything under /sdcard/ishuaji/tmp through a root shell. Without root it does
     * nothing, and a shell IOException is ignored.
     */
    static void clearTempFiles(Context paramContext) {
        StringBuilder localStringBuilder = new StringBuilder().append("rm -r /sdcard/ishuaji/tmp/*\n");
        ShellSession localShellSession = RootShell.getSession(paramContext);
        if (RootShell.isRooted()) {
            try {
                localShellSession.exec(localStringBuilder.toString());
            } catch (IOException localIOException) {
            }
        }
    }

    /**
     * Accepts only JSON whose "code" is 1. A missing code, another value or unparsable text
     * returns false and leaves valid untouched. Sets valid as a side effect.
     */
    private boolean checkResponse(String paramString) {
        try {
            JSONObject localJSONObject = new JSONObject(paramString);
            if (!localJSONObject.has("code"))
                return false;
            if (localJSONObject.getInt("code") != 1)
                return false;
        } catch (JSONException localJSONException) {
            return false;
        }
        this.valid = true;
        return true;
    }

    final boolean isReady() {
        // A directory at localPath does not count as a ready file.
        return (this.valid) && (new File(this.localPath).exists()) && (!new File(this.localPath).isDirectory());
    }

    /**
     * Returns null when the reply was invalid.
     */
    final DownloadBean toDownloadTask() {
        DownloadBean localObject = null;
        if (this.valid) {
            DownloadType localDownloadType = null;
            switch (type) {
                case BootAnim:
                    localDownloadType = DownloadType.Bootanim;
                    break;
                case Font:
                    localDownloadType = DownloadType.Font;
                    break;
                case RingTone:
                    localDownloadType = DownloadType.Ringtone;
                    break;
                default:
                    break;
            }
            localObject = new DownloadBean(this.resId, this.baoName, this.name, this.localPath, this.resUrl, this.defaultKey, localDownloadType);
        }
        return localObject;
    }
}
