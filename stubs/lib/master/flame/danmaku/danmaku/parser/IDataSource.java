package master.flame.danmaku.danmaku.parser;

/** Stand-in for DanmakuFlameMaster's IDataSource: the loaded data a parser reads. */
public interface IDataSource<T> {
    T data();

    void release();
}
