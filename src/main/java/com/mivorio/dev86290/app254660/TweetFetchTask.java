/*
 * Runs one timeline request on a background thread with application-only OAuth2. Subclasses supply
 * fetchTimeline and can turn statuses into tweets with wrapStatuses. Before running, onPreExecute
 * checks the callback's stored retry date and cancels if that date is still in the future. Errors
 * raised in the background go through publishProgress, so onProgressUpdate on the UI thread can
 * turn rate limits into a retry time and other failures into a message. onPostExecute hands the
 * results to the callback with the copied parameters, paging and load-more flag, and the callback
 * is held weakly so the task does not keep it reachable.
 */
package com.mivorio.dev86290.app254660;

import android.content.Context;
import android.os.AsyncTask;

import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;

import twitter4j.Paging;
import twitter4j.RateLimitStatus;
import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.TwitterFactory;
import twitter4j.User;
import twitter4j.conf.ConfigurationBuilder;

abstract class TweetFetchTask extends AsyncTask
{
    /**
     * Static and loaded from application resources on the first construction, so every later
     * instance shares the same text.
     */
    private static String missingCredentialsMessage = null;
    private HashMap<String, String> parameters   = null;
    protected Paging                paging 	     = null;
    private boolean 	            loadMore     = false;
    private String                  consumerKey    = "", consumerSecret = "";
    private String                  appToken       = "", appTokenSecret = "";
    private WeakReference<TimelineCallback> callbackRef =  null;
    private ConcurrentHashMap<String, String> paramsSource = null;

    public TweetFetchTask(ConcurrentHashMap<String, String> parameters, TimelineCallback callback, String consumerKey, String consumerSecret, String appToken, String appTokenSecret, Paging p, boolean moreFeeds) {
        // The snapshot copy is what showResults receives, so later changes to the concurrent map
        // do not alter what this request reports.
        this.parameters = new HashMap<String, String>(parameters);
        this.paging = p;
        this.loadMore = moreFeeds;
        this.paramsSource = parameters;

        callbackRef = new WeakReference<TimelineCallback>(callback);

        this.consumerKey = consumerKey;
        this.consumerSecret= consumerSecret;
        this.appToken = appToken;
        this.appTokenSecret = appTokenSecret;

        if(missingCredentialsMessage == null) {
            Context context = MivorioAcraApplication.getInstance();
            missingCredentialsMessage = context.getString(R.string.twitter_missing_oath_credentials);
        }
    }

    /**
     * Adds the given seconds to the current time and formats the result. For example, 900 gives a
     * time 15 minutes ahead. The output uses the same pattern parseDate reads, so the string can
     * be stored and parsed back.
     */
    private static String formatTimeOffset(int seconds) {
        Calendar cal = Calendar.getInstance();
        String result = null;

        if(cal != null) {
            Date now = new Date();

            cal.setTime(now);
            cal.add(Calendar.SECOND, seconds);
            Date offset = cal.getTime();

            if(offset != null) {
                SimpleDateFormat formatter = createDateFormat();
                if(formatter != null) result = formatter.format(offset);
            }
        }

        return result;
    }

