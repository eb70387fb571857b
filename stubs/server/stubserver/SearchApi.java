package stubserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Search ("search", keyword): works whose title or a tag holds the keyword, as pictures (img)
 * and videos (video), and users whose nickname holds it (personal).
 */
class SearchApi {
    static void register(StubServer server) {
        Data data = server.data;
        server.api("search", req -> {
            String keyword = req.param("keyword");
            List<Map<String, Object>> img = new ArrayList<>();
            List<Map<String, Object>> video = new ArrayList<>();
            List<Map<String, Object>> personal = new ArrayList<>();
            for (Data.Work work : data.works) {
                boolean tagged = work.tags.stream().anyMatch(tag -> tag.contains(keyword));
                if (!tagged && !work.title.contains(keyword)) {
                    continue;
                }
                Data.User user = data.user(work.uid);
                Map<String, Object> row = person(data, user);
                row.put("id", work.id);
                row.put("title", work.title);
                row.put("created_at", new SimpleDateFormat("yyyy-MM-dd").format(new Date(work.created)));
                row.put("praises", work.praises.size());
                row.put("floating_num", data.comments.stream().filter(c -> c.resourceId == work.id).count());
                row.put("cover", work.cover);
                row.put("url", work.url);
                List<Map<String, String>> tags = new ArrayList<>();
                for (String tag : work.tags) {
                    tags.add(Collections.singletonMap("tag", tag));
                }
                row.put("tags", tags);
                (work.type == 1 ? img : video).add(row);
            }
            for (Data.User user : data.users.values()) {
                if (user.nickname != null && user.nickname.contains(keyword)) {
                    personal.add(person(data, user));
                }
            }
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("img", img);
            result.put("video", video);
            result.put("personal", personal);
            return result;
        });
    }

    /** A user's fields: nickname, head, fan count (users who follow them) and likes on their works. */
    private static Map<String, Object> person(Data data, Data.User user) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("nickname", user.nickname);
        row.put("headimg", user.headimg);
        row.put("concerns_num", data.users.values().stream().filter(u -> u.follows.contains(user.uid)).count());
        row.put("praises", data.works.stream().filter(w -> w.uid.equals(user.uid)).mapToInt(w -> w.praises.size()).sum());
        return row;
    }
}
