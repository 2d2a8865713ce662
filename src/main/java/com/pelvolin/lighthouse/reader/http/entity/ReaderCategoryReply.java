/*
 * Reply holding two category trees, magazine and book; each node carries an id, a name and child
 * nodes of the same type, nested to any depth.
 */
package com.pelvolin.lighthouse.reader.http.entity;

import com.pelvolin.frame.http.ZReply;

import java.util.ArrayList;

/**
 * 资源分类：期刊和图书各一棵分类树
 */
public class ReaderCategoryReply extends ZReply {
    public Data data;

    public static class Data {
        public ResourceItem magazine;
        public ResourceItem book;
    }

    public static class ResourceItem {
        public int                     id;
        public String                  name;
        public ArrayList<ResourceItem> sublevels;
    }
}
