// Stand-in for the rule parser com.b.a.a (obfuscated names kept), which no registry serves:
// the kinds of rule. A TAG rule hears the start and end of its element, an ATTRIBUTE rule the
// values of its attributes, a CHARACTER rule the element's text.
package com.b.a.a;

public enum c {
    ATTRIBUTE, CHARACTER, TAG
}
