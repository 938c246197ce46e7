/*
 * Reads a media content url (index 0) and type (index 1). For image types, it always sets the
 * entry's media link and sets the thumbnail only if none is present yet. FeedFieldRules registers
 * it with url before type.
 */
package com.mivorio.dev86290.app254660;

final class MrssContentRule extends com.b.a.a.a
{

    final FeedFieldRules feed;
    private String type;
    private String url;

    MrssContentRule(FeedFieldRules feedfieldrules, com.b.a.a.c ruleType, String path, String... attributes)
    {
        super(ruleType, path, attributes);
        url = "";
        type = "";
        feed = feedfieldrules;
    }

    @Override
    public final void a(int index, String value, Object userObject)
    {
        FeedEntry entry = (FeedEntry)userObject;
        switch (index)
        {
        case 0:
            url = value;
            break;
        case 1:
            type = value;
            if (type != null && type.indexOf("image") != -1)
            {
                // Only an exactly empty thumbnail is filled. A null thumbnail fails this equals
                // check and stays as it is.
                if ("".equals(entry.thumbnail))
                {
                    entry.setField("thumb", url);
                }
                entry.setField("media_link", url);
            }
            break;
        default:
            break;
        }
    }
}
