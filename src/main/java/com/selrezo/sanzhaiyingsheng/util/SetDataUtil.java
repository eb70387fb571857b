package com.selrezo.sanzhaiyingsheng.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.selrezo.sanzhaiyingsheng.App;

/**
 * The logged-in user and the app's settings, kept in SharedPreferences.
 */
public class SetDataUtil {
    private static SharedPreferences sp() {
        return App.context.getSharedPreferences("user_data", Context.MODE_PRIVATE);
    }

    /** Stores the logged-in user: id, nickname, head image and the user JSON. */
    public static void setUser(String uid, String nickname, String headImg, String userInfo) {
        sp().edit().putString("uid", uid).putString("nickname", nickname).putString("headimg", headImg)
                .putString("userInfo", userInfo).apply();
    }

    /** Forgets the logged-in user. */
    public static void clearUser() {
        sp().edit().remove("uid").remove("nickname").remove("headimg").remove("userInfo").apply();
    }

    public static String getUserID() {
        return sp().getString("uid", "");
    }

    public static String getUserInfo() {
        return sp().getString("userInfo", null);
    }

    public static String getNickName() {
        return sp().getString("nickname", "");
    }

    public static String getHeadImg() {
        return sp().getString("headimg", "");
    }

    /** "1" pictures, "2" short videos. */
    public static String getMainType() {
        return sp().getString("mainType", "2");
    }

    public static void setMainType(String mainType) {
        sp().edit().putString("mainType", mainType).apply();
    }

    /** The camera's mode: 1 photo, 2 video. */
    public static int getSelectCameraType() {
        return sp().getInt("selectCameraType", 1);
    }

    public static void setSelectCameraType(int type) {
        sp().edit().putInt("selectCameraType", type).apply();
    }
}
