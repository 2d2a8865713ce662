/*
 * Holds meeting classifications; each ListBean writes itself to a Parcel field by field, including
 * its nested sub-classifications, so it can be passed as a Fragment argument.
 */
package com.pelvolin.lighthouse.ebranch.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.pelvolin.frame.http.ZReply;

import java.util.ArrayList;
import java.util.List;

/**
 * 会议分类，返回的是数组，由 BranchApi 放进 list。
 * ListBean 作为 Fragment 参数传递，所以是 Parcelable；顶层分类的二级分类放在它的 list 中。
 */
public class OrgLifeNewsTypeReply extends ZReply {
    public List<ListBean> list;

    public static class ListBean implements Parcelable {
        public String              classificationId;
        public String              classificationName;
        public String              parentId;        //"-1" 顶层分类
        public ArrayList<ListBean> list;            //二级分类，由客户端分组填入

        /**
         * Declaring the Parcel constructor removes Java's implicit no-argument constructor, so
         * this one keeps plain instantiation possible.
         */
        public ListBean() {
        }

        protected ListBean(Parcel in) {
            classificationId = in.readString();
            classificationName = in.readString();
            parentId = in.readString();
            // Reads fields back in the same order writeToParcel writes them; the nested list is
            // rebuilt recursively through the same CREATOR, and a null list written by
            // writeTypedList comes back as null.
            list = in.createTypedArrayList(CREATOR);
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(classificationId);
            dest.writeString(classificationName);
            dest.writeString(parentId);
            dest.writeTypedList(list);
        }

        @Override
        public int describeContents() {
            // Nothing holding file descriptors is written, so no content flags are reported.
            return 0;
        }

        public static final Creator<ListBean> CREATOR = new Creator<ListBean>() {
            @Override
            public ListBean createFromParcel(Parcel in) {
                return new ListBean(in);
            }

            @Override
            public ListBean[] newArray(int size) {
                return new ListBean[size];
            }
        };
    }
}
