package com.sollalia.util.stream.gobbler;

import java.io.IOException;

/**
 * Receives the lines that a {@link com.sollalia.util.stream.StreamGobbler} reads.
 */
public interface Gobbler {

	/**
	 * @param line
	 *            a line read from the stream
	 */
	void process(String line);

	/**
	 * @param message
	 *            what failed
	 * @param exception
	 *            the read error
	 */
	void exception(String message, IOException exception);
}
