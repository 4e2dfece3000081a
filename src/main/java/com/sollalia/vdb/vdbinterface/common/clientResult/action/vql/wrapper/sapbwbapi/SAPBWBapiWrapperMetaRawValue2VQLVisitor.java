/*
 * Renders wrapper output-schema metadata trees as VQL field declarations by visiting nodes depth
 * first. Each visite method builds one node's text and leaves it in the vql field. A parent calls
 * accept on a child and reads that field straight away, before the next child overwrites it.
 * indentText grows by four spaces per nesting level and is restored after the children;
 * generateProperties selects identifier mode for names and mappings. getVQL returns the text of
 * the last node visited, which after a visit from the root is the whole tree.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.wrapper.sapbwbapi;

import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.util.UtilConverter;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.WrapperMetaArrayRawVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.WrapperMetaRawValueVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.WrapperMetaRegisterRawVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.WrapperMetaSimpleRawVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.sapbwbapi.SAPBWBapiWrapperMetaSimpleRawVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.visitor.WrapperMetaRawValueVisitor;

import java.util.Iterator;

/**
 * Convert {@link WrapperMetaRawValueVO} to VQL text
 */
public class SAPBWBapiWrapperMetaRawValue2VQLVisitor implements WrapperMetaRawValueVisitor {

    /**
     * Holds the rendered text of the node visited most recently; parents read it right after each
     * child's accept.
     */
    private String vql = new String();
    /**
     * The current nesting prefix; each level adds four spaces.
     */
    private String indentText = "";
    private boolean generateProperties = false;

    /**
     * Defaults: identifier mode off and no indent.
     */
    public SAPBWBapiWrapperMetaRawValue2VQLVisitor() {
        super();
    }

    public SAPBWBapiWrapperMetaRawValue2VQLVisitor(final boolean generateProperties, final String indentText) {
        this.generateProperties = generateProperties;
        this.indentText = indentText;
    }

    /**
     * Writes the name, an optional mapping and "ARRAY OF (", then the register on its own line one
     * level deeper, then ")" back at the array's indent. Example: at indent "    ", the register
     * text follows "\n        " and the closing parenthesis follows "\n    ".
     */
    @Override
    public void visite(final WrapperMetaArrayRawVO vo) {

        final StringBuilder sb = new StringBuilder();
        sb.append(UtilConverter.getIdentifier(vo.getName(), generateProperties));

        final String mapping = vo.getMapping();

        if (mapping != null) {
            sb.append(" = ").append(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(mapping, generateProperties));
        }

        sb.append(" : ARRAY OF (");

        final String aux = indentText;
        // The old indent is saved and restored after the child, so later siblings are not indented
        // further.
        indentText = indentText + "    ";

        vo.getMetaRegister().accept(this);

        sb.append('\n').append(indentText).append(vql);
        indentText = aux;

        sb.append('\n').append(indentText).append(')');

        vql = sb.toString();

    }

    /**
     * A named register wraps its children in "name : REGISTER OF ( ... )". An unnamed register
     * writes only its children, which gives a bare field list. Example: two children at indent "
     * " give "\n        a,\n        b".
     */
    @Override
    public void visite(final WrapperMetaRegisterRawVO vo) {

        final StringBuilder sb = new StringBuilder();

        if (vo.getName() != null) {

            sb.append(UtilConverter.getIdentifier(vo.getName(), generateProperties));

            final String mapping = vo.getMapping();

            if (mapping != null) {
                sb.append(" = ").append(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(mapping, generateProperties));
            }

            sb.append(" : REGISTER OF (");
        }

        final String aux = indentText;
        indentText = indentText + "    ";

        final Iterator<WrapperMetaRawValueVO> it = vo.getMetaRawValues().iterator();

        while (it.hasNext()) {
            final WrapperMetaRawValueVO subMetadata = it.next();
            subMetadata.accept(this);

            sb.append('\n').append(indentText).append(vql);

            // Commas go only between children, never after the last one.
            if (it.hasNext()) {
                sb.append(",");
            }
        }

        indentText = aux;

        if (vo.getName() != null) {
            sb.append('\n').append(indentText).append(')');
        }
        vql = sb.toString();
    }

