/*
 * Reads a media content url (index 0) and type (index 1), and sets the entry's media link when the
 * type is an image. Rss20FieldRules registers it with attributes in url-then-type order, which
 * this method relies on.
 */
package com.mivorio.dev86290.app254660;

final class MediaContentUrlRule extends com.b.a.a.a
{

    final Rss20FieldRules rule;
    private String mediaType;
    private String mediaUrl;

    MediaContentUrlRule(Rss20FieldRules rss20fieldrules, com.b.a.a.c type, String path, String... attributes)
    {
        super(type, path, attributes);
        mediaUrl = "";
        mediaType = "";
        rule = rss20fieldrules;
    }

    @Override
    public final void a(int index, String value, Object userObject)
    {
        FeedEntry entry = (FeedEntry)userObject;
        switch (index)
        {
        case 0:
        {
            mediaUrl = value;
            break;
        }
        case 1:
        {
            mediaType = value;
            // The url stored at index 0 is used, so an image type arriving without a url sets
            // media_link to "". For example, "image/jpeg" passes.
            if (mediaType != null && mediaType.indexOf("image") != -1)
            {
                entry.setField("media_link", mediaUrl);
            }
            break;
        }
        default:
            break;
        }
    }
}
