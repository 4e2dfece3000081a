package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.visitor.WrapperMetaRawValueVisitor;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

/**
 * VO for representing a register.
 * This type of nodes are the ones that holds {@link WrapperMetaSimpleRawVO} and {@link WrapperMetaArrayRawVO} nodes.
 * <p>
 * A REGISTER node is built from the <i>CASTOR_NODE_NAME_REGISTER_L</i> and
 * <i>CASTOR_HIERARCHY_REGISTER_L</i> hierarchy.
 * <p>
 * The REGISTER node holds other nodes and it has the following fields:
 * <ul>
 * <li>{@link #metaRawValues}
 * <li>{@link #sortable}
 * <li>{@link #updateable}
 * <li>{@link #escape}
 * <li>{@link #nullable}
 * </ul> 
 */
public class WrapperMetaRegisterRawVO extends VDBObject implements WrapperMetaRawValueVO {
    /**
	 * Serial UID
	 */     
    protected static final long serialVersionUID = 3617007542392599605L;
    
    /**
     * Default value of {@link #searchStatus} field
     */
    protected static final boolean DEFAULT_SEARCH_STATUS = false;
    
    /**
     * Default value of {@link #mandatoryStatus} field
     */
    protected static final boolean DEFAULT_MANDATORY_STATUS = false;
      
    /**
     * Default value of {@link #nullable} field
     */
    protected static final boolean DEFAULT_NULLABLE = true;
    
    /**
     * Default value of {@link #escape} field
     */
    protected static final boolean DEFAULT_ESCAPE = false;
  
    /**
     * Default value of {@link #sqlFragment} field
     */
    protected static final boolean DEFAULT_SQLFRAGMENT = false;
    
    /**
     * Default value of {@link #extern} field
     */
    protected static final boolean DEFAULT_EXTERN = false;
    
    /**
     * Specifies the field to query in the data source.
     * 
     * Field {@link #mapping} for a REGISTER node is the only field that is not
     * always present in an REGISTER node (in fact, is optional). This field
     * is only set when there is a VDP field which will need to be matched with
     * a DSVO field, previously to that, they have other name.
     * 
     * <p><br/>For example, if you want to access the column "c1" having a field
     * in VDP named "f1", and in the VDP schema, field "f1" is the name of a
     * column. Then, it is necessary to specify that mapping on that field. Those
     * values that don't match with the actual name of a column needs to be map.
     * <br/><br/>
     * Accessed by getXXX/setXXX methods and returned by other get methods.
     */
    private String mapping;
 
    /**
     * Apply only to fields of the operation output. It states whether this field can
     * hold the <code>null</code> value.
     * 
     * If a REGISTER node has a <code>false</code> value
     * for field nullable, it means its fields will inherit this value.<br/>
     * If a REGISTER node has a <code>true</code> value
     * for field nullable, it doesn't mean its fields will inherit this value. When
     * additionally, its fields have a <code>false</code> value, nullable doesn't
     * change.
     * 
     * If a REGISTER node has a <code>false</code> value
     * for field nullable, and one of its fields has a
     * <code>true</code> value for field nullable, nullable changes to
     * <code>true</code>.
     * 
     * Apply only to fields of the operation output. If the field is set to <code>false</code>, the field is guaranteed to not have a
     * <code>null</code> value in any value of the result (Nullable means that the field is allowed to have the a null value).
     * <br/><br/>
     * <p>When needed the field is returned by:<br/>
     * <code>public boolean isNullable()</code>
     * and set by:<br/>
     * <code>public void setNullable(boolean nullable)</code>
     */
    private boolean nullable = DEFAULT_NULLABLE;
    
