/*
 * Describes one parameter of a service operation: its name is kept by the VDBObject base class,
 * and this class keeps role flags (set, obligatory, offset, fetch, context variable, order by,
 * HTML escaped), a type, a schema field mapping, an operator, a map of ServiceParameterMappings
 * renames and a Direction. ServiceOperationVO stores these in an ordered list and copies them
 * through clone(). equals and hashCode cover the same thirteen values, and list equality on the
 * operation relies on them.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wsconfig;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.FieldVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.type.TypeVO;

import java.util.Map;

/**
 * Parameter of a Service
 */
@SuppressWarnings("serial")
public class ServiceParameterVO extends VDBObject implements Cloneable {
	
	protected static final long serialVersionUID = -718704933196293330L;

	 /** A parameter can be only an input, only an output or both */
	 public enum Direction {
         /**
          * A new parameter starts as INPUT_OUTPUT, the field's default.
          */
         INPUT_ONLY,
         OUTPUT_ONLY,
         INPUT_OUTPUT,
         ;
         
         /**
          * Returns the constant's own name for the two one-way directions and an empty string for
          * INPUT_OUTPUT. The default branch returns null and is not reached by any of the three
          * constants.
          */
         public String toVQL() {
             switch (this) {
             case INPUT_ONLY: return "INPUT_ONLY";
             case OUTPUT_ONLY: return "OUTPUT_ONLY";
             case INPUT_OUTPUT: return "";
             default:
                 return null;                    
             }
         }
	 }

	/** If the parameter is a SET parameter */
	private boolean setParameter = false;
	
	/** If the parameter is obligatory */
	private boolean obligatory = false;
	
	/** The schema mapping */
	private FieldVO schemaMapping = null;
	
	/** Type of the parameter */
	private TypeVO parameterType = null;

	/** Operator */
	private String operator = null;

	/** Renames mappings of a field. */
	private Map<String, ServiceParameterMappings> renameMappings = null;
	
	/** The parameter is offset */
	private boolean offsetParam = false; 
	
	/** The parameter is fetch */
	private boolean fetchParam = false; 
	
	/** The parameter is contextVars */
	private boolean contextVar = false; 

	/** The parameter is orderBy */
	private boolean orderByParam = false; 

	/** Direction of the parameter */
	private Direction direction = Direction.INPUT_OUTPUT;

    /**
     * Takes part in equals and hashCode; toString adds a line for it only when it is true.
     */
    private boolean htmlEscaped = false;
	
	/**
	 * Constructor
	 * @param parameterName the name of the schema parameter
	 */
	public ServiceParameterVO(String parameterName, boolean setParameter) {
		super();		
		// The name is stored by the base class and read back through getName or getParameterName.
		setName(parameterName);
		this.setParameter = setParameter;
	}
	
	/**
     * Constructor
     * @param parameterName the name of the schema parameter
     */
    public ServiceParameterVO(String parameterName) {
        super();        
        // setParameter keeps its default of false with this constructor.
        setName(parameterName);
    }
		
	
	/**
	 * Return true for set parameter, false otherwise
	 */
	public boolean isSetParameter() {
		return setParameter;
	}

	/**
	 * Sets the setParameter flag.
	 */
	public void setSetParameter(boolean setParameter) {
		this.setParameter = setParameter;
	}

	
	public FieldVO getSchemaMapping() {
		return schemaMapping;
	}

	public void setSchemaMapping(FieldVO schemaMapping) {
		this.schemaMapping = schemaMapping;
	}	

	public String getOperator() {
		return operator;
	}

	public void setOperator(String operator) {
		this.operator = operator;
	}

	public boolean isObligatory() {
		return obligatory;
	}

	public void setObligatory(boolean obligatory) {
		this.obligatory = obligatory;
	}	

	/**
	 * Returns the parameter name.
	 * @return the parameterName
	 */
	public String getParameterName() {
		return getName();
	}

	/**
	 * Returns the type of the parameter.
	 * @return the parameterType
	 */
	public TypeVO getParameterType() {
		return parameterType;
	}

	/**
	 * Sets the parameterType of the parameter.
	 * @param parameterType the parameterType to set
	 */
	public void setParameterType(final TypeVO parameterType) {
		this.parameterType = parameterType;
	}

	
	public boolean isOffsetParam() {
		return offsetParam;
	}

	public void setOffsetParam(boolean offsetParam) {
		this.offsetParam = offsetParam;
	}
	
	public boolean isFetchParam() {
		return fetchParam;
	}

	public void setFetchParam(boolean fetchParam) {
		this.fetchParam = fetchParam;
	}
	
	public boolean isContextVar() {
		return contextVar;
	}

	public void setContextVar(boolean contextVar) {
		this.contextVar = contextVar;
	}

    public void setOrderByParam(boolean orderByParam) {
        this.orderByParam = orderByParam;
    }

    public boolean isOrderByParam() {
        return orderByParam;
    }

	
	/**
	 * @return the renameMappings
	 */
	public Map<String, ServiceParameterMappings> getRenameMappings() {
		// Returns the map itself, which is null until setRenameMappings is called.
		return this.renameMappings;
	}

	/**
	 * @param renameMappings the renameMappings to set
	 */
	public void setRenameMappings(final Map<String, ServiceParameterMappings> renameMappings) {
		// Stored as given, so a null map is allowed and two parameters with null maps compare as
		// equal.
		this.renameMappings = renameMappings;
	}

	
    /**
     * @return the direction
     */
    public Direction getDirection() {
        return this.direction;
    }

