// Part of the stand-in server (see StandInServer): the two learning back-ends of the lighthouse
// sub-app, party-member education (dyjy, https://learning.portal.example/native/app/...) and cadre
// study (gbxx, https://study.example/native/app/...). Both answer the same calls, each from its own
// part of data/learning.json ("dyjy", "gbxx"): learning users, course classifications and courses,
// the users' own courses, classes, exams and their results, learning time reports; gbxx also has
// notices and the old accounts a user can bind. All calls are POSTs with a JSON body (a few carry
// the id in the path). Lists answer {count, data[]}; an empty list is HTTP 204 with no body, which
// the app reads as "no data". Add, remove, learning time and binding answer the bare text "true"
// (anything else is a failure to the app).
package standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

final class LearningApi {

    static final String DYJY = "learning.portal.example:443";
    static final String GBXX = "study.example:443";

    private static final String BASE = "/native/app/";
    /** Page size of the class lists, whose requests carry none. */
    private static final int CLASS_PAGE_SIZE = 20;

    private LearningApi() {
    }

    static void register(StandInServer server) {
        registerModule(server, DYJY, "dyjy");
        registerModule(server, GBXX, "gbxx");
        registerGbxx(server, GBXX, "gbxx");
    }

    private static void registerModule(StandInServer server, String host, String part) {
        // entering the module: the login user becomes (or stays) a learning user
        post(server, host, "login/newUser", request -> {
            JSONObject body = body(request);
            JSONObject user = find(store(server, part), "users", "userId", body.optString("userId"));
            if (user == null) {
                user = new JSONObject().put("userId", body.optString("userId")).put("hours", 0).put("bindFlag", "0");
                store(server, part).getJSONArray("users").put(user);
            }
            user.put("nickname", body.optString("nickname")).put("account", body.optString("account"));
            return "gbxx".equals(part) ? json(new JSONObject().put("bindFlag", user.getString("bindFlag")))
                    : json(new JSONObject().put("success", "true"));
        });

        // courses: filter by recommendation, classification (a group takes in its children),
        // keyword and compulsory flag; each row carries the user's own study status (-1 = not added)
        post(server, host, "course/courseResourceQuery", request -> {
            JSONObject body = body(request);
            JSONObject store = store(server, part);
            JSONArray found = new JSONArray();
            JSONArray courses = store.getJSONArray("courses");
            for (int i = 0; i < courses.length(); i++) {
                JSONObject course = courses.getJSONObject(i);
                if ("1".equals(body.optString("recommendFlag")) && !course.optBoolean("recommend")) {
                    continue;
                }
                if (has(body, "classificationId") && !inClassification(store, course, body.getString("classificationId"))) {
                    continue;
                }
                if (has(body, "keyword") && !course.getString("courseName").contains(body.getString("keyword"))) {
                    continue;
                }
                if (has(body, "compulsoryFlag") && !body.getString("compulsoryFlag").equals(course.getString("compulsoryFlag"))) {
                    continue;
                }
                JSONObject own = myCourse(store, body.optString("userId"), course.getLong("courseId"));
                found.put(new JSONObject().put("courseId", course.getLong("courseId"))
                        .put("courseName", course.getString("courseName"))
                        .put("screenShotPath", course.getString("screenShotPath"))
                        .put("classificationName", classificationName(store, course.getString("classificationId")))
                        .put("createTime", course.getLong("createTime"))
                        .put("compulsoryFlag", course.getString("compulsoryFlag"))
                        .put("studyStatus", own == null ? -1 : own.getInt("studyStatus"))
                        .put("versionStudyRecord", own == null ? 0 : own.getLong("versionStudyRecord")));
            }
            return list(found, body.optInt("pageNo", 1), body.optInt("pageSize", 20));
        });
        // the classification groups of the resource library (queryFlag 0) or the topics (1):
        // with their first courses, or (the filter) with their children only; bare arrays
        post(server, host, "course/classificationsWithCourses", request ->
                json(classifications(store(server, part), body(request).optInt("queryFlag"), true)));
        post(server, host, "course/findCourseClassification", request ->
                json(classifications(store(server, part), body(request).optInt("queryFlag"), false)));
        post(server, host, "course/resourcedetailed", request -> {
            JSONObject course = find(store(server, part), "courses", "courseId", body(request).optString("courseId"));
            if (course == null) {
                return StandInServer.Reply.text(404, "text/plain", "no course " + body(request).optString("courseId"));
            }
            return json(new JSONObject().put("courseId", course.getLong("courseId"))
                    .put("courseName", course.getString("courseName"))
                    .put("scormFlag", course.getString("scormFlag")).put("sdPath", course.optString("sdPath")));
        });

        // the user's own (self-study) courses
        post(server, host, "course/addCustCourse", request -> {
            JSONObject body = body(request);
            JSONObject store = store(server, part);
            JSONObject course = find(store, "courses", "courseId", body.optString("courseId"));
            if (course == null || myCourse(store, body.optString("userId"), course.getLong("courseId")) != null) {
                return text("false");
            }
            addMyCourse(store, body.getString("userId"), course.getLong("courseId"));
            course.put("learners", course.getInt("learners") + 1);
            return text("true");
        });
        post(server, host, "course/delCustCourse", request -> {
            JSONObject body = body(request);
            JSONObject store = store(server, part);
            JSONObject own = myCourse(store, body.optString("userId"), body.optLong("courseId"));
            if (own == null || own.getLong("versionStudyRecord") != body.optLong("versionStudyRecord")) {
                return text("false");
            }
            remove(store.getJSONArray("my_courses"), own);
            JSONObject course = find(store, "courses", "courseId", body.optString("courseId"));
            course.put("learners", course.getInt("learners") - 1);
            return text("true");
        });
        post(server, host, "my/courses", request -> {
            JSONObject body = body(request);
            JSONObject store = store(server, part);
            JSONArray found = new JSONArray();
            JSONArray mine = store.getJSONArray("my_courses");
            for (int i = 0; i < mine.length(); i++) {
                JSONObject own = mine.getJSONObject(i);
                if (own.getString("userId").equals(body.optString("userId"))
                        && String.valueOf(own.getInt("studyStatus")).equals(body.optString("studyStatus"))) {
                    JSONObject course = find(store, "courses", "courseId", String.valueOf(own.getLong("courseId")));
                    found.put(new JSONObject().put("courseId", own.getLong("courseId"))
                            .put("courseName", course.getString("courseName"))
                            .put("screenshotPath", course.getString("screenShotPath"))
                            .put("classificationName", classificationName(store, course.getString("classificationId")))
                            .put("startTime", own.getLong("startTime")).put("studyStatus", own.getInt("studyStatus"))
                            .put("versionStudyRecord", own.getLong("versionStudyRecord")));
                }
            }
            return list(found, body.optInt("pageNo", 1), body.optInt("pageSize", 20));
        });
        // personal archive: the user id in the path (and as the body); hours and course counts
        post(server, host, "times/{userId}", request -> {
            JSONObject store = store(server, part);
            String userId = request.arg("userId");
            JSONObject user = find(store, "users", "userId", userId);
            int studied = 0;
            int studying = 0;
            JSONArray mine = store.getJSONArray("my_courses");
            for (int i = 0; i < mine.length(); i++) {
                if (mine.getJSONObject(i).getString("userId").equals(userId)) {
                    if (mine.getJSONObject(i).getInt("studyStatus") == 1) {
                        studied++;
                    } else {
                        studying++;
                    }
                }
            }
            return json(new JSONObject().put("totalHours", hours(user == null ? 0 : user.getDouble("hours")))
                    .put("studiedCourse", studied).put("studingCourse", studying));
        });

        // learning time reports: the farthest point watched (seconds) counts once towards the
        // user's hours; watching to the end finishes the course
        post(server, host, "bintang/learntime", request -> {
            JSONObject body = body(request);
            JSONObject store = store(server, part);
            JSONObject user = find(store, "users", "userId", body.optString("userId"));
            JSONObject course = find(store, "courses", "courseId", body.optString("courseId"));
            if (user == null || course == null) {
                return text("false");
            }
            JSONObject own = myCourse(store, user.getString("userId"), course.getLong("courseId"));
            if (own == null) {
                own = addMyCourse(store, user.getString("userId"), course.getLong("courseId"));
            }
            long watched = body.optLong("studyTimes");
            long before = own.getLong("studiedSeconds");
            if (watched > before) {
                own.put("studiedSeconds", watched);
                user.put("hours", user.getDouble("hours") + (watched - before) / 3600.0);
            }
            if (watched > 0 && watched >= body.optDouble("timelength")) {
                own.put("studyStatus", 1).put("versionStudyRecord", own.getLong("versionStudyRecord") + 1);
            }
            return text("true");
        });
        post(server, host, "course/addTimeCount", request -> {
            JSONObject body = body(request);
            JSONObject store = store(server, part);
            JSONObject own = myCourse(store, body.optString("userId"), body.optLong("courseId"));
            if (own == null) {
                return text("false");
            }
            own.put("studyStatus", Integer.parseInt(body.optString("studyStatus", "0")));
            return text("true");
        });

        // rankings: courses by learners, users by hours
        post(server, host, "rank/courseRank", request -> {
            JSONObject body = body(request);
            List<JSONObject> courses = sorted(store(server, part).getJSONArray("courses"), "learners");
            JSONArray rows = new JSONArray();
            for (JSONObject course : courses) {
                rows.put(new JSONObject().put("courseTitle", course.getString("courseName"))
                        .put("courseId", String.valueOf(course.getLong("courseId"))));
            }
            return list(rows, body.optInt("pageNo", 1), body.optInt("pageSize", 20));
        });
        post(server, host, "rank/timeRank", request -> {
            JSONObject body = body(request);
            List<JSONObject> users = sorted(store(server, part).getJSONArray("users"), "hours");
            JSONArray rows = new JSONArray();
            for (JSONObject user : users) {
                rows.put(new JSONObject().put("nickName", user.getString("nickname"))
                        .put("hours", Double.parseDouble(hours(user.getDouble("hours")))));
            }
            return list(rows, body.optInt("pageNo", 1), body.optInt("pageSize", 20));
        });

        registerClasses(server, host, part);
        registerExams(server, host, part);
    }

