// Stand-in for the UMeng share library's UMWeb (not served by any registry): holds a web page's url, title, description and thumb.
package com.umeng.socialize.media;

public class UMWeb extends BaseMediaObject {

    public UMWeb(String webUrl) {
        super(webUrl);
    }
}
