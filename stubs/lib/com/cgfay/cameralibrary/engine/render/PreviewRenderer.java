/**
 * Stand-in for CainCamera's PreviewRenderer: there is no camera or GL renderer. The surface view
 * draws a plain preview; takePicture hands the capture listener a plain grey RGBA picture.
 */
package com.cgfay.cameralibrary.engine.render;

import android.content.Context;

import com.cgfay.cameralibrary.engine.camera.CameraParam;
import com.cgfay.cameralibrary.engine.listener.OnCameraCallback;
import com.cgfay.cameralibrary.engine.listener.OnCaptureListener;
import com.cgfay.cameralibrary.engine.listener.OnFpsListener;
import com.cgfay.cameralibrary.widget.CainSurfaceView;

import java.nio.ByteBuffer;

public class PreviewRenderer {
    private static final PreviewRenderer INSTANCE = new PreviewRenderer();
    private OnCameraCallback mCameraCallback;
    private OnCaptureListener mCaptureListener;
    private CainSurfaceView mSurfaceView;

    public static PreviewRenderer getInstance() {
        return INSTANCE;
    }

    public PreviewRenderer setCameraCallback(OnCameraCallback callback) {
        mCameraCallback = callback;
        return this;
    }

    public PreviewRenderer setCaptureFrameCallback(OnCaptureListener listener) {
        mCaptureListener = listener;
        return this;
    }

    /** No frames are drawn, so no frame rate is reported. */
    public PreviewRenderer setFpsCallback(OnFpsListener listener) {
        return this;
    }

    /** Nothing to set up: the stand-in has no GL thread. */
    public void initRenderer(Context context) {
    }

    /** Shows the preview in the view; the stand-in camera counts as opened then. */
    public void setSurfaceView(CainSurfaceView view) {
        mSurfaceView = view;
        if (mCameraCallback != null) {
            mCameraCallback.onCameraOpened();
        }
    }

    /** No second camera to switch to. */
    public void switchCamera() {
    }

    public void requestRender() {
        if (mSurfaceView != null) {
            mSurfaceView.postInvalidate();
        }
    }

    /** No beauty filter to compare against. */
    public void enableCompare(boolean enable) {
    }

    /** A picture of the preview size, upright (sides swapped at 90/270 degrees), in opaque grey. */
    public void takePicture() {
        if (mCaptureListener == null) {
            return;
        }
        CameraParam param = CameraParam.getInstance();
        boolean upright = param.orientation == 90 || param.orientation == 270;
        int width = upright ? param.previewHeight : param.previewWidth;
        int height = upright ? param.previewWidth : param.previewHeight;
        ByteBuffer buffer = ByteBuffer.allocate(width * height * 4);
        while (buffer.hasRemaining()) {
            buffer.putInt(0x808080FF);
        }
        buffer.rewind();
        mCaptureListener.onCapture(buffer, width, height);
    }

    public void destroyRenderer() {
        mCameraCallback = null;
        mCaptureListener = null;
        mSurfaceView = null;
    }
}
