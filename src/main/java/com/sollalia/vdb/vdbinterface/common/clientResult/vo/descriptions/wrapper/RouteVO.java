package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;

import java.util.List;

/**
 *##dc:En esta clase se encapsula toda la informaci&oacute;n relativa al objeto
 * route de la VDB.<br/>
 *##dc:El acceso se realizar&aacute; mediante m&eacute;todos set/get para establecer los valores de los atributos<br/>
 *##dc:de la clase.
 * <p/>
 *##dc:En la instanciación se puede utilizar el m&eacute;todo toString para
 * obtener el "nombre" representativo del vdbobject
 */
public class RouteVO extends VDBObject implements Cloneable{

    /**
     * Serial UID
     */
	protected static final long serialVersionUID = 3979268027936159545L;

	/**
	 * All route fields start as null, and the setters store references without copying them.
	 */
	private String _connectionClassName = null;
    
    private String _specification = null;
    
    private String _type = null;
    
    private String charset = null;
    
    private List<ConnectionFilterVO> filtersVO = null;
    
    /**
     * A protected instance field rather than a constant, read by subclasses such as FTPRouteVO to
     * cut descriptions to 25 characters.
     */
    protected int DESCRIPTION_LENGTH = 25;

    /**
     * Sets the connection class name of a route
     * 
     * @param connectionClassName The connection class name
     */
    public void setConnectionClassName(String connectionClassName) {

        _connectionClassName = connectionClassName;
    }

    /**
     * Gets the connection class name of a route
     * 
     * @return the connection class
     */
    public String getConnectionClassName() {

        return _connectionClassName;
    }

    public void setSpecification(String specification) {

        _specification = specification;
    }

    public String getSpecification() {

        return _specification;
    }

    public void setType(String type) {

        _type = type;
    }

    public String getType() {

        return _type;
    }
    
    public String getCharset() {
		return charset;
	}

	public void setCharset(String charset) {
		this.charset = charset;
	}

    /**
     * Gets the description of a RouteVO.
     * 
     * By default, the description for any kind of route is that.
     * 
     * @return null
     */
    public String getDescription() {

        // Null for a plain route. Subclasses override this, and callers of the base type must
        // accept null.
        return null;
    }

    public List<ConnectionFilterVO> getFiltersVO() {
        return filtersVO;
    }

    public void setFiltersVO(final List<ConnectionFilterVO> filtersVO) {
        this.filtersVO = filtersVO;
    }

    /**
     * Returns a string representation of the the RouteVO, listing its connection class name and the specification.
     * 
     * @return a string representation of this RouteVO.
     */
    @Override
    public String toString() {

        // With class "C" and specification "S" this prints "connection class: 'C' specification:
        // 'S'". Without a specification it prints "connection class: 'C'", and both branches close
        // the quote.
        return ("connection class: '" + _connectionClassName + (_specification != null ? "' specification: '" + _specification + "'" : "'"));
    }
    
    /**
     * Creates and returns a copy of this object. The precise meaning of "copy" may depend on the class of the object. 
     * 
     * Returns Clone of this object
     * @throws CloneNotSupportedException
     */
    @Override     
    public Object clone() throws CloneNotSupportedException {
    
    	// Adds no copying of this class's own fields. The filtersVO list is not duplicated here.
    	return super.clone();
    }
}
