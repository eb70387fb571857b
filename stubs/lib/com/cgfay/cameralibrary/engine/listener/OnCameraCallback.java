/** Stand-in for CainCamera's OnCameraCallback: camera events from the renderer. */
package com.cgfay.cameralibrary.engine.listener;

public interface OnCameraCallback {
    void onCameraOpened();

    void onPreviewCallback(byte[] data);
}
