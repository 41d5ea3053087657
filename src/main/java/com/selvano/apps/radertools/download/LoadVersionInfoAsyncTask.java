/*
 * Fetches a version-info JSON from one of three URLs chosen by Utils.isHuaWei() and
 * Utils.isXiaomi(). Static helpers turn the handler Message's "json_string" entry into a
 * JSONObject and read its download address, message and update decision. The decision compares the
 * server's "version_code" with the installed app's versionCode, gated by a "valid_tag" flag.
 */
package com.selvano.apps.radertools.download;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.selvano.apps.radertools.utils.Utils;

import org.json.JSONObject;

public class LoadVersionInfoAsyncTask extends LoadJsonAsyncTask {
    /**
     * The method is static because it is evaluated inside the super(...) call, before the instance
     * exists. isHuaWei() is checked first, so it wins if both checks return true.
     */
    private static String getVersionUrl() {
        String tempUrl;
        if (Utils.isHuaWei()) {
            tempUrl = "https://www.tools-vendor.example/ver_hw.json";
        } else if(Utils.isXiaomi()) {
            tempUrl =  "https://www.tools-vendor.example/ver_xm.json";
        } else {
            tempUrl = "https://www.tools-vendor.example/ver_yyb.json";
        }
        return tempUrl;
    }

    public LoadVersionInfoAsyncTask(Context mContext, Handler uiHandler){
        super(mContext, getVersionUrl(), uiHandler);
    }

    public static JSONObject parseMessage(Message msg){
        JSONObject json;
        // A null Message throws here and is caught, so every failure returns null.
        try {
            String retStr = msg.getData().getString("json_string");
            if (retStr == null)
                return null;
            json = new JSONObject(retStr);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return json;
    }

    /**
     * Returns an empty string both for a null object and for a missing "download_address".
     */
    public static String getDownloadUrl(JSONObject json){
        String downLoadUrl = "";
        if (json == null)
            return downLoadUrl;
        try {
            downLoadUrl = json.getString("download_address");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return downLoadUrl;
    }

    public static String getMessage(JSONObject json){
        String mMessage = "";
        if (json == null)
            return mMessage;
        try {
            mMessage = json.getString("message");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mMessage;
    }

    public static Boolean isExistNewVersion(Context mContext, JSONObject json){
        Boolean mIsExistNewVersion = false;
        if (json == null)
            return mIsExistNewVersion;
        // A missing or non-boolean "valid_tag", or a missing "version_code", is caught and treated
        // as no update. Example: valid_tag true, version_code 12 and installed versionCode 11 give
        // true, while 11 against 11 gives false.
        try {
            //有效标签用于在网上控制app的更新提示，如果valid_tag为false则app总是显示不需要更新
            boolean validTag = json.getBoolean("valid_tag");
            if(!validTag)
                return mIsExistNewVersion;

            int server_version = json.getInt("version_code");
            int app_version = getAppVersionCode(mContext);
            //当服务器端版本大于app版本时，返回true，否则返回false
            mIsExistNewVersion = (server_version > app_version);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mIsExistNewVersion;
    }

    public static int getAppVersionCode(Context ctx) {
        int verCode = 0;
        try {
            PackageManager packageManager = ctx.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(ctx.getPackageName(), 0);
            verCode = packageInfo.versionCode;
        } catch(Exception e) {
            Log.e("VersionInfo", "Exception", e);
        }
        return verCode;
    }
}
