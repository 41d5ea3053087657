/*
 * Downloads the ad list JSON, stamps it with an isNewVersion flag by comparing its "version" with
 * the copy already cached, and replaces the cache with the stamped string before handing it to the
 * parent task's onPostExecute. Static helpers then read the cache back as a JSONObject or its
 * "groups" array, read the flag from a handler Message's "json_string" entry, or check whether
 * anything is cached.
 */
package com.selvano.apps.radertools.download;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.selvano.apps.radertools.utils.SPUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Downloads the ad list JSON, marks whether it is newer than the cached copy, and caches it under
 * CACHE_KEY.
 */
public class LoadAdDataAsyncTask extends LoadJsonAsyncTask {
    private static final String urlString = "https://www.tools-vendor.example/ad_data.json";
    public static final String CACHE_KEY = "rd_ad_list";

    public LoadAdDataAsyncTask(Context mContext, Handler uiHandler){
        super(mContext, urlString, uiHandler);
    }

    @Override
    protected void onPostExecute(String json){
        //通知UI线程获取到的数据内容
        String tempMsg = addFieldForIsNewVersion(json);
        if (tempMsg != null && !tempMsg.isEmpty()) {
            // addFieldForIsNewVersion must run before this removal, because it reads the previous
            // cached copy to compare versions. A download that fails to parse is still stored here
            // as long as it is non-empty.
            SPUtils.remove(context, CACHE_KEY);
            SPUtils.put(context, CACHE_KEY, tempMsg);
        }
        super.onPostExecute(tempMsg);
    }

    /**
     * 给广告列表json串增加isNewVersion字段。
     * 如果广告列表本地没有保存或者本地保存的版本号小于下载最新版本的版本号就给json添加isNewVersion字段并且值为true
     *
     * @param newMsg 通过网络获取的广告列表json
     */
    private String addFieldForIsNewVersion(String newMsg) {
        JSONObject jsonNew = getAdListByString(newMsg);
        JSONObject jsonLocal = getAdListByLocal(context);

        // Example: cached version 3 and downloaded version 4 give isNewVersion true, and equal
        // versions give false. If either object lacks an integer "version", the caught
        // JSONException leaves newMsg as downloaded, without the flag.
        try {
            if (jsonNew != null && jsonLocal != null) {
                int oldVersion = jsonLocal.getInt("version");
                int newVersion = jsonNew.getInt("version");
                jsonNew.put("isNewVersion", (newVersion > oldVersion));
                newMsg = jsonNew.toString();
            }else if(jsonNew != null){
                jsonNew.put("isNewVersion", true);
                newMsg = jsonNew.toString();
            }
        }catch (JSONException jsonE) {
            jsonE.printStackTrace();
        }

        return newMsg;
    }

    public static JSONObject getAdListByMessage(Message msg) {
        JSONObject json = null;
        if (msg != null && msg.getData() != null)
            json = getAdListByString(msg.getData().getString("json_string"));
        return json;
    }

    public static JSONObject getAdListByLocal(Context mContext){
        String jsonMsg = (String)SPUtils.get(mContext, CACHE_KEY, "");
        return getAdListByString(jsonMsg);
    }

    public static JSONArray getAdGroupsByLocal(Context mContext) {
        JSONObject jsonObj = getAdListByLocal(mContext);

        JSONArray jsonArray = null;
        try {
            // When nothing is cached, jsonObj is null and the resulting exception is caught as
            // well, so null comes back then too, not only when "groups" is missing.
            jsonArray = jsonObj.getJSONArray("groups");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonArray;
    }

    public static boolean isNewVersion(Message msg){
        JSONObject jsonObj = getAdListByMessage(msg);
        boolean result = true;
        try {
            result = jsonObj.getBoolean("isNewVersion");
        } catch (Exception e) {
            e.printStackTrace();
            // A null object (no message or unparseable JSON) reports true, while an object without
            // a boolean "isNewVersion" reports false.
            result = (jsonObj == null);
        }
        return result;
    }

    public static boolean isExistLocal(Context mContext){
        return SPUtils.contains(mContext, CACHE_KEY);
    }

    public static JSONObject getAdListByString(String obj){
        JSONObject json = null;
        try {
            // Any parse failure, including the empty default used when nothing is cached, yields
            // null instead of an exception.
            json = new JSONObject(obj);
        }catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }
}