    /**
     * Writes the name, an optional "= mapping " and ": type". Then comes (OBL) with an optional
     * DEFAULTVALUE when the field is mandatory, otherwise (OPT) when it is a search field,
     * otherwise nothing.
     */
    @Override
    public void visite(final WrapperMetaSimpleRawVO vo) {

        final StringBuilder sb = new StringBuilder();

        sb.append(UtilConverter.getIdentifier(vo.getName(), generateProperties));

        if (vo.getMapping() != null) {
            sb.append(" = ").append(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(vo.getMapping(), generateProperties)).append(" ");
        }

        if (vo.getType() != null) {
            // The type name and the default value use the single-argument escape form, which
            // ignores identifier mode.
            sb.append(": ").append(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(vo.getType().getName()));
        }

        final String defaultValue = vo.getDefaultValue();

        sb.append((vo).isMandatoryStatus() ?
                " (OBL)" + (defaultValue != null ? " (DEFAULTVALUE=" + UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(defaultValue) + ")" : "") :
                ((vo).isSearchStatus() ? " (OPT)" : ""));
        // The node is cast to SAPBWBapiWrapperMetaSimpleRawVO here and in the flag checks below; a
        // simple node of any other class throws ClassCastException.
        if (((SAPBWBapiWrapperMetaSimpleRawVO)vo).getHierarchyName() != null) {
            sb.append(" HIERARCHYNAME = " + UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(((SAPBWBapiWrapperMetaSimpleRawVO)vo).getHierarchyName(), generateProperties));
        }

        
        if (((SAPBWBapiWrapperMetaSimpleRawVO)vo).getDimensionName() != null) {
            sb.append(" DIMENSIONNAME = " + UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(((SAPBWBapiWrapperMetaSimpleRawVO)vo).getDimensionName(), generateProperties));
        }

        // The flags are appended in this fixed order, each only when set.
        if (vo.isExtern()) {
            sb.append(" EXTERN");
        }

        if ((vo).isMeasure()) {
            sb.append(" MEASURE");
        }

        if (vo.isVariable()) {
            sb.append(" VARIABLE");
        }

        if (((SAPBWBapiWrapperMetaSimpleRawVO)vo).isNoAggregate()) {
            sb.append(" NOAGGREGATE ");
        }

        if (((SAPBWBapiWrapperMetaSimpleRawVO)vo).isDimensionKeyField()) {
            sb.append(" DIMENSIONKEYFIELD ");
        }

        if (((SAPBWBapiWrapperMetaSimpleRawVO)vo).isCurrentDimensionMember()) {
            sb.append(" CURRENT_DIMENSION_MEMBER ");
        }

        if (((SAPBWBapiWrapperMetaSimpleRawVO)vo).isAttribute()) {
            sb.append(" ATTRIBUTE");
        }

        if (((SAPBWBapiWrapperMetaSimpleRawVO)vo).getLevelPosition() != null) {
            sb.append(" LEVELPOSITION=" + ((SAPBWBapiWrapperMetaSimpleRawVO)vo).getLevelPosition());
        }

        if (((SAPBWBapiWrapperMetaSimpleRawVO)vo).isHierarchyLeafLevelsOnly()) {
            sb.append(" HIERARCHY_LEAF_LEVEL_MEMBERS_ONLY");
        }

        if (((SAPBWBapiWrapperMetaSimpleRawVO)vo).isTechnicalKeysValues()) {
            sb.append(" TECHNICAL_KEYS_VALUES");
        }
        
        if (((SAPBWBapiWrapperMetaSimpleRawVO)vo).isTechnicalKeyField()) {
            sb.append(" TECHNICAL_KEY_FIELD");
        }        

        vql = sb.toString();
    }

    /**
     * Returns the text of the most recently visited node.
     */
    public String getVQL() {
        return vql.toString();
    }

}
