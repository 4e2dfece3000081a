/*
 * Turns raw values from result rows into the Java and JDBC types that ResultSet-style getters ask
 * for. The constructor scans the column descriptions once and records, for each column, whether
 * untyped reads must become Date, Time or Timestamp values. Each convertX method either passes
 * through a value that already has the target type or sends it through a shared ObjectJDBCVisitor
 * via doAccept and then parses or wraps the visitor's result. Date, time and interval work goes to
 * the JDBCDateTimeManager taken from DAOVDBProxy.
 */
package com.sollalia.vdb.jdbcdriver.conversion;

import com.sollalia.util.logging.SollaliaLog;
import com.sollalia.util.logging.SollaliaLogger;
import com.sollalia.vdb.jdbcdriver.DurationWrapper;
import com.sollalia.vdb.jdbcdriver.JDBCDateTimeManager;
import com.sollalia.vdb.jdbcdriver.VDBJDBCBlob;
import com.sollalia.vdb.jdbcdriver.VDBJDBCClob;
import com.sollalia.vdb.jdbcdriver.VDBJDBCNClob;
import com.sollalia.vdb.jdbcdriver.VDBJDBCSQLXML;
import com.sollalia.vdb.jdbcdriver.dao.DAOVDBProxy;
import com.sollalia.vdb.jdbcdriver.printer.Field;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.type.TypeVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.type.util.JDBCTypeUtil;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.util.BlobUtil;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.Reader;
import java.io.StringReader;
import java.math.BigDecimal;
import java.net.MalformedURLException;
import java.net.URL;
import java.sql.Array;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Date;
import java.sql.NClob;
import java.sql.SQLException;
import java.sql.SQLXML;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

public class ObjectRowConverter extends ObjectConverter {

    private static final SollaliaLog logger = SollaliaLogger.getSollaliaLogger(ObjectRowConverter.class.getName());

    /**
     * Describes how convertObject treats a column when the caller names no target class; the value
     * for each column is chosen in the constructor.
     */
    private enum Conversion {
        NO_CONVERSION,
        DATE_CONVERSION,
        TIME_CONVERSION,
        TIMESTAMP_CONVERSION,
        TEXT_CONVERSION
    }

    /**
     * Indexed from zero, while the position arguments are one-based, so position p reads entry
     * p-1.
     */
    private Conversion[] conversionsByPosition;

    /**
     * All conversions share this one visitor. Each doAccept call overwrites its result, so the
     * result must be read before the next conversion runs on the same converter.
     */
    private ObjectJDBCVisitor visitor = null;

    /**
     * Taken from DAOVDBProxy once, when the converter is built, and used for every date, time and
     * interval conversion afterwards.
     */
    private JDBCDateTimeManager dateTimeManager= DAOVDBProxy.getDateTimeManager();

    /**
     * Maps each field's type name to a Conversion. For example, fields typed "localdate", "text"
     * and "timestamptz" give [DATE, NO, TIMESTAMP]. A null field array gives an empty table, so
     * every position falls back to the visitor.
     */
    public ObjectRowConverter(final Field[] fields) {
        super();
        visitor = new ObjectJDBCVisitor();
        if (fields != null) {
            conversionsByPosition= new Conversion[fields.length];
            Field f;
            Conversion conversion;
            for (int i= 0; i < fields.length; i++) {
                f= fields[i];
                conversion = Conversion.NO_CONVERSION;
                switch (f.getVdpType().getName()){
                    case "localdate":
                        conversion= Conversion.DATE_CONVERSION;
                        break;
                    case "time":
                        conversion= Conversion.TIME_CONVERSION;
                        break;
                    case "timestamp":
                    case "timestamptz":
                        conversion= Conversion.TIMESTAMP_CONVERSION;
                        break;
                    case "date":
                        // A "date" field with no properties, no source type id, or an id other
                        // than the two handled below keeps NO_CONVERSION.
                        if (f.getFieldProperties()!=null) {
                            // the source type id tells whether the date field actually holds a date (91) or a time (92)
                            Integer sourceTypeId= JDBCTypeUtil.getSourcePropertyValueFromProperties("sourcetypeid", f.getFieldProperties());
                            if (sourceTypeId!=null) {
                                if (sourceTypeId==91) {
                                    conversion= Conversion.DATE_CONVERSION;
                                } else if (sourceTypeId==92) {
                                    conversion= Conversion.TIME_CONVERSION;
                                }
                            }
                        }
                        break;
                    // Interval columns are deliberately left without a conversion. Their values
                    // reach convertObject's DurationWrapper handling or the visitor, not the date
                    // and time converters.
                    case "intervaldaysecond":
                    case "intervalyearmonth":
                        conversion= Conversion.NO_CONVERSION;
                        break;

                    default:
                        conversion= Conversion.NO_CONVERSION;
                }
                this.conversionsByPosition[i] = conversion;
            }
        } else {
            this.conversionsByPosition= new Conversion[0];
        }
    }

