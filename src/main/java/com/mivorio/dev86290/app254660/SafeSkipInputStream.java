/*
 * Wraps a stream so that skip keeps going until it has skipped the full count or the stream ends.
 */
package com.mivorio.dev86290.app254660;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

final class SafeSkipInputStream extends FilterInputStream {
	public SafeSkipInputStream(InputStream inputStream) {
		super(inputStream);
	}

	public final long skip(long length) throws IOException {
		long totalRead = 0;
		while (totalRead < length) {
			long readNow = this.in.skip(length - totalRead);
			// A zero skip cannot tell a stall from end of stream, so one byte is read instead. A
			// negative read ends the loop, and zero or negative lengths return 0.
			if (readNow == 0) {
				int next = read();
				if (next < 0) {
					break;
				}
				readNow = 1;
			}
			totalRead += readNow;
		}
		return totalRead;
	}
}
