/*
 * Walks a tree of raw output-schema values with the visitor pattern and turns it into indented
 * text. Each visite method builds its node's text in a StringBuilder and stores that text in the
 * shared vql field. A container calls accept on each child and reads vql at once, before the next
 * child overwrites it. indentText grows by four spaces while the children are visited and is
 * restored afterwards, so siblings share one level. After the walk, getVQL returns the text of the
 * root.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.wrapper;

import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.util.UtilConverter;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.WrapperMetaArrayRawVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.WrapperMetaRawValueVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.WrapperMetaRegisterRawVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.WrapperMetaSimpleRawVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.visitor.WrapperMetaRawValueVisitor;

import java.util.HashMap;
import java.util.Iterator;

/**
 * Converts a wrapper output schema ({@link WrapperMetaRawValueVO} tree) to VQL text, the body of an
 * OUTPUTSCHEMA clause. The writers of each wrapper kind extend it; relational writers also write the
 * source properties, SORTABLE, NULL and UPDATEABLE of each field.
 */
public class WrapperMetaRawValue2VQLVisitor implements WrapperMetaRawValueVisitor {

    /**
     * Holds the text of the most recent visit only, so a container reads it right after visiting
     * each child.
     */
    private String vql = "";
    /**
     * The current indentation. It grows by four spaces on entering a register or an array and is
     * put back when the node is left; without the restore, each later sibling would drift one
     * level deeper.
     */
    private String indentText;
    private final boolean generateProperties;
    /**
     * Besides the items named in the class comment, this flag also switches on IS_AUTOINCREMENT
     * and IS_GENERATEDCOLUMN.
     */
    private final boolean relational;

    /**
     * @param generateProperties whether names and mappings are written as identifiers/variables
     * @param indentText the base indentation of the nested lines
     * @param relational whether the fields carry the relational constraints of a table column
     */
    protected WrapperMetaRawValue2VQLVisitor(final boolean generateProperties, final String indentText, final boolean relational) {
        this.generateProperties = generateProperties;
        this.indentText = indentText;
        this.relational = relational;
    }

    /**
     * @return the name of an element with its mapping, "name = 'mapping'"
     */
    private String nameAndMapping(final WrapperMetaRawValueVO vo) {
        final String name = UtilConverter.getIdentifier(vo.getName(), generateProperties);
        // A null mapping leaves just the name, so the same helper serves simple fields, registers
        // and arrays.
        return vo.getMapping() == null ? name
                : name + " = " + UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(vo.getMapping(), generateProperties);
    }

    @Override
    public void visite(final WrapperMetaArrayRawVO vo) {
        final StringBuilder sb = new StringBuilder(nameAndMapping(vo)).append(" : ARRAY OF (");
        // The child is one level deeper; the closing line keeps this level.
        final String aux = indentText;
        indentText = indentText + "    ";
        // An array holds a single register, which is visited at the deeper level; its text is read
        // from vql straight after the visit.
        vo.getMetaRegister().accept(this);
        sb.append('\n').append(indentText).append(vql);
        indentText = aux;
        // The closing parenthesis goes at the restored level, and only at this point is vql
        // overwritten with the array's own text.
        vql = sb.append('\n').append(indentText).append(')').toString();
    }

    @Override
    public void visite(final WrapperMetaRegisterRawVO vo) {
        final StringBuilder sb = new StringBuilder();
        // An unnamed register (the top-level schema) writes only its children.
        if (vo.getName() != null) {
            sb.append(nameAndMapping(vo)).append(" : REGISTER OF (");
        }
        final String aux = indentText;
        indentText = indentText + "    ";
        // Commas go between children but not after the last one, which is why the loop uses an
        // explicit iterator instead of a for-each.
        for (final Iterator<WrapperMetaRawValueVO> it = vo.getMetaRawValues().iterator(); it.hasNext();) {
            it.next().accept(this);
            // Example, with names shown as written and a base indent of "": an unnamed top
            // register holding a field a and an array b of a register r with a field c gives "\n
            // a,\n    b : ARRAY OF (\n        r : REGISTER OF (\n            c\n        )\n    )".
            sb.append('\n').append(indentText).append(vql);
            if (it.hasNext()) {
                sb.append(',');
            }
        }
        indentText = aux;
        if (vo.getName() != null) {
            sb.append('\n').append(indentText).append(')');
        }
        // An unnamed register with no children leaves vql as "".
        vql = sb.toString();
    }

