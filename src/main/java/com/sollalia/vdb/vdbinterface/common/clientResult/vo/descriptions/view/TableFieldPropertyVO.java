/*
 * Holds one named property of a table or view field, whose value can be any Object; the string
 * constants are property names. Equality compares only the value, hashCode is a constant to match,
 * and copy deep-copies values that implement ICloneable.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view;

import com.sollalia.util.clone.ICloneable;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;

/**
 * This class represents one property of a field in a table or view
 * 
 */
public class TableFieldPropertyVO extends VDBObject implements ICloneable<TableFieldPropertyVO>
{
	protected static final long serialVersionUID = 3690197633490564401L;

	public static final String PROPERTY_CONTENTTYPE = "contenttype";
	public static final String PROPERTY_SOURCETYPEID = "sourcetypeid";
	public static final String PROPERTY_SOURCETYPESIZE = "sourcetypesize";
	public static final String PROPERTY_SOURCETYPEDECIMALS = "sourcetypedecimals";
	public static final String PROPERTY_SOURCETYPERADIX= "sourcetyperadix";
	public static final String PROPERTY_SOURCEDESCRIPTION = "description";
	public static final String PROPERTY_AUTOINCREMENT = "autoincrement";
	public static final String PROPERTY_GENERATED = "generatedcolumn";
	public static final String PROPERTY_ISPARAMETER = "ISPARAMETER";
	public static final String PROPERTY_EXTERN = "extern";	
	public static final String PROPERTY_NOTNULL = "notnull";
	
	private Object _value = null;

	public TableFieldPropertyVO()
	{
		super();
	}

	
	

	/**
	 * Set the value to this property
	 */
	public void setValue(Object value)
	{
		this._value = value;
	}

	/**
	 * Get the value of this property
	 */
	public Object getValue()
	{
		return this._value;
	}


	/**
	 * @see java.lang.Object#toString()
	 */
	public String toString()
	{
		// Prints "name:value", or just the name when the value is null.
		if (_value == null)
		{
			return getName();
		}

		return getName() + ":" + _value.toString();
	}

	public int hashCode()
	{
		// A constant keeps hashCode consistent with equals, which ignores the name; as a result
		// every instance lands in the same hash bucket.
		return 1;
	}
	
	/**
	 * @see java.lang.Object#equals(java.lang.Object)
	 * 
	 * Note that we are comparing the values of the properties and not their names
	 */
	public boolean equals(Object obj)
	{
		boolean isEqual = false;

		if ((obj != null) && (obj instanceof TableFieldPropertyVO))
		{
			TableFieldPropertyVO other = (TableFieldPropertyVO) obj;

			// Names are not compared, so "size":5 and "length":5 are equal, and two properties
			// with null values are equal too.
			if (this._value != null)
			{
				isEqual = this._value.equals(other.getValue());
			}
			else
			{
				isEqual = (other.getValue() == null);
			}
		}

		return isEqual;
	}
	

    public static boolean isViewProperty(String propertyName)
    {
        // Returns false only for "sourcetypename" and "sourcetypeid"; any other name, null
        // included, counts as a view property.
        return !("sourcetypename".equals(propertyName) || "sourcetypeid".equals(propertyName));
    }

    public TableFieldPropertyVO copy()
    {
    	Object newValue = null;
    	
    	// ICloneable values get their own copy; any other value is shared by reference between the
    	// original and the new property.
    	if (this._value instanceof ICloneable)
    	{
    		newValue = ((ICloneable) _value).copy();
    	}
    	else // non-clonable object
    	{
    		newValue = this._value;
    	}
    	
    	TableFieldPropertyVO newProperty = new TableFieldPropertyVO();
    	newProperty.setName(getName());
    	newProperty.setValue(newValue);
    	
    	return newProperty;
    }

}
