// Part of the stand-in server (see StandInServer): the user SDK's account endpoints on apihost
// (com.pelrelia UserApi / SpiderApi) and the analytics host HqyAgent posts its events to. Users,
// their tokens and the signing key are in data/accounts.json; events are kept in
// data/analytics.json.
package standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.math.BigInteger;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

final class AccountApi {

    static final String ANALYTICS_HOST = "analytics.example:8088";

    /** The platform of the app's own logins (R.string.platform_appfactory), which the bridge sends. */
    static final String BRIDGE_PLATFORM = "appfactory_mobile";

    /** Fields of a stored user that never go out in data.meta. */
    private static final String[] PRIVATE_FIELDS = {"password", "access_token", "rongyun_token", "youzan"};

    private AccountApi() {
    }

    static void register(StandInServer server) {
        server.route("POST", null, "/api/login", request -> {
            // the user SDK signs the form as encoded, DataInvokeUtil.signIn (RequestParamsX) the values
            String bad = Sign.check(request) == null ? null : checkSign(server, request);
            if (bad != null) {
                return StandInServer.Reply.json(StandInServer.error(bad));
            }
            JSONObject user = findUser(server, "mobile", request.param("mobile"));
            // the app's bridge from the learning sub-app (JiNanLightTowerSDK) signs in, with the
            // app's platform and no password, the phone that sub-app has signed in; a new phone
            // gets an account from the nickname and avatar sent
            boolean bridged = "".equals(request.param("password")) && BRIDGE_PLATFORM.equals(request.param("platform"))
                    && LighthouseApi.signedIn(server, request.param("mobile"));
            if (user == null && bridged) {
                user = UserApi.newAccount(server, request.param("mobile"), UUID.randomUUID().toString(), request.param("nickname"));
                user.put("avatar", request.param("avatar") == null ? "" : request.param("avatar"));
            }
            if (user == null) {
                return StandInServer.Reply.json(StandInServer.error("该手机号未注册"));
            }
            if (!bridged && !user.optString("password").equals(request.param("password"))) {
                return StandInServer.Reply.json(StandInServer.error("手机号或密码错误"));
            }
            user.put("token", UUID.randomUUID().toString().replace("-", ""));
            return StandInServer.Reply.json(StandInServer.ok(loginData(user)));
        });
        server.route("POST", null, "/api/renovation-login", request -> {
            String bad = checkSign(server, request);
            if (bad != null) {
                return StandInServer.Reply.json(StandInServer.error(bad));
            }
            JSONObject user = userOfToken(server, request);
            if (user == null) {
                return StandInServer.Reply.json(StandInServer.error("登录已失效，请重新登录"));
            }
            return StandInServer.Reply.json(StandInServer.ok(loginData(user)));
        });
        server.route("GET", null, "/api/spider/auth", request -> {
            String bad = checkSign(server, request);
            if (bad != null) {
                return StandInServer.Reply.json(StandInServer.error(bad));
            }
            JSONObject user = userOfToken(server, request);
            if (user == null) {
                return StandInServer.Reply.json(StandInServer.error("登录已失效，请重新登录"));
            }
            user.put("access_token", "cms-" + UUID.randomUUID().toString().replace("-", ""));
            JSONObject meta = new JSONObject().put("access_token", user.getString("access_token"));
            return StandInServer.Reply.json(StandInServer.ok(new JSONObject().put("meta", meta)));
        });
        server.route("POST", ANALYTICS_HOST, "/", request -> {
            JSONObject event = new JSONObject();
            for (Map.Entry<String, String> param : request.params.entrySet()) {
                event.put(param.getKey(), param.getValue());
            }
            server.data("analytics").getJSONArray("events").put(event);
            return StandInServer.Reply.json(StandInServer.ok(null));
        });
    }

    /** data of a login / refresh: {meta: the public fields of the user, rongyun_token, youzan}. */
    static JSONObject loginData(JSONObject user) throws Exception {
        JSONObject meta = new JSONObject(user.toString());
        for (String field : PRIVATE_FIELDS) {
            meta.remove(field);
        }
        JSONObject data = new JSONObject().put("meta", meta);
        data.putOpt("rongyun_token", user.opt("rongyun_token"));
        data.putOpt("youzan", user.opt("youzan"));
        return data;
    }

    static JSONObject userOfToken(StandInServer server, StandInServer.Request request) throws Exception {
        JSONObject user = findUser(server, "userid", request.param("user_id"));
        String token = request.param("token");
        return user != null && token != null && token.equals(user.optString("token")) ? user : null;
    }

    static JSONObject findUser(StandInServer server, String field, String value) throws Exception {
        JSONArray users = server.data("accounts").getJSONArray("users");
        for (int i = 0; value != null && i < users.length(); i++) {
            if (value.equals(users.getJSONObject(i).optString(field))) {
                return users.getJSONObject(i);
            }
        }
        return null;
    }

    /**
     * The sign check of the user back-end, as the SDK's SignInterceptor computes it:
     * sign = md5("k1=v1&k2=v2..." of all parameters but sign, keys sorted, + key). Form fields are
     * signed as sent (URL-encoded); query values are compared decoded. Null when it matches.
     */
    static String checkSign(StandInServer server, StandInServer.Request request) throws Exception {
        Map<String, String> signed = new TreeMap<>(request.params);
        String type = request.headers.getOrDefault("content-type", "");
        if (type.startsWith("application/x-www-form-urlencoded") && !request.body.isEmpty()) {
            for (String pair : request.body.split("&")) {
                int eq = pair.indexOf('=');
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                signed.put(key, eq < 0 ? "" : pair.substring(eq + 1));
            }
        }
        String sign = request.param("sign");
        signed.remove("sign");
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> entry : signed.entrySet()) {
            text.append(text.length() > 0 ? "&" : "").append(entry.getKey()).append('=').append(entry.getValue());
        }
        text.append(server.data("accounts").getString("sign_key"));
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.toString().getBytes(StandardCharsets.UTF_8));
        String expected = String.format("%032x", new BigInteger(1, digest));
        return expected.equals(sign) ? null : "签名错误";
    }
}
