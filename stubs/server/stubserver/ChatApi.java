package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

/**
 * Chat: the friend list (paged) and new-friend requests, interest and discussion groups, a
 * user's card, adding friends (a request, or agreeing to one) and the blacklist (also the app's
 * code 9, blacklisting a work's author).
 */
class ChatApi {
    static final int PAGE_SIZE = 10;

    static void register(StubServer server) {
        final Data data = server.data;
        server.api("friends", req -> {
            Data.User me = data.user(req.param("uid"));
            List<Map<String, Object>> all = new ArrayList<>();
            for (String uid : new TreeSet<>(me.friends)) {
                if (!me.blacklist.contains(uid)) {
                    all.add(person(data.user(uid), me));
                }
            }
            int page = req.intParam("page", 1);
            int pages = (all.size() + PAGE_SIZE - 1) / PAGE_SIZE;
            List<Map<String, Object>> rows = new ArrayList<>(all.subList(
                    Math.min(all.size(), (page - 1) * PAGE_SIZE), Math.min(all.size(), page * PAGE_SIZE)));
            for (Map<String, Object> row : rows) {
                row.put("page_count", pages);
            }
            return rows;
        });
        server.api("newfriends", req -> {
            Data.User me = data.user(req.param("uid"));
            List<Map<String, Object>> rows = new ArrayList<>();
            for (String uid : new TreeSet<>(me.friendRequests)) {
                rows.add(person(data.user(uid), me));
            }
            return rows;
        });
        server.api("interestgroups", req -> groups(data, req.param("uid"), true));
        server.api("groups", req -> groups(data, req.param("uid"), false));
        server.api("personalmsg", req -> person(data.user(req.param("friends_id")), data.user(req.param("uid"))));
        // A request to the other user, or, when they asked first, friends on both sides.
        server.api("addfriends", req -> {
            Data.User me = data.user(req.param("uid"));
            Data.User other = data.user(req.param("friends_id"));
            if (me.friendRequests.remove(other.uid)) {
                me.friends.add(other.uid);
                other.friends.add(me.uid);
            } else if (!me.friends.contains(other.uid)) {
                other.friendRequests.add(me.uid);
            }
            return person(other, me);
        });
        server.api("blacklist", req -> {
            Data.User me = data.user(req.param("uid"));
            Data.User other = data.user(req.param("against_id"));
            if ("add".equals(req.param("type"))) {
                me.blacklist.add(other.uid);
            } else {
                me.blacklist.remove(other.uid);
            }
            return person(other, me);
        });
    }

    /** A user as the app's Personal, seen by me. */
    static Map<String, Object> person(Data.User user, Data.User me) {
        Map<String, Object> p = new LinkedHashMap<>();
        p.put("uid", user.uid);
        p.put("nickname", user.nickname);
        p.put("headimg", user.headimg);
        p.put("is_friends", me.friends.contains(user.uid));
        p.put("is_black", me.blacklist.contains(user.uid));
        p.put("is_black_otherparty", user.blacklist.contains(me.uid));
        return p;
    }

    /** The interest or discussion groups the user is in, as a CommonListEntity. */
    static Map<String, Object> groups(Data data, String uid, boolean interest) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Data.Group g : data.groups) {
            if (g.interest == interest && (g.members.contains(uid) || uid.equals(g.uid))) {
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("object_id", g.objectId);
                row.put("group_name", g.name);
                row.put("menmbers", g.members.size());
                list.add(row);
            }
        }
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("list", list);
        return reply;
    }
}
