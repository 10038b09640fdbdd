/*
 * Part of the back-end server stand-in (see BackendServer): the state of a bid order (1: open).
 */
package backend;

import com.google.gson.JsonObject;

final class BidRoutes {

    static void register(BackendServer server) {
        server.route("bid/getBidState", req -> {
            JsonObject bid = BackendServer.find(req.state().getAsJsonArray("bids"), "biddingNumber", req.field("bidNo"));
            return bid == null ? BackendServer.fail("竞价单不存在") : BackendServer.ok(bid.get("biddingState").getAsString());
        });
    }
}
