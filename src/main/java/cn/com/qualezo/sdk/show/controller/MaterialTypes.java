package cn.com.qualezo.sdk.show.controller;

import java.util.Arrays;
import java.util.Collection;

/** Material "type" values that are downloaded and shown as an image page or played as media. */
public class MaterialTypes {

    public static final Collection<String> IMAGE_TYPES = Arrays.asList("jpg", "jpeg", "png", "gif", "bmp");

    /** "ado" is the server's audio type. */
    public static final Collection<String> MEDIA_TYPES = Arrays.asList("mp4", "3gp", "flv", "ado");

    /** The page of an image material from API 19: String.format(width, height, image URL). */
    public static final String IMAGE_HTML_TEMPLATE = "<!DOCTYPE html><html><head><meta charset='UTF-8'/>"
            + "<meta name=\"viewport\" content=\"width=device-width,initial-scale=1.0,user-scalable=no\"/>"
            + "<style type=\"text/css\">*{margin:0;padding:0}html,body{width:100%%;height:100%%;background:black}"
            + "img{display:block;width:100%%;height:100%%;object-fit:contain}</style></head>"
            + "<body><img id='img' width='%s' height='%s' src=\"%s\"/></body></html>";
}
