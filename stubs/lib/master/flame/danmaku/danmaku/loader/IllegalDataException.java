package master.flame.danmaku.danmaku.loader;

/** Stand-in for DanmakuFlameMaster's IllegalDataException: a stream a loader cannot read. */
public class IllegalDataException extends Exception {
    public IllegalDataException(Throwable cause) {
        super(cause);
    }
}
