/*
 * Holds one user's profile and relationship flags as a Parcelable value object. RequestManager
 * fills it with Gson from the "data" field of the personal-info response, and CommonPop fills it
 * from stored user JSON. Gson matches JSON keys to field names, so keys such as show_times or isNm
 * must match these fields exactly. writeToParcel and the Parcel constructor have to keep the same
 * field order and types, because a parcel carries no names. CREATOR is the entry point Android
 * uses to rebuild an instance from a parcel.
 */
package cn.leancloud.chatkit.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class Personal implements Parcelable {
    /**
     * Used by CommonPop as the peer id for chats, friend and blacklist requests, and conversation
     * membership.
     */
    private String uid;
    private String nickname;
    private String headimg;
    private String electricity;
    private String show_times;
    private String remind;
    /**
     * The accessors for this field drop the "is" prefix (setNm/isNm), but Gson still maps the JSON
     * key "isNm".
     */
    private boolean isNm;  //是否匿名
    private String level;  //等级
    private String phone;
    private String phone_bind;  //是否绑定手机
    private String qq_bind; //是否绑定qq
    private String wb_bind; //是否绑定微博
    private String wx_bind; //是否绑定微信
    /**
     * Written as an int in the parcel, unlike the string-typed counts above.
     */
    private int page_count; //总页数
    private boolean is_black;  //是否在黑名单
    private boolean is_friends;  //是否双方好友关系
    private boolean is_black_otherparty;  //对方是否在黑名单
    private int new_friends_count; //好友申请数量
    private boolean bulid_group;  //true 为已建群

    public boolean isBulid_group() {
        return bulid_group;
    }

    public void setBulid_group(boolean bulid_group) {
        this.bulid_group = bulid_group;
    }

    public void setNew_friends_count(int new_friends_count) {
        this.new_friends_count = new_friends_count;
    }

    public int getNew_friends_count() {
        return new_friends_count;
    }

    public void setIs_black_otherparty(boolean is_black_otherparty) {
        this.is_black_otherparty = is_black_otherparty;
    }

    public boolean isIs_black_otherparty() {
        return is_black_otherparty;
    }

    public void setIs_black(boolean is_black) {
        this.is_black = is_black;
    }

    public void setIs_friends(boolean is_friends) {
        this.is_friends = is_friends;
    }

    public boolean isIs_black() {
        return is_black;
    }

    public boolean isIs_friends() {
        return is_friends;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUid() {
        return uid;
    }

    public void setPage_count(int page_count) {
        this.page_count = page_count;
    }

    public int getPage_count() {
        return page_count;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPhone_bind(String phone_bind) {
        this.phone_bind = phone_bind;
    }

    public void setQq_bind(String qq_bind) {
        this.qq_bind = qq_bind;
    }

    public void setWb_bind(String wb_bind) {
        this.wb_bind = wb_bind;
    }

    public void setWx_bind(String wx_bind) {
        this.wx_bind = wx_bind;
    }

    public String getLevel() {
        return level;
    }

    public String getPhone() {
        return phone;
    }

    public String getPhone_bind() {
        return phone_bind;
    }

    public String getQq_bind() {
        return qq_bind;
    }

    public String getWb_bind() {
        return wb_bind;
    }

    public String getWx_bind() {
        return wx_bind;
    }

    public void setShow_times(String show_times) {
        this.show_times = show_times;
    }

    public String getShow_times() {
        return show_times;
    }

    public void setNm(boolean isNm) {
        this.isNm = isNm;
    }

    public boolean isNm() {
        return isNm;
    }

    public void setRemind(String remind) {
        this.remind = remind;
    }

    public String getRemind() {
        return remind;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setHeadimg(String headimg) {
        this.headimg = headimg;
    }

    public void setElectricity(String electricity) {
        this.electricity = electricity;
    }

    public String getNickname() {
        return nickname;
    }

    public String getHeadimg() {
        return headimg;
    }

    public String getElectricity() {
        return electricity;
    }

    /**
     * Needed alongside the Parcel constructor so Gson can create instances without a parcel.
     */
    public Personal() {
    }

    @Override
    public int describeContents() {
        // Zero because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.uid);
        dest.writeString(this.nickname);
        dest.writeString(this.headimg);
        dest.writeString(this.electricity);
        dest.writeString(this.show_times);
        dest.writeString(this.remind);
        // A boolean is written as one byte, 1 for true and 0 for false.
        dest.writeByte(this.isNm ? (byte) 1 : (byte) 0);
        dest.writeString(this.level);
        dest.writeString(this.phone);
        dest.writeString(this.phone_bind);
        dest.writeString(this.qq_bind);
        dest.writeString(this.wb_bind);
        dest.writeString(this.wx_bind);
        dest.writeInt(this.page_count);
        dest.writeByte(this.is_black ? (byte) 1 : (byte) 0);
        dest.writeByte(this.is_friends ? (byte) 1 : (byte) 0);
        dest.writeByte(this.is_black_otherparty ? (byte) 1 : (byte) 0);
        dest.writeInt(this.new_friends_count);
        dest.writeByte(this.bulid_group ? (byte) 1 : (byte) 0);
    }

    /**
     * Reads back in exactly the write order; one mismatch would shift every later field and
     * mis-type ints, bytes and strings.
     */
    protected Personal(Parcel in) {
        this.uid = in.readString();
        this.nickname = in.readString();
        this.headimg = in.readString();
        this.electricity = in.readString();
        this.show_times = in.readString();
        this.remind = in.readString();
        // Any nonzero byte reads as true, so only 0 restores false.
        this.isNm = in.readByte() != 0;
        this.level = in.readString();
        this.phone = in.readString();
        this.phone_bind = in.readString();
        this.qq_bind = in.readString();
        this.wb_bind = in.readString();
        this.wx_bind = in.readString();
        this.page_count = in.readInt();
        this.is_black = in.readByte() != 0;
        this.is_friends = in.readByte() != 0;
        this.is_black_otherparty = in.readByte() != 0;
        this.new_friends_count = in.readInt();
        this.bulid_group = in.readByte() != 0;
    }

    /**
     * Android looks up this public static field by the name CREATOR when unparceling, so it must
     * keep this name.
     */
    public static final Parcelable.Creator<Personal> CREATOR = new Parcelable.Creator<Personal>() {
        public Personal createFromParcel(Parcel source) {
            return new Personal(source);
        }

        public Personal[] newArray(int size) {
            // Returns an array of nulls for the platform to fill.
            return new Personal[size];
        }
    };
}
