/*
 * Starts a child process and lets a StreamGobbler thread read its standard output. Each line,
 * without its terminator, goes to the Gobbler's process method. A call to exception would add an
 * error entry and make the comparison fail.
 */
package com.sollalia.util.stream;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

import com.sollalia.util.stream.gobbler.Gobbler;

class StreamGobblerTest {

	@Test
	void handsEachLineOfAChildProcessToItsGobbler() throws Exception {
		final List<String> lines = new ArrayList<>();
		// printf expands the \n escapes itself, so the output is two lines; a printf command must
		// be on the path.
		final Process process = new ProcessBuilder("printf", "one\\ntwo\\n").start();
		final StreamGobbler gobbler = new StreamGobbler(process.getInputStream(), new Gobbler() {
			@Override
			public void process(final String line) {
				lines.add(line);
			}

			@Override
			public void exception(final String message, final IOException exception) {
				lines.add("error: " + message);
			}
		});
		gobbler.start();
		// Joining the gobbler first ensures every line has been handed over before the list is
		// compared.
		gobbler.join(10000);
		process.waitFor();
		assertEquals(Arrays.asList("one", "two"), lines);
	}
}
