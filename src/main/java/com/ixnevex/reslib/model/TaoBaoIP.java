/*
 * Maps the data.ip part of an IP lookup reply through getters and setters. data stays null until
 * it is set.
 */
package com.ixnevex.reslib.model;

/**
 * Reply of ip.taobao.com getIpInfo: {"code": 0, "data": {"ip": "..."}}.
 */
public class TaoBaoIP {

    private IPData data;

    public IPData getData() {
        return data;
    }

    public void setData(IPData data) {
        this.data = data;
    }

    public static class IPData {
        private String ip;

        public String getIp() {
            return ip;
        }

        public void setIp(String ip) {
            this.ip = ip;
        }
    }
}
