package stubserver;

/**
 * Version check (25): the newest version published for the app's channel.
 */
class VersionApi {
    static void register(StubServer server) {
        server.api("version", req -> {
            String channel = req.param("channel");
            Data.Version newest = null;
            for (Data.Version v : server.data.versions) {
                if (v.channel.equals(channel) && (newest == null || v.version > newest.version)) {
                    newest = v;
                }
            }
            return newest == null ? StubServer.NO_DATA : newest;
        });
    }
}
