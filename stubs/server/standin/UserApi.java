// Part of the stand-in server (see StandInServer): the content server's account and user-centre
// endpoints on apihost that the app's own screens call through DataInvokeUtil (signed as Sign
// checks): SMS codes, register, password, nickname, mobile, avatar, social sign-in and binding,
// points, the user's comments, search, the user-centre links and party membership. Users are the
// ones of data/accounts.json (AccountApi); what only these endpoints keep is in data/user.json:
// issued SMS codes ("codes", "mobile:type" -> code; the test reads them as the phone would),
// social accounts, sign-in and points records, comments, hot words, links, party applications;
// data/user/avatar.png is the picture served for every avatar address.
package standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.file.Files;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.UUID;

final class UserApi {

    /** SMS code types of api/mobile-verify: register, forgotten password, new mobile, social bind. */
    static final String CODE_REGISTER = "1";
    static final String CODE_PASSWORD = "2";
    static final String CODE_MOBILE = "3";
    static final String CODE_BIND = "6";

    private static final Random RANDOM = new Random();

    private UserApi() {
    }

    static void register(StandInServer server) {
        // 验证码: issues a fresh 6-digit code for the mobile and type. A register or new-mobile code
        // needs a number nobody uses, a password code one that is registered.
        server.route("GET", null, "api/mobile-verify", request -> {
            StandInServer.Reply refused = Sign.check(request);
            if (refused != null) {
                return refused;
            }
            String mobile = request.param("mobile");
            String type = request.param("type");
            if (mobile == null || !mobile.matches("1\\d{10}")) {
                return fail("手机号格式不正确");
            }
            boolean registered = AccountApi.findUser(server, "mobile", mobile) != null;
            if ((CODE_REGISTER.equals(type) || CODE_MOBILE.equals(type)) && registered) {
                return fail("该手机号已注册");
            }
            if (CODE_PASSWORD.equals(type) && !registered) {
                return fail("该手机号未注册");
            }
            if (!CODE_REGISTER.equals(type) && !CODE_PASSWORD.equals(type) && !CODE_MOBILE.equals(type)
                    && !CODE_BIND.equals(type)) {
                return fail("验证码类型错误");
            }
            // The code is only kept under "codes" in data/user.json for the test to read; no text
            // message is sent to the mobile, unlike a real SMS verification endpoint.
            String code = String.format("%06d", RANDOM.nextInt(1000000));
            user(server).getJSONObject("codes").put(mobile + ":" + type, code);
            return ok(null);
        });

        // 注册: a new account for a mobile with its register code; data.meta is the signed-in user.
        server.route("POST", null, "api/register", request -> {
            StandInServer.Reply refused = Sign.check(request);
            if (refused != null) {
                return refused;
            }
            String mobile = request.param("mobile");
            if (AccountApi.findUser(server, "mobile", mobile) != null) {
                return fail("该手机号已注册");
            }
            if (!takeCode(server, mobile, CODE_REGISTER, request.param("verify"))) {
                return fail("验证码错误");
            }
            String password = request.param("password");
            if (password == null || password.length() < 6) {
                return fail("密码不能少于6位");
            }
            JSONObject account = newAccount(server, mobile, password, request.param("nickname"));
            account.putOpt("invited_by", request.param("invitation_code"));
            return ok(AccountApi.loginData(account));
        });

        // 密码: with user_id and token it changes the password after checking the old one (data.description
        // is the user); with mobile and verify it sets a forgotten one.
        server.route("POST", null, "api/password", request -> {
            StandInServer.Reply refused = Sign.check(request);
            if (refused != null) {
                return refused;
            }
            String password = request.param("password");
            if (password == null || password.length() < 6) {
                return fail("密码不能少于6位");
            }
            if (!password.equals(request.param("password_confirmation"))) {
                return fail("两次输入的密码不一致");
            }
            if (request.param("user_id") != null) {
                JSONObject account = AccountApi.userOfToken(server, request);
                if (account == null) {
                    return fail("登录已失效，请重新登录");
                }
                if (!account.optString("password").equals(request.param("old_password"))) {
                    return fail("当前密码错误");
                }
                account.put("password", password);
                JSONObject data = AccountApi.loginData(account);
                data.put("description", data.remove("meta"));
                return ok(data);
            }
            String mobile = request.param("mobile");
            JSONObject account = AccountApi.findUser(server, "mobile", mobile);
            if (account == null) {
                return fail("该手机号未注册");
            }
            if (!takeCode(server, mobile, CODE_PASSWORD, request.param("verify"))) {
                return fail("验证码错误");
            }
            account.put("password", password);
            return ok(null);
        });

        // 昵称
        server.route("POST", null, "api/member/nickname", signedIn(server, (request, account) -> {
            String nickname = request.param("nickname");
            if (nickname == null || nickname.trim().isEmpty() || nickname.length() > 20) {
                return fail("昵称长度不正确");
            }
            account.put("nickname", nickname.trim());
            return ok(AccountApi.loginData(account));
        }));

        // 手机号: the new mobile with its code; the old one is free again.
        server.route("POST", null, "api/mobile", signedIn(server, (request, account) -> {
            String mobile = request.param("mobile");
            if (AccountApi.findUser(server, "mobile", mobile) != null) {
                return fail("该手机号已注册");
            }
            if (!takeCode(server, mobile, CODE_MOBILE, request.param("verify"))) {
                return fail("验证码错误");
            }
            account.put("mobile", mobile);
            account.put("username", "u" + mobile);
            return ok(AccountApi.loginData(account));
        }));

        // 头像: a multipart upload (file part "avatar", query signed without it); the picture gets
        // a new address, data.meta is the user.
        server.route("POST", null, "api/avatar", request -> {
            StandInServer.Reply refused = Sign.check(request, "avatar");
            if (refused != null) {
                return refused;
            }
            JSONObject account = AccountApi.userOfToken(server, request);
            if (account == null) {
                return fail("登录已失效，请重新登录");
            }
            String file = request.param("avatar");
            if (file == null || file.endsWith(":0") || !file.contains(":")) {
                return fail("请选择头像图片");
            }
            JSONObject uploads = user(server).getJSONObject("avatar_uploads");
            int count = uploads.optInt(account.getString("userid")) + 1;
            uploads.put(account.getString("userid"), count);
            account.put("avatar", "http://127.0.0.1:" + StandInServer.PORT + "/avatars/"
                    + account.getString("userid") + "-" + count + ".jpg");
            return ok(AccountApi.loginData(account));
        });

        // 头像图片: the picture behind a user's avatar address (one picture, data/user/avatar.png,
        // stands for every uploaded one).
        server.route("GET", null, "avatars/{name}", request -> {
            JSONArray users = server.data("accounts").getJSONArray("users");
            for (int i = 0; i < users.length(); i++) {
                if (users.getJSONObject(i).optString("avatar").endsWith("/avatars/" + request.arg("name"))) {
                    return StandInServer.Reply.bytes("image/png",
                            Files.readAllBytes(StandInServer.dataDir().resolve("user").resolve("avatar.png")));
                }
            }
            return StandInServer.Reply.text(404, "text/plain", "no avatar " + request.arg("name"));
        });

        // 第三方登录 (old and new API alike): the account bound to the platform's openid signs in;
        // an unknown openid gets its platform profile without a mobile, which sends the app to the
        // bind screen.
        for (String path : new String[] {"api/outward-login", "api/outward-login-bind"}) {
            server.route("POST", null, path, request -> {
                StandInServer.Reply refused = Sign.check(request);
                if (refused != null) {
                    return refused;
                }
                String openid = request.param("openid");
                if (openid == null || openid.isEmpty()) {
                    return fail("第三方账号信息不完整");
                }
                JSONObject account = socialAccount(server, request.param("platform"), openid);
                if (account != null) {
                    account.put("token", UUID.randomUUID().toString().replace("-", ""));
                    return ok(AccountApi.loginData(account));
                }
                JSONObject meta = new JSONObject();
                meta.put("openid", openid);
                meta.put("platform", request.param("platform"));
                meta.put("nickname", request.param("nickname"));
                meta.put("avatar", request.param("avatar"));
                meta.put("mobile", "");
                return ok(new JSONObject().put("meta", meta));
            });
        }

        // 第三方账号绑定手机号: a registered mobile links the social account to that user
        // (isInsert "0"); a new one makes an account (isInsert "1") that sets its nickname and
        // password next.
        server.route("POST", null, "api/outward-bind-mobile", request -> {
            StandInServer.Reply refused = Sign.check(request);
            if (refused != null) {
                return refused;
            }
            String mobile = request.param("mobile");
            if (!takeCode(server, mobile, CODE_BIND, request.param("verify"))) {
                return fail("验证码错误");
            }
            JSONObject account = AccountApi.findUser(server, "mobile", mobile);
            boolean insert = account == null;
            if (insert) {
                account = newAccount(server, mobile, "", "");
                account.putOpt("invited_by", request.param("invitation_code"));
            } else {
                account.put("token", UUID.randomUUID().toString().replace("-", ""));
            }
            user(server).getJSONArray("social").put(new JSONObject()
                    .put("platform", request.param("platform"))
                    .put("openid", request.param("openid"))
                    .put("userid", account.getString("userid")));
            JSONObject data = AccountApi.loginData(account);
            data.getJSONObject("meta").put("isInsert", insert ? "1" : "0");
            return ok(data);
        });

        // 新账号的昵称和密码 (after binding)
        server.route("POST", null, "api/member/user-info", signedIn(server, (request, account) -> {
            String password = request.param("password");
            if (password == null || password.length() < 6) {
                return fail("密码不能少于6位");
            }
            account.put("nickname", request.param("nickname"));
            account.put("password", password);
            return ok(AccountApi.loginData(account));
        }));

        // 签到: points of the sign-in task once a day; is_sign 1 signed now, 2 already signed
        // today; integral what the sign-in gave, to_integral all points of today, member_integral
        // the total; data.day the days signed in a row.
        server.route("POST", null, "api/integral/sign", signedIn(server, (request, account) -> {
            String userid = account.getString("userid");
            JSONObject signs = user(server).getJSONObject("signs");
            JSONObject sign = signs.optJSONObject(userid);
            if (sign == null) {
                sign = new JSONObject().put("last", "").put("days", 0);
                signs.put(userid, sign);
            }
            String today = LocalDate.now().toString();
            int score = taskScore(server, 1);
            int isSign;
            if (today.equals(sign.getString("last"))) {
                isSign = 2;
            } else {
                boolean inRow = LocalDate.now().minusDays(1).toString().equals(sign.getString("last"));
                sign.put("days", inRow ? sign.getInt("days") + 1 : 1);
                sign.put("last", today);
                earn(server, account, 1, score);
                isSign = 1;
            }
            JSONObject reply = StandInServer.ok(new JSONObject().put("day", sign.getInt("days")));
            reply.put("is_sign", isSign);
            reply.put("integral", String.valueOf(score));
            reply.put("to_integral", String.valueOf(earnedToday(server, userid).optInt("points")));
            reply.put("member_integral", account.optString("redites", "0"));
            return StandInServer.Reply.json(reply);
        }));

        // 我的积分
        server.route("POST", null, "api/integral/member-integral", signedIn(server, (request, account) -> {
            return ok(new JSONObject().put("integral", points(account)));
        }));

        // 积分任务: the tasks with today's state (status 1 = done today), the total and the mall.
        server.route("GET", null, "api/integral/task", signedIn(server, (request, account) -> {
            JSONArray done = earnedToday(server, account.getString("userid")).optJSONArray("actions");
            JSONArray tasks = new JSONArray();
            JSONArray stored = user(server).getJSONArray("tasks");
            for (int i = 0; i < stored.length(); i++) {
                JSONObject task = new JSONObject(stored.getJSONObject(i).toString());
                task.put("status", contains(done, task.getInt("action")) ? 1 : 0);
                tasks.put(task);
            }
            JSONObject reply = StandInServer.ok(tasks);
            reply.put("integral", String.valueOf(points(account)));
            reply.put("jifen_url", user(server).getString("jifen_url"));
            return StandInServer.Reply.json(reply);
        }));

        // 我的评论: uid's comments, newest first, 10 a page; data.paging.total is all of them.
        server.route("GET", null, "api/comment/user-comment", request -> {
            StandInServer.Reply refused = Sign.check(request);
            if (refused != null) {
                return refused;
            }
            List<JSONObject> mine = new ArrayList<>();
            JSONArray comments = user(server).getJSONArray("comments");
            for (int i = 0; i < comments.length(); i++) {
                if (comments.getJSONObject(i).optString("uid").equals(request.param("uid"))) {
                    mine.add(comments.getJSONObject(i));
                }
            }
            mine.sort((a, b) -> b.optString("addTime").compareTo(a.optString("addTime")));
            return ok(StandInServer.page(new JSONArray(mine), request.intParam("page", 1), 10));
        });

        // 取消匿名
        server.route("POST", null, "api/comment/comment-anonymous", request -> {
            StandInServer.Reply refused = Sign.check(request);
            if (refused != null) {
                return refused;
            }
            JSONArray comments = user(server).getJSONArray("comments");
            for (int i = 0; i < comments.length(); i++) {
                JSONObject comment = comments.getJSONObject(i);
                if (comment.optString("id").equals(request.param("id"))) {
                    comment.put("anonymous_flag", request.intParam("anonymous_flag", 0));
                    return ok(null);
                }
            }
            return fail("评论不存在");
        });

        // 搜索: the stored articles (data/content.json) whose title holds the query, by page.
        server.route("GET", null, "api/content/search", request -> {
            StandInServer.Reply refused = Sign.check(request);
            if (refused != null) {
                return refused;
            }
            String query = request.param("query");
            if (query == null || query.trim().isEmpty()) {
                return fail("请输入关键词");
            }
            JSONArray found = new JSONArray();
            JSONArray articles = server.data("content").getJSONArray("articles");
            for (int i = 0; i < articles.length(); i++) {
                if (articles.getJSONObject(i).optString("title").contains(query.trim())) {
                    found.put(articles.getJSONObject(i));
                }
            }
            return ok(StandInServer.page(found, request.intParam("page", 1), request.intParam("perPage", 10)));
        });

        // 热搜: type "1" the hot words, "2" the most read articles, "" both.
        server.route("GET", null, "api/content/search-hot", request -> {
            StandInServer.Reply refused = Sign.check(request);
            if (refused != null) {
                return refused;
            }
            String type = request.param("type") == null ? "" : request.param("type");
            JSONObject data = new JSONObject();
            if (!"1".equals(type)) {
                List<JSONObject> articles = new ArrayList<>();
                JSONArray stored = server.data("content").getJSONArray("articles");
                for (int i = 0; i < stored.length(); i++) {
                    articles.add(stored.getJSONObject(i));
                }
                articles.sort((a, b) -> Long.compare(b.optLong("hitCount"), a.optLong("hitCount")));
                JSONArray hot = new JSONArray();
                for (int i = 0; i < Math.min(10, articles.size()); i++) {
                    JSONObject article = new JSONObject(articles.get(i).toString());
                    article.put("addTime", article.optString("publishdate"));
                    article.put("orderFlag", String.valueOf(i + 1));
                    hot.put(article);
                }
                data.put("hotArticle", hot);
            }
            if (!"2".equals(type)) {
                data.put("hotWord", user(server).getJSONArray("hot_words"));
            }
            return ok(data);
        });

        // 用户中心功能列表
        server.route("GET", null, "api/other-interface", request -> {
            StandInServer.Reply refused = Sign.check(request);
            if (refused != null) {
                return refused;
            }
            return ok(user(server).getJSONArray("h5links"));
        });

        // 党员信息: GET the user's application (data.meta), POST applies (then audited: status 1).
        server.route("*", null, "api/member/party", signedIn(server, (request, account) -> {
            JSONObject party = user(server).getJSONObject("party");
            String userid = account.getString("userid");
            if ("GET".equals(request.method)) {
                JSONObject record = party.optJSONObject(userid);
                return record == null ? fail("尚未申请党员认证") : ok(new JSONObject().put("meta", record));
            }
            JSONObject record = new JSONObject();
            for (String field : new String[] {"real_name", "mobile", "id_number", "group", "join_time"}) {
                String value = request.param(field);
                if (value == null || value.trim().isEmpty()) {
                    return fail("请填写完整信息");
                }
                record.put(field, value);
            }
            record.put("party_number", request.param("party_number") == null ? "" : request.param("party_number"));
            record.put("status", 1);
            party.put(userid, record);
            account.put("partystatus", 1);
            return ok(null);
        }));
    }

