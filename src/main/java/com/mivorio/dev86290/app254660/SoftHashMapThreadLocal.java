/*
 * Gives each thread, on its first get, a soft reference to an empty map from pattern to
 * SimpleDateFormat. The garbage collector may clear that reference under memory pressure.
 */
package com.mivorio.dev86290.app254660;

import java.lang.ref.SoftReference;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

final class SoftHashMapThreadLocal extends  ThreadLocal<SoftReference<Map<String, SimpleDateFormat>>>
{

    protected final SoftReference<Map<String, SimpleDateFormat>> initialValue()
    {
        return new SoftReference<Map<String, SimpleDateFormat>>(
            new HashMap<String, SimpleDateFormat>());
    }
}
