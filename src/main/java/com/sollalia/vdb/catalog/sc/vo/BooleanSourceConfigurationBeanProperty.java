/*
 * A property whose value is a nullable Boolean, which update merges after the flags that the
 * superclass merges.
 */
package com.sollalia.vdb.catalog.sc.vo;

import javax.xml.bind.annotation.XmlElement;

/**
 * A source configuration property holding a yes/no capability of the source.
 */
public class BooleanSourceConfigurationBeanProperty extends SourceConfigurationBeanProperty {

    /**
     * Null means not set, and update never copies a null over a value that is set.
     */
    private Boolean value = null;

    public Boolean getValue() {
        return this.value;
    }

    @XmlElement(name = "value")
    public void setValue(final Boolean value) {
        this.value = value;
    }

    /**
     * Takes the flags and the value that the given property sets, when it is of exactly this
     * class.
     */
    @Override
    public void update(final UpdateableSourceConfigurationBeanProperty property) {
        super.update(property);
        // The exact-class test makes the cast safe. If this value is true, an incoming null keeps
        // true, while an incoming false replaces it.
        if (property != null && this.getClass().equals(property.getClass()) && ((BooleanSourceConfigurationBeanProperty) property).value != null) {
            this.value = ((BooleanSourceConfigurationBeanProperty) property).value;
        }
    }

    @Override
    public String toString() {
        return super.toString() + ", value = " + this.value;
    }
}
