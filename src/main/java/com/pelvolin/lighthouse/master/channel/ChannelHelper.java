/*
 * Picks out the channels of one site from a channel-list reply. findChannels turns the site id
 * into a fixed site name with getSiteName, then walks every group and appends the channel_list of
 * each group whose site_name equals that name, returning a new list.
 */
package com.pelvolin.lighthouse.master.channel;

import com.pelvolin.lighthouse.master.http.entity.ChannelListReply;

import java.util.ArrayList;

/**
 * 栏目工具：按站点找出栏目
 */
public class ChannelHelper {

    /**
     * 返回站点 siteId 下的栏目；栏目列表按站点名称分组（站点名称与首页的 tab 标题相同）
     */
    public static ArrayList<ChannelListReply.Channel> findChannels(String siteId, ArrayList<ChannelListReply.ChannleList> channelLists) {
        ArrayList<ChannelListReply.Channel> channels = new ArrayList<>();
        String siteName = getSiteName(siteId);
        for (ChannelListReply.ChannleList group : channelLists) {
            // Matching groups are merged in the order they appear, and a group whose channel_list
            // is null is skipped instead of breaking addAll.
            if (siteName.equals(group.site_name) && group.channel_list != null) {
                channels.addAll(group.channel_list);
            }
        }
        return channels;
    }

    /**
     * 站点id对应的站点名称
     */
    private static String getSiteName(String siteId) {
        return "6".equals(siteId) ? "首页" :
               "7".equals(siteId) ? "党建和组织工作宣传" :
               "8".equals(siteId) ? "基层党组织建设" :
               "15".equals(siteId) ? "党员队伍建设" :
               "1000053".equals(siteId) ? "干部工作" :
               "20".equals(siteId) ? "第一书记工作" : "";
    }
}
