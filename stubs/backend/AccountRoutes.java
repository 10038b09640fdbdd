/*
 * Part of the back-end server stand-in (see BackendServer): accounts and sessions.
 */
package backend;

import com.google.gson.JsonObject;

import java.util.Map;

final class AccountRoutes {

    static void register(BackendServer server) {
        server.openRoute("user/login", req -> {
            JsonObject account = BackendServer.find(req.state().getAsJsonArray("accounts"), "userName", req.field("userName"));
            if (account == null || !account.get("passWord").getAsString().equals(req.field("passWord"))) {
                return BackendServer.fail("用户名或密码错误");
            }
            return BackendServer.ok(Map.of("guid", server.newSession(req.field("userName"))));
        });
    }
}
