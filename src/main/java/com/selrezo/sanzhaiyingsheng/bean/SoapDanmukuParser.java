package com.selrezo.sanzhaiyingsheng.bean;

import android.graphics.Color;

import org.json.JSONArray;
import org.json.JSONObject;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

/**
 * Parses the danmaku list the screens hand the AcFun loader (DanmaKuBean items as a JSON array):
 * each comment scrolls in at its start_time, white with a dark outline. Items without text are
 * left out; no data gives no danmaku.
 */
public class SoapDanmukuParser extends BaseDanmakuParser {
    @Override
    protected Danmakus parse() {
        Danmakus danmakus = new Danmakus();
        // A null source yields an empty list; data() must be a JSONArray, since any other type
        // fails this cast.
        JSONArray array = mDataSource == null ? null : (JSONArray) mDataSource.data();
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            // optString gives "" for a missing comment, so entries that are not objects, or have
            // no comment or an empty one, are skipped.
            if (item == null || item.optString("comment").isEmpty()) {
                continue;
            }
            BaseDanmaku danmaku = mContext.mDanmakuFactory.createDanmaku(BaseDanmaku.TYPE_SCROLL_RL);
            danmaku.text = item.optString("comment");
            // A missing start_time reads as 0, which puts the comment at the very start.
            danmaku.setTime(item.optLong("start_time"));
            // Scaled by screen density: 16 at density 2.0 gives 32 pixels.
            danmaku.textSize = 16 * mDispDensity;
            danmaku.padding = 5;
            danmaku.textColor = Color.WHITE;
            danmaku.textShadowColor = Color.BLACK;
            danmakus.addItem(danmaku);
        }
        return danmakus;
    }
}
