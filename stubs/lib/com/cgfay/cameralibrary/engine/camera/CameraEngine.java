/** Stand-in for CainCamera's CameraEngine: no camera device is opened, so getCamera() is null and a focus area is only kept. */
package com.cgfay.cameralibrary.engine.camera;

import android.graphics.Rect;
import android.hardware.Camera;

public class CameraEngine {
    private static final CameraEngine INSTANCE = new CameraEngine();
    private Rect mFocusArea;

    public static CameraEngine getInstance() {
        return INSTANCE;
    }

    /** The open camera; always null, because the stand-in has no device. */
    public Camera getCamera() {
        return null;
    }

    /** A square of focusSize around (x, y) of a width x height view, in the camera's -1000..1000 space. */
    public static Rect getFocusArea(float x, float y, int width, int height, int focusSize) {
        int cx = (int) (x / Math.max(width, 1) * 2000 - 1000);
        int cy = (int) (y / Math.max(height, 1) * 2000 - 1000);
        int left = Math.max(-1000, Math.min(1000 - focusSize, cx - focusSize / 2));
        int top = Math.max(-1000, Math.min(1000 - focusSize, cy - focusSize / 2));
        return new Rect(left, top, left + focusSize, top + focusSize);
    }

    public void setFocusArea(Rect area) {
        mFocusArea = area;
    }
}
