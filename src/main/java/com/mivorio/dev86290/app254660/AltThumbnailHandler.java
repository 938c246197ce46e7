package com.mivorio.dev86290.app254660;

final class AltThumbnailHandler extends com.b.a.a.a {
    final FeedFieldRules owner;

    AltThumbnailHandler(FeedFieldRules owner, com.b.a.a.c config, String name, String... paths) {
        super(config, name, paths);
        this.owner = owner;
    }

    @Override
    public final void a(int index, String value, Object entryObj) {
        FeedEntry entry = (FeedEntry) entryObj;
        entry.setField("thumb", value);
    }

}
