package stubserver;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import javax.imageio.ImageIO;

/**
 * The server's data, in memory: users, works, categories, comments, groups and versions, seeded
 * with a few users and works (pictures and short videos the server serves itself) and version 1.
 */
public class Data {
    public static class User {
        public String uid;
        public String nickname;
        public String headimg;
        public String phone;
        public String plat;
        public String logid;
        public String gender;
        /** May build discussion groups (the app's Personal.bulid_group). */
        public boolean bulid_group = true;
        public int level = 1;
        public int electricity;
        public final Set<String> follows = new HashSet<>();
        public final Set<String> blacklist = new HashSet<>();
        public final Set<String> friends = new HashSet<>();
        public final Set<String> friendRequests = new HashSet<>();
    }

    public static class Work {
        public int id;
        public String uid;
        public String title;
        public int type;
        public int category;
        public final List<String> tags = new ArrayList<>();
        public final List<String> url = new ArrayList<>();
        public String cover;
        public int width = 720;
        public int height = 1280;
        public long created;
        public final Set<String> praises = new HashSet<>();
    }

    public static class Comment {
        public int id;
        public int resourceId;
        public String uid;
        public String text;
        public int type;
        public String startTime;
        public long created;
        public final Set<String> praises = new HashSet<>();
    }

    public static class Group {
        public String objectId;
        public String name;
        public String uid;
        /** An interest group (else a discussion group). */
        public boolean interest;
        public final List<String> members = new ArrayList<>();
    }

    /** A published version of the app for one channel, its package served by the server. */
    public static class Version {
        public String channel;
        public String channel_name;
        public int version;
        public boolean force_update;
        public String channel_url;
    }

    final StubServer server;
    public final Map<String, User> users = new LinkedHashMap<>();
    public final List<Work> works = new ArrayList<>();
    public final Map<Integer, String> categories = new LinkedHashMap<>();
    public final List<Comment> comments = new ArrayList<>();
    public final List<Group> groups = new ArrayList<>();
    public final List<Version> versions = new ArrayList<>();
    /** The last SMS code sent to each phone. */
    final Map<String, String> smsCodes = new HashMap<>();
    final Random random = new Random();
    private int nextUid = 10001;
    private int nextId = 1;

    Data(StubServer server) {
        this.server = server;
        categories.put(0, "推荐");
        categories.put(1, "动漫");
        categories.put(2, "游戏");
        categories.put(3, "生活");
        String[] names = {"小樱", "阿杰", "木木"};
        Color[] colors = {new Color(0xE57373), new Color(0x64B5F6), new Color(0x81C784)};
        for (int i = 0; i < names.length; i++) {
            User user = newUser(names[i]);
            user.headimg = server.storeFile("head" + user.uid + ".png", png(colors[i], 96, 96));
            Work pictures = newWork(user.uid, names[i] + "的图集", 1, i + 1, "图集", i % 2 == 0 ? "动漫" : "风景");
            pictures.url.add(server.storeFile("work" + pictures.id + "a.png", png(colors[i], 360, 640)));
            pictures.url.add(server.storeFile("work" + pictures.id + "b.png", png(colors[i].darker(), 360, 640)));
            pictures.cover = pictures.url.get(0);
            Work video = newWork(user.uid, names[i] + "的短视频", 2, i + 1, "视频", "日常");
            video.url.add(server.storeFile("work" + video.id + ".mp4", new byte[1024]));
            video.cover = server.storeFile("cover" + video.id + ".png", png(colors[i].brighter(), 360, 640));
        }
        addVersion("official", 1, false);
    }

    /** Publishes a version for a channel with a package file of its own. */
    public Version addVersion(String channel, int version, boolean force) {
        Version v = new Version();
        v.channel = channel;
        v.channel_name = channel;
        v.version = version;
        v.force_update = force;
        v.channel_url = server.storeFile("app-" + channel + "-" + version + ".apk", ("apk " + channel + " " + version).getBytes());
        versions.add(v);
        return v;
    }

    public User newUser(String nickname) {
        User user = new User();
        user.uid = String.valueOf(nextUid++);
        user.nickname = nickname;
        user.headimg = "";
        users.put(user.uid, user);
        return user;
    }

    public Work newWork(String uid, String title, int type, int category, String... tags) {
        Work work = new Work();
        work.id = nextId();
        work.uid = uid;
        work.title = title;
        work.type = type;
        work.category = category;
        work.created = System.currentTimeMillis() + work.id;
        for (String tag : tags) {
            work.tags.add(tag);
        }
        works.add(work);
        return work;
    }

    public int nextId() {
        return nextId++;
    }

    public User user(String uid) throws StubServer.Failure {
        User user = users.get(uid);
        if (user == null) {
            throw new StubServer.Failure("用户不存在");
        }
        return user;
    }

    public synchronized String lastSmsCode(String phone) {
        return smsCodes.get(phone);
    }

    public Work work(int id) throws StubServer.Failure {
        for (Work work : works) {
            if (work.id == id) {
                return work;
            }
        }
        throw new StubServer.Failure("作品不存在");
    }

    /** A solid PNG, for the seeded pictures and heads. */
    public static byte[] png(Color color, int width, int height) {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics g = image.getGraphics();
        g.setColor(color);
        g.fillRect(0, 0, width, height);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }
}
