/*
 * Plain public holder filled by the push handlers and read by DownloadHelper.startDownload.
 */
package com.lanvezo.app.service.task;

/**
 * A file a push asks to download: its address, its MD5 and the name it is saved under.
 */
public class TaskItem {
    public String downloadUrl;
    public String fileMd5;
    public String fileTitle;
}
