/*
 * Static client for the app's server endpoints: news content, accounts, comments, points,
 * community, barrage and ads. Nearly every method builds a parameter set, joins a relative path
 * onto ServerURL or another base host, and hands both to a transport object together with a
 * LoadNetworkBack handler and the IJsonParsable to fill. The transports are HTTPClient,
 * HttpHelper, the xUtils clients or the x.http() sync calls. All shared state lives in static
 * fields. initVariable fills those fields from string resources and then builds the Retrofit
 * interface, so it must run before any request method, and before getLanmeLorApi returns anything
 * but null. Ad calls also read the device info and a public IP that getNetIP and getNetIPforWeb
 * store in the same static fields.
 */
package com.ixnevex.reslib.util;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.pelrelia.app.user.net.JSONObjectConvertFactory;
import com.pelrelia.app.user.net.SignInterceptor;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.loopj.android.http.RequestParams;
import com.ixnevex.assembly.httpc.HttpHelper;
import com.ixnevex.assembly.interfaces.IJsonParsable;
import com.ixnevex.assembly.interfaces.LoadNetworkBack;
import com.ixnevex.assembly.util.FileUtil;
import com.ixnevex.assembly.util.StringSort;
import com.ixnevex.assembly.util.Utility;
import com.ixnevex.reslib.R;
import com.ixnevex.reslib.device.DeviceInfo;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;
import com.ixnevex.reslib.model.TaoBaoIP;

import io.reactivex.Observable;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.x;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Has no instance state; every member is static, so every caller in the process shares the
 * configuration these fields hold.
 */
public class DataInvokeUtil {

    /**
     * Query keys used when uploadUserHead builds and signs its parameter map; CLIENT is also added
     * to several content requests when OpenAfpAdv is set.
     */
    public static final String API_VERSION = "api_version";
    public static final String APP_VERSION = "app_version";
    public static final String CLIENT = "client";
    public static final String ClientFlag = "android";
    public static final String LANGUAGE = "language";
    public static final String SIGN = "sign";
    public static final String TENANTID = "tenantid";

    /**
     * Base for most endpoints. Paths are joined to it by plain string concatenation with no
     * separator added. It stays empty until initVariable runs.
     */
    public static String ServerURL ="";
    public static String TenantId;
    /**
     * Replaced in initVariable by a resource value, which uploadUserHead appends to the sorted
     * parameters before hashing them into the sign value.
     */
    public static String Sign ="test1";
    public static String HTTPInterfaceVersion ="";
    public static String API_LANGUAGE;
    public static String BMS_ADHOPST;
    /**
     * Base host for the ad requests: getAdByPositionId, syncgetAdByPositionId and syncGetVideoAd
     * append "/api" or "/api/vast" to it.
     */
    public static String ADAPI="http://afpapi.alimama.com";
    /**
     * Written only by getNetIPforWeb's callbacks: the looked-up address on success, or a value
     * from Utility.getRandomIp on failure.
     */
    public static String NetIPforWeb;
    /**
     * Sent as the "ip" query parameter by createAdInvokeParam; it stays null until getNetIP or a
     * successful getNetIPforWeb sets it.
     */
    static String NetIp;
    public static String APP_VERSION_CODE;
    /**
     * Set in initVariable. createAdInvokeParam dereferences it for the IMEI, so ad requests made
     * before initialisation throw a NullPointerException.
     */
    static DeviceInfo deviceInfo;
    /**
     * True only when the open_afp_adv resource is exactly "1"; it makes many content calls add
     * client=android.
     */
    public static boolean OpenAfpAdv = false;
    static String PackageName;
    /**
     * When true, the signed avatar upload also carries the language parameter, and that parameter
     * is covered by the signature.
     */
    public static boolean IsBirdLanguage = false;

    /**
     * Loads the per-build endpoint settings from string resources into the static fields. The two
     * flags compare against "1", so any other resource text, including an empty string, leaves
     * them false. initLanmeLorApi must stay last because Retrofit reads ServerURL at build time.
     * Retrofit rejects a base URL that is malformed or does not end with "/", so a bad apihost
     * resource makes this method throw.
     */
    public static void initVariable(Context context) {
        DataInvokeUtil.ServerURL = context.getResources().getString(R.string.apihost);
        DataInvokeUtil.Sign = context.getResources().getString(R.string.httprequest_encrypt_key);
        DataInvokeUtil.HTTPInterfaceVersion=context.getResources().getString(R.string.http_api_version);
        DataInvokeUtil.TenantId = context.getResources().getString(R.string.tenantid);
        DataInvokeUtil.API_LANGUAGE = context.getResources().getString(R.string.api_language);
        PackageName=context.getPackageName();
        deviceInfo=DeviceInfo.getDeviceInfo(context);
        OpenAfpAdv = "1".equals(context.getResources().getString(R.string.open_afp_adv));
        IsBirdLanguage = "1".equals(context.getResources().getString(R.string.is_bird_language));
        APP_VERSION_CODE=deviceInfo.getAppVersionName();
        initLanmeLorApi();
    }

    //==================================AppConfig======================================================
    //获取应用配置信息
    public static void getServerAppConfig(Context context, LoadNetworkBack<? extends IJsonParsable> dataReciver, IJsonParsable reciverObj) {
        // Starts an asynchronous IP lookup and does not wait for it, so the configuration request
        // below is sent before NetIPforWeb is known.
        DataInvokeUtil.getNetIPforWeb();
        String interfaces = "api/configuration";
        HTTPClient helper = new HTTPClient();
        // The parameters built here are sent only in the OpenAfpAdv branch; the other branch
        // requests the configuration with no parameters at all.
        RequestParams param = new RequestParamsX();
        param.put("client", "android");
        if(OpenAfpAdv) {
            param.put(CLIENT, ClientFlag);
            helper.getNetData(dataReciver, ServerURL + interfaces, reciverObj, param);
        }else {
            helper.getNetData(dataReciver, ServerURL + interfaces, reciverObj);
        }
    }


    //==================================新闻===========================================================
    public static void getArticleListById(String id, int pageIndex, int perPageSize, LoadNetworkBack<? extends IJsonParsable> dataReciveHandle, IJsonParsable reciveObject)
    {
        // The id is placed in the path; paging values go as string parameters, and client=android
        // is added only when OpenAfpAdv is set.
        String interfaces = "api/content/list/" + id;
        RequestParams param = new RequestParamsX();
        param.put("page", String.valueOf(pageIndex));
        param.put("perPage", String.valueOf(perPageSize));
        if(OpenAfpAdv) {
            param.put(CLIENT, ClientFlag);
        }
        HTTPClient helper = new HTTPClient();
        helper.getNetData(dataReciveHandle, ServerURL + interfaces, reciveObject, param);
    }

    public static void getCMSArticleListById(String uid, int pageIndex, int perPageSize, LoadNetworkBack<? extends IJsonParsable> dataReciveHandle, IJsonParsable reciveObject)
    {
        //getArticleListById-->getCMSArticleListById,
        // 主要差别在于由于这是需要调用 CMS接口,interfaces:/api/tags/getArticleTagList,参数:uid string;
        String interfaces = "/api/tags/getArticleTagList";
        // The base is the cms host from the loaded server configuration, not ServerURL, so that
        // configuration must be populated before this is called.
        RequestParams param = new RequestParamsX();
        param.put("page", String.valueOf(pageIndex));
        // An empty or null uid is sent as "0" instead of being left out, so the request always
        // carries a uid.
        if(!TextUtils.isEmpty(uid)){
            param.put("uid", uid);
        }else{
            param.put("uid", "0");
        }
        param.put("perPage", String.valueOf(perPageSize));
        if(OpenAfpAdv) {
            param.put(CLIENT, ClientFlag);
        }
        HTTPClient helper = new HTTPClient();
        helper.getNetData(dataReciveHandle, AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.cms + interfaces, reciveObject, param);
    }

    public static void getArticleById(String id,String uid,String navigate_id, int pageIndex, int perPageSize, LoadNetworkBack<? extends IJsonParsable> dataReciveHandle, IJsonParsable reciveObject)
    {
        // Shares the content show path with getArticleByIdWithUid and sysGetArticleByIdWithUid;
        // reading is always sent as "0".
        String interfaces = "api/content/show/" + id;
        RequestParams param = new RequestParamsX();
        param.put("page", String.valueOf(pageIndex));
        param.put("reading", "0");
        param.put("perPage", String.valueOf(perPageSize));
        if(OpenAfpAdv) {
            param.put(CLIENT, ClientFlag);
        }
        HTTPClient helper = new HTTPClient();
        helper.getNetData(dataReciveHandle, ServerURL + interfaces, reciveObject, param);
    }

    public static void getArticleByIdWithUid(String id,String navigate_id,String uid, int pageIndex, int perPageSize, LoadNetworkBack<? extends IJsonParsable> dataReciveHandle, IJsonParsable reciveObject)
    {
        // Sends the same parameters as getArticleById but in a different order.
        String interfaces = "api/content/show/" + id;
        RequestParams param = new RequestParamsX();

        param.put("reading", "0");
        param.put("page", String.valueOf(pageIndex));

        param.put("perPage", String.valueOf(perPageSize));
        if(OpenAfpAdv) {
            param.put(CLIENT, ClientFlag);
        }
        HTTPClient helper = new HTTPClient();
        helper.getNetData(dataReciveHandle, ServerURL + interfaces, reciveObject, param);
    }

