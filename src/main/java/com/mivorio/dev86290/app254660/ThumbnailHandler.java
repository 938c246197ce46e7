/*
 * Stores each value it receives as the thumbnail of the FeedEntry passed in, whatever the index.
 */
package com.mivorio.dev86290.app254660;

final class ThumbnailHandler extends com.b.a.a.a {
    final FeedFieldRules owner;

    ThumbnailHandler(FeedFieldRules owner, com.b.a.a.c type, String path, String... attributes) {
        super(type, path, attributes);
        this.owner = owner;
    }

    @Override
    public final void a(int index, String value, Object entryObj) {
        FeedEntry entry = (FeedEntry) entryObj;
        // Each call overwrites the earlier thumbnail.
        entry.setField("thumb", value);
    }

}
