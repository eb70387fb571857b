package stubserver;

/**
 * Registers each area's request paths on the server.
 */
class Modules {
    static void register(StubServer server) {
        LoginApi.register(server);
        MineApi.register(server);
    }
}
