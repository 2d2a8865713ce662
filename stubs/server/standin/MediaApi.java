// Part of the stand-in server (see StandInServer): the content server's endpoints of the audio and
// video screens on apihost, from the seed data media.json (schedules, replay streams, related
// items, micro-live feeds, dramas) and the articles of content.json (the media details themselves
// come from api/content/show of ContentApi): programme guides, live replay addresses, related
// audio and video, the micro-live feed, drama contents and episodes, and the media files.
package standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Registers GET routes that answer from the "media" and "content" seed data, each but the media
 * file route passing Sign.check first, while playbill, day and at turn stored day offsets and
 * HH:mm times into schedules dated from the current local day.
 */
final class MediaApi {

    private MediaApi() {
    }

    static void register(StandInServer server) {
        // 节目单: the stored daily schedule of video {vid}, laid out over the stored days around
        // today (e.g. -1, 0, 1), each day {date yyyyMMdd, title, program[] {name, starttime,
        // endtime}} with the programmes dated on that day.
        server.route("GET", null, "api/content/playbill/{vid}", request -> {
            StandInServer.Reply refused = Sign.check(request);
            if (refused != null) {
                return refused;
            }
            JSONArray days = playbill(server, request.arg("vid"));
            if (days == null) {
                return StandInServer.Reply.json(StandInServer.error("节目单不存在"));
            }
            return StandInServer.Reply.json(StandInServer.ok(days));
        });

        // 直播回看: the replay address of a stored live stream between start_time and end_time
        // (epoch ms); refused for an unknown stream, a bad range or a programme not yet over.
        server.route("GET", null, "api/content/look-back", request -> {
            StandInServer.Reply refused = Sign.check(request);
            if (refused != null) {
                return refused;
            }
            JSONObject stream = server.data("media").getJSONObject("streams").optJSONObject(String.valueOf(request.param("url")));
            long start;
            long end;
            try {
                start = Long.parseLong(request.param("start_time"));
                end = Long.parseLong(request.param("end_time"));
            } catch (Exception e) {
                return StandInServer.Reply.json(StandInServer.error("时间参数错误"));
            }
            if (stream == null) {
                return StandInServer.Reply.json(StandInServer.error("该直播不支持回看"));
            }
            if (start >= end) {
                return StandInServer.Reply.json(StandInServer.error("时间参数错误"));
            }
            if (end > System.currentTimeMillis()) {
                return StandInServer.Reply.json(StandInServer.error("节目尚未结束"));
            }
            JSONObject data = new JSONObject();
            data.put("url", stream.getString("replay") + "?starttime=" + start + "&endtime=" + end);
            return StandInServer.Reply.json(StandInServer.ok(data));
        });

        // 相关音视频: the stored related articles of article {id}, the first perPage of them.
        server.route("GET", null, "api/content/recommend-video/{id}", request -> {
            StandInServer.Reply refused = Sign.check(request);
            if (refused != null) {
                return refused;
            }
            JSONArray ids = server.data("media").getJSONObject("related").optJSONArray(request.arg("id"));
            JSONArray items = new JSONArray();
            for (int i = 0; ids != null && i < ids.length(); i++) {
                JSONObject article = ContentApi.article(server, ids.getString(i));
                if (article != null) {
                    items.put(article);
                }
            }
            return StandInServer.Reply.json(StandInServer.ok(StandInServer.page(items, 1, request.intParam("perPage", 20))));
        });

        // 微直播: the posts of live {id}, newest first. Without max_id: page `page` of all posts
        // (page_size a page); with max_id: the posts newer than it (what a poll finds). meta.maxid
        // is the newest post's id; livesType3 are the clips of the top player.
        server.route("GET", null, "api/content/micro-live/{id}", request -> {
            StandInServer.Reply refused = Sign.check(request);
            if (refused != null) {
                return refused;
            }
            JSONObject live = server.data("media").getJSONObject("microlive").optJSONObject(request.arg("id"));
            if (live == null) {
                return StandInServer.Reply.json(StandInServer.error("直播不存在"));
            }
            JSONArray posts = live.getJSONArray("lives");
            JSONArray newestFirst = new JSONArray();
            long newest = 0;
            String maxId = request.param("max_id");
            long after = maxId == null || maxId.isEmpty() ? -1 : Long.parseLong(maxId);
            for (int i = posts.length() - 1; i >= 0; i--) {
                JSONObject post = posts.getJSONObject(i);
                newest = Math.max(newest, post.getLong("id"));
                if (post.getLong("id") > after) {
                    newestFirst.put(post);
                }
            }
            int pageSize = live.optInt("page_size", 10);
            JSONArray lives = new JSONArray();
            int currentPage = 1;
            int lastPage = 1;
            if (after < 0) {
                currentPage = Math.max(1, request.intParam("page", 1));
                lastPage = Math.max(1, (newestFirst.length() + pageSize - 1) / pageSize);
                for (int i = (currentPage - 1) * pageSize; i < Math.min(newestFirst.length(), currentPage * pageSize); i++) {
                    lives.put(newestFirst.get(i));
                }
            } else {
                lives = newestFirst;
            }
            JSONObject meta = new JSONObject();
            meta.put("lives", lives);
            meta.put("livesType3", live.optJSONArray("livesType3") == null ? new JSONArray() : live.getJSONArray("livesType3"));
            meta.put("maxid", newest > 0 ? String.valueOf(newest) : (maxId == null ? "" : maxId));
            JSONObject paging = new JSONObject();
            paging.put("currentPage", currentPage);
            paging.put("last_page", lastPage);
            JSONObject data = new JSONObject();
            data.put("refresh_time", live.optInt("refresh_time", 50));
            data.put("meta", meta);
            data.put("paging", paging);
            return StandInServer.Reply.json(StandInServer.ok(data));
        });

        // 剧集详情: the stored drama drama_id {title, profiles, positive[], trailer[], tidbits[]}.
        server.route("GET", null, "api/content/drama-content", request -> {
            StandInServer.Reply refused = Sign.check(request);
            if (refused != null) {
                return refused;
            }
            JSONObject drama = server.data("media").getJSONObject("dramas").optJSONObject(String.valueOf(request.param("drama_id")));
            if (drama == null) {
                return StandInServer.Reply.json(StandInServer.error("剧集不存在"));
            }
            return StandInServer.Reply.json(StandInServer.ok(drama));
        });

        // 剧集信息: the stored episode (or trailer, tidbit) article_id of catalog catalog_id
        // {title, poster, isComment, mp4[] {title, url}}.
        server.route("GET", null, "api/content/drama-info", request -> {
            StandInServer.Reply refused = Sign.check(request);
            if (refused != null) {
                return refused;
            }
            JSONObject item = server.data("media").getJSONObject("drama_items").optJSONObject(String.valueOf(request.param("article_id")));
            if (item == null || !item.optString("catalogid").equals(request.param("catalog_id"))) {
                return StandInServer.Reply.json(StandInServer.error("视频不存在"));
            }
            return StandInServer.Reply.json(StandInServer.ok(item));
        });

        // 媒体文件: a media address named in the seed data answers a body of fixed bytes (nothing
        // here is decoded); any other is not found.
        server.route("GET", null, "media/{dir}/{file}", request -> {
            String address = "http://127.0.0.1:" + StandInServer.PORT + request.path;
            String seed = server.data("media").toString() + server.data("content").toString();
            if (!seed.contains(address) && !seed.contains(address.replace("/", "\\/"))) {
                return StandInServer.Reply.text(404, "text/plain", "not found: " + request.path);
            }
            StringBuilder body = new StringBuilder();
            // The body is readable text repeated to at least 4096 characters, so a player sent it
            // as audio/mpeg or video/mp4 gets no playable media, unlike the real files.
            while (body.length() < 4096) {
                body.append("stand-in media ").append(request.path).append('\n');
            }
            String type = request.path.endsWith(".mp3") ? "audio/mpeg" : request.path.endsWith(".mp4") ? "video/mp4" : "application/octet-stream";
            return StandInServer.Reply.bytes(type, body.toString().getBytes(StandardCharsets.UTF_8));
        });
    }

