/*
 * Holds one text setting of a source configuration, read from and written to the XML element
 * "value" through its accessors, and merges the same setting of another property into itself.
 */
package com.sollalia.vdb.catalog.sc.vo;

import javax.xml.bind.annotation.XmlElement;

/**
 * A source configuration property holding a text setting of the source.
 */
public class TextSourceConfigurationBeanProperty extends SourceConfigurationBeanProperty {

    private String value = null;

    public String getValue() {
        return this.value;
    }

    @XmlElement(name = "value")
    public void setValue(final String value) {
        this.value = value;
    }

    /**
     * Takes the flags and the value that the given property sets, when it is of exactly this
     * class.
     */
    @Override
    public void update(final UpdateableSourceConfigurationBeanProperty property) {
        super.update(property);
        // Exact class equality rather than instanceof, so an instance of a subclass contributes
        // only what super.update takes; a null value in the other property keeps the current one.
        if (property != null && this.getClass().equals(property.getClass()) && ((TextSourceConfigurationBeanProperty) property).value != null) {
            this.value = ((TextSourceConfigurationBeanProperty) property).value;
        }
    }

    @Override
    public String toString() {
        return super.toString() + ", value = " + this.value;
    }
}
