/*
 * Describes an offered app update parsed from JSON. It also works out whether the update must be
 * installed and where its APK file should be saved.
 */
package com.zenratro.fblive.model;

import android.content.Context;
import android.text.TextUtils;

import com.zenratro.fblive.config.AppInfo;
import com.zenratro.fblive.e.storage.CacheDirBase;
import com.zenratro.fblive.e.storage.SdCardDir;
import com.zenratro.fblive.e.storage.StorageUtil;
import com.zenratro.fblive.network.ApiUrl;

import java.io.Serializable;

import org.json.JSONObject;

public class VersionInfo implements Serializable {

    private static final long serialVersionUID = 5463275739960245879L;
    public String title;
    public String content;
    public int versionCode;
    public String downloadUrl;
    public String versionName;
    public int lowestVersionCode; //最小版本
    public boolean forceUpdate; //是否强制升级
    public String apkPath;

    public VersionInfo(JSONObject json, Context context) {
        if (json != null) {
            title = json.optString("title");
            content = json.optString("content");
            versionCode = json.optInt("vernum");
            downloadUrl = json.optString("download");
            versionName = json.optString("version");
            // Without lowestnum, the minimum equals the offered version, so any older build must
            // update. For example, installed 10 and vernum 12 give lowestVersionCode 12 and
            // forceUpdate true.
            lowestVersionCode = json.optInt("lowestnum", versionCode);
            forceUpdate = AppInfo.versionCode < lowestVersionCode;
            // apkPath stays null when the JSON has no download url.
            if (!TextUtils.isEmpty(downloadUrl)) {
                String name;
                // Without a version name, the version code is inserted into the file name from
                // downloadUrl, so app.apk with vernum 12 becomes app_12.apk. Otherwise the name is
                // versionName plus .apk.
                if (TextUtils.isEmpty(versionName)) {
                    String appPackageName = ApiUrl.getFileName(downloadUrl);
                    name = appPackageName.replace(".apk", "_" + versionCode + ".apk");
                } else {
                    name = versionName + ".apk";
                }
                // Uses the download directory on external storage when it is mounted, and
                // otherwise the one under the given context.
                if (StorageUtil.isExternalStorageMounted()) {
                    apkPath = new SdCardDir().getDownloadDir() + "/" + name;
                } else {
                    apkPath = new CacheDirBase(context).getDownloadDir() + "/" + name;
                }
            }
        }
    }
}