    private static void registerClasses(StandInServer server, String host, String part) {
        // the user's classes (members, or open to everyone), ongoing (endFlag "0") or ended ("1")
        post(server, host, "onlineClass/getClassList", request -> {
            JSONObject body = body(request);
            JSONObject store = store(server, part);
            String userId = body.optString("userId");
            JSONArray rows = new JSONArray();
            JSONArray classes = store.getJSONArray("classes");
            for (int i = 0; i < classes.length(); i++) {
                JSONObject c = classes.getJSONObject(i);
                if (!c.getString("endFlag").equals(body.optString("endFlag"))
                        || !("1".equals(c.getString("openFlag")) || CommunityApi.contains(c.getJSONArray("members"), userId))) {
                    continue;
                }
                int finished = 0;
                int studying = 0;
                JSONArray courses = c.getJSONArray("courses");
                for (int k = 0; k < courses.length(); k++) {
                    long courseId = courses.getJSONObject(k).getLong("courseId");
                    JSONObject own = myCourse(store, userId, courseId);
                    if (record(c, userId, courseId) != null) {
                        finished++;
                    } else if (own != null && own.getInt("studyStatus") == 0) {
                        studying++;
                    }
                }
                rows.put(new JSONObject().put("classId", c.getString("classId")).put("className", c.getString("className"))
                        .put("publishTime", c.getLong("publishTime")).put("openFlag", c.getString("openFlag"))
                        .put("totalCourseCount", String.valueOf(courses.length()))
                        .put("finishedCourseCount", String.valueOf(finished))
                        .put("studyingCourseCount", String.valueOf(studying))
                        .put("classUserNum", String.valueOf(c.getJSONArray("members").length())));
            }
            return list(rows, body.optInt("pageNo", 1), CLASS_PAGE_SIZE);
        });
        // the ongoing classes the user can apply to; relStatus "1" once applied (awaiting review)
        post(server, host, "onlineClass/getAllClassList", request -> {
            JSONObject body = body(request);
            String userId = body.optString("userId");
            JSONArray rows = new JSONArray();
            JSONArray classes = store(server, part).getJSONArray("classes");
            for (int i = 0; i < classes.length(); i++) {
                JSONObject c = classes.getJSONObject(i);
                if (canApply(c, userId) || CommunityApi.contains(c.getJSONArray("applicants"), userId)) {
                    rows.put(new JSONObject().put("classId", c.getString("classId")).put("className", c.getString("className"))
                            .put("publishTime", c.getLong("publishTime")).put("classDirection", c.getString("classDirection"))
                            .put("userNum", String.valueOf(c.getJSONArray("members").length()))
                            .put("relStatus", CommunityApi.contains(c.getJSONArray("applicants"), userId) ? "1" : "0"));
                }
            }
            return list(rows, body.optInt("pageNo", 1), CLASS_PAGE_SIZE);
        });
        post(server, host, "onlineClass/apply", request -> {
            JSONObject body = body(request);
            JSONObject c = find(store(server, part), "classes", "classId", body.optString("classId"));
            String userId = body.optString("userId");
            boolean ok = c != null && canApply(c, userId);
            if (ok && !CommunityApi.contains(c.getJSONArray("applicants"), userId)) {
                c.getJSONArray("applicants").put(userId);
            }
            return json(new JSONObject().put("success", ok));
        });
        post(server, host, "onlineClass/getClassInfo/{classId}", request -> {
            JSONObject c = find(store(server, part), "classes", "classId", request.arg("classId"));
            if (c == null) {
                return StandInServer.Reply.text(404, "text/plain", "no class " + request.arg("classId"));
            }
            return json(new JSONObject().put("classId", c.getString("classId")).put("className", c.getString("className"))
                    .put("classDescription", c.getString("classDescription")));
        });
        post(server, host, "onlineClass/getClassCourse", request -> {
            JSONObject body = body(request);
            JSONObject store = store(server, part);
            JSONObject c = find(store, "classes", "classId", body.optString("classId"));
            JSONArray rows = new JSONArray();
            for (int i = 0; c != null && i < c.getJSONArray("courses").length(); i++) {
                JSONObject entry = c.getJSONArray("courses").getJSONObject(i);
                JSONObject course = find(store, "courses", "courseId", String.valueOf(entry.getLong("courseId")));
                rows.put(new JSONObject().put("courseId", String.valueOf(course.getLong("courseId")))
                        .put("courseName", course.getString("courseName"))
                        .put("screenshotPath", course.getString("screenShotPath"))
                        .put("compulsoryFlag", entry.getString("compulsoryFlag"))
                        .put("createTime", course.getLong("createTime")));
            }
            return list(rows, body.optInt("pageNo", 1), CLASS_PAGE_SIZE);
        });
        post(server, host, "onlineClass/getClassStudyRecord", request -> {
            JSONObject body = body(request);
            JSONObject store = store(server, part);
            JSONObject c = find(store, "classes", "classId", body.optString("classId"));
            JSONArray rows = new JSONArray();
            for (int i = 0; c != null && i < c.getJSONArray("records").length(); i++) {
                JSONObject record = c.getJSONArray("records").getJSONObject(i);
                if (!record.getString("userId").equals(body.optString("userId"))) {
                    continue;
                }
                JSONObject course = find(store, "courses", "courseId", String.valueOf(record.getLong("courseId")));
                rows.put(new JSONObject().put("courseId", String.valueOf(course.getLong("courseId")))
                        .put("courseName", course.getString("courseName"))
                        .put("compulsoryFlag", classCourse(c, course.getLong("courseId")).getString("compulsoryFlag"))
                        .put("endTime", record.getLong("endTime")).put("courseHours", record.getString("courseHours"))
                        .put("score", record.getString("score")));
            }
            return list(rows, body.optInt("pageNo", 1), CLASS_PAGE_SIZE);
        });
        post(server, host, "onlineClass/getClassAnnounce", request -> {
            JSONObject body = body(request);
            JSONObject c = find(store(server, part), "classes", "classId", body.optString("classId"));
            JSONArray rows = new JSONArray();
            for (int i = 0; c != null && i < c.getJSONArray("announcements").length(); i++) {
                JSONObject a = c.getJSONArray("announcements").getJSONObject(i);
                rows.put(new JSONObject().put("classAnnounceId", a.getString("classAnnounceId"))
                        .put("announceName", a.getString("announceName")).put("publishTime", a.getLong("publishTime")));
            }
            return list(rows, body.optInt("pageNo", 1), body.optInt("pageSize", 20));
        });
        post(server, host, "onlineClass/getClassAnnounceDesc/{id}", request -> {
            JSONArray classes = store(server, part).getJSONArray("classes");
            for (int i = 0; i < classes.length(); i++) {
                JSONObject a = find(classes.getJSONObject(i).getJSONArray("announcements"), "classAnnounceId", request.arg("id"));
                if (a != null) {
                    return json(a);
                }
            }
            return StandInServer.Reply.text(404, "text/plain", "no announcement " + request.arg("id"));
        });
        // class members by the hours of their class study records; a bare array
        post(server, host, "onlineClass/getClassHourRank", request -> {
            JSONObject body = body(request);
            JSONObject store = store(server, part);
            JSONObject c = find(store, "classes", "classId", body.optString("classId"));
            JSONArray members = new JSONArray();
            for (int i = 0; c != null && i < c.getJSONArray("members").length(); i++) {
                String userId = c.getJSONArray("members").getString(i);
                double sum = 0;
                JSONArray records = c.getJSONArray("records");
                for (int k = 0; k < records.length(); k++) {
                    if (records.getJSONObject(k).getString("userId").equals(userId)) {
                        sum += Double.parseDouble(records.getJSONObject(k).getString("courseHours"));
                    }
                }
                JSONObject user = find(store, "users", "userId", userId);
                members.put(new JSONObject().put("nickName", user == null ? userId : user.getString("nickname")).put("hour", sum));
            }
            List<JSONObject> ranked = sorted(members, "hour");
            JSONArray rows = new JSONArray();
            for (int i = 0; i < ranked.size(); i++) {
                rows.put(new JSONObject().put("rank", String.valueOf(i + 1)).put("nickName", ranked.get(i).getString("nickName"))
                        .put("hour", hours(ranked.get(i).getDouble("hour"))));
            }
            JSONArray page = slice(rows, body.optInt("pageNo", 1), body.optInt("pageSize", 20));
            return page.length() == 0 ? noContent() : json(page);
        });
    }

