// Stand-in for the xmltojson library's XmlToJson (not served by any registry): parses an XML document into an org.json object.
package fr.arnaudguyon.xmltojsonlib;

import android.util.Xml;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.StringReader;

/**
 * The root element becomes the only key of the result. An element with neither attributes nor
 * child elements becomes its trimmed text; any other element becomes an object holding its
 * attributes and children by name (repeated names become arrays) and its text under "content".
 */
public class XmlToJson {

    private static final String CONTENT = "content";

    private final JSONObject json;

    private XmlToJson(JSONObject json) {
        this.json = json;
    }

    @Override
    public String toString() {
        return json.toString();
    }

    public static class Builder {

        private final String xml;

        public Builder(String xml) {
            this.xml = xml;
        }

        /** Parses the XML; throws IllegalArgumentException when it is missing or malformed. */
        public XmlToJson build() {
            if (xml == null) {
                throw new IllegalArgumentException("no XML to convert");
            }
            try {
                XmlPullParser parser = Xml.newPullParser();
                parser.setInput(new StringReader(xml));
                int event = parser.next();
                while (event != XmlPullParser.START_TAG) {
                    if (event == XmlPullParser.END_DOCUMENT) {
                        throw new IllegalArgumentException("XML has no root element");
                    }
                    event = parser.next();
                }
                JSONObject root = new JSONObject();
                String name = parser.getName();
                root.put(name, readElement(parser));
                return new XmlToJson(root);
            } catch (XmlPullParserException | IOException | JSONException e) {
                throw new IllegalArgumentException("cannot convert XML: " + e.getMessage(), e);
            }
        }

        // Reads from the element's start tag through its end tag.
        private static Object readElement(XmlPullParser parser)
                throws XmlPullParserException, IOException, JSONException {
            JSONObject object = new JSONObject();
            for (int i = 0; i < parser.getAttributeCount(); i++) {
                object.put(parser.getAttributeName(i), parser.getAttributeValue(i));
            }
            StringBuilder text = new StringBuilder();
            int event;
            while ((event = parser.next()) != XmlPullParser.END_TAG) {
                if (event == XmlPullParser.START_TAG) {
                    String name = parser.getName();
                    addChild(object, name, readElement(parser));
                } else if (event == XmlPullParser.TEXT) {
                    text.append(parser.getText());
                } else if (event == XmlPullParser.END_DOCUMENT) {
                    throw new XmlPullParserException("unexpected end of document");
                }
            }
            String content = text.toString().trim();
            if (object.length() == 0) {
                return content;
            }
            if (!content.isEmpty()) {
                object.put(CONTENT, content);
            }
            return object;
        }

        private static void addChild(JSONObject parent, String name, Object child) throws JSONException {
            Object existing = parent.opt(name);
            if (existing == null) {
                parent.put(name, child);
            } else if (existing instanceof JSONArray) {
                ((JSONArray) existing).put(child);
            } else {
                parent.put(name, new JSONArray().put(existing).put(child));
            }
        }
    }
}
