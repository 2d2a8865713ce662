/*
 * Builds request bodies for the dyjy module's course, ranking, exam, class and study-record calls,
 * posts them through ZHttp, and returns whatever string ZHttp gives back. Most methods fill an
 * Apply entity, add the org id and org code read from LoginManager, pick an endpoint from DyjyUrls
 * and pass the caller's ZResponse straight to ZHttp. Some server answers are a bare JSON array or
 * a plain "true" string. For those, an anonymous ZStringResponse sits in between: it turns the raw
 * text into the typed reply, sends transport errors to ErrorHandler, and forwards onFinished to
 * the caller after its own. LoginManager values are read when each request is built, so they
 * reflect the login state at call time.
 */
package com.pelvolin.lighthouse.dyjy.api;

import android.text.TextUtils;

import com.pelvolin.frame.http.ZHttp;
import com.pelvolin.frame.http.response.ZResponse;
import com.pelvolin.frame.http.response.ZStringResponse;
import com.pelvolin.frame.util.GsonUtil;
import com.pelvolin.lighthouse.common.http.ErrorHandler;
import com.pelvolin.lighthouse.common.http.entity.CommonReplyState85;
import com.pelvolin.lighthouse.dyjy.http.entity.AddCustCourseApply;
import com.pelvolin.lighthouse.dyjy.http.entity.AddTimeCountApply;
import com.pelvolin.lighthouse.dyjy.http.entity.ApplyToJoinClassApply;
import com.pelvolin.lighthouse.dyjy.http.entity.ApplyToJoinClassListApply;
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
import com.pelvolin.lighthouse.dyjy.http.entity.DYJYNewUserApply;
import com.pelvolin.lighthouse.dyjy.http.entity.DYJYNewUserReply;
import com.pelvolin.lighthouse.dyjy.http.entity.DelCustCourseApply;
import com.pelvolin.lighthouse.dyjy.http.entity.ExamDetailApply;
import com.pelvolin.lighthouse.dyjy.http.entity.ExamDetailReply;
import com.pelvolin.lighthouse.dyjy.http.entity.ExamListApply;
import com.pelvolin.lighthouse.dyjy.http.entity.ExamListReply;
import com.pelvolin.lighthouse.dyjy.http.entity.ExamSubmitApply;
import com.pelvolin.lighthouse.dyjy.http.entity.ExamSubmitReply;
import com.pelvolin.lighthouse.dyjy.http.entity.PersonalArchivesApply;
import com.pelvolin.lighthouse.dyjy.http.entity.RecordLearnTimeApply;
import com.pelvolin.lighthouse.dyjy.http.entity.TimeRankReply;
import com.pelvolin.lighthouse.master.biz.LoginManager;

import okhttp3.Call;
import okhttp3.Response;

/**
 * @描述: dyjy 模块的网络请求
 */
public class DyjyRequests {
    /**
     * 获取推荐课程
     */
    public static String getCourseResourceList(ZResponse<CourseResourceListReply> callback) {
        // Recommended courses share the search request but send no category, keyword or compulsory
        // filter. recommendFlag is true, so the body carries "1", and the request asks for page 1
        // with 8 rows.
        return postCourseResourceList(null, true, null, 1, 8, null, callback);
    }

