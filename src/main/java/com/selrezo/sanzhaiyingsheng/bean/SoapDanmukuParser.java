package com.selrezo.sanzhaiyingsheng.bean;

import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

/**
 * Parses the danmaku list the feed hands the AcFun loader; the parsing comes with the danmaku
 * issue, until then the set is empty.
 */
public class SoapDanmukuParser extends BaseDanmakuParser {
    @Override
    protected Danmakus parse() {
        return new Danmakus();
    }
}
