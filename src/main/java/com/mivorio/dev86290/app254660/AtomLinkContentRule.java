/*
 * Copies URLs from link attributes onto the feed entry passed in as the user object. Values at
 * index 0 and 1 are kept as rel and type. The value at index 2 is the href, which is routed to the
 * entry using the rel and type already stored. Because of this, rel and type must arrive before
 * href for the routing to see them.
 */
package com.mivorio.dev86290.app254660;

final class AtomLinkContentRule extends com.b.a.a.a
{

    final AtomFieldRules feed;
    private String href;
    private String rel;
    private String type;

    AtomLinkContentRule(AtomFieldRules feedparserrules, com.b.a.a.c ruleType, String path, String... attributes)
    {
        super(ruleType, path, attributes);
        href = "";
        rel = "";
        type = "";
        feed = feedparserrules;
    }

    @Override
    public final void a(int index, String value, Object userObject)
    {
        FeedEntry entry = (FeedEntry)userObject;
        switch (index)
        {
        case 0:
            rel = value;
            break;
        case 1:
            type = value;
            break;
        case 2:
            href = value;
            // The href becomes the entry's "link" when type is text/html or absent and rel is
            // self, alternate or absent. For example, rel "alternate" with type "text/html"
            // qualifies.
            if ((type == null || type.equals("text/html")) && (rel == null || rel.equals("self") || rel.equals("alternate")))
            {
                entry.setField("link", value);
            }
            // Only an image link with rel "enclosure" fills both "media_link" and "thumb". For
            // example, type "image/png" matches because it contains "image".
            if (type != null && type.indexOf("image") != -1 && rel != null && rel.equals("enclosure"))
            {
                entry.setField("media_link", value);
                entry.setField("thumb", value);
            }
            break;
        default:
            break;
        }
    }
}
