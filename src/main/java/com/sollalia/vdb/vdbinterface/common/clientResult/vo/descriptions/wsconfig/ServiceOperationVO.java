/*
 * Describes one operation of a service as a mutable value object. Its name is kept by the
 * VDBObject base class. This class keeps integer codes for the operation kind and the schema kind,
 * the schema name and database, the VQL sentence, an ordered list of ServiceParameterVO inputs and
 * a ServiceReturnVO output. copy() builds a new operation whose parameter list holds clones of the
 * parameters and whose return is copied through its own copy method. equals (through
 * sameParameters) and hashCode use the same nine fields, so the two agree, and toString prints a
 * multi-line summary that turns the integer codes into labels.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wsconfig;

import com.sollalia.util.clone.ICloneable;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.util.PrintUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Value Object of an operation of a VDP Service 
 */
@SuppressWarnings("serial")
public class ServiceOperationVO extends VDBObject implements ICloneable<ServiceOperationVO> {
	
	protected static final long serialVersionUID = -8180995933568885226L;

	/**
	 * Operation-type codes held in operationType; toString prints the keyword for each of these
	 * four and nothing for any other value.
	 */
	public static final int SELECT = 1;
	public static final int INSERT = 10;
	public static final int UPDATE = 11;
	public static final int DELETE = 12;

	/**
	 * Schema-kind codes held in schemaType; toString labels VIEW, STOREDPROCEDURE and WRAPPER and
	 * leaves the parentheses empty for any other value.
	 */
	public static final int VIEW_SCHEMA = 20;
	public static final int STOREDPROCEDURE_SCHEMA = 21;
	public static final int WRAPPER_SCHEMA = 22;
	public static final int QUERY_SCHEMA = 23;

	
	/** The VQL sentence */
	private String vqlSentence = null;
	
	/** The VQL Sentence pattern */
	private String vqlSentencePattern = null;
	/**
	 * Defaults to SELECT, so an operation whose type is never set prints and compares as a SELECT.
	 */
	private int  operationType = SELECT;
	/**
	 * -1 matches none of the schema codes, so until it is set the schema line of toString ends in
	 * empty parentheses, e.g. "Schema: 'null' ()".
	 */
	private int  schemaType = -1;
	private String wrapperType = null;
	private String schemaName = null;
	private String schemaDatabase = null;
	/**
	 * Starts as an empty list. Order matters, because equals compares the lists element by element
	 * in sequence.
	 */
	private List<ServiceParameterVO> serviceParameters= new ArrayList<ServiceParameterVO>();
	private ServiceReturnVO serviceReturn= null;

	private String inputsName = null;
	
	/**
	 * Constructor
	 */
	public ServiceOperationVO(String operationName) {
		super();
		// The name is stored by the base class; getOperationName, setOperationName and getName all
		// read and write that same value.
		super.setName(operationName);
	}

	
	/**
	 * 
	 * @return the name of the operation. Alias for getName()
	 */
	public String getOperationName () {
		return super.getName();
	}
	
	/**
	 * Set the operation name. Alias for setName()
	 * @param operationName Operation name
	 */
	public void setOperationName (String operationName) {
		super.setName(operationName);
	}
	
	public int getOperationType() {
		return operationType;
	}

	public void setOperationType(int operationType) {
		this.operationType = operationType;
	}

	public int getSchemaType() {
		return schemaType;
	}

	public void setSchemaType(int schemaType) {
		this.schemaType = schemaType;
	}

	public String getSchemaName() {
		return schemaName;
	}

	public void setSchemaName(String schemaName) {
		this.schemaName = schemaName;
	}

	public String getSchemaDatabase() {
		return schemaDatabase;
	}

	public void setSchemaDatabase(String schemaDatabase) {
		this.schemaDatabase = schemaDatabase;
	}

	public List<ServiceParameterVO> getServiceParameters() {
		return serviceParameters;
	}

	public void setServiceParameters(List<ServiceParameterVO> serviceParameters) {
		// Keeps the given list itself rather than a copy, so later changes the caller makes to
		// that list show up here and in equals and hashCode.
		this.serviceParameters = serviceParameters;
	}
	
	public void addServiceParameter(final ServiceParameterVO parameter) {
		// Appends to whichever list is current, which may be one handed in through
		// setServiceParameters.
		this.serviceParameters.add(parameter);
	}
	
	public ServiceReturnVO getServiceReturn() {
		return serviceReturn;
	}

	public void setServiceReturn(ServiceReturnVO serviceReturn) {
		this.serviceReturn = serviceReturn;
	}

	public String getVqlSentence() {
		return vqlSentence;
	}

	public void setVqlSentence(String vqlSentence) {
		this.vqlSentence = vqlSentence;
	}

	public String getVqlSentencePattern() {
		return vqlSentencePattern;
	}

	public void setVqlSentencePattern(String vqlSentencePattern) {
		this.vqlSentencePattern = vqlSentencePattern;
	}

	public String getWrapperType() {
		return wrapperType;
	}

	public void setWrapperType(String wrapperType) {
		this.wrapperType = wrapperType;
	}

	public String getInputsName() {
		return inputsName;
	}

