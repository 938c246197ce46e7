/*
 * Supplies the Atom versions of the feed parsing rules: each field of an entry maps to a path
 * under feed/entry, with the Atom namespace in brackets before every element name. RssService
 * passes an instance to RssItemRules.addItemRules beside the RSS 2.0 rules, so one rule list
 * handles either kind of document.
 */
package com.mivorio.dev86290.app254660;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class AtomFieldRules extends FeedFieldRules
{

    public AtomFieldRules()
    {
    }

    @Override
    public final Map<String, String> getFieldMap()
    {
        // A new map on each call, so a caller may change it without affecting later calls.
        HashMap<String, String> hashmap = new HashMap<String, String>();
        hashmap.put("title", "/[http://www.w3.org/2005/Atom]feed/[http://www.w3.org/2005/Atom]entry/[http://www.w3.org/2005/Atom]title");
        hashmap.put("guid", "/[http://www.w3.org/2005/Atom]feed/[http://www.w3.org/2005/Atom]entry/[http://www.w3.org/2005/Atom]id");
        hashmap.put("description", "/[http://www.w3.org/2005/Atom]feed/[http://www.w3.org/2005/Atom]entry/[http://www.w3.org/2005/Atom]summary");
        hashmap.put("content", "/[http://www.w3.org/2005/Atom]feed/[http://www.w3.org/2005/Atom]entry/[http://www.w3.org/2005/Atom]content");
        // Atom's published date fills pubdate, while its updated date is kept under its own key.
        hashmap.put("pubdate", "/[http://www.w3.org/2005/Atom]feed/[http://www.w3.org/2005/Atom]entry/[http://www.w3.org/2005/Atom]published");
        hashmap.put("updated", "/[http://www.w3.org/2005/Atom]feed/[http://www.w3.org/2005/Atom]entry/[http://www.w3.org/2005/Atom]updated");
        // ITEM names the entry element itself, the same path getItemPath returns.
        hashmap.put("ITEM", "/[http://www.w3.org/2005/Atom]feed/[http://www.w3.org/2005/Atom]entry");
        return hashmap;
    }

    @Override
    public final String getItemPath()
    {
        return "/[http://www.w3.org/2005/Atom]feed/[http://www.w3.org/2005/Atom]entry";
    }

    @Override
    public final void addExtraRules(ArrayList<com.b.a.a.b<FeedEntry>> rules)
    {
        // The feed-level logo is mapped to the channel_image field through RssItemRules' string
        // rule.
        RssItemRules.addStringRule(rules, "channel_image", "/[http://www.w3.org/2005/Atom]feed/[http://www.w3.org/2005/Atom]logo");
        // Reads the xml:base attribute, from the standard XML namespace, on the feed element; the
        // next rule reads the same attribute on each entry.
        rules.add(new FeedXmlBaseRule(this, com.b.a.a.c.ATTRIBUTE, "/[http://www.w3.org/2005/Atom]feed", new String[] {
            "[http://www.w3.org/XML/1998/namespace]base"
        }));
        rules.add(new EntryXmlBaseRule(this, com.b.a.a.c.ATTRIBUTE, getItemPath(), new String[] {
            "[http://www.w3.org/XML/1998/namespace]base"
        }));
        // Hands the rel, type and href attributes of each entry's link elements to
        // AtomLinkContentRule.
        rules.add(new AtomLinkContentRule(this, com.b.a.a.c.ATTRIBUTE, getItemPath() + "/[http://www.w3.org/2005/Atom]link", new String[] {
            "rel", "type", "href"
        }));
    }
}
