/*
 * Holds a set of optional settings, each kept in a property object of one of four types named for
 * boolean, text, list and integer values, plus a plain extends string. JAXB binds these settings
 * to an XML document whose root element is sourceConfiguration. Callers read and write each
 * setting through its getter/setter pair, and a setting nobody has set stays null rather than
 * taking a default. The update method merges another bean into this one by walking the declared
 * fields reflectively. It merges property objects in place, or installs a fresh copy when this
 * bean has none. toString walks the same declared fields to print each name and value, so a new
 * field is printed without extra code, and is merged when its runtime type is an updateable
 * property.
 */
package com.sollalia.vdb.catalog.sc.vo;

import java.lang.reflect.Field;
import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * JAXB maps this class to the sourceConfiguration root element. With JAXB's default property
 * access, each public getter/setter pair binds to an element named after the property, so
 * getAllowDelete/setAllowDelete binds to allowDelete. The unmarshaller creates the bean through
 * its implicit no-argument constructor, which leaves every field at the initializer below, and
 * then calls the setters for the elements it finds.
 */
@XmlRootElement(name = "sourceConfiguration")
public class SourceConfigurationBean {

	/**
	 * Starts as the empty string rather than null, so getExtends returns "" when the document has
	 * no extends element and no caller has set one. update never copies this field: a String is
	 * neither an updateable property nor a List, so it falls through both branches there.
	 */
	private String extension = "";
	/**
	 * A null property means "not set", and update relies on that. A null in the other bean leaves
	 * this field as it is. A null here, with a value in the other bean, makes update install a
	 * fresh copy of that value.
	 */
	private BooleanSourceConfigurationBeanProperty allowDelete = null;
	private BooleanSourceConfigurationBeanProperty allowInsert = null;
	private BooleanSourceConfigurationBeanProperty allowUpdate = null;
	private BooleanSourceConfigurationBeanProperty allowLiteralAsParameter = null;
	private BooleanSourceConfigurationBeanProperty allowForUpdateClause = null;
	private BooleanSourceConfigurationBeanProperty delegateAllOperators = null;
	private BooleanSourceConfigurationBeanProperty delegateAndCondition = null;
	private BooleanSourceConfigurationBeanProperty delegateArrayLiteral = null;
	private BooleanSourceConfigurationBeanProperty delegateBranchOuterJoin = null;
	private BooleanSourceConfigurationBeanProperty delegateCompoundFieldProjection = null;
	private BooleanSourceConfigurationBeanProperty delegateFullEqOuterJoin = null;
	private BooleanSourceConfigurationBeanProperty delegateFullNotEqOuterJoin = null;
	private BooleanSourceConfigurationBeanProperty delegateGroupBy = null;
	private BooleanSourceConfigurationBeanProperty delegateSelectDistinct = null;
	private BooleanSourceConfigurationBeanProperty supportsGroupByExpression = null;
	private BooleanSourceConfigurationBeanProperty supportsGroupByLiteralAsParameter = null;
	private BooleanSourceConfigurationBeanProperty delegateMixedAggregateExpression = null;
	private BooleanSourceConfigurationBeanProperty supportsJoinParenthesis = null;
	private BooleanSourceConfigurationBeanProperty supportsRightDeepJoin = null;
	private BooleanSourceConfigurationBeanProperty supportsOrderByExpression = null;
	private BooleanSourceConfigurationBeanProperty delegateHaving = null;
	private BooleanSourceConfigurationBeanProperty delegateInnerJoin = null;
	private BooleanSourceConfigurationBeanProperty delegateJoin = null;
	private BooleanSourceConfigurationBeanProperty delegateLeftFunction = null;
	private BooleanSourceConfigurationBeanProperty delegateLeftLiteral = null;
	private BooleanSourceConfigurationBeanProperty delegateNaturalOuterJoin = null;
	private BooleanSourceConfigurationBeanProperty delegateNotCondition = null;
	private BooleanSourceConfigurationBeanProperty delegateNotEqOuterJoin = null;
	private BooleanSourceConfigurationBeanProperty delegateOrCondition = null;
	private BooleanSourceConfigurationBeanProperty delegateOrderBy = null;
	private BooleanSourceConfigurationBeanProperty delegateFetch = null;
	private BooleanSourceConfigurationBeanProperty delegateFetchAsLimit = null;
	private BooleanSourceConfigurationBeanProperty delegateOffset = null;
	private BooleanSourceConfigurationBeanProperty delegateProjection = null;
	private BooleanSourceConfigurationBeanProperty delegateRegisterLiteral = null;
	private BooleanSourceConfigurationBeanProperty delegateRightField = null;
	private BooleanSourceConfigurationBeanProperty delegateRightFunction = null;
	private BooleanSourceConfigurationBeanProperty delegateRightLiteral = null;
	private BooleanSourceConfigurationBeanProperty delegateSelection = null;
	private BooleanSourceConfigurationBeanProperty delegateSQLSentenceSelection = null;
	private BooleanSourceConfigurationBeanProperty delegateSubQuery = null;
	private BooleanSourceConfigurationBeanProperty delegateWhereSubQuery = null;
	private BooleanSourceConfigurationBeanProperty delegateProjectSubQuery = null;
	private BooleanSourceConfigurationBeanProperty delegateUnionExtended = null;
	private BooleanSourceConfigurationBeanProperty delegateUnionDistinct = null;
	private BooleanSourceConfigurationBeanProperty delegateUnionAll = null;
	private BooleanSourceConfigurationBeanProperty delegateSQLSentenceAsSubQuery = null;
	private BooleanSourceConfigurationBeanProperty delegateMinus = null;
	private BooleanSourceConfigurationBeanProperty delegateIntersection = null;
	private BooleanSourceConfigurationBeanProperty supportsBranchOuterJoin = null;
	private BooleanSourceConfigurationBeanProperty supportsEqOuterJoinOperator = null;
	private BooleanSourceConfigurationBeanProperty supportsExplicitCrossJoin = null;
	private BooleanSourceConfigurationBeanProperty supportsImplicitCrossJoin = null;
	private BooleanSourceConfigurationBeanProperty supportsJoinWithoutOn = null;
	private BooleanSourceConfigurationBeanProperty supportsFullEqOuterJoin = null;
	private BooleanSourceConfigurationBeanProperty supportsFullNotEqOuterJoin = null;
	private BooleanSourceConfigurationBeanProperty supportsFusingInUsingAndNaturalJoin = null;
	private BooleanSourceConfigurationBeanProperty supportsJoinOnCondition = null;
	private BooleanSourceConfigurationBeanProperty supportsNaturalJoin = null;
	private BooleanSourceConfigurationBeanProperty supportsUsingJoin = null;
	private BooleanSourceConfigurationBeanProperty supportsDistributedTransactions = null;
	private BooleanSourceConfigurationBeanProperty supportsAggregateFunctionsOptions = null;
	private BooleanSourceConfigurationBeanProperty supportsExternalTables = null;
	private BooleanSourceConfigurationBeanProperty supportsNotProjectedOrderByFields = null;
	private BooleanSourceConfigurationBeanProperty supportsOrderByBinaryCollation = null;
	private BooleanSourceConfigurationBeanProperty delegateOrderByCollationModifier = null;
	/**
	 * A text-valued property mixed in among the boolean ones. update treats it the same way, by
	 * the runtime type of the value, so the property class decides which branch of the merge runs.
	 */
	private TextSourceConfigurationBeanProperty delegateBinaryOrderByCollation = null;
	/**
	 * List settings are held in a property object, not directly in a java.util.List. update
	 * therefore reaches them through the updateable branch when their class is one; the raw List
	 * branch applies only to a value that actually is a List.
	 */
	private ListSourceConfigurationBeanProperty dataInOrderFields = null;
	private ListSourceConfigurationBeanProperty delegateOperators = null;
	private ListSourceConfigurationBeanProperty delegateOrderByFields = null;
	private ListSourceConfigurationBeanProperty delegateAggregateFunctions = null;
	private ListSourceConfigurationBeanProperty delegateScalarFunctions = null;
	private ListSourceConfigurationBeanProperty delegateAnalyticFunctions = null;
	private ListSourceConfigurationBeanProperty nonUpdateableFields = null;
	private ListSourceConfigurationBeanProperty notNullFields = null;
	/**
	 * The strategy and the list of supported strategies are separate properties. Nothing in this
	 * class derives one from the other or checks that they agree.
	 */
	private TextSourceConfigurationBeanProperty nestedJoinWithBlocksStrategy = null;
	private ListSourceConfigurationBeanProperty nestedJoinWithBlocksSupportedStrategies = null;
	private BooleanSourceConfigurationBeanProperty delegateInvalidNumberLiteralsAsNull = null;
	private BooleanSourceConfigurationBeanProperty supportsBatchInsert = null;
	private BooleanSourceConfigurationBeanProperty supportsClobInBatch = null;
	private BooleanSourceConfigurationBeanProperty supportsComparisonDifferentTypes = null;
	/**
	 * Integer-valued properties, null until set. Their accessors, like the three collation
	 * accessors, are final, so a subclass cannot change how they are read or stored.
	 */
	private IntegerSourceConfigurationBeanProperty blockSize = null;
	private IntegerSourceConfigurationBeanProperty multiBlockReadCount = null;
	private BooleanSourceConfigurationBeanProperty supportsPreparedStatement = null;
	private BooleanSourceConfigurationBeanProperty supportsQueryOptimization = null;
	private BooleanSourceConfigurationBeanProperty delegateLiteralExpression = null;
	private BooleanSourceConfigurationBeanProperty supportsEvaluateLiteralFunctions = null;
	/**
	 * Declared last, but toString prints it last only if getDeclaredFields lists it last, and that
	 * order is not guaranteed.
	 */
	private TextSourceConfigurationBeanProperty delegateOffsetRestriction = null;

