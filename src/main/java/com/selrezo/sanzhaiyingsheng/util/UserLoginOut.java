/*
 * Logs out by removing the stored user id, nickname, head image and user JSON, leaving the other
 * settings.
 */
package com.selrezo.sanzhaiyingsheng.util;

/**
 * Logout: forgets the stored user.
 */
public class UserLoginOut {
    private static final UserLoginOut instance = new UserLoginOut();

    public static UserLoginOut getInstance() {
        return instance;
    }

    public void CleanData() {
        SetDataUtil.clearUser();
    }
}
