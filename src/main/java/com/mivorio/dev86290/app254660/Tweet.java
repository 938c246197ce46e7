/*
 * Wraps a twitter4j Status together with a profile image URL and offers accessors that never
 * dereference a missing status or user: they return an empty string, or -1 for the id, instead.
 * The share text and the status and user links are built from these accessors, so they are empty
 * whenever no status is held.
 */
package com.mivorio.dev86290.app254660;

import twitter4j.Status;
import twitter4j.User;

public final class Tweet {
    final String profileImageUrl;
    /**
     * Not final and may be null; every accessor checks it before use.
     */
    Status status = null;

    public Tweet(Status status, String profileImageUrl) {
        this.status = status;
        this.profileImageUrl = profileImageUrl;
    }

    public final boolean hasStatus() {
        return (status != null);
    }

    public final long getStatusId() {
        return (status != null) ? status.getId() : -1;
    }

    public final String getName() {
        String result = "";
        if(status != null) {
            User user = status.getUser();
            if(user != null) result = user.getName();
        }
        return result;
    }

    public final String getScreenName() {
        String result = "";

        if(status != null) {
            User user = status.getUser();
            if(user != null) result = user.getScreenName();
        }

        return result;
    }

    public final String getText() {
        return (status != null) ? status.getText() : "";
    }

    public final String getShareText() {
        String result = "";

        if(hasStatus()) {
            // Example: text "hi", name "N" and screen name "n" give "hi -- N (@n)".
            result = getText() + " -- " + getName() + " (@" + getScreenName() + ")";
        }

        return result;
    }

    public final String getStatusUrl(boolean useScheme) {
        String url = "";

        if(hasStatus()) {
            String screenname = getScreenName();
            long id = getStatusId();

            if(useScheme) url = "twitter://tweet?status_id=" + id;
            else url = "https://mobile.twitter.com/" + screenname + "/status/" + id;
        }

        return url;
    }

    public final String getUserUrl(boolean useScheme) {
        String url = "";

        if(hasStatus()) {
            // Without a user on the status the screen name is empty, so the link ends with an
            // empty name.
            if(useScheme) url = "twitter://user?screen_name=" + getScreenName();
            else url = "https://mobile.twitter.com/" + getScreenName();
        }

        return url;
    }
}
