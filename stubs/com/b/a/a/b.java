// Stand-in for the rule parser com.b.a.a (obfuscated names kept), which no registry serves:
// a rule, as the parser d holds it: its kind, the location path it matches, the attributes it
// reads, and the handlers d calls with the parse's user object.
package com.b.a.a;

public interface b<T> {
    c getType();

    String getLocationPath();

    String[] getAttributeNames();

    /** TAG: the element starts (true) or ends (false). */
    void a(boolean isStart, T user);

    /** ATTRIBUTE: the value of the index-th attribute name, null when the element lacks it. */
    void a(int index, String value, T user);

    /** CHARACTER: the element's text. */
    void a(String text, T user);
}
