/*
 * Holds a message's three strings, all set together by the constructor and read directly as public
 * fields.
 */
package com.ixnevex.appfactory.model;

/**
 * 消息中心的一条消息：标题、时间、内容
 */
public class UserMessageItem {

    public String title;
    public String time;
    public String content;

    public UserMessageItem(String title, String time, String content) {
        this.title = title;
        this.time = time;
        this.content = content;
    }
}
