/*
 * Holds a custom field's display style, a mode code to compare with the constants below plus a
 * list of image paths, exposed through getters only.
 */
package com.ixnevex.model.news;

import java.util.ArrayList;

/**
 * 自定义字段样式相关信息 JsonObject
 */
public class CMSFieldStyle {

    public static final int BigImgMode = 1;//大图模式
    public static final int MultipleImg = 2;//多图
    public static final int OnlyTitle = 3;//纯标题列表
    public static final int OnlyImage = 4;//纯图片列表
    public static final int None = 0;//什么都没有

    /**
     * Starts at 0, the value of None.
     */
    int type = 0;

    ArrayList<String> imgPath = new ArrayList<>();

    public int getType() {
        return type;
    }

    public ArrayList<String> getImgPath() {
        return imgPath;
    }
}
