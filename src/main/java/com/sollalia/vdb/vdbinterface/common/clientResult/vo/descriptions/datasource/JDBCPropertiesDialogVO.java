package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.datasource;

import org.apache.commons.lang3.StringUtils;

import java.util.Arrays;

/**
 * Defines the values to show in the interface for the Additional Properties.
 */
public class JDBCPropertiesDialogVO extends PropertiesDialogVO {

    private String description;

    /**
     * getIsDefault compares the current value with this using StringUtils.equals. The check is
     * case-sensitive, two nulls count as default, and a single null does not.
     */
    private String defaultValue;

    private String[] posibleValues;


    public JDBCPropertiesDialogVO(final String name, final String value, final String description,
            final String defaultValue, final String[] posibleValues, final boolean mandatory) {
        super(name, value, mandatory);
        this.description = description;
        this.defaultValue = defaultValue;
        // The array is kept as given and returned as is by getPosibleValues, so changes to it show
        // through.
        this.posibleValues = posibleValues;
    }

    /**
     * @return Returns the description.
     */
    public String getDescription() {
        return this.description;
    }

    /**
     * @return Returns the defaultValue.
     */
    public String getDefaultValue() {
        return this.defaultValue;
    }

    /**
     * @return Returns whether the current value for this property corresponds to the default value.
     */
    public boolean getIsDefault() {
        // @formatter:off
        return StringUtils.equals(getValue(), this.defaultValue);
        // @formatter:on
    }

    /**
     * @return Returns the possible values for this property.
     */
    public String[] getPosibleValues() {
        return this.posibleValues;
    }

    /**
     * Fields are joined with "|"; a null field or a null array prints as null.
     */
    @Override
    public String toString() {
        // @formatter:off
        return super.toString() +
               "|" +
               this.description +
               "|" +
               this.defaultValue +
               "|" +
               Arrays.toString(this.posibleValues);
        // @formatter:on
    }
}
