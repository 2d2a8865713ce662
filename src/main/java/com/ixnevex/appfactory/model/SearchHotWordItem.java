/*
 * Plain holder for one hot search word with its add time and order flag, filled through the
 * setters; all fields are kept as the strings received.
 */
package com.ixnevex.appfactory.model;

/**
 * 热词 (data.hotWord[] of api/content/search-hot)
 */
public class SearchHotWordItem {

    public String addTime;
    public String hotName;
    public String orderFlag;

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public void setHotName(String hotName) {
        this.hotName = hotName;
    }

    public void setOrderFlag(String orderFlag) {
        this.orderFlag = orderFlag;
    }
}