    /**
     * @param direction the direction to set
     */
    public void setDirection(Direction direction) {
        // A null direction is accepted; hashCode then adds 0 for it, and equals compares
        // directions by identity.
        this.direction = direction;
    }
	
    /**
     * @return true if this field is htmlEscaped in the VDP schema of this service 
     */
    public boolean isHtmlEscaped() {
        return this.htmlEscaped;
    }
    
    /**
     * @param htmlEscaped true to set this field as htmlEscaped in the VDP schema of this service
     */
    public void setHtmlEscaped(boolean htmlEscaped) {
        this.htmlEscaped = htmlEscaped;
    }
    
	/**
	 * {@inheritDoc}
	 */
	 @Override
     public Object clone() {
	     
	     try {
             // Delegates to the superclass clone and casts the result. The checked exception is
             // caught here and turned into a null return, so callers such as
             // ServiceOperationVO.copy need no try block.
             return (ServiceParameterVO)super.clone();
         } catch (CloneNotSupportedException e) {
             return null;
         }
	 }
	 
	/**
	 * {@inheritDoc}
	 */ 
	@Override
    public int hashCode() {
            final int prime = 31;
            int result = 1;
            // Uses the same thirteen fields that equals compares, so equal parameters always hash
            // equally.
            result = prime * result + ((getName() == null) ? 0 : getName().hashCode());
            // 1231 and 1237 are the values Boolean.hashCode uses for true and false; e.g.
            // contextVar true adds 1231 after multiplying by 31.
            result = prime * result + (contextVar ? 1231 : 1237);
            result = prime * result + ((direction == null) ? 0 : direction.hashCode());
            result = prime * result + (fetchParam ? 1231 : 1237);
            result = prime * result + (htmlEscaped ? 1231 : 1237);   
            result = prime * result + (obligatory ? 1231 : 1237);
            result = prime * result + (offsetParam ? 1231 : 1237);
            result = prime * result + (orderByParam ? 1231 : 1237);
            result = prime * result + ((operator == null) ? 0 : operator.hashCode());
            result = prime * result + ((parameterType == null) ? 0 : parameterType.hashCode());
            // A null map adds 0; otherwise Map.hashCode sums the hash codes of the entries, so it
            // depends on the ServiceParameterMappings values.
            result = prime * result + ((renameMappings == null) ? 0 : renameMappings.hashCode());
            result = prime * result + ((schemaMapping == null) ? 0 : schemaMapping.hashCode());
            result = prime * result + (setParameter ? 1231 : 1237);

            return result;
    }

	
	/**
	 * {@inheritDoc}
	 */ 
	@Override
    public boolean equals(final Object obj) {
            if (this == obj)
                    return true;
            if (obj == null)
                    return false;
            // Requiring the exact class keeps equals symmetric with subclasses, which never
            // compare as equal to this class.
            if (getClass() != obj.getClass())
                    return false;
            final ServiceParameterVO other = (ServiceParameterVO)obj;
      
            if (getName() == null) {
                    if (other.getName() != null) {
                            return false;
                    }

            } else if (!getName().equals(other.getName())) {
                    return false;
            }
            
    		if (contextVar != other.contextVar) {
    			return false;
    		}
    		
    		 // Enum constants are singletons, so identity comparison is enough here and also
    		 // handles null.
    		 if (direction != other.direction)
                 return false;
    		 
    		 if (fetchParam!=other.fetchParam)
                 return false;
    		 
    		 if (htmlEscaped!=other.htmlEscaped)
                 return false;
    		
            if (obligatory != other.obligatory) {
            	return false;
            }
    	
    		if (offsetParam != other.offsetParam) {
    			return false;
    		}
    		
    		if (orderByParam != other.orderByParam) {
                return false;
            }
    		
            
            if (operator == null) {
                    if (other.operator != null) {
                            return false;
                    }
            } else if (!operator.equals(other.operator)) {
                    return false;
            }
    
            if (parameterType == null) {
                    if (other.parameterType != null) {
                            return false;
                    }
            } else if (!parameterType.equals(other.parameterType)) {
                    return false;
            }
            
    		if (renameMappings == null) {
    			if (other.renameMappings != null) {
    				return false;
    			}
    		} else if (!renameMappings.equals(other.renameMappings)) {
    			return false;
    		}
    		
            if (schemaMapping == null) {
                    if (other.schemaMapping != null) {
                            return false;
                    }
            } else if (!schemaMapping.equals(other.schemaMapping)) {
                    return false;
            }
            
    		if (setParameter != other.setParameter) {
    			return false;
    		}
        
    		return true;
	 }


	@Override
	public String toString() {
		// The type is printed on its own line after "type: ". For new ServiceParameterVO("p") the
		// text starts "Name: p\nschema name: 'null', type: \nnull\noperator: 'null'\n".
		StringBuilder str = new StringBuilder("Name: ");
        str.append(getName()).append("\n");
        str.append("schema name: '").append(schemaMapping + "', type: ").append("\n");
        str.append(parameterType).append("\n");
        str.append("operator: '"+ operator + "'").append("\n");
		str.append("set parameter: ").append(setParameter).append("\n");
		str.append("rename mappings: '").append(renameMappings).append("'").append("\n");
		str.append("offset parameter: ").append(offsetParam).append("\n");
		str.append("fetch parameter: ").append(fetchParam).append("\n");
		str.append("orderBy parameter: ").append(orderByParam).append("\n");
		str.append("direction : ").append(direction).append("\n");
		// Only true adds this line, so the output of an unescaped field has one line fewer.
		if(this.htmlEscaped) {
		    str.append("HTML escaped field").append("\n");
		}
		return str.toString();
	}	
		
}
