// Part of the stand-in server (see StandInServer): the back-end of the lighthouse e-branch portal
// (com.pelvolin.lighthouse.ebranch, BranchApi) on http://branch.portal.example/app-ebranch/native/app/
// (the honour roll without /app-ebranch), the user-info call of the SSO service on
// https://auth.portal.example (Bearer token = a stored user's token_sso_access in lighthouse.json),
// and the course detail on https://learning.portal.example the e-branch courses open with.
// Branches, members, announcements, meetings with their votes and enrolments, logs, honours, study
// materials, courses and the secretary's mailbox are in data/ebranch.json; enrolments, votes and
// letters are stored there as they come in. Replies are bare JSON; an empty list is an empty 204
// reply for the paged lists and [] for the bare arrays; the "true"-calls answer the text true/false.
package standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

final class EBranchApi {

    static final String HOST = "branch.portal.example";
    static final String APP = "/app-ebranch/native/app/";
    static final String SSO = "auth.portal.example:443";

    private EBranchApi() {
    }

    static void register(StandInServer server) {
        // the portal opens only for a branch that has been opened (dredged)
        server.route("POST", HOST, APP + "branch/status", request -> {
            JSONObject branch = find(server, "branches", "branchId", LearningApi.body(request).optString("branchId"));
            return text(branch != null && branch.optBoolean("dredged"));
        });
        server.route("POST", HOST, APP + "user/queryBranchInfo", request -> {
            JSONObject branch = find(server, "branches", "branchId", request.body.trim());
            if (branch == null) {
                return StandInServer.Reply.text(404, "text/plain", "no branch " + request.body);
            }
            return StandInServer.Reply.json(new JSONObject().put("branchName", branch.getString("branchName"))
                    .put("branchIntroduce", branch.optString("branchIntroduce"))
                    .put("branchPersonnels", branch.getJSONArray("branchPersonnels")));
        });
        server.route("GET", HOST, APP + "annualplan/detai/{orgId}", request -> {
            JSONObject branch = find(server, "branches", "branchId", request.arg("orgId"));
            if (branch == null || branch.optString("annualPlan").isEmpty()) {
                return empty();
            }
            return StandInServer.Reply.json(new JSONObject().put("announcementContent", branch.getString("annualPlan")));
        });

        // the branch's address book and the SSO user centre's records of its members
        server.route("POST", HOST, APP + "user/simpledata/queryUserByOrgId", request -> {
            JSONArray users = new JSONArray();
            for (JSONObject member : all(server, "members", "branchId", request.body.trim())) {
                users.put(pick(member, "status", "isRegister", "userName", "hash"));
            }
            return users.length() == 0 ? empty() : StandInServer.Reply.json(new JSONObject().put("users", users));
        });
        server.route("POST", SSO, "/sso/user/usersinfo/query", request -> {
            if (ssoUser(server, request.headers.get("authorization")) == null) {
                return StandInServer.Reply.text(401, "application/json", "{\"error\":\"invalid_token\"}");
            }
            JSONArray hashs = LearningApi.body(request).optJSONArray("hashs");
            JSONArray users = new JSONArray();
            for (int i = 0; hashs != null && i < hashs.length(); i++) {
                JSONObject user = find(server, "sso_users", "hash", hashs.getString(i));
                if (user != null) {
                    users.put(user);
                }
            }
            return StandInServer.Reply.json(users);
        });

        // announcements: a page of the branch's, newest first; the detail of one
        server.route("POST", HOST, APP + "announcement/list", request -> {
            JSONObject apply = LearningApi.body(request);
            List<JSONObject> items = new ArrayList<>();
            for (JSONObject item : all(server, "announcements", "branchId", apply.optString("branchId"))) {
                if (item.optString("type").equals(apply.optString("type"))) {
                    items.add(pick(item, "announcementId", "announcementTitle", "publishTime"));
                }
            }
            return page(items, apply, false);
        });
        server.route("POST", HOST, APP + "announcement/noticedetail", request ->
                detail(find(server, "announcements", "announcementId", request.body.trim()), request));
        server.route("POST", HOST, APP + "announcement/rizhidetail", request -> {
            JSONObject diary = find(server, "diaries", "diaryId", request.body.trim());
            return detail(diary == null ? null : new JSONObject(diary.toString()).put("announcementId", diary.get("diaryId")), request);
        });

        // the org log: the branch's announcements (type 0), meetings (3) and diaries (4), newest first
        server.route("POST", HOST, APP + "user/getBranchSpaceInfoList", request -> {
            JSONObject apply = LearningApi.body(request);
            String branchId = apply.optString("branchId");
            List<JSONObject> items = new ArrayList<>();
            for (JSONObject item : all(server, "announcements", "branchId", branchId)) {
                items.add(log("0", item.getString("announcementId"), item.getString("announcementTitle"), item.getString("publishTime")));
            }
            for (JSONObject item : all(server, "meetings", "branchId", branchId)) {
                items.add(log("3", item.getString("meetingId"), item.getString("meetingName"), item.getString("startTime")));
            }
            for (JSONObject item : all(server, "diaries", "branchId", branchId)) {
                items.add(log("4", item.getString("diaryId"), item.getString("announcementTitle"), item.getString("publishTime")));
            }
            items.sort((a, b) -> b.optString("createTime").compareTo(a.optString("createTime")));
            return page(items, apply, true);
        });

        // meetings: the classifications of an organisation (by its code), a classification's
        // meetings, one meeting, the calendar of a month
        server.route("POST", HOST, APP + "user/getMeetingClassificationList", request -> {
            JSONArray types = new JSONArray();
            for (JSONObject item : all(server, "classifications", "orgCode", LearningApi.body(request).optString("orgId"))) {
                types.put(pick(item, "classificationId", "classificationName", "parentId"));
            }
            return StandInServer.Reply.json(types);
        });
        server.route("POST", HOST, APP + "user/getMeetingListCon", request -> {
            JSONObject apply = LearningApi.body(request);
            List<JSONObject> items = new ArrayList<>();
            for (JSONObject item : all(server, "meetings", "branchId", apply.optString("branchId"))) {
                if (item.optString("classificationId").equals(apply.optString("classificationId"))) {
                    items.add(pick(item, "meetingId", "meetingName", "startTime", "meetingAddress"));
                }
            }
            return page(items, apply, true);
        });
        server.route("POST", HOST, APP + "user/getMeetingOne", request -> {
            JSONObject meeting = find(server, "meetings", "meetingId", LearningApi.body(request).optString("meetingId"));
            if (meeting == null) {
                return StandInServer.Reply.text(404, "text/plain", "no meeting");
            }
            return StandInServer.Reply.json(pick(meeting, "meetingId", "meetingName", "startTime", "endTime",
                    "meetingAddress", "meetingContent"));
        });
        server.route("POST", HOST, APP + "meeting/calendar/query", request -> {
            JSONObject apply = LearningApi.body(request);
            String month = apply.optString("queryMonth");
            month = month.length() >= 7 ? month.substring(0, 7) : month;
            JSONArray meetings = new JSONArray();
            for (JSONObject item : all(server, "meetings", "branchId", apply.optString("orgId"))) {
                if (!month.isEmpty() && item.optString("startTime").startsWith(month)) {
                    meetings.put(pick(item, "meetingId", "meetingName", "startTime"));
                }
            }
            return StandInServer.Reply.json(meetings);
        });

        // enrolment: stored once per member; votes: one result per member, counted per vote
        server.route("POST", HOST, APP + "user/personnelMeetingEnroll", request -> {
            JSONObject apply = LearningApi.body(request);
            JSONObject meeting = find(server, "meetings", "meetingId", apply.optString("meetingId"));
            if (meeting == null || !meeting.getString("branchId").equals(apply.optString("branchId"))
                    || apply.optString("personnelId").isEmpty()) {
                return text(false);
            }
            JSONArray enrolls = meeting.getJSONArray("enrolls");
            if (indexOf(enrolls, "personnelId", apply.getString("personnelId")) < 0) {
                enrolls.put(pick(apply, "meetingEnrollId", "personnelId", "personnelName", "type"));
            }
            return text(true);
        });
        server.route("POST", HOST, APP + "user/queryMeetingVotes", request -> {
            JSONObject apply = LearningApi.body(request);
            JSONObject meeting = find(server, "meetings", "meetingId", apply.optString("meetingId"));
            JSONArray votes = new JSONArray();
            if (meeting != null) {
                JSONArray stored = meeting.getJSONArray("votes");
                for (int i = 0; i < stored.length(); i++) {
                    JSONObject vote = stored.getJSONObject(i);
                    JSONArray results = vote.getJSONArray("results");
                    JSONObject out = pick(vote, "voteId", "voteName", "isShow");
                    int[] counts = new int[3];
                    for (int k = 0; k < results.length(); k++) {
                        JSONObject result = results.getJSONObject(k);
                        counts[result.getInt("voteResult")]++;
                        if (result.getString("personnelId").equals(apply.optString("personnelId"))) {
                            out.put("voteResult", result.getInt("voteResult"));
                        }
                    }
                    votes.put(out.put("agreeCount", counts[0]).put("opposeCount", counts[1]).put("abstainCount", counts[2]));
                }
            }
            return StandInServer.Reply.json(votes);
        });
        server.route("POST", HOST, APP + "user/personnelVoteResult", request -> {
            JSONObject apply = LearningApi.body(request);
            JSONObject meeting = find(server, "meetings", "meetingId", apply.optString("meetingId"));
            JSONArray given = apply.optJSONArray("resultVotes");
            String personnelId = apply.optString("personnelId");
            if (meeting == null || given == null || personnelId.isEmpty()) {
                return text(false);
            }
            List<JSONArray> into = new ArrayList<>();
            for (int i = 0; i < given.length(); i++) {
                JSONArray stored = meeting.getJSONArray("votes");
                int at = indexOf(stored, "voteId", given.getJSONObject(i).optString("voteId"));
                JSONObject vote = at < 0 ? null : stored.getJSONObject(at);
                int result = given.getJSONObject(i).optInt("voteResult", -1);
                if (vote == null || result < 0 || result > 2
                        || indexOf(vote.getJSONArray("results"), "personnelId", personnelId) >= 0) {
                    return text(false);
                }
                into.add(vote.getJSONArray("results"));
            }
            for (int i = 0; i < given.length(); i++) {
                into.get(i).put(new JSONObject().put("personnelId", personnelId)
                        .put("personnelName", apply.optString("personnelName"))
                        .put("voteResult", given.getJSONObject(i).getInt("voteResult"))
                        .put("voteResultId", given.getJSONObject(i).optString("voteResultId")));
            }
            return text(true);
        });

        // study: courses and materials by flag ("1" recommended, "2" branch articles, "3" branch videos)
        server.route("POST", HOST, APP + "course/courseResourceQuery", request -> {
            JSONObject apply = LearningApi.body(request);
            List<JSONObject> items = new ArrayList<>();
            for (JSONObject item : all(server, "courses", "ebranchFlag", apply.optString("ebranchFlag"))) {
                items.add(pick(item, "courseId", "courseName", "screenShotPath", "classificationName", "createTime"));
            }
            return page(items, apply, true);
        });
        server.route("POST", HOST, APP + "user/getStudyMaterialListCon", request -> {
            JSONObject apply = LearningApi.body(request);
            List<JSONObject> items = new ArrayList<>();
            for (JSONObject item : all(server, "study_materials", "ebranchFlag", apply.optString("ebranchFlag"))) {
                // the branch's own materials, and the recommended ones of every branch
                if (item.optString("branchId").isEmpty() || item.getString("branchId").equals(apply.optString("branchId"))) {
                    items.add(pick(item, "studyMaterialId", "studyMaterialTitle", "createTime"));
                }
            }
            return page(items, apply, true);
        });
        server.route("POST", HOST, APP + "user/getStudyMaterialOne", request -> {
            JSONObject material = find(server, "study_materials", "studyMaterialId", LearningApi.body(request).optString("studyMaterialId"));
            if (material == null) {
                return StandInServer.Reply.text(404, "text/plain", "no study material");
            }
            return StandInServer.Reply.json(pick(material, "studyMaterialId", "studyMaterialTitle", "studyMaterialContent", "createTime"));
        });
        // the course detail of the branch courses (ids 2001-) on the learning host; other courses are
        // left to the routes after this one (the learning modules' own)
        server.route("POST", LearningApi.DYJY, "/native/app/course/resourcedetailed", request -> {
            JSONObject course = find(server, "courses", "courseId", LearningApi.body(request).optString("courseId"));
            return course == null ? null
                    : StandInServer.Reply.json(pick(course, "courseId", "courseName", "scormFlag", "sdPath").put("courseId", course.get("courseId").toString()));
        });

        // honours (the host without /app-ebranch)
        server.route("POST", HOST, "/native/app/honorroll/list", request -> {
            JSONObject apply = LearningApi.body(request);
            List<JSONObject> items = new ArrayList<>();
            for (JSONObject item : all(server, "honors", "branchId", apply.optString("branchId"))) {
                items.add(pick(item, "honorrollId", "honorrollTitle", "createTime", "attemptItemDtos"));
            }
            return page(items, apply, true);
        });
        server.route("GET", HOST, "/native/app/honorroll/detaiList/{id}", request -> {
            JSONObject honor = find(server, "honors", "honorrollId", request.arg("id"));
            if (honor == null) {
                return StandInServer.Reply.text(404, "text/plain", "no honour " + request.arg("id"));
            }
            return StandInServer.Reply.json(pick(honor, "honorrollId", "honorrollTitle", "honorrollContent", "attemptItemDtos"));
        });

        // the secretary's mailbox: letters of a branch, newest first; a letter with its answers;
        // writing, answering and deleting (the writer's own, at its current version)
        server.route("POST", HOST, APP + "user/confirm", request -> {
            String hash = LearningApi.body(request).optString("hash");
            return text(!hash.isEmpty() && find(server, "branches", "secretaryHash", hash) != null);
        });
        server.route("POST", HOST, APP + "user/queryBranchMailboxList", request -> {
            JSONObject apply = LearningApi.body(request);
            List<JSONObject> items = new ArrayList<>();
            for (JSONObject mail : all(server, "mails", "branchId", apply.optString("branchId"))) {
                if (apply.optString("status").isEmpty() || apply.getString("status").equals(mail.optString("status"))) {
                    items.add(pick(mail, "mailId", "blogTitle", "userName", "createTime", "status"));
                }
            }
            return page(items, apply, true);
        });
        server.route("GET", HOST, APP + "user/queryBlogDetails/{mailId}", request -> {
            JSONObject mail = find(server, "mails", "mailId", request.arg("mailId"));
            if (mail == null) {
                return StandInServer.Reply.text(404, "text/plain", "no letter " + request.arg("mailId"));
            }
            return StandInServer.Reply.json(pick(mail, "mailId", "blogTitle", "blogContent", "userId", "userName",
                    "createTime", "version", "answers"));
        });
        server.route("POST", HOST, APP + "user/createBlog", request -> {
            JSONObject apply = LearningApi.body(request);
            JSONObject branch = find(server, "branches", "branchId", apply.optString("branchId"));
            JSONObject writer = find(server, "members", "userId", apply.optString("userId"));
            if (branch == null || writer == null || !writer.getString("branchId").equals(branch.getString("branchId"))) {
                return StandInServer.Reply.text(403, "text/plain", "not a member of the branch");
            }
            if (apply.optString("blogTitle").isEmpty() || apply.optString("blogContent").isEmpty()
                    || apply.optString("mailId").isEmpty() || find(server, "mails", "mailId", apply.getString("mailId")) != null) {
                return StandInServer.Reply.text(400, "text/plain", "bad letter");
            }
            JSONObject mail = pick(apply, "mailId", "branchId", "blogTitle", "blogContent", "userId")
                    .put("userName", writer.getString("userName")).put("createTime", now())
                    .put("status", "0").put("version", "1").put("answers", new JSONArray());
            insertFirst(server.data("ebranch").getJSONArray("mails"), mail);
            return StandInServer.Reply.json(new JSONObject().put("mailId", mail.getString("mailId")));
        });
        server.route("POST", HOST, APP + "user/createAnswer", request -> {
            JSONObject apply = LearningApi.body(request);
            JSONObject mail = find(server, "mails", "mailId", apply.optString("mailId"));
            JSONObject answerer = find(server, "members", "userId", apply.optString("answerUserId"));
            if (mail == null || answerer == null || !mail.getString("version").equals(apply.optString("version"))
                    || apply.optString("answerContent").isEmpty()) {
                return StandInServer.Reply.text(409, "text/plain", "letter changed or not found");
            }
            boolean secretary = find(server, "branches", "secretaryHash", answerer.getString("hash")) != null;
            mail.getJSONArray("answers").put(new JSONObject().put("answerUserId", answerer.getString("userId"))
                    .put("answerUserName", answerer.getString("userName"))
                    .put("answerContent", apply.getString("answerContent")).put("createTime", now()));
            mail.put("version", String.valueOf(Integer.parseInt(mail.getString("version")) + 1));
            if (secretary) {
                mail.put("status", "1");
            }
            return StandInServer.Reply.json(new JSONObject().put("version", mail.getString("version")));
        });
        server.route("POST", HOST, APP + "user/deleteBlog", request -> {
            JSONObject apply = LearningApi.body(request);
            JSONArray mails = server.data("ebranch").getJSONArray("mails");
            int at = indexOf(mails, "mailId", apply.optString("mailId"));
            if (at < 0 || !mails.getJSONObject(at).getString("userId").equals(apply.optString("userId"))
                    || !mails.getJSONObject(at).getString("version").equals(apply.optString("version"))) {
                return StandInServer.Reply.text(409, "text/plain", "letter changed or not yours");
            }
            mails.remove(at);
            return StandInServer.Reply.json(new JSONObject().put("mailId", apply.getString("mailId")));
        });
    }

