/*
 * Holds the three renamed values of one parameter (name, type and array item type) as a
 * serializable value with equality over all three. ServiceParameterVO keeps these objects in its
 * rename-mappings map, and its equals and hashCode compare that map, so these values decide
 * whether two parameters are equal.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wsconfig;

import java.io.Serializable;

/**
 * Renames of a parameter
 */
public class ServiceParameterMappings implements Serializable {

	/** Serial version UID. */  
	protected static final long serialVersionUID = -7605039896201016443L;
	
	/** Name. */
	private String nameMapping;

	/** Type. */
    private String typeMapping;
    
    /** Array item Type. */
    private String arrayTypeMapping;
    
    /** Constructor. */
    public ServiceParameterMappings(String nameMapping, String typeMapping) {
        // Leaves arrayTypeMapping null, which toString treats as having no array part.
        this(nameMapping, typeMapping, null);
    }

    /**
     * Constructor.
     */
    public ServiceParameterMappings(String nameMapping, String typeMapping, String arrayTypeMapping) {
        this.nameMapping = nameMapping;
        this.typeMapping = typeMapping;
        this.arrayTypeMapping=arrayTypeMapping;
    }
    
    public String getNameMapping() {
        return this.nameMapping;
    }

    public void setNameMapping(String nameMapping) {
        this.nameMapping = nameMapping;
    }

    public String getTypeMapping() {
        return this.typeMapping;
    }

    public void setTypeMapping(String typeMapping) {
        this.typeMapping = typeMapping;
    }

    public String getArrayTypeMapping() {
        return this.arrayTypeMapping;
    }

    public void setArrayTypeMapping(String arrayTypeMapping) {
        this.arrayTypeMapping = arrayTypeMapping;
    }
    
    /**
     * {@inheritDoc}
     */ 
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // The three fields are the ones equals checks, so equal mappings hash equally. With all
        // three null the result is 1*31 = 31, then 31*31 = 961, then 961*31 = 29791.
        result = prime * result + ((this.nameMapping == null) ? 0 : this.nameMapping.hashCode());
        result = prime * result + ((this.typeMapping == null) ? 0 : this.typeMapping.hashCode());
        result = prime * result + ((this.arrayTypeMapping == null) ? 0 : this.arrayTypeMapping.hashCode());
        return result;
    }

    
    /**
     * {@inheritDoc}
     */    
    @Override
    public boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
                return false;
        }
        if (getClass() != obj.getClass()) {
                return false;
        }
        final ServiceParameterMappings other = (ServiceParameterMappings)obj;
        
        if (this.nameMapping == null) {
            if (other.nameMapping != null) {
                return false;
            }
        } else if (!this.nameMapping.equals(other.nameMapping)) {
            return false;
        }
        
        if (this.typeMapping == null) {
            if (other.typeMapping != null) {
                return false;
            }
        } else if (!this.typeMapping.equals(other.typeMapping)) {
            return false;
        }
        
        if (this.arrayTypeMapping == null) {
            if (other.arrayTypeMapping != null) {
                return false;
            }
        } else if (!this.arrayTypeMapping.equals(other.arrayTypeMapping)) {
            return false;
        }
        
        return true;
    }

	@Override
    public String toString() {
		
        // Name "id" with type "int" gives "id : int"; adding array type "item" gives "id : item /
        // int". A null name or type prints as "null".
        return this.nameMapping + " : " + (this.arrayTypeMapping != null ? this.arrayTypeMapping + " / " : "") + this.typeMapping;
		
	}
    
    
}
