/*
 * Builds requests for the branch features: announcements, meetings, study materials, chat,
 * contacts, votes, mailbox and honors. Each request is filled with identity values that
 * LoginManager holds at call time, then posted through ZHttp, and each method returns the String
 * that ZHttp returns. Endpoints that answer with a bare "true" or a raw JSON array get an inline
 * ZStringResponse. That wrapper turns the body into a typed reply, hands failures to ErrorHandler
 * and forwards onFinished to the caller. The remaining methods pass the caller's ZResponse
 * straight to ZHttp.
 */
package com.pelvolin.lighthouse.ebranch.api;

import android.text.TextUtils;

import com.pelvolin.frame.http.ZHttp;
import com.pelvolin.frame.http.ZReply;
import com.pelvolin.frame.http.response.ZResponse;
import com.pelvolin.frame.http.response.ZStringResponse;
import com.pelvolin.frame.util.CalendarUtil;
import com.pelvolin.frame.util.GsonUtil;
import com.pelvolin.lighthouse.common.http.ErrorHandler;
import com.pelvolin.lighthouse.common.http.entity.CommonReplyState85;
import com.pelvolin.lighthouse.dyjy.api.DyjyUrls;
import com.pelvolin.lighthouse.dyjy.http.entity.CourseResourceDetailApply;
import com.pelvolin.lighthouse.ebranch.http.entity.AnnouncementListApply;
import com.pelvolin.lighthouse.ebranch.http.entity.AnnualPlanDetailReply;
import com.pelvolin.lighthouse.ebranch.http.entity.ChatHistoryMessageApply;
import com.pelvolin.lighthouse.ebranch.http.entity.ChatSendMessageApply;
import com.pelvolin.lighthouse.ebranch.http.entity.ConfirmSecretaryApply;
import com.pelvolin.lighthouse.ebranch.http.entity.ConfirmSecretaryReply;
import com.pelvolin.lighthouse.ebranch.http.entity.ContactList2Apply;
import com.pelvolin.lighthouse.ebranch.http.entity.ContactListReply;
import com.pelvolin.lighthouse.ebranch.http.entity.CourseDetailReply;
import com.pelvolin.lighthouse.ebranch.http.entity.CourseResourceListApply;
import com.pelvolin.lighthouse.ebranch.http.entity.DeleteSecretaryReplyMessageApply;
import com.pelvolin.lighthouse.ebranch.http.entity.DeleteSecretaryReplyMessageReply;
import com.pelvolin.lighthouse.ebranch.http.entity.DredgeStatusApply;
import com.pelvolin.lighthouse.ebranch.http.entity.HonorDetailReply;
import com.pelvolin.lighthouse.ebranch.http.entity.HonorListApply;
import com.pelvolin.lighthouse.ebranch.http.entity.HonorListReply;
import com.pelvolin.lighthouse.ebranch.http.entity.JoinLeaveOrgLifeApply;
import com.pelvolin.lighthouse.ebranch.http.entity.JoinLeaveOrgLifeReply;
import com.pelvolin.lighthouse.ebranch.http.entity.LeaveMessageReply;
import com.pelvolin.lighthouse.ebranch.http.entity.MeetingCalendarApply;
import com.pelvolin.lighthouse.ebranch.http.entity.MeetingCalendarReply;
import com.pelvolin.lighthouse.ebranch.http.entity.MeetingVoteApply;
import com.pelvolin.lighthouse.ebranch.http.entity.MeetingVoteListApply;
import com.pelvolin.lighthouse.ebranch.http.entity.MeetingVoteListReply;
import com.pelvolin.lighthouse.ebranch.http.entity.MeetingVoteReply;
import com.pelvolin.lighthouse.ebranch.http.entity.OrgLifeDetailApply;
import com.pelvolin.lighthouse.ebranch.http.entity.OrgLifeNewsListApply;
import com.pelvolin.lighthouse.ebranch.http.entity.OrgLifeNewsTypeApply;
import com.pelvolin.lighthouse.ebranch.http.entity.OrgLifeNewsTypeReply;
import com.pelvolin.lighthouse.ebranch.http.entity.OrgLogListApply;
import com.pelvolin.lighthouse.ebranch.http.entity.SecretaryMailAnswerApply;
import com.pelvolin.lighthouse.ebranch.http.entity.SecretaryMailAnswerReply;
import com.pelvolin.lighthouse.ebranch.http.entity.SecretaryMailAskApply;
import com.pelvolin.lighthouse.ebranch.http.entity.SecretaryMailDetailReply;
import com.pelvolin.lighthouse.ebranch.http.entity.SecretaryMailListApply;
import com.pelvolin.lighthouse.ebranch.http.entity.SecretaryMailListReply;
import com.pelvolin.lighthouse.ebranch.http.entity.StudyMaterialDetailApply;
import com.pelvolin.lighthouse.ebranch.http.entity.StudyMaterialListApply;
import com.pelvolin.lighthouse.master.biz.LoginManager;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.UUID;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Holds no fields. Every method is static and builds a fresh request object per call, so calls
 * share nothing except what LoginManager returns.
 */
