/*
 * Channel list reply: list_data holds one ChannleList per site, pairing a site_name with its
 * channels, and ChannelHelper.findChannels picks groups by that name.
 */
package com.pelvolin.lighthouse.master.http.entity;

import com.pelvolin.frame.http.ZReply;

import java.util.ArrayList;

/**
 * 栏目列表：每个站点一组栏目
 */
public class ChannelListReply extends ZReply {
    public ArrayList<ChannleList> list_data;

    public static class ChannleList {
        public String             site_name;
        public ArrayList<Channel> channel_list;
    }

    public static class Channel {
        public String channel;      //栏目名称
        public String channel_id;
    }
}
