/*
 * Names the request codes; each code is an index into url, which gives the endpoint path that
 * RequestManager appends to a base address.
 */
package cn.leancloud.chatkit.requestdata;

public class RequestUrl {
    public static final short request_add_friends = 0;  //  添加好友
    public static final short request_get_personmsg = 1;  //获取个人信息
    public static final short request_post_report = 2; //举报
    public static final short request_do_blacklist = 3; //黑名单相关
    public static final short request_add_offlinemsg = 4; //离线消息

    /**
     * The order must match the codes: code n reads url[n], so request_do_blacklist (3) gives
     * "blacklist".
     */
    public static final String[] url = {
            "addfriends",
            "personalmsg",
            "report",
            "blacklist",
            "offlinemsg"
    };
}