    /** The stored user whose SSO access token the "Bearer ..." header carries, or null. */
    private static JSONObject ssoUser(StandInServer server, String authorization) throws Exception {
        if (authorization == null || !authorization.startsWith("Bearer ")) {
            return null;
        }
        String token = authorization.substring("Bearer ".length()).trim();
        return token.isEmpty() ? null : LighthouseApi.find(server, "users", "token_sso_access", token);
    }

    /** A page (pageNo from 1, pageSize) of the items as data, with count when asked; none is an empty 204. */
    private static StandInServer.Reply page(List<JSONObject> items, JSONObject apply, boolean withCount) throws Exception {
        JSONArray data = LearningApi.slice(new JSONArray(items), apply.optInt("pageNo", 1), apply.optInt("pageSize", 20));
        if (data.length() == 0) {
            return empty();
        }
        JSONObject reply = new JSONObject().put("data", data);
        return StandInServer.Reply.json(withCount ? reply.put("count", items.size()) : reply);
    }

    private static StandInServer.Reply detail(JSONObject item, StandInServer.Request request) throws Exception {
        if (item == null) {
            return StandInServer.Reply.text(404, "text/plain", "not found: " + request.body);
        }
        return StandInServer.Reply.json(pick(item, "announcementId", "announcementTitle", "announcementContent", "publishTime"));
    }

