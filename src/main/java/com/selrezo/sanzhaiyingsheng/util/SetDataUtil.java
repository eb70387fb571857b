package com.selrezo.sanzhaiyingsheng.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.selrezo.sanzhaiyingsheng.App;

import org.json.JSONObject;

/**
 * The logged-in user and the app's settings, kept in SharedPreferences.
 */
public class SetDataUtil {
    private static SharedPreferences sp() {
        // App.context must be set before any call here. All values live in the private "user_data"
        // file.
        return App.context.getSharedPreferences("user_data", Context.MODE_PRIVATE);
    }

    /** Stores the logged-in user: id, nickname, head image and the user JSON. */
    public static void setUser(String uid, String nickname, String headImg, String userInfo) {
        // apply writes to disk in the background, but reads in this process see the new values at
        // once.
        sp().edit().putString("uid", uid).putString("nickname", nickname).putString("headimg", headImg)
                .putString("userInfo", userInfo).apply();
    }

    /** Forgets the logged-in user. */
    public static void clearUser() {
        // Only the user's keys are cleared. mainType, videoDuration and selectCameraType survive
        // logout.
        sp().edit().remove("uid").remove("nickname").remove("headimg").remove("userInfo").apply();
    }

    public static String getUserID() {
        return sp().getString("uid", "");
    }

    public static String getUserInfo() {
        // Unlike the other getters, this defaults to null. info() then fails to parse and returns
        // "".
        return sp().getString("userInfo", null);
    }

    public static String getNickName() {
        return sp().getString("nickname", "");
    }

    public static String getHeadImg() {
        return sp().getString("headimg", "");
    }

    /** A field of the stored user JSON, "" when absent. */
    private static String info(String key) {
        try {
            // optString gives "" for a missing key. Any parse failure, including no stored JSON,
            // also gives "".
            return new JSONObject(getUserInfo()).optString(key);
        } catch (Exception e) {
            return "";
        }
    }

    public static String getElectricity() {
        return info("electricity");
    }

    /** Whether the user may build discussion groups ("bulid_group" of the user JSON). */
    public static boolean getIsGroup() {
        // Only "true" in any letter case gives true. A missing, empty or other value gives false.
        return Boolean.parseBoolean(info("bulid_group"));
    }

    /** "1" pictures, "2" short videos. */
    public static String getMainType() {
        return sp().getString("mainType", "2");
    }

    public static void setMainType(String mainType) {
        sp().edit().putString("mainType", mainType).apply();
    }

    /** The playing video's time, sent as a danmaku's start time. */
    public static String getVideoDuration() {
        // Kept as a string, and "0" until first set.
        return sp().getString("videoDuration", "0");
    }

    public static void setVideoDuration(String position) {
        sp().edit().putString("videoDuration", position).apply();
    }

    /** The camera's mode: 1 photo, 2 video. */
    public static int getSelectCameraType() {
        return sp().getInt("selectCameraType", 1);
    }

    public static void setSelectCameraType(int type) {
        sp().edit().putInt("selectCameraType", type).apply();
    }
}
