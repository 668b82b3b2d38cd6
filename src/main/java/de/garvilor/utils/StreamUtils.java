package de.garvilor.utils;

import java.io.Closeable;
import java.io.IOException;

/**
 * Helper for streams.
 */
public final class StreamUtils {

	private StreamUtils() {
	}
	
	/**
	 * Closes the stream, if there is one. A failure to close is printed, not thrown.
	 */
	public static void safeClose(Closeable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