    /**
     * Formatting and parsing share one pattern, including the zone offset, so a stored retry date
     * survives the round trip. A new instance is made per call because SimpleDateFormat is not
     * thread-safe.
     */
    private static SimpleDateFormat createDateFormat() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss Z", Locale.getDefault());
    }

    /**
     * Returns null for null, empty or unparsable input, and onPreExecute then skips its retry
     * check.
     */
    private static Date parseDate(String input) {
        Date result = null;

        if(input != null && !input.equals("")) {
            SimpleDateFormat formatter = createDateFormat();
            if(formatter != null) {
                try {
                    result = formatter.parse(input);
                } catch(ParseException e) {
                }
            }
        }

        return result;
    }

    /**
     * Builds a fresh application-only configuration for each call. A failed token request is
     * rethrown as status 1024, published and answered with null, so fetchTimeline never runs
     * without a token.
     */
    private List<Tweet> fetchTweets(String... args) {
        List<Tweet> results = null;

        ConfigurationBuilder builder = new ConfigurationBuilder();
        builder.setIncludeEntitiesEnabled(true).setUseSSL(true).setApplicationOnlyAuthEnabled(true).
                setOAuthConsumerKey(consumerKey).setOAuthConsumerSecret(consumerSecret);

        TwitterFactory factory = new TwitterFactory(builder.build());
        Twitter twitter = factory.getInstance();

        try {
            // In application-only auth, the bearer token must be obtained before any API call.
            twitter.getOAuth2Token();
        } catch(TwitterException e) {
            // Status code 1024 marks a failed token request (missing or invalid credentials)
            TwitterException error = new TwitterException(e.getMessage(), e, 1024);
            publishError(error);

            return results;
        }

        try {
            results = fetchTimeline(twitter, args);
        } catch(IllegalStateException e) { // May get thrown if there are no Twitter credentials/key specified
            TwitterException error = new TwitterException(e);
            publishError(error);
        }

        return results;
    }

    public abstract List<Tweet> fetchTimeline(Twitter twitter, String... args);

    /**
     * Returns null when either argument is null. Retweets are replaced by the original status so
     * that author's name and image are shown. Statuses whose user has no profile image URL are
     * dropped, and cancellation stops the loop, returning the partial list.
     */
    protected final List<Tweet> wrapStatuses(List<twitter4j.Status> tweetFeeds, final Twitter twitter) {
        List<Tweet> results = null;

        if(tweetFeeds != null && twitter != null) {
            results = new ArrayList<Tweet>();

            for(twitter4j.Status feed : tweetFeeds) {
                if(isCancelled()) break;

                twitter4j.Status theTweet = feed;

                if(theTweet.isRetweet()) {
                    twitter4j.Status retweet = theTweet.getRetweetedStatus();
                    if(retweet != null) theTweet = retweet;
                }

                User user = theTweet.getUser();
                String url = user.getProfileImageURL();

                if(url != null) {
                    Tweet newTweet = new Tweet(theTweet, url);
                    results.add(newTweet);
                }
            }
        }

        return results;
    }

    /**
     * publishProgress takes varargs, so the error is wrapped in an array; onProgressUpdate reads
     * only its first element.
     */
    protected final void publishError(TwitterException msg) {
        if(msg != null) publishProgress(new TwitterException[]{msg});
    }

    @Override
    protected Object doInBackground(Object[] args) {
        return fetchTweets((String[]) args);
    }

    @Override
    protected void onCancelled(Object result) {
        // After cancellation no callback method should run, so the reference is cleared.
        callbackRef = null;
    }

    @SuppressWarnings({"unchecked"})
    @Override
    protected void onPostExecute(Object tweets)
    {
        // This may be null when the fetch failed; it is still forwarded so the callback can end
        // its loading state.
        List<Tweet> theTweets = (List<Tweet>) tweets;

        if(callbackRef != null) {
            final TimelineCallback callback = callbackRef.get();
            if(callback != null) callback.showResults(theTweets, parameters, loadMore, paging);
        }
    }

    @Override
    protected void onPreExecute()
    {
        String retryDateText = "";

        if(callbackRef != null) {
            final TimelineCallback callback = callbackRef.get();
            if(callback != null) retryDateText = callback.getRetryDate();
        }

        // An empty retry date means no rate limit is pending, so the request proceeds.
        if(!retryDateText.equals("")) {
            Date retryDate = parseDate(retryDateText);
            // The current time is formatted and then parsed, which truncates it to the same
            // seconds precision as the stored retry date.
            Date now = parseDate(formatTimeOffset(0));

            if(retryDate != null && now != null) {
                // While the retry date is still ahead, the callback gets the resume time and the
                // task cancels itself, so onCancelled runs instead of onPostExecute.
                if(now.compareTo(retryDate) < 0) {
                    if(callbackRef != null) {
                        final TimelineCallback callback = callbackRef.get();

                        if(callback != null) {
                            callback.setResumeDate(retryDate);
                        }
                    }
                    cancel(true);
                } else {
                    if(callbackRef != null) {
                        final TimelineCallback callback = callbackRef.get();

                        if(callback != null) {
                            callback.showRetryMessage("");
                        }
                    }
                }
            }
        }
    }

    @Override
    protected void onProgressUpdate(Object[] msgs) {
        final TwitterException[] error = (TwitterException[]) msgs;

        if(error != null) {
            TwitterException theError = error[0];

            if(theError != null) {
                String errorMsg = null;

                if(theError != null) {
                    // Status 420 uses the retry-after value; 400 or 429 uses the seconds until the
                    // limit resets. If the result is zero, no retry message is shown.
                    if(theError.exceededRateLimitation()) {
                        int retrySecs = 0;

                        if(theError.getStatusCode() == TwitterException.ENHANCE_YOUR_CLAIM) retrySecs = theError.getRetryAfter();
                        else if(theError.getStatusCode() == TwitterException.BAD_REQUEST || theError.getStatusCode() == TwitterException.TOO_MANY_REQUESTS) {
                            RateLimitStatus limitStatus = theError.getRateLimitStatus();
                            if(limitStatus != null) retrySecs = limitStatus.getSecondsUntilReset();
                        }

                        if(retrySecs != 0) {
                            String retryDate = formatTimeOffset(retrySecs);
                            if(retryDate != null) {
                                if(callbackRef != null) {
                                    final TimelineCallback callback = callbackRef.get();
                                    if(callback != null) callback.showRetryMessage(retryDate);
                                }
                            }
                        }
                    }

                    else {
                        final TimelineCallback callback = callbackRef.get();

                        if(callback != null) {
                            errorMsg = theError.getErrorMessage();
                            if(errorMsg == null) errorMsg = theError.getMessage();

                            // Status 1024 is set only by fetchTweets when the token request fails,
                            // and it is shown as the localized missing-credentials text.
                            if(theError.getStatusCode() == 1024) {
                                errorMsg = missingCredentialsMessage;
                            }

                            // The checks run in order and each later match overrides the message:
                            // the network-issue text replaces the API text, and the no-connection
                            // text replaces both.
                            if(theError.isCausedByNetworkIssue()) {
                                errorMsg = MivorioAcraApplication.getInstance().getString(R.string.network_connection_error);
                            }

                            Context appContext = MivorioAcraApplication.getAppContext();

                            // Network state is queried only when the permission is held, because
                            // the check needs it.
                            if(NetworkUtil.hasPermission(appContext, "android.permission.ACCESS_NETWORK_STATE")) {
                                if(!NetworkUtil.isNetworkAvailable(appContext)) {
                                    errorMsg = MivorioAcraApplication.getInstance().getString(R.string.no_data_connection);
                                }
                            }

                            callback.showError(errorMsg);
                        }
                    }
                }
            }
        }
    }
}