	/*
	 * Properties
	 */

	public String getExtends() {
		// Returns "" until a document or caller sets another value. setExtends accepts null, after
		// which this returns null.
		return extension;
	}

	/**
	 * The annotation sits on the setter and gives this property the XML element name extends. JAXB
	 * still reads and writes the value through this getter/setter pair, like the others.
	 */
	@XmlElement(name = "extends")
	public void setExtends(String extension) {
		this.extension = extension;
	}

	/**
	 * Returns the stored object itself, not a copy, so a change a caller makes to it shows up in
	 * this bean. null means neither the document, a setter nor update has given the property a
	 * value. The getters below follow the same rule.
	 */
	public BooleanSourceConfigurationBeanProperty getAllowDelete() {
		return allowDelete;
	}

	/**
	 * Stores the reference exactly as passed. Passing null marks the property unset again, and a
	 * later update from another bean can then install a copy there. The setters below behave the
	 * same way, and they are how JAXB fills the bean while reading a document.
	 */
	public void setAllowDelete(BooleanSourceConfigurationBeanProperty allowDelete) {
		this.allowDelete = allowDelete;
	}

	public BooleanSourceConfigurationBeanProperty getAllowInsert() {
		return allowInsert;
	}

	public void setAllowInsert(BooleanSourceConfigurationBeanProperty allowInsert) {
		this.allowInsert = allowInsert;
	}

