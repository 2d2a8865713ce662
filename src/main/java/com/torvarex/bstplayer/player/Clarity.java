/*
 * Plain public fields. Player shows grade on its label and grade plus p in its menu, and never
 * reads videoUrl, ext1 or ext2 itself.
 */
package com.torvarex.bstplayer.player;

/**
 * One clarity the player offers: its grade (e.g. "高清") and resolution label (e.g. "720P"), and
 * the stream's address when it is known. ext1 and ext2 are the app's own (the movie player keeps
 * the stream's bit rate and index there).
 */
public class Clarity {
    public String grade;
    public String p;
    public String videoUrl;
    public int ext1;
    public int ext2;

    public Clarity(String grade, String p, String videoUrl) {
        this.grade = grade;
        this.p = p;
        this.videoUrl = videoUrl;
    }
}
