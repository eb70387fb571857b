/*
 * Exercises LoginActivity, opened on top of the first tab, against a stub server for each test. It
 * covers sending SMS codes, phone login with the server's rules for wrong, replaced and used
 * codes, the sign check on the raw code request, third-party login, and the agreement page. Each
 * LoginActivity opened is recorded and destroyed in tearDown. The server records issued codes and
 * users, and the assertions compare them with what the app stored through SetDataUtil and with the
 * chat client's id.
 */
package com.selrezo.sanzhaiyingsheng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.fxkj.publicframework.beans.CallBackObject;
import com.fxkj.publicframework.requestdata.CallBack;
import com.selrezo.sanzhaiyingsheng.requestdata.RequestManager;
import com.selrezo.sanzhaiyingsheng.system.activity.CommonWebViewActivity;
import com.selrezo.sanzhaiyingsheng.system.activity.LoginActivity;
import com.selrezo.sanzhaiyingsheng.util.SetDataUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import cn.leancloud.chatkit.LCChatKit;
import stubserver.Data;
import stubserver.StubServer;

/**
 * LoginActivity: SMS code, phone login, third-party login and the agreement page.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private static final String PHONE = "13800138000";
    private StubServer server;
    /**
     * Screens to destroy in tearDown.
     */
    private final List<Activity> opened = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = AppDriver.startServer();
    }

    @After
    public void tearDown() {
        // Destroying unregisters each screen from EventBus, whose default instance outlives the test.
        for (Activity a : opened) {
            close(a);
        }
        server.stop();
        System.clearProperty("app.server");
    }

    /** Opens LoginActivity from the first tab, as the app's "not logged in" branches do. */
    private LoginActivity openLogin() {
        Activity tab = AppDriver.startApp();
        tab.startActivity(new Intent(tab, LoginActivity.class));
        // next returns the activity that tab just started, already running.
        LoginActivity login = (LoginActivity) AppDriver.next(tab);
        opened.add(login);
        return login;
    }

    private static void close(Activity a) {
        // Third-party login closes its screens during the test, so tearDown may meet screens that
        // are already destroyed.
        if (!a.isDestroyed()) {
            InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(a);
        }
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    private static void waitToast(String text) {
        AppDriver.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private String sendCode(LoginActivity login) {
        type(login, R.id.et_phone, PHONE);
        ShadowToast.reset(); // else a second send would read the first one's toast
        click(login, R.id.tv_get_code);
        waitToast("验证码已发送");
        // The latest code the server issued for PHONE, or null if none was sent.
        return server.data.lastSmsCode(PHONE);
    }

    @Test
    public void getCodeSendsAndCountsDownOnlyForAValidPhone() {
        LoginActivity login = openLogin();
        // A seven-digit number is refused locally and no code is sent for it.
        type(login, R.id.et_phone, "1380013");
        click(login, R.id.tv_get_code);
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        assertNull(server.data.lastSmsCode("1380013"));

        assertNotNull(sendCode(login));
        TextView getCode = login.findViewById(R.id.tv_get_code);
        assertFalse(getCode.isEnabled());
        // After a send the button is disabled and shows a countdown: digits followed by s.
        assertTrue(getCode.getText().toString().matches("\\d+s"));
    }

    @Test
    public void rightCodeLogsInOpensChatAndCloses() {
        LoginActivity login = openLogin();
        type(login, R.id.et_code, sendCode(login));
        click(login, R.id.btn_login);
        AppDriver.waitFor(login::isFinishing);
        // The screen finishes first, and the success toast is checked after that.
        waitToast("登录成功");
        String uid = SetDataUtil.getUserID();
        Data.User user = server.data.users.get(uid);
        assertEquals(PHONE, user.phone);
        assertEquals(user.nickname, SetDataUtil.getNickName());
        // The stored user info is JSON that holds the uid.
        assertTrue(SetDataUtil.getUserInfo().contains("\"uid\":\"" + uid + "\""));
        // After login the chat client is opened with the uid as its client id.
        assertEquals(uid, LCChatKit.getInstance().getClient().getClientId());
    }

    @Test
    public void loginRefusesEmptyWrongAndStaleCodesAndStoresNothing() {
        LoginActivity login = openLogin();
        click(login, R.id.btn_login);
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        type(login, R.id.et_phone, PHONE);
        click(login, R.id.btn_login);
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());

        String first = sendCode(login);
        String second = sendCode(login);
        // 同一号码只认最后一次的验证码，用过即失效
        for (String code : new String[]{first.equals(second) ? "x" : first, second + "1"}) {
            ShadowToast.reset();
            type(login, R.id.et_code, code);
            click(login, R.id.btn_login);
            waitToast("验证码错误或已失效");
            // An empty user id means the failed attempt stored nothing.
            assertEquals("", SetDataUtil.getUserID());
            assertFalse(login.isFinishing());
        }
        type(login, R.id.et_code, second);
        click(login, R.id.btn_login);
        AppDriver.waitFor(login::isFinishing);

        // The code used for the successful login is refused on a fresh screen too.
        LoginActivity again = openLogin();
        type(again, R.id.et_phone, PHONE);
        type(again, R.id.et_code, second);
        click(again, R.id.btn_login);
        waitToast("验证码错误或已失效");
    }

    @Test
    public void smsSignIsChecked() {
        // A one-slot array lets the anonymous callback hand its result back to the waiting test.
        String[] reply = new String[1];
        HashMap<String, Object> args = new HashMap<>();
        args.put("c", "android");
        args.put("product", "erciyuan");
        args.put("device", "dev");
        args.put("p", PHONE);
        args.put("t", "1700000000");
        // A sign value that the server rejects with 签名错误, and for which it issues no code.
        args.put("m", "0123456789abcdef0123456789abcdef");
        // The app's own RequestManager singleton posts without a URL, unlike the framework manager
        // used in the other test class.
        RequestManager.getRequestManager().post(1, args, false, new CallBack() {
            public void onSuccess(int code, CallBackObject obj) {
                reply[0] = "ok";
            }

            public void onFailure(int code, String message) {
                reply[0] = message;
            }

            public void onNoData(int code) {
                reply[0] = "none";
            }
        });
        AppDriver.waitFor(() -> reply[0] != null);
        assertEquals("签名错误", reply[0]);
        assertNull(server.data.lastSmsCode(PHONE));
    }

    @Test
    public void wechatWeiboAndQqMakeOrFindTheUser() {
        String wechatUid = null;
        int users = server.data.users.size();
        // WeChat is used twice, so the fourth login must find the first WeChat user instead of
        // creating a new one.
        for (int id : new int[]{R.id.btn_login_wechat, R.id.btn_login_weibo, R.id.btn_login_qq, R.id.btn_login_wechat}) {
            LoginActivity login = openLogin();
            click(login, id);
            AppDriver.waitFor(() -> login.isFinishing() && !SetDataUtil.getUserID().isEmpty());
            String uid = SetDataUtil.getUserID();
            assertEquals(server.data.users.get(uid).nickname, SetDataUtil.getNickName());
            if (wechatUid == null) {
                wechatUid = uid;
            }
            // Each screen is destroyed before the next one opens; tearDown then skips it.
            close(login);
        }
        // Three new users for three platforms; the repeated WeChat login adds none and leaves that
        // first WeChat user logged in.
        assertEquals(users + 3, server.data.users.size());
        assertEquals(wechatUid, SetDataUtil.getUserID());
    }

    @Test
    public void agreementOpensTheWebPage() {
        LoginActivity login = openLogin();
        click(login, R.id.tv_appoint_login);
        Activity page = AppDriver.next(login);
        assertTrue(page instanceof CommonWebViewActivity);
        assertEquals("用户注册协议", ((TextView) page.findViewById(R.id.title_text)).getText().toString());
        WebView web = page.findViewById(R.id.web_view);
        // The web view must have loaded the agreement URL.
        assertEquals("https://agreement.example/registration_agreement.html", shadowOf(web).getLastLoadedUrl());
    }
}
