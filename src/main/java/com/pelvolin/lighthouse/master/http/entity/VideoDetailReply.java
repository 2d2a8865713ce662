/*
 * Detail reply for one video: the playable video_url plus its id, title, date, cover and share
 * link.
 */
package com.pelvolin.lighthouse.master.http.entity;

import com.pelvolin.frame.http.ZReply;

/**
 * 视频详情
 */
public class VideoDetailReply extends ZReply {
    public String id;
    public String date_time;
    public String title;
    public String share_url;
    public String img_url;
    public String video_url;    //视频地址
}
