/*
 * Wraps a byte array as a read-only JDBC Blob, with an optional content type string. Reads go
 * through getBinaryStream, getBytes and position, which take 1-based positions, while position
 * compares windows cut by getSubArray, which takes a zero-based index. The write methods and free
 * throw SQLFeatureNotSupportedException, and truncate is the only method that replaces the held
 * array.
 */
package com.sollalia.vdb.jdbcdriver;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.sql.Blob;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.Arrays;

public class VDBJDBCBlob implements Blob {

    /**
     * Not final because truncate swaps in a shorter array.
     */
    private byte[] bytes;
    private String contentType;


    public VDBJDBCBlob(byte[] bytes) {
        this.bytes = bytes;
    }
    public VDBJDBCBlob(byte[] bytes, String contentType) {
        this(bytes);
        this.contentType = contentType;
    }

    @Override
    public InputStream getBinaryStream() throws SQLException {
        return new ByteArrayInputStream(bytes);
    }

    @Override
    public InputStream getBinaryStream(long pos, long length) throws SQLException {

        // The 1-based pos becomes the zero-based offset pos - 1, so pos 1 and length 4 stream
        // bytes[0..3].
        return new ByteArrayInputStream(bytes, new Long(pos - 1).intValue(), new Long(length).intValue());
    }

    @Override
    public OutputStream setBinaryStream(long pos) throws SQLException {

        throw new SQLFeatureNotSupportedException();
    }

    /**
     * Both indexes are clamped to the array. For a 10-byte blob, pos 3 and length 4 give posIndex
     * 2 and lastIndex min(10, 6) - 1 = 5, so bytes[2..5] are returned.
     */
    @Override
    public byte[] getBytes(long pos, int length) throws SQLException {

        /* Zero offset in VDBJDBCBlob.bytes. */
        int posIndex = new Long(Math.min(pos, bytes.length)).intValue() - 1;

        /* Zero offset in VDBJDBCBlob.bytes. */
        int lastIndex = new Long(Math.min(bytes.length, posIndex + length)).intValue() - 1;

        // Length 0 leaves lastIndex one below posIndex, which yields an empty array.
        if (posIndex >= bytes.length || lastIndex < posIndex) {
            return new byte[0];
        }

        byte[] subArray = new byte[lastIndex - posIndex + 1];

        for (int i = 0; i < subArray.length; i++) {
            subArray[i] = bytes[posIndex + i];
        }

        return subArray;
    }

    @Override
    public int setBytes(long pos, byte[] bytes) throws SQLException {

        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public int setBytes(long pos, byte[] bytes, int offset, int len) throws SQLException {

        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public long length() throws SQLException {

        return bytes.length;
    }

    @Override
    public long position(byte[] pattern, long start) throws SQLException {

        // A start one past the last byte is still accepted.
        if (start > bytes.length + 1) {
            throw new SQLException("Invalid position: " + start + ". Max position: " + (bytes.length + 1));
        }

        // A null or empty pattern matches at start itself.
        if (pattern == null || pattern.length == 0) {
            return start;
        }

        if (start == -1) {
            start = 0;
        }
        final int patternLength = pattern.length;

        /* Positions are 1-based; the search stays within the blob length. */
        for (long i = start; i <= length() - patternLength + 1; i++) {

            // The 1-based i maps to the zero-based window start i - 1, so a match at bytes[4]
            // returns 5.
            if (Arrays.equals(pattern, getSubArray(i - 1, patternLength))) {
                return i;
            }
        }

        // -1 means no window matched.
        return -1;
    }

    @Override
    public long position(Blob pattern, long start) throws SQLException {
        // Reads the whole pattern blob from its first position.
        return position(pattern.getBytes(1, new Long(pattern.length()).intValue()), start);
    }

    @Override
    public void truncate(long len) throws SQLException {

        if (len < 0) {
            throw new SQLException("Invalid length to truncate");
        }

        // Keeps only the first len bytes, and later length and reads see just those.
        byte[] truncated = new byte[new Long(len).intValue()];
        System.arraycopy(bytes, 0, truncated, 0, new Long(len).intValue());
        bytes = truncated;
    }

    private byte[] getSubArray(long pos, int length) {

        int posIndex = new Long(pos).intValue();

        /* Copy length bytes starting at the zero-based index pos. */
        byte[] subArray = new byte[length];

        for (int i = 0; i < subArray.length; i++) {
            subArray[i] = bytes[posIndex + i];
        }

        return subArray;
    }

    @Override
    public void free() throws SQLException {

        throw new SQLFeatureNotSupportedException();
    }

    /**
     * Null when the one-argument constructor was used.
     */
    public final String getContentType() {
        return contentType;
    }

}
