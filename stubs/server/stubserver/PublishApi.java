package stubserver;

import java.util.Collections;
import java.util.List;

/**
 * Publishing (code 19): a multipart upload of the files under "file" with title, tag ("a,b"),
 * type (1 pictures, 2 video) and uid. Stores the files and makes the work.
 */
class PublishApi {
    static void register(StubServer server) {
        server.api("publish", req -> {
            Data.User user = server.data.user(req.param("uid"));
            int type = req.intParam("type", 0);
            if (type != 1 && type != 2) {
                throw new StubServer.Failure("作品类型错误");
            }
            List<StubServer.Upload> files = req.files.get("file");
            if (files == null || files.isEmpty()) {
                throw new StubServer.Failure("请上传图片或视频");
            }
            Data.Work work = server.data.newWork(user.uid, req.param("title"), type, 0, req.opt("tag", "").split(","));
            work.tags.remove("");
            for (int i = 0; i < files.size(); i++) {
                String name = files.get(i).fileName;
                String ext = name.lastIndexOf('.') < 0 ? "" : name.substring(name.lastIndexOf('.'));
                work.url.add(server.storeFile("work" + work.id + "_" + i + ext, files.get(i).bytes));
            }
            work.cover = work.url.get(0);
            return Collections.singletonMap("id", work.id);
        });
    }
}