	public BooleanSourceConfigurationBeanProperty getAllowUpdate() {
		return allowUpdate;
	}

	public void setAllowUpdate(BooleanSourceConfigurationBeanProperty allowUpdate) {
		this.allowUpdate = allowUpdate;
	}

	public BooleanSourceConfigurationBeanProperty getAllowForUpdateClause() {
		return allowForUpdateClause;
	}
	public void setAllowForUpdateClause(BooleanSourceConfigurationBeanProperty allowForUpdateClause) {
		this.allowForUpdateClause = allowForUpdateClause;
	}
	
	/**
	 * Holds a list property even though it sits among boolean accessors; the position in the file
	 * has no effect on binding or merging.
	 */
	public ListSourceConfigurationBeanProperty getDataInOrderFields() {
		return dataInOrderFields;
	}

	public void setDataInOrderFields(ListSourceConfigurationBeanProperty dataInOrderFields) {
		this.dataInOrderFields = dataInOrderFields;
	}

	public BooleanSourceConfigurationBeanProperty getDelegateAllOperators() {
		return delegateAllOperators;
	}

	public void setDelegateAllOperators(BooleanSourceConfigurationBeanProperty delegateAllOperators) {
		this.delegateAllOperators = delegateAllOperators;
	}

	public BooleanSourceConfigurationBeanProperty getDelegateAndCondition() {
		return delegateAndCondition;
	}

	public void setDelegateAndCondition(BooleanSourceConfigurationBeanProperty delegateAndCondition) {
		this.delegateAndCondition = delegateAndCondition;
	}

	public BooleanSourceConfigurationBeanProperty getDelegateArrayLiteral() {
		return delegateArrayLiteral;
	}

	public void setDelegateArrayLiteral(BooleanSourceConfigurationBeanProperty delegateArrayLiteral) {
		this.delegateArrayLiteral = delegateArrayLiteral;
	}

	public BooleanSourceConfigurationBeanProperty getDelegateBranchOuterJoin() {
		return delegateBranchOuterJoin;
	}

	public void setDelegateBranchOuterJoin(BooleanSourceConfigurationBeanProperty delegateBranchOuterJoin) {
		this.delegateBranchOuterJoin = delegateBranchOuterJoin;
	}

	public BooleanSourceConfigurationBeanProperty getDelegateCompoundFieldProjection() {
		return delegateCompoundFieldProjection;
	}

	public void setDelegateCompoundFieldProjection(BooleanSourceConfigurationBeanProperty delegateCompoundFieldProjection) {
		this.delegateCompoundFieldProjection = delegateCompoundFieldProjection;
	}

	public BooleanSourceConfigurationBeanProperty getDelegateFullEqOuterJoin() {
		return delegateFullEqOuterJoin;
	}

	public void setDelegateFullEqOuterJoin(BooleanSourceConfigurationBeanProperty delegateFullEqOuterJoin) {
		this.delegateFullEqOuterJoin = delegateFullEqOuterJoin;
	}

	public BooleanSourceConfigurationBeanProperty getDelegateFullNotEqOuterJoin() {
		return delegateFullNotEqOuterJoin;
	}

	public void setDelegateFullNotEqOuterJoin(BooleanSourceConfigurationBeanProperty delegateFullNotEqOuterJoin) {
		this.delegateFullNotEqOuterJoin = delegateFullNotEqOuterJoin;
	}

	/**
	 * The aggregate, scalar and analytic function lists are three separate properties. update
	 * merges each one on its own, so setting one in the other bean leaves the rest here untouched.
	 */
	public ListSourceConfigurationBeanProperty getDelegateAggregateFunctions() {
		return delegateAggregateFunctions;
	}

	public void setDelegateAggregateFunctions(ListSourceConfigurationBeanProperty delegateAggregateFunctions) {
		this.delegateAggregateFunctions = delegateAggregateFunctions;
	}

	public ListSourceConfigurationBeanProperty getDelegateScalarFunctions() {
		return delegateScalarFunctions;
	}

	public void setDelegateScalarFunctions(ListSourceConfigurationBeanProperty delegateScalarFunctions) {
		this.delegateScalarFunctions = delegateScalarFunctions;
	}

	public ListSourceConfigurationBeanProperty getDelegateAnalyticFunctions() {
		return delegateAnalyticFunctions;
	}

	public void setDelegateAnalyticFunctions(ListSourceConfigurationBeanProperty delegateAnalyticFunctions) {
		this.delegateAnalyticFunctions = delegateAnalyticFunctions;
	}

	public BooleanSourceConfigurationBeanProperty getDelegateGroupBy() {
		return delegateGroupBy;
	}

	public void setDelegateGroupBy(BooleanSourceConfigurationBeanProperty delegateGroupBy) {
		this.delegateGroupBy = delegateGroupBy;
	}

	public BooleanSourceConfigurationBeanProperty getSupportsGroupByExpression() {
		return supportsGroupByExpression;
	}

	public void setSupportsGroupByExpression(BooleanSourceConfigurationBeanProperty supportsGroupByExpression) {
		this.supportsGroupByExpression = supportsGroupByExpression;
	}

	public BooleanSourceConfigurationBeanProperty getSupportsGroupByLiteralAsParameter() {
		return supportsGroupByLiteralAsParameter;
	}

	public void setSupportsGroupByLiteralAsParameter(BooleanSourceConfigurationBeanProperty supportsGroupByLiteralAsParameter) {
		this.supportsGroupByLiteralAsParameter = supportsGroupByLiteralAsParameter;
	}

