/*
 * Declares the Retrofit endpoint that fetches point details by key and platform, delivered as an
 * RxJava Observable.
 */
package com.ixnevex.interactsdk.http;

import com.ixnevex.interactsdk.model.AmbushDetailResponse;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

/**
 * 创建API
 */
public interface APIRetrofit {
    String Platform = "2";

    @GET("/api/app/point")
    Observable<AmbushDetailResponse> getPoint(@Query("key") String key, @Query("platform") String after);
}
