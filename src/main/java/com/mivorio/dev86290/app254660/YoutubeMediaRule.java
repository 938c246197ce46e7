/*
 * Reads a media group url (index 0) and format (index 1), and stores the url as the entry's media
 * link only when the format equals "5". addGroupRules registers it with url before format.
 */
package com.mivorio.dev86290.app254660;

final class YoutubeMediaRule extends com.b.a.a.a
{

    final FeedFieldRules feed;
    private String format;
    private String url;

    YoutubeMediaRule(FeedFieldRules feedfieldrules, com.b.a.a.c type, String path, String... attributes)
    {
        super(type, path, attributes);
        url = "";
        format = "";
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
            format = value;
            // Any other format, or a missing one, leaves "media_link" untouched, even though the
            // url was already stored.
            if (format != null && format.equals("5"))
            {
                entry.setField("media_link", url);
            }
            break;
        default:
            break;
        }
    }
}