    /**
     * Field that holds an integer number indicating if a node is sortable.
     * 
     * A result without any order doesn't guarantee that the results comes in always the same order, they
     * can relocate between executions. Only a sorted result will have the same ordering between more than
     * one execution of the same query.<br/>
     * <br/>
     * A {@link #sortable} field will affect to the node it is in, and all its own children, being a
     * complicated inheritance.
     * <p/>
     * For example, if you have three children nodes, and each of them has a different sort value, if you
     * have leaf nodes in each of them with other values for {@link #sortable}, none of this values will
     * affect the non-leaf parent.<br/>
     * Example:<br/>
     * <i>(NON LEAF)</i>Node 1 -> 1 = Sortable<br/>
     * <i>(NON LEAF)</i>Node 2 -> 1 = Sortable<br/>
     * <i>(NON LEAF)</i>Node 3 -> 1 = Sortable<br/>
     * <i>(LEAF)</i> Node 4   \ <br/>
     * <i>(LEAF)</i> Node 5     > Son of node 2 with value 1 = Sortable<br/>
     * <i>(LEAF)</i> Node 6   /<br/>
     * <i>(LEAF)</i> Node 7   \<br/>
     * <i>(LEAF)</i> Node 8     > Son of node 3 with value 0 = Non Sortable<br/>
     * <i>(LEAF)</i> Node 9   /<br/>
     * We say node 1 is sortable, because in fact, as its brother nodes (node 2 and node 3) also are, held
     * all its children fields. Nodes 2 and 3 are also sortable. (Notice in this case, all non leaf
     * children of the parents 2 and 3 are sortable, so the parent is sortable). We should say that one
     * node is more general in sortable than its children, if in all the children from the same node had
     * the same sortable value. If not we say the node has uncertain sortable value, and we will see this
     * in the gui with an icon that warns of uncertain sortable value, so it could depend on its children.
     * If a user is selecting an order fields with mixed values in children of a node (not all of the
     * children fields are sortable), the gui could ask before applying the order fields if we would like
     * to continue.
     *
     * The representations in the gui are:
     * <ul>
     * <li><i>icon_unsort</i>: It is not sortable, and with fields that are mixed between sortable and non
     * sortable
     * <li><i>icon_sort</i>: It is sortable
     * <li><i>icon_sortFics</i>: Not sortable at all, not even partial
     * </ul>
     * <p/>
     * This field does not apply to fields of the operation input.<br/>
     * Apply only to fields of the operation output.<br/>
     * The possible values of this field are:
     * <ul>
     * <li>0: unsortable
     * <li>1: sortable
     * <li>4: as object type with array
     * </ul>
     * <br/>
     * <p>When needed the field is returned by:<br/>
     * <code>public int getSortable()</code>
     * and set by:<br/>
     * <code>public void setSortable(int sortable)</code>
     */
    private int sortable;
    
    /**
     * Apply only to fields of the operation output. It states whether this field
     * can hold the change (update) of a new value.
     * <p>
     * If the field is set to <code>true</code>, the field is guaranteed pose an
     * update value in a result.
     * <br/><br/>
     * <p>When needed the field is returned by:<br/>
     * <code>public boolean isUpdateable()</code>
     * and set by:<br/>
     * <code>public void setUpdateable(boolean updateable)</code>
     */
    private boolean updateable;
    
    /**
     * Apply only to fields of the operation output. It states whether this field
     * keeps the simple sql scape characters when created.
     * <p>
     * If the field is set to <code>true</code>, all the special characters will be scaped with the simple sql scape character ('\').
     * <br/><br/>
     * <p>When needed the field is returned by:<br/>
     * <code>public boolean isEscape()</code>
     * and set by:<br/>
     * <code>public void setEscape(boolean escape)</code>
     */
    private boolean escape;
    
    /**
     * Contains a list of all the subfields of a certain field. Allows arbitrary depth.
     * <br/>The fields are ordered by their appearance on the wrapper.
     * As this is an implementation ordered list. 
     * {@link #metaRawValues} Have the same values as this fields and 
     * are in the same order in both.
     * <p/>
     * <b>Used for:</b> allows to build other nodes hierarchy.
     * <p/>
     * Created with an empty list<br/>
     * From methods:<br/>
     * <i>
     * add(WrapperMetaRawValueVO metaRawValue)<br/>
     * add(String name, WrapperMetaRawValueVO metaRawValue)
     * </i>
     * <br/><br/>
     * This field shouldn't be null
     */
    protected LinkedList<WrapperMetaRawValueVO> metaRawValueList;
    
    /**
     * Contains a list of all the subfields of a certain field. Allows arbitrary depth.
     * <p/>
     * <b>Used for:</b> allows to build other nodes hierarchy.
     * <p/>
     * Created with an empty map<br/>
     * From methods:<br/>
     * <i>
     * add(WrapperMetaRawValueVO metaRawValue)<br/>
     * add(String name, WrapperMetaRawValueVO metaRawValue)
     * </i>
     * <p/>
     */
    protected AbstractMap<String, WrapperMetaRawValueVO> metaRawValues;
    
    /**
     * Gives information about if some field is used as a search field. Returns the {@link #searchStatus}
     * field
     * <p>
     * When needed the field is returned by:<br/>
     * <code>public boolean isSearchStatus()</code>
     * and set by:<br/>
     * <code>public void setSearchStatus(boolean searchStatus)</code>
     * 
     */
     private boolean searchStatus = DEFAULT_SEARCH_STATUS;
     
     /**
     * Indicates if a field is mandatory. That means, if this field will force
     * the user to fill it.
     * <p>
     * When needed the field is returned by:<br/>
     * <code>public boolean isMandatoryStatus()</code>
     * and set by:<br/>
     * <code>public void setMandatoryStatus(boolean mandatoryStatus)</code>
     * 
     */
     private boolean mandatoryStatus;
     
