// Stand-in for the rule parser com.b.a.a (obfuscated names kept), which no registry serves:
// the parser. It reads a document with Android's XmlPullParser (namespaces on), keeps the
// location path of the current element and calls the rules whose path and kind match
// (text that is only white space between elements is no element's text).
package com.b.a.a;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class d<T> {
    private final Map<String, List<b<T>>> rules = new HashMap<String, List<b<T>>>();

    public d(List<b<T>> ruleList) {
        for (b<T> rule : ruleList) {
            String key = rule.getType() + rule.getLocationPath();
            if (!rules.containsKey(key)) {
                rules.put(key, new ArrayList<b<T>>());
            }
            rules.get(key).add(rule);
        }
    }

    private List<b<T>> matching(c type, String path) {
        List<b<T>> found = rules.get(type + path);
        return found != null ? found : new ArrayList<b<T>>();
    }

    /** Parses the document (encoding null: as the document declares) and calls the matching rules with user. */
    public void a(InputStream source, String encoding, T user) throws XmlPullParserException, IOException {
        XmlPullParser parser = Xml.newPullParser();
        parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
        parser.setInput(source, encoding);
        List<String> paths = new ArrayList<String>();
        String path = "";
        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            if (event == XmlPullParser.START_TAG) {
                String namespace = parser.getNamespace();
                paths.add(path);
                path += "/" + (namespace.length() > 0 ? "[" + namespace + "]" : "") + parser.getName();
                for (b<T> rule : matching(c.TAG, path)) {
                    rule.a(true, user);
                }
                for (b<T> rule : matching(c.ATTRIBUTE, path)) {
                    String[] names = rule.getAttributeNames();
                    for (int i = 0; i < names.length; i++) {
                        int close = names[i].indexOf(']');
                        String value = close > 0 && names[i].startsWith("[")
                                ? parser.getAttributeValue(names[i].substring(1, close), names[i].substring(close + 1))
                                : parser.getAttributeValue(null, names[i]);
                        rule.a(i, value, user);
                    }
                }
            } else if (event == XmlPullParser.TEXT && parser.getText().trim().length() > 0) {
                for (b<T> rule : matching(c.CHARACTER, path)) {
                    rule.a(parser.getText(), user);
                }
            } else if (event == XmlPullParser.END_TAG) {
                for (b<T> rule : matching(c.TAG, path)) {
                    rule.a(false, user);
                }
                path = paths.remove(paths.size() - 1);
            }
        }
    }
}