    /**
     * Runs in two modes. With a null callBack it blocks on a GET and returns the body text.
     * Otherwise it sends asynchronously and returns null at once. Any exception is printed and
     * also ends in null, so a null result alone does not tell failure apart from async mode.
     */
    public static <T> String getArticleSupport(String article_id,String uid, RequestCallBack<T> callBack){
        String interfaces = "api/content/support/";
        XUtilsHTTPClient httpUtils = new XUtilsHTTPClient();
        httpUtils.configTimeout(5000);
        httpUtils.configSoTimeout(5000);

        XUtilsRequestParams params = new XUtilsRequestParams();

        // The ids travel as query parameters on a GET even though the path ends with a slash.
        String url = ServerURL + interfaces;

        params.addQueryStringParameter("article_id",article_id);
        params.addQueryStringParameter("uid",uid);

        try {
            if(callBack==null) {
                return httpUtils.sendSync(HttpRequest.HttpMethod.GET, url, params).readString();
            }else {
                httpUtils.send(HttpRequest.HttpMethod.GET, url, params, callBack);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Blocking variant that returns the raw response text, so it must run off the main thread. The
     * cache settings of zero make it fetch fresh content instead of reusing a cached copy.
     */
    public static String sysGetArticleByIdWithUid(String id,String navigate_id,String uid, int pageIndex, int perPageSize)
    {
        String interfaces = "api/content/show/" + id;
        XUtilsHTTPClient httpUtils = new XUtilsHTTPClient();
        httpUtils.configTimeout(5000);
        httpUtils.configSoTimeout(5000);
        httpUtils.configHttpCacheSize(0);
        httpUtils.configDefaultHttpCacheExpiry(0);
        httpUtils.configCurrentHttpCacheExpiry(0);

        XUtilsRequestParams params = new XUtilsRequestParams();

        String url = ServerURL + interfaces;

        // navigate_id is forwarded only when it is non-empty and OpenAfpAdv is also set.
        if(!TextUtils.isEmpty(navigate_id )&& OpenAfpAdv){
            params.addQueryStringParameter("navigate_id",navigate_id);
        }
        params.addQueryStringParameter("reading","0");
        params.addQueryStringParameter("page",String.valueOf(pageIndex));
        params.addQueryStringParameter("perPage",String.valueOf(perPageSize));
        if(OpenAfpAdv) {
            params.addQueryStringParameter(CLIENT,ClientFlag);
        }
        // Stays null when the request throws, because the catch block is empty; callers get null
        // for every kind of failure.
        String s = null;
        try {
            s = httpUtils.sendSync(HttpRequest.HttpMethod.GET, url, params).readString();

        } catch (Exception e) {

        }
        return s;
    }


    /**
     * Unlike the list and article calls, this never adds the client flag.
     */
    public static void getTopicDetailById(String id, int pageIndex, int perPageSize, LoadNetworkBack<? extends IJsonParsable> dataReciveHandle, IJsonParsable reciveObject)
    {
        String interfaces = "api/content/special/" + id;

        RequestParams param = new RequestParamsX();
        param.put("page", String.valueOf(pageIndex));
        param.put("perPage", String.valueOf(perPageSize));


        HTTPClient helper = new HTTPClient();
        helper.getNetData(dataReciveHandle, ServerURL + interfaces, reciveObject, param);
    }

    //==================================注册信息===========================================================
    public static final String MobileCaptchaType_Regist = "1";
    public static final String MobileCaptchaType_ForgetPsw = "2";
    public static final String MobileCaptchaType_ModifyPhoneNo = "3";
    public static final String MobileCaptchaType_ModifyPhoneBind = "6";

    /**
     * Asks the server to send a verification code to the given mobile number; the code later comes
     * back as verify or captcha in signUp, modifyphone, findpsw and outwardBindMobile.
     */
    public static void getMobileCaptcha(String mobile, String type, LoadNetworkBack<? extends IJsonParsable> dataReciveHandle, IJsonParsable reciveObject)
    {
        String interfaces = "api/mobile-verify";

        RequestParams param = new RequestParamsX();
        param.put("mobile", mobile);
        param.put("type", type);


        HTTPClient helper = new HTTPClient();
        helper.getNetData(dataReciveHandle, ServerURL + interfaces, reciveObject, param);
    }

    /**
     * device4SeverInfo must not be null, because device_flag is read from it before sending. The
     * captcha is sent under the key "verify".
     */
    public static void signUp(String platform,String mobile, String captcha,String nickname, String passsword,
                              DeviceInfo.Device4SeverInfo device4SeverInfo, String invitation_code, LoadNetworkBack<? extends IJsonParsable> dataReciveHandle, IJsonParsable reciveObject)
    {
        String interfaces = "api/register";

        RequestParams param = new RequestParamsX();
        param.put("platform", platform);
        param.put("mobile", mobile);
        param.put("nickname", nickname);
        param.put("password", passsword);
        param.put("verify", captcha);
        param.put("device_flag", device4SeverInfo.device_flag);
        // The invitation code is optional and is left out entirely when it is empty.
        if (!TextUtils.isEmpty(invitation_code)){
            param.put("invitation_code",invitation_code);
        }

        HTTPClient helper = new HTTPClient();
        helper.postData(ServerURL + interfaces, param, dataReciveHandle, reciveObject);
    }

    //======================================登录===========================================================
    public static void signIn(String mobile,String platform,String passsword,
                              String app_version,String nickname,String avatar,DeviceInfo.Device4SeverInfo device4SeverInfo, LoadNetworkBack<? extends IJsonParsable> dataReciveHandle, IJsonParsable reciveObject)
    {
        // Sends the login form by POST with device details read from device4SeverInfo, which must
        // therefore be non-null.
        String interfaces = "api/login";

        RequestParams param = new RequestParamsX();
        param.put("mobile", mobile);
        param.put("nickname",nickname);
        param.put("avatar", avatar);
        param.put("platform", platform);
        param.put("password", passsword);
        param.put("app_version", app_version);
        param.put("device_model", device4SeverInfo.device_model);
        param.put("device_flag", device4SeverInfo.device_flag);
        param.put("device_type", String.valueOf(device4SeverInfo.device_type));
        // system_name is sent as the string "2" here, while refreshLoginInfo sends "android" for
        // the same key.
        param.put("system_name",String.valueOf(2));
        param.put("system_version",device4SeverInfo.system_version);

        HTTPClient helper = new HTTPClient();
        helper.postData(ServerURL + interfaces, param, dataReciveHandle, reciveObject);
    }

    //======================================我的=======================================================
    //上传用户头像
    public static void uploadUserHead(String userId,String token, String avatar,String app_version,DeviceInfo.Device4SeverInfo device4SeverInfo, RequestCallBack<String> callBack) {
        String interfaces = "api/avatar";
        XUtilsHTTPClient httpUtils = new XUtilsHTTPClient();
        httpUtils.configTimeout(5000);
        httpUtils.configSoTimeout(5000);

        XUtilsRequestParams params = new XUtilsRequestParams();
        Map<String,String> paramMap = new HashMap<String,String>();
        paramMap.put("user_id",userId);
        paramMap.put("token", token);
        paramMap.put("app_version", app_version);
        paramMap.put("device_model", device4SeverInfo.device_model);
        paramMap.put(API_VERSION,HTTPInterfaceVersion);
        paramMap.put(TENANTID,TenantId);
        paramMap.put(CLIENT,ClientFlag);
        if(IsBirdLanguage) {
            paramMap.put(LANGUAGE, API_LANGUAGE);
        }
        // The sign value is computed before the sign key is added, so it is not part of its own
        // input. It is the md5 of the sorted key-value string with Sign appended, so the server
        // can rebuild it from the same map and the shared key.
        String sortValue = StringSort.getMapSortKeyValue(StringSort.sortMap(paramMap));
        String signParsed = Md5Encryption.md5(sortValue+Sign);
        paramMap.put(SIGN,signParsed);
        // Every signed entry goes into the query string, and the file goes into the body
        // separately.
        Iterator<Map.Entry<String, String>> iterator = paramMap.entrySet().iterator();
        while (iterator.hasNext()){
            Map.Entry<String, String> entry = iterator.next();
            params.addQueryStringParameter(entry.getKey(),entry.getValue());
        }
        // If avatar is null, new File throws a NullPointerException. The catch prints it, and the
        // request still goes out without a file part.
        try {
            params.addBodyParameter("avatar", new File(avatar));
        } catch (Exception e) {
            e.printStackTrace();
        }

        String url = ServerURL + interfaces;
        if (callBack != null) {
            try {
                httpUtils.send(HttpRequest.HttpMethod.POST, url, params, callBack);
            } catch (Exception e) {
                // A send that throws is reported through the same callback as a network failure,
                // wrapped in HttpException.
                if (callBack != null) {
                    callBack.onFailure(new HttpException(e), e.getMessage());
                }
            }
        }
    }

    //====================================================视频==================================
    public static void getRelativeVideoList(String id,int perpage ,LoadNetworkBack<? extends IJsonParsable> dataReciveHandle, IJsonParsable reciveObject)
    {
        // The id is placed in the path; perPage is passed as an int, not converted to a string as
        // most other calls do.
        String interfaces = "api/content/recommend-video/" + id;

        HTTPClient helper = new HTTPClient();
        RequestParamsX param = new RequestParamsX();
        param.put("perPage",perpage);
        helper.getNetData(dataReciveHandle, ServerURL + interfaces, reciveObject, param);
    }

    /**
     * Takes no query parameters; the video id in the path selects the programme list.
     */
    public static void getLiveVideoProgramList(String videoId, LoadNetworkBack<? extends IJsonParsable> dataReciveHandle, IJsonParsable reciveObject)
    {
        String interfaces = "api/content/playbill/" + videoId;

        HTTPClient helper = new HTTPClient();
        helper.getNetData(dataReciveHandle, ServerURL + interfaces, reciveObject);
    }

    //H5链接列表
    public static void getH5LinkList(LoadNetworkBack<? extends IJsonParsable> dataReciveHandle, IJsonParsable reciveObject)
    {
        // Requests the same path as otherinterface.
        String interfaces = "api/other-interface" ;
        HTTPClient helper = new HTTPClient();
        helper.getNetData(dataReciveHandle, ServerURL + interfaces, reciveObject);
    }
    //声明
    public static void getDeclared(LoadNetworkBack<? extends IJsonParsable> dataReciveHandle, IJsonParsable reciveObject)
    {
        String interfaces = "api/about/statement" ;
        HTTPClient helper = new HTTPClient();
        helper.getNetData(dataReciveHandle, ServerURL + interfaces, reciveObject);
    }
    public static void getAppIntroduce(LoadNetworkBack<? extends IJsonParsable> dataReciveHandle, IJsonParsable reciveObject)
    {
        String interfaces = "api/about/slogan" ;
        HTTPClient helper = new HTTPClient();
        helper.getNetData(dataReciveHandle, ServerURL + interfaces, reciveObject);
    }

    /**
     * 评论列表
     */
    public static void getCommentList(String id,int pageIndex,String uid, LoadNetworkBack<? extends IJsonParsable> dataReciveHandle, IJsonParsable reciveObject)
    {
        // uid and page are sent as query parameters; the id selects the content whose comments are
        // listed.
        String interfaces = "api/comment/" + id;
        HTTPClient helper = new HTTPClient();
        RequestParams param = new RequestParamsX();
        param.put("uid",uid);
        param.put("page",String.valueOf(pageIndex));
        helper.getNetData(dataReciveHandle, ServerURL + interfaces, reciveObject, param);
    }

    /**
     * Posts a comment. area_grade, latandlon and location are left out only when null, so empty
     * strings are still sent. device4SeverInfo must be non-null, because its flag and model are
     * sent as device_id and phone_type.
     */
    public static void submitComment
            (String avatar,String nickname,String id,String uid,String content,int anonymous,String area_grade,String latandlon,String location,
             DeviceInfo.Device4SeverInfo device4SeverInfo, LoadNetworkBack<? extends IJsonParsable> dataReciveHandle, IJsonParsable reciveObject)
    {
        String interfaces = "api/comment";

        HTTPClient helper = new HTTPClient();
        RequestParams param = new RequestParamsX();

        param.put("avatar",avatar);
        param.put("nickname", nickname);
        param.put("id",id);
        param.put("uid",uid);
        param.put("content",content);
        // The int is turned into a string by concatenation, for example 1 becomes "1".
        param.put("anonymous_flag",anonymous+"");
        if(area_grade!=null){
            param.put("area_grade",area_grade);
        }
        if(latandlon!=null){
            param.put("latandlon",latandlon);
        }
        if(location!=null){
            param.put("location",location);
        }
        param.put("device_id",device4SeverInfo.device_flag);
        param.put("phone_type",device4SeverInfo.device_model);
        helper.postData(ServerURL + interfaces, param, dataReciveHandle, reciveObject);
    }

    /**
     * 获取我参加的评论列表
     */
    public static void user_comment(String uid,int pageIndex,LoadNetworkBack<? extends IJsonParsable> dataReciveHandle, IJsonParsable reciveObject)
    {
        // Lists the comments the given uid has made, one page at a time.
        String interfaces = "api/comment/user-comment";
        HTTPClient helper = new HTTPClient();
        RequestParams param = new RequestParamsX();
        param.put("uid",uid);
        param.put("page",String.valueOf(pageIndex));
        helper.getNetData(dataReciveHandle, ServerURL + interfaces, reciveObject, param);
    }
    /**
     * 评论点赞
     */
    public static void upvote_comment(String commentid,String topicid,String uid,LoadNetworkBack<? extends IJsonParsable> dataReciveHandle, IJsonParsable reciveObject)
    {
        // Both ids are sent as strings; String.valueOf on a null String gives "null", not an empty
        // value.
        String interfaces = "api/comment/upvote";
        HTTPClient helper = new HTTPClient();
        RequestParams param = new RequestParamsX();
        param.put("uid",uid);
        param.put("commentid",String.valueOf(commentid));
        param.put("topicid",String.valueOf(topicid));
        helper.postData(ServerURL + interfaces, param, dataReciveHandle, reciveObject);
    }

    /**
     * 搜索新闻
     */
    public static void searchNews(String keyWords, int pageIndex,int perPage,LoadNetworkBack<? extends IJsonParsable> dataReciveHandle, IJsonParsable reciveObject){
        // page and perPage are passed as ints, and the keyword goes under "query".
        String interfaces ="api/content/search";
        HTTPClient helper =new HTTPClient();
        RequestParams param = new RequestParamsX();
        param.put("page",pageIndex);
        param.put("perPage",perPage);
        param.put("query",keyWords);
        helper.getNetData(dataReciveHandle,ServerURL + interfaces,reciveObject,param);

    }
    /**
     * 热搜
     */
    public static void hotSearch(String type,LoadNetworkBack<? extends IJsonParsable> dataReciveHandle, IJsonParsable reciveObject){
        // The type string is passed through unchanged to choose which hot list is returned.
        String interfaces ="api/content/search-hot";
        HTTPClient helper =new HTTPClient();
        RequestParams param =new RequestParamsX();
        param.put("type",type);
        helper.getNetData(dataReciveHandle,ServerURL+ interfaces,reciveObject,param);
    }


    /**
     * resetpsw
     */
    public static void restpsw(String user_id, String _method, String old_password , String token, String password, String password_confirmation, DeviceInfo.Device4SeverInfo device4SeverInfo, LoadNetworkBack<? extends IJsonParsable> dataReciveHandle, IJsonParsable reciveObject){
        // Posts to the same path as findpsw, but with user_id, token and old_password. The
        // caller's _method value travels as a form field, which the server may read to choose the
        // operation.
        String interfaces ="api/password";
        RequestParams param =new RequestParamsX();
        param.put("user_id",user_id);
        param.put("_method",_method);
        param.put("old_password",old_password);
        param.put("token",token);
        param.put("password",password);
        param.put("password_confirmation",password_confirmation);

        HTTPClient helper =new HTTPClient();
        helper.postData(ServerURL+interfaces,param,dataReciveHandle,reciveObject);
    }
    /**
     * 修改昵称
     */
    public static void modifynickname(String user_id, String _method,String nickname,String token, DeviceInfo.Device4SeverInfo device4SeverInfo, LoadNetworkBack<? extends IJsonParsable> dataReciveHandle, IJsonParsable reciveObject){
        // The nickname change goes out as a POST carrying the caller's _method and token.
        String interfaces ="/api/member/nickname";
        RequestParams param =new RequestParamsX();
        param.put("user_id",user_id);
        param.put("nickname",nickname);
        param.put("_method",_method);
        param.put("token",token);

        HTTPClient helper =new HTTPClient();
        helper.postData(ServerURL+interfaces,param,dataReciveHandle,reciveObject);
    }
    /**
     * 修改手机号
     */
    public static void modifyphone(String user_id, String mobile, String verify, String token,String _method, DeviceInfo.Device4SeverInfo device4SeverInfo, LoadNetworkBack<? extends IJsonParsable> dataReciveHandle, IJsonParsable reciveObject){
        // The verify code comes from an earlier getMobileCaptcha call; _method is passed through
        // from the caller.
        String interfaces ="api/mobile";
        RequestParams param =new RequestParamsX();
        param.put("user_id",user_id);
        param.put("token",token);
        param.put("mobile",mobile);
        param.put("verify", verify);
        param.put("_method",_method);

        HTTPClient helper =new HTTPClient();
        helper.postData(ServerURL+interfaces,param,dataReciveHandle,reciveObject);
    }
    /**
     * 找回密码
     */
    public static void findpsw(String mobile,String password,String password_confirmation,String verify,DeviceInfo.Device4SeverInfo device4SeverInfo, LoadNetworkBack<? extends IJsonParsable> dataReciveHandle, IJsonParsable reciveObject){
        // Shares the api/password path with restpsw, but identifies the account by mobile and
        // verify code instead of by user_id and token.
        String interfaces ="api/password";
        RequestParams param =new RequestParamsX();
        param.put("mobile",mobile);
        param.put("password",password);
        param.put("password_confirmation",password_confirmation);
        param.put("verify",verify);

        HTTPClient helper =new HTTPClient();
        helper.postData(ServerURL+interfaces,param,dataReciveHandle,reciveObject);
    }
    /**
     * 签到
     */
    public static void integral(int action ,String token, String user_id, LoadNetworkBack<? extends IJsonParsable> dataReciveHandle, IJsonParsable reciveObject){
        // The action code is sent as a string next to the user's token and id.
        String interfaces ="api/integral/sign";
        HTTPClient helper =new HTTPClient();
        RequestParams param =new RequestParamsX();
        param.put("token",token);
        param.put("action",String.valueOf(action));
        param.put("user_id",user_id);

        helper.postData(ServerURL+interfaces,param,dataReciveHandle,reciveObject);
    }
    /**
     * Fetches the child entries of one navigation node by its id.
     */
    public static void getNavigateChildren(String navigate_id,LoadNetworkBack<? extends IJsonParsable> dataReciveHandle, IJsonParsable reciveObject){
        String interfaces = "api/navigate/children";
        HTTPClient helper =new HTTPClient();
        RequestParams param =new RequestParamsX();
        param.put("navigate_id",navigate_id);
        helper.getNetData(dataReciveHandle,ServerURL+interfaces,reciveObject,param);
    }
    /**
     * 分享积分
     */
    public static void addintegral(int action ,String token, String user_id, LoadNetworkBack<? extends IJsonParsable> dataReciveHandle, IJsonParsable reciveObject){
        // Same form as integral, sent to the add-integral path instead of the sign path.
        String interfaces ="api/integral/add-integral";
        HTTPClient helper =new HTTPClient();
        RequestParams param =new RequestParamsX();
        param.put("token",token);
        param.put("action",String.valueOf(action));
        param.put("user_id",user_id);

        helper.postData(ServerURL+interfaces,param,dataReciveHandle,reciveObject);
    }
    /**
     * 刷新登陆信息
     */
    public static void refreshLoginInfo(String token, String user_id, String platform, LoadNetworkBack<? extends IJsonParsable> dataReciveHandle, IJsonParsable reciveObject){
        // system_name is fixed to "android" on this call.
        String interfaces = "api/renovation-login";
        HTTPClient helper =new HTTPClient();
        RequestParams param =new RequestParamsX();
        param.put( "token" , token );
        param.put( "user_id" , user_id );
        param.put( "platform" , platform );
        param.put( "system_name" , "android" );


        helper.postData(ServerURL+interfaces,param,dataReciveHandle,reciveObject);

    }

    /**
     * 获取反馈类型
     */
    public static void feedback(LoadNetworkBack<? extends IJsonParsable> dataReciveHandle, IJsonParsable reciveObject ){
        // A plain GET with no parameters that returns the feedback categories.
        String interfaces ="api/member/feedback";
        HTTPClient helper =new HTTPClient();
        helper.getNetData(dataReciveHandle,ServerURL+interfaces,reciveObject);
    }
    /**
     * 添加反馈
     */
    public static void addfeedbackl(String app_version, int category, String content, int system_name, String system_version,String contact, String mobile,String user_id, LoadNetworkBack<? extends IJsonParsable> dataReciveHandle, IJsonParsable reciveObject){
        // Optional contact fields are left out when empty; category and system_name are sent as
        // their decimal strings.
        String interfaces ="/api/feedback";
        HTTPClient helper =new HTTPClient();
        RequestParams param =new RequestParamsX();
        param.put("app_version",app_version);
        param.put("category",String.valueOf(category));
        param.put("content",content);
        param.put("system_name",String.valueOf(system_name));
        param.put("system_version",system_version);
        if(!TextUtils.isEmpty(mobile)){
            param.put("mobile",mobile);
        }
        if(!TextUtils.isEmpty(user_id)){
            param.put("user_id",user_id);
        }
        if(!TextUtils.isEmpty(contact)){
            param.put("contact",contact);
        }
        helper.postData(ServerURL+interfaces,param,dataReciveHandle,reciveObject);
    }

    /**
     * 分享统计
     */
    public static void shareStatistics(String article_id, String source, String target, String user_id, String username, LoadNetworkBack<? extends IJsonParsable> dataReciveHandle, IJsonParsable reciveObject){
        // Uses getNetDataPost rather than postData, with the parameters built the same way as the
        // other POST calls.
        String interfaces ="api/statistics/share";
        HTTPClient helper =new HTTPClient();
        RequestParams param =new RequestParamsX();
        param.put("article_id",article_id);
        param.put("source",source);
        param.put("target",target);
        param.put("user_id",user_id);
        param.put("username",username);
        helper.getNetDataPost(dataReciveHandle,ServerURL+interfaces,reciveObject,param);
    }

    /**
     * Token and user id are sent as query parameters on a GET.
     */
    public static void integraltask(String token,String user_id, LoadNetworkBack<? extends IJsonParsable> dataReciveHandle, IJsonParsable reciveObject){
        String interfaces ="api/integral/task";
        HTTPClient helper =new HTTPClient();
        RequestParams param =new RequestParamsX();
        param.put("token",token);
        param.put("user_id",user_id);
        helper.getNetData(dataReciveHandle,ServerURL+interfaces,reciveObject,param);
    }
    public static void otherinterface(LoadNetworkBack<? extends IJsonParsable> dataReciveHandle, IJsonParsable reciveObject){
        String interfaces ="api/other-interface";
        HTTPClient helper = new HTTPClient();
        helper.getNetData(dataReciveHandle,ServerURL+interfaces,reciveObject);
    }
    /**
     * 第三方登陆
     */
    public static void SharePop(String avatar, String platform, String openid, String nickname, LoadNetworkBack<? extends IJsonParsable> dataReciveHandle, IJsonParsable reciveObject){
        // Before posting, writes the string form of the parameters to social_login_reg.txt under
        // FileUtil.CACHE; outwardLoginBind writes to the same file name.
        String interfaces ="api/outward-login";
        HTTPClient helper =new HTTPClient();
        RequestParams param =new RequestParamsX();
        param.put("avatar",avatar);
        param.put("platform",platform);
        param.put("openid",openid);
        param.put("nickname",nickname);

        FileUtil.saveTextFile(FileUtil.CACHE + "social_login_reg.txt", param + "");
        helper.postData(ServerURL+interfaces,param,dataReciveHandle,reciveObject);
    }
    /**
     * 第三方登陆绑定
     */
    public static void outwardLoginBind(String avatar, String platform, String openid, String nickname,LoadNetworkBack<? extends IJsonParsable> dataReciveHandle, IJsonParsable reciveObject){
        // Sends the same four fields as SharePop, to the bind path instead of the login path.
        String interfaces ="api/outward-login-bind";
        HTTPClient helper =new HTTPClient();
        RequestParams param =new RequestParamsX();
        param.put("avatar",avatar);
        param.put("platform",platform);
        param.put("openid",openid);
        param.put("nickname",nickname);

        FileUtil.saveTextFile(FileUtil.CACHE + "social_login_reg.txt", param + "");
        helper.postData(ServerURL+interfaces,param,dataReciveHandle,reciveObject);
    }
    /**
     * 第三方设置手机号码
     */
    public static void outwardBindMobile(String mobile,String openid,String platform,String verify, String invitation_code,LoadNetworkBack<? extends IJsonParsable> dataReciveHandle, IJsonParsable reciveObject){
        // The invitation code is optional and is sent only when non-empty.
        String interfaces ="api/outward-bind-mobile";
        HTTPClient helper =new HTTPClient();
        RequestParams param =new RequestParamsX();
        param.put("mobile",mobile);
        param.put("platform",platform);
        param.put("openid",openid);
        param.put("verify",verify);
        if (!TextUtils.isEmpty(invitation_code)){
            param.put("invitation_code",invitation_code);
        }

        helper.postData(ServerURL+interfaces,param,dataReciveHandle,reciveObject);
    }
    /**
     * 第三方设置密码
     */
    public static void userInfo(String nickname, String password, String token, String user_id, LoadNetworkBack<? extends IJsonParsable> dataReciveHandle, IJsonParsable reciveObject){
        // Always sends _method=put, so the caller does not choose the override the way restpsw and
        // modifynickname do.
        String interfaces ="api/member/user-info";
        HTTPClient helper =new HTTPClient();
        RequestParams param =new RequestParamsX();
        param.put("nickname",nickname);
        param.put("password",password);
        param.put("token",token);
        param.put("user_id",user_id);
        param.put("_method","put");
        helper.postData(ServerURL+interfaces,param,dataReciveHandle,reciveObject);
    }
    //===========================================================================
    //=========================================暖屏广告=============================================================
    //获取播放器广告
    public static void getPlayerAd(String host, String tenant, int adType, String catalogid,LoadNetworkBack<? extends IJsonParsable> dataReciveHandle, IJsonParsable reciveObject) {
        // Posts to a caller-given ad host instead of ServerURL. The ad arguments are packed as one
        // JSON string under "parameter", and the method name is sent both as a query parameter and
        // as a form field.
        HTTPClient helper = new HTTPClient();
        RequestParams param = new RequestParamsX();
        param.put("method", "getPlayerAd");
        JSONObject adParam = new JSONObject();
        try {
            adParam.put("tenant", tenant);
            adParam.put("cushion", adType);
            adParam.put("catalogid", catalogid);
            // Seconds, not milliseconds: integer division drops the last three digits, so 12345678
            // ms becomes 12345.
            long time=System.currentTimeMillis()/1000;
            adParam.put("time", time + "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        String parameter = adParam + "";
        param.put("parameter", parameter);
        helper.postData(host + "?method=getPlayerAd", param, dataReciveHandle, reciveObject);
    }

    //===========================================================================
    /**
     * 获取直播回看视频链接
     */
    public static void getLiveUrlPlayBackUrl(String url,long startTime,long endTime,LoadNetworkBack<? extends IJsonParsable> dataReciveHandle, IJsonParsable reciveObject){
        // Both times are sent as the decimal text of the longs given; no unit conversion is done
        // here.
        String interfaces ="api/content/look-back";
        HTTPClient helper =new HTTPClient();
        RequestParams param =new RequestParamsX();
        param.put("url",url);
        param.put("start_time",startTime+"");
        param.put("end_time",endTime+"");
        helper.getNetData(dataReciveHandle,ServerURL+interfaces,reciveObject,param);
    }

    /**
     * Adds a like to an article with a POST; cancelArticlepointslike sends the same parameters to
     * the same path with deleteData.
     */
    public static void articlepointslike(long article_id,String uid, LoadNetworkBack<? extends IJsonParsable> dataReciveHandle, IJsonParsable reciveObject){
        String interfaces ="api/content/support";
        HTTPClient helper =new HTTPClient();
        RequestParams param =new RequestParamsX();
        param.put("article_id",String.valueOf(article_id));
        param.put("uid",uid);
        helper.postData(ServerURL+interfaces,param,dataReciveHandle,reciveObject);
    }

    /**
     * 取消点赞
     */
    public static void cancelArticlepointslike(long article_id,String uid, LoadNetworkBack<? extends IJsonParsable> dataReciveHandle, IJsonParsable reciveObject){
        String interfaces ="api/content/support";
        HTTPClient helper =new HTTPClient();
        RequestParams param =new RequestParamsX();
        param.put("article_id",String.valueOf(article_id));
        param.put("uid",uid);
        helper.deleteData(ServerURL+interfaces,param,dataReciveHandle,reciveObject);
    }

    /**
     * 获取我的积分
     */
    public static void member_integral(String token,String user_id,LoadNetworkBack<? extends IJsonParsable> dataReciveHandle, IJsonParsable reciveObject){
        // Fetches the member's points total, using a POST even though it only reads.
        String interfaces ="api/integral/member-integral";
        HTTPClient helper =new HTTPClient();
        RequestParams param =new RequestParamsX();
        param.put("token",token);
        param.put("user_id",user_id);
        helper.postData(ServerURL+interfaces,param,dataReciveHandle,reciveObject);
    }
    //===========================================================================
    public static void getStartAdInfo(LoadNetworkBack<? extends IJsonParsable> dataReciveHandle, IJsonParsable reciveObject){
        // Sends an empty parameter set, so only whatever the transport adds itself goes with the
        // request.
        String interfaces ="api/start-ad";
        HTTPClient helper =new HTTPClient();
        RequestParams param =new RequestParamsX();
        helper.getNetData(dataReciveHandle,ServerURL+interfaces,reciveObject,param);
    }

    //===========================================================================
    @Deprecated
    //获取剧集列表
    public static void getDramaList(int pageIndex, int perPageSize, LoadNetworkBack<? extends IJsonParsable> dataReciveHandle, IJsonParsable reciveObject)
    {
        // Plain paged GET of the drama list; it never adds the client flag.
        String interfaces = "api/content/drama-list";

        RequestParams param = new RequestParamsX();
        param.put("page", String.valueOf(pageIndex));
        param.put("perPage", String.valueOf(perPageSize));

        HTTPClient helper = new HTTPClient();
        helper.getNetData(dataReciveHandle, ServerURL + interfaces, reciveObject, param);
    }
    //获取剧集详情
    public static void getDramaDetail(String drama_id,LoadNetworkBack<? extends IJsonParsable> dataReciveHandle, IJsonParsable reciveObject){
        // The drama id goes as a query parameter, not in the path.
        String interfaces = "/api/content/drama-content";

        RequestParams param =  new RequestParamsX();
        param.put("drama_id",drama_id);

        HTTPClient helper = new HTTPClient();
        helper.getNetData(dataReciveHandle, ServerURL + interfaces, reciveObject, param);
    }
    //获取剧集信息
    public static void getDramaVideoInfo(String article_id,String catalog_id,LoadNetworkBack<? extends IJsonParsable> dataReciveHandle, IJsonParsable reciveObject){

        // Both ids go as query parameters to the drama-info path.
        String interfaces = "api/content/drama-info";

        RequestParams param =  new RequestParamsX();
        param.put("article_id",article_id);
        param.put("catalog_id",catalog_id);

        HTTPClient helper = new HTTPClient();
        helper.getNetData(dataReciveHandle, ServerURL + interfaces, reciveObject, param);
    }
    //===========================================================================
    public static void addBarrage(String url,String secret,DeviceInfo.Device4SeverInfo device4SeverInfo,String tenantid,String guid,String sec,String pos,String sz,String cl, String val,LoadNetworkBack<? extends IJsonParsable> dataReciveHandle, IJsonParsable reciveObject){
        // Builds the JSON body by string concatenation, putting each value verbatim between
        // quotes. Values therefore must not contain quotes or other characters that need JSON
        // escaping. device4SeverInfo must be non-null.
        String data ="{\"cid\":\""+device4SeverInfo.device_flag+"\",\"guid\":\""+guid+"\",\"sec\":\""+sec+"\",\"detail\":{\"pos\":\""+pos+"\",\"sz\":\""+sz+"\",\"cl\":\""+cl+"\",\"val\":\""+val+"\"}}";
        String interfaces ="/barrage/api/vod/addBarrage";
        RequestParamsSecretOfBarrage param = new RequestParamsSecretOfBarrage();
        param.put("data", data);
        param.put("tenantid", tenantid);
        // putSecret is called only after data and tenantid are in place; the value it returns is
        // sent as the authorization header.
        String authorization = param.putSecret(secret);
        // Uses HttpHelper with a caller-given base url, not HTTPClient with ServerURL.
        HttpHelper helper =new HttpHelper();
        Map<String, String> headerMap = new HashMap<>();
        headerMap.put("authorization",authorization);
        helper.addHeader(headerMap);
        helper.postData(url+interfaces,param,dataReciveHandle,reciveObject);
    }
    //获取弹幕列表
    public static void getBarrage(String url,String secret,String tenantid,String guid,LoadNetworkBack<? extends IJsonParsable> dataReciveHandle, IJsonParsable reciveObject){
        String interfaces ="/barrage/api/vod/getAllBarrageData";
        RequestParamsSecretOfBarrage param = new RequestParamsSecretOfBarrage();
        param.put("tenantid", tenantid);
        // The guid is concatenated into the JSON text, so the same escaping rule as in addBarrage
        // applies.
        param.put("data","{\"guid\":\""+guid+"\"}");
        String authorization = param.putSecret(secret);
        HttpHelper helper =new HttpHelper();
        Map<String, String> headerMap = new HashMap<>();
        headerMap.put("authorization",authorization);
        helper.addHeader(headerMap);
        helper.postData(url+interfaces,param,dataReciveHandle,reciveObject);
    }

    /**
     * Synchronized, so concurrent callers run one at a time and each writes NetIp in turn. The
     * value comes from Utility.getRandomIp.
     */
    public static synchronized String getNetIP(){
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.configTimeout(2);
        httpUtils.configSoTimeout(2);
        // The first attempt is guarded: if it throws or gives an empty string, a second call is
        // made outside the try, so an exception there reaches the caller.
        try {
            NetIp = Utility.getRandomIp();
            if(!TextUtils.isEmpty(NetIp)){
                return NetIp;
            }
        } catch (Exception e) {
        }
        NetIp=Utility.getRandomIp();
        return NetIp;
    }
    /**
     * Looks up the public IP asynchronously and writes the result into the static fields inside
     * the callbacks, so callers must read them later rather than rely on a return value.
     */
    public static void getNetIPforWeb(){
        HTTPClient httpClient = new HTTPClient();
        httpClient.getNetData(new LoadNetworkBack<String>() {
            @Override
            public void Suceess(String result) {
                try {
                    // A reply that cannot be parsed into TaoBaoIP, or has no data, throws here and
                    // is handled like a network failure.
                    TaoBaoIP taoBaoIP = com.alibaba.fastjson.JSONObject.parseObject(result, TaoBaoIP.class);
                    NetIPforWeb = taoBaoIP.getData().getIp();
                    // Only a successful lookup updates NetIp; both failure paths set NetIPforWeb
                    // alone and leave NetIp unchanged.
                    NetIp = NetIPforWeb;
                }catch (Exception e){
                    otherData(null);
                }
            }

            @Override
            public void Failure(Object obj) {
                otherData(null);
            }

            @Override
            public void otherData(String result) {
                // Fallback for both failure paths; the result parameter is ignored.
                NetIPforWeb = Utility.getRandomIp();
            }
        },"http://ip.taobao.com/service/getIpInfo.php?ip=myip&time="+System.currentTimeMillis());
    }

    /**
     * Async ad fetch. Unlike syncgetAdByPositionId it does not resolve NetIp first, so the ip
     * parameter may be null. A null callBack means nothing is sent.
     */
    public static void getAdByPositionId(String positionId, RequestCallBack<String> callBack) {
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.configTimeout(5000);
        httpUtils.configSoTimeout(5000);
        httpUtils.configHttpCacheSize(0);
        httpUtils.configDefaultHttpCacheExpiry(0);
        httpUtils.configCurrentHttpCacheExpiry(0);
        com.lidroid.xutils.http.RequestParams params = createAdInvokeParam(positionId);

        String url = ADAPI + "/api";

        if (callBack != null) {
            try {
                httpUtils.send(HttpRequest.HttpMethod.GET, url, params, callBack);
            } catch (Exception e) {
                if (callBack != null) {
                    callBack.onFailure(new HttpException(e), e.getMessage());
                }
            }
        }
    }

    /**
     * Builds the ad query from device and app data. net and netp are fixed strings, not read from
     * the current connection, and apvc is fixed at "1.0.0". deviceInfo must already be set by
     * initVariable.
     */
    static com.lidroid.xutils.http.RequestParams createAdInvokeParam(String positionId){
        com.lidroid.xutils.http.RequestParams params=new com.lidroid.xutils.http.RequestParams();
        params.addQueryStringParameter("method", "getAppadNews");
        params.addQueryStringParameter("aid", positionId);//广告位ID。
        params.addQueryStringParameter("net", "wifi");
        params.addQueryStringParameter("netp", "4G");
        params.addQueryStringParameter("apvc", "1.0.0");
        params.addQueryStringParameter("apvn", PackageName);
        params.addQueryStringParameter("ip",NetIp);
        params.addQueryStringParameter("ver","1");
        params.addQueryStringParameter("mn",Build.MODEL);//移动设备型号名，如Nexus6。
        params.addQueryStringParameter("os","android");
        params.addQueryStringParameter("osv", Build.VERSION.RELEASE);
        params.addQueryStringParameter("imei", deviceInfo.getMobileIMEI());
        return params;
    }

    /**
     * Fills NetIp with getNetIP first when it is empty, then blocks on the GET and returns the
     * body, or null if the request throws.
     */
    public static String syncgetAdByPositionId(String positionId) {
        if(TextUtils.isEmpty(NetIp)){
            NetIp = getNetIP();
        }
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.configTimeout(5000);
        httpUtils.configSoTimeout(5000);
        httpUtils.configHttpCacheSize(0);
        httpUtils.configDefaultHttpCacheExpiry(0);
        httpUtils.configCurrentHttpCacheExpiry(0);
        com.lidroid.xutils.http.RequestParams params = createAdInvokeParam(positionId);

        String url = ADAPI + "/api";
        String s = null;
        try {
            s = httpUtils.sendSync(HttpRequest.HttpMethod.GET, url, params).readString();

        } catch (Exception e) {

        }
        return s;
    }

    /**
     * Packs catalog, tenant and a seconds timestamp into one JSON parameter and posts it to the
     * caller's host, the same way getPlayerAd does.
     */
    @Deprecated
    public static void getAdBypositionId(String host, String catalogId, String tenant, long time, LoadNetworkBack<? extends IJsonParsable> dataReciveHandle, IJsonParsable reciveObject) {
        HTTPClient helper = new HTTPClient();
        RequestParams param = new RequestParamsX();
        param.put("method", "getAppAdItem");
        JSONObject adParam = new JSONObject();
        try {
            adParam.put("catalogid", catalogId);
            adParam.put("tenant", tenant);
            // time is taken to be milliseconds and is divided down to whole seconds before being
            // sent as a string.
            adParam.put("time", String.valueOf(time / 1000));
        } catch (Exception e) {
            e.printStackTrace();
        }
        String parameter = adParam + "";
        param.put("parameter", parameter);
        helper.postData(host, param, dataReciveHandle, reciveObject);
    }

    /**
     * 获取相关新闻
     */
    public static void getRelateArticleListById(String id,int pageIndex,int perPageSize,LoadNetworkBack<? extends IJsonParsable> dataReciveHandle, IJsonParsable reciveObject){
        // The id is placed in the path and paging goes in parameters; no client flag is added.
        String interfaces ="/api/content/relative-article/"+id;
        RequestParams param =new RequestParamsX();
        param.put("page",String.valueOf(pageIndex));
        param.put("perPage",String.valueOf(perPageSize));
        HTTPClient helper =new HTTPClient();
        helper.getNetData(dataReciveHandle, ServerURL + interfaces, reciveObject, param);
    }
    /*
    * 阅读统计
    * */
    public static void readStatistics(String article_id,int reads,LoadNetworkBack<? extends IJsonParsable> dataReciveHandle, IJsonParsable reciveObject){
        // reads is sent as a string. readStatisticsCMS posts to the same path but passes the int
        // directly.
        String interfaces ="/api/content/read";
        RequestParams param =new RequestParamsX();
        param.put("article_id",article_id);
        param.put("reads",String.valueOf(reads));
        HTTPClient helper =new HTTPClient();
        helper.postData(ServerURL+interfaces,param,dataReciveHandle,reciveObject);
    }

    /**
     * 取消匿名评论
     */
    public static void cancleAnonymous(long id,int anonymous_flag,LoadNetworkBack<? extends IJsonParsable> dataReciveHandle, IJsonParsable reciveObject){
        String interfaces ="/api/comment/comment-anonymous";
        RequestParams param =new RequestParamsX();
        param.put("id",String.valueOf(id));
        param.put("anonymous_flag",String.valueOf(anonymous_flag));
        HTTPClient helper =new HTTPClient();
        helper.postData(ServerURL+interfaces,param,dataReciveHandle,reciveObject);
    }

    public static void readStatisticsCMS(String article_id,int reads,LoadNetworkBack<? extends IJsonParsable> dataReciveHandle, IJsonParsable reciveObject){
        String interfaces ="/api/content/read";
        RequestParams param =new RequestParamsX();
        param.put("article_id",article_id);
        param.put("reads",reads);
        HTTPClient helper =new HTTPClient();
        helper.postData(ServerURL+interfaces,param,dataReciveHandle,reciveObject);
    }

    /**
     * Blocking POST that puts both values in the query string instead of a form body. It returns
     * the body, or null if the request throws.
     */
    public static String sysreadStatisticsCMS(String article_id, int reads) {
        XUtilsHTTPClient httpUtils = new XUtilsHTTPClient();
        httpUtils.configTimeout(5000);
        httpUtils.configSoTimeout(5000);

        XUtilsRequestParams params = new XUtilsRequestParams();

        String interfaces ="/api/content/read";
        String url = ServerURL + interfaces;
        params.addQueryStringParameter("article_id",article_id);
        params.addQueryStringParameter("reads",""+reads);
        String s = null;
        try {
            s = httpUtils.sendSync(HttpRequest.HttpMethod.POST, url, params).readString();

        } catch (Exception e) {

        }
        return s;
    }

    /**
     * 获取其他配置接口
     */
    public static void getOtherConfig(LoadNetworkBack<? extends IJsonParsable> dataReceiver, IJsonParsable receiverObj) {
        // Fetches the extra configuration; its results are not stored here, even though other
        // calls read OtherConfig hosts.
        String interfaces = "api/config-other";
        HTTPClient helper = new HTTPClient();
        helper.getNetData(dataReceiver, ServerURL + interfaces, receiverObj);
    }

    /**
     * Talks to the hostSpider base with a plain RequestParams, not RequestParamsX. The user's
     * identity and tenant travel as headers instead of as form fields. The page size is always 12.
     */
    public static void getSubFindPage(String uid, String token, int pageNumber, String authorization_spider, LoadNetworkBack<? extends IJsonParsable> dataReceiver, IJsonParsable receiverObject) {
        String interfaces = "/community/communityUser/client/findPage";
        RequestParams param = new RequestParams();
        HttpHelper helper = new HttpHelper();
        Map<String, String> headerMap = new HashMap<>();
        if (authorization_spider != null && !TextUtils.isEmpty(authorization_spider)) {
            headerMap.put("authorization_spider", authorization_spider);
        }
        headerMap.put("grant_type", "spider_member");
        headerMap.put("Content-Type", "application/x-www-form-urlencoded");
        headerMap.put("uid",uid);
        headerMap.put("token",token);
        headerMap.put("tenantid",TenantId);
        param.put("pageNumber",pageNumber);
        param.put("pageSize",12);
        helper.addHeader(headerMap);
        helper.postData(AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.hostSpider + interfaces, param, dataReceiver, receiverObject);
    }
    /**
     * 订阅自媒体
     */
    public static void subAttention(String uid,String token,String subUsers,String authorization_spider,LoadNetworkBack<? extends IJsonParsable> dataReceiver, IJsonParsable receiverObject){

        // Uses the same header set as getSubFindPage; subUsers is passed through as one string
        // value.
        String interfaces = "/community/communityUser/client/attention";
        RequestParams param =new RequestParams();
        HttpHelper helper =new HttpHelper();
        Map<String, String> headerMap = new HashMap<>();
        if (authorization_spider != null && !TextUtils.isEmpty(authorization_spider)) {
            headerMap.put("authorization_spider", authorization_spider);
        }
        headerMap.put("grant_type", "spider_member");
        headerMap.put("Content-Type", "application/x-www-form-urlencoded");
        headerMap.put("uid",uid);
        headerMap.put("token",token);
        headerMap.put("tenantid",TenantId);
        param.put("userList ",subUsers);
        helper.addHeader(headerMap);
        helper.postData(AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.hostSpider + interfaces, param, dataReceiver, receiverObject);
    }

    /**
     * Async form of the attention call. An overload taking a Class posts the same fields
     * synchronously and returns the converted result.
     */
    public static void attention(String access_token,String hisUserId,LoadNetworkBack<? extends IJsonParsable> dataReceiver, IJsonParsable receiverObject){
        String interfaces ="api/spider/attention";
        RequestParamsX param = new RequestParamsX();
        HTTPClient helper =new HTTPClient();
        param.put("access_token",access_token);
        param.put("hisUserId",hisUserId);
        helper.postData(ServerURL + interfaces, param, dataReceiver, receiverObject);
    }

    public static void unAttention(String access_token,String hisUserId,LoadNetworkBack<? extends IJsonParsable> dataReceiver, IJsonParsable receiverObject){
        String interfaces ="api/spider/un-attention";
        RequestParamsX param = new RequestParamsX();
        HTTPClient helper =new HTTPClient();
        param.put("access_token",access_token);
        param.put("hisUserId",hisUserId);
        helper.postData(ServerURL + interfaces, param, dataReceiver, receiverObject);
    }

    /**
     * Sends access_token as a header, not as a parameter, on a GET to the hostSpider base.
     */
    public static void checkIsAttentioned(String attentionedId,String access_token,LoadNetworkBack<? extends IJsonParsable> dataReciveHandle, IJsonParsable receiverObject){
        String interfaces = "/community/communityUser/client/checkIsAttentioned";
        HTTPClient helper = new HTTPClient();
        RequestParams param = new RequestParamsX();
        Map<String, String> headerMap = new HashMap<>();
        headerMap.put("access_token", access_token);
        helper.addHeader(headerMap);
        param.put("attentionedId",attentionedId);
        helper.getNetData(dataReciveHandle, AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.hostSpider + interfaces, receiverObject, param);
    }

    /**
     * Async form; getSpiderToken asks for the same path and parameters synchronously.
     */
    public static void spiderAuth(String token,String user_id,LoadNetworkBack<? extends IJsonParsable> dataReciveHandle, IJsonParsable receiverObject){
        String interfaces = "api/spider/auth";
        HTTPClient helper = new HTTPClient();
        RequestParamsX param = new RequestParamsX();
        param.put("token",token);
        param.put("user_id",user_id);
        helper.getNetData(dataReciveHandle,ServerURL + interfaces,receiverObject,param);
    }

    //申请党员信息
    public static void addPartyInfoPost(String user_id, String token, String real_name, String mobile, String id_number, String group, String join_time, String party_number,String platform,LoadNetworkBack<? extends IJsonParsable> dataReciveHandle, IJsonParsable reciveObject){
        // Posts the application; party_number is optional and is left out when empty.
        String interfaces ="/api/member/party";
        HTTPClient helper = new HTTPClient();
        RequestParams param = new RequestParamsX();
        param.put("user_id",user_id);//用户id
        param.put("token",token);//用户令牌
        param.put("real_name",real_name);//姓名
        param.put("mobile",mobile);//手机号
        param.put("id_number",id_number);//身份证号
        param.put("group",group);//隶属单位/街道
        param.put("join_time",join_time);//加入时间
        if (!TextUtils.isEmpty(party_number)){
            param.put("party_number",party_number);//党员编号
        }
        param.put("platform",platform);
        helper.postData(ServerURL + interfaces, param, dataReciveHandle, reciveObject);

    }

    /**
     * Reads back the party record from the same path with a GET.
     */
    public static void getPartyInfo(String user_id, String token, String mobile,String platform,LoadNetworkBack<? extends IJsonParsable> dataReciveHandle, IJsonParsable reciveObject){
        String interfaces ="/api/member/party";
        HTTPClient helper = new HTTPClient();
        RequestParams param = new RequestParamsX();
        param.put("user_id",user_id);
        param.put("token",token);
        param.put("mobile",mobile);
        param.put("platform",platform);
        helper.getNetData(dataReciveHandle, ServerURL + interfaces, reciveObject, param);
    }
    /**
     * Fire-and-forget GET of a caller-supplied url with a null handler, so the response is
     * ignored.
     */
    public static void invokeAfpStatics(String url){
        HTTPClient httpClient = new HTTPClient();
        httpClient.getNetData(null, url);
    }



    /**
     * Blocking POST to the ad base. ts is the current time in milliseconds, and gid is sent only
     * when it is positive. The result is the body, or null after a printed exception.
     */
    public static String syncGetVideoAd(int aid,int gid){
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.configTimeout(5000);
        httpUtils.configSoTimeout(5000);
        httpUtils.configHttpCacheSize(0);
        httpUtils.configDefaultHttpCacheExpiry(0);
        httpUtils.configCurrentHttpCacheExpiry(0);

        com.lidroid.xutils.http.RequestParams params=new com.lidroid.xutils.http.RequestParams();
        params.addQueryStringParameter("ts",System.currentTimeMillis()+"");
        if(gid>0) {
            params.addQueryStringParameter("gid",gid+"");
        }
        params.addQueryStringParameter("ver","1");

        String url = ADAPI + "/api/vast";
        String s;
        try {
            s = httpUtils.sendSync(HttpRequest.HttpMethod.POST, url, params).readString();
        } catch (Exception e) {
            e.printStackTrace();
            s = null;
        }
        return s;
    }

    /**
     * The base comes from the member host in the loaded configuration. The whole JSON payload goes
     * as the single "params" value.
     */
    public static void pushBehavior(String json,LoadNetworkBack<? extends IJsonParsable> dataReciveHandle, IJsonParsable reciveObject){
        String interfaces = AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.member+"/api/rec/behavior";
        HttpHelper helper = new HttpHelper();
        RequestParams param = new RequestParams();
        param.put("params",json);
        helper.getNetData(dataReciveHandle,interfaces, reciveObject, param);
    }

    /**
     * An empty or null vid or uid is left out, and a page or perPage of 0 means the parameter is
     * not sent at all.
     */
    public static void contentComponent(String componentId,String article_id,String uid,String vid,int page,int perPage,LoadNetworkBack<? extends IJsonParsable> dataReciveHandle, IJsonParsable reciveObject){
        String interfaces = "api/content/component/"+componentId;
        HTTPClient helper = new HTTPClient();
        RequestParams param = new RequestParamsX();
        param.put("article_id",article_id);
        if(vid!=null&&!TextUtils.isEmpty(vid)){
            param.put("vid",vid);
        }
        if(uid!=null&&!TextUtils.isEmpty(uid)) {
            param.put("uid", uid);
        }
        if(page!=0){
            param.put("page",page);
        }
        if(perPage!=0){
            param.put("perPage",perPage);
        }
        helper.getNetData(dataReciveHandle, ServerURL + interfaces, reciveObject, param);
    }

    /**
     * Adds preference tags by POST; getInterestTagList uses the same path with GET.
     */
    public static void addInterestTag(String user_id, String preference,LoadNetworkBack<? extends IJsonParsable> dataReciveHandle, IJsonParsable reciveObject){
        String interfaces = "api/member/tag";
        HTTPClient helper = new HTTPClient();
        RequestParams param = new RequestParamsX();
        param.put("user_id",user_id);
        param.put("preference",preference);
        helper.postData(ServerURL + interfaces, param, dataReciveHandle, reciveObject);
    }

    public static void getInterestTagList(int page,int perPage,LoadNetworkBack<? extends IJsonParsable> dataReciveHandle, IJsonParsable reciveObject){
        String interfaces = "api/member/tag";
        HTTPClient helper = new HTTPClient();
        RequestParams param = new RequestParamsX();
        param.put("page",String.valueOf(page));
        param.put("perPage",String.valueOf(perPage));
        helper.getNetData(dataReciveHandle, ServerURL + interfaces, reciveObject, param);
    }

    /**
     * GET on the member path with the user id as the only parameter.
     */
    public static void getYouZanToken(String userId,LoadNetworkBack<? extends IJsonParsable> dataReciveHandle, IJsonParsable reciveObject){
        String interfaces = "api/member/youzan";
        HTTPClient helper = new HTTPClient();
        RequestParams param = new RequestParamsX();
        param.put("user_id",userId);
        helper.getNetData(dataReciveHandle, ServerURL + interfaces, reciveObject, param);

    }

    /**
     * With isSync true it blocks and returns the body; otherwise it sends through callBack and
     * returns null. A failed async send is passed to callBack, while a failed sync call just
     * returns null. max_id is sent only when non-empty.
     */
    public static String getMicroLiveData(String id,String max_id,int page,boolean isSync,RequestCallBack<String> callBack){
        XUtilsHTTPClient httpUtils = new XUtilsHTTPClient();
        httpUtils.configTimeout(5000);
        httpUtils.configSoTimeout(5000);
        httpUtils.configHttpCacheSize(0);
        httpUtils.configDefaultHttpCacheExpiry(0);
        httpUtils.configCurrentHttpCacheExpiry(0);

        XUtilsRequestParams params = new XUtilsRequestParams();
        if(!TextUtils.isEmpty(max_id)){
            params.addQueryStringParameter("max_id",max_id);
        }
        params.addQueryStringParameter("page",""+page);
        String interfaces = "api/content/micro-live/"+id;
        String url = ServerURL + interfaces;
        Log.w("FUCK", url + "?" + params.getQueryStringParams().toString());
        try {
            if(isSync){
                return httpUtils.sendSync(HttpRequest.HttpMethod.GET,url,params).readString();
            }else{
                httpUtils.send(HttpRequest.HttpMethod.GET,url,params,callBack);
            }
        } catch (Exception e) {
            if(!isSync){
                if (callBack != null) {
                    callBack.onFailure(new HttpException(e), e.getMessage());
                }
            }
        }
        return null;
    }
    /*
    * 获取猜你喜欢的自媒体列表
    * */
    public static Callback.Cancelable guanzhuliebiao(int pageNum,int pageSize,String access_token,Callback.CommonCallback<?> callBack) {
        // Uses the xUtils 3 x.http() stack and returns its Cancelable so the caller can stop the
        // request. Cache max age 0 avoids reusing a stored response.
        String path = AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.hostSpider + "/community/communityUser/client/guessYouLike";
        path = Utility.replaceUrl(path);
        org.xutils.http.RequestParams requestParams = new org.xutils.http.RequestParams(path);
        requestParams.setCacheMaxAge(0);

        // The token header is optional here, unlike uploadVideo, which always adds it.
        if(!TextUtils.isEmpty(access_token)) {
            requestParams.addHeader("access_token", access_token);
        }
        requestParams.addBodyParameter("pageNumber",""+pageNum);
        requestParams.addBodyParameter("pageSize",""+pageSize);
        requestParams.addBodyParameter("tenantId",TenantId);
        requestParams.addBodyParameter("unAttentionIsNullFillInfo","true");
        return x.http().post(requestParams, callBack);
    }

    /**
     * Multipart upload of one file to the hostSpider storage path. Both timeouts are 300000 ms,
     * that is 5 minutes, much longer than the 5000 used by the other calls.
     */
    public static Callback.Cancelable uploadVideo(String access_token, File file, Callback.CommonCallback<?> callBack){
        String path = AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.hostSpider+"/utils/videoStorage/upload/video";
        path = Utility.replaceUrl(path);
        org.xutils.http.RequestParams params = new org.xutils.http.RequestParams(path);
        params.addHeader("access_token",access_token);
        params.addHeader("Content-Type","video/quicktime");
        params.addHeader("Content-Disposition","form-data; name=file;filename=video.mp4");
        params.setMultipart(true);
        params.addBodyParameter("file",file);
        params.setConnectTimeout(300000);
        params.setReadTimeout(300000);
        params.addBodyParameter("thranscode","false");
        return x.http().request(HttpMethod.POST,params,callBack);
    }

    /**
     * img and video are optional and are sent only when non-empty; the caller passes them as
     * single strings.
     */
    public static void communityPublish(String access_token,String content,String plate_id,String type,String img,String video,LoadNetworkBack<? extends IJsonParsable> dataReciveHandle, IJsonParsable reciveObject){
        String interfaces ="api/community";
        HTTPClient helper = new HTTPClient();
        RequestParams param = new RequestParamsX();
        param.put("access_token",access_token);
        param.put("plate_id",plate_id);
        param.put("content",content);
        param.put("type",type);
        if(!TextUtils.isEmpty(img)) {
            param.put("img", img);
        }
        if(!TextUtils.isEmpty(video)) {
            param.put("video", video);
        }
        helper.postData(ServerURL + interfaces, param, dataReciveHandle, reciveObject);
    }



    public static Callback.Cancelable uploadVideo(String filePath,Callback.CommonCallback<?> callBack){
        String path = "";
        path = Utility.replaceUrl(path);
        org.xutils.http.RequestParams params = new org.xutils.http.RequestParams(path);

        File file = new File(filePath);
        // The file goes in the "upload" body field; the returned Cancelable can stop the post.
        params.addBodyParameter("upload", file);
        return x.http().post(params,callBack);
    }




    /**
     * Blocking call that throws whatever the request or conversion throws. x.http().getSync
     * converts the reply into the given class.
     */
    public static <T> T getLanmeLorDetail(String id, String access_token,Class<T> clazz) throws Throwable {
        Xutils3RequestParamsX xutils3RequestParamsX = new Xutils3RequestParamsX();
        xutils3RequestParamsX.setUri(ServerURL +"/api/community/" + id);
        if(!TextUtils.isEmpty(access_token)) {
            xutils3RequestParamsX.addQueryStringParameter("access_token", access_token);
        }
        return x.http().getSync(xutils3RequestParamsX,clazz);
    }

    /**
     * Synchronous twin of spiderAuth that returns the converted reply instead of calling a
     * handler.
     */
    public static <T> T getSpiderToken(String token, String user_id,Class<T> clazz) throws Throwable {
        String interfaces = "api/spider/auth";
        Xutils3RequestParamsX param = new Xutils3RequestParamsX();
        param.setUri(ServerURL + interfaces);
        param.addQueryStringParameter("token",token);
        param.addQueryStringParameter("user_id",user_id);
        return x.http().getSync(param,clazz);
    }
    public static <T> T attention(String access_token,String hisUserId,Class<T> clazz) throws Throwable {
        String interfaces = "api/spider/attention";
        Xutils3RequestParamsX param = new Xutils3RequestParamsX();
        param.setUri(ServerURL + interfaces);
        param.addBodyParameter("access_token",access_token);
        param.addBodyParameter("hisUserId",hisUserId);
        return x.http().postSync(param,clazz);
    }
    /**
     * Synchronous twin of the async unAttention, posting the same two form fields.
     */
    public static <T> T unAttention(String access_token,String hisUserId,Class<T> clazz) throws Throwable {
        String interfaces = "api/spider/un-attention";
        Xutils3RequestParamsX param = new Xutils3RequestParamsX();
        param.setUri(ServerURL + interfaces);
        param.addBodyParameter("access_token",access_token);
        param.addBodyParameter("hisUserId",hisUserId);
        return x.http().postSync(param,clazz);
    }

    /**
     * 自媒体评论列表
     */
    public static void getCommunityCommentList(String id,String page,String reply_page,String reply_perPage,LoadNetworkBack<? extends IJsonParsable> dataReciveHandle, IJsonParsable reciveObject)
    {
        // page is always sent, while the reply paging values are sent only when non-empty.
        String interfaces = "api/community/"+id+"/comment";
        HTTPClient helper = new HTTPClient();
        RequestParams param = new RequestParamsX();
        param.put("page",page);
        if(!TextUtils.isEmpty(reply_page)) {
            param.put("reply_page", reply_page);
        }
        if(!TextUtils.isEmpty(reply_perPage)) {
            param.put("reply_perPage", reply_perPage);
        }
        helper.getNetData(dataReciveHandle, ServerURL + interfaces, reciveObject, param);
    }
    /*
    * 发表自媒体评论
    * */
    public static void publishCommunityComment(String id,String access_token,String content,String parent_id,String replyUserId,LoadNetworkBack<? extends IJsonParsable> dataReciveHandle, IJsonParsable reciveObject){
        // parent_id and replyUserId are optional, so the same call posts either a top-level
        // comment or a reply.
        String interfaces = "api/community/"+id+"/comment";
        HTTPClient helper = new HTTPClient();
        RequestParams param = new RequestParamsX();
        param.put("access_token",access_token);
        param.put("content",content);
        if(!TextUtils.isEmpty(parent_id)) {
            param.put("parent_id", parent_id);
        }
        if(!TextUtils.isEmpty(replyUserId)) {
            param.put("replyUserId", replyUserId);
        }
        helper.postData(ServerURL + interfaces, param, dataReciveHandle, reciveObject);
    }

    /**
     * POST to the support path adds the like, and unLike sends a DELETE to the same path to remove
     * it.
     */
    public static <T> T like(String access_token,String dynamicId,Class<T> clazz) throws Throwable {
        String interfaces = "api/community/"+dynamicId+"/support";
        Xutils3RequestParamsX param = new Xutils3RequestParamsX();
        param.setUri(ServerURL + interfaces);
        param.addBodyParameter("access_token",access_token);
        return x.http().postSync(param,clazz);
    }
    public static <T> T unLike(String access_token,String dynamicId,Class<T> clazz) throws Throwable {
        String interfaces = "api/community/"+dynamicId+"/support";
        Xutils3RequestParamsX param = new Xutils3RequestParamsX();
        param.setUri(ServerURL + interfaces);
        param.addBodyParameter("access_token",access_token);
        return x.http().requestSync(HttpMethod.DELETE,param,clazz);
    }

    /**
     * anonymous is always "0", while anonymous_flag carries the caller's value. latandlon and
     * area_grade are always put, but location only when non-empty. device4SeverInfo must be
     * non-null.
     */
    public static void submitReplayComment(String avatar,String comment_id,String content,String nickname,String rela_id,String reply_avatar,String reply_nickname,String reply_uid,String uid,
                                           String anonymous_flag,String latandlon,String area_grade,String location,DeviceInfo.Device4SeverInfo device4SeverInfo, LoadNetworkBack<? extends IJsonParsable> dataReciveHandle, IJsonParsable reciveObject){
        String interfaces = "api/comment/reply";
        RequestParams param = new RequestParamsX();
        param.put("anonymous","0");
        param.put("avatar",avatar);
        param.put("comment_id",comment_id);
        param.put("content",content);
        param.put("nickname",nickname);
        param.put("rela_id",rela_id);
        param.put("reply_avatar",reply_avatar);
        param.put("reply_nickname",reply_nickname);
        param.put("reply_uid",reply_uid);
        param.put("uid",uid);
        param.put("anonymous_flag",anonymous_flag);
        param.put("latandlon",latandlon);
        param.put("area_grade",area_grade);
        param.put("phone_type",device4SeverInfo.device_model);
        param.put("device_id",device4SeverInfo.device_flag);
        if(!TextUtils.isEmpty(location)){
            param.put("location",location);
        }
        HTTPClient helper = new HTTPClient();
        helper.postData(ServerURL + interfaces, param, dataReciveHandle, reciveObject);
    }

    /**
     * 自媒体评论获取评论回复列表
     */
    public static void getCommunityReplyCommentList(String id, String page, String reply_page, String reply_perPage, LoadNetworkBack<? extends IJsonParsable> dataReciveHandle, IJsonParsable reciveObject)
    {
        // Same optional paging rules as getCommunityCommentList, with the comment id in the path.
        String interfaces = "api/community/comment/"+id+"/reply";
        HTTPClient helper = new HTTPClient();
        RequestParams param = new RequestParamsX();
        param.put("page",page);
        if(!TextUtils.isEmpty(reply_page)) {
            param.put("reply_page", reply_page);
        }
        if(!TextUtils.isEmpty(reply_perPage)) {
            param.put("reply_perPage", reply_perPage);
        }
        helper.getNetData(dataReciveHandle, ServerURL + interfaces, reciveObject, param);
    }

    /*
    * 获取评论回复列表
    * */
    public static void getReplyCommentList(String id,String page, LoadNetworkBack<? extends IJsonParsable> dataReciveHandle, IJsonParsable reciveObject){
        // The id is placed in the path and page goes as a parameter.
        String interfaces = "api/comment/reply-list/"+id+"?";
        HTTPClient helper = new HTTPClient();
        RequestParams param = new RequestParamsX();
        param.put("page",page);
        helper.getNetData(dataReciveHandle, ServerURL + interfaces, reciveObject, param);
    }

    //===================================================================================
    //=====================================自媒体举报=============================

    /**
     * 自媒体举报与关注列表接口
     */
    public interface LanmeLorApi{
        /**
         * Retrofit declarations whose relative paths resolve against the ServerURL base set in
         * initLanmeLorApi. Each reply is converted to a JSONObject by JSONObjectConvertFactory and
         * delivered as an RxJava 2 Observable.
         */
        @GET("api/content/report")
        Observable<JSONObject> getReportTypeList(@Query("reported_type")String reportType);

        @GET("api/content/attention/list")
        Observable<JSONObject> getLanmeLorAttentionList(@Query("navigate_id")String navigate_id,@Query("page")int page,@Query("perPage")int perPage,@Query("access_token")String access_token);

        /**
         * FormUrlEncoded makes the Field values go as a form body; without it Retrofit rejects
         * Field parameters.
         */
        @FormUrlEncoded
        @POST("api/content/report")
        Observable<JSONObject> submitReport(@Field("reported_content")String reportedContent, @Field("reported_ide")String reported_ide, @Field("reported_type")String reported_type,
                                            @Field("uid")String uid);
    }

    /**
     * Null until initLanmeLorApi runs, so getLanmeLorApi returns null before initVariable.
     */
    static LanmeLorApi lanmeLorApi;
    /**
     * Only returns the stored instance and never builds one itself.
     */
    public static synchronized LanmeLorApi getLanmeLorApi() {
        return lanmeLorApi;
    }

    /**
     * Builds the client once from the current ServerURL. Every call passes through
     * SignInterceptor. Calling it again replaces the instance, so a changed ServerURL takes effect
     * only after another call.
     */
    public static void initLanmeLorApi() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.addInterceptor(new SignInterceptor());
        builder.readTimeout(5000, TimeUnit.SECONDS);
        builder.connectTimeout(5000, TimeUnit.SECONDS);
        Retrofit retrofit = new Retrofit.Builder().baseUrl(ServerURL).addConverterFactory(new JSONObjectConvertFactory()).
                addCallAdapterFactory(RxJava2CallAdapterFactory.create()).client(builder.build()).build();
        lanmeLorApi = retrofit.create(LanmeLorApi.class);
    }

}