    static JSONObject user(StandInServer server) {
        return server.data("user");
    }

    /** A signed request of a signed-in member: the handler gets the member's stored account. */
    interface MemberHandler {
        StandInServer.Reply handle(StandInServer.Request request, JSONObject account) throws Exception;
    }

    static StandInServer.Handler signedIn(StandInServer server, MemberHandler handler) {
        return request -> {
            StandInServer.Reply refused = Sign.check(request);
            if (refused != null) {
                return refused;
            }
            JSONObject account = AccountApi.userOfToken(server, request);
            if (account == null) {
                return fail("登录已失效，请重新登录");
            }
            return handler.handle(request, account);
        };
    }

    static StandInServer.Reply ok(Object data) throws Exception {
        return StandInServer.Reply.json(StandInServer.ok(data));
    }

    static StandInServer.Reply fail(String message) throws Exception {
        return StandInServer.Reply.json(StandInServer.error(message));
    }

    /** true, and the code used up, when it is the one last issued for the mobile and type. */
    static boolean takeCode(StandInServer server, String mobile, String type, String code) throws Exception {
        JSONObject codes = user(server).getJSONObject("codes");
        String key = mobile + ":" + type;
        if (code == null || !code.equals(codes.optString(key, null))) {
            return false;
        }
        codes.remove(key);
        return true;
    }