     /**
     * Holds the maximum length of the field.
     * <p>
     * When needed the field is returned by:<br/>
     * <code>public Integer getMaxLength()</code>
     * and set by:<br/>
     * <code>public void setMaxLength(Integer maxLength)</code>
     * 
     */
     private Integer maxLength;
    
    /**
     * Holds the source index for a sql fragment query, it is used if this node
     * is a sql fragment <code>sqlFragment</code> and binding values are needed.
     * It allowes to set the stype of the query, selecting the position of a
     * element node.
     * <p>
     * When needed the field is returned by:<br/>
     * <code>public Integer getParameterIndex()</code>
     * and set by:<br/>
     * <code>public void setParameterIndex(Integer parameterIndex)</code>
     */
     private Integer parameterIndex;
     
     /**
      * Holds the index of the result set from which this register comes.
      */
     private Integer resultSetIndex;
     
    /**
     * This field is true if this element can be executed from sql qeueres,
     * becouse it needs to be done from outside the queries.
     * <p>
     * When needed the field is returned by:<br/>
     * <code>public boolean isExtern()</code>
     * and set by:<br/>
     * <code>public void setExtern(boolean extern)</code>
     */
    private boolean extern = DEFAULT_EXTERN;
    
     /**
      * This field is true if this element is a sql fragment.
      * 
    * <p>
    * When needed the field is returned by:<br/>
    * <code>public boolean isSqlFragment()</code>
    * and set by:<br/>
    * <code>public void setSqlFragment(boolean sqlFragment)</code>
    * <p>
     */
     private boolean sqlFragment = DEFAULT_SQLFRAGMENT;
     
     /**
     * This field contains wrapper properties key and values.
     * <p>
     */
     private HashMap<String, String> propertiesMap=null;
     
     
     /**
      * Defaults to false. copy() carries it over through its setter.
      */
     private boolean autoIncrement;
     

     /**
      * Defaults to false. copy() assigns it directly.
      */
     private boolean generatedColumn;
     
     /**
     * It creates a register node with the default values for the indicated
     * fields.
     */
    public WrapperMetaRegisterRawVO() {
        // Both child collections are created here, so they are never null afterwards. Name and
        // mapping stay null.
        super();
        // The list keeps child order and can hold duplicates. The map is keyed by lower-cased name
        // for case-insensitive lookup. Both must refer to the same nodes.
        this.metaRawValueList = new LinkedList<WrapperMetaRawValueVO>();
        // LinkedHashMap keeps the order in which keys were first inserted. Re-putting an existing
        // key keeps its old position.
        this.metaRawValues = new LinkedHashMap<String, WrapperMetaRawValueVO>();
        
        // 0 is the unsortable value listed in the sortable field description.
        this.sortable = 0;
        this.nullable = DEFAULT_NULLABLE;
        this.updateable = false;
        this.escape = DEFAULT_ESCAPE;
    }
    
    
    /**
     * It creates a register node with the new values set.
     * <p>
     * Note: Implementation use mappings instead of mandatoryStatus, do not exist here since according to
     * the documentation, nodes that have an REGISTER as parent node cannot have mapping.<br/>
     * 
     * @param name Name of the register to create.
     * @param nullable Indicates if this field can be null or not.
     * @param sortable Indicate if the output fields can be used as order fields for queries.
     * @param updateable Indicates if the output fields can be used to update fields with data.
     */
    public WrapperMetaRegisterRawVO(final String name,
                                    final String mapping,
                                    final boolean nullable,
                                    final int sortable,
                                    final boolean updateable) {
        // Delegates with mandatoryStatus and searchStatus both false.
        this(name, mapping, false, nullable, sortable, updateable, false);
    }
    
    /**
     * It creates a register node with the indicated fields.
     * <p>
     * Note: Implementation has to deal with fields that has mapping fulfiled without mandatoryStatus flag set or exitances.
     * we mapping values contains the name of the field in the DS and the real value.
     * 
     * @param name Name of the register to create.
     * @param mandatoryStatus indicates if this field is mandatory or not.
     * @param nullable Indicates if this field can be null or not.
     * @param sortable Indicate if the output fields can be used as order fields for queries.
     * @param updateable Indicates if the output fields can be used to update fields with data.
     * @param searchStatus Indicates with mapping has the biggest weight value in the register hierarchy, or the hierarchy of mappings in the node (first mapping found starting from this node)
     */
    public WrapperMetaRegisterRawVO(final String name,
                                    final boolean mandatoryStatus,
                                    final boolean nullable,
                                    final int sortable,
                                    final boolean updateable,
                                    final boolean searchStatus) {
        // Delegates with a null mapping.
        this(name, null, mandatoryStatus, nullable, sortable, updateable, searchStatus);
    }
    
