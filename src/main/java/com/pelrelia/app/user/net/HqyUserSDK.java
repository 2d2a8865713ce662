/*
 * Holds process-wide configuration for the user networking layer and builds the Retrofit clients
 * that use it. init must run first. It stores the Application and reads the host, signing key,
 * interface version, tenant, language and platform from string resources. It then captures device
 * info, installs an RxJava error handler, and builds two Retrofit instances from the values it
 * just read. Both instances share ServerURL, the timeouts and a SignInterceptor, which reads the
 * static fields here on every request; they differ only in the response converter. getUserApi and
 * getSpiderApi each create one service proxy on first use and cache it.
 */
package com.pelrelia.app.user.net;

import android.app.Application;

import com.google.gson.Gson;
import com.pelrelia.app.user.R;
import com.ixnevex.assembly.app.ExceptionHandler;
import com.ixnevex.assembly.util.FileUtil;
import com.ixnevex.reslib.device.DeviceInfo;

import io.reactivex.functions.Consumer;
import io.reactivex.plugins.RxJavaPlugins;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class HqyUserSDK {
    /**
     * Set by init; null until init has run.
     */
    public static Application application;
    public static final Gson gson = new Gson();
    /**
     * Timeouts in seconds for reading and connecting. init copies both into the OkHttp clients
     * when it builds them, so changing them afterwards has no effect on those clients.
     */
    public static int ReadTimeOut = 5;
    public static int ConnectTimeOut = 5;
    /**
     * Base URL for both Retrofit instances, replaced in init from the apihost string resource.
     * Retrofit.Builder.baseUrl throws on a URL it cannot parse, so init fails if that resource is
     * unusable.
     */
    public static String ServerURL = "";
    /**
     * 参与请求签名计算的密钥
     */
    public static String Sign = "test1";
    public static final String ADAPI = "http://afpapi.alimama.com/api";

    public static String API_LANGUAGE;

    public static String HTTPInterfaceVersion = "";

    static String PackageName;
    public static String DefaultPlatform = "appfactory_mobile";
    // 运营商ID
    public static String TenantId;
    public static boolean IsBirdLanguage = false;//判断是否为蝌蚪引擎（为true时请求需要多传language)
    public static DeviceInfo deviceInfo;//获取设备信息

    /**
     * 手机验证码发送接口mobile_captcha_type  验证码发送类型
     * 1注册
     * 2是忘记密码身份验证码
     * 3是修改邮箱/手机号码的身份验证码
     * 6是用于账号绑定手机号码
     */
    public static final String MobileCaptchaType_Regist = "1";
    public static final String MobileCaptchaType_ForgetPsw = "2";
    public static final String MobileCaptchaType_ModifyPhoneNo = "3";
    public static final String MobileCaptchaType_ModifyPhoneBind = "6";

    /**
     * Version name taken from DeviceInfo in init and sent as the app_version parameter.
     */
    public static String APP_VERSION_CODE;//App_VERSION
    /**
     * Parameter names that SignInterceptor adds to a request when they are missing; ClientFlag is
     * the value it sends for client.
     */
    public static final String APP_VERSION = "app_version";
    public static final String CLIENT = "client";
    public static final String ClientFlag = "android";
    public static final String TENANTID = "tenantid";
    public static final String API_VERSION = "api_version";
    public static final String LANGUAGE = "language";
    public static final String SIGN = "sign";


    /**
     * 1QQ登录
     * 2WeiXin
     * 3DefaultPlatform
     * 4weibo
     */
    public enum SocialPlatform {
        QQ("QQ"),
        WEIXIN("WEIXIN"),
        /**
         * Takes HqyUserSDK.DefaultPlatform as it stands when the enum is first initialized. If
         * that happens before init reassigns the field, this constant keeps the earlier value.
         */
        DefaultPlatform(HqyUserSDK.DefaultPlatform),
        SINA("SINA");
        String value;

        SocialPlatform(String value) {
            this.value = value;
        }

        @Override
        public String toString() {
            return value;
        }
    }


    /**
     * Marker annotation whose ObjectDef lists the SocialPlatform values it allows. Both
     * annotations are retained at runtime, so the list can be read by reflection.
     */
    @ObjectDef({SocialPlatform.QQ, SocialPlatform.WEIXIN, SocialPlatform.SINA, HqyUserSDK.SocialPlatform.DefaultPlatform})
    @Retention(RetentionPolicy.RUNTIME)
    public @interface UserPlatform {
    }

    @Retention(RetentionPolicy.RUNTIME)
    @Target({ElementType.ANNOTATION_TYPE})
    @interface ObjectDef {
        HqyUserSDK.SocialPlatform[] value() default {};
    }


    /**
     * 可选字典值注解类
     */
    @Retention(RetentionPolicy.RUNTIME)
    @Target({ElementType.PARAMETER})
    public @interface MobileCaptchaType {
    }

    /**
     * 其他参与mfsign加密的参数键值对
     */
    public static final Map<String, String> OtherMfsignArgs = new LinkedHashMap<>();


    public static void init(Application context) {
        application = context;
        ExceptionHandler.getInstance().init(context);
        FileUtil.initPackage(context);
        ServerURL = context.getResources().getString(R.string.apihost);
        Sign = context.getResources().getString(R.string.httprequest_encrypt_key);
        HTTPInterfaceVersion = context.getResources().getString(R.string.http_api_version);
        TenantId =context.getResources().getString(R.string.tenantid);
        API_LANGUAGE = context.getResources().getString(R.string.api_language);
        PackageName = context.getPackageName();

        deviceInfo = DeviceInfo.getDeviceInfo(context);
        // Only the exact string "1" turns on the extra language parameter; any other resource
        // value leaves it off.
        IsBirdLanguage = "1".equals(context.getResources().getString(R.string.is_bird_language));
        APP_VERSION_CODE = deviceInfo.getAppVersionName();
        DefaultPlatform = context.getResources().getString(R.string.platform_appfactory);
        // Errors that RxJava cannot deliver to a subscriber are handed to saveCrashInfo2File
        // instead of the default handling.
        RxJavaPlugins.setErrorHandler(new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                ExceptionHandler.getInstance().saveCrashInfo2File(throwable);
            }
        });

        // These calls must come after the fields above are read, because the builders copy
        // ServerURL and the timeouts at this moment.
        initUserRetrofit();
        initSpiderRetrofit();
    }


    private static Retrofit userRetrofit;
    static void initUserRetrofit() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();//获取OkHttpClient的构造对象
        builder.addInterceptor(new SignInterceptor());//添加签名拦截器
        builder.readTimeout(ReadTimeOut, TimeUnit.SECONDS);//读取超时
        builder.connectTimeout(ConnectTimeOut, TimeUnit.SECONDS);//连接超时
        OkHttpClient clientToken = builder.build();//创建clientToken

        // Responses on this instance are converted by JSONObjectConvertFactory, unlike the Gson
        // converter used on spiderRetrofit.
        userRetrofit = new Retrofit.Builder()
                .baseUrl(ServerURL)//设置基类url
                .addConverterFactory(new JSONObjectConvertFactory())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(clientToken)//设置clientToken
                .build();
    }

    private static Retrofit spiderRetrofit;
    static void initSpiderRetrofit() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();//获取OkHttpClient的构造对象
        builder.addInterceptor(new SignInterceptor());//添加签名拦截器
        builder.readTimeout(ReadTimeOut, TimeUnit.SECONDS);//读取超时
        builder.connectTimeout(ConnectTimeOut, TimeUnit.SECONDS);//连接超时
        OkHttpClient clientToken = builder.build();//创建clientToken


        spiderRetrofit = new Retrofit.Builder()
                .baseUrl(ServerURL)//设置基类url
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(clientToken)//设置clientToken
                .build();
    }

    private static SpiderApi spiderApi = null;
    final static Object spiderObj = new Object();
    /**
     * Creates the SpiderApi proxy on the first call and returns the same proxy afterwards. Calling
     * this before init throws NullPointerException, because spiderRetrofit is still null.
     */
    public static synchronized SpiderApi getSpiderApi() {
        synchronized (spiderObj) {
            if (spiderApi == null) {
                spiderApi = spiderRetrofit.create(SpiderApi.class);//创建SpiderApi实体
            }
            return spiderApi;
        }
    }


    private static UserApi userApi = null;
    final static Object userObj = new Object();
    /**
     * Same lazy caching as getSpiderApi, backed by userRetrofit; it also needs init to have run
     * first.
     */
    public static synchronized UserApi getUserApi() {
        synchronized (userObj) {
            if (userApi == null) {
                userApi = userRetrofit.create(UserApi.class);//创建UserApi实体
            }
            return userApi;
        }
    }


}
