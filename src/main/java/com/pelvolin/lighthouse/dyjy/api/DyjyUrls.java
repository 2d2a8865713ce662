/*
 * Supplies the endpoint addresses for the dyjy module as fixed strings, one static getter each,
 * which DyjyRequests uses to pick where each request goes. Two helpers turn a stored media name
 * into a full address and leave values that already carry an http or https scheme unchanged. Some
 * getters end in a slash because their callers append an id directly to the returned string.
 */
package com.pelvolin.lighthouse.dyjy.api;

/**
 * @描述: dyjy 模块的请求接口
 */
public class DyjyUrls {
    /**
     * 资源详情的html网址
     */
    public static String getResourceDetailUrl() {
        return "https://learning.portal.example/app/resourcedetailed/";
    }

    /**
     * 资源详情接口
     */
    public static String getResourceDetailNativeUrl() {
        return "https://learning.portal.example/native/app/course/resourcedetailed";
    }

    /**
     * 资源视频地址
     */
    public static String getVideoUrl(String name) {
        if (name != null && (name.startsWith("http://") || name.startsWith("https://"))) {
            return name;
        } else {
            // The video base uses plain http, while the cover base below uses https.
            return "http://video.portal.example/dyjy/video/" + name;
        }
    }

    /**
     * 资源视频封面地址
     */
    public static String getVideoCoverUrl(String url) {
        if (url != null && (url.startsWith("http://") || url.startsWith("https://"))) {
            return url;
        } else {
            return "https://learning.portal.example/img1024/video-img/" + url;
        }
    }

    /**
     * 创建新用户
     */
    public static String getNewUserUrl() {
        return "https://learning.portal.example/native/app/login/newUser";
    }

    /**
     * 发送用户学习信息
     */
    public static String getAddTimeCountUrl() {
        return "https://learning.portal.example/native/app/course/addTimeCount";
    }

    /**
     * Chosen by getCourseResourceTypes when mergeCourses is true; its answer includes courses
     * under each category.
     */
    public static String getClassificationsUrl() {
        return "https://learning.portal.example/native/app/course/classificationsWithCourses";
    }

    /**
     * Chosen by getCourseResourceTypes when mergeCourses is false.
     */
    public static String getFindCourseClassificationUrl() {
        return "https://learning.portal.example/native/app/course/findCourseClassification";
    }

    /**
     * 资源搜索查询
     */
    public static String getCourseResourceQueryUrl() {
        return "https://learning.portal.example/native/app/course/courseResourceQuery";
    }

    /**
     * 时长排行榜
     */
    public static String getTimeRankUrl() {
        return "https://learning.portal.example/native/app/rank/timeRank";
    }

    /**
     * 课程排行榜
     */
    public static String getCourseRankUrl() {
        return "https://learning.portal.example/native/app/rank/courseRank";
    }

    /**
     * Used by getClassScoreRank, whose answer is parsed as a bare list.
     */
    public static String getClassHourRankUrl() {
        return "https://learning.portal.example/native/app/onlineClass/getClassHourRank";
    }

    /**
     * onlineClass/getClassList
     */
    public static String getClassListUrl() {
        return "https://learning.portal.example/native/app/onlineClass/getClassList";
    }

    /**
     * 获取班级公告
     */
    public static String getClassAnnounceUrl() {
        return "https://learning.portal.example/native/app/onlineClass/getClassAnnounce";
    }

    /**
     * 班级公告详情 ,参数指定在url中
     */
    public static String getClassAnnounceDescUrl() {
        // The trailing slash lets getClassAnnounceDetail append the announcement id directly.
        return "https://learning.portal.example/native/app/onlineClass/getClassAnnounceDesc/";
    }

    /**
     * 获取班级学习记录
     */
    public static String getClassStudyRecordUrl() {
        return "https://learning.portal.example/native/app/onlineClass/getClassStudyRecord";
    }

    /**
     * 获取班级课程
     */
    public static String getClassCourseUrl() {
        return "https://learning.portal.example/native/app/onlineClass/getClassCourse";
    }

    /**
     * 考试详情
     */
    public static String getUnifiedExamQuestUrl() {
        return "https://learning.portal.example/native/app/unifiedExam/getUnifiedExamQuest";
    }

    /**
     * 获取考试列表
     */
    public static String getUnifiedExamListUrl() {
        return "https://learning.portal.example/native/app/unifiedExam/getUnifiedExamList";
    }

    /**
     * Used by submitExam to send the exam answers.
     */
    public static String postUnifiedExamUrl() {
        return "https://learning.portal.example/native/app/unifiedExam/postUnifiedExam";
    }

    /**
     * 浏览登记
     */
    public static String getTimesUrl() {
        // recordTimes appends the announcement id directly after the trailing slash.
        return "https://learning.portal.example/native/app/times/";
    }

    /**
     * 获取班级详情的链接地址,参数拼接在url后面
     */
    public static String getClassInfoUrl() {
        // getClassInfo appends the class id after the trailing slash and sends an empty body.
        return "https://learning.portal.example/native/app/onlineClass/getClassInfo/";
    }

    /**
     * 获取个人资料的课程
     */
    public static String getMyCoursesUrl() {
        return "https://learning.portal.example/native/app/my/courses";
    }

    /**
     * 添加到自学课程
     */
    public static String getAddCustCourseUrl() {
        return "https://learning.portal.example/native/app/course/addCustCourse";
    }

    /**
     * 移除自学课程
     */
    public static String getDelCustCourseUrl() {
        return "https://learning.portal.example/native/app/course/delCustCourse";
    }

    //    onlineClass/getAllClassList
    public static String getAllClassListUrl() {
        // Used by getAllClassList, whose body adds the branch as orgName.
        return "https://learning.portal.example/native/app/onlineClass/getAllClassList";
    }

    /**
     * 申请加入班级
     */
    public static String getApplyUrl() {
        return "https://learning.portal.example/native/app/onlineClass/apply";
    }

    /**
     * Used by recordLearnTime, whose answer counts as success only when it is the plain text
     * "true".
     */
    public static String getLearnTimeUrl() {
        return "https://learning.portal.example/native/app/bintang/learntime";
    }
}
