/*
 * Holds the set of representation names a RESTful service offers plus a default one, with value
 * semantics: clone, equals and hashCode all use both fields.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wsconfig;

import java.io.Serializable;
import java.util.LinkedHashSet;
import java.util.Objects;
import java.util.Set;

/**
 * Settings of a RESTful web service: the representations it serves (e.g. "json", "xml") and the
 * one it serves by default.
 */
public class RESTfulServiceConfigurationVO implements Serializable, Cloneable {

    protected static final long serialVersionUID = -1931563117633357834L;

    /**
     * LinkedHashSet keeps insertion order for toString and drops a repeated name; nothing here
     * checks that the default is in this set.
     */
    private Set<String> representations = new LinkedHashSet<>();
    private String defaultRepresentation;

    /**
     * @return the served representations, the internal set itself
     */
    public Set<String> getRepresentations() {
        // No copy is made, so adding or removing through the returned set changes this object,
        // including its equals and hashCode.
        return this.representations;
    }

    public String getDefaultRepresentation() {
        return this.defaultRepresentation;
    }

    /**
     * @return a copy with its own set of representations
     */
    @Override
    public RESTfulServiceConfigurationVO clone() {
        // Built with new rather than super.clone(), so the result is always of this exact class.
        final RESTfulServiceConfigurationVO copy = new RESTfulServiceConfigurationVO();
        copy.representations = new LinkedHashSet<>(this.representations);
        copy.defaultRepresentation = this.defaultRepresentation;
        return copy;
    }

    @Override
    public boolean equals(final Object o) {
        // Set equality ignores order: {json, xml} equals {xml, json} even though their toString
        // output differs.
        return o instanceof RESTfulServiceConfigurationVO && this.representations.equals(((RESTfulServiceConfigurationVO) o).representations)
                && Objects.equals(this.defaultRepresentation, ((RESTfulServiceConfigurationVO) o).defaultRepresentation);
    }

    @Override
    public int hashCode() {
        return Objects.hash(this.representations, this.defaultRepresentation);
    }

    @Override
    public String toString() {
        return "representations: " + this.representations + " default: " + this.defaultRepresentation;
    }
}