public class BranchApi {

    /**
     * Only the exact body "true" counts as success and yields a CommonReplyState85 with success
     * set. Any other body, such as "", "false" or "TRUE", reaches callback.onError with code -1
     * and a fixed message. The callback's barActy and barMsg are handed to the ZStringResponse
     * constructor.
     */
    public static String checkDredgeStatus(final ZResponse<CommonReplyState85> callback) {
        DredgeStatusApply apply = new DredgeStatusApply();
        apply.branchId = LoginManager.getOrgId();
        apply.userId = "";
        return ZHttp.postJson("http://branch.portal.example/app-ebranch/native/app/branch/status", apply, new ZStringResponse(callback.barActy, callback.barMsg) {
            @Override
            public void onSuccess(Response response, String body) {
                handleBody(response, body);
            }

            @Override
            public void onError(int code, Call call, Exception error) {
                // Failed requests never reach handleBody. The exception, the code and the caller's
                // callback go to ErrorHandler instead, which is the only failure route back to the
                // caller in this wrapper.
                ErrorHandler.handleError(error, code, callback);
            }

            public void handleBody(Response response, String body) {
                // Compares with "true".equals(body) rather than body.equals, so a null body takes
                // the error branch instead of throwing.
                if ("true".equals(body)) {
                    CommonReplyState85 reply = new CommonReplyState85();
                    reply.success = true;
                    callback.onSuccess(response, reply);
                } else {
                    callback.onError(-1, "当前党支部未开通，请联系支部管理员！");
                }
            }

            @Override
            public void onFinished() {
                // super.onFinished runs before the caller's onFinished, so the wrapper's own
                // completion step comes first. Without the forward, the caller would never learn
                // that the request ended.
                super.onFinished();
                callback.onFinished();
            }
        });
    }

    /**
     * Requests page 1 with page size 2 through getAnnouncementPage, so at most two announcements
     * come back. Because this asks for page 1, page numbers passed to getAnnouncementList start at
     * 1 for the first page.
     */
    public static String getLatestAnnouncements(ZResponse response) {
        return getAnnouncementPage(1, 2, response);
    }

    /**
     * Builds the same request as getAnnouncementPage, but with pageSize fixed at 20. For example,
     * page 3 asks for the third block of 20 items.
     */
    public static String getAnnouncementList(int page, ZResponse response) {
        AnnouncementListApply apply = new AnnouncementListApply();
        apply.branchId = LoginManager.getOrgId();
        apply.type = "0";
        apply.pageNo = page;
        apply.pageSize = 20;
        return ZHttp.postJson("http://branch.portal.example/app-ebranch/native/app/announcement/list", apply, response);
    }

    /**
     * Shared builder for announcement pages. pageNo and pageSize are passed through unchecked, so
     * zero or negative values reach the server as given.
     */
    private static String getAnnouncementPage(int pageNo, int pageSize, ZResponse response) {
        AnnouncementListApply apply = new AnnouncementListApply();
        apply.branchId = LoginManager.getOrgId();
        apply.type = "0";
        apply.pageNo = pageNo;
        apply.pageSize = pageSize;
        return ZHttp.postJson("http://branch.portal.example/app-ebranch/native/app/announcement/list", apply, response);
    }

    //获取党员空间信息
    public static String getOrgLogList(int page, ZResponse response) {
        // Uses the same paging scheme as getAnnouncementList: the caller's page number with a
        // fixed size of 20, scoped to the current org id.
        OrgLogListApply apply = new OrgLogListApply();
        apply.branchId = LoginManager.getOrgId();
        apply.identity = "0";
        apply.pageNo = page;
        apply.pageSize = 20;
        return ZHttp.postJson("http://branch.portal.example/app-ebranch/native/app/user/getBranchSpaceInfoList", apply, response);
    }

