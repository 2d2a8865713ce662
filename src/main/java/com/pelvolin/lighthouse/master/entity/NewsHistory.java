/*
 * Holds one read news item for the local history table; NewsHistoryDao reads and writes the public
 * fields directly, and id is the primary key, so one row exists per news id.
 */
package com.pelvolin.lighthouse.master.entity;

/**
 * 新闻浏览历史，存在本地表 NEWS_HISTORY（NewsHistoryDao）
 */
public class NewsHistory {
    public String id;                   //新闻id，主键
    public String time;                 //新闻发布时间
    public String title;
    public String channel_name;
    public String channel_id;
    public String media_type;
    public String share_url;
    public String image_url;
    public String read_time;            //阅读日期 yyyy-MM-dd
    public long   current_timemillis;   //阅读时刻

    /**
     * Setters only assign; a null id leaves the entity without a key as far as
     * NewsHistoryDao.hasKey is concerned.
     */
    public void setId(String id) {
        this.id = id;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setChannel_name(String channel_name) {
        this.channel_name = channel_name;
    }

    public void setChannel_id(String channel_id) {
        this.channel_id = channel_id;
    }

    public void setMedia_type(String media_type) {
        this.media_type = media_type;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public void setRead_time(String read_time) {
        this.read_time = read_time;
    }

    /**
     * The column is NOT NULL, so a value that was never set is stored as 0.
     */
    public void setCurrent_timemillis(long current_timemillis) {
        this.current_timemillis = current_timemillis;
    }
}
