/*
 * Copies a feed element's attributes into a FeedEntry's link fields. a(index, value, entry) gets
 * index 0 as type, 1 as rel and 2 as href, and acts only on href, so type and rel must arrive
 * first.
 */
package com.mivorio.dev86290.app254660;

final class EntryElementHandler extends com.b.a.a.a {
    final FeedFieldRules owner;
    /**
     * These fields are never cleared, so an element without type or rel is judged by the value
     * left from an earlier call.
     */
    private String type = "";
    private String rel = "";
    private String href = "";

    EntryElementHandler(FeedFieldRules owner, com.b.a.a.c type, String path, String... attributes) {
        super(type, path, attributes);
        this.owner = owner;
    }

    @Override
    public final void a(int index, String value, Object entryObj) {
        FeedEntry entry = (FeedEntry) entryObj;
        switch (index) {
            case 0:
                this.type = value;
                break;
            case 1:
                this.rel = value;
                break;
            case 2:
                this.href = value;
                // For example, type image/jpeg with rel enclosure makes href both the media link
                // and the thumbnail. A null type or text/html, with a null, self or alternate rel,
                // makes href the link.
                if ((this.type != null) && (this.type.indexOf("image") != -1) && (this.rel != null) && (this.rel.equals("enclosure"))) {
                    entry.setField("media_link", this.href);
                    entry.setField("thumb", this.href);
                }
                if ((this.type == null) || (this.type.equals("text/html"))) {
                    if ((this.rel == null) || (this.rel.equals("self")) || (this.rel.equals("alternate"))) {
                        entry.setField("link", value);
                    }
                }
                break;
        }
    }

}
