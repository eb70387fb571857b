package com.selrezo.sanzhaiyingsheng.requestdata;

/**
 * The server's address and one path per request code; the code is the index into url.
 */
public class RequestUrl {
    /**
     * Paths are appended directly, so the base keeps its trailing slash and paths carry none.
     */
    public static final String ipurl = "https://api.app.example/";

    /**
     * An entry's position is its request code. Inserting or removing one shifts every later code
     * in RequestManager.typeOf and in callers. Empty entries hold their positions.
     */
    public static final String[] url = {
            "login",            // 0 phone + code login
            "sendsms",          // 1 send the SMS code
            "friends",          // 2 friend list, paged
            "search",           // 3 search works and users
            "category",         // 4 categories
            "interestgroups",   // 5 interest groups
            "recommend",        // 6 recommend feed
            "attention",        // 7 works of followed authors
            "follow",           // 8 follow / unfollow
            "blacklist",        // 9 blacklist an author
            "praise",           // 10 like / unlike
            "",                 // 11
            "",                 // 12
            "",                 // 13
            "otherlogin",       // 14 third-party login
            "danmaku",          // 15 a work's danmaku
            "comment",          // 16 post a comment or danmaku
            "comments",         // 17 a work's comments
            "newfriends",       // 18 new-friend requests
            "publish",          // 19 publish a work
            "",                 // 20
            "workdetail",       // 21 one work
            "creategroup",      // 22 create a discussion group
            "groups",           // 23 this user's discussion groups
            "myworks",          // 24 this user's works
            "version",          // 25 newest version
    };
}