    @Override
    public Array convertArray(final int position, final Object obj, final TypeVO typeVO) throws SQLException {
        // Only a List can be converted to an Array.
        if (obj instanceof List) {
            // The visitor converts the list, and its result is expected to be a java.sql.Array.
            this.doAccept(obj, typeVO);
            return (Array)this.visitor.getResult();
        }

        // Any other object is rejected:
        throw new SQLException("SQL Type conversion from " + obj.getClass().getName() +
                               " to Array is not allowed.");
    }

    @Override
    public Object convertObject(final int position, final Object obj, final TypeVO typeVO) throws SQLException {
        return this.convertObject(position, obj, typeVO, null);
    }

    /**
     * An explicit class is checked first and routed to its matching converter. A Long,
     * java.util.Date or DurationWrapper with any other class goes to the date-time manager. With
     * no class, the per-column Conversion decides. For example, clazz null, position 2 marked
     * TIME_CONVERSION and a Long value lead to convertTime.
     */
    @Override
    public Object convertObject(final int position, Object obj, final TypeVO typeVO, final Class clazz) throws SQLException {

        if (clazz == BigDecimal.class) {
            return convertBigDecimal(position, obj, typeVO);
        } else if (clazz == String.class) {
            return convertString(position, obj, typeVO);
        } else if (clazz == Boolean.class) {
            return convertBoolean(position, obj, typeVO);
        } else if (clazz == Integer.class) {
            return convertInt(position, obj, typeVO);
        } else if (clazz == Long.class) {
            return convertLong(position, obj, typeVO);
        } else if (clazz == Float.class) {
            return convertFloat(position, obj, typeVO);
        } else if (clazz == Double.class) {
            return convertDouble(position, obj, typeVO);
        } else if (clazz == Date.class) {
            return convertDate(position, obj, typeVO, null);
        } else if (clazz == Time.class) {
            return convertTime(position, obj, typeVO, null);
        } else if (clazz == Timestamp.class) {
            return convertTimestamp(position, obj, typeVO, null);
        } else if (clazz == Blob.class) {
            return convertBlob(position, obj, typeVO);
        } else if (clazz == Clob.class) {
            return convertClob(position, obj, typeVO);
        } else if (clazz == NClob.class) {
            return convertNClob(position, obj, typeVO);
        } else if (clazz == Array.class) {
            return convertArray(position, obj, typeVO);
        } else if (((obj instanceof Long) || (obj instanceof java.util.Date) || (obj instanceof DurationWrapper)) && (clazz != null)) {
            return this.dateTimeManager.getDateTimeObject(obj, clazz, typeVO, null);
        } else {
            // With no target class, a DurationWrapper is replaced by its nanosecond count, so the
            // rest of the method sees a Long.
            if (obj instanceof DurationWrapper) {
                obj = ((DurationWrapper) obj).getNanoseconds();
            } else if (clazz != null) {
                // problem when coercing to an unsupported type
                throw new SQLException("unsupported conversion to " + typeVO);
            }

            Conversion conversion= null;
            // Positions outside 1..length, including any position when no fields were given, leave
            // conversion null. A null matches no branch, so the value goes to the visitor.
            if (position >= 1 && position <= this.conversionsByPosition.length) {
                conversion= this.conversionsByPosition[position-1];
            }

            if (Conversion.DATE_CONVERSION.equals(conversion)) {
                return this.convertDate(position, obj, typeVO, null);
            } else if (Conversion.TIME_CONVERSION.equals(conversion)) {
                return this.convertTime(position, obj, typeVO, null);
            } else if (Conversion.TIMESTAMP_CONVERSION.equals(conversion)) {
                return this.convertTimestamp(position, obj, typeVO, null);
            } else if (Conversion.TEXT_CONVERSION.equals(conversion)) {
                return convertString(position, obj, typeVO);
            } else {
                this.doAccept(obj, typeVO);
                return this.visitor.getResult();
            }
        }
    }

