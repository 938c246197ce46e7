/*
 * Runs a Twitter search for the timeline task. The first argument is the query text, and paging
 * narrows the search to an id window. The tweets found go through wrapStatuses.
 */
package com.mivorio.dev86290.app254660;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import twitter4j.Paging;
import twitter4j.Query;
import twitter4j.QueryResult;
import twitter4j.Twitter;
import twitter4j.TwitterException;

final class SearchTask extends TweetFetchTask {
    public SearchTask(ConcurrentHashMap<String, String> parameters, TimelineCallback callback, String consumerKey, String consumerSecret, String token, String tokenSecret, Paging paging, boolean moreFeeds) {
        super(parameters, callback, consumerKey, consumerSecret, token, tokenSecret, paging, moreFeeds);
    }

    @Override
    public final List<Tweet> fetchTimeline(Twitter twitter, String... timeline) {
        List result = null;
        // A null argument array returns null without searching. An empty array throws, because
        // element 0 is read.
        if (timeline != null) {
            String query = timeline[0];
            if ((twitter != null) && (!isCancelled())) {
                Query twitterQuery = new Query(query);
                if (this.paging != null) {
                    twitterQuery.setMaxId(this.paging.getMaxId());
                    twitterQuery.setSinceId(this.paging.getSinceId());
                }
                try {
                    QueryResult queryResult = twitter.search(twitterQuery);
                    if (queryResult != null)
                        result = queryResult.getTweets();
                } catch (TwitterException e) {
                    e.printStackTrace();
                    // A failed search is logged and reported through publishError, and result
                    // stays null.
                    publishError(e);
                }
            }
            // This runs even when the search was skipped or failed, in which case wrapStatuses
            // receives null.
            result = wrapStatuses(result, twitter);
        }
        return result;
    }
}
