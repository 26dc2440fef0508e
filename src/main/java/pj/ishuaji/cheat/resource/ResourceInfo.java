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

final class ResourceInfo {
    private boolean valid;
    private long resId;
    private String resUrl;
    String md5;
    String scriptUrl;
    /**
     * Sits inside the tmp directory that clearTempFiles removes.
     */
    String scriptPath = "/sdcard/ishuaji/tmp/main-script";
    String name;
    long size;
    String localPath;
    private String baoName;
    private String defaultKey = "asdasd";
    private ResourceType type;

    ResourceInfo(String json, ResourceType resourceType, String resourceName) {
        boolean accepted = checkResponse(json);
        try {
            if (accepted) {
                JSONObject result = new JSONObject(json).getJSONObject("result");
                this.resId = result.getLong("res_id");
                this.resUrl = result.getString("res_url");
                this.md5 = result.getString("res_md5");
                this.scriptUrl = result.getString("script_url");
                // bao_name arrives URL-encoded and is decoded with the one-argument
                // URLDecoder.decode, which uses the platform default charset.
                this.baoName = URLDecoder.decode(result.getString("bao_name"));
                this.size = result.getLong("res_size");
                this.name = resourceName;
                this.type = resourceType;
                // For example, a RingTone named "abc" gets /sdcard/ishuaji/ringtone/abc.lv, while
                // Unknown leaves localPath null.
                switch (resourceType) {
                    case BootAnim:
                        this.localPath = "/sdcard/ishuaji/startpage/" + resourceName + ".lv";
                        break;
                    case Font:
                        this.localPath = "/sdcard/ishuaji/font/" + resourceName + ".lv";
                        break;
                    case RingTone:
                        this.localPath = "/sdcard/ishuaji/ringtone/" + resourceName + ".lv";
                        break;
                    default:
                        break;
                }
            }
        } catch (JSONException e) {
            this.valid = false;
        }
    }

    static void clearTempFiles(Context context) {
        // The command runs only when RootShell reports root, and any IOException from exec is
        // ignored, so callers get no sign of failure.
        StringBuilder command = new StringBuilder().append("rm -r /sdcard/ishuaji/tmp/*\n");
        ShellSession session = RootShell.getSession(context);
        if (RootShell.isRooted()) {
            try {
                session.exec(command.toString());
            } catch (IOException e) {
            }
        }
    }

    private boolean checkResponse(String json) {
        try {
            JSONObject reply = new JSONObject(json);
            if (!reply.has("code"))
                return false;
            // Code 0 is rejected here, whereas the update callbacks accept both 0 and 1.
            if (reply.getInt("code") != 1)
                return false;
        } catch (JSONException e) {
            return false;
        }
        this.valid = true;
        return true;
    }

    final boolean isReady() {
        // valid is checked first, so a rejected reply with a null localPath never reaches new
        // File(null).
        return (this.valid) && (new File(this.localPath).exists()) && (!new File(this.localPath).isDirectory());
    }

    final DownloadBean toDownloadTask() {
        DownloadBean task = null;
        if (this.valid) {
            DownloadType downloadType = null;
            // For Unknown the bean is still built, with a null download type.
            switch (type) {
                case BootAnim:
                    downloadType = DownloadType.Bootanim;
                    break;
                case Font:
                    downloadType = DownloadType.Font;
                    break;
                case RingTone:
                    downloadType = DownloadType.Ringtone;
                    break;
                default:
                    break;
            }
            task = new DownloadBean(this.resId, this.baoName, this.name, this.localPath, this.resUrl, this.defaultKey, downloadType);
        }
        return task;
    }
}
