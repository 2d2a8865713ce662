/*
 * Detects BMP, GIF, JPEG or PNG from the first bytes of a stream. The stream method reads up to
 * eight bytes, rewinds when mark is supported, and passes the bytes with the count actually read
 * to the byte-array check. That check tests the PNG, JPEG, GIF and BMP signatures in that order.
 */
package com.ixnevex.assembly.util;

import java.io.IOException;
import java.io.InputStream;

/**
 * 按文件头判断图片格式
 */
public class FileFormatUtils {

    public enum FileType {
        BMP, GIF, JPEG, PNG
    }

    /**
     * Eight bytes is the longest signature checked, the PNG one.
     */
    static final int HEADER_SIZE = 8;

    /**
     * 读取流开头的字节判断格式，不是这几种图片时为 null。
     * 流支持 mark 时读后复位，数据仍可完整读取；closeStream 为 true 时判断后关闭流。
     */
    public static FileType getType(InputStream in, boolean closeStream) throws IOException {
        byte[] header = new byte[HEADER_SIZE];
        int read = 0;
        try {
            if (in.markSupported()) {
                in.mark(HEADER_SIZE);
            }
            // read may return fewer bytes than asked, so the loop continues until eight bytes or
            // the end of the stream; a two-byte stream is still checked with length 2.
            while (read < HEADER_SIZE) {
                int count = in.read(header, read, HEADER_SIZE - read);
                if (count < 0) {
                    break;
                }
                read += count;
            }
            // Without mark support, the header bytes stay consumed from the stream.
            if (in.markSupported()) {
                in.reset();
            }
        } finally {
            if (closeStream) {
                in.close();
            }
        }
        return getType(header, read);
    }

    /**
     * Each test first requires enough bytes, so a short header never matches a longer signature; &
     * 0xff compares signed bytes as unsigned values.
     */
    static FileType getType(byte[] header, int length) {
        if (length >= 8 && (header[0] & 0xff) == 0x89 && header[1] == 'P' && header[2] == 'N' && header[3] == 'G'
                && header[4] == 0x0d && header[5] == 0x0a && header[6] == 0x1a && header[7] == 0x0a) {
            return FileType.PNG;
        }
        if (length >= 3 && (header[0] & 0xff) == 0xff && (header[1] & 0xff) == 0xd8 && (header[2] & 0xff) == 0xff) {
            return FileType.JPEG;
        }
        if (length >= 6 && header[0] == 'G' && header[1] == 'I' && header[2] == 'F' && header[3] == '8'
                && (header[4] == '7' || header[4] == '9') && header[5] == 'a') {
            return FileType.GIF;
        }
        if (length >= 2 && header[0] == 'B' && header[1] == 'M') {
            return FileType.BMP;
        }
        return null;
    }
}
