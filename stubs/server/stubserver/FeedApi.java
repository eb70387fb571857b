package stubserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The home feeds: categories (4), the recommend feed (6), the followed authors' works (7),
 * follow (8) and likes (10). The blacklist (9) is ChatApi's, shared with the chat module.
 */
class FeedApi {
    static final int PAGE_SIZE = 5;

    static void register(StubServer server) {
        final Data data = server.data;
        server.api("category", req -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map.Entry<Integer, String> c : data.categories.entrySet()) {
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("id", c.getKey());
                item.put("category_name", c.getValue());
                list.add(item);
            }
            return Collections.singletonMap("list", list);
        });
        server.api("recommend", req -> {
            int category = req.intParam("category", 0);
            return page(data, req, w -> category == 0 || w.category == category);
        });
        server.api("attention", req -> {
            Data.User me = data.user(req.param("uid"));
            return page(data, req, w -> me.follows.contains(w.uid));
        });
        server.api("follow", req -> {
            Data.User me = data.user(req.param("uid"));
            String author = data.user(req.param("concerned_id")).uid;
            if ("1".equals(req.param("cancel"))) {
                me.follows.add(author);
            } else {
                me.follows.remove(author);
            }
            return Collections.singletonMap("is_concerns", me.follows.contains(author));
        });
        server.api("praise", req -> {
            String uid = data.user(req.param("uid")).uid;
            int id = req.intParam("resource_id", 0);
            // type 1 likes a work, type 2 a comment.
            if ("2".equals(req.param("type"))) {
                return CommentApi.praise(data, uid, id, req.param("cancel"));
            }
            if (!"1".equals(req.param("type"))) {
                throw new StubServer.Failure("参数错误 type");
            }
            Data.Work work = data.work(id);
            if ("1".equals(req.param("cancel"))) {
                work.praises.add(uid);
            } else {
                work.praises.remove(uid);
            }
            return Collections.singletonMap("praises", work.praises.size());
        });
    }

    interface Filter {
        boolean accept(Data.Work work);
    }

    // One page of the works of the type that pass the filter, newest first, without the authors
    // this user has blacklisted.
    private static Object page(Data data, StubServer.Req req, Filter filter) throws StubServer.Failure {
        int type = req.intParam("type", 2);
        int page = Math.max(1, req.intParam("page", 1));
        String uid = req.opt("uid", "");
        Data.User me = data.users.get(uid);
        List<Data.Work> works = new ArrayList<>();
        for (Data.Work w : data.works) {
            if (w.type == type && filter.accept(w) && (me == null || !me.blacklist.contains(w.uid))) {
                works.add(w);
            }
        }
        works.sort((a, b) -> b.id - a.id);
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(works.size(), page * PAGE_SIZE); i++) {
            list.add(item(data, works.get(i), me));
        }
        return Collections.singletonMap("list", list);
    }

    static Map<String, Object> item(Data data, Data.Work w, Data.User me) {
        Data.User author = data.users.get(w.uid);
        int comments = 0;
        List<Map<String, Object>> latest = new ArrayList<>();
        for (Data.Comment c : data.comments) {
            if (c.resourceId == w.id) {
                comments++;
                // The row shows its two newest comments, newest first.
                latest.add(0, CommentApi.item(data, c, me));
            }
        }
        List<Map<String, String>> tags = new ArrayList<>();
        for (String tag : w.tags) {
            tags.add(Collections.singletonMap("tag", tag));
        }
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("id", w.id);
        item.put("uid", Integer.parseInt(w.uid));
        item.put("title", w.title);
        item.put("type", w.type);
        item.put("url", w.url);
        item.put("cover", w.cover);
        item.put("width", w.width);
        item.put("height", w.height);
        item.put("nickname", author.nickname);
        item.put("headimg", author.headimg);
        item.put("level", author.level);
        item.put("electricity", author.electricity);
        item.put("praises", w.praises.size());
        item.put("comment_total", comments);
        item.put("comments", latest.subList(0, Math.min(2, latest.size())));
        item.put("is_praise", me != null && w.praises.contains(me.uid));
        item.put("is_concerns", me != null && me.follows.contains(w.uid));
        item.put("tags", tags);
        return item;
    }
}
