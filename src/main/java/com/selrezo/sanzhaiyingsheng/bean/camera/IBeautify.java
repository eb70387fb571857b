/*
 * Callback interface whose one method hands a BeautyParam to the implementer.
 */
package com.selrezo.sanzhaiyingsheng.bean.camera;

public interface IBeautify {
    void onBeauty(BeautyParam beautyParam);
}
