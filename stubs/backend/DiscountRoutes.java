/*
 * Part of the back-end server stand-in (see BackendServer): discount services (优惠服务) and their
 * states ("1" on sale, "2" off sale, "0" deleted), plus the default project list.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class DiscountRoutes {

    static void register(BackendServer server) {
        server.route("discount/list", req -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : services(req)) {
                if (e.getAsJsonObject().get("state").getAsString().equals(req.field("state"))) {
                    list.add(e);
                }
            }
            return BackendServer.ok(list.size() == 0 ? null : list);
        });
        server.route("discount/setState", req -> {
            JsonObject service = BackendServer.find(services(req), "number", req.field("number"));
            if (service == null) {
                return BackendServer.fail("服务不存在");
            }
            service.addProperty("state", req.field("state"));
            service.addProperty("updateTime", System.currentTimeMillis());
            return BackendServer.ok(null);
        });
        server.route("discount/detail", req -> {
            JsonObject service = BackendServer.find(services(req), "number", req.field("number"));
            return service == null ? BackendServer.fail("服务不存在") : BackendServer.ok(service);
        });
        server.route("discount/defProjects", req -> BackendServer.ok(discount(req).get("projects")));
        server.route("discount/save", req -> {
            String number = req.field("number");
            JsonObject service;
            long now = System.currentTimeMillis();
            if (number == null || number.isEmpty()) {
                int next = discount(req).get("nextNumber").getAsInt();
                discount(req).addProperty("nextNumber", next + 1);
                service = new JsonObject();
                service.addProperty("number", "DS" + next);
                service.addProperty("businessId", req.user());
                service.addProperty("state", "1");
                service.addProperty("createTime", now);
                services(req).add(service);
            } else if ((service = BackendServer.find(services(req), "number", number)) == null) {
                return BackendServer.fail("服务不存在");
            }
            for (String key : new String[]{"name", "vehicleType", "indate", "originalPrice", "price", "description"}) {
                service.addProperty(key, req.field(key));
            }
            JsonObject optional = new JsonObject();
            optional.addProperty("itemMinOriginalPrice", req.field("originalPrice"));
            optional.addProperty("itemMinPrice", req.field("price"));
            service.add("optional", optional);
            service.addProperty("updateTime", now);
            return BackendServer.ok(null);
        });
    }

    private static JsonObject discount(BackendServer.Request req) {
        return req.state().getAsJsonObject("discount");
    }

    private static JsonArray services(BackendServer.Request req) {
        return discount(req).getAsJsonArray("services");
    }
}
