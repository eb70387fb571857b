package stubserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * 我的: this user's works, newest first and paged (24), and creating a discussion group (22).
 */
class MineApi {
    static final int PAGE_SIZE = 10;

    static void register(StubServer server) {
        Data data = server.data;
        server.api("myworks", req -> {
            String uid = req.param("uid");
            int page = req.intParam("page", 1);
            List<Data.Work> mine = new ArrayList<>();
            for (Data.Work work : data.works) {
                if (work.uid.equals(uid)) {
                    mine.add(work);
                }
            }
            mine.sort((a, b) -> Long.compare(b.created, a.created));
            int from = Math.min(mine.size(), Math.max(0, page - 1) * PAGE_SIZE);
            List<Map<String, Object>> list = new ArrayList<>();
            for (Data.Work work : mine.subList(from, Math.min(mine.size(), from + PAGE_SIZE))) {
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("id", work.id);
                row.put("type", work.type);
                row.put("cover", work.cover);
                row.put("praises", work.praises.size());
                int comments = 0;
                for (Data.Comment comment : data.comments) {
                    if (comment.resourceId == work.id) {
                        comments++;
                    }
                }
                row.put("floating_num", comments);
                row.put("created_at", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(work.created)));
                List<Map<String, String>> tags = new ArrayList<>();
                for (String tag : work.tags) {
                    tags.add(Collections.singletonMap("tag", tag));
                }
                row.put("tags", tags);
                list.add(row);
            }
            return Collections.singletonMap("list", list);
        });
        server.api("creategroup", req -> {
            Data.User user = data.user(req.param("uid"));
            Data.Group group = new Data.Group();
            // The group's IM conversation id.
            group.objectId = UUID.randomUUID().toString().replace("-", "").substring(0, 24);
            group.name = req.param("name");
            group.uid = user.uid;
            group.members.add(user.uid);
            data.groups.add(group);
            return group;
        });
    }
}