	public BooleanSourceConfigurationBeanProperty getDelegateMixedAggregateExpression() {
		return delegateMixedAggregateExpression;
	}

	public void setDelegateMixedAggregateExpression(BooleanSourceConfigurationBeanProperty delegateMixedAggregateExpression) {
		this.delegateMixedAggregateExpression = delegateMixedAggregateExpression;
	}

	public BooleanSourceConfigurationBeanProperty getSupportsComparisonDifferentTypes() {
		return supportsComparisonDifferentTypes;
	}

	public void setSupportsComparisonDifferentTypes(BooleanSourceConfigurationBeanProperty supportsComparisonDifferentTypes) {
		this.supportsComparisonDifferentTypes = supportsComparisonDifferentTypes;
	}

	public BooleanSourceConfigurationBeanProperty getSupportsJoinParenthesis() {
		return supportsJoinParenthesis;
	}

	public void setSupportsJoinParenthesis(BooleanSourceConfigurationBeanProperty supportsJoinParenthesis) {
		this.supportsJoinParenthesis = supportsJoinParenthesis;
	}

	public BooleanSourceConfigurationBeanProperty getSupportsRightDeepJoin() {
		return supportsRightDeepJoin;
	}

	public void setSupportsRightDeepJoin(BooleanSourceConfigurationBeanProperty supportsRightDeepJoin) {
		this.supportsRightDeepJoin = supportsRightDeepJoin;
	}

	public BooleanSourceConfigurationBeanProperty getSupportsOrderByExpression() {
		return supportsOrderByExpression;
	}

	public void setSupportsOrderByExpression(BooleanSourceConfigurationBeanProperty supportsOrderByExpression) {
		this.supportsOrderByExpression = supportsOrderByExpression;
	}

	public BooleanSourceConfigurationBeanProperty getAllowLiteralAsParameter() {
		return allowLiteralAsParameter;
	}

	public void setAllowLiteralAsParameter(BooleanSourceConfigurationBeanProperty allowLiteralAsParameter) {
		this.allowLiteralAsParameter = allowLiteralAsParameter;
	}

	public BooleanSourceConfigurationBeanProperty getDelegateHaving() {
		return delegateHaving;
	}

	public void setDelegateHaving(BooleanSourceConfigurationBeanProperty delegateHaving) {
		this.delegateHaving = delegateHaving;
	}

	public BooleanSourceConfigurationBeanProperty getDelegateInnerJoin() {
		return delegateInnerJoin;
	}

	public void setDelegateInnerJoin(BooleanSourceConfigurationBeanProperty delegateInnerJoin) {
		this.delegateInnerJoin = delegateInnerJoin;
	}

	public BooleanSourceConfigurationBeanProperty getDelegateJoin() {
		return delegateJoin;
	}

	public void setDelegateJoin(BooleanSourceConfigurationBeanProperty delegateJoin) {
		this.delegateJoin = delegateJoin;
	}

	public BooleanSourceConfigurationBeanProperty getDelegateLeftFunction() {
		return delegateLeftFunction;
	}

	public void setDelegateLeftFunction(BooleanSourceConfigurationBeanProperty delegateLeftFunction) {
		this.delegateLeftFunction = delegateLeftFunction;
	}

	public BooleanSourceConfigurationBeanProperty getDelegateLeftLiteral() {
		return delegateLeftLiteral;
	}

	public void setDelegateLeftLiteral(BooleanSourceConfigurationBeanProperty delegateLeftLiteral) {
		this.delegateLeftLiteral = delegateLeftLiteral;
	}

	public BooleanSourceConfigurationBeanProperty getDelegateNaturalOuterJoin() {
		return delegateNaturalOuterJoin;
	}

	public void setDelegateNaturalOuterJoin(BooleanSourceConfigurationBeanProperty delegateNaturalOuterJoin) {
		this.delegateNaturalOuterJoin = delegateNaturalOuterJoin;
	}

	public BooleanSourceConfigurationBeanProperty getDelegateNotCondition() {
		return delegateNotCondition;
	}

	public void setDelegateNotCondition(BooleanSourceConfigurationBeanProperty delegateNotCondition) {
		this.delegateNotCondition = delegateNotCondition;
	}

	public BooleanSourceConfigurationBeanProperty getDelegateNotEqOuterJoin() {
		return delegateNotEqOuterJoin;
	}

	public void setDelegateNotEqOuterJoin(BooleanSourceConfigurationBeanProperty delegateNotEqOuterJoin) {
		this.delegateNotEqOuterJoin = delegateNotEqOuterJoin;
	}

	/**
	 * A list property kept apart from the boolean delegateAllOperators. This class stores both and
	 * never computes one from the other.
	 */
	public ListSourceConfigurationBeanProperty getDelegateOperators() {
		return delegateOperators;
	}

	public void setDelegateOperators(ListSourceConfigurationBeanProperty delegateOperators) {
		this.delegateOperators = delegateOperators;
	}

	public BooleanSourceConfigurationBeanProperty getDelegateOrCondition() {
		return delegateOrCondition;
	}

	public void setDelegateOrCondition(BooleanSourceConfigurationBeanProperty delegateOrCondition) {
		this.delegateOrCondition = delegateOrCondition;
	}

	public BooleanSourceConfigurationBeanProperty getDelegateOrderBy() {
		return delegateOrderBy;
	}

	public void setDelegateOrderBy(BooleanSourceConfigurationBeanProperty delegateOrderBy) {
		this.delegateOrderBy = delegateOrderBy;
	}

	public BooleanSourceConfigurationBeanProperty getDelegateFetch() {
		return delegateFetch;
	}

