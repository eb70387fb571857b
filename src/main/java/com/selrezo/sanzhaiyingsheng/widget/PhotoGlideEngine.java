package com.selrezo.sanzhaiyingsheng.widget;

import com.zhihu.matisse.engine.ImageEngine;

/**
 * The picker's image loader (Glide).
 */
public class PhotoGlideEngine implements ImageEngine {
}
