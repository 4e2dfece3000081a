/*
 * Writes rows through CSVWriter with ';' as the separator and checks the exact UTF-8 output.
 * writeValues quotes a field only when it holds the separator, a quote, a line break or a leading
 * space, doubling inner quotes and writing null as an empty field, while writeEscapedValues emits
 * every field unchanged.
 */
package com.sollalia.util.csv;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;

import org.junit.jupiter.api.Test;

class CSVWriterTest {

	/**
	 * Rows end with the platform line separator, not a fixed \n.
	 */
	private static final String NL = System.lineSeparator();

	@Test
	void writesRowsQuotingOnlyUnsafeFields() throws Exception {
		final ByteArrayOutputStream out = new ByteArrayOutputStream();
		try (CSVWriter writer = new CSVWriter(out, ';', "UTF-8")) {
			writer.writeValues(Arrays.asList("plain", "a;b", "say \"hi\"", " padded", null, "two\nlines"));
			// A comma needs no quoting when the separator is ';'.
			writer.writeValues(Arrays.asList("x", "comma,is,safe here"));
			writer.writeEscapedValues(Arrays.asList("\"kept\"", "as;is"));
		}
		assertEquals("plain;\"a;b\";\"say \"\"hi\"\"\";\" padded\";;\"two\nlines\"" + NL
				+ "x;comma,is,safe here" + NL
				+ "\"kept\";as;is" + NL, out.toString("UTF-8"));
	}
}