    /** A new user of data/accounts.json with the next user id, signed in. */
    static JSONObject newAccount(StandInServer server, String mobile, String password, String nickname) throws Exception {
        JSONArray users = server.data("accounts").getJSONArray("users");
        long next = 10001;
        for (int i = 0; i < users.length(); i++) {
            next = Math.max(next, users.getJSONObject(i).optLong("userid") + 1);
        }
        String userid = String.valueOf(next);
        JSONObject account = new JSONObject();
        account.put("userid", userid);
        account.put("mobile", mobile);
        account.put("password", password);
        account.put("token", UUID.randomUUID().toString().replace("-", ""));
        account.put("username", "u" + mobile);
        account.put("nickname", nickname == null || nickname.isEmpty() ? "u" + mobile : nickname);
        account.put("avatar", "");
        account.put("partystatus", 0);
        account.put("redites", "0");
        account.put("invitation_code", "HH" + userid);
        account.put("rongyun_token", "ry-" + userid);
        users.put(account);
        return account;
    }

    static JSONObject socialAccount(StandInServer server, String platform, String openid) throws Exception {
        JSONArray social = user(server).getJSONArray("social");
        for (int i = 0; i < social.length(); i++) {
            JSONObject link = social.getJSONObject(i);
            if (openid.equals(link.optString("openid")) && link.optString("platform").equals(platform)) {
                return AccountApi.findUser(server, "userid", link.getString("userid"));
            }
        }
        return null;
    }

