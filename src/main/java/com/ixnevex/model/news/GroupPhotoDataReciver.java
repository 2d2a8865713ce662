/*
 * Adds no fields or parsing to the inherited envelope. It serves as the holder of PhotoItem, a
 * plain getter/setter bean with a public no-argument constructor, which is the form a bean mapper
 * such as fastjson fills by key name.
 */
package com.ixnevex.model.news;

/**
 * 图集. The photos of a photo article are read from its image field into PhotoItems.
 */
public class GroupPhotoDataReciver extends BaseMessageReciver {

    /**
     * 一张图片: the picture, its thumbnail and its caption
     */
    public static class PhotoItem {
        private String image;
        private String thumb;
        private String note;

        public PhotoItem() {
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getThumb() {
            return thumb;
        }

        public void setThumb(String thumb) {
            this.thumb = thumb;
        }

        public String getNote() {
            return note;
        }

        public void setNote(String note) {
            this.note = note;
        }
    }
}
