/*
 * Helpers for text files with an optional UTF-8 byte order mark. writeUTF8 can put the mark at the
 * head, and getInputStreamReader strips it when reading UTF-8, so a file written either way reads
 * back as the same text. The file-based reader delegates to the stream-based one, and the returned
 * reader wraps the opened stream.
 */
package com.sollalia.util.file;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * Reads and writes text files.
 */
public final class FileUtils {

	private FileUtils() {
	}

	/**
	 * Opens a reader on a file.
	 *
	 * @param file
	 *            the file
	 * @param utf8
	 *            true to read it as UTF-8, skipping a byte order mark; false to use the
	 *            platform's charset
	 * @return the reader
	 * @throws IOException
	 *             if the file can't be opened
	 */
	public static InputStreamReader getInputStreamReader(final File file, final boolean utf8) throws IOException {
		// The opened stream is closed by closing the returned reader.
		return getInputStreamReader(new FileInputStream(file), utf8);
	}

	/**
	 * Opens a reader on a stream.
	 *
	 * @param in
	 *            the stream
	 * @param utf8
	 *            true to read it as UTF-8, skipping a byte order mark; false to use the
	 *            platform's charset
	 * @return the reader
	 * @throws IOException
	 *             if the stream can't be read
	 */
	public static InputStreamReader getInputStreamReader(final InputStream in, final boolean utf8) throws IOException {
		if (!utf8) {
			// On this path the mark is not looked for, so it stays in the text.
			return new InputStreamReader(in, Charset.defaultCharset());
		}
		// Buffered so that the peeked bytes can be pushed back with mark and reset, whatever kind
		// of stream was given.
		final InputStream buffered = new BufferedInputStream(in);
		buffered.mark(IOUtils.UTF8_BOM.length);
		// A file shorter than the mark returns fewer bytes, which never equal it; a 2-byte file,
		// for example, is fully rewound.
		final byte[] head = buffered.readNBytes(IOUtils.UTF8_BOM.length);
		if (!java.util.Arrays.equals(head, IOUtils.UTF8_BOM)) {
			// Only a matching head is consumed; anything else is rewound, so no content is lost.
			buffered.reset();
		}
		return new InputStreamReader(buffered, StandardCharsets.UTF_8);
	}

	/**
	 * Writes a text to a file as UTF-8.
	 *
	 * @param file
	 *            the file, replaced if it exists
	 * @param text
	 *            the text
	 * @param byteOrderMark
	 *            true to start the file with the UTF-8 byte order mark
	 * @throws IOException
	 *             if the file can't be written
	 */
	public static void writeUTF8(final File file, final String text, final boolean byteOrderMark) throws IOException {
		// FileOutputStream truncates an existing file before writing.
		try (OutputStream out = new FileOutputStream(file)) {
			if (byteOrderMark) {
				out.write(IOUtils.UTF8_BOM);
			}
			out.write(text.getBytes(StandardCharsets.UTF_8));
		}
	}
}