	public void setDelegateFetch(BooleanSourceConfigurationBeanProperty delegateFetch) {
		this.delegateFetch = delegateFetch;
	}

	public BooleanSourceConfigurationBeanProperty getDelegateFetchAsLimit() {
		return delegateFetchAsLimit;
	}

	public void setDelegateFetchAsLimit(BooleanSourceConfigurationBeanProperty delegateFetchAsLimit) {
		this.delegateFetchAsLimit = delegateFetchAsLimit;
	}

	public BooleanSourceConfigurationBeanProperty getDelegateOffset() {
		return delegateOffset;
	}

	public void setDelegateOffset(BooleanSourceConfigurationBeanProperty delegateOffset) {
		this.delegateOffset = delegateOffset;
	}

	public ListSourceConfigurationBeanProperty getDelegateOrderByFields() {
		return delegateOrderByFields;
	}

	public void setDelegateOrderByFields(ListSourceConfigurationBeanProperty delegateOrderByFields) {
		this.delegateOrderByFields = delegateOrderByFields;
	}

	public BooleanSourceConfigurationBeanProperty getDelegateProjection() {
		return delegateProjection;
	}

	public void setDelegateProjection(BooleanSourceConfigurationBeanProperty delegateProjection) {
		this.delegateProjection = delegateProjection;
	}

	public BooleanSourceConfigurationBeanProperty getDelegateRegisterLiteral() {
		return delegateRegisterLiteral;
	}

	public void setDelegateRegisterLiteral(BooleanSourceConfigurationBeanProperty delegateRegisterLiteral) {
		this.delegateRegisterLiteral = delegateRegisterLiteral;
	}

	public BooleanSourceConfigurationBeanProperty getDelegateRightField() {
		return delegateRightField;
	}

	public void setDelegateRightField(BooleanSourceConfigurationBeanProperty delegateRightField) {
		this.delegateRightField = delegateRightField;
	}

	public BooleanSourceConfigurationBeanProperty getDelegateRightFunction() {
		return delegateRightFunction;
	}

	public void setDelegateRightFunction(BooleanSourceConfigurationBeanProperty delegateRightFunction) {
		this.delegateRightFunction = delegateRightFunction;
	}

	public BooleanSourceConfigurationBeanProperty getDelegateRightLiteral() {
		return delegateRightLiteral;
	}

	public void setDelegateRightLiteral(BooleanSourceConfigurationBeanProperty delegateRightLiteral) {
		this.delegateRightLiteral = delegateRightLiteral;
	}

	public BooleanSourceConfigurationBeanProperty getDelegateSelection() {
		return delegateSelection;
	}

	public void setDelegateSelection(BooleanSourceConfigurationBeanProperty delegateSelection) {
		this.delegateSelection = delegateSelection;
	}

	public BooleanSourceConfigurationBeanProperty getDelegateSelectDistinct() {
		return delegateSelectDistinct;
	}

	public void setDelegateSelectDistinct(BooleanSourceConfigurationBeanProperty delegateSelectDistinct) {
		this.delegateSelectDistinct = delegateSelectDistinct;
	}

	public BooleanSourceConfigurationBeanProperty getDelegateSQLSentenceSelection() {
		return delegateSQLSentenceSelection;
	}

	public void setDelegateSQLSentenceSelection(BooleanSourceConfigurationBeanProperty delegateSQLSentenceSelection) {
		this.delegateSQLSentenceSelection = delegateSQLSentenceSelection;
	}

	public BooleanSourceConfigurationBeanProperty getDelegateSubQuery() {
		return delegateSubQuery;
	}

	public void setDelegateSubQuery(BooleanSourceConfigurationBeanProperty delegateSubQuery) {
		this.delegateSubQuery = delegateSubQuery;
	}

	public BooleanSourceConfigurationBeanProperty getDelegateWhereSubQuery() {
		return delegateWhereSubQuery;
	}

	public void setDelegateWhereSubQuery(BooleanSourceConfigurationBeanProperty delegateWhereSubQuery) {
		this.delegateWhereSubQuery = delegateWhereSubQuery;
	}

	public BooleanSourceConfigurationBeanProperty getDelegateProjectSubQuery() {
		return delegateProjectSubQuery;
	}

	public void setDelegateProjectSubQuery(BooleanSourceConfigurationBeanProperty delegateProjectSubQuery) {
		this.delegateProjectSubQuery = delegateProjectSubQuery;
	}

	/**
	 * The union getters come before their setters in the file. JAXB pairs accessors by name, not
	 * by position, so this ordering changes nothing.
	 */
	public BooleanSourceConfigurationBeanProperty getDelegateUnionExtended() {
		return delegateUnionExtended;
	}

	public BooleanSourceConfigurationBeanProperty getDelegateUnionDistinct() {
		return delegateUnionDistinct;
	}

	public BooleanSourceConfigurationBeanProperty getDelegateUnionAll() {
		return delegateUnionAll;
	}

	public void setDelegateUnionExtended(BooleanSourceConfigurationBeanProperty delegateUnionExtended) {
		this.delegateUnionExtended = delegateUnionExtended;
	}

	public void setDelegateUnionDistinct(BooleanSourceConfigurationBeanProperty delegateUnionDistinct) {
		this.delegateUnionDistinct = delegateUnionDistinct;
	}

	public void setDelegateUnionAll(BooleanSourceConfigurationBeanProperty delegateUnionAll) {
		this.delegateUnionAll = delegateUnionAll;
	}

	public BooleanSourceConfigurationBeanProperty getDelegateSQLSentenceAsSubQuery() {
		return delegateSQLSentenceAsSubQuery;
	}

