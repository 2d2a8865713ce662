// Part of the stand-in server (see StandInServer): what the app asks for while it starts, from the
// seed data start.json: the tenant's configuration (api/configuration, the same shape as the
// bundled assets/config/configuration.json), the start ad (api/start-ad), the extra configuration
// (api/config-other), the images these name (upload/start/<file>, files of data/start/), and the
// public-address lookup the config request makes first (ip.taobao.com).
package standin;

import org.json.JSONObject;

import java.nio.file.Files;
import java.nio.file.Path;

final class StartApi {

    private StartApi() {
    }

    static void register(final StandInServer server) {
        // AppFactoryGlobalConfig.initServerConfig reads the "data" object.
        server.route("GET", null, "api/configuration",
                request -> StandInServer.Reply.json(StandInServer.ok(server.data("start").getJSONObject("configuration"))));

        // SplashFragment.StartAdReciver reads data.img; an empty img means no ad.
        server.route("GET", null, "api/start-ad", request -> {
            JSONObject ad = server.data("start").optJSONObject("start_ad");
            JSONObject data = new JSONObject();
            data.put("img", ad == null ? "" : ad.optString("img", ""));
            return StandInServer.Reply.json(StandInServer.ok(data));
        });

        // OtherConfigReceiver reads h5_loading, audio_background, host, function_switch, task,
        // push_tip and feedback under data.
        server.route("GET", null, "api/config-other",
                request -> StandInServer.Reply.json(StandInServer.ok(server.data("start").getJSONObject("config_other"))));

        server.route("GET", null, "upload/start/{file}", request -> {
            Path file = StandInServer.dataDir().resolve("start").resolve(request.arg("file")).normalize();
            if (!file.startsWith(StandInServer.dataDir().resolve("start")) || !Files.isRegularFile(file)) {
                return StandInServer.Reply.text(404, "text/plain", "not found: " + request.path);
            }
            String name = file.getFileName().toString();
            String type = name.endsWith(".png") ? "image/png" : name.endsWith(".jpg") ? "image/jpeg" : "application/octet-stream";
            return StandInServer.Reply.bytes(type, Files.readAllBytes(file));
        });

        // DataInvokeUtil.getNetIPforWeb: the address the caller is seen from. This server listens
        // on 127.0.0.1 only, so every caller is seen from there.
        server.route("GET", "ip.taobao.com", "service/getIpInfo.php", request -> {
            JSONObject data = new JSONObject();
            data.put("ip", "127.0.0.1");
            JSONObject reply = new JSONObject();
            reply.put("code", 0);
            reply.put("data", data);
            return StandInServer.Reply.json(reply);
        });
    }
}
