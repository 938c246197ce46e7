/*
 * Builds the ordered list of parsing rules for feed items from the field-to-path map in a
 * FeedFieldRules. Each known text field with a mapped path gets a string rule, and the "ITEM" path
 * gets an EntrySaveRule. FeedFieldRules then appends its extra rules, followed by either group
 * rules or enclosure rules.
 */
package com.mivorio.dev86290.app254660;

import java.util.ArrayList;
import java.util.Map;

public final class RssItemRules
{

    public RssItemRules()
    {
    }

    /**
     * Every string rule uses the CHARACTER type with no attributes, so the stored text has its
     * leading whitespace stripped by EntryTextRule.
     */
    public static void addStringRule(ArrayList<com.b.a.a.b<FeedEntry>> rules, String field, String path)
    {
        rules.add(new EntryTextRule(com.b.a.a.c.CHARACTER, path, new String[0], field));
    }

    public final void addItemRules(ArrayList<com.b.a.a.b<FeedEntry>> rules, FeedFieldRules feedfieldrules, boolean withEnclosures, boolean withGroup, boolean withMediaContent)
    {
        // Fields absent from the map produce no rule; for example, a map holding only title and
        // link adds exactly two string rules.
        Map<String, String> fields = feedfieldrules.getFieldMap();
        String path = fields.get("title");
        if (path != null)
        {
            addStringRule(rules, "title", path);
        }
        path = fields.get("guid");
        if (path != null)
        {
            addStringRule(rules, "guid", path);
        }
        path = fields.get("link");
        if (path != null)
        {
            addStringRule(rules, "link", path);
        }
        path = fields.get("description");
        if (path != null)
        {
            addStringRule(rules, "description", path);
        }
        path = fields.get("content");
        if (path != null)
        {
            addStringRule(rules, "content", path);
        }
        path = fields.get("pubdate");
        if (path != null)
        {
            addStringRule(rules, "pubdate", path);
        }
        path = fields.get("updated");
        if (path != null)
        {
            addStringRule(rules, "updated", path);
        }
        path = fields.get("encoded");
        if (path != null)
        {
            addStringRule(rules, "encoded", path);
        }
        path = fields.get("ITEM");
        if (path != null)
        {
            rules.add(new EntrySaveRule(this, com.b.a.a.c.TAG, path));
        }
        feedfieldrules.addExtraRules(rules);
        // Group rules take precedence: when withGroup is true, enclosure rules are never added.
        // withEnclosures matters only when withGroup is false, so !withGroup always passes true.
        if (withGroup)
        {
            feedfieldrules.addGroupRules(rules);
        } else
        if (withEnclosures)
        {
            feedfieldrules.addEnclosureRules(rules, !withGroup, withMediaContent);
            return;
        }
    }
}