    private static void registerExams(StandInServer server, String host, String part) {
        // userFlag "0" (the archive's "my exams") lists the exams the user has taken; otherwise all
        post(server, host, "unifiedExam/getUnifiedExamList", request -> {
            JSONObject body = body(request);
            JSONObject store = store(server, part);
            String userId = body.optString("userId");
            JSONArray rows = new JSONArray();
            JSONArray exams = store.getJSONArray("exams");
            for (int i = 0; i < exams.length(); i++) {
                JSONObject exam = exams.getJSONObject(i);
                JSONObject result = result(store, userId, exam.getLong("unifiedId"));
                if ("0".equals(body.optString("userFlag")) && result == null) {
                    continue;
                }
                int radio = 0;
                JSONArray questions = exam.getJSONArray("questions");
                for (int k = 0; k < questions.length(); k++) {
                    radio += questions.getJSONObject(k).getInt("examType") == 1 ? 1 : 0;
                }
                rows.put(new JSONObject().put("unifiedId", exam.getLong("unifiedId")).put("unifiedName", exam.getString("unifiedName"))
                        .put("startTime", exam.getLong("startTime")).put("endTime", exam.getLong("endTime"))
                        .put("examLength", exam.getString("examLength"))
                        .put("radioCount", radio).put("checkboxCount", questions.length() - radio)
                        .put("examFlag", result == null ? "0" : "2")
                        .put("userScore", result == null ? 0 : result.getDouble("userScore"))
                        .put("passScore", exam.getDouble("passScore"))
                        .put("examNum", exam.getInt("examNum")).put("examNo", result == null ? 0 : result.getInt("examNo")));
            }
            return list(rows, body.optInt("pageNo", 1), body.optInt("pageSize", 20));
        });
        // the paper: the questions and options, without the answers
        post(server, host, "unifiedExam/getUnifiedExamQuest", request -> {
            JSONObject exam = find(store(server, part), "exams", "unifiedId", body(request).optString("unifiedId"));
            if (exam == null) {
                return StandInServer.Reply.text(404, "text/plain", "no exam " + body(request).optString("unifiedId"));
            }
            JSONArray paper = new JSONArray();
            JSONArray questions = exam.getJSONArray("questions");
            for (int i = 0; i < questions.length(); i++) {
                JSONObject q = questions.getJSONObject(i);
                JSONArray options = new JSONArray();
                for (int k = 0; k < q.getJSONArray("options").length(); k++) {
                    JSONObject o = q.getJSONArray("options").getJSONObject(k);
                    options.put(new JSONObject().put("optionName", o.getString("optionName"))
                            .put("optionContent", o.getString("optionContent")).put("chosen", "0"));
                }
                paper.put(new JSONObject().put("examType", q.getInt("examType"))
                        .put("examinationTitle", q.getString("examinationTitle")).put("optionIds", "").put("options", options));
            }
            return json(new JSONObject().put("unifiedId", exam.getLong("unifiedId")).put("examinationList", paper));
        });
        // handing in: each question whose chosen options are exactly its answer scores an equal
        // share of 100; refused after the end date or with no attempts left
        post(server, host, "unifiedExam/postUnifiedExam", request -> {
            JSONObject body = body(request);
            JSONObject store = store(server, part);
            JSONObject exam = find(store, "exams", "unifiedId", body.optString("unifiedId"));
            if (exam == null) {
                return StandInServer.Reply.text(404, "text/plain", "no exam " + body.optString("unifiedId"));
            }
            String userId = body.optString("userId");
            JSONObject result = result(store, userId, exam.getLong("unifiedId"));
            if (System.currentTimeMillis() > exam.getLong("endTime")) {
                return StandInServer.Reply.text(403, "text/plain; charset=utf-8", "考试已结束");
            }
            if (result != null && result.getInt("examNo") >= exam.getInt("examNum")) {
                return StandInServer.Reply.text(403, "text/plain; charset=utf-8", "考试次数已用完");
            }
            JSONArray questions = exam.getJSONArray("questions");
            JSONArray answered = body.optJSONArray("examinationList");
            int right = 0;
            for (int i = 0; i < questions.length(); i++) {
                Set<String> answer = new HashSet<>(Arrays.asList(questions.getJSONObject(i).getString("answer").split(",")));
                Set<String> chosen = new HashSet<>();
                JSONArray options = answered == null || i >= answered.length() ? null
                        : answered.getJSONObject(i).optJSONArray("options");
                for (int k = 0; options != null && k < options.length(); k++) {
                    if ("1".equals(options.getJSONObject(k).optString("chosen"))) {
                        chosen.add(options.getJSONObject(k).getString("optionName"));
                    }
                }
                right += answer.equals(chosen) ? 1 : 0;
            }
            long score = Math.round(100.0 * right / questions.length());
            if (result == null) {
                result = new JSONObject().put("userId", userId).put("unifiedId", exam.getLong("unifiedId")).put("examNo", 0);
                store.getJSONArray("exam_results").put(result);
            }
            result.put("examNo", result.getInt("examNo") + 1).put("userScore", score)
                    .put("startExamTime", body.optString("startExamTime"));
            return json(new JSONObject().put("unifiedId", exam.getLong("unifiedId")).put("userScore", score));
        });
    }

