/*
 * Part of the back-end server stand-in (see BackendServer): the store's business scope list.
 */
package backend;

final class StoreRoutes {

    static void register(BackendServer server) {
        server.route("store/scope", req -> BackendServer.ok(req.state().getAsJsonArray("storeScope")));
    }
}
