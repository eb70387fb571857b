package stubserver;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;

/**
 * The server's data, in memory. Each area keeps its records here.
 */
public class Data {
    final StubServer server;

    /** A user; the JSON fields follow the app's Personal. */
    public static class User {
        public String uid;
        public String nickname;
        public String headimg;
        public String phone;
    }

    /** Users by uid. */
    public final Map<String, User> users = new LinkedHashMap<>();
    /** Login key ("phone:<p>" or "<plat>:<logid>") to uid. */
    final Map<String, String> logins = new HashMap<>();
    /** The last SMS code sent to each phone. */
    final Map<String, String> smsCodes = new HashMap<>();
    final Random random = new Random();
    private int nextUid = 10001;

    Data(StubServer server) {
        this.server = server;
    }

    /** The user of this login key, made with the nickname and head image on first use. */
    public synchronized User user(String login, String nickname, String headimg) {
        User user = users.get(logins.get(login));
        if (user == null) {
            user = new User();
            user.uid = String.valueOf(nextUid++);
            user.nickname = nickname;
            user.headimg = headimg;
            users.put(user.uid, user);
            logins.put(login, user.uid);
        }
        return user;
    }

    public synchronized String lastSmsCode(String phone) {
        return smsCodes.get(phone);
    }
}
