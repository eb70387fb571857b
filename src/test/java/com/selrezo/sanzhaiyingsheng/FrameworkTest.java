/*
 * Tests the shared RequestManager in two ways: how it rewrites request URLs from the app.server
 * system property, and how it routes each reply to onSuccess, onNoData or onFailure. The anonymous
 * manager turns a reply's data field into the success payload. Every callback appends a tag to one
 * shared StringBuilder, which each request step waits on and then clears. tearDown stops any stub
 * server and clears the property, so a later test sees URLs unchanged.
 */
package com.selrezo.sanzhaiyingsheng;

import static org.junit.Assert.assertEquals;

import com.fxkj.publicframework.beans.CallBackObject;
import com.fxkj.publicframework.requestdata.CallBack;
import com.fxkj.publicframework.requestdata.RequestManager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

import stubserver.StubServer;

/**
 * The request layer: app.server rewrite, and success / no-data / failure routing.
 */
@RunWith(RobolectricTestRunner.class)
public class FrameworkTest {
    private StubServer server;
    /**
     * Callbacks append here and the tests poll until it is non-empty, so it must be emptied before
     * each new request; otherwise waitFor would pass at once on the previous reply's text.
     */
    private final StringBuilder seen = new StringBuilder();

    private final RequestManager manager = new RequestManager() {
        @Override
        protected CallBackObject AnalyzeJson(JSONObject json, int requestCode, HashMap params) throws Exception {
            CallBackObject obj = new CallBackObject();
            obj.setObject(json.getString("data"));
            return obj;
        }
    };

    private final CallBack callBack = new CallBack() {
        @Override
        public void onSuccess(int requestCode, CallBackObject obj) {
            seen.append("ok:").append(obj.getObject());
        }

        @Override
        public void onFailure(int requestCode, String message) {
            seen.append("fail:").append(message);
        }

        @Override
        public void onNoData(int requestCode) {
            seen.append("none");
        }
    };

    @After
    public void tearDown() {
        // Only the reply test starts a server, so it is null in the other tests.
        if (server != null) {
            server.stop();
        }
        System.clearProperty("app.server");
    }

    @Test
    public void serverSettingReplacesSchemeHostAndPort() {
        // With the property unset, serverUrl returns the URL as given.
        System.clearProperty("app.server");
        assertEquals("https://api.app.example/a/b?x=1", RequestManager.serverUrl("https://api.app.example/a/b?x=1"));
        System.setProperty("app.server", "http://127.0.0.1:9/");
        // The property's scheme, host and port replace those of the URL, while the path and query
        // /a/b?x=1 are kept.
        assertEquals("http://127.0.0.1:9/a/b?x=1", RequestManager.serverUrl("https://api.app.example/a/b?x=1"));
        // A URL with no path maps to the property value itself, including its trailing slash.
        assertEquals("http://127.0.0.1:9/", RequestManager.serverUrl("https://api.app.example"));
    }

    @Test
    public void repliesGoToSuccessNoDataOrFailure() throws Exception {
        server = AppDriver.startServer();
        server.api("echo", req -> {
            if (req.params.containsKey("empty")) {
                return StubServer.NO_DATA;
            }
            return "hi " + req.param("name");
        });
        HashMap<String, Object> params = new HashMap<>();
        params.put("name", "张三");
        manager.get(1, "https://api.app.example/echo", params, false, callBack, null);
        AppDriver.waitFor(() -> seen.length() > 0);
        assertEquals("ok:hi 张三", seen.toString());

        seen.setLength(0);
        // With no name parameter the stub replies with an error, and its message reaches onFailure
        // unchanged.
        manager.post(1, "https://api.app.example/echo", new HashMap(), false, callBack, null);
        AppDriver.waitFor(() -> seen.length() > 0);
        assertEquals("fail:缺少参数 name", seen.toString());

        seen.setLength(0);
        params.put("empty", "1");
        // The empty flag makes the handler return NO_DATA, which must reach onNoData through the
        // file-upload path as well.
        manager.post_file(1, "https://api.app.example/echo", params, null, callBack);
        AppDriver.waitFor(() -> seen.length() > 0);
        assertEquals("none", seen.toString());

        seen.setLength(0);
        // A path with no registered handler is also reported through onFailure, with the stub's
        // message naming the path.
        manager.get(1, "https://api.app.example/nothing", null, false, callBack, null);
        AppDriver.waitFor(() -> seen.length() > 0);
        assertEquals("fail:没有这个接口: /nothing", seen.toString());
    }

    @Test
    public void unreachableServerIsAFailure() {
        // No stub runs on loopback port 1, so the request fails in transport and onFailure gets
        // the manager's generic message rather than a server message.
        System.setProperty("app.server", "http://127.0.0.1:1");
        manager.get(1, "https://api.app.example/echo", null, false, callBack, null);
        AppDriver.waitFor(() -> seen.length() > 0);
        assertEquals("fail:网络请求失败", seen.toString());
    }
}
