// Stand-in for the XG push library's XGPushTextMessage (not served by any registry): a pushed
// message as XGPushBaseReceiver.onTextMessage gets it.
package com.tencent.android.tpush;

public class XGPushTextMessage {

    private final String title;
    private final String content;
    private final String customContent;

    XGPushTextMessage(String title, String content, String customContent) {
        this.title = title;
        this.content = content;
        this.customContent = customContent;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    /** The message's custom content (JSON). */
    public String getCustomContent() {
        return customContent;
    }
}
