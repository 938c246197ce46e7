/*
 * Hands out SimpleDateFormat instances set to UTC. They are cached per thread and by pattern, so
 * each thread reuses its own formatter, since SimpleDateFormat is not thread-safe.
 */
package com.mivorio.dev86290.app254660;

import java.lang.ref.SoftReference;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

final class DateFormatCache {
	private static final ThreadLocal<SoftReference<Map<String, SimpleDateFormat>>> formatCache =
	    new SoftHashMapThreadLocal();
	
	public static SimpleDateFormat getUtcDateFormat(String pattern, boolean useDefaultLocale) {

	    Map<String, SimpleDateFormat> formatMap = formatCache.get().get();

	    // The garbage collector may have cleared the soft reference; in that case a fresh map is
	    // installed for this thread.
	    if (formatMap == null) {
	        formatMap = new HashMap<String, SimpleDateFormat>();
	        formatCache.set(new SoftReference<Map<String, SimpleDateFormat>>(formatMap));
	    }

	    // The key is the pattern alone. After ("yyyy", false), a later ("yyyy", true) call on the
	    // same thread still gets the Locale.US instance.
	    SimpleDateFormat dateFormat = formatMap.get(pattern);

	    if (dateFormat == null) {
	    	if (useDefaultLocale) {
	    		dateFormat = new SimpleDateFormat(pattern, Locale.getDefault());
	    	} else {
	    		dateFormat = new SimpleDateFormat(pattern, Locale.US);
	    	}
	        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
	        formatMap.put(pattern, dateFormat);
	    }

	    return dateFormat;
	}
}