    @Override
    public SQLXML convertSQLXML(final int position, final Object obj, final TypeVO typeVO) throws SQLException {
        // A null value gives a null SQLXML; any other value is stored as its String.valueOf text.
        if (obj == null) {
            return null;
        }
        try {
            return new VDBJDBCSQLXML(String.valueOf(obj));
        } catch (final Exception e) {
            throw new SQLException(e.getMessage(), e);
        }
    }

    /**
     * Strings pass through unchanged. For interval types, a Long or DurationWrapper becomes an
     * interval literal from the date-time manager, and any other value leaves the result null. All
     * other values become the text of the visitor's result.
     */
    @Override
    public String convertString(final int position, final Object obj, final TypeVO typeVO) throws SQLException {
        String result = null;
        if (obj instanceof String) {
            result = (String) obj;
        } else if ("intervalyearmonth".equals(typeVO.getName()) || "intervaldaysecond".equals(typeVO.getName())) {
            if (obj instanceof Long) {
                result = this.dateTimeManager.getIntervalLiteral((Long) obj, typeVO);
            } else if (obj instanceof DurationWrapper) {
                result = this.dateTimeManager.getIntervalLiteral((DurationWrapper) obj, typeVO);
            }
        } else {
            this.doAccept(obj, typeVO);
            result = this.visitor.getResult().toString();
        }

        return result;
    }

    @Override
    public InputStream convertAsciiStream(final int position, final Object obj, final TypeVO typeVO) throws SQLException {
        // Binary type.
        if (obj instanceof byte[]) {
            // Raw bytes are wrapped in a Blob so the stream comes from the Blob implementation,
            // not from the visitor.
            return this.convertBlob(position, obj, typeVO).getBinaryStream();
        } else {
            this.doAccept(obj, typeVO);
            // The visitor's text is encoded with the platform default charset.
            final byte[] byteArray = this.visitor.getResult().toString().getBytes();
            return new ByteArrayInputStream(byteArray);
        }
    }

    @Override
    public InputStream convertBinaryStream(final int position, final Object obj, final TypeVO typeVO) throws SQLException {
        // Binary type.
        if (obj instanceof byte[]) {
            return this.convertBlob(position, obj, typeVO).getBinaryStream();
        } else if (obj instanceof Map) {
            final Map<?, ?> map = (Map<?, ?>) obj;
            // A map holding a "blob" entry is unwrapped and converted again. A map without that
            // entry falls through to the visitor's text below.
            if (map.containsKey("blob")) {
                return this.convertBinaryStream(position, map.get("blob"), typeVO);
            }
        }

        this.doAccept(obj, typeVO);
        final byte[] byteArray = this.visitor.getResult().toString().getBytes();
        return new ByteArrayInputStream(byteArray);
    }

    @Override
    public Blob convertBlob(final int position, final Object obj, final TypeVO typeVO) throws SQLException {
        // A Map value is the serialized form handled by BlobUtil, which supplies both the bytes
        // and a content type. A plain byte[] keeps a null content type.
        String type = null;
        Object baObj = obj;
        if (obj instanceof Map){
                logger.trace("Converting blob value");
            baObj = BlobUtil.getBytesFromOptimSerialized(obj);
            type = BlobUtil.getContentTypeFromOptimSerialized(obj);
        }
        if (baObj instanceof byte[]) {
            final byte[] byteArray = (byte[]) baObj;
            return new VDBJDBCBlob(byteArray, type);
        }
        throw new SQLException("SQL Type conversion from " + obj.getClass().getName() + " to Blob is not allowed.");
    }

    @Override
    public BigDecimal convertBigDecimal(final int position, final Object obj, final TypeVO typeVO) throws SQLException {
        try {
            // Any failure, whether in the visitor or in parsing, such as text "abc", is rethrown
            // as an SQLException that carries only the message.
            if (obj instanceof BigDecimal) {
                return (BigDecimal)obj;
            }
            this.doAccept(obj, typeVO);

            return new BigDecimal(this.visitor.getResult().toString());
        } catch (final Exception e) {
            throw new SQLException(e.getMessage());
        }
    }