	public void setDelegateSQLSentenceAsSubQuery(BooleanSourceConfigurationBeanProperty delegateSQLSentenceAsSubQuery) {
		this.delegateSQLSentenceAsSubQuery = delegateSQLSentenceAsSubQuery;
	}

	public BooleanSourceConfigurationBeanProperty getDelegateMinus() {
		return delegateMinus;
	}

	public void setDelegateMinus(BooleanSourceConfigurationBeanProperty delegateMinus) {
		this.delegateMinus = delegateMinus;
	}

	public BooleanSourceConfigurationBeanProperty getDelegateIntersection() {
		return delegateIntersection;
	}

	public void setDelegateIntersection(BooleanSourceConfigurationBeanProperty delegateIntersection) {
		this.delegateIntersection = delegateIntersection;
	}

	public ListSourceConfigurationBeanProperty getNonUpdateableFields() {
		return nonUpdateableFields;
	}

	public void setNonUpdateableFields(ListSourceConfigurationBeanProperty nonUpdateableFields) {
		this.nonUpdateableFields = nonUpdateableFields;
	}

	public ListSourceConfigurationBeanProperty getNotNullFields() {
		return notNullFields;
	}

	public void setNotNullFields(ListSourceConfigurationBeanProperty notNullFields) {
		this.notNullFields = notNullFields;
	}

	public BooleanSourceConfigurationBeanProperty getSupportsBranchOuterJoin() {
		return supportsBranchOuterJoin;
	}

	public void setSupportsBranchOuterJoin(BooleanSourceConfigurationBeanProperty supportsBranchOuterJoin) {
		this.supportsBranchOuterJoin = supportsBranchOuterJoin;
	}

	public BooleanSourceConfigurationBeanProperty getSupportsDistributedTransactions() {
		return supportsDistributedTransactions;
	}

	public void setSupportsDistributedTransactions(BooleanSourceConfigurationBeanProperty supportsDistributedTransactions) {
		this.supportsDistributedTransactions = supportsDistributedTransactions;
	}

	public BooleanSourceConfigurationBeanProperty getSupportsAggregateFunctionsOptions() {
		return supportsAggregateFunctionsOptions;
	}

	public void setSupportsAggregateFunctionsOptions(BooleanSourceConfigurationBeanProperty supportsAggregateFunctionsOptions) {
		this.supportsAggregateFunctionsOptions = supportsAggregateFunctionsOptions;
	}

	public BooleanSourceConfigurationBeanProperty getSupportsExternalTables() {
		return supportsExternalTables;
	}

	public void setSupportsExternalTables(BooleanSourceConfigurationBeanProperty supportsExternalTables) {
		this.supportsExternalTables = supportsExternalTables;
	}

	public BooleanSourceConfigurationBeanProperty getSupportsNotProjectedOrderByFields() {
		return supportsNotProjectedOrderByFields;
	}

	public void setSupportsNotProjectedOrderByFields(BooleanSourceConfigurationBeanProperty supportsNotProjectedOrderByFields) {
		this.supportsNotProjectedOrderByFields = supportsNotProjectedOrderByFields;
	}

	public TextSourceConfigurationBeanProperty getNestedJoinWithBlocksStrategy() {
		return nestedJoinWithBlocksStrategy;
	}

	/**
	 * The parameter is named strategy, but it is stored in nestedJoinWithBlocksStrategy, and
	 * toString prints it under that field name.
	 */
	public void setNestedJoinWithBlocksStrategy(TextSourceConfigurationBeanProperty strategy) {
		this.nestedJoinWithBlocksStrategy = strategy;
	}

	/**
	 * This accessor and the other collation accessors are final. Reads and writes of these
	 * properties always reach the fields here, even on a subclass.
	 */
	public final BooleanSourceConfigurationBeanProperty getSupportsOrderByBinaryCollation() {
		return supportsOrderByBinaryCollation;
	}

	public final void setSupportsOrderByBinaryCollation(BooleanSourceConfigurationBeanProperty supportsOrderByBinaryCollation) {
		this.supportsOrderByBinaryCollation = supportsOrderByBinaryCollation;
	}

	public final BooleanSourceConfigurationBeanProperty getDelegateOrderByCollationModifier() {
		return delegateOrderByCollationModifier;
	}

	public final void setDelegateOrderByCollationModifier(BooleanSourceConfigurationBeanProperty delegateOrderByCollationModifier) {
		this.delegateOrderByCollationModifier = delegateOrderByCollationModifier;
	}

	public final TextSourceConfigurationBeanProperty getDelegateBinaryOrderByCollation() {
		return delegateBinaryOrderByCollation;
	}

	public final void setDelegateBinaryOrderByCollation(TextSourceConfigurationBeanProperty delegateBinaryOrderByCollation) {
		this.delegateBinaryOrderByCollation = delegateBinaryOrderByCollation;
	}

	public BooleanSourceConfigurationBeanProperty getSupportsEqOuterJoinOperator() {
		return supportsEqOuterJoinOperator;
	}

	public void setSupportsEqOuterJoinOperator(BooleanSourceConfigurationBeanProperty supportsEqOuterJoinOperator) {
		this.supportsEqOuterJoinOperator = supportsEqOuterJoinOperator;
	}

	public BooleanSourceConfigurationBeanProperty getSupportsExplicitCrossJoin() {
		return supportsExplicitCrossJoin;
	}

	public void setSupportsExplicitCrossJoin(BooleanSourceConfigurationBeanProperty supportsExplicitCrossJoin) {
		this.supportsExplicitCrossJoin = supportsExplicitCrossJoin;
	}