    /** gbxx only: notices and binding an old account. */
    private static void registerGbxx(StandInServer server, String host, String part) {
        post(server, host, "notice/list", request -> {
            JSONObject body = body(request);
            List<JSONObject> notices = sorted(store(server, part).getJSONArray("notices"), "publishTime");
            JSONArray rows = new JSONArray();
            for (JSONObject notice : notices) {
                rows.put(new JSONObject().put("announcementId", notice.getString("announcementId"))
                        .put("announcementTitle", notice.getString("announcementTitle"))
                        .put("publishTime", notice.getLong("publishTime")));
            }
            return list(rows, body.optInt("pageNo", 1), body.optInt("pageSize", 20));
        });
        post(server, host, "notice/detailed/{id}", request -> {
            JSONObject notice = find(store(server, part), "notices", "announcementId", request.arg("id"));
            if (notice == null) {
                return StandInServer.Reply.text(404, "text/plain", "no notice " + request.arg("id"));
            }
            return json(notice);
        });
        // an old account (its password checked) is bound once; its hours join the user's
        post(server, host, "login/bindOldUser", request -> {
            JSONObject body = body(request);
            JSONObject store = store(server, part);
            JSONObject user = find(store, "users", "userId", body.optString("userId"));
            JSONObject old = find(store, "old_accounts", "account", body.optString("account"));
            if (user == null || old == null || !old.getString("password").equals(body.optString("password"))
                    || old.has("boundTo")) {
                return text("false");
            }
            old.put("boundTo", user.getString("userId"));
            user.put("bindFlag", "1").put("hours", user.getDouble("hours") + old.getDouble("hours"));
            return text("true");
        });
    }

