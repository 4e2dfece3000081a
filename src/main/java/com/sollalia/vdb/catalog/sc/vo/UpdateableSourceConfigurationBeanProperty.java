package com.sollalia.vdb.catalog.sc.vo;

/**
 * A property of a source configuration that can take in the values set by the same property of
 * another configuration (see SourceConfigurationBean.update).
 */
public interface UpdateableSourceConfigurationBeanProperty {

    /**
     * Merges into this property the values that the given property sets; values it leaves unset
     * (null) are kept.
     */
    void update(UpdateableSourceConfigurationBeanProperty property);
}