    private static JSONObject log(String type, String id, String title, String time) throws Exception {
        return new JSONObject().put("type", type).put("belongTypeId", id).put("title", title).put("createTime", time);
    }

    private static StandInServer.Reply text(boolean ok) {
        return StandInServer.Reply.text(200, "text/plain; charset=utf-8", ok ? "true" : "false");
    }

    private static StandInServer.Reply empty() {
        return StandInServer.Reply.text(204, "application/json", "");
    }

    private static JSONObject pick(JSONObject item, String... fields) throws Exception {
        JSONObject out = new JSONObject();
        for (String field : fields) {
            if (item.has(field)) {
                out.put(field, item.get(field));
            }
        }
        return out;
    }

    private static void insertFirst(JSONArray items, JSONObject item) throws Exception {
        for (int i = items.length(); i > 0; i--) {
            items.put(i, items.get(i - 1));
        }
        items.put(0, item);
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date());
    }

    private static int indexOf(JSONArray items, String key, String value) throws Exception {
        for (int i = 0; i < items.length(); i++) {
            if (items.getJSONObject(i).optString(key).equals(value)) {
                return i;
            }
        }
        return -1;
    }

    private static List<JSONObject> all(StandInServer server, String list, String key, String value) throws Exception {
        List<JSONObject> out = new ArrayList<>();
        JSONArray items = server.data("ebranch").getJSONArray(list);
        for (int i = 0; i < items.length(); i++) {
            if (items.getJSONObject(i).optString(key).equals(value)) {
                out.add(items.getJSONObject(i));
            }
        }
        return out;
    }

    private static JSONObject find(StandInServer server, String list, String key, String value) throws Exception {
        List<JSONObject> found = all(server, list, key, value);
        return found.isEmpty() ? null : found.get(0);
    }
}
