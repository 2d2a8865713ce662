/*
 * Models the classification tree: each Type has an id, a name, the courses filed under it and its
 * own child Types, so the tree can nest to any depth.
 */
package com.pelvolin.lighthouse.dyjy.http.entity;

import com.pelvolin.frame.http.ZReply;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程分类，接口返回数组，由请求方法放入 list。
 * outCourceRe 为分类下的课程，listType 为子分类
 */
public class CourseResourceTypeReply extends ZReply {
    public List<Type> list;

    public static class Type {
        public String classificationId;
        public String classificationName;
        public List<DataBean> outCourceRe;
        /**
         * Starts as an empty list, so code that walks the tree can iterate the children without a
         * null check when nothing else assigns this field.
         */
        public List<Type> listType = new ArrayList<>();
    }

    public static class DataBean {
        public String courseId;
        public String courseName;
        public String screenShotPath;
    }
}
