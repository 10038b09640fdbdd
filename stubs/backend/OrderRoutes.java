/*
 * Part of the back-end server stand-in (see BackendServer): the shop's orders of every service
 * module (list, detail, delete, evaluation), settlement by check code (核销结单) and refunds.
 * orderState "10" wait pay, "20" paid wait service, "30" wait evaluation, "40" done;
 * cancelState "0" live; refundState "0" none, "1" asked, "2" refunded.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.List;

final class OrderRoutes {

    static void register(BackendServer server) {
        server.route("order/list", req -> {
            List<String> modules = Arrays.asList(req.field("serviceModule").split(","));
            JsonArray list = new JsonArray();
            for (JsonElement e : orders(req)) {
                JsonObject o = e.getAsJsonObject();
                if ((req.field("serviceModule").isEmpty() || modules.contains(s(o, "serviceModule")))
                        && inState(o, req.field("state"))
                        && (!"1".equals(req.field("refund")) || !"0".equals(s(o, "refundState")))) {
                    JsonObject row = o.deepCopy();
                    row.add("vehicle", o.get("vehicleInfo"));
                    list.add(row);
                }
            }
            return BackendServer.ok(list);
        });
        server.route("order/detail", req -> {
            JsonObject o = BackendServer.find(orders(req), "orderNum", req.field("orderNumber"));
            return o == null ? BackendServer.fail("订单不存在") : BackendServer.ok(detail(o));
        });
        server.route("order/delete", req -> {
            JsonObject o = BackendServer.find(orders(req), "orderNum", req.field("orderNum"));
            if (o == null) {
                return BackendServer.fail("订单不存在");
            }
            if ("0".equals(s(o, "cancelState")) && !inState(o, "FinishRecord")) {
                return BackendServer.fail("订单未完成，不能删除");
            }
            orders(req).remove(o);
            return BackendServer.ok(null);
        });
        server.route("order/evaluation", req -> {
            JsonObject o = BackendServer.find(orders(req), "orderNum", req.field("orderNum"));
            return o == null || !o.has("evaluation") ? BackendServer.fail("车主暂未评价") : BackendServer.ok(s(o, "evaluation"));
        });
        server.route("order/check", req -> {
            JsonObject o = checked(req);
            return o == null ? BackendServer.fail("结算码错误") : BackendServer.ok(detail(o));
        });
        server.route("order/knot", req -> {
            JsonObject o = checked(req);
            if (o == null) {
                return BackendServer.fail("结算码错误");
            }
            o.addProperty("orderState", "30");
            o.remove("checkCode");
            return BackendServer.ok(null);
        });
        server.route("refund/list", req -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : orders(req)) {
                JsonObject o = e.getAsJsonObject();
                if (!"0".equals(s(o, "refundState")) && req.field("orderNum").equals(s(o, "orderNum"))) {
                    JsonObject refund = new JsonObject();
                    for (String key : new String[]{"orderNum", "title", "price", "refundState", "refundReason"}) {
                        refund.add(key, o.get(key));
                    }
                    list.add(refund);
                }
            }
            return BackendServer.ok(list);
        });
        server.route("refund/agree", req -> {
            JsonObject o = BackendServer.find(orders(req), "orderNum", req.field("orderNum"));
            if (o == null || !"1".equals(s(o, "refundState"))) {
                return BackendServer.fail("该退款已处理");
            }
            o.addProperty("refundState", "2");
            return BackendServer.ok(null);
        });
    }

    private static JsonArray orders(BackendServer.Request req) {
        return req.state().getAsJsonArray("orders");
    }

    private static String s(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static boolean inState(JsonObject o, String state) {
        String orderState = s(o, "orderState");
        boolean live = "0".equals(s(o, "cancelState"));
        switch (state) {
            case "WaitService":
                return live && "20".equals(orderState);
            case "FinishRecord":
                return !live || "30".equals(orderState) || "40".equals(orderState);
            default:
                return true;
        }
    }

    /** The live, paid order that the check code belongs to, or null. */
    private static JsonObject checked(BackendServer.Request req) {
        String code = req.field("checkCode");
        JsonObject o = code == null || code.isEmpty() ? null : BackendServer.find(orders(req), "checkCode", code);
        return o != null && "0".equals(s(o, "cancelState")) && "20".equals(s(o, "orderState")) ? o : null;
    }

    /** The order under the key of its service module, as the detail and check answers carry it. */
    private static JsonObject detail(JsonObject o) {
        String module = s(o, "serviceModule");
        JsonObject order = o.deepCopy();
        long now = System.currentTimeMillis();
        order.addProperty("currentTime", now);
        order.addProperty("expireTime", now + 2 * 3600 * 1000);
        JsonObject info = new JsonObject();
        info.add("vehicleInfo", o.get("vehicleInfo"));
        order.add("biddingServiceInfo", info);
        String[][] keys = {{"01", "biddingOrder"}, {"02", "insuranceOrder"}, {"04", "maintainOrder"},
                {"05", "metalOrder"}, {"08", "carWashOrder"}, {"30", "discountOrder"}};
        JsonObject data = new JsonObject();
        data.addProperty("serviceModule", module);
        for (String[] key : keys) {
            if (module.endsWith(key[0])) {
                data.add(key[1], order);
            }
        }
        return data;
    }
}