    /**
     * Both course methods go through getCourseResourcePage. This one asks for page 1 with size 4
     * and flag "1", while getCourseResourcesByFlag lets the caller choose the page and flag with
     * size 20.
     */
    public static String getCourseResources(ZResponse response) {
        return getCourseResourcePage(1, 4, "1", response);
    }

    public static String getCourseResourcesByFlag(int page, String ebranchFlag, ZResponse response) {
        return getCourseResourcePage(page, 20, ebranchFlag, response);
    }


    private static String getCourseResourcePage(int pageNo, int pageSize, String ebranchFlag, ZResponse response) {
        CourseResourceListApply apply = new CourseResourceListApply();
        apply.ebranchFlag = ebranchFlag;
        // Course queries identify the caller by LoginManager.getUsername. Most other list requests
        // here are keyed by org id.
        apply.userId = LoginManager.getUsername();
        apply.pageSize = pageSize;
        apply.pageNo = pageNo;
        return ZHttp.postJson("http://branch.portal.example/app-ebranch/native/app/course/courseResourceQuery", apply, response);
    }

    public static String getBranchInfo(ZResponse response) {
        // The org id itself is posted as the raw string body rather than inside a JSON object. The
        // null third argument is passed to ZHttp.postString unchanged.
        return ZHttp.postString("http://branch.portal.example/app-ebranch/native/app/user/queryBranchInfo", LoginManager.getOrgId(), null, response);
    }

