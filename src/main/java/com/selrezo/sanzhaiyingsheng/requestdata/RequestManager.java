/*
 * Sends every request through one shared instance. get, post and postMoreFile build the URL from
 * RequestUrl.ipurl plus the path at index code, and the framework base class performs the call.
 * AnalyzeJson then uses typeOf to pick the bean type for that code and wholeReply to decide
 * whether to parse the whole reply or only "data". It stores the Gson result with the request
 * params in a CallBackObject, and login replies also save the user.
 */
package com.selrezo.sanzhaiyingsheng.requestdata;

import com.fxkj.publicframework.beans.CallBackObject;
import com.fxkj.publicframework.requestdata.CallBack;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selrezo.sanzhaiyingsheng.bean.CommonListEntity;
import com.selrezo.sanzhaiyingsheng.bean.MainDataBean;
import com.selrezo.sanzhaiyingsheng.bean.RecommendTypeBean;
import com.selrezo.sanzhaiyingsheng.App;
import com.selrezo.sanzhaiyingsheng.bean.Group;
import com.selrezo.sanzhaiyingsheng.bean.SearchBean;
import com.selrezo.sanzhaiyingsheng.bean.OwnerListBean;
import com.selrezo.sanzhaiyingsheng.bean.UpdateVersionBean;
import com.selrezo.sanzhaiyingsheng.bean.CommentBean;
import com.selrezo.sanzhaiyingsheng.bean.DanmaKuBean;
import com.selrezo.sanzhaiyingsheng.bean.SearchDetailBean;
import com.selrezo.sanzhaiyingsheng.util.SetDataUtil;

import org.json.JSONObject;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

import cn.leancloud.chatkit.entity.Personal;

/**
 * The app's requests: the path comes from RequestUrl by code, and each code's reply is turned
 * into the bean its caller reads.
 */
public class RequestManager extends com.fxkj.publicframework.requestdata.RequestManager {
    /**
     * The instance is created on the first getRequestManager call; the synchronized getter keeps
     * two concurrent first calls from creating two instances.
     */
    private static RequestManager requestManager;

    public static synchronized RequestManager getRequestManager() {
        if (requestManager == null) {
            requestManager = new RequestManager();
        }
        return requestManager;
    }

    public boolean get(int code, HashMap params, boolean cache, CallBack callBack) {
        get(code, RequestUrl.ipurl + RequestUrl.url[code], params, cache, callBack, App.context);
        return true;
    }

    public boolean post(int code, HashMap params, boolean cache, CallBack callBack) {
        post(code, RequestUrl.ipurl + RequestUrl.url[code], params, cache, callBack, App.context);
        return true;
    }

    /** Uploads the files the params hold (a list of files under "file") with the other params. */
    public void postMoreFile(int code, HashMap params, CallBack callBack) {
        post_file(code, RequestUrl.ipurl + RequestUrl.url[code], params, null, callBack);
    }

    /** The bean type of each code's "data"; null when the caller reads nothing. */
    private static Type typeOf(int code) {
        // Codes not listed (1, 8–13, 16, 19, 20, 22) return null, so their replies leave the
        // CallBackObject's object unset.
        switch (code) {
            case 0:
            case 14:
                return Personal.class;
            case 4:
                // The anonymous TypeToken subclass keeps the generic argument, so Gson builds
                // RecommendTypeBean items rather than plain maps.
                return new TypeToken<CommonListEntity<RecommendTypeBean>>() {
                }.getType();
            case 6:
            case 7:
                return MainDataBean.class;
            case 2:
            case 18:
                return new TypeToken<ArrayList<Personal>>() {}.getType();
            case 5:
            case 23:
                return new TypeToken<CommonListEntity<Group>>() {}.getType();
            case 3:
                return SearchBean.DataBean.class;
            case 24:
                return OwnerListBean.class;
            case 25:
                return UpdateVersionBean.class;
            case 15:
                return DanmaKuBean.class;
            case 17:
                return CommentBean.class;
            case 21:
                return SearchDetailBean.class;
            default:
                return null;
        }
    }

    /** Beans with their own getData() (OwnerListBean, ...) are read from the whole reply. */
    private static boolean wholeReply(Type type) {
        try {
            // For example, UpdateVersionBean declares getData, so a code 25 reply is parsed whole.
            // Types built with TypeToken are parameterized types, not Class, so they always parse
            // "data" alone.
            return type instanceof Class && ((Class<?>) type).getMethod("getData") != null;
        } catch (NoSuchMethodException e) {
            return false;
        }
    }

    @Override
    protected CallBackObject AnalyzeJson(JSONObject json, int requestCode, HashMap params) throws Exception {
        CallBackObject obj = new CallBackObject();
        obj.setParams(params);
        Type type = typeOf(requestCode);
        // Parsing is skipped when the code has no type or "data" is missing or JSON null; the
        // caller then sees a null object.
        if (type != null && json.has("data") && !json.isNull("data")) {
            // For an object or array, getString returns its JSON text, which Gson parses again
            // into the target type.
            String data = wholeReply(type) ? json.toString() : json.getString("data");
            obj.setObject(new Gson().fromJson(data, type));
            if (requestCode == 0 || requestCode == 14) {
                Personal user = (Personal) obj.getObject();
                // Codes 0 and 14 both map to Personal, so the cast holds; the raw data JSON is
                // saved along with the uid, nickname and avatar.
                SetDataUtil.setUser(user.getUid(), user.getNickname(), user.getHeadimg(), data);
            }
        }
        return obj;
    }
}