    /**
     * 获取课程分类
     *
     * @param mergeCourses 是否合并返回所在类别下课程,课程分类的时候，合并课程
     * @param topCategory  是否获取根节点目录
     */
    public static String getCourseResourceTypes(final boolean mergeCourses, final boolean topCategory, int index, final ZResponse<CourseResourceTypeReply> callback) {
        // The index argument is sent unchanged as queryFlag. topCategory true leaves parentId
        // null, and false sends "-1".
        CourseResourceTypeApply body = new CourseResourceTypeApply();
        body.parentId = topCategory ? null : "-1";
        body.queryFlag = index;
        body.orgId = LoginManager.getOrgId();
        body.orgCode = LoginManager.getOrgCode();
        // mergeCourses picks between the endpoint that returns categories with their courses and
        // the category-only endpoint. Both answers are parsed the same way below. Unlike the add,
        // remove and learn-time wrappers, this wrapper is built without the caller's barActy and
        // barMsg.
        return ZHttp.postJson(mergeCourses ? DyjyUrls.getClassificationsUrl() : DyjyUrls.getFindCourseClassificationUrl(), body, new ZStringResponse() {
            @Override
            public void onSuccess(Response response, String result) {
                // The raw string is converted in parseResult before the caller sees anything.
                parseResult(response, result);
            }

            @Override
            public void onError(int code, Call request, Exception error) {
                // Transport and HTTP failures go to ErrorHandler together with the caller's
                // callback, so the caller's typed onSuccess is not reached.
                ErrorHandler.handleError(error, code, callback);
            }

            public void parseResult(Response response, String resultBody) {
                try {
                    CourseResourceTypeReply reply = new CourseResourceTypeReply();
                    // The body is a bare JSON array of Type entries, so it is parsed as a list and
                    // wrapped in a new reply object rather than parsed as the reply itself.
                    reply.list = GsonUtil.stringToList(resultBody, CourseResourceTypeReply.Type.class);
                    callback.onSuccess(response, reply);
                } catch (Exception e) {
                    // Any exception ends up here and is reported as code -1. That includes a parse
                    // failure and anything thrown by the caller's own onSuccess, because that call
                    // sits inside the try.
                    callback.onError(-1, "json conversion failed, code is : -1");
                }
            }

            @Override
            public void onFinished() {
                // The base class's onFinished runs first, then the caller's, so the caller hears
                // of completion after the wrapper's own handling.
                super.onFinished();
                callback.onFinished();
            }
        });
    }

    /**
     * 课程排行榜 7条数据
     */
    public static String getCourseRank(ZResponse<CourseRankReply> callback) {
        // This is the same body postCourseRank builds, fixed at page 1 with 7 rows and hiddenFlag
        // "0".
        CourseRankApply body = new CourseRankApply();
        body.pageSize = 7;
        body.pageNo = 1;
        body.hiddenFlag = "0";
        body.orgId = LoginManager.getOrgId();
        body.orgCode = LoginManager.getOrgCode();
        // The caller's typed callback goes directly to ZHttp with no wrapper, unlike the calls
        // whose answer is a bare list or a plain "true".
        return ZHttp.postJson(DyjyUrls.getCourseRankUrl(), body, callback);
    }

    /**
     * 时长排行榜 7条数据
     */
    public static String getTimeRank(ZResponse<TimeRankReply> callback) {
        // Asks for the first page of 7 rows, the same size as getCourseRank.
        return postTimeRank(DyjyUrls.getTimeRankUrl(), 1, 7, callback);
    }

    /**
     * 资源搜索查询
     */
    public static String searchCourseResources(String classification, boolean recommendFlag, String keyword, int page, String compulsoryFlag, ZResponse<CourseResourceListReply> callback) {
        // Search pages hold 20 rows. Passing recommendFlag false sends no recommend filter,
        // because postCourseResourceList then sets the field to null.
        return postCourseResourceList(classification, recommendFlag, keyword, page, 20, compulsoryFlag, callback);
    }

    /**
     * Shared by the recommended list and search. userId is always the LoginManager username and
     * queryFlag is always "0"; only category, keyword, paging, recommend and compulsory flags
     * vary.
     */
    private static String postCourseResourceList(String classification, boolean recommendFlag, String keyword, int page, int pageSize, String compulsoryFlag, ZResponse<CourseResourceListReply> callback) {
        CourseResourceListApply body = new CourseResourceListApply();
        body.keyword = keyword;
        body.classificationId = classification;
        body.userId = LoginManager.getUsername();
        body.pageSize = pageSize;
        body.pageNo = page;
        body.orgId = LoginManager.getOrgId();
        body.orgCode = LoginManager.getOrgCode();
        // Only true is sent, as "1". False becomes null, not "0", so the field carries no value.
        body.recommendFlag = recommendFlag ? "1" : null;
        body.queryFlag = "0";
        body.compulsoryFlag = compulsoryFlag;

        return ZHttp.postJson(DyjyUrls.getCourseResourceQueryUrl(), body, callback);

    }

