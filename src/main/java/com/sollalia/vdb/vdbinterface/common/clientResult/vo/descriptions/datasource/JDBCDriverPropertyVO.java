package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.datasource;

import java.io.Serializable;
import java.sql.DriverPropertyInfo;

/**
 * A connection property a JDBC driver accepts, as the driver describes it
 * ({@link java.sql.Driver#getPropertyInfo}): name, value, description, whether it is required and
 * its possible values.
 */
public class JDBCDriverPropertyVO implements Serializable {

    private static final long serialVersionUID = 2085163245093727563L;

    private final String name;
    private final String value;
    private final String description;
    private final boolean required;
    private final String[] choices;

    public JDBCDriverPropertyVO(final DriverPropertyInfo info) {
        this.name = info.name;
        this.value = info.value;
        this.description = info.description;
        this.required = info.required;
        this.choices = info.choices;
    }

    public String getName() {
        return this.name;
    }

    public String getValue() {
        return this.value;
    }

    public String getDescription() {
        return this.description;
    }

    public boolean isRequired() {
        return this.required;
    }

    /**
     * @return the possible values, or null when any value is accepted.
     */
    public String[] getChoices() {
        return this.choices;
    }
}