    @Override
    public boolean convertBoolean(final int position, final Object obj, final TypeVO typeVO) throws SQLException {
        try {
            if (obj instanceof Boolean) {
                return ((Boolean) obj).booleanValue();
            } else {
                this.doAccept(obj, typeVO);

                // Boolean.parseBoolean gives true only for "true" in any letter case. Any other
                // text gives false instead of an error.
                return Boolean.parseBoolean(this.visitor.getResult().toString());
            }
        } catch (final Exception e) {
            throw new SQLException(e.getMessage());
        }
    }

    @Override
    public byte convertByte(final int position, final Object obj, final TypeVO typeVO) throws SQLException {
        this.doAccept(obj, typeVO);
        final String s = this.visitor.getResult().toString();
        // Only a text of exactly one character is accepted, and its first default-charset byte is
        // returned. Other texts are rejected.
        if (s.length() == 1) {
            return s.getBytes()[0];
        } else {
            throw new SQLException("Invalid mapping to BYTE.");
        }
    }

    @Override
    public byte[] convertBytes(final int position, final Object obj, final TypeVO typeVO) throws SQLException {
        this.doAccept(obj, typeVO);
        // A visitor result that is already a byte array is returned as is; anything else is
        // encoded from its text.
        final Object actualResult = this.visitor.getResult();
        if (actualResult instanceof byte[]) {
            return (byte[]) actualResult;
        } else {
            return actualResult.toString().getBytes();
        }
    }

    @Override
    public Reader convertCharacterStream(final int position, final Object obj, final TypeVO typeVO) throws SQLException {
        this.doAccept(obj, typeVO);
        return new StringReader(this.visitor.getResult().toString());
    }

    @Override
    public Clob convertClob(final int position, final Object obj, final TypeVO typeVO) throws SQLException {
        try {
            // String.valueOf turns a null value into the four-character text "null" instead of
            // rejecting it.
            return new VDBJDBCClob(String.valueOf(obj));
        } catch (final Exception e) {
            throw new SQLException(e.getMessage(), e);
        }
    }

    @Override
    public double convertDouble(final int position, final Object obj, final TypeVO typeVO) throws SQLException {
        try {
            double result = 0.0;
            // Other values become the visitor's text and are parsed with Double.parseDouble, so
            // "1.5" gives 1.5 and "x" gives an SQLException.
            if (obj instanceof Double) {
                result = ((Double) obj).doubleValue();
            } else {
                this.doAccept(obj, typeVO);
                result = Double.parseDouble(this.visitor.getResult().toString());
            }
            return result;
        } catch (final Exception e) {
            throw new SQLException(e.getMessage());
        }
    }

    @Override
    public float convertFloat(final int position, final Object obj, final TypeVO typeVO) throws SQLException {
        try {
            float result = 0.0f;
            if (obj instanceof Float) {
                result = ((Float) obj).floatValue();
            } else {
                this.doAccept(obj, typeVO);
                result = Float.parseFloat(this.visitor.getResult().toString());
            }
            return result;
        } catch (final Exception e) {
            throw new SQLException(e.getMessage());
        }
    }

    @Override
    public int convertInt(final int position, final Object obj, final TypeVO typeVO) throws SQLException {
        try {
            int result = 0;
            // Text out of int range, such as "2147483648", makes parseInt throw, and the catch
            // turns that into an SQLException.
            if (obj instanceof Integer) {
                result = ((Integer) obj).intValue();
            } else {
                this.doAccept(obj, typeVO);
                result = Integer.parseInt(this.visitor.getResult().toString());
            }
            return result;
        } catch (final Exception e) {
            throw new SQLException(e.getMessage());
        }
    }

    @Override
    public long convertLong(final int position, final Object obj, final TypeVO typeVO) throws SQLException {
        try {
            long result = 0l;
            if (obj instanceof Long) {
                result = ((Long) obj).longValue();
            } else if (obj instanceof DurationWrapper) {
                result = ((DurationWrapper) obj).getNanoseconds();
            } else {
                this.doAccept(obj, typeVO);
                result = Long.parseLong(this.visitor.getResult().toString());
            }
            return result;
        } catch (final Exception e) {
            throw new SQLException(e.getMessage());
        }
    }

