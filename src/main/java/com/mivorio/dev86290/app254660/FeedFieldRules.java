/*
 * Base for one feed format's parsing rules. Subclasses provide the field-to-path map and the item
 * element path, and every other path here is built from that item path. The add methods append
 * rule objects to a caller's list: thumbnails and media from item, enclosure, Atom link and image
 * elements, and media-group thumbnail, video, upload date and description. Two flags pick which
 * optional rules join the list.
 */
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
        // This rule and the next cover two spellings of the media RSS namespace: this one with a
        // trailing slash, the next without.
        rules.add(new ThumbUrlRule(this, com.b.a.a.c.ATTRIBUTE, getItemPath() + "/[http://search.yahoo.com/mrss/]thumbnail", new String[] {
            "url"
        }));
        rules.add(new MrssThumbnailRule(this, com.b.a.a.c.ATTRIBUTE, getItemPath() + "/[http://search.yahoo.com/mrss]thumbnail", new String[] {
            "url"
        }));
        rules.add(new MrssContentThumbnailRule(this, com.b.a.a.c.ATTRIBUTE, getItemPath() + "/[http://search.yahoo.com/mrss/]content/[http://search.yahoo.com/mrss/]thumbnail", new String[] {
            "url"
        }));
        rules.add(new EnclosureRule(this, com.b.a.a.c.ATTRIBUTE, getItemPath() + "/enclosure", new String[] {
            "type", "url", "length"
        }));
        // The media content rule is added only when the caller asks for media content.
        if (withMediaContent)
        {
            rules.add(new MrssContentRule(this, com.b.a.a.c.ATTRIBUTE, getItemPath() + "/[http://search.yahoo.com/mrss/]content", new String[] {
                "url", "type"
            }));
        }
        rules.add(new EntryElementHandler(this, com.b.a.a.c.ATTRIBUTE, getItemPath() + "/[http://www.w3.org/2005/Atom]link", new String[] {
            "type", "rel", "href"
        }));
        // Two string rules feed "thumb": one from the image's url child and one from the image
        // element's own text.
        RssItemRules.addStringRule(rules, "thumb", getItemPath() + "/image/url");
        RssItemRules.addStringRule(rules, "thumb", getItemPath() + "/image");
        // Group thumbnails are optional here. The same thumbnail rule is also the first one
        // addGroupRules adds.
        if (withGroupThumbnails)
        {
            rules.add(new ThumbnailHandler(this, com.b.a.a.c.ATTRIBUTE, getGroupPath() + "/[http://search.yahoo.com/mrss/]thumbnail", new String[] {
                "url"
            }));
        }
    }

    /**
     * Rules for media elements nested in the group path: thumbnail, video URL by format, upload
     * date as "updated" and description.
     */
    public void addGroupRules(ArrayList<com.b.a.a.b<FeedEntry>> rules)
    {
        rules.add(new ThumbnailHandler(this, com.b.a.a.c.ATTRIBUTE, getGroupPath() + "/[http://search.yahoo.com/mrss/]thumbnail", new String[] {
            "url"
        }));
        rules.add(new YoutubeMediaRule(this, com.b.a.a.c.ATTRIBUTE, getGroupPath() + "/[http://search.yahoo.com/mrss/]content", new String[] {
            "url", "[http://gdata.youtube.com/schemas/2007]format"
        }));
        RssItemRules.addStringRule(rules, "updated", getGroupPath() + "/[http://gdata.youtube.com/schemas/2007]uploaded");
        RssItemRules.addStringRule(rules, "description", getGroupPath() + "/[http://search.yahoo.com/mrss/]description");
    }

    /**
     * The group path is the item path plus the media group element, so it follows whatever item
     * path a subclass returns.
     */
    public String getGroupPath()
    {
        return getItemPath() + "/[http://search.yahoo.com/mrss/]group";
    }
}
