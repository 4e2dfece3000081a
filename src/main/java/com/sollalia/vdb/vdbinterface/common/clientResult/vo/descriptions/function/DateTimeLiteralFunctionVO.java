package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function;

import com.sollalia.util.configuration.ConfigurationParametersManager;

import java.security.InvalidParameterException;
import java.util.List;

public class DateTimeLiteralFunctionVO extends FunctionVO {

    protected static final long serialVersionUID = 6389661295582803526L;

    /*
     * When true, every date/datetime literal is parsed with the TO_DATE function instead of the function
     * matching the literal type (e.g. TO_LOCALDATE).
     */
    public static final boolean USE_TO_DATE_FUNCTION = ConfigurationParametersManager.getBooleanParameter
            ("com.sollalia.vdb.parser.datetime.literals.transformToOldToDateFunction", false);

    private LiteralType literalType;
    private String originalLiteral; // The literal without casting nor transformation on them (e.g. '2014-01-01')

    public DateTimeLiteralFunctionVO() {
        super();
    }

    public DateTimeLiteralFunctionVO(final List<FunctionParameterValueVO> parameters, final LiteralType literalType) {

        // literalType must not be null, because its function name becomes this function's name.
        super(literalType.getFunction(), parameters);
        this.literalType = literalType;
    }

    public LiteralType getLiteralType() {
        return this.literalType;
    }

    public void setLiteralType(final LiteralType literalType) {
        this.literalType = literalType;
    }

    public String getOriginalLiteral() {
        return originalLiteral;
    }

    public void setOriginalLiteral(final String originalLiteral) {
        this.originalLiteral = originalLiteral;
    }

    @Override
    public FunctionParameterVO copy() {

        // The base values are copied first, and then the two literal-specific fields are set on
        // the new instance.
        final DateTimeLiteralFunctionVO copy = new DateTimeLiteralFunctionVO();
        super.cloneValues(copy);
        copy.setLiteralType(this.literalType);
        copy.setOriginalLiteral(this.originalLiteral);
        return copy;
    }

    // This enum is used to distinguish between literals that would be translated to the same function, but carry
    // different meaning (e.g. { TIME WITH TIME ZONE, TIME WITHOUT TIME ZONE, DATE } literals)
    public enum LiteralType {

        /**
         * The names are fixed once, when the class loads, from USE_TO_DATE_FUNCTION. When it is
         * true, every type maps to "to_date".
         */
        DATE(USE_TO_DATE_FUNCTION ? "to_date" : "to_localdate"), TIME(USE_TO_DATE_FUNCTION ? "to_date" : "to_time"),
        TIME_WITH_TIME_ZONE(USE_TO_DATE_FUNCTION ? "to_date" : "to_time"),
        TIME_WITHOUT_TIME_ZONE(USE_TO_DATE_FUNCTION ? "to_date" : "to_time"),
        TIMESTAMP(USE_TO_DATE_FUNCTION ? "to_date" :  "to_timestamp"), TIMESTAMP_WITH_TIME_ZONE(
                USE_TO_DATE_FUNCTION ? "to_date" : "to_timestamptz"), TIMESTAMP_WITHOUT_TIME_ZONE(
                USE_TO_DATE_FUNCTION ? "to_date" : "to_timestamp");

        private final String function;

        LiteralType(String function) {
            this.function = function;
        }

        public String getFunction() {
            return this.function;
        }

        /**
         * Returns the first match in declaration order. Several types share a name, so "to_time"
         * always gives TIME and "to_timestamp" always gives TIMESTAMP. When USE_TO_DATE_FUNCTION
         * is true, "to_date" always gives DATE. A null or unknown name throws
         * InvalidParameterException.
         */
        public static LiteralType fromFunctionName(final String functionName) {
            for(LiteralType type : LiteralType.values()) {
                if(type.getFunction().equalsIgnoreCase(functionName)) {
                    return type;
                }
            }

            throw new InvalidParameterException("Invalid function name: " + functionName);
        }

        @Override
        public String toString() {
            // For example, TIME_WITH_TIME_ZONE prints as "TIME WITH TIME ZONE". name() keeps the
            // underscores, so valueOf must be given name(), not toString().
            return super.toString().replace("_", " ");
        }
    }
}
