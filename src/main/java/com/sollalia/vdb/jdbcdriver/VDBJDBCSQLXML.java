/*
 * Serves one XML string through the SQLXML read methods, building a new reader or stream over the
 * same text on every call, so reads can repeat in any order. All setters throw, so the text
 * changes only when free clears it. After free, getString returns null and the stream and source
 * methods throw NullPointerException.
 */
package com.sollalia.vdb.jdbcdriver;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.StringReader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.SQLXML;
import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.stream.StreamSource;

/**
 * An in-memory, read-only SQLXML over the text of an XML value, like {@link VDBJDBCBlob}. The
 * binary stream gives the text in UTF-8, and the only source given is a {@link StreamSource}.
 * Every write operation throws SQLFeatureNotSupportedException; free releases the text.
 */
public class VDBJDBCSQLXML implements SQLXML {

    /**
     * Set by the constructor and later changed only by free, which sets it to null.
     */
    private String xml;

    public VDBJDBCSQLXML(final String xml) {
        this.xml = xml;
    }

    @Override
    public String getString() throws SQLException {
        return this.xml;
    }

    @Override
    public Reader getCharacterStream() throws SQLException {
        return new StringReader(this.xml);
    }

    @Override
    public InputStream getBinaryStream() throws SQLException {
        // Encodes the whole text up front, so the byte count can exceed the character count; for
        // example, "é" is one character but two UTF-8 bytes.
        return new ByteArrayInputStream(this.xml.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * @param sourceClass null or {@link StreamSource}
     */
    @Override
    public <T extends Source> T getSource(final Class<T> sourceClass) throws SQLException {
        // A null class counts as the default, and only the exact StreamSource class matches, so a
        // subclass of StreamSource is refused.
        if (sourceClass == null || sourceClass == StreamSource.class) {
            return (T) new StreamSource(getCharacterStream());
        }
        // sourceClass cannot be null here, because null took the branch above.
        throw new SQLFeatureNotSupportedException("Unsupported source: " + sourceClass.getName());
    }

    @Override
    public void free() throws SQLException {
        this.xml = null;
    }

    @Override
    public OutputStream setBinaryStream() throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public Writer setCharacterStream() throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public void setString(final String value) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public <T extends Result> T setResult(final Class<T> resultClass) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }
}
