/*
 * Reads an enclosure's type (index 0) and url (index 1) and uses the url as the entry's thumbnail
 * when the type is an image type.
 */
package com.mivorio.dev86290.app254660;

final class EnclosureRule extends com.b.a.a.a
{

    final FeedFieldRules feed;
    private String type;
    private String url;

    EnclosureRule(FeedFieldRules feedfieldrules, com.b.a.a.c ruleType, String path, String... attributes)
    {
        super(ruleType, path, attributes);
        type = "";
        url = "";
        feed = feedfieldrules;
    }

    @Override
    public final void a(int index, String value, Object userObject)
    {
        FeedEntry entry = (FeedEntry)userObject;
        switch (index)
        {
        case 0:
        {
            type = value;
            break;
        }
        case 1:
        {
            url = value;
            // Type starts as "", so an enclosure whose type never arrived fails this check and
            // leaves "thumb" unchanged. For example, "image/jpeg" passes.
            if (type != null && type.indexOf("image") != -1)
            {
                entry.setField("thumb", url);
            }
            break;
        }
        default:
        {
            break;
        }
        }
    }
}