	public void setInputsName(String inputsName) {
		this.inputsName = inputsName;
	}
	
	
	@Override
	public ServiceOperationVO copy() {
		// The new object starts with its own empty parameter list from the field initialiser,
		// which is then filled with clones, so adding or removing parameters on one object leaves
		// the other's list unchanged.
		final ServiceOperationVO copy = new ServiceOperationVO(super.getName());
		
		for (ServiceParameterVO serviceParameter : this.serviceParameters) {			
			// clone() is declared to return Object, hence the cast.
			final ServiceParameterVO copyServiceParameter = (ServiceParameterVO)serviceParameter.clone();			
			copy.addServiceParameter(copyServiceParameter);
		}
		
		copy.setOperationType(this.operationType);
		copy.setSchemaType(this.schemaType);
		copy.setSchemaName(this.schemaName);
		copy.setSchemaDatabase(this.schemaDatabase);
		copy.setVqlSentence(this.vqlSentence);
		copy.setWrapperType(this.wrapperType);
		
		// The return description is copied through its own copy method. A null serviceReturn
		// stays null in the copy.
		copy.setServiceReturn(serviceReturn == null ? null : serviceReturn.copy());
		copy.setInputsName(this.inputsName);
		
		return copy;
	}

	
	/**
     * {@inheritDoc}
     */ 
    @Override
    public int hashCode() {
            final int prime = 31;
            int result = 1;            
            // Mixes the nine fields that sameParameters compares, so equal operations always get
            // equal hash codes; the list adds List.hashCode, which depends on element order.
            result = prime * result + ((super.getName() == null) ? 0 : super.getName().hashCode());
            result = prime * result + operationType;
            result = prime * result + ((schemaName == null) ? 0 : schemaName.hashCode());
            result = prime * result + schemaType;
            result = prime * result + ((serviceParameters == null) ? 0 : serviceParameters.hashCode());
            result = prime * result + ((serviceReturn == null) ? 0 : serviceReturn.hashCode());
            result = prime * result + ((vqlSentence == null) ? 0 : vqlSentence.hashCode());
            result = prime * result + ((inputsName == null) ? 0 : inputsName.hashCode());    
            result = prime * result + ((wrapperType == null) ? 0 : wrapperType.hashCode());
            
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
            // Requiring the exact class means an instance of a subclass never equals a plain
            // ServiceOperationVO, which keeps equals symmetric.
            if (getClass() != obj.getClass())
                    return false;
            
            return sameParameters((ServiceOperationVO)obj);
    }

	/**
	 * Compares the fields of another operation.
	 * 
	 * @param obj the operation to compare with
	 * @return true if they are equals or false otherwise.
	 */
	protected boolean sameParameters(final ServiceOperationVO obj) {
	        
	        // Compares the fields in the order hashCode mixes them, treating two nulls as equal
	        // and returning false at the first difference.
	        if (super.getName() == null) {
	                if (obj.getName() != null)
	                        return false;
	        } else if (!super.getName().equals(obj.getName())) {
	                return false;
	        }
	
	        if (this.operationType != obj.operationType) {
	                return false;
	        }
	        
	        if (schemaName == null) {
	                if (obj.schemaName != null) {
	                        return false;
	                }
	        } else if (!schemaName.equals(obj.schemaName)) {
	                return false;
	        }
	        
	        if (schemaType != obj.schemaType) {
	                return false;
	        }
	        
	        if (serviceParameters == null) {
	                if (obj.serviceParameters != null) {
	                        return false;
	                }
	        } else if (!serviceParameters.equals(obj.serviceParameters)) {
	                return false;
	        }
	        
	        if (serviceReturn == null) {
	                if (obj.serviceReturn != null) {
	                        return false;
	                }
	        } else if (!serviceReturn.equals(obj.serviceReturn)) {
	                return false;
	        }
	        
	        if (vqlSentence == null) {
	                if (obj.vqlSentence != null) {
	                        return false;
	                }
	        } else if (!vqlSentence.equals(obj.vqlSentence)) {
	                return false;
	        }
	        
	        if (inputsName == null) {
                if (obj.inputsName != null) {
                        return false;
                }
            } else if (!inputsName.equals(obj.inputsName)) {
                return false;
            }   
			
			if (wrapperType == null) {
				if (obj.wrapperType != null) {
						return false;
				}
			} else if (!wrapperType.equals(obj.wrapperType)) {
				return false;
			}
			
	        
	        return true;
	}
		
	
	
	@Override
	public String toString() {
		// Builds the lines Name, Type, Schema, VQL, inputs and output. For example, name "get",
		// INSERT, schema "v" and VIEW_SCHEMA give "Name: get\nType: INSERT\nSchema: 'v' (VIEW)\n".
		final StringBuilder str = new StringBuilder("Name: ");
                str.append(getName()).append("\n");
                str.append("Type: ");
                
                switch (this.operationType) {
                case SELECT: str.append("SELECT"); break;
                case INSERT : str.append("INSERT"); break;
                case UPDATE: str.append("UPDATE"); break;
                case DELETE : str.append("DELETE"); break;
                default: break;               
                }
                str.append("\n");
                
                str.append("Schema: '").append(schemaName + "' (");
                switch (this.schemaType) {
                case VIEW_SCHEMA: str.append("VIEW"); break;  
                case STOREDPROCEDURE_SCHEMA: str.append("STOREDPROCEDURE"); break;
                case WRAPPER_SCHEMA: str.append("WRAPPER ").append(this.wrapperType.toUpperCase()); break;
                default: break;          
                }
                str.append(")\n");
                
                str.append("VQL: '").append(vqlSentence).append("'").append("\n");
                str.append("inputs:").append("\n");
                str.append(PrintUtils.printList(serviceParameters, "\n"));
                
                
                
                str.append("output:").append("\n");
                // StringBuilder.append(Object) writes "null" when no return description is set.
                str.append(this.serviceReturn).append("\n");

                
                return str.toString();		
	}

}
