/*
 * Plain holder for a PageInfo row; pageFirstAccess is 1 on a page's first resume in the process,
 * else 0.
 */
package com.lorvatec.monitor.imp;

/**
 * 页面信息 (PageInfo表)
 */
public class PageInfo {
    public String pageId;
    public String className;
    public String pageStartTime;
    public String pageEndTime;
    public int pageFirstAccess;
    public String sessionId;
    public String networkType;
    public String pageFrom;
    public String pageTo;
    public String pageUrl;
    public String pagePropertyDictionary;
    public String campaignId;
    public String pageType;
}