	/**
	 * Setter placed before its getter; the pairing is by name, as with the union accessors.
	 */
	public void setSupportsImplicitCrossJoin(BooleanSourceConfigurationBeanProperty supportsImplicitCrossJoin) {
		this.supportsImplicitCrossJoin = supportsImplicitCrossJoin;
	}

	public BooleanSourceConfigurationBeanProperty getSupportsImplicitCrossJoin() {
		return supportsImplicitCrossJoin;
	}

	public void setSupportsJoinWithoutOn(BooleanSourceConfigurationBeanProperty supportsJoinWithoutOn) {
		this.supportsJoinWithoutOn = supportsJoinWithoutOn;
	}

	public BooleanSourceConfigurationBeanProperty getSupportsJoinWithoutOn() {
		return this.supportsJoinWithoutOn;
	}

	public BooleanSourceConfigurationBeanProperty getSupportsFullEqOuterJoin() {
		return supportsFullEqOuterJoin;
	}

	public void setSupportsFullEqOuterJoin(BooleanSourceConfigurationBeanProperty supportsFullEqOuterJoin) {
		this.supportsFullEqOuterJoin = supportsFullEqOuterJoin;
	}

	public BooleanSourceConfigurationBeanProperty getSupportsFullNotEqOuterJoin() {
		return supportsFullNotEqOuterJoin;
	}

	public void setSupportsFullNotEqOuterJoin(BooleanSourceConfigurationBeanProperty supportsFullNotEqOuterJoin) {
		this.supportsFullNotEqOuterJoin = supportsFullNotEqOuterJoin;
	}

	public BooleanSourceConfigurationBeanProperty getDelegateInvalidNumberLiteralsAsNull() {
		return delegateInvalidNumberLiteralsAsNull;
	}

	public void setDelegateInvalidNumberLiteralsAsNull(BooleanSourceConfigurationBeanProperty delegateInvalidNumberLiteralsAsNull) {
		this.delegateInvalidNumberLiteralsAsNull = delegateInvalidNumberLiteralsAsNull;
	}

	public BooleanSourceConfigurationBeanProperty getSupportsBatchInsert() {
		return supportsBatchInsert;
	}

	public void setSupportsBatchInsert(BooleanSourceConfigurationBeanProperty supportsBatchInsert) {
		this.supportsBatchInsert = supportsBatchInsert;
	}

	public BooleanSourceConfigurationBeanProperty getSupportsClobInBatch() {
		return supportsClobInBatch;
	}

	public void setSupportsClobInBatch(BooleanSourceConfigurationBeanProperty supportsClobInBatch) {
		this.supportsClobInBatch = supportsClobInBatch;
	}

	public BooleanSourceConfigurationBeanProperty getSupportsFusingInUsingAndNaturalJoin() {
		return supportsFusingInUsingAndNaturalJoin;
	}

	public void setSupportsFusingInUsingAndNaturalJoin(BooleanSourceConfigurationBeanProperty supportsFusingInUsingAndNaturalJoin) {
		this.supportsFusingInUsingAndNaturalJoin = supportsFusingInUsingAndNaturalJoin;
	}

	public BooleanSourceConfigurationBeanProperty getSupportsJoinOnCondition() {
		return supportsJoinOnCondition;
	}

	public void setSupportsJoinOnCondition(BooleanSourceConfigurationBeanProperty supportsJoinOnCondition) {
		this.supportsJoinOnCondition = supportsJoinOnCondition;
	}

	public BooleanSourceConfigurationBeanProperty getSupportsNaturalJoin() {
		return supportsNaturalJoin;
	}

	public void setSupportsNaturalJoin(BooleanSourceConfigurationBeanProperty supportsNaturalJoin) {
		this.supportsNaturalJoin = supportsNaturalJoin;
	}

	public BooleanSourceConfigurationBeanProperty getSupportsUsingJoin() {
		return supportsUsingJoin;
	}

	public void setSupportsUsingJoin(BooleanSourceConfigurationBeanProperty supportsUsingJoin) {
		this.supportsUsingJoin = supportsUsingJoin;
	}

	public ListSourceConfigurationBeanProperty getNestedJoinWithBlocksSupportedStrategies() {
		return nestedJoinWithBlocksSupportedStrategies;
	}

	public void setNestedJoinWithBlocksSupportedStrategies(ListSourceConfigurationBeanProperty nestedJoinWithBlocksSupportedStrategies) {
		this.nestedJoinWithBlocksSupportedStrategies = nestedJoinWithBlocksSupportedStrategies;
	}

	/**
	 * Returns the integer property object, not an int. Callers must allow for null when the
	 * document omits the element and nothing has set it.
	 */
	public final IntegerSourceConfigurationBeanProperty getBlockSize() {
		return blockSize;
	}

	public final void setBlockSize(IntegerSourceConfigurationBeanProperty blockSize) {
		this.blockSize = blockSize;
	}

	public final IntegerSourceConfigurationBeanProperty getMultiBlockReadCount() {
		return multiBlockReadCount;
	}

	public final void setMultiBlockReadCount(IntegerSourceConfigurationBeanProperty multiBlockReadCount) {
		this.multiBlockReadCount = multiBlockReadCount;
	}

	public void setSupportsPreparedStatement(BooleanSourceConfigurationBeanProperty supportsPreparedStatement) {
		this.supportsPreparedStatement = supportsPreparedStatement;
	}

	public BooleanSourceConfigurationBeanProperty getSupportsPreparedStatement() {
		return supportsPreparedStatement;
	}

	public BooleanSourceConfigurationBeanProperty getSupportsQueryOptimization() {
		return supportsQueryOptimization;
	}

