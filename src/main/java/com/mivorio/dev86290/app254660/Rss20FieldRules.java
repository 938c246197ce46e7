/*
 * RSS 2.0 rules: maps entry field names to fixed paths under /rss/channel/item and names that item
 * path for the base class's path building. The extra rules add the channel image URL and, when the
 * constructor flag is set, image URLs from media content elements.
 */
package com.mivorio.dev86290.app254660;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class Rss20FieldRules extends FeedFieldRules
{

    private boolean includeContent;

    public Rss20FieldRules(boolean includeContent)
    {
        this.includeContent = includeContent;
    }

    @Override
    public final Map<String, String> getFieldMap()
    {
        HashMap<String, String> hashmap = new HashMap<String, String>();
        hashmap.put("title", "/rss/channel/item/title");
        hashmap.put("link", "/rss/channel/item/link");
        hashmap.put("guid", "/rss/channel/item/guid");
        hashmap.put("description", "/rss/channel/item/description");
        hashmap.put("pubdate", "/rss/channel/item/pubDate");
        hashmap.put("encoded", "/rss/channel/item/[http://purl.org/rss/1.0/modules/content/]encoded");
        // The "ITEM" key holds the same path getItemPath returns: the element that bounds one
        // entry.
        hashmap.put("ITEM", "/rss/channel/item");
        return hashmap;
    }

    @Override
    public final String getItemPath()
    {
        return "/rss/channel/item";
    }

    @Override
    public final void addExtraRules(ArrayList<com.b.a.a.b<FeedEntry>> rules)
    {
        RssItemRules.addStringRule(rules, "channel_image", "/rss/channel/image/url");
        // includeContent is fixed at construction and decides whether media content URLs can
        // become the entry's media link.
        if (includeContent)
        {
            rules.add(new MediaContentUrlRule(this, com.b.a.a.c.ATTRIBUTE, "/rss/channel/item/[http://search.yahoo.com/mrss/]content", new String[] {
                "url", "type"
            }));
        }
    }
}
