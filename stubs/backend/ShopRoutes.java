/*
 * Part of the back-end server stand-in (see BackendServer): each shop's description per service
 * module (店铺介绍) and its wash price per vehicle type (洗车设置: "1" 轿车, "2" SUV, "3" MPV).
 */
package backend;

import com.google.gson.JsonObject;

final class ShopRoutes {

    static void register(BackendServer server) {
        server.route("shop/desc", req -> BackendServer.ok(shop(req, "desc").get(req.field("serviceModule"))));
        server.route("shop/saveDesc", req -> {
            shop(req, "desc").addProperty(req.field("serviceModule"), req.field("desc"));
            return BackendServer.ok(null);
        });
        server.route("wash/prices", req -> BackendServer.ok(shop(req, "washPrices")));
        server.route("wash/savePrices", req -> {
            for (String type : new String[]{"1", "2", "3"}) {
                shop(req, "washPrices").addProperty(type, req.field(type));
            }
            return BackendServer.ok(null);
        });
    }

    /** The part {@code key} of the session's shop, empty until something is saved in it. */
    private static JsonObject shop(BackendServer.Request req, String key) {
        JsonObject shops = req.state().getAsJsonObject("shops");
        if (!shops.has(req.user())) {
            shops.add(req.user(), new JsonObject());
        }
        JsonObject shop = shops.getAsJsonObject(req.user());
        if (!shop.has(key)) {
            shop.add(key, new JsonObject());
        }
        return shop.getAsJsonObject(key);
    }
}