    /**
     * It creates a register node with the indicated fields.
     * <p>
     * Note: Implementation has to deal with fields that has mapping fulfiled without mandatoryStatus flag set or exitances.
     * we mapping values contains the name of the field in the DS and the real value.
     * 
     * @param name Name of the register to create.
     * @param mapping Indicates with mapping has the biggest weight value in the register hierarchy, or the hierarchy of mappings in the node (first mapping found starting from this node)
     * @param mandatoryStatus indicates if this field is mandatory or not.
     * @param nullable Indicates if this field can be null or not.
     * @param sortable Indicate if the output fields can be used as order fields for queries.
     * @param updateable Indicates if the output fields can be used to update fields with data.
     * @param searchStatus Indicates with mapping has the biggest weight value in the register hierarchy, or the hierarchy of mappings in the node (first mapping found starting from this node)
     */
    public WrapperMetaRegisterRawVO(final String name,
                                    final String mapping,
                                    final boolean mandatoryStatus,
                                    final boolean nullable,
                                    final int sortable,
                                    final boolean updateable,
                                    final boolean searchStatus) {
        // escape, extern and sqlFragment are not parameters here, so they keep their field
        // defaults of false.
        super();
        this.metaRawValueList = new LinkedList<WrapperMetaRawValueVO>();
        this.metaRawValues = new LinkedHashMap<String, WrapperMetaRawValueVO>();
        
        setName(name);
        this.mapping = mapping;
        this.mandatoryStatus = mandatoryStatus;
        this.nullable = nullable;
        this.sortable = sortable;
        this.updateable = updateable;
        this.searchStatus = searchStatus;
    }
    
    
    
    /**
     * Returns if this is an external node.
     * @return Returns the extern indicator.
     * @see #WrapperMetaRegisterRawVO() for more information.
     */
    public boolean isExtern() {
    	return this.extern;
    }
    
    
    
    /**
     * Sets the external indicator.
     * @param extern the external value to set. true if an external node, false otherwise.
     * @see #WrapperMetaRegisterRawVO() for more information.
     */
    public void setExtern(boolean extern){
    	this.extern=extern;
    }
    
    
    /**
     * Returns properties VO.
     * @return propertiesVO
     */
    @Override
    public HashMap<String, String> getPropertiesMap() {
    	// Null unless set. This returns the stored map itself.
    	return this.propertiesMap;
    }
    
    /**
     * Sets the properties VO.
     * @param propertiesMap
     */
    @Override
    public void setPropertiesMap(HashMap<String, String> propertiesMap){
    	this.propertiesMap=propertiesMap;
    }
    
    /**
     * Returns the mapping value for this node.
     * @return Returns the mapping.
     * @see #WrapperMetaRegisterRawVO() for more information.
     */
    @Override
    public String getMapping() {
        return this.mapping;
    }
    
    /**
     * Sets the mapping value for this node.
     * @param mapping the mapping value to set.
     * @see #WrapperMetaRegisterRawVO() for more information.
     */
    @Override
    public void setMapping(String mapping){
    	this.mapping=mapping;
    }
    
    
    
    /**
     * Returns if this is a nullable node.
     * @return Returns the nullable indicator.
     * @see #WrapperMetaRegisterRawVO() for more information.
     */
    @Override
    public boolean isNullable() {
        return this.nullable;
    }
    
    
    
    /**
     * Sets the nullable indicator.
     * @param nullable the nullable indicator to set.
     * @see #WrapperMetaRegisterRawVO() for more information.
     */
    @Override
    public void setNullable(boolean nullable){
    	this.nullable=nullable;
    }
    
    
    
    /**
     * Returns the sortable indicator.
     * @return Returns the sortable indicator.
     * @see #WrapperMetaRegisterRawVO() for more information.
     */
    @Override
    public int getSortable() {
        return this.sortable;
    }
    
    
    
    /**
     * Sets the sortable indicator.
     * @param sortable the sortable indicator to set.
     * @see #WrapperMetaRegisterRawVO() for more information.
     */
    @Override
    public void setSortable(int sortable){
    	this.sortable=sortable;
    }
    
    
    
    /**
     * Returns if the column can be updated with data.
     * @return Returns the updateable indicator.
     * @see #WrapperMetaRegisterRawVO() for more information.
     */
    @Override
    public boolean isUpdateable() {
        return this.updateable;
    }
    
    
    
    /**
     * Sets the updateable indicator.
     * @param updateable the updateable indicator to set.
     * @see #WrapperMetaRegisterRawVO() for more information.
     */
    @Override
    public void setUpdateable(boolean updateable){
    	this.updateable=updateable;
    }
    
    
    
    /**
     * Returns the node raw type.
     * @return the raw type of REGISTER nodes.
     */
    @Override
    public int getRawType() {
        return 2;
    }

    
    
