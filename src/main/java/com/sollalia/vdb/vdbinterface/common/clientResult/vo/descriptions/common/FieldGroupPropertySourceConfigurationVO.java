/*
 * Holds a field group's configuration: the field names it covers, nullable Boolean flags named
 * after delegation of operand kinds (literals, functions, fields, arrays), and lists of scalar
 * functions, operators and operator properties. Plain getters and setters carry the values
 * unchanged. toString builds a bracketed summary through two getFieldText overloads, one for flags
 * and one for lists. A null flag or list counts as unset and is left out of the text, rather than
 * printed as false or empty.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.common;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.util.PrintUtils;

import java.util.LinkedList;
import java.util.List;

public class FieldGroupPropertySourceConfigurationVO extends VDBObject {
    protected static final long serialVersionUID = 5573952932027948635L;

    /**
     * Raw LinkedList types, so element types are not checked. toString passes each list to
     * PrintUtils.printList with a ", " separator.
     */
    protected LinkedList fieldsName;

    /**
     * Boxed Booleans so null can mark a flag that was never set. The is-getters return that null
     * as-is, so a caller unboxing the result to boolean gets a NullPointerException unless it
     * checks first.
     */
    protected Boolean delegateAllOperators;
    protected Boolean delegateArrayLiteral;
    protected Boolean delegateLeftFunction;
    protected Boolean delegateLeftLiteral;
    protected Boolean delegateRegisterLiteral;
    protected Boolean delegateRightFunction;
    protected Boolean delegateRightField;
    protected Boolean delegateRightLiteral;

    protected LinkedList delegateScalarFunctionsList;
    protected LinkedList delegateOperatorsList;
    protected LinkedList operatorProperties;

    public Boolean isDelegateAllOperators() {
        return delegateAllOperators;
    }

    public void setDelegateAllOperators(Boolean delegateAllOperators) {
        this.delegateAllOperators = delegateAllOperators;
    }

    public Boolean isDelegateArrayLiteral() {
        return delegateArrayLiteral;
    }

    public void setDelegateArrayLiteral(Boolean delegateArrayLiteral) {
        this.delegateArrayLiteral = delegateArrayLiteral;
    }

    public Boolean isDelegateLeftFunction() {
        return delegateLeftFunction;
    }

    public void setDelegateLeftFunction(Boolean delegateLeftFunction) {
        this.delegateLeftFunction = delegateLeftFunction;
    }

    public Boolean isDelegateLeftLiteral() {
        return delegateLeftLiteral;
    }

    public void setDelegateLeftLiteral(Boolean delegateLeftLiteral) {
        this.delegateLeftLiteral = delegateLeftLiteral;
    }

    public LinkedList getDelegateOperatorsList() {
        return delegateOperatorsList;
    }

    public void setDelegateOperatorsList(LinkedList delegateOperatorsList) {
        this.delegateOperatorsList = delegateOperatorsList;
    }

    public Boolean isDelegateRegisterLiteral() {
        return delegateRegisterLiteral;
    }

    public void setDelegateRegisterLiteral(Boolean delegateRegisterLiteral) {
        this.delegateRegisterLiteral = delegateRegisterLiteral;
    }

    public Boolean isDelegateRightField() {
        return delegateRightField;
    }

    public void setDelegateRightField(Boolean delegateRightField) {
        this.delegateRightField = delegateRightField;
    }

    public Boolean isDelegateRightFunction() {
        return delegateRightFunction;
    }

    public void setDelegateRightFunction(Boolean delegateRightFunction) {
        this.delegateRightFunction = delegateRightFunction;
    }

    public Boolean isDelegateRightLiteral() {
        return delegateRightLiteral;
    }

    public void setDelegateRightLiteral(Boolean delegateRightLiteral) {
        this.delegateRightLiteral = delegateRightLiteral;
    }

    public LinkedList getDelegateScalarFunctionsList() {
        return delegateScalarFunctionsList;
    }

    public void setDelegateScalarFunctionsList(LinkedList delegateScalarFunctionsList) {
        this.delegateScalarFunctionsList = delegateScalarFunctionsList;
    }

    public LinkedList getFieldsName() {
        return fieldsName;
    }

    public void setFieldsName(LinkedList fieldsName) {
        this.fieldsName = fieldsName;
    }

    public LinkedList getOperatorProperties() {
        return operatorProperties;
    }

    public void setOperatorProperties(LinkedList operatorProperties) {
        this.operatorProperties = operatorProperties;
    }

    @Override
    public String toString() {
        // Each piece begins with its own separator, so the text opens "[,\n\t" before the first
        // set value, and a null field adds nothing. The order of the appends fixes the order of
        // the output, which puts Right Field and Right Literal before Right Function. Example:
        // with only delegateAllOperators set to TRUE, the result is "[,\n\tdelegates All Operators
        // (true) ]". The doubled space comes from the name's trailing space plus " (".
        StringBuffer sb = new StringBuffer();
        sb.append("[").append(getFieldText("fields ", this.fieldsName, ",\n\t"));
        sb.append(getFieldText("delegates All Operators ", this.delegateAllOperators, ",\n\t"));
        sb.append(getFieldText("delegates Array Literal", this.delegateArrayLiteral, ",\n\t"));
        sb.append(getFieldText("delegates Left Function", this.delegateLeftFunction, ",\n\t"));
        sb.append(getFieldText("delegates Left Literal", this.delegateLeftLiteral, ",\n\t"));
        sb.append(getFieldText("delegates Register Literal", this.delegateRegisterLiteral, ",\n\t"));
        sb.append(getFieldText("delegates Right Field", this.delegateRightField, ",\n\t"));
        sb.append(getFieldText("delegates Right Literal", this.delegateRightLiteral, ",\n\t"));
        sb.append(getFieldText("delegates Right Function", this.delegateRightFunction, ",\n\t"));
        sb.append(getFieldText("delegates Scalar Functions", this.delegateScalarFunctionsList, ",\n\t"));
        sb.append(getFieldText("delegates Operators", this.delegateOperatorsList, ",\n\t"));
        sb.append(getFieldText("field group properties", this.operatorProperties, ",\n\t"));
        sb.append(" ]");
        return sb.toString();
    }

    /**
     * Flag overload. It returns an empty string for null; otherwise it returns the separator, the
     * name, and the value in parentheses.
     */
    private String getFieldText(String name, Boolean value, String separator) {
        String result = "";
        if (value != null) {
            result = separator + name + " (" + value.toString() + ")";
        }
        return result;
    }

    /**
     * List overload, chosen by Java from the static argument type: LinkedList is a List, Boolean
     * is not. A null list yields an empty string. An empty list still prints the name and braces
     * around whatever printList returns.
     */
    private String getFieldText(String name, List list, String separator) {
        String result = "";
        if (list != null) {
            result = separator + name + " : { " + PrintUtils.printList(list, ", ") + " }";
        }
        return result;
    }
}
