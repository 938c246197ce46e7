package com.mivorio.dev86290.app254660;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The stored date form (UTC, sorts as text in time order), the feeds' date forms and relative dates.
 */
public final class DateFormatter {
	static final String STORED_FORMAT = "yyyy-MM-dd HH:mm:ss";
	private static final String[] FEED_FORMATS = {
		"EEE, dd MMM yyyy HH:mm:ss Z", "EEE, dd MMM yyyy HH:mm:ss z", "dd MMM yyyy HH:mm:ss Z",
		"EEE, dd MMM yyyy HH:mm Z", "yyyy-MM-dd'T'HH:mm:ss.SSSXXX", "yyyy-MM-dd'T'HH:mm:ssXXX",
		"yyyy-MM-dd'T'HH:mm:ss'Z'", "yyyy-MM-dd" };

	static String getCurrentFormattedDate() {
		return DateFormatCache.getUtcDateFormat(STORED_FORMAT, false).format(new Date());
	}

	static Date parseDate(String storedDate) {
		try {
			return DateFormatCache.getUtcDateFormat(STORED_FORMAT, false).parse(storedDate);
		} catch (ParseException e) {
			return null;
		}
	}

	// A feed's RFC 822 or RFC 3339 date in the stored form; an unknown form counts as now.
	static String format(String feedDate) {
		String value = feedDate.trim();
		for (String pattern : FEED_FORMATS) {
			SimpleDateFormat feedFormat = DateFormatCache.getUtcDateFormat(pattern, false);
			try {
				Date date = feedFormat.parse(value);
				return DateFormatCache.getUtcDateFormat(STORED_FORMAT, false).format(date);
			} catch (ParseException e) {
			}
		}
		return getCurrentFormattedDate();
	}

	static String formatRelativeDate(Date date, Date now) {
		return android.text.format.DateUtils.getRelativeTimeSpanString(date.getTime(), now.getTime(),
				android.text.format.DateUtils.MINUTE_IN_MILLIS).toString();
	}
}
