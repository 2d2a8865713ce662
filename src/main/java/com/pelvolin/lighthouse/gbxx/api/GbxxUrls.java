/*
 * Supplies fixed endpoint addresses on one study host for the notice, login, course, ranking,
 * online-class, exam and time requests, plus two helpers that turn relative media paths into full
 * addresses. Addresses ending in "/" are those where a caller appends an id: notice detail, class
 * announcement content, class info and times. Every method returns a new string and no state is
 * kept.
 */
package com.pelvolin.lighthouse.gbxx.api;

public class GbxxUrls {

    //课程详情接口,传递参数courseId
    public static String getCourseResourceDetailUrl() {
        return "https://study.example/native/app/course/resourcedetailed";
    }

    /**
     * 处理后的课程-视频地址，不是http/https开头的地址会拼接上视频路径前缀
     */
    public static String getVideoUrl(String videoUrl) {
        return videoUrl == null || !videoUrl.startsWith("http://") && !videoUrl.startsWith("https://") ? "http://media" +
                ".example/gbxx/video/" + videoUrl : videoUrl;
    }

    /**
     * 处理后的课程-视频图片地址
     */
    public static String getVideoImageUrl(String videImageUrl) {
        // Same rule as getVideoUrl, with the image folder as the prefix.
        return videImageUrl == null || !videImageUrl.startsWith("http://") && !videImageUrl.startsWith("https://") ? "https://study" +
                ".example/img320/video-img/" + videImageUrl : videImageUrl;
    }

    /**
     * 通知列表接口
     */
    public static String getNoticeListUrl() {
        return "https://study.example/native/app/notice/list";
    }

    /**
     * 通知详情接口
     */
    public static String getNoticeDetailUrl() {
        // The trailing "/" is needed because loadNoticeDetail appends the notice id directly.
        return "https://study.example/native/app/notice/detailed/";
    }

    /**
     * 干部学习新增用户接口
     */
    public static String getNewUserUrl() {
        return "https://study.example/native/app/login/newUser";
    }

    /**
     * 干部学习记录学习时间
     */
    public static String getAddTimeCountUrl() {
        return "https://study.example/native/app/course/addTimeCount";
    }

    /**
     * 绑定老用户
     */
    public static String getBindOldUserUrl() {
        return "https://study.example/native/app/login/bindOldUser";
    }

    //课程资源分类及其课程
    public static String getClassificationsUrl() {
        return "https://study.example/native/app/course/classificationsWithCourses";
    }

    //课程分类
    public static String getCourseClassificationUrl() {
        return "https://study.example/native/app/course/findCourseClassification";
    }

    //课程资源列表查询
    public static String getCourseResourceQueryUrl() {
        return "https://study.example/native/app/course/courseResourceQuery";
    }

    //学习时间排行
    public static String getTimeRankUrl() {
        return "https://study.example/native/app/rank/timeRank";
    }

    //课程排行
    public static String getCourseRankUrl() {
        return "https://study.example/native/app/rank/courseRank";
    }

    //校内培训班积分排行
    public static String getClassHourRankUrl() {
        return "https://study.example/native/app/onlineClass/getClassHourRank";
    }


    //获取校内培训班列表
    public static String getClassListUrl() {
        return "https://study.example/native/app/onlineClass/getClassList";
    }

    //获取校内培训班公告列表
    public static String getClassAnnounceUrl() {
        return "https://study.example/native/app/onlineClass/getClassAnnounce";
    }

    //获取校内培训班公告内容
    public static String getClassAnnounceDescUrl() {
        // Ends in "/" so loadClassAnnouncementDetail can append the announcement id.
        return "https://study.example/native/app/onlineClass/getClassAnnounceDesc/";
    }

    //获取校内培训班参与记录列表
    public static String getClassStudyRecordUrl() {
        return "https://study.example/native/app/onlineClass/getClassStudyRecord";
    }

    //获取校内培训班课程列表
    public static String getClassCourseUrl() {
        return "https://study.example/native/app/onlineClass/getClassCourse";
    }

    //获取考试题目
    public static String getExamQuestUrl() {
        return "https://study.example/native/app/unifiedExam/getUnifiedExamQuest";
    }

    //获取考试列表
    public static String getExamListUrl() {
        return "https://study.example/native/app/unifiedExam/getUnifiedExamList";
    }

    //提交考试答案
    public static String getExamSubmitUrl() {
        return "https://study.example/native/app/unifiedExam/postUnifiedExam";
    }

    public static String getTimesUrl() {
        // postTimes appends the time value to this address.
        return "https://study.example/native/app/times/";
    }

    public static String getClassInfoUrl() {
        // loadClassInfo appends the class id after this trailing "/".
        return "https://study.example/native/app/onlineClass/getClassInfo/";
    }

    public static String getMyCoursesUrl() {
        return "https://study.example/native/app/my/courses";
    }

    public static String getAddCustCourseUrl() {
        return "https://study.example/native/app/course/addCustCourse";
    }

    public static String getDelCustCourseUrl() {
        return "https://study.example/native/app/course/delCustCourse";
    }

    public static String getAllClassListUrl() {
        return "https://study.example/native/app/onlineClass/getAllClassList";
    }

    public static String getApplyClassUrl() {
        return "https://study.example/native/app/onlineClass/apply";
    }

    /**
     * 提交学习时长
     */
    public static String getLearnTimeUrl() {
        return "https://study.example/native/app/bintang/learntime";
    }
}
