package com.sollalia.util.csv;

import org.apache.commons.lang3.StringUtils;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.Collection;
import java.util.Iterator;

/**
 * Writes field values in CSV format.
 *
 */
public class CSVWriter extends Writer {

	/** Line separator */
	private static final String LINE_SEPARATOR = System
			.getProperty("line.separator");

	private static final char DEFAULT_FIELD_SEPARATOR = ',';

	/**
	 * The quote is itself in unsafeChars, so any field containing it is quoted.
	 */
	private static final char DEFAULT_TEXT_QUALIFIER = '"';
	
	/** Array of field characters to be escaped */
	private char[] unsafeChars;

	/** Field separator character */
	private char fieldSeparator;

	/** Internal buffered writer object */
	private BufferedWriter writer;

	/**
	 * Default {@link CSVWriter} constructor with comma as delimiter.
	 * 
	 * @param os
	 *            {@link OutputStream} to write to
	 * @throws IOException
	 */
	public CSVWriter(final OutputStream os) throws IOException {
		this(os, DEFAULT_FIELD_SEPARATOR, null);
	}

	/**
	 * Default {@link CSVWriter} constructor with the specified delimiter.
	 * 
	 * @param os
	 *            {@link OutputStream} to write to
	 * @param fieldSeparator
	 *            separator character
	 * @param encoding
	 *            encoding type
	 * @throws IOException
	 */
	public CSVWriter(final OutputStream os, final char fieldSeparator,
			final String encoding) throws IOException {
		this.fieldSeparator = fieldSeparator;
		OutputStreamWriter outputStreamWriter;
		if (encoding != null) {
			// An unknown encoding name makes this throw UnsupportedEncodingException, an
			// IOException; with null the platform default charset is used.
			outputStreamWriter = new OutputStreamWriter(os, encoding);
		} else {
			outputStreamWriter = new OutputStreamWriter(os);
		}
		this.writer = new BufferedWriter(outputStreamWriter);
		// The separator is part of unsafeChars, so a field holding the configured separator is
		// always quoted, whatever character it is.
		this.unsafeChars = new char[] { fieldSeparator, DEFAULT_TEXT_QUALIFIER, '\n', '\r' };
	} 

	/**
	 * Default {@link CSVWriter} constructor with the specified delimiter.
	 * @param osw
	 *            {@link OutputStreamWriter} to write to
	 * @param fieldSeparator
	 *            separator character
	 */
	public CSVWriter(final OutputStreamWriter osw, final char fieldSeparator) {
		this.fieldSeparator = fieldSeparator;
		this.writer = new BufferedWriter(osw);
		this.unsafeChars = new char[] { fieldSeparator, DEFAULT_TEXT_QUALIFIER, '\n', '\r' };
	}
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see java.io.Writer#close()
	 */
	@Override
	public void close() throws IOException {
		// This also closes the wrapped writer and the stream beneath it.
		this.writer.close();
	}

	/**
	 * Writes the collection of values separated by the defined separator.
	 * 
	 * @param values
	 * @throws IOException
	 */
	public synchronized void writeValues(final Collection<String> values)
			throws IOException {
		// An empty collection writes only the line separator.
		for (final Iterator<String> it = values.iterator(); it.hasNext();) {

			final String value = it.next();
			this.writer.append(escapeCsv(value));

			// Not last
			if (it.hasNext()) {
				this.writer.append(this.fieldSeparator);
			}
		}
		// This is the platform line separator, so rows end in CRLF on Windows and LF elsewhere.
		this.writer.append(LINE_SEPARATOR);
	}

	/**
	 * Writes the collection of values separated by the defined separator.
	 * 
	 * @param values
	 * @throws IOException
	 */
	public synchronized void writeEscapedValues(final Collection<String> values)
			throws IOException {
		for (final Iterator<String> it = values.iterator(); it.hasNext();) {

			final String value = it.next();
			// Values are written as given, with no quoting; callers must escape them beforehand.
			this.writer.append(value);

			// Not last
			if (it.hasNext()) {
				this.writer.append(this.fieldSeparator);
			}
		}
		this.writer.append(LINE_SEPARATOR);
	}

	/**
	 * Returns the string after escaping all needed characters.
	 * 
	 * @param field
	 * @return String
	 */
	private String escapeCsv(final String field) {
		// A null field yields an empty field, so null and "" are written identically.
		String result = "";
		final StringBuilder output = new StringBuilder();
		if (field != null) {
			// Leading or trailing spaces also force quoting, so readers that trim fields keep
			// them.
			if (StringUtils.containsNone(field, this.unsafeChars)
					&& !field.startsWith(" ") && !field.endsWith(" ")) {
				result = field;
			} else {
				// surround with quotes, doubling any quote inside
				output.append(DEFAULT_TEXT_QUALIFIER);
				for (int i = 0; i < field.length(); i++) {
					final char ch = field.charAt(i);

					// The quote is doubled, so a"b becomes "a""b".
					if (ch == DEFAULT_TEXT_QUALIFIER)  {
						output.append(DEFAULT_TEXT_QUALIFIER);
					}
					
					output.append(ch);
				}
				output.append(DEFAULT_TEXT_QUALIFIER);
				result = output.toString();
			}
		}
		return result;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.io.Writer#flush()
	 */
	@Override
	public void flush() throws IOException {
		this.writer.flush();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.io.Writer#write(char[], int, int)
	 */
	@Override
	public void write(final char[] cbuf, final int off, final int len)
			throws IOException {
		this.writer.write(cbuf, off, len);
	}
}
