/** Stand-in for CainCamera's OnCaptureListener: a taken picture as RGBA pixels. */
package com.cgfay.cameralibrary.engine.listener;

import java.nio.ByteBuffer;

public interface OnCaptureListener {
    void onCapture(ByteBuffer buffer, int width, int height);
}
