/*
 * Builds request objects for notices, course resources, rankings, exams, online classes and
 * study-time records, and posts them as JSON through ZHttp to addresses taken from GbxxUrls. Most
 * requests are filled with the logged-in user's org id, org code and username, read from
 * LoginManager at call time; nothing is kept between calls. Most methods hand the caller's
 * ZResponse straight to ZHttp. Several instead wrap it in a ZStringResponse that reads the raw
 * body, either as a bare JSON array turned into a reply object or as the literal text true, and
 * then forwards success, error and finish to the caller's callback. Paged loaders fix page sizes:
 * 3 for latest notices, 7 for short rank lists, 20 for full pages.
 */
package com.pelvolin.lighthouse.gbxx.api;

import android.text.TextUtils;

import com.pelvolin.frame.http.ZHttp;
import com.pelvolin.frame.http.response.ZResponse;
import com.pelvolin.frame.http.response.ZStringResponse;
import com.pelvolin.frame.util.GsonUtil;
import com.pelvolin.lighthouse.common.http.ErrorHandler;
import com.pelvolin.lighthouse.common.http.entity.CommonReplyState85;
import com.pelvolin.lighthouse.dyjy.http.entity.AddCustCourseApply;
import com.pelvolin.lighthouse.dyjy.http.entity.AddTimeCountApply;
import com.pelvolin.lighthouse.gbxx.http.entity.ApplyToJoinClassApply;
import com.pelvolin.lighthouse.dyjy.http.entity.ApplyToJoinClassListApply;
import com.pelvolin.lighthouse.gbxx.http.entity.BindOldUserApply;
import com.pelvolin.lighthouse.dyjy.http.entity.ClassAnncounceDetailApply;
import com.pelvolin.lighthouse.dyjy.http.entity.ClassAnncounceListApply;
import com.pelvolin.lighthouse.dyjy.http.entity.ClassCourseListApply;
import com.pelvolin.lighthouse.dyjy.http.entity.ClassListApply;
import com.pelvolin.lighthouse.dyjy.http.entity.ClassScoreRankApply;
import com.pelvolin.lighthouse.dyjy.http.entity.ClassScoreRankReply;
import com.pelvolin.lighthouse.dyjy.http.entity.ClassStudyRecordListApply;
import com.pelvolin.lighthouse.dyjy.http.entity.CourseDetailReply;
import com.pelvolin.lighthouse.dyjy.http.entity.CourseRankApply;
import com.pelvolin.lighthouse.dyjy.http.entity.CourseRankReply;
import com.pelvolin.lighthouse.dyjy.http.entity.CourseResourceDetailApply;
import com.pelvolin.lighthouse.dyjy.http.entity.CourseResourceListApply;
import com.pelvolin.lighthouse.dyjy.http.entity.CourseResourceListReply;
import com.pelvolin.lighthouse.dyjy.http.entity.CourseResourceTypeApply;
import com.pelvolin.lighthouse.dyjy.http.entity.CourseResourceTypeReply;
import com.pelvolin.lighthouse.dyjy.http.entity.DelCustCourseApply;
import com.pelvolin.lighthouse.dyjy.http.entity.ExamDetailApply;
import com.pelvolin.lighthouse.dyjy.http.entity.ExamDetailReply;
import com.pelvolin.lighthouse.dyjy.http.entity.ExamListApply;
import com.pelvolin.lighthouse.dyjy.http.entity.ExamListReply;
import com.pelvolin.lighthouse.dyjy.http.entity.ExamSubmitApply;
import com.pelvolin.lighthouse.dyjy.http.entity.ExamSubmitReply;
import com.pelvolin.lighthouse.gbxx.http.entity.GBXXGetClassInfoApply;
import com.pelvolin.lighthouse.gbxx.http.entity.GBXXNewUserApply;
import com.pelvolin.lighthouse.gbxx.http.entity.GBXXNewUserReply;
import com.pelvolin.lighthouse.gbxx.http.entity.NoticeDetailReply;
import com.pelvolin.lighthouse.gbxx.http.entity.NoticeListApply;
import com.pelvolin.lighthouse.gbxx.http.entity.NoticeListReply;
import com.pelvolin.lighthouse.dyjy.http.entity.PersonalArchivesApply;
import com.pelvolin.lighthouse.dyjy.http.entity.RecordLearnTimeApply;
import com.pelvolin.lighthouse.dyjy.http.entity.TimeRankReply;
import com.pelvolin.lighthouse.master.biz.LoginManager;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class GbxxApi {

    /**
     * Delegates to loadNotices with page 1 and a page size of 3.
     */
    public static String loadLatestNotices(ZResponse<NoticeListReply> respon) {
        return loadNotices(1, 3, respon);
    }

    /**
     * needZipai picks the endpoint: true uses the classifications-with-courses address, false the
     * plain classification address. The reply body is parsed as a JSON array of Type and wrapped
     * in a new CourseResourceTypeReply before reaching the caller.
     */
    public static String loadCourseResourceTypes(boolean needZipai, boolean rootOnly, int queryFlag, final ZResponse<CourseResourceTypeReply> callback) {
        CourseResourceTypeApply apply = new CourseResourceTypeApply();
        // rootOnly true sends a null parentId; false sends the string "-1".
        apply.parentId = rootOnly ? null : "-1";
        apply.queryFlag = queryFlag;
        apply.orgId = LoginManager.getOrgId();
        apply.orgCode = LoginManager.getOrgCode();
        String url;
        if (needZipai) {
            url = GbxxUrls.getClassificationsUrl();
        } else {
            url = GbxxUrls.getCourseClassificationUrl();
        }
        // Built with the no-argument constructor, so unlike addCustCourse this wrapper does not
        // pass on the caller's barActy and barMsg.
        return ZHttp.postJson(url, apply, new ZStringResponse() {
            @Override
            public void onSuccess(Response response, Object body) {
                // The cast expects ZStringResponse to deliver the body as a String.
                parseResult(response, (String) body);
            }

            @Override
            public void onError(int code, Call call, Exception error) {
                // Transport and HTTP failures are routed through ErrorHandler to the caller's
                // callback, not handled here.
                ErrorHandler.handleError(error, code, callback);
            }

            public void parseResult(Response response, String body) {
                try {
                    // The body must be a bare JSON array, not an object. The try also covers
                    // callback.onSuccess, so an exception thrown inside the caller's success
                    // handler is reported to that same callback as error -1.
                    List<CourseResourceTypeReply.Type> types = GsonUtil.stringToList(body, CourseResourceTypeReply.Type.class);
                    CourseResourceTypeReply reply = new CourseResourceTypeReply();
                    reply.list = types;
                    callback.onSuccess(response, reply);
                } catch (Exception e) {
                    callback.onError(-1, "json conversion failed, code is : -1");
                }
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // super.onFinished runs first, then the caller's onFinished, so the caller sees
                // finish after either success or error.
                callback.onFinished();
            }
        });
    }

    /**
     * Same request body that postCourseRank builds, fixed to page 1 with 7 entries.
     */
    public static String loadCourseRank(ZResponse<CourseRankReply> callback) {
        CourseRankApply apply = new CourseRankApply();
        apply.pageSize = 7;
        apply.pageNo = 1;
        apply.hiddenFlag = "0";
        apply.orgId = LoginManager.getOrgId();
        apply.orgCode = LoginManager.getOrgCode();
        return ZHttp.postJson(GbxxUrls.getCourseRankUrl(), apply, callback);
    }

    /**
     * First page of the time ranking with 7 entries.
     */
    public static String loadTimeRank(ZResponse<TimeRankReply> callback) {
        return postTimeRank(GbxxUrls.getTimeRankUrl(), 1, 7, callback);
    }

    /**
     * The notice request carries only paging fields, no org id, org code or username.
     */
    private static String loadNotices(int pageNo, int pageSize, ZResponse<NoticeListReply> respon) {
        NoticeListApply apply = new NoticeListApply();
        apply.pageSize = pageSize;
        apply.pageNo = pageNo;
        return ZHttp.postJson(GbxxUrls.getNoticeListUrl(), apply, respon);
    }

    /**
     * Full notice pages use a size of 20.
     */
    public static String loadNoticesPage(int pageNo, ZResponse<NoticeListReply> respon) {
        return loadNotices(pageNo, 20, respon);
    }

    /**
     * noticeId is appended directly to an address ending in "/" and no request body is sent; a
     * null id becomes the text "null" in the path.
     */
    public static String loadNoticeDetail(String noticeId, ZResponse<NoticeDetailReply> response) {
        return ZHttp.post(GbxxUrls.getNoticeDetailUrl() + noticeId, null, response);
    }

    /**
     * Fixes the page size at 20 and forwards the other filters unchanged.
     */
    public static String loadCourseResources(String classificationId, boolean recommendFlag, String keyword, int pageNo, String compulsoryFlag
            , ZResponse<CourseResourceListReply> response) {
        return loadCourseResourcesPaged(classificationId, recommendFlag, keyword, pageNo, 20, compulsoryFlag, response);
    }

    private static String loadCourseResourcesPaged(String classificationId, boolean recommendFlag, String keyword, int pageNo, int pageSize, String compulsoryFlag, ZResponse<CourseResourceListReply> reponse) {
        CourseResourceListApply apply = new CourseResourceListApply();
        apply.keyword = keyword;
        apply.classificationId = classificationId;
        apply.userId = LoginManager.getUsername();
        apply.pageSize = pageSize;
        apply.pageNo = pageNo;
        apply.orgId = LoginManager.getOrgId();
        apply.orgCode = LoginManager.getOrgCode();
        // recommendFlag true sends "1"; false sends null rather than "0".
        apply.recommendFlag = recommendFlag ? "1" : null;
        // queryFlag is fixed to "0" for every resource query.
        apply.queryFlag = "0";
        apply.compulsoryFlag = compulsoryFlag;
        return ZHttp.postJson(GbxxUrls.getCourseResourceQueryUrl(), apply, reponse);
    }

    public static String loadCourseRankPage(int pageNo, ZResponse<CourseRankReply> callback) {
        return postCourseRank(GbxxUrls.getCourseRankUrl(), pageNo, 20, callback);
    }

    public static String loadTimeRankPage(int pageNo, ZResponse<TimeRankReply> callback) {
        return postTimeRank(GbxxUrls.getTimeRankUrl(), pageNo, 20, callback);
    }

    /**
     * Identical to postCourseRank apart from the reply type; both send hiddenFlag "0" with the
     * caller's paging.
     */
    private static String postTimeRank(String url, int pageNo, int pageSize, ZResponse<TimeRankReply> callback) {
        CourseRankApply apply = new CourseRankApply();
        apply.pageSize = pageSize;
        apply.pageNo = pageNo;
        apply.hiddenFlag = "0";
        apply.orgId = LoginManager.getOrgId();
        apply.orgCode = LoginManager.getOrgCode();
        return ZHttp.postJson(url, apply, callback);
    }

    private static String postCourseRank(String url, int pageNo, int pageSize, ZResponse<CourseRankReply> callback) {
        CourseRankApply apply = new CourseRankApply();
        apply.pageSize = pageSize;
        apply.pageNo = pageNo;
        apply.hiddenFlag = "0";
        apply.orgId = LoginManager.getOrgId();
        apply.orgCode = LoginManager.getOrgCode();
        return ZHttp.postJson(url, apply, callback);
    }

    /**
     * The server answers with plain text. Only the exact string true becomes a CommonReplyState85
     * with success set; any other body, including "TRUE", padded text or null, reaches the caller
     * as error -1 with the message for a failed add. The wrapper reuses the caller's barActy and
     * barMsg.
     */
    public static String addCustCourse(long courseId, final ZResponse<CommonReplyState85> callback) {
        AddCustCourseApply apply = new AddCustCourseApply();
        apply.orgId = LoginManager.getOrgId();
        apply.orgCode = LoginManager.getOrgCode();
        apply.userId = LoginManager.getUsername();
        apply.courseId = courseId;
        return ZHttp.postJson(GbxxUrls.getAddCustCourseUrl(), apply, new ZStringResponse(callback.barActy, callback.barMsg) {
            @Override
            public void onSuccess(Response response, Object body) {
                parseResult(response, (String) body);
            }

            @Override
            public void onError(int code, Call call, Exception error) {
                ErrorHandler.handleError(error, code, callback);
            }

            public void parseResult(Response response, String body) {
                // Putting the literal first means a null body takes the error branch instead of
                // throwing.
                if ("true".equals(body)) {
                    CommonReplyState85 r = new CommonReplyState85();
                    r.success = true;
                    callback.onSuccess(response, r);
                } else {
                    callback.onError(-1, "添加失败");
                }
            }

            @Override
            public void onFinished() {
                super.onFinished();
                callback.onFinished();
            }
        });
    }

    /**
     * Also sends versionStudyRecord alongside the course id; success is read the same way as
     * addCustCourse, with the message for a failed removal on any other body.
     */
    public static String delCustCourse(long courseId, long versionStudyRecord, final ZResponse<CommonReplyState85> callback) {
        DelCustCourseApply apply = new DelCustCourseApply();
        apply.orgId = LoginManager.getOrgId();
        apply.orgCode = LoginManager.getOrgCode();
        apply.userId = LoginManager.getUsername();
        apply.courseId = courseId;
        apply.versionStudyRecord = versionStudyRecord;
        return ZHttp.postJson(GbxxUrls.getDelCustCourseUrl(), apply, new ZStringResponse(callback.barActy, callback.barMsg) {
            @Override
            public void onSuccess(Response response, Object body) {
                parseResult(response, (String) body);
            }

            @Override
            public void onError(int code, Call call, Exception error) {
                ErrorHandler.handleError(error, code, callback);
            }

            public void parseResult(Response response, String body) {
                if ("true".equals(body)) {
                    CommonReplyState85 r = new CommonReplyState85();
                    r.success = true;
                    callback.onSuccess(response, r);
                } else {
                    callback.onError(-1, "移除失败");
                }
            }

            @Override
            public void onFinished() {
                super.onFinished();
                callback.onFinished();
            }
        });
    }

    /**
     * examFlag is sent in the userFlag field; the page size is fixed at 20.
     */
    public static String loadExamList(int pageNo, String examFlag, ZResponse<ExamListReply> callback) {
        ExamListApply apply = new ExamListApply();
        apply.userId = LoginManager.getUsername();
        apply.userFlag = examFlag;
        apply.pageNo = pageNo;
        apply.pageSize = 20;
        apply.orgId = LoginManager.getOrgId();
        apply.orgCode = LoginManager.getOrgCode();
        return ZHttp.postJson(GbxxUrls.getExamListUrl(), apply, callback);
    }

    public static String loadExamDetail(long unifiedId, ZResponse<ExamDetailReply> callback) {
        ExamDetailApply apply = new ExamDetailApply();
        apply.userId = LoginManager.getUsername();
        apply.unifiedId = unifiedId;
        apply.orgId = LoginManager.getOrgId();
        apply.orgCode = LoginManager.getOrgCode();
        return ZHttp.postJson(GbxxUrls.getExamQuestUrl(), apply, callback);
    }

    /**
     * Before posting, marks every option of every subject that has options: chosen is "1" when the
     * option's optionName appears in the subject's comma-separated optionIds, else "0".
     * apply.examinationList holds the same list as detailReply, so these marks reach the request
     * body even though they are set after the assignment, and detailReply itself is changed.
     * Example: optionIds "A,C" with options A, B, C gives chosen "1", "0", "1".
     */
    public static String submitExam(ExamDetailReply detailReply, String startTime, ZResponse<ExamSubmitReply> callback) {
        ExamSubmitApply apply = new ExamSubmitApply();
        apply.userId = LoginManager.getUsername();
        apply.unifiedId = detailReply.unifiedId;
        apply.startExamTime = startTime;
        apply.examinationList = detailReply.examinationList;
        apply.orgId = LoginManager.getOrgId();
        apply.orgCode = LoginManager.getOrgCode();
        if (detailReply.examinationList != null) {
            for (ExamDetailReply.SubjectBean subjectBean : detailReply.examinationList) {
                // Subjects with no option list are left untouched.
                if (subjectBean.options == null) continue;
                for (ExamDetailReply.OptionsBean optionsBean : subjectBean.options) {
                    // Each option gets an explicit value, overwriting any chosen value left from
                    // earlier.
                    String chosen = "0";
                    if (isInCommaList(subjectBean.optionIds, optionsBean.optionName)) {
                        chosen = "1";
                    }
                    optionsBean.chosen = chosen;
                }
            }
        }
        return ZHttp.postJson(GbxxUrls.getExamSubmitUrl(), apply, callback);
    }

    /**
     * Matches whole items exactly, case-sensitive and without trimming: "A, C" split gives "A" and
     * " C", so text "C" is not found. A null or empty list gives false, and a null text gives
     * false because no item equals null.
     */
    public static boolean isInCommaList(String commaList, String text) {
        if (TextUtils.isEmpty(commaList)) {
            return false;
        }
        String[] list = commaList.split(",");
        for (String arg : list) {
            if (arg != null) {
                if (arg.equals(text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Takes a raw ZResponse and reports to it a ClassScoreRankReply built from a JSON array of
     * ListBean; unlike most calls here, userId is supplied by the caller.
     */
    public static String loadClassScoreRank(int pageNo, int pageSize, String userId, String classId, final ZResponse callback) {
        ClassScoreRankApply apply = new ClassScoreRankApply();
        apply.pageSize = pageSize;
        apply.pageNo = pageNo;
        apply.userId = userId;
        apply.classId = classId;
        apply.orgId = LoginManager.getOrgId();
        apply.orgCode = LoginManager.getOrgCode();
        return ZHttp.postJson(GbxxUrls.getClassHourRankUrl(), apply, new ZStringResponse() {
            @Override
            public void onSuccess(Response response, Object body) {
                parseResult(response, (String) body);
            }

            @Override
            public void onError(int code, Call call, Exception error) {
                ErrorHandler.handleError(error, code, callback);
            }

            public void parseResult(Response response, String body) {
                try {
                    // A null or empty body is reported as code 204 before any parsing is tried.
                    if (TextUtils.isEmpty(body)) {
                        callback.onError(204, "json conversion failed, code is :204");
                    } else {
                        List<ClassScoreRankReply.ListBean> types = GsonUtil.stringToList(body, ClassScoreRankReply.ListBean.class);
                        ClassScoreRankReply reply = new ClassScoreRankReply();
                        reply.list = types;
                        callback.onSuccess(response, reply);
                    }
                } catch (Exception e) {
                    // Parse failures, and exceptions thrown from the caller's onSuccess, both
                    // arrive as error -1.
                    callback.onError(-1, "json conversion failed, code is : " + -1);
                }
            }

            @Override
            public void onFinished() {
                super.onFinished();
                callback.onFinished();
            }
        });
    }

    /**
     * Sends no page size; endFlag and includeFlag are forwarded as given, and userId comes from
     * the caller.
     */
    public static String loadClassList(int pageNo, String userId, String endFlag, String includeFlag, ZResponse callback) {
        ClassListApply apply = new ClassListApply();
        apply.pageNo = pageNo;
        apply.userId = userId;
        apply.endFlag = endFlag;
        apply.includeFlag = includeFlag;
        apply.orgId = LoginManager.getOrgId();
        apply.orgCode = LoginManager.getOrgCode();
        return ZHttp.postJson(GbxxUrls.getClassListUrl(), apply, callback);
    }

    /**
     * Besides org id and code, this request also sends the branch name from LoginManager as
     * orgName.
     */
    public static String loadAllClassList(int pageNo, String userId, ZResponse callback) {
        ApplyToJoinClassListApply apply = new ApplyToJoinClassListApply();
        apply.pageNo = pageNo;
        apply.userId = userId;
        apply.orgId = LoginManager.getOrgId();
        apply.orgCode = LoginManager.getOrgCode();
        apply.orgName = LoginManager.getBranch();
        return ZHttp.postJson(GbxxUrls.getAllClassListUrl(), apply, callback);
    }

    /**
     * The caller's callback receives whatever ZHttp parses, with no check for a plain true body.
     */
    public static String applyToJoinClass(String userId, String classId, ZResponse<CommonReplyState85> callback) {
        ApplyToJoinClassApply apply = new ApplyToJoinClassApply();
        apply.userId = userId;
        apply.classId = classId;
        apply.orgId = LoginManager.getOrgId();
        apply.orgCode = LoginManager.getOrgCode();
        return ZHttp.postJson(GbxxUrls.getApplyClassUrl(), apply, callback);
    }

    public static String loadClassAnnouncements(int pageNo, int pageSize, String userId, String classId, ZResponse callback) {
        ClassAnncounceListApply apply = new ClassAnncounceListApply();
        apply.pageNo = pageNo;
        apply.pageSize = pageSize;
        apply.userId = userId;
        apply.classId = classId;
        apply.orgId = LoginManager.getOrgId();
        apply.orgCode = LoginManager.getOrgCode();
        return ZHttp.postJson(GbxxUrls.getClassAnnounceUrl(), apply, callback);
    }

    /**
     * The announcement id is sent twice: appended to the address, which ends in "/", and in the
     * request body.
     */
    public static String loadClassAnnouncementDetail(String classAnnounceId, ZResponse callback) {
        ClassAnncounceDetailApply apply = new ClassAnncounceDetailApply();
        apply.classAnnounceId = classAnnounceId;
        apply.orgId = LoginManager.getOrgId();
        apply.orgCode = LoginManager.getOrgCode();
        return ZHttp.postJson(GbxxUrls.getClassAnnounceDescUrl() + classAnnounceId, apply, callback);
    }

    public static String loadClassCourses(int pageNo, String userId, String classId, ZResponse callback) {
        ClassCourseListApply apply = new ClassCourseListApply();
        apply.pageNo = pageNo;
        apply.userId = userId;
        apply.classId = classId;
        apply.orgId = LoginManager.getOrgId();
        apply.orgCode = LoginManager.getOrgCode();
        return ZHttp.postJson(GbxxUrls.getClassCourseUrl(), apply, callback);
    }

    /**
     * Sends only the class id and username, with no org fields; the class id is also appended to
     * the address.
     */
    public static String loadClassInfo(String classId, ZResponse callback) {
        GBXXGetClassInfoApply apply = new GBXXGetClassInfoApply();
        apply.classId = classId;
        apply.userId = LoginManager.getUsername();
        return ZHttp.postJson(GbxxUrls.getClassInfoUrl() + classId, apply, callback);
    }

    public static String loadClassStudyRecords(int pageNo, String userId, String classId, ZResponse callback) {
        ClassStudyRecordListApply apply = new ClassStudyRecordListApply();
        apply.pageNo = pageNo;
        apply.userId = userId;
        apply.classId = classId;
        apply.orgId = LoginManager.getOrgId();
        apply.orgCode = LoginManager.getOrgCode();
        return ZHttp.postJson(GbxxUrls.getClassStudyRecordUrl(), apply, callback);
    }

    /**
     * realTime is used both as the path suffix and as the posted string body.
     */
    public static String postTimes(String realTime, ZResponse callback) {
        return ZHttp.postString(GbxxUrls.getTimesUrl() + realTime, realTime, null, callback);
    }

    public static String loadMyCourses(int pageNo, int pageSize, String userId, String studyStatus, ZResponse callback) {
        PersonalArchivesApply apply = new PersonalArchivesApply();
        apply.pageNo = pageNo;
        apply.pageSize = pageSize;
        apply.userId = userId;
        // courseType is always sent as an empty string, so the caller can filter only by
        // studyStatus.
        apply.courseType = "";
        apply.studyStatus = studyStatus;
        apply.orgId = LoginManager.getOrgId();
        apply.orgCode = LoginManager.getOrgCode();
        return ZHttp.postJson(GbxxUrls.getMyCoursesUrl(), apply, callback);
    }

    /**
     * Here the course id is a String, while addCustCourse, delCustCourse and recordLearnTime take
     * a long.
     */
    public static String loadCourseDetail(String courseId, ZResponse<CourseDetailReply> callback) {
        CourseResourceDetailApply apply = new CourseResourceDetailApply();
        apply.courseId = courseId;
        apply.userId = LoginManager.getUsername();
        return ZHttp.postJson(GbxxUrls.getCourseResourceDetailUrl(), apply, callback);
    }

    /**
     * Sends org id, code, branch name and username with the course id, studyTimes and timelength;
     * only the body true counts as success, any other reply becomes error -1 with a generic
     * failure message.
     */
    public static String recordLearnTime(long courseId, long studyTimes, double timelength, final ZResponse<CommonReplyState85> callback) {
        RecordLearnTimeApply apply = new RecordLearnTimeApply();
        apply.orgId = LoginManager.getOrgId();
        apply.orgCode = LoginManager.getOrgCode();
        apply.orgName = LoginManager.getBranch();
        apply.userId = LoginManager.getUsername();
        apply.courseId = courseId;
        apply.studyTimes = studyTimes;
        apply.timelength = timelength;
        return ZHttp.postJson(GbxxUrls.getLearnTimeUrl(), apply, new ZStringResponse(callback.barActy, callback.barMsg) {
            @Override
            public void onSuccess(Response response, Object body) {
                parseResult(response, (String) body);
            }

            @Override
            public void onError(int code, Call call, Exception error) {
                ErrorHandler.handleError(error, code, callback);
            }

            public void parseResult(Response response, String body) {
                if ("true".equals(body)) {
                    CommonReplyState85 r = new CommonReplyState85();
                    r.success = true;
                    callback.onSuccess(response, r);
                } else {
                    callback.onError(-1, "请求失败");
                }
            }

            @Override
            public void onFinished() {
                super.onFinished();
                callback.onFinished();
            }
        });
    }

    /**
     * Takes no input besides the callback; the display name, username, phone and leader user id
     * all come from LoginManager.
     */
    public static String registerNewUser(ZResponse<GBXXNewUserReply> callback) {
        GBXXNewUserApply apply = new GBXXNewUserApply();
        apply.nickname = LoginManager.getName();
        apply.userId = LoginManager.getUsername();
        apply.account = LoginManager.getPhone();
        apply.authUserId = LoginManager.getLeaderUserId();
        return ZHttp.postJson(GbxxUrls.getNewUserUrl(), apply, callback);
    }

    /**
     * The four version strings and studyStatus are forwarded unchanged; success is read the same
     * way as recordLearnTime.
     */
    public static String recordTimeCount(long courseId, String studyStatus, String versionCourse, String versionStatistics, String versionStudyRecord, String versionUser, final ZResponse<CommonReplyState85> callback) {
        AddTimeCountApply apply = new AddTimeCountApply();
        apply.userId = LoginManager.getUsername();
        apply.courseId = courseId;
        apply.orgCode = LoginManager.getOrgCode();
        apply.orgId = LoginManager.getOrgId();
        apply.orgName = LoginManager.getBranch();
        apply.studyStatus = studyStatus;
        apply.versionCourse = versionCourse;
        apply.versionStatistics = versionStatistics;
        apply.versionStudyRecord = versionStudyRecord;
        apply.versionUser = versionUser;
        return ZHttp.postJson(GbxxUrls.getAddTimeCountUrl(), apply, new ZStringResponse(callback.barActy, callback.barMsg) {
            @Override
            public void onSuccess(Response response, Object body) {
                parseResult(response, (String) body);
            }

            @Override
            public void onError(int code, Call call, Exception error) {
                ErrorHandler.handleError(error, code, callback);
            }

            public void parseResult(Response response, String body) {
                if ("true".equals(body)) {
                    CommonReplyState85 r = new CommonReplyState85();
                    r.success = true;
                    callback.onSuccess(response, r);
                } else {
                    callback.onError(-1, "请求失败");
                }
            }

            @Override
            public void onFinished() {
                super.onFinished();
                callback.onFinished();
            }
        });
    }

    /**
     * The account and password given by the caller go into the JSON body together with the current
     * username; only the body true counts as success.
     */
    public static String bindOldUser(String account, String password, final ZResponse<CommonReplyState85> callback) {
        BindOldUserApply apply = new BindOldUserApply();
        apply.userId = LoginManager.getUsername();
        apply.account = account;
        apply.password = password;
        return ZHttp.postJson(GbxxUrls.getBindOldUserUrl(), apply, new ZStringResponse(callback.barActy, callback.barMsg) {
            @Override
            public void onSuccess(Response response, Object body) {
                parseResult(response, (String) body);
            }

            @Override
            public void onError(int code, Call call, Exception error) {
                ErrorHandler.handleError(error, code, callback);
            }

            public void parseResult(Response response, String body) {
                if ("true".equals(body)) {
                    CommonReplyState85 r = new CommonReplyState85();
                    r.success = true;
                    callback.onSuccess(response, r);
                } else {
                    callback.onError(-1, "请求失败");
                }
            }

            @Override
            public void onFinished() {
                super.onFinished();
                callback.onFinished();
            }
        });
    }

}
