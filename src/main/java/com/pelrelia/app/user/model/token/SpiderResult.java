/*
 * Gson target for the CMS auth response, where the token sits at data.meta.access_token. Any level
 * is null when the server leaves it out, so callers must check each step.
 */
package com.pelrelia.app.user.model.token;

/**
 * api/spider/auth 的返回：{state, data:{meta:{access_token}}}，由 Gson 解析
 */
public class SpiderResult {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private Meta meta;

        public Meta getMeta() {
            return meta;
        }
    }

    public static class Meta {
        /**
         * 自媒体（CMS）接口使用的 access_token
         */
        private String access_token;

        public String getAccess_token() {
            return access_token;
        }
    }
}
