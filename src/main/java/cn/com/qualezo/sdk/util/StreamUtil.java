/*
 * Decodes a stream's bytes, read by Utils.readBytes, as UTF-8; AdStorage.buildHtml closes the
 * stream itself.
 */
package cn.com.qualezo.sdk.util;

import cn.com.qualezo.sdk.common.Utils;

import java.io.IOException;
import java.io.InputStream;

public class StreamUtil {

    /** Reads the whole stream as UTF-8 text. */
    public static String readString(InputStream in) throws IOException {
        return new String(Utils.readBytes(in), "UTF-8");
    }
}
