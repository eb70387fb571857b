package stubserver;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Collections;

/**
 * Login: send an SMS code (1), phone + code login (0), third-party login (14).
 */
class LoginApi {
    /** The salt LoginActivity signs the SMS request with. */
    static final String SALT = "SIGN_SALT_PLACEHOLDER";

    static void register(StubServer server) {
        Data data = server.data;
        server.api("sendsms", req -> {
            req.param("product"); // the app names its product on every login request
            String phone = req.param("p");
            if (!phone.matches("1[3-9]\\d{9}")) {
                throw new StubServer.Failure("手机号格式不正确");
            }
            if (!req.param("m").equals(md5(SALT + req.param("c") + req.opt("device", "") + req.param("t")))) {
                throw new StubServer.Failure("签名错误");
            }
            data.smsCodes.put(phone, String.format("%06d", data.random.nextInt(1000000)));
            return Collections.emptyMap();
        });
        server.api("login", req -> {
            req.param("product");
            String phone = req.param("p");
            if (!req.param("v").equals(data.smsCodes.get(phone))) {
                throw new StubServer.Failure("验证码错误或已失效");
            }
            data.smsCodes.remove(phone);
            for (Data.User user : data.users.values()) {
                if (phone.equals(user.phone)) {
                    return user;
                }
            }
            Data.User user = data.newUser("用户" + phone.substring(7));
            user.phone = phone;
            return user;
        });
        server.api("otherlogin", req -> {
            req.param("product");
            String plat = req.param("plat");
            String logid = req.param("logid");
            for (Data.User user : data.users.values()) {
                if (plat.equals(user.plat) && logid.equals(user.logid)) {
                    return user;
                }
            }
            Data.User user = data.newUser(req.param("nickname"));
            user.plat = plat;
            user.logid = logid;
            user.gender = req.opt("gender", "");
            user.headimg = req.opt("headimg", "");
            return user;
        });
    }

    static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