    /**
     * Adds the given meta raw value element to the result {@link #metaRawValues}.
     * <p>
     * @param name  give a name to a new children (the name they have in the databaseServer).
     * @param metaRawValue New node we want to add.
     */
    private void add(final String name, final WrapperMetaRawValueVO metaRawValue) {
    	// The name must be non-null. Keys are lower-cased, so adding "Id" and then "ID" replaces
    	// the map entry but leaves two list entries. The list then has size 2 and
    	// getNumOfMetaRawValues returns 1.
    	String lowerName = name.toLowerCase();
        metaRawValues.put(lowerName, metaRawValue);
        metaRawValueList.add(metaRawValue);
    }
    
    
    
    /**
     * Removes the given element from the result {@link #metaRawValues} and {@link #metaRawValueList}.
     * Does nothing if the field was not in the list. The name is matched case insensitively.
     * <p>
     * @param name Name of the field we want to remove.
     */
    public void remove(final String name) {
    	String lowerName = name.toLowerCase();
    	// The node is looked up first, so an unknown name leaves the list untouched.
    	WrapperMetaRawValueVO metaRawValue=metaRawValues.get(lowerName);
    	if(metaRawValue!=null) {
    		// Removes the same node object from the list that the lower-cased key points to in the
    		// map.
    		metaRawValueList.remove(metaRawValue);
    		metaRawValues.remove(lowerName);
    	}
    }
    
    
    
    /**
     * Adds the given meta raw value element to the result as value and with the key of the meta raw value.
     * <p>
     * Use this to save nodes without children.
     * <p>
     * @param metaRawValue New node we want to add.
     */
    public void add(final WrapperMetaRawValueVO metaRawValue) {
    	String name = metaRawValue.getName();
    	// Falls back to the mapping when the child has no name. If both are null, the later
    	// toLowerCase throws NullPointerException.
    	if(name==null){
    		name = metaRawValue.getMapping();
    	}
        this.add(name, metaRawValue);
    }
    
    
    
    /**
     * Adds the given meta raw value element at the beginning of both, the result {@link #metaRawValues} and the result {@link #metaRawValueList}.
     * <p>
     * Use this to save nodes without children.
     * <p>
     * @param metaRawValue New node we want to add.
     */
    public void addAtBeginning(final WrapperMetaRawValueVO metaRawValue) {
    	String name = metaRawValue.getName();
    	if(name==null){
    		name = metaRawValue.getMapping();
    	}
        // The node goes to the front of the list, but a new key goes to the end of the map's
        // iteration order. Map order and list order therefore differ after this call.
        metaRawValues.put(name.toLowerCase(), metaRawValue);
        metaRawValueList.add(0, metaRawValue);
    }
    
    
    
    /**
     * Returns the set of names of all {@link WrapperMetaRegisterRawVO}, {@link WrapperMetaSimpleRawVO} and {@link WrapperMetaArrayRawVO}
     * children of this register VO.
     *
     * @return the set of names of the class objects of this register VO at any depth level.
     */
    public Set<String> getMetaRawNames() {
        // The keys are lower-cased and this is a live view of the map. Removing a key through it
        // does not touch the list.
        return this.metaRawValues.keySet();
    }
    
    
    
    /**
     * Returns the list of all {@link WrapperMetaRegisterRawVO}, {@link WrapperMetaSimpleRawVO} and {@link WrapperMetaArrayRawVO}
     * children of this register VO.
     * <p>
     * The fields are ordered by their appearance on the wrapper.
     *
     * @return the list of the class objects of this register VO at any depth level.
     */
    public List<WrapperMetaRawValueVO> getMetaRawValues() {
        // Returns the internal list itself. Changes made through it bypass the map, so call
        // updateMapKeys afterwards.
        return this.metaRawValueList;
    }
    
    
    
    /**
     * Returns the map of all {@link WrapperMetaRegisterRawVO}, {@link WrapperMetaSimpleRawVO} and {@link WrapperMetaArrayRawVO}
     * children of this register VO.
     * <p>
     * The fields are ordered by their appearance on the wrapper.
     *
     * @return the map of the class objects of this register VO at any depth level.
     */
    public AbstractMap<String, WrapperMetaRawValueVO> getMetaRawValuesMap() {
        // Returns the internal map itself, keyed by lower-cased names.
        return this.metaRawValues;
    }
    
    
    
