package com.pelrelia.app.user.net;

import com.pelrelia.app.user.model.token.SpiderResult;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * 自媒体（CMS）授权接口，Gson 解析
 */
public interface SpiderApi {

    /**
     * 用登录 token 换取 CMS 的 access_token（data.meta.access_token）
     */
    @GET("api/spider/auth")
    Observable<SpiderResult> getSpiderToken(@Query("token") String token, @Query("user_id") String userId);
}