    private static void post(StandInServer server, String host, String path, StandInServer.Handler handler) {
        server.route("POST", host, BASE + path, handler);
    }

    private static JSONObject store(StandInServer server, String part) throws Exception {
        return server.data("learning").getJSONObject(part);
    }

    static JSONObject body(StandInServer.Request request) throws Exception {
        String body = request.body == null ? "" : request.body.trim();
        return body.startsWith("{") ? new JSONObject(body) : new JSONObject();
    }

    private static boolean has(JSONObject body, String key) throws Exception {
        return body.has(key) && !body.isNull(key) && !body.getString(key).isEmpty();
    }

    private static StandInServer.Reply json(Object json) {
        return StandInServer.Reply.json(json);
    }

    private static StandInServer.Reply text(String text) {
        return StandInServer.Reply.text(200, "text/plain; charset=utf-8", text);
    }

    /** An empty list: 204 with no body. */
    private static StandInServer.Reply noContent() {
        return new StandInServer.Reply(204, "text/plain", new byte[0]);
    }

    /** One page of rows as {count, data}; an empty page is 204. */
    private static StandInServer.Reply list(JSONArray rows, int pageNo, int pageSize) throws Exception {
        JSONArray page = slice(rows, pageNo, pageSize);
        return page.length() == 0 ? noContent() : json(new JSONObject().put("count", rows.length()).put("data", page));
    }

