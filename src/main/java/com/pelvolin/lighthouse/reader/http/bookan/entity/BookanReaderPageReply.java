/*
 * Reply with a status code and a list of entries, each holding one page image URL string.
 */
package com.pelvolin.lighthouse.reader.http.bookan.entity;

import com.pelvolin.frame.http.ZReply;

import java.util.ArrayList;

/**
 * 书刊的页面图片（op 40002）
 */
public class BookanReaderPageReply extends ZReply {
    public int                 status;
    public ArrayList<PaperUrl> data;

    public static class PaperUrl {
        public String paperBigUrl;
    }
}
