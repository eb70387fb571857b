package stubserver;

/**
 * The server's data, in memory. Each area keeps its records here.
 */
public class Data {
    final StubServer server;

    Data(StubServer server) {
        this.server = server;
    }
}