    /**
     * 课程排行分页数据 20条数据
     */
    public static String getCourseRankPage(int page, ZResponse<CourseRankReply> callback) {
        // Uses the same endpoint as getCourseRank, but with 20 rows per page and the caller's page
        // number.
        return postCourseRank(DyjyUrls.getCourseRankUrl(), page, 20, callback);
    }

    /**
     * 时长排行榜 20条数据
     */
    public static String getTimeRankPage(int pageNo, ZResponse<TimeRankReply> callback) {
        // Uses the same endpoint as getTimeRank, but with 20 rows per page and the caller's page
        // number.
        return postTimeRank(DyjyUrls.getTimeRankUrl(), pageNo, 20, callback);
    }

    /**
     * Builds exactly the body postCourseRank builds. The two differ only in the reply type their
     * callback expects.
     */
    private static String postTimeRank(String url, int pageNo, int pageSize, ZResponse<TimeRankReply> callback) {
        CourseRankApply body = new CourseRankApply();
        body.pageSize = pageSize;
        body.pageNo = pageNo;
        body.hiddenFlag = "0";
        body.orgId = LoginManager.getOrgId();
        body.orgCode = LoginManager.getOrgCode();
        return ZHttp.postJson(url, body, callback);
    }

    private static String postCourseRank(String url, int pageNo, int pageSize, ZResponse<CourseRankReply> callback) {
        CourseRankApply body = new CourseRankApply();
        body.pageSize = pageSize;
        body.pageNo = pageNo;
        body.hiddenFlag = "0";
        body.orgId = LoginManager.getOrgId();
        body.orgCode = LoginManager.getOrgCode();
        return ZHttp.postJson(url, body, callback);
    }

    /**
     * 添加自学课程
     */
    public static String addCustCourse(long courseId, final ZResponse<CommonReplyState85> callback) {
        AddCustCourseApply body = new AddCustCourseApply();
        body.orgId = LoginManager.getOrgId();
        body.orgCode = LoginManager.getOrgCode();
        body.userId = LoginManager.getUsername();
        body.courseId = courseId;

        // The caller's barActy and barMsg are handed to the wrapper. The caller's typed reply is
        // built here from a plain string answer.
        return ZHttp.postJson(DyjyUrls.getAddCustCourseUrl(), body, new ZStringResponse(callback.barActy, callback.barMsg) {
            @Override
            public void onSuccess(Response response, String result) {
                parseResult(response, result);
            }

            @Override
            public void onError(int code, Call request, Exception error) {
                ErrorHandler.handleError(error, code, callback);
            }

            public void parseResult(Response response, String resultBody) {
                // Only the exact text "true" counts as success: it is case-sensitive and allows no
                // quotes or whitespace. Anything else, including a null body, becomes error -1
                // with a fixed message.
                if ("true".equals(resultBody)) {
                    CommonReplyState85 replyState85 = new CommonReplyState85();
                    replyState85.success = true;
                    callback.onSuccess(response, replyState85);
                    // The return stops the failure report from also firing after a success.
                    return;
                }
                callback.onError(-1, "添加失败");
            }

            @Override
            public void onFinished() {
                super.onFinished();
                callback.onFinished();
            }
        });
    }