    @Override
    public void visite(final WrapperMetaSimpleRawVO vo) {
        final StringBuilder sb = new StringBuilder(nameAndMapping(vo));
        if (vo.getType() != null) {
            // The type name goes through the one-argument literal helper, so generateProperties
            // does not affect it.
            sb.append(" : ").append(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(vo.getType().getName()));
        }
        if (relational) {
            // " (sourcetypeid='4', ...)" or nothing; the default value, kept in the same map, is
            // written with OBL below.
            final HashMap<String, String> properties = vo.getPropertiesMap() == null ? null : new HashMap<>(vo.getPropertiesMap());
            if (properties != null) {
                properties.remove("DEFAULTVALUE");
            }
            // stripTrailing removes any trailing whitespace from the helper's text. Each keyword
            // appended afterwards brings its own leading space.
            sb.append(UtilConverter.getPropertiesMap(properties).stripTrailing());
        }
        // OBL wins over OPT; DEFAULTVALUE goes only with OBL.
        if (vo.isMandatoryStatus()) {
            sb.append(" (OBL)");
            if (vo.getDefaultValue() != null) {
                sb.append(" (DEFAULTVALUE=").append(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(vo.getDefaultValue())).append(')');
            }
        } else if (vo.isSearchStatus()) {
            sb.append(" (OPT)");
        }
        if (relational) {
            final int sortable = vo.getSortable();
            // Codes 1, 2 and 3 give ASC, DESC and plain SORTABLE. Any other value, such as 0,
            // gives NOT SORTABLE.
            sb.append(sortable == 1 ? " SORTABLE ASC" : sortable == 2 ? " SORTABLE DESC" : sortable == 3 ? " SORTABLE" : " NOT SORTABLE");
            // A nullable field adds nothing here. For example, sortable 2 on a non-null,
            // updateable column gives " SORTABLE DESC NOT NULL UPDATEABLE".
            sb.append(vo.isNullable() ? "" : " NOT NULL").append(vo.isUpdateable() ? " UPDATEABLE" : " NOT UPDATEABLE");
            flag(sb, vo.isAutoIncrement(), "IS_AUTOINCREMENT");
            flag(sb, vo.isGeneratedColumn(), "IS_GENERATEDCOLUMN");
        }
        // These flags apply to every wrapper kind and always come in this fixed order, after the
        // relational part.
        flag(sb, vo.isExtern(), "EXTERN");
        flag(sb, vo.isEscape(), "ESCAPE");
        flag(sb, vo.isSqlFragment(), "SQLFRAGMENT");
        flag(sb, vo.isURIParam(), "URIPARAM");
        flag(sb, vo.isExternWhereExpression(), "EXTERNWHEREEXPRESSION");
        flag(sb, vo.isMeasure(), "MEASURE");
        flag(sb, vo.isVariable(), "VARIABLE");
        flag(sb, vo.isNoAggregate(), "NOAGGREGATE");
        vql = sb.toString();
    }

    /**
     * Appends " keyword" only when the flag is set, so an unset flag leaves no trace.
     */
    private static void flag(final StringBuilder sb, final boolean set, final String keyword) {
        if (set) {
            sb.append(' ').append(keyword);
        }
    }

    /**
     * @return the VQL text of the last visited element
     */
    public String getVQL() {
        // Call this after accept on the root. Before any visit it returns "".
        return vql;
    }
}