    static JSONArray slice(JSONArray rows, int pageNo, int pageSize) throws Exception {
        int per = pageSize <= 0 ? 20 : pageSize;
        JSONArray page = new JSONArray();
        for (int i = (Math.max(1, pageNo) - 1) * per; i < Math.min(rows.length(), Math.max(1, pageNo) * per); i++) {
            page.put(rows.get(i));
        }
        return page;
    }

    private static JSONObject find(JSONObject store, String list, String key, String value) throws Exception {
        return find(store.getJSONArray(list), key, value);
    }

    private static JSONObject find(JSONArray items, String key, String value) throws Exception {
        for (int i = 0; i < items.length(); i++) {
            if (String.valueOf(items.getJSONObject(i).opt(key)).equals(value)) {
                return items.getJSONObject(i);
            }
        }
        return null;
    }

    private static void remove(JSONArray items, JSONObject item) throws Exception {
        for (int i = 0; i < items.length(); i++) {
            if (items.get(i) == item) {
                items.remove(i);
                return;
            }
        }
    }

    /** Highest first. */
    private static List<JSONObject> sorted(JSONArray items, String key) throws Exception {
        List<JSONObject> list = new ArrayList<>();
        for (int i = 0; i < items.length(); i++) {
            list.add(items.getJSONObject(i));
        }
        list.sort((a, b) -> Double.compare(b.optDouble(key), a.optDouble(key)));
        return list;
    }