    /**
     * 移除自学课程
     */
    public static String delCustCourse(long courseId, long versionStudyRecord, final ZResponse<CommonReplyState85> callback) {
        DelCustCourseApply body = new DelCustCourseApply();
        body.orgId = LoginManager.getOrgId();
        body.orgCode = LoginManager.getOrgCode();
        body.userId = LoginManager.getUsername();
        body.courseId = courseId;
        // versionStudyRecord is passed through from the caller unchanged, next to the course id.
        body.versionStudyRecord = versionStudyRecord;
        return ZHttp.postJson(DyjyUrls.getDelCustCourseUrl(), body, new ZStringResponse(callback.barActy, callback.barMsg) {
            @Override
            public void onSuccess(Response response, String result) {
                parseResult(response, result);
            }

            @Override
            public void onError(int code, Call request, Exception error) {
                ErrorHandler.handleError(error, code, callback);
            }

            public void parseResult(Response response, String resultBody) {
                // Same rule as addCustCourse: only the exact body "true" succeeds, and every other
                // answer is error -1.
                if ("true".equals(resultBody)) {
                    CommonReplyState85 replyState85 = new CommonReplyState85();
                    replyState85.success = true;
                    callback.onSuccess(response, replyState85);
                    return;
                }
                callback.onError(-1, "移除失败");
            }

            @Override
            public void onFinished() {
                super.onFinished();
                callback.onFinished();
            }
        });
    }

    /**
     * 考试列表
     *
     * @param pageno 页数
     * @param type   用户标记
     */
    public static String getExamList(int pageno, String type, ZResponse<ExamListReply> callback) {
        // The page size is fixed at 20. The caller's type string goes out as userFlag.
        ExamListApply body = new ExamListApply();
        body.userId = LoginManager.getUsername();
        body.userFlag = type;
        body.pageNo = pageno;
        body.pageSize = 20;
        body.orgId = LoginManager.getOrgId();
        body.orgCode = LoginManager.getOrgCode();
        return ZHttp.postJson(DyjyUrls.getUnifiedExamListUrl(), body, callback);
    }

    /**
     * 考试详情
     */
    public static String getExamDetail(long unifiedId, ZResponse<ExamDetailReply> callback) {
        // The exam is looked up by unifiedId for the current username and org.
        ExamDetailApply body = new ExamDetailApply();
        body.userId = LoginManager.getUsername();
        body.unifiedId = unifiedId;
        body.orgId = LoginManager.getOrgId();
        body.orgCode = LoginManager.getOrgCode();
        return ZHttp.postJson(DyjyUrls.getUnifiedExamQuestUrl(), body, callback);
    }

    /**
     * 提交考试结果
     */
    public static String submitExam(ExamDetailReply examDetail, String startExamTime, ZResponse<ExamSubmitReply> callback) {
        ExamSubmitApply body = new ExamSubmitApply();
        body.userId = LoginManager.getUsername();
        body.unifiedId = examDetail.unifiedId;
        body.startExamTime = startExamTime;
        // body and examDetail share this same list object. That is why the chosen flags written
        // below are what gets sent, even though they are set after this assignment. It also means
        // the caller's ExamDetailReply is modified in place.
        body.examinationList = examDetail.examinationList;
        body.orgId = LoginManager.getOrgId();
        body.orgCode = LoginManager.getOrgCode();

        // A null examinationList, or a subject with null options, is skipped; such entries are
        // sent without any chosen value being written.
        if (examDetail.examinationList != null) {
            for (ExamDetailReply.SubjectBean subject : examDetail.examinationList) {
                if (subject.options != null) {
                    for (ExamDetailReply.OptionsBean option : subject.options) {
                        // An option is marked "1" when its optionName appears in the subject's
                        // comma-separated optionIds, and "0" otherwise. For example, optionIds
                        // "A,C" marks options A and C as "1" and B as "0". Matching is exact, so
                        // "A, C" would not match C, because of the space.
                        option.chosen = isInCommaList(subject.optionIds, option.optionName) ? "1" : "0";
                    }
                }
            }
        }
        return ZHttp.postJson(DyjyUrls.postUnifiedExamUrl(), body, callback);
    }

