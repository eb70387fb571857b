package stubserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Comments and danmaku: a work's danmaku (15, the comments sent with a start time, in ms of the
 * video), posting a comment (16), a work's comments paged newest first (17) and comment likes.
 */
class CommentApi {
    static final int PAGE_SIZE = 10;

    static void register(StubServer server) {
        final Data data = server.data;
        server.api("danmaku", req -> {
            int id = data.work(req.intParam("resource_id", 0)).id;
            List<Map<String, Object>> list = new ArrayList<>();
            for (Data.Comment c : data.comments) {
                if (c.resourceId == id && c.startTime != null) {
                    Map<String, Object> item = new LinkedHashMap<>();
                    item.put("id", c.id);
                    item.put("comment", c.text);
                    item.put("start_time", Long.parseLong(c.startTime));
                    list.add(item);
                }
            }
            return Collections.singletonMap("list", list);
        });
        server.api("comment", req -> {
            Data.User me = data.user(req.param("uid"));
            Data.Comment c = new Data.Comment();
            c.resourceId = data.work(req.intParam("resource_id", 0)).id;
            c.text = req.param("comment");
            c.type = req.intParam("type", 1);
            c.startTime = req.opt("start_time", null);
            try {
                if (c.startTime != null) {
                    Long.parseLong(c.startTime);
                }
            } catch (NumberFormatException e) {
                throw new StubServer.Failure("参数错误 start_time");
            }
            c.uid = me.uid;
            c.id = data.nextId();
            c.created = System.currentTimeMillis();
            data.comments.add(c);
            return item(data, c, me);
        });
        server.api("comments", req -> {
            int id = data.work(req.intParam("resource_id", 0)).id;
            int page = Math.max(1, req.intParam("page", 1));
            // Guests send their device id as uid.
            Data.User me = data.users.get(req.opt("uid", ""));
            List<Data.Comment> all = new ArrayList<>();
            for (Data.Comment c : data.comments) {
                if (c.resourceId == id) {
                    all.add(c);
                }
            }
            all.sort((a, b) -> b.id - a.id);
            List<Map<String, Object>> list = new ArrayList<>();
            for (int i = (page - 1) * PAGE_SIZE; i < Math.min(all.size(), page * PAGE_SIZE); i++) {
                list.add(item(data, all.get(i), me));
            }
            Map<String, Object> reply = new LinkedHashMap<>();
            reply.put("total", all.size());
            reply.put("list", list);
            return reply;
        });
    }

    /** Likes ("1") or unlikes a comment for code 10 with type 2. */
    static Object praise(Data data, String uid, int id, String cancel) throws StubServer.Failure {
        for (Data.Comment c : data.comments) {
            if (c.id == id) {
                if ("1".equals(cancel)) {
                    c.praises.add(uid);
                } else {
                    c.praises.remove(uid);
                }
                return Collections.singletonMap("praise", c.praises.size());
            }
        }
        throw new StubServer.Failure("评论不存在");
    }

    static Map<String, Object> item(Data data, Data.Comment c, Data.User me) {
        Data.User author = data.users.get(c.uid);
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("id", c.id);
        item.put("uid", Integer.parseInt(c.uid));
        item.put("resource_id", c.resourceId);
        item.put("nickname", author.nickname);
        item.put("headimg", author.headimg);
        item.put("comments", c.text);
        item.put("praise", c.praises.size());
        item.put("created_at", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(c.created)));
        item.put("is_praise", me != null && c.praises.contains(me.uid));
        return item;
    }
}