	public void setSupportsQueryOptimization(BooleanSourceConfigurationBeanProperty supportsQueryOptimization) {
		this.supportsQueryOptimization = supportsQueryOptimization;
	}

	public BooleanSourceConfigurationBeanProperty getDelegateLiteralExpression() {
		return delegateLiteralExpression;
	}

	public void setDelegateLiteralExpression(BooleanSourceConfigurationBeanProperty delegateLiteralExpression) {
		this.delegateLiteralExpression = delegateLiteralExpression;
	}

	public BooleanSourceConfigurationBeanProperty getSupportsEvaluateLiteralFunctions() {
		return supportsEvaluateLiteralFunctions;
	}

	public void setSupportsEvaluateLiteralFunctions(BooleanSourceConfigurationBeanProperty supportsEvaluateLiteralFunctions) {
		this.supportsEvaluateLiteralFunctions = supportsEvaluateLiteralFunctions;
	}

	/**
	 * Like the other getters, returns null while the property is unset and returns the shared
	 * object once set.
	 */
	public TextSourceConfigurationBeanProperty getDelegateOffsetRestriction() {
		return delegateOffsetRestriction;
	}

	public void setDelegateOffsetRestriction(TextSourceConfigurationBeanProperty delegateOffsetRestriction) {
		this.delegateOffsetRestriction = delegateOffsetRestriction;
	}

	/*
	 * Utils functions
	 */

	@SuppressWarnings({ "rawtypes", "unchecked" })
	public void update(SourceConfigurationBean other) {

		// A null source merges nothing and leaves every field as it was.
		if (other == null) {

			return;
		}

		// getDeclaredFields yields the fields declared in this class, private ones included, but
		// no inherited ones. Reading these private fields needs no setAccessible because the code
		// runs inside the class that declares them. The same Field object reads the value from
		// both beans.
		for (Field f : this.getClass().getDeclaredFields()) {

			// Each field gets its own try block. An access, argument or instantiation failure
			// skips only that field; the exception is discarded, the loop goes on, and fields
			// already merged stay merged.
			try {

				// Branches on the runtime type of the other bean's value, not on the declared
				// field type. A null value fails instanceof and also matches nothing in the else
				// branch, so an unset property in other leaves this field alone. Example: if
				// this.allowDelete holds object A and other.allowDelete is null, A stays. If
				// this.allowInsert is null and other.allowInsert holds B, this.allowInsert ends up
				// as a new object filled from B, provided B's class can be instantiated.
				if (f.get(other) instanceof UpdateableSourceConfigurationBeanProperty) {

					UpdateableSourceConfigurationBeanProperty otherProperty =
							(UpdateableSourceConfigurationBeanProperty) f.get(other);

					if (otherProperty != null) {

						// Read from this bean, not from other. Whether it is null decides between
						// merging in place and installing a copy.
						UpdateableSourceConfigurationBeanProperty thisProperty =
								(UpdateableSourceConfigurationBeanProperty) f.get(this);
						if (thisProperty != null) {

							// Merges into the object this bean already holds. Anyone else holding
							// that same object, such as an earlier caller of the getter, sees the
							// change. How the two values combine is up to the property class.
							thisProperty.update(otherProperty);
						} else {

							// Assigns a fresh instance filled from the other bean's property, so
							// a later merge into this bean through thisProperty.update never acts
							// on an object the other bean also holds.
							UpdateableSourceConfigurationBeanProperty copy =
									(UpdateableSourceConfigurationBeanProperty) otherProperty.getClass().newInstance();
							// Fills the copy through the same update call used for merging, so it
							// ends up with what update takes from other on top of whatever the
							// no-argument constructor set.
							copy.update(otherProperty);
							// The field is assigned only after the copy is built and filled, so an
							// exception thrown earlier in this branch leaves the field null
							// instead of holding a half-built object.
							f.set(this, copy);
						}
					}
				} else {

					// Values that are null or not updateable properties land here. Only a List
					// value is carried over; the extends String and any other type are skipped.
					Object value = f.get(other);
					if (value instanceof List<?>) {

						// Assigns the same list object, not a copy, so both beans then share it
						// and a change made through one shows in the other. This raw cast, and the
						// raw casts above, are what the method's rawtypes and unchecked
						// suppression covers.
						f.set(this, (List) value);
					}
				}
			} catch (IllegalAccessException | IllegalArgumentException | InstantiationException e) {

				// IGNORE
			}
		}
	}

	/**
	 * Prints one "name: value" pair per declared field, each on its own tab-indented line, between
	 * "SourceConfigurationBean[" and "]". Example: with extension at its default and allowDelete
	 * unset, the output holds a line "extension:" with nothing after the colon and a line
	 * "allowDelete: null".
	 */
	@Override
	public String toString() {

		final StringBuilder sb = new StringBuilder();
		sb.append("SourceConfigurationBean[");

		// Field order follows getDeclaredFields, which the reflection API does not promise to
		// match declaration order. Each field starts on a new line indented by one tab.
		for (Field f : this.getClass().getDeclaredFields()) {

			sb.append("\n\t");
			try {

				// Uses the same in-class access as update. If reading fails, the catch below
				// prints a marker in place of the value.
				Object value = f.get(this);
				// append(Object) goes through String.valueOf, so an unset property prints null and
				// a set one prints its own toString.
				sb.append(f.getName()).append(": ").append(value);
			} catch (IllegalAccessException e) {

				// Marks the failing field inline with the exception message between arrows and
				// moves on, so one unreadable field does not hide the rest.
				sb.append(">>>> ").append(e.getMessage()).append(" <<<<");
			}
		}

		// The closing bracket goes on its own line after the last field.
		sb.append("\n]");
		return sb.toString();
	}


}
