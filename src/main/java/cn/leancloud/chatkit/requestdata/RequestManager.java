/*
 * Reaches the app's HTTP backend through a process-wide subclass of the framework RequestManager.
 * It turns a RequestUrl code into a path, prefixes one of two base addresses, checks connectivity,
 * then delegates to the inherited get, post or post_file. When there is no network, the two get
 * overloads differ: one only shows a toast, while the code-based get reports through
 * callBack.onFailure; post behaves like the code-based get, and postFile only toasts. AnalyzeJson
 * converts responses into CallBackObjects, and only the personal-info code gets a parsed object.
 */
package cn.leancloud.chatkit.requestdata;

import android.content.Context;

import cn.leancloud.chatkit.LCChatKitUser;
import cn.leancloud.chatkit.entity.Personal;

import com.fxkj.publicframework.beans.CallBackObject;
import com.fxkj.publicframework.requestdata.CallBack;
import com.fxkj.publicframework.tool.NetUtils;
import com.fxkj.publicframework.tool.ToastUtil;
import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class RequestManager extends com.fxkj.publicframework.requestdata.RequestManager {
	/**
	 * Created lazily by getRequestManager and shared by every later caller.
	 */
	private static RequestManager requestManager = null;
	private Context context;

	public static List<LCChatKitUser> partUsers = new ArrayList<>();

	// 线上地址
    public static String fileipurl = "http://203.0.113.10:9001/jdyh-main/a.up";

	//登录地址
    private String ipurl = "https://login.app.example/";

	/**
	 * Base address for the code-based get and for postFile; post prefixes ipurl instead, so the
	 * method chosen decides the host.
	 */
	private String ipurl2 = "https://api.app.example/";

	public RequestManager(Context context) {
		super();
		this.context = context;
	}

	/**
	 * Lazily creates one instance and keeps the application Context of the first call's context;
	 * later calls ignore their context argument.
	 */
	public static RequestManager getRequestManager(Context context) {
		if (requestManager == null) {
			// Stores the application context so the singleton does not keep the caller's Activity
			// alive.
			requestManager = new RequestManager(context.getApplicationContext());
		}
		return requestManager;
	}


	/**
	 * Uses method as the full URL with caching off; with no network it shows a toast and callBack
	 * is never called.
	 */
	public void get(int requestCode, String method, HashMap hashMap, CallBack callBack) {
		if (NetUtils.hasNetWork(context)) {
			get(requestCode, method, hashMap, false, callBack, context);
		} else {
			ToastUtil.showShort(context, "网络连接不可用");
		}
	}

	/**
	 * get 请求
	 *
	 * @param requestCode
	 *            此次请求标识
	 * @param cache
	 *            是否缓存数据
	 */
	public boolean get(int requestCode, HashMap hashMap, boolean cache,
					   CallBack callBack) {
		if (NetUtils.hasNetWork(context)) {
			// Example: request_get_personmsg (1) gives ipurl2 followed by "personalmsg"; a code
			// outside the url array throws ArrayIndexOutOfBoundsException.
			String catsUrl = ipurl2 + RequestUrl.url[requestCode];
			get(requestCode, catsUrl, hashMap, cache, callBack, context);
		} else {
			// onFailure runs synchronously, before this method returns false.
			callBack.onFailure(requestCode, "网络连接不可用");
			return false;
		}
		// True only means the request was handed off; success arrives later through callBack.
		return true;
	}

	/**
	 * post 请求
	 *
	 * @param requestCode
	 *            此次请求标识
	 * @param cache
	 *            是否缓存数据
	 */
	public boolean post(int requestCode, HashMap hashMap, boolean cache,
						CallBack callBack) {
		if (NetUtils.hasNetWork(context)) {
			// Same as get, but the path is prefixed with ipurl.
			String catsUrl = ipurl + RequestUrl.url[requestCode];
			post(requestCode, catsUrl, hashMap, cache, callBack, context);
		} else {
			callBack.onFailure(requestCode, "网络连接不可用");
			return false;
		}
		return true;
	}



	/**
	 * post 上传文件请求
	 *
	 */
	public boolean postFile(int requestCode, HashMap hashMap, File file, CallBack callBack) {
		if (NetUtils.hasNetWork(context)) {
			String catsUrl = ipurl2 + RequestUrl.url[requestCode];
			post_file(requestCode, catsUrl, hashMap, file, callBack);
		} else {
			// Unlike get and post, no callback is made here, so the caller only learns of the
			// failure from the false result.
			ToastUtil.showShort(context, "网络连接不可用");
			return false;
		}
		return true;
	}

	@Override
	protected CallBackObject AnalyzeJson(JSONObject json, int requestCode, HashMap hashMap) throws Exception {
		CallBackObject callBackObject = new CallBackObject();
		callBackObject.setParams(hashMap);
		Gson gson = new Gson();
		switch (requestCode) {
			case RequestUrl.request_get_personmsg:
				Personal personal = null;
				// A response without "data" yields a null Personal; otherwise the value is read as
				// text and parsed by Gson.
				if (json.has("data")) {
					String data = json.getString("data");
					personal = gson.fromJson(data, Personal.class);
				}
				callBackObject.setObject(personal);
				break;

			default:
				break;
		}

		return callBackObject;
	}

}
