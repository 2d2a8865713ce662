/*
 * Parses a link's query into an ordered map and answers questions about it: the login requirement
 * in tag, whether the share parameters are present and their raw values, and a repair for links
 * with a second '?'. Every lookup parses the whole link again, and values are never decoded here.
 */
package com.ixnevex.model.utils;

import android.content.Context;
import android.text.TextUtils;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 网页链接参数处理
 * <ul>
 * <li>tag：登录要求，1 必须登录后打开，0 直接打开，2 不要求登录、登录后带用户信息（缺省）</li>
 * <li>app_share_title / app_share_summary / app_share_logo：页面指定的分享标题、摘要、图片</li>
 * </ul>
 */
public class WebViewUtils {

    static final String TOKEN_TAG = "tag";
    static final String ARG4 = "app_share_title";
    static final String ARG5 = "app_share_summary";
    static final String ARG6 = "app_share_logo";

    /**
     * 链接未给 tag 时的登录要求
     */
    static final int DEFAULT_TOKEN_TAG = 2;

    /**
     * 第一个 "?" 之后的参数，按出现顺序；值不做解码，没有 "=" 的参数值为空串。没有参数时为空 Map。
     */
    public static Map<String, String> getUrlParms(String url) {
        Map<String, String> params = new LinkedHashMap<String, String>();
        if (TextUtils.isEmpty(url) || !url.contains("?")) {
            return params;
        }
        // Only the first '?' separates the path from the query, so any later '?' stays inside a
        // value; replaceDoubleQuesMark turns such marks into separators before parsing.
        String query = url.substring(url.indexOf("?") + 1);
        int fragment = query.indexOf("#");
        // The fragment is dropped, so 'x=1#top' gives x = '1'.
        if (fragment >= 0) {
            query = query.substring(0, fragment);
        }
        // Empty pieces from '&&' or a trailing '&' are skipped; a repeated key keeps its first
        // position but takes the last value.
        for (String item : query.split("&")) {
            if (TextUtils.isEmpty(item)) {
                continue;
            }
            int index = item.indexOf("=");
            // The split is on the first '=', so 'a=b=c' gives key a with value 'b=c', and '=x'
            // gives an empty key.
            if (index >= 0) {
                params.put(item.substring(0, index), item.substring(index + 1));
            } else {
                params.put(item, "");
            }
        }
        return params;
    }

    /**
     * 链接的 tag 参数；没有或不是数字时为 DEFAULT_TOKEN_TAG
     */
    public static int getNeedTokenTag(String url) {
        String tag = getUrlParms(url).get(TOKEN_TAG);
        try {
            // parseInt throws for a missing tag (null) or for text such as 'yes', and both cases
            // give 2; 'tag=1' gives 1.
            return Integer.parseInt(tag);
        } catch (Exception e) {
            return DEFAULT_TOKEN_TAG;
        }
    }

    /**
     * 当前页面不要求登录（tokenTag 为 2），而要打开的链接要求登录（tag=1）时为 true，
     * 即需要在此时提示登录
     */
    public static boolean judgeDelayLoginParam(Context context, int tokenTag, Map<String, String> params) {
        // Only the exact text '1' counts, so 'tag=01' does not match here, although
        // getNeedTokenTag reads it as 1.
        return tokenTag == DEFAULT_TOKEN_TAG && params != null && "1".equals(params.get(TOKEN_TAG));
    }

    public static boolean conatinARG4(String url) {
        // True even for an empty value such as 'app_share_title=', which getAppShareTitle reports
        // as empty text.
        return getUrlParms(url).containsKey(ARG4);
    }

    public static boolean conatinARG5(String url) {
        return getUrlParms(url).containsKey(ARG5);
    }

    public static boolean conatinARG6(String url) {
        return getUrlParms(url).containsKey(ARG6);
    }

    /**
     * 没有该参数时为空串
     */
    public static String getAppShareTitle(String url) {
        return getParam(url, ARG4);
    }

    public static String getAppShareSummary(String url) {
        return getParam(url, ARG5);
    }

    public static String getAppShareLogo(String url) {
        return getParam(url, ARG6);
    }

    /**
     * 第一个 "?" 之后再出现的 "?" 换成 "&"，如 a.html?x=1?y=2 变为 a.html?x=1&y=2
     */
    public static String replaceDoubleQuesMark(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        int first = url.indexOf("?");
        if (first < 0) {
            return url;
        }
        // Everything up to and including the first '?' is kept, and every later '?', even one in
        // the fragment, becomes '&'.
        return url.substring(0, first + 1) + url.substring(first + 1).replace("?", "&");
    }

    static String getParam(String url, String key) {
        // The value is raw and still URL-encoded.
        String value = getUrlParms(url).get(key);
        return value == null ? "" : value;
    }
}