    @Override
    public NClob convertNClob(final int position, final Object obj, final TypeVO typeVO) throws SQLException {
        try {
            return new VDBJDBCNClob(String.valueOf(obj));
        } catch (final Exception e) {
            throw new SQLException(e.getMessage(), e);
        }
    }

    @Override
    public short convertShort(final int position, final Object obj, final TypeVO typeVO) throws SQLException {
        short result = 0;
        // This call sits outside the try, so visitor exceptions propagate unchanged; only parse
        // errors are wrapped.
        this.doAccept(obj, typeVO);
        try {
            result = Short.parseShort(this.visitor.getResult().toString());
        } catch (final Exception e) {
            throw new SQLException(e.getMessage());
        }
        return result;
    }

    @Override
    public Date convertDate(final int position, final Object obj, final TypeVO typeVO, final Calendar cal) throws SQLException {
        Date date = null;
        try {
            // Long and java.util.Date values go to the date-time manager, which can apply the
            // caller's Calendar.
            if ((obj instanceof Long) || (obj instanceof java.util.Date)) {
                date = (Date)this.dateTimeManager.getDateTimeObject(obj, Date.class, typeVO, cal);
            } else {
                this.doAccept(obj, typeVO);
                // Otherwise the visitor's text must be a whole number of milliseconds since the
                // epoch, for example "0", which gives the epoch date with no Calendar applied.
                date = new Date(Long.valueOf(this.visitor.getResult().toString()).longValue());
            }
        } catch (final Exception e) {
            logger.trace(e);
            throw new SQLException(e.getMessage());
        }
        return date;
    }

    @Override
    public Timestamp convertTimestamp(final int position, final Object obj, final TypeVO typeVO, final Calendar cal) throws SQLException {
        Timestamp timestamp = null;
        try {
            if ((obj instanceof Long) || (obj instanceof java.util.Date)) {
                timestamp = (Timestamp)this.dateTimeManager.getDateTimeObject(obj, Timestamp.class, typeVO, cal);
            } else {
                this.doAccept(obj, typeVO);
                Object date = this.visitor.getResult();
                // A visitor result that is already a Date or Timestamp goes to the manager as is;
                // any other result must have text that parses as a long.
                if (!(date instanceof Date || date instanceof Timestamp)) {
                    date = Long.valueOf(this.visitor.getResult().toString());
                }
                timestamp = (Timestamp)this.dateTimeManager.getDateTimeObject(date, Timestamp.class, typeVO, cal);
            }
        } catch (final Exception e) {
            logger.trace(e);
            throw new SQLException(e.getMessage());
        }
        return timestamp;
    }

    @Override
    public Time convertTime(final int position, final Object obj, final TypeVO typeVO, final Calendar cal) throws SQLException {
        Time time = null;
        try {
            if ((obj instanceof Long) || (obj instanceof java.util.Date)) {
                time = (Time)this.dateTimeManager.getDateTimeObject(obj, Time.class, typeVO, cal);
            } else {
                this.doAccept(obj, typeVO);
                // As in convertDate, the visitor's text is read as epoch milliseconds and the
                // Calendar argument is not used on this path.
                time = new Time(Long.valueOf(this.visitor.getResult().toString()).longValue());
            }
        } catch (final Exception e) {
            logger.trace(e);
            throw new SQLException(e.getMessage());
        }
        return time;
    }

    @Override
    public URL convertURL(final int position, final Object obj, final TypeVO typeVO) throws SQLException {
        this.doAccept(obj, typeVO);

        try {
            // The visitor's text must be a well-formed URL; a MalformedURLException is reported as
            // an SQLException.
            return new URL(this.visitor.getResult().toString());
        } catch (final MalformedURLException e) {
            throw new SQLException(e.getMessage());
        }
    }

    @Override
    public InputStream convertUnicodeStream(final int position, final Object obj, final TypeVO typeVO) throws SQLException {
        this.doAccept(obj, typeVO);
        final byte[] byteArray = this.visitor.getResult().toString().getBytes();
        return new ByteArrayInputStream(byteArray);
    }

    /**
     * Sets the type before converting because the visitor's conversion depends on it. Callers read
     * the outcome afterwards through visitor.getResult().
     */
    private void doAccept(final Object obj, final TypeVO typeVO) throws SQLException {
        this.visitor.setType(typeVO);
        this.visitor.convert(obj);
    }
}