    /**
     * 用逗号隔开的列表中是否存在
     */
    public static boolean isInCommaList(String commaList, String value) {
        // A null or empty list returns false without splitting. An empty value can still match
        // when the list has an empty middle segment: "A,,B" splits into "A", "" and "B".
        if (!TextUtils.isEmpty(commaList)) {
            for (String s : commaList.split(",")) {
                if (s != null && s.equals(value)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 班级学时排行榜
     */
    public static String getClassScoreRank(int pageno, int pageSize, String userId, String classId, final ZResponse callback) {
        // The callback is a raw ZResponse, and the paging values and ids all come from the caller
        // rather than LoginManager.
        ClassScoreRankApply body = new ClassScoreRankApply();
        body.pageSize = pageSize;
        body.pageNo = pageno;
        body.userId = userId;
        body.classId = classId;
        body.orgId = LoginManager.getOrgId();
        body.orgCode = LoginManager.getOrgCode();

        return ZHttp.postJson(DyjyUrls.getClassHourRankUrl(), body, new ZStringResponse() {
            @Override
            public void onSuccess(Response response, String result) {
                parseResult(response, result);
            }

            @Override
            public void onError(int code, Call request, Exception error) {
                ErrorHandler.handleError(error, code, callback);
            }

            public void parseResult(Response response, String resultBody) {
                try {
                    // An empty body is reported as code 204 before parsing, which keeps an empty
                    // answer apart from unparseable JSON, reported as -1.
                    if (TextUtils.isEmpty(resultBody)) {
                        callback.onError(204, "json conversion failed, code is :204");
                        return;
                    }
                    ClassScoreRankReply reply = new ClassScoreRankReply();
                    // Like the category list, this answer is a bare JSON array, here of ListBean
                    // entries, and it is wrapped in a new reply.
                    reply.list = GsonUtil.stringToList(resultBody, ClassScoreRankReply.ListBean.class);
                    callback.onSuccess(response, reply);
                } catch (Exception e) {
                    callback.onError(-1, "json conversion failed, code is : -1");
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
     * 通过userId 和分页获取班级列表
     */
    public static String getClassList(int pageNo, String userId, String endFlag, String includeFlag, ZResponse callback) {
        // No pageSize is set, so the body carries whatever ClassListApply holds by default.
        // endFlag and includeFlag pass through unchanged.
        ClassListApply body = new ClassListApply();
        body.pageNo = pageNo;
        body.userId = userId;
        body.endFlag = endFlag;
        body.includeFlag = includeFlag;
        body.orgId = LoginManager.getOrgId();
        body.orgCode = LoginManager.getOrgCode();
        return ZHttp.postJson(DyjyUrls.getClassListUrl(), body, callback);
    }

    /**
     * 获取全部班级列表
     */
    public static String getAllClassList(int pageNo, String userId, ZResponse callback) {
        // Besides the org id and code, this body also carries the branch from LoginManager as
        // orgName.
        ApplyToJoinClassListApply body = new ApplyToJoinClassListApply();
        body.pageNo = pageNo;
        body.userId = userId;
        body.orgId = LoginManager.getOrgId();
        body.orgCode = LoginManager.getOrgCode();
        body.orgName = LoginManager.getBranch();
        return ZHttp.postJson(DyjyUrls.getAllClassListUrl(), body, callback);
    }

    /**
     * 申请加入班级
     */
    public static String applyToJoinClass(String userId, String classId, ZResponse<CommonReplyState85> callback) {
        // userId comes from the caller, while userName is filled from LoginManager's username and
        // userHash from its hash.
        ApplyToJoinClassApply body = new ApplyToJoinClassApply();
        body.userId = userId;
        body.classId = classId;
        body.orgId = LoginManager.getOrgId();
        body.orgCode = LoginManager.getOrgCode();
        body.userName = LoginManager.getUsername();
        body.userHash = LoginManager.getHash();
        return ZHttp.postJson(DyjyUrls.getApplyUrl(), body, callback);
    }

    /**
     * 获取班级公告列表
     */
    public static String getClassAnnounceList(int pageNo, int pageSize, String user_id, String classId, ZResponse callback) {
        ClassAnncounceListApply body = new ClassAnncounceListApply();
        body.pageNo = pageNo;
        body.pageSize = pageSize;
        body.userId = user_id;
        body.classId = classId;
        body.orgId = LoginManager.getOrgId();
        body.orgCode = LoginManager.getOrgCode();
        return ZHttp.postJson(DyjyUrls.getClassAnnounceUrl(), body, callback);
    }

    /**
     * 获取班级公告详情
     */
    public static String getClassAnnounceDetail(String classAnnounceId, ZResponse callback) {
        // The announcement id is sent twice, both appended to the path and inside the body.
        ClassAnncounceDetailApply body = new ClassAnncounceDetailApply();
        body.classAnnounceId = classAnnounceId;
        body.orgId = LoginManager.getOrgId();
        body.orgCode = LoginManager.getOrgCode();
        return ZHttp.postJson(DyjyUrls.getClassAnnounceDescUrl() + classAnnounceId, body, callback);
    }

    /**
     * 获取班级课程列表
     */
    public static String getClassCourseList(int pageNo, String userId, String classId, ZResponse callback) {
        ClassCourseListApply body = new ClassCourseListApply();
        body.pageNo = pageNo;
        body.userId = userId;
        body.classId = classId;
        body.orgId = LoginManager.getOrgId();
        body.orgCode = LoginManager.getOrgCode();
        return ZHttp.postJson(DyjyUrls.getClassCourseUrl(), body, callback);
    }

    /**
     * 获取班级数据, 班级id拼接在url后面, body为空
     */
    public static String getClassInfo(String class_id, ZResponse callback) {
        // The id travels only in the path. The body is an empty string and the third argument is
        // null.
        return ZHttp.postString(DyjyUrls.getClassInfoUrl() + class_id, "", null, callback);
    }

    /**
     * 获取班级学习记录
     */
    public static String getClassStudyRecordList(int pageNo, String userId, String classId, ZResponse callback) {
        ClassStudyRecordListApply body = new ClassStudyRecordListApply();
        body.pageNo = pageNo;
        body.userId = userId;
        body.classId = classId;
        body.orgId = LoginManager.getOrgId();
        body.orgCode = LoginManager.getOrgCode();
        return ZHttp.postJson(DyjyUrls.getClassStudyRecordUrl(), body, callback);
    }

    /**
     * 浏览登记, id 同时拼接在url后面并作为body发送
     */
    public static String recordTimes(String classAnnounceId, ZResponse callback) {
        // The announcement id is both appended to the path and sent as the whole string body.
        return ZHttp.postString(DyjyUrls.getTimesUrl() + classAnnounceId, classAnnounceId, null, callback);
    }

    /**
     * 获取个人档案的课程数据
     *
     * @param status 学习状态
     */
    public static String getPersonalCourses(int pageNo, int pageSize, String userId, String status, ZResponse callback) {
        // courseType is always an empty string, and the status argument goes out as studyStatus.
        PersonalArchivesApply body = new PersonalArchivesApply();
        body.pageNo = pageNo;
        body.pageSize = pageSize;
        body.userId = userId;
        body.courseType = "";
        body.studyStatus = status;
        body.orgId = LoginManager.getOrgId();
        body.orgCode = LoginManager.getOrgCode();
        return ZHttp.postJson(DyjyUrls.getMyCoursesUrl(), body, callback);
    }

    /**
     * 获取资源详情
     */
    public static String getCourseResourceDetail(String courseId, ZResponse<CourseDetailReply> callback) {
        // Unlike most requests here, this body carries no org id or org code, and the course id is
        // a String.
        CourseResourceDetailApply body = new CourseResourceDetailApply();
        body.courseId = courseId;
        body.userId = LoginManager.getUsername();
        return ZHttp.postJson(DyjyUrls.getResourceDetailNativeUrl(), body, callback);
    }

    /**
     * 登记学习时长
     */
    public static String recordLearnTime(long courseId, long studyTimes, double timelength, final ZResponse<CommonReplyState85> callback) {
        // studyTimes is a long and timelength a double, both forwarded unchanged. orgName comes
        // from the LoginManager branch.
        RecordLearnTimeApply body = new RecordLearnTimeApply();
        body.orgId = LoginManager.getOrgId();
        body.orgCode = LoginManager.getOrgCode();
        body.orgName = LoginManager.getBranch();
        body.userId = LoginManager.getUsername();
        body.courseId = courseId;
        body.studyTimes = studyTimes;
        body.timelength = timelength;
        return ZHttp.postJson(DyjyUrls.getLearnTimeUrl(), body, new ZStringResponse(callback.barActy, callback.barMsg) {
            @Override
            public void onSuccess(Response response, String result) {
                parseResult(response, result);
            }

            @Override
            public void onError(int code, Call request, Exception error) {
                ErrorHandler.handleError(error, code, callback);
            }

            public void parseResult(Response response, String resultBody) {
                // Same rule as the other plain-string calls: only the exact body "true" succeeds,
                // and every other answer, including null, is error -1.
                if ("true".equals(resultBody)) {
                    CommonReplyState85 replyState85 = new CommonReplyState85();
                    replyState85.success = true;
                    callback.onSuccess(response, replyState85);
                    return;
                }
                callback.onError(-1, "请求失败");
            }

            @Override
            public void onFinished() {
                super.onFinished();
                callback.onFinished();
            }
        });
    }

    /**
     * 创建新用户
     */
    public static String createNewUser(ZResponse<DYJYNewUserReply> callback) {
        // This body carries no org fields. nickname comes from LoginManager's name, account from
        // its phone, and hash from its hash.
        DYJYNewUserApply body = new DYJYNewUserApply();
        body.nickname = LoginManager.getName();
        body.userId = LoginManager.getUsername();
        body.account = LoginManager.getPhone();
        body.hash = LoginManager.getHash();
        return ZHttp.postJson(DyjyUrls.getNewUserUrl(), body, callback);
    }

    /**
     * 发送用户学习信息
     */
    public static String addTimeCount(long courseId, String studyStatus,
                                      String versionCourse, String versionStatistics,
                                      String versionStudyRecord, String versionUser, final ZResponse<CommonReplyState85> callback) {
        AddTimeCountApply body = new AddTimeCountApply();
        body.userId = LoginManager.getUsername();
        body.courseId = courseId;
        body.orgCode = LoginManager.getOrgCode();
        body.orgId = LoginManager.getOrgId();
        body.orgName = LoginManager.getBranch();
        body.studyStatus = studyStatus;

        // The four version strings are forwarded as given, with no checks.
        body.versionCourse = versionCourse;
        body.versionStatistics = versionStatistics;
        body.versionStudyRecord = versionStudyRecord;
        body.versionUser = versionUser;

        return ZHttp.postJson(DyjyUrls.getAddTimeCountUrl(), body, new ZStringResponse(callback.barActy, callback.barMsg) {
            @Override
            public void onSuccess(Response response, String result) {
                parseResult(response, result);
            }

            @Override
            public void onError(int code, Call request, Exception error) {
                ErrorHandler.handleError(error, code, callback);
            }

            public void parseResult(Response response, String resultBody) {
                // Only the exact body "true" succeeds. Anything else, including null, is reported
                // as error -1 to the caller.
                if ("true".equals(resultBody)) {
                    CommonReplyState85 replyState85 = new CommonReplyState85();
                    replyState85.success = true;
                    callback.onSuccess(response, replyState85);
                    return;
                }
                callback.onError(-1, "请求失败");
            }

            @Override
            public void onFinished() {
                super.onFinished();
                callback.onFinished();
            }
        });
    }
}
