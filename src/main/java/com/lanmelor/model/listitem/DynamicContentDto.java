/*
 * Holds one post's text, image addresses and videos as a Parcelable, so the post can travel in an
 * Intent. The Parcel constructor and writeToParcel must keep the same field order: content, then
 * images, then videos.
 */
package com.lanmelor.model.listitem;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * 动态的内容 (dynamicContentDto)：文字 content、图片地址 images[]、视频 dynamicVideoDtoList[{poster, videoUrl}]。
 */
public class DynamicContentDto implements Parcelable {

    private String content;
    private List<String> images;
    private List<DynamicVideoDtoList> dynamicVideoDtoList;

    public DynamicContentDto() {
    }

    protected DynamicContentDto(Parcel in) {
        content = in.readString();
        // A list written as null comes back as null, so a missing list is still missing after
        // parceling.
        images = in.createStringArrayList();
        dynamicVideoDtoList = in.createTypedArrayList(DynamicVideoDtoList.CREATOR);
    }

    public static final Creator<DynamicContentDto> CREATOR = new Creator<DynamicContentDto>() {
        @Override
        public DynamicContentDto createFromParcel(Parcel in) {
            return new DynamicContentDto(in);
        }

        @Override
        public DynamicContentDto[] newArray(int size) {
            return new DynamicContentDto[size];
        }
    };

    public String getContent() {
        return content;
    }

    /**
     * 图片地址，没有图片时为空表
     */
    public List<String> getImages() {
        // When there are no images this returns a new empty list each time, so anything added to
        // it is not kept.
        return images != null ? images : new ArrayList<String>();
    }

    /**
     * 视频表（元素为 DynamicVideoDtoList），没有视频时为空表
     */
    @SuppressWarnings("rawtypes")
    public List getDynamicVideoDtoList() {
        // Follows the same empty-list rule as getImages. Because the type is raw, callers must
        // cast each element.
        return dynamicVideoDtoList != null ? dynamicVideoDtoList : new ArrayList<DynamicVideoDtoList>();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(content);
        dest.writeStringList(images);
        dest.writeTypedList(dynamicVideoDtoList);
    }
}
