/*
 * A property whose value is a nullable Integer, which update merges after the flags that the
 * superclass merges.
 */
package com.sollalia.vdb.catalog.sc.vo;

import javax.xml.bind.annotation.XmlElement;

/**
 * A source configuration property holding a numeric setting of the source, e.g. a block size.
 */
public class IntegerSourceConfigurationBeanProperty extends SourceConfigurationBeanProperty {

    /**
     * Null means not set, and update never copies a null over a value that is set.
     */
    private Integer value = null;

    public Integer getValue() {
        return this.value;
    }

    @XmlElement(name = "value")
    public void setValue(final Integer value) {
        this.value = value;
    }

    /**
     * Takes the flags and the value that the given property sets, when it is of exactly this
     * class.
     */
    @Override
    public void update(final UpdateableSourceConfigurationBeanProperty property) {
        super.update(property);
        // The exact-class test makes the cast safe. If this value is 4096, an incoming null keeps
        // 4096, while an incoming 512 replaces it.
        if (property != null && this.getClass().equals(property.getClass()) && ((IntegerSourceConfigurationBeanProperty) property).value != null) {
            this.value = ((IntegerSourceConfigurationBeanProperty) property).value;
        }
    }

    @Override
    public String toString() {
        return super.toString() + ", value = " + this.value;
    }
}
