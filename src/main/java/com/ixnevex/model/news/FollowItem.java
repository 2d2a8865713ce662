/*
 * Holds one interest tag with bean accessors, and bases equality and hashing on tagName alone, so
 * sets and list lookups treat items with the same name as one tag whatever their image.
 */
package com.ixnevex.model.news;

/**
 * 兴趣标签 {tagName, tagImage}. Two items with the same tag name are the same tag.
 */
public class FollowItem {

    private String tagName;
    private String tagImage;

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public String getTagImage() {
        return tagImage;
    }

    public void setTagImage(String tagImage) {
        this.tagImage = tagImage;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof FollowItem)) {
            return false;
        }
        String other = ((FollowItem) o).tagName;
        // Two items with null names are equal, and hashCode gives 0 for a null name, which keeps
        // the two methods consistent.
        return tagName == null ? other == null : tagName.equals(other);
    }

    @Override
    public int hashCode() {
        return tagName == null ? 0 : tagName.hashCode();
    }
}
