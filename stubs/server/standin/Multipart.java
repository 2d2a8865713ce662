// Part of the stand-in server (see StandInServer): reads the text fields of a multipart/form-data
// body; a file part is kept as its file name and size ("name.png:1234").
package standin;

import java.util.Map;

final class Multipart {

    private Multipart() {
    }

    static void parse(String contentType, String body, Map<String, String> into) {
        int at = contentType.indexOf("boundary=");
        if (at < 0) {
            return;
        }
        String boundary = "--" + contentType.substring(at + 9).replace("\"", "").trim();
        for (String part : body.split(java.util.regex.Pattern.quote(boundary))) {
            int headEnd = part.indexOf("\r\n\r\n");
            if (headEnd < 0) {
                continue;
            }
            String head = part.substring(0, headEnd);
            String value = part.substring(headEnd + 4);
            if (value.endsWith("\r\n")) {
                value = value.substring(0, value.length() - 2);
            }
            String name = attribute(head, "name");
            if (name == null) {
                continue;
            }
            String file = attribute(head, "filename");
            into.put(name, file == null ? value : file + ":" + value.length());
        }
    }

    private static String attribute(String head, String key) {
        int at = head.indexOf(key + "=\"");
        if (at < 0) {
            return null;
        }
        int start = at + key.length() + 2;
        return head.substring(start, head.indexOf('"', start));
    }
}
