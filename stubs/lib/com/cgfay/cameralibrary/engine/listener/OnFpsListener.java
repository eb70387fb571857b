/** Stand-in for CainCamera's OnFpsListener. */
package com.cgfay.cameralibrary.engine.listener;

public interface OnFpsListener {
    void onFpsCallback(float fps);
}