    /**
     * Returns the direct child of this register VO with a particular name,
     * matched case insensitively.
     *
     * @param name the name of node to return
     * @return The WrapperMetaRegisterRawVO, WrapperMetaSimpleRawVO or WrapperMetaArrayRawVO node with
     *         that name; null if the name is not found among the children of this register VO.
     */
    public WrapperMetaRawValueVO getMetaRawValue(final String name) {
        // The name must be non-null. It is lower-cased the same way as in add, so lookup is case
        // insensitive.
        return this.metaRawValues.get(name.toLowerCase());
    }
    
    
    
    
    /**
     * Set the result set index of the current data that belongs to a register.
     * <p>
     * @param resultSetIndex index of the result set from wich the data were taken.
     */
    @Override
    public void setResultSetIndex(final Integer resultSetIndex) {
		this.resultSetIndex = resultSetIndex;		
	}
    
    

    /**
     * Returns the result set index of the current data that belongs to a register.
     * <p>
     * @return Index of the result set from wich the data were taken.
     */
    @Override
	public Integer getResultSetIndex() {
		return resultSetIndex;
	}


	/**
     * Returns the first child of this register VO with a particular mapping.
     * Children without mapping are matched by name, case insensitively.
     *
     * @param mapping the name of node to return
     * @return The node that holds the mapping it self.
     *         May return null if can't find a field with the mapping indicated.
     */
    public WrapperMetaRawValueVO getMetaRawValueByMapping(final String mapping) {
    	// Walks the map, not the list, so after addAtBeginning the search order can differ from
    	// the child order.
    	for(WrapperMetaRawValueVO node:metaRawValues.values()){
    		if(node.getMapping()!=null){
    			// Mapping comparison is case sensitive: a mapping of "c1" matches "c1" but not
    			// "C1". A child with a mapping is never matched by its name.
    			if(node.getMapping().equals(mapping)){
    				return node;
    			}
    		}else{
    			// Only reached for children without a mapping, and it needs a non-null name. For
    			// example, a child named "Price" matches "price".
    			if(node.getName().equalsIgnoreCase(mapping)){
    				return node;
    			}
    		}
    	}
    	return null;
    }
    
    
    
    /**
     * Function to change {@link #metaRawValues} if a meta raw value node is renamed into the
     * {@link #metaRawValueList}.<br/>
     * 
     * If there is already an element with the new key in {@link #metaRawValues}, it is replaced
     * by the renamed one.
     * 
     * @param oldKey Old key of the node, will be deleted after being swapped.
     * @param newKey New key of the node, might not exists yet.
     */
    public void updateMetaRawValueKey(String oldKey, final String newKey) {
    	
    	// Changes only the map key. The node's own name and its list position stay the same.
    	WrapperMetaRawValueVO metaRawValue = metaRawValues.remove(oldKey.toLowerCase());
    	if(metaRawValue!=null){
    		// If newKey is already taken, that entry is replaced, but its node stays in the list.
    		metaRawValues.put(newKey.toLowerCase(), metaRawValue);
    	}
    	
    }
    
    
    
    /**
     * Function to rebuild {@link #metaRawValues} in case one or more of its internal nodes has been renamed
     * into the {@link #metaRawValueList}.<br/>
     * 
     * @see #updateMetaRawValueKey
     * @see #getMetaRawValues
     */
    public void updateMapKeys() {
    	
    	// Clears the map and rebuilds it from the list, so keys follow current names in list
    	// order. Each child needs a non-null name here, because there is no fallback to the
    	// mapping.
    	metaRawValues.clear();
    	WrapperMetaRawValueVO metaRawValue;
    	for(Iterator<WrapperMetaRawValueVO> iterator=metaRawValueList.iterator();iterator.hasNext();){
    		metaRawValue=iterator.next();
        	// When two children share a lower-cased name, the later one in the list wins the key.
        	metaRawValues.put(metaRawValue.getName().toLowerCase(), metaRawValue);
    	}
    }
    
    
    
    /**
     * Indicates all the number of the metarawvalues inside this one.
     * <p>
     * @return Real number of metarawvalues inside this node.
     */
    public int getNumOfMetaRawValues(){
    	// Counts map keys, which can be fewer than the list entries when names collide.
    	return metaRawValues.size();
    }
    
    
    
    /**
     * Returns the list of the first level {@link WrapperMetaRegisterRawVO} that this node have.<br/>
     * That uses the {@link #metaRawValueList} field (and <code>instanceof</code>) to allow children
     * to be ordered.<br/>
     * 
     * @return List of the first level {@link WrapperMetaRegisterRawVO} of the current node.
     */
	public List<WrapperMetaRegisterRawVO> getRegisterFields() {
		
		// Builds a new list on each call, in list order. Subclasses of WrapperMetaRegisterRawVO
		// also match the instanceof test.
		List<WrapperMetaRegisterRawVO> leafFields=new ArrayList<WrapperMetaRegisterRawVO>();
		WrapperMetaRawValueVO metaRawValue;
		
		for(Iterator<WrapperMetaRawValueVO> iterator=metaRawValueList.iterator();iterator.hasNext();){
			metaRawValue=iterator.next();
			if(metaRawValue instanceof WrapperMetaRegisterRawVO){
				leafFields.add((WrapperMetaRegisterRawVO)metaRawValue);
			}
		}
		
		return leafFields;
	}
    
	
	