    static int points(JSONObject account) {
        try {
            return Integer.parseInt(account.optString("redites", "0"));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static int taskScore(StandInServer server, int action) throws Exception {
        JSONArray tasks = user(server).getJSONArray("tasks");
        for (int i = 0; i < tasks.length(); i++) {
            if (tasks.getJSONObject(i).getInt("action") == action) {
                return tasks.getJSONObject(i).getInt("score");
            }
        }
        return 0;
    }

    /** Adds the points of a task done to the user's total and to today's record. */
    static void earn(StandInServer server, JSONObject account, int action, int score) throws Exception {
        account.put("redites", String.valueOf(points(account) + score));
        JSONObject today = earnedToday(server, account.getString("userid"));
        today.put("points", today.optInt("points") + score);
        today.getJSONArray("actions").put(action);
    }

    /** {points, actions[]} the user earned today (kept under "earned", per user and day). */
    static JSONObject earnedToday(StandInServer server, String userid) throws Exception {
        JSONObject earned = user(server).getJSONObject("earned");
        JSONObject days = earned.optJSONObject(userid);
        if (days == null) {
            days = new JSONObject();
            earned.put(userid, days);
        }
        String today = LocalDate.now().toString();
        List<String> past = new ArrayList<>();
        for (Iterator<String> keys = days.keys(); keys.hasNext(); ) {
            String day = keys.next();
            if (!today.equals(day)) {
                past.add(day);
            }
        }
        for (String day : past) {
            days.remove(day);
        }
        JSONObject record = days.optJSONObject(today);
        if (record == null) {
            record = new JSONObject().put("points", 0).put("actions", new JSONArray());
            days.put(today, record);
        }
        return record;
    }

    static boolean contains(JSONArray values, int value) {
        for (int i = 0; values != null && i < values.length(); i++) {
            if (values.optInt(i) == value) {
                return true;
            }
        }
        return false;
    }
}
