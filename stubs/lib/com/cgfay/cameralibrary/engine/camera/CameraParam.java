/** Stand-in for CainCamera's CameraParam: the shared camera settings the preview screen reads and writes. */
package com.cgfay.cameralibrary.engine.camera;

import com.cgfay.cameralibrary.engine.model.AspectRatio;
import com.cgfay.cameralibrary.engine.model.GalleryType;

public class CameraParam {
    private static final CameraParam INSTANCE = new CameraParam();

    /** Window brightness 0..255, or -1 for the system's automatic mode. */
    public int brightness = -1;
    public boolean audioPermitted;
    public boolean recordAudio = true;
    public boolean showFps;
    public boolean takeDelay;
    public boolean luminousEnhancement;
    public GalleryType mGalleryType = GalleryType.PICTURE;
    public int previewWidth = 1280;
    public int previewHeight = 720;
    /** Display orientation of the camera in degrees. */
    public int orientation = 90;
    /** Width over height of the portrait preview box (0.75 is 3:4). */
    public float currentRatio = 0.75f;

    public static CameraParam getInstance() {
        return INSTANCE;
    }

    public void setAspectRatio(AspectRatio ratio) {
        currentRatio = ratio.ratio;
    }
}