	 /**
     * Returns the list of the first level {@link WrapperMetaSimpleRawVO} that this node have.<br/>
     * That uses the {@link #metaRawValueList} field (and <code>instanceof</code>) to allow children
     * to be ordered.<br/>
     * 
     * @return List of the first level {@link WrapperMetaSimpleRawVO} of the current node.
     */
	public List<WrapperMetaSimpleRawVO> getSimpleFields() {
		
		// Same approach as getRegisterFields, filtered to WrapperMetaSimpleRawVO and its
		// subclasses.
		List<WrapperMetaSimpleRawVO> leafFields=new ArrayList<WrapperMetaSimpleRawVO>();
		WrapperMetaRawValueVO metaRawValue;
		
		for(Iterator<WrapperMetaRawValueVO> iterator=metaRawValueList.iterator();iterator.hasNext();){
			metaRawValue=iterator.next();
			if(metaRawValue instanceof WrapperMetaSimpleRawVO){
				leafFields.add((WrapperMetaSimpleRawVO)metaRawValue);
			}
		}
		
		return leafFields;
	}
	
	
	
	/**
     * Returns the list of the first level {@link WrapperMetaArrayRawVO} that this node have.<br/>
     * That uses the {@link #metaRawValueList} field (and <code>instanceof</code>) to allow children
     * to be ordered.<br/>
     * 
     * @return List of the first level {@link WrapperMetaArrayRawVO} of the current node.
     */
	public List<WrapperMetaArrayRawVO> getArrayFields() {
		
		// Same approach as getRegisterFields, filtered to WrapperMetaArrayRawVO and its
		// subclasses.
		List<WrapperMetaArrayRawVO> leafFields=new ArrayList<WrapperMetaArrayRawVO>();
		WrapperMetaRawValueVO metaRawValue;
		
		for(Iterator<WrapperMetaRawValueVO> iterator=metaRawValueList.iterator();iterator.hasNext();){
			metaRawValue=iterator.next();
			if(metaRawValue instanceof WrapperMetaArrayRawVO){
				leafFields.add((WrapperMetaArrayRawVO)metaRawValue);
			}
		}
		
		return leafFields;
	}
	
    
	
    /**
     * {@inheritDoc}
	 */
	@Override
	public void accept(WrapperMetaRawValueVisitor visitor) {
		// Double dispatch: the visitor's visite overload for this node type is chosen at compile
		// time from the static type of this.
		visitor.visite(this);
	}
	
	
    
    
    /**
     * Returns a string representation of this {@link WrapperMetaRegisterRawVO}.
     * <p/>
     * The node prints all the information about the all the children nodes of its value field map.<br/>
     *
     * @return Output message.
     */
    @Override
    public String toString() {
    	StringBuilder sb = new StringBuilder();
    	if(getName() !=null){
    		sb.append(getName()+":");
    	}
    	
    	if(getMapping()!=null){
    		sb.append(" mapping = "+ mapping + " : ");
    	}
    	
    	sb.append(" REGISTER OF: {\n");
    	if(metaRawValues!=null){
    		// Iterates the list rather than the map, so children appear in list order and
    		// duplicates are printed too.
    		Iterator<WrapperMetaRawValueVO> iterator = getMetaRawValues().iterator(); 
    		WrapperMetaRawValueVO metaRawNode;
    		while(iterator.hasNext()){
    			metaRawNode = iterator.next();
				sb.append(new StringBuffer().append(" FIELD ").append(metaRawNode.toString()).append("\n").toString());
    		}
    	}
    	if(getName()!=null){
    		sb.append('}');
    	}
    	return sb.toString();
    }
    
    /**
     * Returns the field {@link #searchStatus}.
     * <p>
     * @return value of field {@link #searchStatus}.
     */
    @Override
    public boolean isSearchStatus() {
    	return this.searchStatus;
    }
    
    /**
     * Set the field {@link #searchStatus}.
     * <p>
     * @param searchStatus the new value.
     */
    @Override
    public void setSearchStatus(final boolean searchStatus) {
		this.searchStatus = searchStatus;		
	}
    
    /**
     * Returns the field {@link #mandatoryStatus}.
     * <p>
     * @return value of field {@link #mandatoryStatus}.
     */
    @Override
    public boolean isMandatoryStatus() {
    	return this.mandatoryStatus;
    }
    
    /**
     * Set the field {@link #mandatoryStatus}.
     * <p>
     * @param mandatoryStatus the new value.
     */
    @Override
    public void setMandatoryStatus(final boolean mandatoryStatus) {
		this.mandatoryStatus = mandatoryStatus;		
	}
    
