/*
 * Part of the back-end server stand-in (see BackendServer): order tracking (修车跟踪). state "tracks"
 * holds each tracked order's detail and records (type 1 the car's arrival, type 2 the shop's own
 * records, newest first); uploaded pictures are kept in memory and served back under /pictures/.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

final class TrackRoutes {

    private static final Map<String, byte[]> PICTURES = new ConcurrentHashMap<>();

    static void register(BackendServer server, HttpServer http) {
        http.createContext("/pictures/", TrackRoutes::picture);
        server.route("track/detail", req -> {
            JsonObject track = track(req);
            if (track == null) {
                return BackendServer.fail("暂无跟踪记录");
            }
            JsonObject data = track.deepCopy();
            data.addProperty("currentTime", System.currentTimeMillis());
            return BackendServer.ok(data);
        });
        server.route("track/factoryTime", req -> {
            JsonObject order = BackendServer.find(req.state().getAsJsonArray("orders"), "orderNum", req.field("orderNum"));
            Long time = time(req.field("time"));
            if (order == null) {
                return BackendServer.fail("订单不存在");
            }
            if (time == null) {
                return BackendServer.fail("请选择进场时间");
            }
            JsonObject track = track(req);
            if (track == null) {
                track = new JsonObject();
                for (String key : new String[]{"orderNum", "title", "price", "serviceModule", "vehicleInfo"}) {
                    track.add(key, order.get(key));
                }
                track.addProperty("payMode", order.get("payMode").getAsInt());
                track.addProperty("orderTime", order.get("createTime").getAsLong());
                JsonObject arrival = new JsonObject();
                arrival.addProperty("recordId", "1");
                arrival.addProperty("type", 1);
                JsonArray items = new JsonArray();
                items.add(order.get("title"));
                arrival.add("serviceItem", items);
                JsonArray records = new JsonArray();
                records.add(arrival);
                track.add("records", records);
                req.state().getAsJsonArray("tracks").add(track);
            }
            track.addProperty("factoryTime", time);
            track.getAsJsonArray("records").get(track.getAsJsonArray("records").size() - 1)
                    .getAsJsonObject().addProperty("createTime", time);
            order.addProperty("repairTrack", true);
            return BackendServer.ok(null);
        });
        server.route("track/getCarTime", req -> {
            JsonObject track = track(req);
            Long time = time(req.field("getCarTime"));
            if (track == null || time == null) {
                return BackendServer.fail(track == null ? "暂无跟踪记录" : "请选择取车时间");
            }
            track.addProperty("getCarTime", time);
            return BackendServer.ok(null);
        });
        server.route("track/createRecord", req -> {
            JsonObject track = track(req);
            String content = req.field("content");
            if (track == null || content == null || content.trim().isEmpty()) {
                return BackendServer.fail(track == null ? "暂无跟踪记录" : "请输入留言内容");
            }
            JsonArray records = track.getAsJsonArray("records");
            int id = 0;
            for (JsonElement e : records) {
                id = Math.max(id, e.getAsJsonObject().get("recordId").getAsInt());
            }
            JsonObject record = new JsonObject();
            record.addProperty("recordId", String.valueOf(id + 1));
            record.addProperty("type", 2);
            record.addProperty("createTime", System.currentTimeMillis());
            record.addProperty("content", content);
            record.add("images", JsonParser.parseString(req.field("pictureLink")).getAsJsonArray());
            JsonArray sorted = new JsonArray();
            sorted.add(record);
            sorted.addAll(records);
            track.add("records", sorted);
            return BackendServer.ok(null);
        });
        server.route("track/deleteRecord", req -> {
            JsonObject track = track(req);
            JsonObject record = track == null ? null : BackendServer.find(track.getAsJsonArray("records"), "recordId", req.field("recordId"));
            if (record == null || record.get("type").getAsInt() != 2) {
                return BackendServer.fail("该记录不能删除");
            }
            track.getAsJsonArray("records").remove(record);
            return BackendServer.ok(null);
        });
        server.route("common/uploadImage", req -> {
            String file = req.field("file");
            int comma = file == null ? -1 : file.indexOf(";base64,");
            byte[] bytes = comma < 0 || !file.startsWith("data:image/") ? new byte[0]
                    : Base64.getMimeDecoder().decode(file.substring(comma + 8));
            if (bytes.length == 0) {
                return BackendServer.fail("图片上传失败");
            }
            String name = UUID.randomUUID().toString().replace("-", "") + "." + file.substring(11, comma);
            PICTURES.put(name, bytes);
            Map<String, Object> reply = BackendServer.ok(null);
            reply.put("url", server.url() + "pictures/" + name);
            return reply;
        });
    }

    private static JsonObject track(BackendServer.Request req) {
        return BackendServer.find(req.state().getAsJsonArray("tracks"), "orderNum", req.field("orderNum"));
    }

    /** "yyyy-MM-dd HH:mm", seconds optional, as milliseconds; null when it isn't such a time. */
    private static Long time(String text) {
        if (text == null) {
            return null;
        }
        try {
            String pattern = text.trim().length() > 16 ? "yyyy-MM-dd HH:mm:ss" : "yyyy-MM-dd HH:mm";
            SimpleDateFormat format = new SimpleDateFormat(pattern);
            format.setLenient(false);
            return format.parse(text.trim()).getTime();
        } catch (ParseException e) {
            return null;
        }
    }

    private static void picture(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] bytes = PICTURES.get(path.substring(path.lastIndexOf('/') + 1));
        if (bytes == null) {
            exchange.sendResponseHeaders(404, -1);
        } else {
            exchange.getResponseHeaders().set("Content-Type", "image/" + path.substring(path.lastIndexOf('.') + 1));
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        }
        exchange.close();
    }
}
