/*
 * Reply with a status code and a list of catalogue entries, each holding a level, a name and a
 * page number.
 */
package com.pelvolin.lighthouse.reader.http.bookan.entity;

import com.pelvolin.frame.http.ZReply;

import java.util.ArrayList;

/**
 * 书刊的目录（op 20004）
 */
public class BookanCatalogueReply extends ZReply {
    public int             status;
    public ArrayList<Data> data;

    public static class Data {
        public int    level;    //1 一级标题，其他为带页码的条目
        public String name;
        public int    page;     //相对正文开始页的页码
    }
}
