/*
 * Loads a settings file into an insertion-ordered map and can write it back. build parses the file
 * with Properties and redirects its put into the map, so the file order survives. save writes each
 * entry as one escaped line. The constructor is private, so build's anonymous subclass is the only
 * way to get an instance. Casting the returned Map back reaches setParameters and save.
 */
package com.sollalia.util.configuration;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;

/**
 * The parameters of a settings file (<code>name=value</code> lines, the format of
 * {@link Properties}), kept in the order of the file. Changes are written back to the
 * same file by {@link #save()}.
 */
public abstract class AbstractConfigurationProperties extends LinkedHashMap<String, String> {

	private static final long serialVersionUID = 1L;

	private final File file;

	private AbstractConfigurationProperties(final File file) {
		this.file = file;
	}

	/**
	 * Reads a settings file.
	 *
	 * @param path
	 *            path of the file
	 * @return its parameters, in the order of the file
	 * @throws IOException
	 *             if the file can't be read
	 */
	public static Map<String, String> build(final String path) throws IOException {
		final AbstractConfigurationProperties parameters = new AbstractConfigurationProperties(new File(path)) {
			private static final long serialVersionUID = 1L;
		};
		try (Reader reader = new InputStreamReader(new FileInputStream(parameters.file), StandardCharsets.UTF_8)) {
			new Properties() {
				private static final long serialVersionUID = 1L;

				@Override
				public synchronized Object put(final Object key, final Object value) {
					// load calls put for every parsed line. A key repeated later replaces its
					// value but keeps its first position: the lines a=1, b=2, a=3 give {a=3, b=2}.
					return parameters.put((String) key, (String) value);
				}
			}.load(reader);
		}
		return parameters;
	}

	/**
	 * Sets the given parameters, overwriting those that already exist.
	 *
	 * @param parameters
	 *            names and values
	 */
	public void setParameters(final Map<String, String> parameters) {
		putAll(parameters);
	}

	/**
	 * Writes the parameters back to the file they were read from.
	 *
	 * @throws IOException
	 *             if the file can't be written
	 */
	public void save() throws IOException {
		// The file is truncated, so its comments and blank lines are lost and only the current
		// entries remain.
		try (Writer writer = Files.newBufferedWriter(this.file.toPath(), StandardCharsets.UTF_8)) {
			for (final Map.Entry<String, String> entry : entrySet()) {
				// Each line ends with the platform's line separator, which may differ from the one
				// the file was read with.
				writer.write(escape(entry.getKey(), true) + "=" + escape(entry.getValue(), false)
						+ System.lineSeparator());
			}
		}
	}

	/**
	 * Escapes the text so that Properties.load reads it back unchanged. A key escapes every space,
	 * because a space ends the key. A value escapes only a leading space, because leading blanks
	 * are skipped. For example, key "a b" becomes a\ b and value " x y" becomes \ x y.
	 */
	private static String escape(final String text, final boolean key) {
		final StringBuilder result = new StringBuilder();
		for (int i = 0; i < text.length(); i++) {
			final char c = text.charAt(i);
			switch (c) {
			case '\\': result.append("\\\\"); break;
			case '\n': result.append("\\n"); break;
			case '\r': result.append("\\r"); break;
			case '\t': result.append("\\t"); break;
			// Left unescaped, these characters would split the key from the value or start a
			// comment line.
			case '=': case ':': case '#': case '!': result.append('\\').append(c); break;
			case ' ': result.append(key || i == 0 ? "\\ " : " "); break;
			default: result.append(c);
			}
		}
		return result.toString();
	}
}
