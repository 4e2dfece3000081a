/*
 * Base description object that carries a name, a numeric id, an internal id string and a transient
 * flag controlling VQL generation. The setters are annotated for JAXB element binding.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.MessageVO;

import javax.xml.bind.annotation.XmlElement;

public abstract class VDBObject extends MessageVO {

    protected static final long serialVersionUID = -3645468753448789651L;

    private String _name = null;
    private int _id = 0;
    private String internalId = null;

    /**
     * Defaults to true. As a transient field it is not part of the Java serialized state.
     */
    private transient boolean generateVQL = true;

    @XmlElement(name="name")
    public void setName(final String name) {
        this._name = name;
    }

    public String getName() {
        return this._name;
    }

    @XmlElement(name="id")
    public void setId (final int id) {
        this._id = id;
    }

    public int getId () {
        return this._id;
    }
    
    @XmlElement(name="generateVQL")
    public void setGenerateVQL(final boolean generateVQL) {
        this.generateVQL = generateVQL;
    }
    
    public boolean isGenerateVQL() {
        return generateVQL;
    }

    
    /**
	 * @return the internal id 
	 */
	public String getInternalId() {
		return internalId;
	}

	/**
	 * Set the internal identifier
	 * @param internalId 
	 */
	public void setInternalId(String internalId) {
		this.internalId = internalId;
	}
	

    /**
     * Copies only the id and the name; the internal id and the generateVQL flag on the target are
     * left unchanged.
     */
    public void copyProperties (final VDBObject to) {
        to._id=this._id;
        to._name=this._name;
    }
}
