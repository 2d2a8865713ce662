/*
 * Builds one shared Retrofit instance in a static initializer, with a signing interceptor, a 20 s
 * read timeout, a 15 s connect timeout, Gson conversion and RxJava call adaptation. getApiRetrofit
 * then lazily creates the APIRetrofit proxy from it while holding a lock on monitor, so every
 * caller gets the same proxy.
 */
package com.ixnevex.interactsdk.http;

import com.pelrelia.app.user.net.SignInterceptor;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class InteractDataInvoker {
    public static final String HOST = "http://interact.example/api/app/point/";
    public static final Object monitor = new Object();
    private static APIRetrofit apiRetrofit;
    private static final Retrofit retrofit;

    static {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.addInterceptor(new SignInterceptor());//添加拦截器
        builder.readTimeout(20, TimeUnit.SECONDS);//设置读取超时时间
        builder.connectTimeout(15, TimeUnit.SECONDS);//设置连接超时时间
        OkHttpClient client = builder.build();
        retrofit = new Retrofit.Builder()
                .baseUrl(HOST)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(client)
                .build();
    }

    public static APIRetrofit getApiRetrofit() {
        synchronized (monitor) {
            // The check and the assignment happen inside the lock, so concurrent first callers
            // create only one proxy.
            if (apiRetrofit == null) {
                apiRetrofit = retrofit.create(APIRetrofit.class);
            }
            return apiRetrofit;
        }
    }
}
