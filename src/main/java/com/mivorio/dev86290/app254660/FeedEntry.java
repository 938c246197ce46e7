package com.mivorio.dev86290.app254660;

import android.content.ContentResolver;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

public final class FeedEntry {
    boolean hasDate;
    String title;
    String guid;
    String link;
    String mediaLink;
    String description;
    String content;
    String pubDate;
    String updated;
    String thumbnail;
    String encoded;
    boolean valid;
    private String xmlBase;
    boolean pinterestFeed = false;
    boolean mediaSupport;
    ContentResolver resolver;
    long channelId;
    String fetchedDate;
    private String feedXmlBase;
    String channelImage;

    FeedEntry(ContentResolver resolver, long channelId, boolean mediaSupport, boolean pinterestFeed) {
        this.mediaSupport = mediaSupport;
        this.resolver = resolver;
        this.channelId = channelId;
        this.pinterestFeed = pinterestFeed;
        this.fetchedDate = DateFormatter.getCurrentFormattedDate();
        reset();
        this.feedXmlBase = "";
        this.channelImage = "";
    }

    public final void reset() {
        this.title = "";
        this.guid = "";
        this.link = "";
        this.mediaLink = "";
        this.thumbnail = "";
        this.description = "";
        this.content = "";
        this.pubDate = this.fetchedDate;
        this.updated = "";
        this.encoded = "";
        this.xmlBase = "";
        this.valid = true;
        this.hasDate = false;
    }

    public final void setField(String field, String value) {
        if (field == "title") {
            this.title = value;
        } else if (field == "guid") {
            this.guid = value;
        } else if (field == "link") {
            String processed = value;
            if (processed.startsWith("/")) {
                processed = processed.substring(1, processed.length());
            }
            if (processed != null) {
                if (!this.xmlBase.equals("") && processed.indexOf("http://") == -1 && processed.indexOf("https://") == -1) {
                    processed = this.xmlBase + "/" + processed;
                }
                this.link = processed;
            }
            this.link = this.link.replaceAll("\u0000", "");
            this.link = this.link.trim();
        } else if (field == "media_link") {
            String processed = value;
            if (processed.startsWith("/")) {
                processed = processed.substring(1, processed.length());
            }
            if (processed != null) {
                if (!this.xmlBase.equals("") && processed.indexOf("http://") == -1 && processed.indexOf("https://") == -1) {
                    processed = this.xmlBase + "/" + processed;
                }
                this.mediaLink = processed;
            }
            this.mediaLink = this.mediaLink.replaceAll("\u0000", "");
        } else if (field == "description") {
            if (!this.description.equals("")) {
                this.description += " ";
            }
            this.description += value;
        } else if (field == "content") {
            if (!this.content.equals("")) {
                this.content += " ";
            }
            this.content += value;
        } else if (field == "pubdate") {
            this.hasDate = true;
            this.pubDate = DateFormatter.format(value);
        } else if (field == "updated") {
            this.hasDate = true;
            this.updated = DateFormatter.format(value);
        } else if (field == "thumb") {
            this.thumbnail = value;
        } else if (field == "encoded") {
            this.encoded = value;
        } else if (field == "xmlbase") {
            String processed = value;
            if (processed.startsWith("/")) {
                processed = processed.substring(1, processed.length());
            }
            if (processed.endsWith("/")) {
                processed = processed.substring(0, processed.length() - 1);
            }
            if (this.xmlBase.equals("")) {
                if (!this.feedXmlBase.equals("")) {
                    this.xmlBase = this.feedXmlBase + "/" + processed;
                } else {
                    this.xmlBase = processed;
                }
            } else {
                this.xmlBase += "/" + processed;
            }
        } else if (field == "feed_xmlbase") {
            String processed = value;
            int lastSlash = processed.lastIndexOf("/");
            if ((lastSlash != -1) && (!processed.startsWith("//", lastSlash - 1)) && (processed.indexOf(".", lastSlash) != -1)) {
                processed = processed.substring(0, lastSlash);
            }
            if (processed.endsWith("/")) {
                processed = processed.substring(0, processed.length() - 1);
            }
            this.feedXmlBase = processed;
        } else if (field == "channel_image") {
            this.channelImage = value;
        }
    }

    final boolean findThumbnail(String html) {
        if ((this.thumbnail == null) || (this.thumbnail.equals(""))) {
            Document doc = Jsoup.parse(html);
            if (doc == null) {
                doc = Jsoup.parseBodyFragment(html);
            }
            if (doc != null) {
                Element img = doc.select("img").first();
                if (img != null) {
                    this.thumbnail = img.attr("src");
                }
            }
            if ((this.thumbnail != null) && (!this.thumbnail.equals(""))) {
                return true;
            }
        }
        return false;
    }

}
