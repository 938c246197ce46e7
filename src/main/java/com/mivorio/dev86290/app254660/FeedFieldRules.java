package com.mivorio.dev86290.app254660;

import java.util.ArrayList;
import java.util.Map;

abstract class FeedFieldRules
{

    FeedFieldRules()
    {
    }

    public abstract Map<String, String> getFieldMap();

    public abstract String getItemPath();

    public void addExtraRules(ArrayList<com.b.a.a.b<FeedEntry>> rules)
    {
    }

    public void addEnclosureRules(ArrayList<com.b.a.a.b<FeedEntry>> rules, boolean withGroupThumbnails, boolean withMediaContent)
    {
        rules.add(new ThumbUrlRule(this, com.b.a.a.c.ATTRIBUTE, (new StringBuilder()).append(getItemPath()).append("/[http://search.yahoo.com/mrss/]thumbnail").toString(), new String[] {
            "url"
        }));
        rules.add(new MrssThumbnailRule(this, com.b.a.a.c.ATTRIBUTE, (new StringBuilder()).append(getItemPath()).append("/[http://search.yahoo.com/mrss]thumbnail").toString(), new String[] {
            "url"
        }));
        rules.add(new MrssContentThumbnailRule(this, com.b.a.a.c.ATTRIBUTE, (new StringBuilder()).append(getItemPath()).append("/[http://search.yahoo.com/mrss/]content/[http://search.yahoo.com/mrss/]thumbnail").toString(), new String[] {
            "url"
        }));
        rules.add(new EnclosureRule(this, com.b.a.a.c.ATTRIBUTE, (new StringBuilder()).append(getItemPath()).append("/enclosure").toString(), new String[] {
            "type", "url", "length"
        }));
        if (withMediaContent)
        {
            rules.add(new MrssContentRule(this, com.b.a.a.c.ATTRIBUTE, (new StringBuilder()).append(getItemPath()).append("/[http://search.yahoo.com/mrss/]content").toString(), new String[] {
                "url", "type"
            }));
        }
        rules.add(new EntryElementHandler(this, com.b.a.a.c.ATTRIBUTE, (new StringBuilder()).append(getItemPath()).append("/[http://www.w3.org/2005/Atom]link").toString(), new String[] {
            "type", "rel", "href"
        }));
        RssItemRules.addStringRule(rules, "thumb", (new StringBuilder()).append(getItemPath()).append("/image/url").toString());
        RssItemRules.addStringRule(rules, "thumb", (new StringBuilder()).append(getItemPath()).append("/image").toString());
        if (withGroupThumbnails)
        {
            rules.add(new ThumbnailHandler(this, com.b.a.a.c.ATTRIBUTE, (new StringBuilder()).append(getGroupPath()).append("/[http://search.yahoo.com/mrss/]thumbnail").toString(), new String[] {
                "url"
            }));
        }
    }

    public void addGroupRules(ArrayList<com.b.a.a.b<FeedEntry>> rules)
    {
        rules.add(new ThumbnailHandler(this, com.b.a.a.c.ATTRIBUTE, (new StringBuilder()).append(getGroupPath()).append("/[http://search.yahoo.com/mrss/]thumbnail").toString(), new String[] {
            "url"
        }));
        com.b.a.a.c type = com.b.a.a.c.ATTRIBUTE;
        String path = (new StringBuilder()).append(getGroupPath()).append("/[http://search.yahoo.com/mrss/]content").toString();
        String[] attributes = new String[2];
        attributes[0] = "url";
        attributes[1] = "[http://gdata.youtube.com/schemas/2007]format";
        rules.add(new YoutubeMediaRule(this, type, path, attributes));
        RssItemRules.addStringRule(rules, "updated", (new StringBuilder()).append(getGroupPath()).append("/[http://gdata.youtube.com/schemas/2007]uploaded").toString());
        RssItemRules.addStringRule(rules, "description", (new StringBuilder()).append(getGroupPath()).append("/[http://search.yahoo.com/mrss/]description").toString());
    }

    public String getGroupPath()
    {
        return (new StringBuilder()).append(getItemPath()).append("/[http://search.yahoo.com/mrss/]group").toString();
    }
}
