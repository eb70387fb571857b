package stubserver;

import java.util.Collections;
import java.util.Map;

/**
 * The work detail (21): one work by resources_id, as an object under "list", with its author's
 * level and electricity and this user's like and follow state.
 */
class DetailApi {
    static void register(StubServer server) {
        final Data data = server.data;
        server.api("workdetail", req -> {
            Data.Work work = data.work(req.intParam("resources_id", 0));
            Data.User author = data.user(work.uid);
            Map<String, Object> item = FeedApi.item(data, work, data.users.get(req.opt("uid", "")));
            item.put("is_praises", item.remove("is_praise"));
            item.put("level", author.level);
            item.put("electricity", author.electricity);
            return Collections.singletonMap("list", item);
        });
    }
}
