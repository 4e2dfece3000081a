/*
 * Keeps the whole character value as one String, so reads are substring and indexOf calls with the
 * 1-based positions turned into 0-based indexes. checkRange guards the reads that take a position.
 * truncate and free replace the held text, and the setters never change it.
 */
package com.sollalia.vdb.jdbcdriver;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.StringReader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.sql.Clob;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;

/**
 * An in-memory, read-only Clob over a text, like {@link VDBJDBCBlob}. Positions are 1-based.
 * Every write operation throws SQLFeatureNotSupportedException; truncate only shortens the text
 * held here, and free releases it.
 */
public class VDBJDBCClob implements Clob {

    private String text;

    public VDBJDBCClob(final String text) {
        this.text = text;
    }

    @Override
    public long length() throws SQLException {
        // Counts UTF-16 chars, as all the positions here do.
        return this.text.length();
    }

    @Override
    public String getSubString(final long pos, final int length) throws SQLException {
        checkRange(pos, length);
        // The end is clipped to the text: for "abcdef", pos 5 with length 10 gives substring(4,
        // 6), "ef", and pos 7 gives "".
        return this.text.substring((int) pos - 1, (int) Math.min(this.text.length(), pos - 1 + length));
    }

    @Override
    public Reader getCharacterStream() throws SQLException {
        return new StringReader(this.text);
    }

    @Override
    public Reader getCharacterStream(final long pos, final long length) throws SQLException {
        // Unlike getSubString, a length that runs past the end is refused: for "abcdef", pos 5
        // with length 3 reaches 4 + 3 = 7 > 6.
        if (pos - 1 + length > this.text.length()) {
            throw new SQLException("Invalid length: " + length);
        }
        return new StringReader(getSubString(pos, (int) length));
    }

    /**
     * The characters outside US-ASCII become '?'.
     */
    @Override
    public InputStream getAsciiStream() throws SQLException {
        return new ByteArrayInputStream(this.text.getBytes(StandardCharsets.US_ASCII));
    }

    @Override
    public long position(final String searchstr, final long start) throws SQLException {
        // A length of 0 makes checkRange test only the start.
        checkRange(start, 0);
        final int index = this.text.indexOf(searchstr, (int) start - 1);
        // For "abcabc", searching "c" from 4 starts at index 3, finds 5 and returns 6; no match
        // gives -1.
        return index < 0 ? -1 : index + 1;
    }

    @Override
    public long position(final Clob searchstr, final long start) throws SQLException {
        // The whole other Clob is read as one String; its length is cast to int.
        return position(searchstr.getSubString(1, (int) searchstr.length()), start);
    }

    @Override
    public void truncate(final long len) throws SQLException {
        // Allowed from 0 up to the current length; 0 leaves an empty text.
        if (len < 0 || len > this.text.length()) {
            throw new SQLException("Invalid length to truncate: " + len);
        }
        this.text = this.text.substring(0, (int) len);
    }

    @Override
    public int setString(final long pos, final String str) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public int setString(final long pos, final String str, final int offset, final int len) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public OutputStream setAsciiStream(final long pos) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public Writer setCharacterStream(final long pos) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public void free() throws SQLException {
        this.text = null;
    }

    /**
     * A position runs from 1 to one past the last character.
     */
    private void checkRange(final long pos, final long length) throws SQLException {
        // For "abc", positions 1 to 4 pass; 4 is the end, where substring gives "" and indexOf
        // gives -1.
        if (pos < 1 || pos > this.text.length() + 1 || length < 0) {
            throw new SQLException("Invalid position: " + pos + ". Max position: " + (this.text.length() + 1));
        }
    }
}
