/**
 * Stand-in for CainCamera's PreviewRecorder: no frames are encoded. Stopping a recording writes a
 * plain placeholder file at the output path; stop and cancel both end with onRecordFinish.
 */
package com.cgfay.cameralibrary.engine.recorder;

import android.os.SystemClock;

import com.cgfay.cameralibrary.engine.listener.OnRecordListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class PreviewRecorder {
    public enum RecordType { Video, Gif }

    private static final PreviewRecorder INSTANCE = new PreviewRecorder();
    private RecordType mType = RecordType.Video;
    private String mOutputPath;
    private boolean mAudio;
    private int mWidth, mHeight;
    private OnRecordListener mListener;
    private boolean mRecording;
    private long mStart;

    public static PreviewRecorder getInstance() {
        return INSTANCE;
    }

    public PreviewRecorder setRecordType(RecordType type) {
        mType = type;
        return this;
    }

    public PreviewRecorder setOutputPath(String path) {
        mOutputPath = path;
        return this;
    }

    public PreviewRecorder enableAudio(boolean enable) {
        mAudio = enable;
        return this;
    }

    public PreviewRecorder setRecordSize(int width, int height) {
        mWidth = width;
        mHeight = height;
        return this;
    }

    public PreviewRecorder setOnRecordListener(OnRecordListener listener) {
        mListener = listener;
        return this;
    }

    public void startRecord() {
        if (mRecording) {
            return;
        }
        mRecording = true;
        mStart = SystemClock.uptimeMillis();
        if (mListener != null) {
            mListener.onRecordStarted();
        }
    }

    public boolean isRecording() {
        return mRecording;
    }

    /** Ends the recording and keeps its file. */
    public void stopRecord() {
        finish(true);
    }

    /** Ends the recording without a file. */
    public void cancelRecording() {
        finish(false);
    }

    public void destroyRecorder() {
        mRecording = false;
        mListener = null;
    }

    private void finish(boolean keep) {
        if (!mRecording) {
            return;
        }
        mRecording = false;
        long duration = SystemClock.uptimeMillis() - mStart;
        if (keep && mOutputPath != null) {
            File file = new File(mOutputPath);
            try (OutputStream out = new FileOutputStream(file)) {
                out.write(("placeholder " + mType + " clip " + mWidth + "x" + mHeight + ", "
                        + duration + " ms, audio " + mAudio + "\n").getBytes("UTF-8"));
                HardcodeEncoder.getInstance().mOutputPath = mOutputPath;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        OnRecordListener listener = mListener;
        if (listener != null) {
            listener.onRecordProgressChanged(duration);
            listener.onRecordFinish();
        }
    }
}
