/*
 * Converts raw JSON login, refresh and sign-up responses into UserInfo objects through reusable
 * RxJava transformers meant for compose(). The response transformers follow one pattern.
 * BaseMessageReciver.readFromJson fills a state flag, and a true state leads to data.meta being
 * deserialized. A false state becomes an Exception whose message comes from the response's
 * error.description or from a string resource. spiderTransform is applied afterwards to a UserInfo
 * stream to attach a CMS access token, and schedulersTransformer moves the work onto the io
 * scheduler with delivery on the Android main thread.
 */
package com.pelrelia.app.user.utils;

import com.pelrelia.app.user.BaseMessageReciver;
import com.pelrelia.app.user.R;
import com.pelrelia.app.user.model.UserInfo;
import com.pelrelia.app.user.model.token.SpiderResult;
import com.pelrelia.app.user.net.HqyUserSDK;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import org.json.JSONObject;

/**
 * 针对RxJava{@link io.reactivex.Observable}封装的工具类
 */

public class RxUtils {

    /**
     * Runs the subscription, and so the upstream's work such as a network call, on the io
     * scheduler, and delivers every emission and terminal event on the Android main thread, so
     * subscribers can touch views.
     */
    public static <T> ObservableTransformer<T, T> schedulersTransformer() {
        return new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(Observable<T> upstream) {
                return upstream.subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
            }
        };
    }

    /**
     * Maps a refresh response to UserInfo by parsing data.meta with Gson; a false state or a
     * missing data object ends the stream with an Exception carrying the whole response text.
     */
    public static ObservableTransformer<JSONObject, UserInfo> userRefreshTransform() {
        return new ObservableTransformer<JSONObject, UserInfo>() {
            @Override
            public ObservableSource<UserInfo> apply(Observable<JSONObject> upstream) {
                return upstream.map(new Function<JSONObject, UserInfo>() {
                    @Override
                    public UserInfo apply(JSONObject jsonObject) throws Exception {
                        BaseMessageReciver baseMessageReciver = new BaseMessageReciver();
                        baseMessageReciver.readFromJson(jsonObject);
                        JSONObject data = jsonObject.optJSONObject("data");
                        if (baseMessageReciver.state && data != null) {
                            JSONObject meta = data.optJSONObject("meta");
                            // "" + meta turns the org.json object into JSON text through toString
                            // so Gson can parse it.
                            UserInfo userInfo = HqyUserSDK.gson.fromJson("" + meta, UserInfo.class);
                            return userInfo;
                        }
                        throw new Exception("refresh error:" + jsonObject);
                    }
                });
            }
        };
    }

    /**
     * Maps a login response to UserInfo tagged with the given platform; unlike the other
     * transformers, this one parses meta with fastjson rather than Gson.
     */
    public static ObservableTransformer<JSONObject, UserInfo> userResponseTransform(final String platform) {
        return new ObservableTransformer<JSONObject, UserInfo>() {
            @Override
            public ObservableSource<UserInfo> apply(Observable<JSONObject> upstream) {
                return upstream.map(new Function<JSONObject, UserInfo>() {
                    @Override
                    public UserInfo apply(JSONObject json) throws Exception {
                        BaseMessageReciver result = new BaseMessageReciver();
                        result.readFromJson(json);
                        //获取result中的data对象
                        JSONObject data = result.orginData.optJSONObject("data");
                        //在login_faield的string资源中定义提示语
                        String defaultErrorTips = HqyUserSDK.application.getResources().getString(R.string.login_faield);
                        // A true state with a null data object also takes the else branch, so it
                        // fails with the login_faield text unless the response carries an error
                        // description.
                        if (result.state && data != null) {
                            UserInfo userInfo;
                            //获取data对象中的meta对象
                            JSONObject meta = data.optJSONObject("meta");
                            // Both helpers receive data and meta before meta is checked for null.
                            UserInfo.putRongYunToken(data, meta);
                            UserInfo.putYouZanToken(data, meta);
                            if (meta != null) {
                                // platform is written into meta before parsing, so it becomes a
                                // field of the resulting UserInfo.
                                meta.put("platform", platform);
                                userInfo = com.alibaba.fastjson.JSONObject.parseObject("" + meta, UserInfo.class);
                            } else {
                                throw new Exception(defaultErrorTips);
                            }
                            return userInfo;
                        } else {
                            //如果请求失败，则从请求的返回结果中解析出错误信息，通过error对象来获取错误描述
                            //如果查找不到，则使用login_faield中定义的提示语
                            JSONObject error = result.orginData.optJSONObject("error");
                            if (error != null) {
                                // Example: a false state with {"error":{"description":"bad
                                // password"}} ends the stream with an Exception whose message is
                                // "bad password"; without a description key, the resource text
                                // stays.
                                defaultErrorTips = error.optString("description", defaultErrorTips);
                            }
                        }
                        throw new Exception(defaultErrorTips);
                    }
                });
            }
        };
    }

    /**
     * Requests a spider token for each UserInfo using its token and user id, and stores the
     * returned access token on that same UserInfo; any error in this chain falls back to the plain
     * cached user stream.
     */
    public static ObservableTransformer<UserInfo, UserInfo> spiderTransform() {
        return new ObservableTransformer<UserInfo, UserInfo>() {
            @Override
            public ObservableSource<UserInfo> apply(final Observable<UserInfo> upstream) {
                // cache() subscribes upstream at most once and replays its items, so the flatMap
                // and the error fallback both see the same emissions.
                final Observable<UserInfo> shared = upstream.cache();
                return shared.flatMap(new Function<UserInfo, Observable<SpiderResult>>() {
                    @Override
                    public Observable<SpiderResult> apply(UserInfo userInfo) throws Exception {
                        Observable<SpiderResult> spiderToken;
                        try {
                            spiderToken = HqyUserSDK.getSpiderApi().getSpiderToken(userInfo.getToken(), userInfo.getUserid());
                        } catch (Exception e) {
                            e.printStackTrace();
                            spiderToken = null;
                        }
                        return spiderToken;
                    }
                }, new BiFunction<UserInfo, SpiderResult, UserInfo>() {
                    @Override
                    public UserInfo apply(UserInfo userInfo, SpiderResult spiderResult) throws Exception {
                        try {
                            // An exception anywhere along data, meta and access_token, such as a
                            // missing level, is printed, and the UserInfo passes on without a CMS
                            // token.
                            userInfo.setCmsAccessToken(spiderResult.getData().getMeta().getAccess_token());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return userInfo;
                    }
                }).onErrorResumeNext(new Function<Throwable, ObservableSource<? extends UserInfo>>() {
                    @Override
                    public ObservableSource<? extends UserInfo> apply(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        // Resuming with the cached upstream replays what it already emitted,
                        // so a cold source such as a network call does not run again.
                        return shared;
                    }
                });
            }
        };
    }

    /**
     * Deserializes each JSONObject into classRef with the shared Gson instance via its JSON text;
     * no state or error checking is done.
     */
    public static <T> ObservableTransformer<JSONObject, T> gsonTransform(final Class<T> classRef) {
        return new ObservableTransformer<JSONObject, T>() {
            @Override
            public ObservableSource<T> apply(Observable<JSONObject> upstream) {
                return upstream.map(new Function<JSONObject, T>() {
                    @Override
                    public T apply(JSONObject s) throws Exception {
                        return HqyUserSDK.gson.fromJson("" + s, classRef);
                    }
                });
            }
        };
    }

    /**
     * Maps a sign-up response to UserInfo: a false state fails with error.description or the
     * regist_faield text, while a true state parses data.meta.
     */
    public static ObservableTransformer<? super JSONObject, UserInfo> signUpTransform() {
        return new ObservableTransformer<JSONObject, UserInfo>() {
            @Override
            public ObservableSource<UserInfo> apply(Observable<JSONObject> upstream) {
                return upstream.map(new Function<JSONObject, UserInfo>() {
                    @Override
                    public UserInfo apply(JSONObject jsonObject) throws Exception {
                        BaseMessageReciver baseMessageReciver = new BaseMessageReciver().readFromJson(jsonObject);
                        if (baseMessageReciver.state == false) {
                            JSONObject error = jsonObject.optJSONObject("error");
                            String errorTips = HqyUserSDK.application.getString(R.string.regist_faield);
                            if (error != null) {
                                errorTips = error.optString("description", errorTips);
                            }
                            throw new Exception(errorTips);
                        }
                        JSONObject data = jsonObject.optJSONObject("data");
                        UserInfo userInfo = null;
                        if (data != null) {
                            JSONObject meta = data.optJSONObject("meta");
                            UserInfo.putRongYunToken(data, meta);
                            UserInfo.putYouZanToken(data, meta);
                            if (meta != null) {
                                // Sign-up takes no platform argument, so the default platform is
                                // written into meta instead.
                                meta.put("platform", HqyUserSDK.DefaultPlatform);
                            }
                            userInfo = HqyUserSDK.gson.fromJson("" + meta, UserInfo.class);
                        }
                        return userInfo;
                    }
                });
            }
        };
    }
}
