/*
 * Renders a field's property list as the parenthesised suffix that the field-list builder appends
 * after each field type, such as " (a, b = x)". Properties whose value is null, or a literal
 * holding null, contribute only their name. String values become identifiers; function values
 * first have their field references bound to the owning view, then are rendered by a shared
 * visitor.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.view;

import org.apache.commons.collections4.CollectionUtils;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.function.Function2VQLVisitor;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.util.UtilConverter;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.FunctionParameterVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.SimpleLiteralVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.visitor.SetFieldViewNameVisitor;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view.TableFieldPropertyVO;

import java.util.Collection;
import java.util.Iterator;

/**
 * This class generates the VQL to add field properties information.
 * 
 *
 */
public class TableFieldProperty2VQLConverter {

    /**
     * One visitor is shared by every call; it renders only the FunctionParameterVO values.
     */
    private static final Function2VQLVisitor functionVisitor = new Function2VQLVisitor(true, true);
    /**
     * 
     * @param is_quoted whether identifiers are quoted
     * @param fieldProperties properties of the field
     * @param viewName name of the view the field belongs to
     * @return the VQL of the properties, empty if there are none
     */
    public static StringBuilder toVQL(boolean is_quoted,
                                      Collection<TableFieldPropertyVO> fieldProperties, String viewName) {
        StringBuilder vql = new StringBuilder();
        // A null or empty collection yields an empty builder, so the caller appends nothing after
        // the field type.
        if (!CollectionUtils.isNotEmpty(fieldProperties)) {
            return vql;
        }
        Iterator<TableFieldPropertyVO> iterator = fieldProperties.iterator();
        if (!iterator.hasNext()) {
            return vql;
        }
        vql.append(" (");
        while (iterator.hasNext()) {
            TableFieldPropertyVO fieldProperty = iterator.next();
            // The property name is appended as it is, without identifier quoting.
            vql.append(fieldProperty.getName());
            Object value = fieldProperty.getValue();
            // A null value, or a SimpleLiteralVO whose inner value is null, writes only the name.
            // For example, properties a (null) and b (set) give " (a, b = ...)".
            boolean valueIsBlank =  value == null ||
                                    (value instanceof SimpleLiteralVO && ((SimpleLiteralVO) value).getValue() == null);
            if (!valueIsBlank) {
                vql.append(" = " + fieldPropertyValue2VQL(value, is_quoted, viewName));
            }
            if (iterator.hasNext()) {
                vql.append(", ");
            }
        }
        vql.append(")");
        return vql;
    }

    public static String fieldPropertyValue2VQL(Object value, boolean is_quoted, String viewName) {
        // toVQL never passes null here, but any other caller that passed null would reach toString
        // and fail.
        if (value instanceof String) {
            return UtilConverter.getIdentifier((String) value, is_quoted);
        } else if (value instanceof FunctionParameterVO) {
            // The visitor is applied to the value object itself before rendering, so its field
            // references carry the view name from then on.
            SetFieldViewNameVisitor setFieldViewNameVisitor = new SetFieldViewNameVisitor(viewName);
            ((FunctionParameterVO) value).accept(setFieldViewNameVisitor);
            return functionVisitor.toVQL((FunctionParameterVO) value, is_quoted);
        } else {
            return value.toString();
        }
    }
}
