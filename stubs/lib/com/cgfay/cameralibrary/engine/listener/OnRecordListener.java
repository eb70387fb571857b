/** Stand-in for CainCamera's OnRecordListener: the steps of a recording, in this order. */
package com.cgfay.cameralibrary.engine.listener;

public interface OnRecordListener {
    void onRecordStarted();

    void onRecordProgressChanged(long duration);

    void onRecordFinish();
}
