/*
 * Holds one immutable property row, its name, value and mandatory flag; only the value has a
 * getter, and toString joins all three fields with vertical bars.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.datasource;

import java.io.Serializable;

/**
 * A property shown in a properties dialog: its name, its current value and whether it is
 * mandatory.
 */
public class PropertiesDialogVO implements Serializable {

    private static final long serialVersionUID = -4006815920419620583L;

    private final String name;
    private final String value;
    private final boolean mandatory;

    public PropertiesDialogVO(final String name, final String value, final boolean mandatory) {
        this.name = name;
        this.value = value;
        this.mandatory = mandatory;
    }

    public String getValue() {
        return this.value;
    }

    /**
     * Fields are joined with "|", for example "user|admin|true".
     */
    @Override
    public String toString() {
        // A null name or value is written as "null": name "host" with no value and not mandatory
        // gives "host|null|false".
        return this.name + "|" + this.value + "|" + this.mandatory;
    }
}
