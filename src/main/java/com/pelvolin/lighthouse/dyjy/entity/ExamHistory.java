/*
 * Holds one exam history record, made up of an id, a title, a URL and two long time values. The
 * values sit in public fields that are also exposed through getter and setter pairs.
 * ExamHistoryDao, which DyjyDaoMaster and DyjySession register, persists these objects; a new
 * instance starts with zeros and null strings.
 */
package com.pelvolin.lighthouse.dyjy.entity;

public class ExamHistory
{
    public long examId;
    public String title;
    public long createTime;
    public String url;
    public long updateTime;

    public long getExamId()
    {
        return examId;
    }

    public void setExamId(long examId)
    {
        this.examId = examId;
    }

    public String getTitle()
    {
        return title;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    public long getCreateTime()
    {
        return createTime;
    }

    public void setCreateTime(long createTime)
    {
        this.createTime = createTime;
    }

    public String getUrl()
    {
        return url;
    }

    public void setUrl(String url)
    {
        this.url = url;
    }

    public long getUpdateTime()
    {
        return updateTime;
    }

    public void setUpdateTime(long updateTime)
    {
        this.updateTime = updateTime;
    }

}