    /** Hours with one decimal, e.g. "36.5". */
    private static String hours(double hours) throws Exception {
        return String.valueOf(Math.round(hours * 10) / 10.0);
    }

    private static JSONObject myCourse(JSONObject store, String userId, long courseId) throws Exception {
        return usersRow(store.getJSONArray("my_courses"), userId, "courseId", courseId);
    }

    /** A course the user has just taken up: stored among the user's own courses, not yet studied. */
    private static JSONObject addMyCourse(JSONObject store, String userId, long courseId) throws Exception {
        JSONObject own = new JSONObject().put("userId", userId).put("courseId", courseId).put("studyStatus", 0)
                .put("startTime", System.currentTimeMillis()).put("versionStudyRecord", 1).put("studiedSeconds", 0);
        store.getJSONArray("my_courses").put(own);
        return own;
    }

    /** The row of rows that belongs to userId and holds id under key, or null. */
    private static JSONObject usersRow(JSONArray rows, String userId, String key, long id) throws Exception {
        for (int i = 0; i < rows.length(); i++) {
            JSONObject row = rows.getJSONObject(i);
            if (row.getString("userId").equals(userId) && row.getLong(key) == id) {
                return row;
            }
        }
        return null;
    }

    private static boolean canApply(JSONObject c, String userId) throws Exception {
        return "0".equals(c.getString("endFlag")) && !"1".equals(c.getString("openFlag"))
                && !CommunityApi.contains(c.getJSONArray("members"), userId);
    }

