/*
 * Base of the source configuration properties. It merges two nullable flags through update and
 * gives subclasses the start of their toString. update acts only between objects of exactly the
 * same class, so a Boolean property never takes anything from an Integer one. A null field in the
 * incoming property means not set and leaves this one unchanged.
 */
package com.sollalia.vdb.catalog.sc.vo;

import javax.xml.bind.annotation.XmlElement;

/**
 * Base of the properties of a source configuration: besides its value, a property tells whether
 * it may be changed at data source level (dsEnabled) and at wrapper level (wrEnabled). Null means
 * not set.
 */
public abstract class SourceConfigurationBeanProperty implements UpdateableSourceConfigurationBeanProperty {

    private Boolean dsEnabled = null;
    private Boolean wrEnabled = null;

    public Boolean getDsEnabled() {
        return this.dsEnabled;
    }

    @XmlElement(name = "dsEnabled")
    public void setDsEnabled(final Boolean dsEnabled) {
        this.dsEnabled = dsEnabled;
    }

    public Boolean getWrEnabled() {
        return this.wrEnabled;
    }

    @XmlElement(name = "wrEnabled")
    public void setWrEnabled(final Boolean wrEnabled) {
        this.wrEnabled = wrEnabled;
    }

    /**
     * Takes the flags the given property sets, when it is of exactly this class; subclasses then
     * take its value the same way.
     */
    @Override
    public void update(final UpdateableSourceConfigurationBeanProperty property) {
        // Comparing getClass rather than using instanceof keeps properties of different classes
        // from merging and makes the cast below safe. A null argument is ignored.
        if (property != null && this.getClass().equals(property.getClass())) {
            final SourceConfigurationBeanProperty other = (SourceConfigurationBeanProperty) property;
            if (other.dsEnabled != null) {
                this.dsEnabled = other.dsEnabled;
            }
            if (other.wrEnabled != null) {
                this.wrEnabled = other.wrEnabled;
            }
        }
    }

    @Override
    public String toString() {
        // Subclasses append their value after this text.
        return "dsEnabled = " + this.dsEnabled + ", wrEnabled = " + this.wrEnabled;
    }
}