    /**
     * The programme days of video vid as api/content/playbill answers them (null when it has no
     * stored schedule); the live-list detail component (widget 1006) of a live channel answers the
     * same days.
     */
    static JSONArray playbill(StandInServer server, String vid) throws Exception {
        JSONObject playbill = server.data("media").getJSONObject("playbills").optJSONObject(String.valueOf(vid));
        if (playbill == null) {
            return null;
        }
        JSONArray days = new JSONArray();
        JSONArray offsets = playbill.getJSONArray("days");
        for (int i = 0; i < offsets.length(); i++) {
            days.put(day(offsets.getInt(i), playbill.getJSONArray("programs")));
        }
        return days;
    }

    /** One day of a schedule: the day offset from today with the programmes at their times. */
    private static JSONObject day(int offset, JSONArray programs) throws Exception {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        calendar.add(Calendar.DATE, offset);
        Date midnight = calendar.getTime();
        SimpleDateFormat time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        JSONArray list = new JSONArray();
        for (int i = 0; i < programs.length(); i++) {
            JSONObject program = programs.getJSONObject(i);
            JSONObject item = new JSONObject();
            item.put("name", program.getString("name"));
            item.put("starttime", time.format(at(midnight, program.getString("start"))));
            item.put("endtime", time.format(at(midnight, program.getString("end"))));
            list.put(item);
        }
        JSONObject day = new JSONObject();
        day.put("date", new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(midnight));
        day.put("title", new SimpleDateFormat("MM-dd", Locale.CHINA).format(midnight));
        day.put("program", list);
        return day;
    }

    /** "HH:mm" on the day of midnight ("24:00" is the next midnight). */
    private static Date at(Date midnight, String hourMinute) {
        String[] parts = hourMinute.split(":");
        long minutes = Integer.parseInt(parts[0]) * 60L + Integer.parseInt(parts[1]);
        return new Date(midnight.getTime() + minutes * 60_000L);
    }
}
