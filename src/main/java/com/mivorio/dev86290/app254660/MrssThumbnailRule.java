/*
 * Writes each value it receives into the "thumb" field of the FeedEntry passed as the user object;
 * the index argument does not affect the result.
 */
package com.mivorio.dev86290.app254660;

final class MrssThumbnailRule extends com.b.a.a.a
{

    final FeedFieldRules feed;

    MrssThumbnailRule(FeedFieldRules feedfieldrules, com.b.a.a.c type, String path, String... attributes)
    {
        super(type, path, attributes);
        feed = feedfieldrules;
    }

    /**
     * The value is stored as given, with no whitespace stripping.
     */
    @Override
    public final void a(int index, String value, Object userObject)
    {
        ((FeedEntry)userObject).setField("thumb", value);
    }
}