    private static JSONObject record(JSONObject c, String userId, long courseId) throws Exception {
        return usersRow(c.getJSONArray("records"), userId, "courseId", courseId);
    }

    private static JSONObject classCourse(JSONObject c, long courseId) throws Exception {
        return find(c.getJSONArray("courses"), "courseId", String.valueOf(courseId));
    }

    private static JSONObject result(JSONObject store, String userId, long unifiedId) throws Exception {
        return usersRow(store.getJSONArray("exam_results"), userId, "unifiedId", unifiedId);
    }

    /** The course's classification, or a group that holds it among its children. */
    private static boolean inClassification(JSONObject store, JSONObject course, String id) throws Exception {
        String own = course.getString("classificationId");
        if (own.equals(id)) {
            return true;
        }
        JSONObject group = find(store, "classifications", "classificationId", id);
        return group != null && find(group.getJSONArray("listType"), "classificationId", own) != null;
    }

    private static String classificationName(JSONObject store, String id) throws Exception {
        JSONArray groups = store.getJSONArray("classifications");
        for (int i = 0; i < groups.length(); i++) {
            JSONObject group = groups.getJSONObject(i);
            if (group.getString("classificationId").equals(id)) {
                return group.getString("classificationName");
            }
            JSONObject child = find(group.getJSONArray("listType"), "classificationId", id);
            if (child != null) {
                return child.getString("classificationName");
            }
        }
        return "";
    }

    /** The groups of one kind (queryFlag), with their children and, if asked, their first four courses. */
    private static JSONArray classifications(JSONObject store, int queryFlag, boolean withCourses) throws Exception {
        JSONArray rows = new JSONArray();
        JSONArray groups = store.getJSONArray("classifications");
        for (int i = 0; i < groups.length(); i++) {
            JSONObject group = groups.getJSONObject(i);
            if (group.getInt("queryFlag") != queryFlag) {
                continue;
            }
            JSONObject row = new JSONObject().put("classificationId", group.getString("classificationId"))
                    .put("classificationName", group.getString("classificationName"))
                    .put("listType", group.getJSONArray("listType"));
            if (withCourses) {
                JSONArray courses = new JSONArray();
                JSONArray all = store.getJSONArray("courses");
                for (int k = 0; k < all.length() && courses.length() < 4; k++) {
                    JSONObject course = all.getJSONObject(k);
                    if (inClassification(store, course, group.getString("classificationId"))) {
                        courses.put(new JSONObject().put("courseId", String.valueOf(course.getLong("courseId")))
                                .put("courseName", course.getString("courseName"))
                                .put("screenShotPath", course.getString("screenShotPath")));
                    }
                }
                row.put("outCourceRe", courses);
            }
            rows.put(row);
        }
        return rows;
    }
}
