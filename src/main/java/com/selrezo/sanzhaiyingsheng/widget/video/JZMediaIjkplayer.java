package com.selrezo.sanzhaiyingsheng.widget.video;

import cn.jzvd.JZMediaSystem;

/**
 * The player engine of the feeds. IjkPlayer's native library is not in this build, so it plays
 * through the system MediaPlayer, as JiaoZi's own engine does.
 */
public class JZMediaIjkplayer extends JZMediaSystem {
}
