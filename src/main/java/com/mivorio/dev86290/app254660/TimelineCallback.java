/*
 * Callback contract through which a timeline fetch returns tweets, error text, and retry or resume
 * timing after rate limiting.
 */
package com.mivorio.dev86290.app254660;

import java.util.Date;
import java.util.HashMap;
import java.util.List;

import twitter4j.Paging;

public interface TimelineCallback
{
    void showResults(List<Tweet> tweets, HashMap<String, String> params, boolean moreFeeds, Paging p);
    void showError(String error);
    String getRetryDate();
    void showRetryMessage(String timeOffsetStr);
    void setResumeDate(Date value);
}
