/*
 * Turns get, post and multipart calls into OkHttp requests on one shared client, then hands every
 * answer to a CallBack through a main-thread Handler. Each public method builds its request and
 * calls send. send reads the body on OkHttp's thread and posts it to handleReply, which checks the
 * JSON status and leaves parsing to the subclass's AnalyzeJson. Failures found before sending go
 * through deliverFailure, so they too reach the callback on the main thread.
 */
package com.fxkj.publicframework.requestdata;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.fxkj.publicframework.beans.CallBackObject;

import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Sends every request over OkHttp. A reply is {"status":int,"msg":String,"data":...}:
 * status 200 goes through AnalyzeJson to onSuccess, 204 to onNoData, any other status or an
 * error to onFailure with the message. Callbacks run on the main thread.
 * When the system property app.server is set (e.g. http://127.0.0.1:8080), it replaces the
 * scheme, host and port of every request URL.
 */
public abstract class RequestManager {
    public static final int STATUS_OK = 200;
    public static final int STATUS_NO_DATA = 204;
    /**
     * One client, and so one connection pool, for every instance and subclass: 15 s to connect and
     * 30 s to read.
     */
    private static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS).readTimeout(30, TimeUnit.SECONDS).build();
    /**
     * Bound to the main looper, so every callback runs on the UI thread.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper());

    public RequestManager() {
    }

    protected abstract CallBackObject AnalyzeJson(JSONObject json, int requestCode, HashMap params) throws Exception;

    public void get(int requestCode, String url, HashMap params, boolean cache, CallBack callBack, Context context) {
        // An unparsable URL never reaches OkHttp; the failure is posted rather than called
        // directly, so it arrives later on the main thread like any other answer.
        HttpUrl httpUrl = HttpUrl.parse(serverUrl(url));
        if (httpUrl == null) {
            deliverFailure(callBack, requestCode, "请求地址错误");
            return;
        }
        HttpUrl.Builder builder = httpUrl.newBuilder();
        if (params != null) {
            for (Object e : params.entrySet()) {
                Map.Entry entry = (Map.Entry) e;
                // Each entry becomes a query parameter through String.valueOf, so a null value is
                // sent as the text null.
                builder.addQueryParameter(String.valueOf(entry.getKey()), String.valueOf(entry.getValue()));
            }
        }
        send(requestCode, new Request.Builder().url(builder.build()).build(), params, callBack);
    }

    public void post(int requestCode, String url, HashMap params, boolean cache, CallBack callBack, Context context) {
        FormBody.Builder body = new FormBody.Builder();
        if (params != null) {
            for (Object e : params.entrySet()) {
                Map.Entry entry = (Map.Entry) e;
                body.add(String.valueOf(entry.getKey()), String.valueOf(entry.getValue()));
            }
        }
        send(requestCode, new Request.Builder().url(serverUrl(url)).post(body.build()).build(), params, callBack);
    }

    /**
     * Multipart upload: the file (if any) goes under "file"; params whose value is a File or a
     * list of files are sent as file parts under their key, the others as text parts.
     */
    public void post_file(int requestCode, String url, HashMap params, File file, CallBack callBack) {
        // FORM sets the multipart/form-data content type.
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        if (file != null) {
            addFile(body, "file", file);
        }
        if (params != null) {
            for (Object e : params.entrySet()) {
                Map.Entry entry = (Map.Entry) e;
                String key = String.valueOf(entry.getKey());
                Object value = entry.getValue();
                if (value instanceof File) {
                    addFile(body, key, (File) value);
                } else if (value instanceof List) {
                    // Each list item gets its own part under the same key, and non-file items go
                    // as text parts. Example: key imgs with two files gives two file parts named
                    // imgs.
                    for (Object item : (List) value) {
                        if (item instanceof File) {
                            addFile(body, key, (File) item);
                        } else {
                            body.addFormDataPart(key, String.valueOf(item));
                        }
                    }
                } else {
                    body.addFormDataPart(key, String.valueOf(value));
                }
            }
        }
        // OkHttp refuses to build a multipart body with no parts, so a placeholder part is added
        // when there is neither a file nor any param.
        if (file == null && (params == null || params.isEmpty())) {
            body.addFormDataPart("empty", "");
        }
        send(requestCode, new Request.Builder().url(serverUrl(url)).post(body.build()).build(), params, callBack);
    }

    private static void addFile(MultipartBody.Builder body, String key, File file) {
        // The part's file name is the file's own name, and the content type is generic binary.
        body.addFormDataPart(key, file.getName(), RequestBody.create(MediaType.parse("application/octet-stream"), file));
    }

    /**
     * Puts the app.server setting in place of the URL's scheme, host and port.
     */
    public static String serverUrl(String url) {
        String server = System.getProperty("app.server");
        if (server == null || server.isEmpty()) {
            return url;
        }
        int start = url.indexOf("://");
        int path = start < 0 ? -1 : url.indexOf('/', start + 3);
        String rest = path < 0 ? "/" : url.substring(path);
        return (server.endsWith("/") ? server.substring(0, server.length() - 1) : server) + rest;
    }

    private void send(final int requestCode, Request request, final HashMap params, final CallBack callBack) {
        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliverFailure(callBack, requestCode, "网络请求失败");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read in full here on OkHttp's thread, so the main thread does no
                // network reading. A missing body counts as empty text, which then fails JSON
                // parsing.
                final String text = response.body() == null ? "" : response.body().string();
                final int httpCode = response.code();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        handleReply(requestCode, httpCode, text, params, callBack);
                    }
                });
            }
        });
    }

    private void handleReply(int requestCode, int httpCode, String text, HashMap params, CallBack callBack) {
        JSONObject json;
        try {
            // A body that is not a JSON object, such as an HTML error page, fails with the HTTP
            // code in the message.
            json = new JSONObject(text);
        } catch (Exception e) {
            callBack.onFailure(requestCode, "服务器错误(" + httpCode + ")");
            return;
        }
        // Without a status field the HTTP code stands in, so a bare {} under HTTP 200 counts as
        // success.
        int status = json.optInt("status", httpCode);
        // 204 is tested before 200, so a no-data reply never reaches AnalyzeJson.
        if (status == STATUS_NO_DATA) {
            callBack.onNoData(requestCode);
            return;
        }
        if (status != STATUS_OK) {
            callBack.onFailure(requestCode, json.optString("msg", "请求失败"));
            return;
        }
        CallBackObject obj;
        try {
            // Parsing belongs to the subclass; any exception it throws becomes a failure and
            // onSuccess is not called.
            obj = AnalyzeJson(json, requestCode, params);
        } catch (Exception e) {
            callBack.onFailure(requestCode, "数据解析错误");
            return;
        }
        try {
            callBack.onSuccess(requestCode, obj);
        } catch (Exception e) {
            // An exception from the callback's onSuccess is rethrown unchecked on the main thread
            // rather than reported as a failure.
            throw new RuntimeException(e);
        }
    }

    private static void deliverFailure(final CallBack callBack, final int requestCode, final String message) {
        // Posted so the answer runs on the main thread, whatever thread found the failure.
        handler.post(new Runnable() {
            @Override
            public void run() {
                callBack.onFailure(requestCode, message);
            }
        });
    }
}