    /**
     * queryMonth is the date formatted by CalendarUtil.getDate. The body is parsed as a JSON array
     * of MeetingCalendarReply.ListBean and wrapped in a reply whose list field holds it.
     */
    public static String getMeetingCalendar(Date date, final ZResponse<MeetingCalendarReply> callback) {
        MeetingCalendarApply apply = new MeetingCalendarApply();
        apply.orgId = LoginManager.getOrgId();
        apply.queryMonth = CalendarUtil.getDate(date);
        // The no-argument ZStringResponse constructor is used here, so the callback's barActy and
        // barMsg are not passed on, unlike checkDredgeStatus.
        return ZHttp.postJson("http://branch.portal.example/app-ebranch/native/app/meeting/calendar/query", apply, new ZStringResponse() {
            @Override
            public void onSuccess(Response response, String body) {
                handleBody(response, body);
            }

            @Override
            public void onError(int code, Call call, Exception error) {
                ErrorHandler.handleError(error, code, callback);
            }

            public void handleBody(Response response, String body) {
                // callback.onSuccess sits inside the try. An exception thrown by the caller's own
                // success handler is therefore also reported through onError with code -1, as if
                // parsing had failed.
                try {
                    List<MeetingCalendarReply.ListBean> listData = GsonUtil.stringToList(body, MeetingCalendarReply.ListBean.class);
                    MeetingCalendarReply reply = new MeetingCalendarReply();
                    reply.list = listData;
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
     * The announcement id is sent as the raw string body. getDiaryDetail posts its id the same way
     * to a different endpoint.
     */
    public static String getAnnouncementDetail(String id, ZResponse response) {
        return ZHttp.postString("http://branch.portal.example/app-ebranch/native/app/announcement/noticedetail", id, null, response);
    }

    public static String getDiaryDetail(String id, ZResponse response) {
        return ZHttp.postString("http://branch.portal.example/app-ebranch/native/app/announcement/rizhidetail", id, null, response);
    }

    /**
     * Classifications are keyed by org code rather than org id, and parentId is fixed at "-2". The
     * reply list is built the same way as in getMeetingCalendar.
     */
    public static String getMeetingClassifications(final ZResponse<OrgLifeNewsTypeReply> callback) {
        OrgLifeNewsTypeApply apply = new OrgLifeNewsTypeApply();
        apply.orgId = LoginManager.getOrgCode();
        apply.parentId = "-2";
        return ZHttp.postJson("http://branch.portal.example/app-ebranch/native/app/user/getMeetingClassificationList", apply, new ZStringResponse() {
            @Override
            public void onSuccess(Response response, String body) {
                handleBody(response, body);
            }

            @Override
            public void onError(int code, Call call, Exception error) {
                ErrorHandler.handleError(error, code, callback);
            }

            public void handleBody(Response response, String body) {
                // TextUtils.isEmpty is true for both null and "". Either case is replaced by "[]",
                // so an empty response reaches the parser as an empty JSON array instead of as-is.
                body = TextUtils.isEmpty(body) ? "[]" : body;
                try {
                    List<OrgLifeNewsTypeReply.ListBean> listData = GsonUtil.stringToList(body, OrgLifeNewsTypeReply.ListBean.class);
                    OrgLifeNewsTypeReply reply = new OrgLifeNewsTypeReply();
                    reply.list = listData;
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
     * branchId and orgId both receive LoginManager.getOrgId, alongside orgCode. identity is
     * assigned an int here, while other request classes in this file take the string "0".
     */
    public static String getMeetingListByClassification(String id, int page, ZResponse response) {
        OrgLifeNewsListApply apply = new OrgLifeNewsListApply();
        apply.branchId = LoginManager.getOrgId();
        apply.classificationId = id;
        apply.pageNo = page;
        apply.pageSize = 20;
        apply.identity = 0;
        apply.orgId = LoginManager.getOrgId();
        apply.orgCode = LoginManager.getOrgCode();
        return ZHttp.postJson("http://branch.portal.example/app-ebranch/native/app/user/getMeetingListCon", apply, response);
    }

    /**
     * Only meetingId identifies the meeting; branchId is sent as an empty string.
     */
    public static String getMeetingDetail(String id, ZResponse response) {
        OrgLifeDetailApply apply = new OrgLifeDetailApply();
        apply.branchId = "";
        apply.meetingId = id;
        return ZHttp.postJson("http://branch.portal.example/app-ebranch/native/app/user/getMeetingOne", apply, response);
    }

    /**
     * Fixes the page size at 20 and delegates to getStudyMaterialPage, which callers can also use
     * directly to choose another size.
     */
    public static String getStudyMaterialsByFlag(int page, String flag, ZResponse response) {
        return getStudyMaterialPage(page, 20, flag, response);
    }

    public static String getStudyMaterialPage(int pageNo, int pageSize, String ebranchFlag, ZResponse response) {
        StudyMaterialListApply apply = new StudyMaterialListApply();
        // Like getMeetingListByClassification, this fills branchId and orgId with the same org id
        // and adds orgCode.
        apply.branchId = LoginManager.getOrgId();
        apply.ebranchFlag = ebranchFlag;
        apply.identity = "0";
        apply.orgCode = LoginManager.getOrgCode();
        apply.orgId = LoginManager.getOrgId();
        apply.pageNo = pageNo;
        apply.pageSize = pageSize;
        return ZHttp.postJson("http://branch.portal.example/app-ebranch/native/app/user/getStudyMaterialListCon", apply, response);
    }

    public static String getStudyMaterialDetail(String id, ZResponse response) {
        // The detail request carries the material id together with the current org id and org
        // code.
        StudyMaterialDetailApply apply = new StudyMaterialDetailApply();
        apply.branchId = LoginManager.getOrgId();
        apply.orgCode = LoginManager.getOrgCode();
        apply.studyMaterialId = id;
        return ZHttp.postJson("http://branch.portal.example/app-ebranch/native/app/user/getStudyMaterialOne", apply, response);
    }

    /**
     * lastTime and endTime are epoch milliseconds. A value above 0 is formatted with pattern
     * yyyy-MM-dd'T'HH:mm:ss.SSSZ, giving millisecond precision and a numeric zone offset. A value
     * of 0 or below leaves the field null. pageNo is always 1, so paging goes only through the
     * time bounds, pageSize and reqType.
     */
    public static String getChatHistory(int receiveType, int pageSize, String receiveId, long endTime, long lastTime, int reqType, ZResponse response) {
        ChatHistoryMessageApply apply = new ChatHistoryMessageApply();
        apply.lastTime = lastTime > 0 ?
                CalendarUtil.getDateTime(CalendarUtil.getCalendar(lastTime).getTime(), "yyyy-MM-dd'T'HH:mm:ss.SSSZ") : null;
        apply.endTime = endTime > 0 ?
                CalendarUtil.getDateTime(CalendarUtil.getCalendar(endTime).getTime(), "yyyy-MM-dd'T'HH:mm:ss.SSSZ") : null;
        apply.msgType = receiveType;
        apply.pageNo = 1;
        apply.pageSize = pageSize;
        apply.reqType = reqType;
        apply.receiveId = receiveId;
        // When receiveType is 1, sendId is an empty string; for any other value it is the current
        // username. receiveId is sent unchanged either way.
        apply.sendId = (receiveType == 1 ? "" : LoginManager.getUsername());
        return ZHttp.postJson("http://branch.portal.example/app-ebranch/native/app/online/chat/query", apply, response);
    }

    /**
     * Every call gets a new random chatId, so sending the same text twice produces two separate
     * messages. createTime is the current time in the same pattern used by getChatHistory.
     * msgSendtype is "0" here and "1" in sendAttachmentMessage, which otherwise fills the same
     * fields.
     */
    public static String sendChatMessage(String message, int receiveType, String receiveId, String receiveName, final ZResponse callback) {
        ChatSendMessageApply apply = new ChatSendMessageApply();
        apply.msgSendtype = "0";
        apply.chatId = UUID.randomUUID().toString();
        apply.createTime = CalendarUtil.getDateTime("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
        apply.msg = message;
        apply.msgType = receiveType;
        apply.receiveId = receiveId;
        apply.receiveName = receiveName;
        apply.sendId = LoginManager.getUsername();
        apply.sendName = LoginManager.getName();
        return ZHttp.postJson("http://branch.portal.example/app-ebranch/native/app/online/chat/save", apply, new ZStringResponse() {
            @Override
            public void onSuccess(Response response, String body) {
                handleBody(response, body);
            }

            @Override
            public void onError(int code, Call call, Exception error) {
                ErrorHandler.handleError(error, code, callback);
            }

            public void handleBody(Response response, String body) {
                if ("true".equals(body)) {
                    // Success hands the callback a null reply, so callers must not read fields
                    // from it. Any body other than "true" gives onError with code -1 and a fixed
                    // message.
                    callback.onSuccess(response, null);
                } else {
                    callback.onError(-1, "发送失败");
                }
            }

            @Override
            public void onFinished() {
                super.onFinished();
                callback.onFinished();
            }
        });
    }

    public static String sendAttachmentMessage(String attachment, int receiveType, String receiveId, String receiveName, final ZResponse callback) {
        ChatSendMessageApply apply = new ChatSendMessageApply();
        // chatId is generated once and stored in a local so that the message and its attachment's
        // belongTypeId carry the same value. detailId separately identifies the attachment.
        String chatId = UUID.randomUUID().toString();
        String detailId = UUID.randomUUID().toString();
        apply.msgSendtype = "1";
        apply.chatId = chatId;
        apply.createTime = CalendarUtil.getDateTime("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
        // The text is empty and the caller's attachment string goes unchanged into attachmentAddr
        // of the single-entry attachmentList, with attachmentType "9".
        apply.msg = "";
        apply.msgType = receiveType;
        apply.receiveId = receiveId;
        apply.receiveName = receiveName;
        apply.sendId = LoginManager.getUsername();
        apply.sendName = LoginManager.getName();
        ArrayList<ChatSendMessageApply.Attachment> attachments = new ArrayList<>();
        ChatSendMessageApply.Attachment temp = new ChatSendMessageApply.Attachment();
        // belongTypeId must match apply.chatId so the attachment is tied to this message. A second
        // UUID here would break that link.
        temp.belongTypeId = chatId;
        temp.attachmentId = detailId;
        temp.attachmentType = "9";
        temp.attachmentAddr = attachment;
        attachments.add(temp);
        apply.attachmentList = attachments;
        return ZHttp.postJson("http://branch.portal.example/app-ebranch/native/app/online/chat/save", apply, new ZStringResponse() {
            @Override
            public void onSuccess(Response response, String body) {
                handleBody(response, body);
            }

            @Override
            public void onError(int code, Call call, Exception error) {
                ErrorHandler.handleError(error, code, callback);
            }

            public void handleBody(Response response, String body) {
                if ("true".equals(body)) {
                    callback.onSuccess(response, null);
                } else {
                    callback.onError(-1, "发送失败");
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
     * A null org id is replaced with "" before posting, so the request body is never null. The
     * response is parsed by ZResponse into a ContactListReply, which handleReply then filters in
     * place.
     */
    public static String getOrgContacts(final ZResponse<ContactListReply> callback) {
        String orgId = LoginManager.getOrgId();
        return ZHttp.postString("http://branch.portal.example/app-ebranch/native/app/user/simpledata/queryUserByOrgId", orgId == null ? "" : orgId, null, new ZResponse(ContactListReply.class) {
            @Override
            public void onSuccess(Response response, ZReply reply) {
                handleReply(response, (ContactListReply) reply);
            }

            public void handleReply(Response response, ContactListReply reply) {
                // Users whose status is "3" are removed while iterating by index. After each
                // removal, i-- cancels the loop's increment so the element that shifted into slot
                // i is still checked. For example, [A(3), B(3), C] removes A at i=0, then B again
                // at i=0, and then processes C.
                if (reply.users != null && reply.users.size() > 0) {
                    for (int i = 0; i < reply.users.size(); i++) {
                        if ("3".equals(reply.users.get(i).status)) {
                            reply.users.remove(i);
                            i--;
                            continue;
                        }
                        // Clearing hash on these entries keeps them out of queryUsersInfoByHash,
                        // which skips empty hashes, while the placeholder name still shows them in
                        // the list.
                        if ("0".equals(reply.users.get(i).isRegister)) {//未注册
                            reply.users.get(i).userName = "党员未注册";
                            reply.users.get(i).hash = null;
                        }
                    }
                }
                // onSuccess fires even when users is null or empty, so the caller receives the
                // reply unchanged.
                callback.onSuccess(response, reply);
            }

            @Override
            public void onError(int code, String message) {
                // This wrapper already receives a code and message, so it forwards them directly
                // without going through ErrorHandler.
                callback.onError(code, message);
            }

            @Override
            public void onFinished() {
                callback.onFinished();
            }
        });
    }

    /**
     * Collects the non-empty hashes in list order and skips null or "" ones. If none remain, an
     * empty list is still posted. The reply holds only the users the server returns; it is not
     * merged with contactList.
     */
    public static String queryUsersInfoByHash(List<ContactListReply.UsersBean> contactList, final ZResponse<ContactListReply> callback) {
        List<String> ids = new ArrayList<>();
        for (ContactListReply.UsersBean item : contactList) {
            if (!TextUtils.isEmpty(item.hash)) ids.add(item.hash);
        }
        ContactList2Apply apply = new ContactList2Apply();
        apply.hashs = ids;
        LinkedHashMap<String, String> header = new LinkedHashMap<>();
        // The SSO access token from LoginManager is sent as a Bearer Authorization header; only
        // this request in the file carries a header. LinkedHashMap keeps headers in insertion
        // order.
        header.put("Authorization", "Bearer " + LoginManager.getTokenSsoAccess());
        return ZHttp.postJsonWithHeader("https://auth.portal.example/sso/user/usersinfo/query", header, apply, new ZStringResponse() {
            @Override
            public void onSuccess(Response response, String body) {
                handleBody(response, body);
            }

            @Override
            public void onError(int code, Call call, Exception error) {
                ErrorHandler.handleError(error, code, callback);
            }

            public void handleBody(Response response, String body) {
                try {
                    // The body is parsed as a JSON array of UsersBean. As in getMeetingCalendar, a
                    // failure in parsing or in callback.onSuccess becomes onError with code -1.
                    List<ContactListReply.UsersBean> usersData = GsonUtil.stringToList(body, ContactListReply.UsersBean.class);
                    ContactListReply reply = new ContactListReply();
                    reply.users = usersData;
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
     * Each call generates a new meetingEnrollId, and identity is sent as type. A "true" body
     * yields a reply with success set; anything else gives onError with code -1 and a fixed
     * message.
     */
    public static String enrollMeeting(String id, int identity, final ZResponse<JoinLeaveOrgLifeReply> callback) {
        JoinLeaveOrgLifeApply apply = new JoinLeaveOrgLifeApply();
        apply.branchId = LoginManager.getOrgId();
        apply.meetingEnrollId = UUID.randomUUID().toString();
        apply.meetingId = id;
        apply.personnelId = LoginManager.getUsername();
        apply.personnelName = LoginManager.getName();
        apply.type = identity;
        return ZHttp.postJson("http://branch.portal.example/app-ebranch/native/app/user/personnelMeetingEnroll", apply, new ZStringResponse(callback.barActy, callback.barMsg) {
            @Override
            public void onSuccess(Response response, String body) {
                handleBody(response, body);
            }

            @Override
            public void onError(int code, Call call, Exception error) {
                ErrorHandler.handleError(error, code, callback);
            }

            public void handleBody(Response response, String body) {
                if ("true".equals(body)) {
                    JoinLeaveOrgLifeReply reply = new JoinLeaveOrgLifeReply();
                    reply.success = true;
                    callback.onSuccess(response, reply);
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
     * Votes are requested for the current user and org, and the body is parsed as a JSON array of
     * MeetingVoteListReply.Result into listData. The callback's bar settings pass to the wrapper.
     */
    public static String getMeetingVotes(String id, final ZResponse<MeetingVoteListReply> callback) {
        MeetingVoteListApply apply = new MeetingVoteListApply();
        apply.branchId = LoginManager.getOrgId();
        apply.meetingId = id;
        apply.personnelId = LoginManager.getUsername();
        apply.orgCode = LoginManager.getOrgCode();
        return ZHttp.postJson("http://branch.portal.example/app-ebranch/native/app/user/queryMeetingVotes", apply, new ZStringResponse(callback.barActy, callback.barMsg) {
            @Override
            public void onSuccess(Response response, String body) {
                handleBody(response, body);
            }

            @Override
            public void onError(int code, Call call, Exception error) {
                ErrorHandler.handleError(error, code, callback);
            }

            public void handleBody(Response response, String body) {
                try {
                    List<MeetingVoteListReply.Result> resultData = GsonUtil.stringToList(body, MeetingVoteListReply.Result.class);
                    MeetingVoteListReply reply = new MeetingVoteListReply();
                    reply.listData = resultData;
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
     * Wraps the single vote in a one-element resultVotes list, with a new random voteResultId per
     * call, so submitting twice sends two distinct result ids. result is sent unchanged.
     */
    public static String submitVote(String meetingId, String voteId, int result, final ZResponse<MeetingVoteReply> callback) {
        List<MeetingVoteApply.Result> resultData = new ArrayList<>();
        MeetingVoteApply.Result r = new MeetingVoteApply.Result();
        r.voteId = voteId;
        r.voteResult = result;
        r.voteResultId = UUID.randomUUID().toString();
        resultData.add(r);
        MeetingVoteApply apply = new MeetingVoteApply();
        apply.branchId = LoginManager.getOrgId();
        apply.meetingId = meetingId;
        apply.personnelId = LoginManager.getUsername();
        apply.personnelName = LoginManager.getName();
        apply.resultVotes = resultData;
        return ZHttp.postJson("http://branch.portal.example/app-ebranch/native/app/user/personnelVoteResult", apply, new ZStringResponse(callback.barActy, callback.barMsg) {
            @Override
            public void onSuccess(Response response, String body) {
                handleBody(response, body);
            }

            @Override
            public void onError(int code, Call call, Exception error) {
                ErrorHandler.handleError(error, code, callback);
            }

            public void handleBody(Response response, String body) {
                if ("true".equals(body)) {
                    MeetingVoteReply reply = new MeetingVoteReply();
                    // The reply flags success through isSuccess. Other boolean replies in this
                    // file use success or result instead.
                    reply.isSuccess = true;
                    callback.onSuccess(response, reply);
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
     * Reuses the request class and URL from the dyjy package, but types the reply as
     * CourseDetailReply and identifies the user by username.
     */
    public static String getCourseDetail(String courseId, ZResponse<CourseDetailReply> response) {
        CourseResourceDetailApply apply = new CourseResourceDetailApply();
        apply.courseId = courseId;
        apply.userId = LoginManager.getUsername();
        return ZHttp.postJson(DyjyUrls.getResourceDetailNativeUrl(), apply, response);
    }

    public static String getAnnualPlanDetail(ZResponse<AnnualPlanDetailReply> response) {
        // The org id is appended to the request path. Java string concatenation turns a null org
        // id into the text "null".
        return ZHttp.get("http://branch.portal.example/app-ebranch/native/app/annualplan/detai/" + LoginManager.getOrgId(), null, response);
    }

    //获取党支部信箱列表
    public static String getMailboxList(int page, String status, ZResponse<SecretaryMailListReply> response) {
        // status is passed through as a filter, pages are 20 items, and the mailbox is scoped to
        // the current org id.
        SecretaryMailListApply apply = new SecretaryMailListApply();
        apply.pageNo = page;
        apply.pageSize = 20;
        apply.branchId = LoginManager.getOrgId();
        apply.status = status;
        return ZHttp.postJson("http://branch.portal.example/app-ebranch/native/app/user/queryBranchMailboxList", apply, response);
    }

    // 获取党支部信件详情
    public static String getMailDetail(String mailId, ZResponse<SecretaryMailDetailReply> response) {
        // Appending System.currentTimeMillis() as the s parameter makes each request URL distinct,
        // even for the same mailId.
        return ZHttp.get("http://branch.portal.example/app-ebranch/native/app/user/queryBlogDetails/" + mailId + "?s=" + System.currentTimeMillis(), null, response);
    }

    //创建信件
    public static String createMail(String text, String title, String id, ZResponse<LeaveMessageReply> response) {
        // The caller supplies mailId. Branch id, branch name, org code and user id come from
        // LoginManager, so the mail is always filed under the current session's branch.
        SecretaryMailAskApply apply = new SecretaryMailAskApply();
        apply.blogContent = text;
        apply.blogTitle = title;
        apply.branchId = LoginManager.getOrgId();
        apply.branchName = LoginManager.getBranch();
        apply.mailId = id;
        apply.orgCode = LoginManager.getOrgCode();
        apply.userId = LoginManager.getUsername();
        return ZHttp.postJson("http://branch.portal.example/app-ebranch/native/app/user/createBlog", apply, response);
    }

    //回复书记回复
    public static String replyToMail(String text, String id, String version, ZResponse<SecretaryMailAnswerReply> response) {
        // version is sent unchanged from the caller, and answerAddr is the current user's image
        // from LoginManager.getUserImg.
        SecretaryMailAnswerApply apply = new SecretaryMailAnswerApply();
        apply.answerAddr = LoginManager.getUserImg();
        apply.answerContent = text;
        apply.answerUserId = LoginManager.getUsername();
        apply.mailId = id;
        apply.version = version;
        return ZHttp.postJson("http://branch.portal.example/app-ebranch/native/app/user/createAnswer", apply, response);
    }

    public static String confirmSecretary(final ZResponse<ConfirmSecretaryReply> callback) {
        ConfirmSecretaryApply apply = new ConfirmSecretaryApply();
        apply.hash = LoginManager.getHash();
        // Only the user's hash from LoginManager is sent, so the answer depends solely on the
        // current session.
        return ZHttp.postJson("http://branch.portal.example/app-ebranch/native/app/user/confirm", apply, new ZStringResponse() {
            @Override
            public void onSuccess(Response response, String body) {
                handleBody(response, body);
            }

            @Override
            public void onError(int code, Call call, Exception error) {
                ErrorHandler.handleError(error, code, callback);
            }

            public void handleBody(Response response, String body) {
                // Every parsed body ends in onSuccess: "true" gives result true and anything else
                // gives result false. Callers must therefore read reply.result, because onError is
                // reached only through ErrorHandler on a failed request.
                if ("true".equals(body)) {
                    ConfirmSecretaryReply reply = new ConfirmSecretaryReply();
                    reply.result = true;
                    callback.onSuccess(response, reply);
                } else {
                    ConfirmSecretaryReply reply = new ConfirmSecretaryReply();
                    reply.result = false;
                    callback.onSuccess(response, reply);
                }
            }

            @Override
            public void onFinished() {
                super.onFinished();
                callback.onFinished();
            }
        });
    }

    //删除信件
    public static String deleteMail(String id, String uuid, ZResponse<DeleteSecretaryReplyMessageReply> response) {
        // The uuid argument is sent as the version field, next to the mail id, the user's hash and
        // the username.
        DeleteSecretaryReplyMessageApply apply = new DeleteSecretaryReplyMessageApply();
        apply.hash = LoginManager.getHash();
        apply.mailId = id;
        apply.userId = LoginManager.getUsername();
        apply.version = uuid;
        return ZHttp.postJson("http://branch.portal.example/app-ebranch/native/app/user/deleteBlog", apply, response);
    }

    //获取荣誉列表
    public static String getHonorList(int pageNo, int pageSize, ZResponse<HonorListReply> response) {
        // Unlike most list calls here, the caller chooses both pageNo and pageSize. The request is
        // scoped by org id, branch name and org code.
        HonorListApply apply = new HonorListApply();
        apply.pageNo = pageNo;
        apply.pageSize = pageSize;
        apply.branchId = LoginManager.getOrgId();
        apply.branchName = LoginManager.getBranch();
        apply.identity = "0";
        apply.orgCode = LoginManager.getOrgCode();
        return ZHttp.postJson("http://branch.portal.example/native/app/honorroll/list", apply, response);
    }

    //获取荣誉详情
    public static String getHonorDetail(String honorId, ZResponse<HonorDetailReply> response) {
        // honorId is appended to the request path without encoding and fetched with GET.
        return ZHttp.get("http://branch.portal.example/native/app/honorroll/detaiList/" + honorId, null, response);
    }

}
