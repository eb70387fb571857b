/*
 * Stores five strings set only in the constructor and read back through getters; the fields are
 * not final, but no method here changes them after construction.
 */
package com.selrezo.sanzhaiyingsheng.bean.event;

/**
 * 第三方登录的结果：平台账号、昵称、性别、头像和平台名（type）
 */
public class OtherLoginBaseEvent {
    private String logId;
    private String nickname;
    private String gender;
    private String headimg;
    private String type;

    /**
     * Arguments are stored as given, without null checks, so any getter may return null.
     */
    public OtherLoginBaseEvent(String logId, String nickname, String gender, String headimg, String type) {
        this.logId = logId;
        this.nickname = nickname;
        this.gender = gender;
        this.headimg = headimg;
        this.type = type;
    }

    public String getLogId() {
        return logId;
    }

    public String getNickname() {
        return nickname;
    }

    public String getGender() {
        return gender;
    }

    public String getHeadimg() {
        return headimg;
    }

    public String getType() {
        return type;
    }
}
