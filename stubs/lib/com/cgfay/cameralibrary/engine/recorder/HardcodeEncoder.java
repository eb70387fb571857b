/** Stand-in for CainCamera's HardcodeEncoder: remembers the file of the last finished recording. */
package com.cgfay.cameralibrary.engine.recorder;

public class HardcodeEncoder {
    private static final HardcodeEncoder INSTANCE = new HardcodeEncoder();
    String mOutputPath;

    public static HardcodeEncoder getInstance() {
        return INSTANCE;
    }

    /** The last recorded file; still set after PreviewRecorder.destroyRecorder(). */
    public String getOutputPath() {
        return mOutputPath;
    }
}
