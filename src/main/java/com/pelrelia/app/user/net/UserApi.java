package com.pelrelia.app.user.net;

import io.reactivex.Observable;

import org.json.JSONObject;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * 用户接口（基地址 apihost），返回 {state, data:{meta}, error:{description}}；
 * tenantid、api_version、app_version、client 与 sign 由 SignInterceptor 补充
 */
public interface UserApi {

    /**
     * 手机号 + 密码登录；值为 null 的参数不提交
     */
    @FormUrlEncoded
    @POST("api/login")
    Observable<JSONObject> login(@Field("mobile") String mobile,
                                 @Field("platform") String platform,
                                 @Field("password") String password,
                                 @Field("nickname") String nickname,
                                 @Field("avatar") String avatar,
                                 @Field("device_model") String deviceModel,
                                 @Field("device_flag") String deviceFlag,
                                 @Field("device_type") String deviceType,
                                 @Field("system_name") String systemName,
                                 @Field("system_version") String systemVersion);

    /**
     * 用保存的 token 刷新登录信息
     */
    @FormUrlEncoded
    @POST("api/renovation-login")
    Observable<JSONObject> refreshLoginInfo(@Field("token") String token,
                                            @Field("user_id") String userId,
                                            @Field("platform") String platform,
                                            @Field("system_name") String systemName);
}
