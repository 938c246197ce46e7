/*
 * Wraps an input stream so that skip keeps going until n bytes are skipped or the stream ends.
 */
package com.mivorio.dev86290.app254660;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

final class SkippingInputStream extends FilterInputStream { 

    public SkippingInputStream(InputStream in) { 
        super(in); 
    } 

    @Override 
    public final long skip(long n) throws IOException { 
        long totalBytesSkipped = 0L; 
        while (totalBytesSkipped < n) { 
            long bytesSkipped = in.skip(n - totalBytesSkipped); 
            // A zero skip need not mean end of stream, so one byte is read to tell. For example,
            // with n=10, skips of 4 then 0 followed by one byte read give 5 so far, and the loop
            // continues.
            if (bytesSkipped == 0L) { 
                  int b = read(); 
                  if (b < 0) { 
                      break;  // we reached EOF 
                  } else { 
                      bytesSkipped = 1; // we read one byte 
                   } 
            } 
            totalBytesSkipped += bytesSkipped; 
        } 
        return totalBytesSkipped; 
    } 
}
