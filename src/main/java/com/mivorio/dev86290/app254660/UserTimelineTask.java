/*
 * Fetches one user's timeline through a Twitter client and turns the returned statuses into Tweet
 * objects with the inherited wrapStatuses. The screen name taken from args[0] is trimmed and
 * stripped of leading '@' signs, and the inherited paging is applied when it is set. Fetch errors
 * are printed and passed to publishError, and the result is still built from whatever feed list
 * was obtained, possibly none.
 */
package com.mivorio.dev86290.app254660;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import twitter4j.Paging;
import twitter4j.ResponseList;
import twitter4j.Twitter;
import twitter4j.TwitterException;

final class UserTimelineTask extends TweetFetchTask
{
    public UserTimelineTask(ConcurrentHashMap<String, String> parameters, TimelineCallback callback, String consumerKey, String consumerSecret, String oauthToken, String oauthTokenSecret, Paging p, boolean moreFeeds ) {
        super(parameters, callback, consumerKey, consumerSecret, oauthToken, oauthTokenSecret, p, moreFeeds);
    }

    @Override
    public final List<Tweet> fetchTimeline(Twitter twitter, String... args) {
        List<Tweet>  result = null;
        ResponseList<twitter4j.Status> feeds = null;

        if(args != null) {
            String screenname = args[0];
            // A null or empty name skips the cleanup and is passed to the client unchanged.
            if(screenname != null && !screenname.equals("")) {
                screenname = screenname.trim();

                if(screenname != null) {
                    int pos = 0, screennameLen = screenname.length();

                    // Strip leading '@' characters
                    while(pos < screennameLen) {
                        // Example: " @@bob " trims to "@@bob", pos stops at 2, the substring is
                        // "bob", and the second trim removes any spaces that followed the '@'
                        // signs.
                        if(screenname.charAt(pos) == '@') ++pos;
                        else break;
                    }

                    screenname = screenname.substring(pos);
                    screenname = screenname.trim();
                }
            }

            // With no client or a cancelled task no request is made, and feeds stays null.
            if(twitter != null && !isCancelled()) {
                try {
                    if(paging != null) feeds = twitter.getUserTimeline(screenname, paging);
                    else feeds = twitter.getUserTimeline(screenname);
                } catch(TwitterException e) {
                    e.printStackTrace();
                    publishError(e);
                }
            }

            // Also reached after a caught exception, so wrapStatuses may receive a null list.
            result = wrapStatuses(feeds, twitter);
        }

        return result;
    }
}