    /**
     * Returns the field {@link #escape}.
     * <p>
     * @return value of field {@link #escape}.
     */
    @Override
    public boolean isEscape() {
    	return this.escape;
    }
    
    
    
    /**
     * Set the field {@link #escape}.
     * <p>
     * @param escape the new value.
     */
    @Override
    public void setEscape(final boolean escape) {
		this.escape = escape;		
	}
    
    
    
    /**
     * Returns the field {@link #sqlFragment}.
     * <p>
     * @return value of field {@link #sqlFragment}.
     */
    @Override
    public boolean isSqlFragment() {
    	return this.sqlFragment;
    }
    
    
    
    /**
     * Set the field {@link #sqlFragment}.
     * <p>
     * @param sqlFragment the new value.
     */
    @Override
    public void setSqlFragment(final boolean sqlFragment) {
		this.sqlFragment = sqlFragment;		
	}
    
    
    
    /**
     * Returns the field {@link #maxLength}.
     * <p>
     * @return value of field {@link #maxLength}.
     */
    @Override
    public Integer getMaxLength() {
		return maxLength;
	}
    
    
    
    /**
     * Set the field {@link #maxLength}.
     * <p>
     * @param maxLength the new value.
     */
    @Override
	public void setMaxLength(final Integer maxLength) {
		this.maxLength = maxLength;
	}
	
	
	
	/**
     * Returns the field {@link #parameterIndex}.
     * <p>
     * @return value of field {@link #parameterIndex}.
     */
	@Override
	public Integer getParameterIndex() {
		return parameterIndex;
	}
	
	
	
	/**
     * Set the field {@link #parameterIndex}.
     * <p>
     * @param parameterIndex the new value.
     */
	@Override
	public void setParameterIndex(final Integer parameterIndex) {
		this.parameterIndex = parameterIndex;
	}
	
	
	
	/**
	 * Returns a copy of this object, including copies of all nodes contained in the node.
	 */
    @Override
    public Object copy() {
    	// newInstance keeps the subclass type of the copy, as long as the subclass overrides it.
    	WrapperMetaRegisterRawVO copy = newInstance();
    	
    	if(getName()!=null){
    		copy.setName(getName());
    	}
    	if(getMapping()!=null){
    		copy.setMapping(getMapping());
    	}
    	// Children are copied deeply in list order and added through add, so the copy's map keys
    	// come from the current names (or mappings). Each child therefore needs a name or a
    	// mapping.
    	for(WrapperMetaRawValueVO rawValue: getMetaRawValues()) {
    		copy.add((WrapperMetaRawValueVO)rawValue.copy());
    	}
    	copy.setMandatoryStatus(isMandatoryStatus());
    	HashMap<String, String> propertiesMap;
    	if((propertiesMap=getPropertiesMap())!=null){
    		// The properties map is copied into a new HashMap. A null map stays null in the copy.
    		copy.setPropertiesMap(new HashMap<String, String>(propertiesMap));
    	}
    	copy.setNullable(isNullable());
    	copy.setSortable(getSortable());
    	copy.setUpdateable(isUpdateable());
    	copy.setSearchStatus(isSearchStatus());
    	copy.setEscape(isEscape());
    	copy.setMaxLength(getMaxLength());
    	copy.setParameterIndex(getParameterIndex());
    	copy.setSqlFragment(isSqlFragment());
    	copy.setAutoIncrement(isAutoIncrement());
    	
    	// These fields are assigned directly, since the copy is of the same class.
    	copy.extern=extern;
    	copy.generatedColumn=generatedColumn;
    	copy.resultSetIndex = resultSetIndex;
    	return copy;
    }
     
    /**
	 * Returns a new node based on the current child of {@link WrapperMetaRawValueVO}.
	 * <br/><pre>
	 * Implementation example using that method from subclass <i>Example1</i>:
	 * &#064;Override
	 * public WrapperMetaRegisterRawVO newInstance() {
	 * 	return new Example1();
	 * }</pre>
	 * 
	 * @return a new instance of the current {@link WrapperMetaRegisterRawVO} class child.
	 */
	public WrapperMetaRegisterRawVO newInstance(){
		// A subclass that does not override this gets a plain WrapperMetaRegisterRawVO back from
		// copy(), without its own fields.
		return new WrapperMetaRegisterRawVO();
	}


	@Override
	public boolean isAutoIncrement() {
		return autoIncrement;
	}


	@Override
	public void setAutoIncrement(boolean autoIncrement) {
		this.autoIncrement = autoIncrement;
	}

	@Override
	public boolean isGeneratedColumn() {
		return generatedColumn;
	}

	@Override
	public void setGeneratedColumn(boolean generatedColumn) {
		this.generatedColumn = generatedColumn;
	}
	
}
