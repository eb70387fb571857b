package stubserver;

/**
 * Registers each area's request paths on the server.
 */
class Modules {
    static void register(StubServer server) {
        FeedApi.register(server);
        ChatApi.register(server);
        SearchApi.register(server);
        LoginApi.register(server);
        PublishApi.register(server);
        MineApi.register(server);
        CommentApi.register(server);
        DetailApi.register(server);
    }
}
