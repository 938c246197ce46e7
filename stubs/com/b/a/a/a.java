// Stand-in for the rule parser com.b.a.a (obfuscated names kept), which no registry serves:
// the base rule. A location path names elements from the root, "/rss/channel/item"; an element
// or attribute in a namespace is written "[namespace URI]name". Subclasses override the handler
// of their kind; the others do nothing.
package com.b.a.a;

@SuppressWarnings("rawtypes")
public abstract class a implements b {
    private final c type;
    private final String locationPath;
    private final String[] attributeNames;

    public a(c type, String locationPath, String... attributeNames) {
        this.type = type;
        this.locationPath = locationPath;
        this.attributeNames = attributeNames;
    }

    public c getType() {
        return type;
    }

    public String getLocationPath() {
        return locationPath;
    }

    public String[] getAttributeNames() {
        return attributeNames;
    }

    public void a(boolean isStart, Object user) {
    }

    public void a(int index, String value, Object user) {
    }

    public void a(String text, Object user) {
    }
}
