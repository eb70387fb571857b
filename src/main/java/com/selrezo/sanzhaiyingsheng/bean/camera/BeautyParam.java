package com.selrezo.sanzhaiyingsheng.bean.camera;

/**
 * The camera's beauty settings, handed whole to IBeautify.onBeauty.
 */
public class BeautyParam {
}
