/*
 * Emits the script for one widget configuration as a list: an optional DROP, then one CREATE
 * statement, then an optional CHOWN. The CREATE is assembled in a single StringBuilder, and every
 * clause that is set is appended as "\n" + TAB + clause. The generate-properties option is read
 * once from options and decides how names and literals are written throughout. Numeric settings
 * arrive as text and go through appendNumber. The order of the appends fixes the order of the
 * clauses.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.widgetconfig;

import org.apache.commons.lang3.StringUtils;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.VDBObject2VQLConverter;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.VDBObject2VQLConverterUtil;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.util.UtilConverter;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.InvalidVDBObjectException;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VQLPropertiesVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.widgetconfig.WidgetConfigVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.widgetconfig.WidgetTypeVO;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * Converts a {@link WidgetConfigVO} into VQL: an optional DROP, one multi-line CREATE WIDGET with
 * each clause on its own indented line, and the CHOWN of the widget when owners are asked for.
 */
public class WidgetConfig2VQLConverter implements VDBObject2VQLConverter {

    /**
     * Delegates with a null properties object and a null export path. The fourth flag is the one
     * that asks for the CHOWN statement.
     */
    public List<String> toVQL(VDBObject vdbObject, boolean dropIfExists, boolean includeOrReplace, boolean chown, HashMap<String, String> options) throws InvalidVDBObjectException {
        return this.toVQL(vdbObject, dropIfExists, includeOrReplace, chown, options, null, null);
    }

    /**
     * Unset optional settings are left out. The element published is qualified with its database
     * when it has one. Each widget type gets its options as 'name' = 'value' pairs, in their order.
     */
    public List<String> toVQL(VDBObject vdbObject, boolean dropIfExists, boolean includeOrReplace, boolean chown, HashMap<String, String> options, VQLPropertiesVO vqlProperties, final String exportPath) throws InvalidVDBObjectException {
        // Read once here and reused for every identifier and literal below, so all parts of the
        // statement agree on how names are written.
        final boolean generateProperties = VDBObject2VQLConverterUtil.isGenerateProperties(options);
        final WidgetConfigVO widget = (WidgetConfigVO) vdbObject;
        final List<String> vql = new LinkedList<String>();
        final String name = UtilConverter.getIdentifier(widget.getName(), generateProperties);
        if (dropIfExists) {
            // The DROP is the first entry, so a script that runs the list in order removes the old
            // widget before creating the new one.
            vql.add("DROP WIDGET IF EXISTS " + name);
        }

        // With includeOrReplace the head is "CREATE OR REPLACE WIDGET name"; otherwise it is
        // "CREATE WIDGET name".
        final StringBuilder creation = new StringBuilder("CREATE").append(includeOrReplace ? " OR REPLACE" : "").append(" WIDGET ").append(name);
        if (widget.getDisplayName() != null) {
            creation.append("\n").append(TAB).append(UtilConverter.getStrKeyValuePair("DISPLAYNAME", widget.getDisplayName(), generateProperties));
        }
        // The root folder "/" is treated like no folder and omitted.
        if (widget.getFolder() != null && !"/".equals(widget.getFolder())) {
            creation.append("\n").append(TAB).append("FOLDER = ").append(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(widget.getFolder(), generateProperties));
        }
        // isNotEmpty skips both null and "". This differs from the display name check above, which
        // skips only null.
        if (StringUtils.isNotEmpty(widget.getDescription())) {
            creation.append("\n").append(TAB).append(UtilConverter.getStrKeyValuePair("DESCRIPTION", widget.getDescription(), generateProperties));
        }
        if (widget.getElementToPublish() != null) {
            creation.append("\n").append(TAB).append("ELEMENTTOPUBLISH = ");
            // The type and the database are each optional. With both the clause is
            // "ELEMENTTOPUBLISH = <type> db.v"; with neither it is just the name v after the
            // equals sign.
            if (widget.getElementToPublishType() != null) {
                creation.append(widget.getElementToPublishType()).append(' ');
            }
            if (widget.getElementToPublishDatabase() != null) {
                creation.append(UtilConverter.getIdentifier(widget.getElementToPublishDatabase(), generateProperties)).append('.');
            }
            creation.append(UtilConverter.getIdentifier(widget.getElementToPublish(), generateProperties));
        }
        // A chunk size of " 30 " is written as "CHUNKSIZE = 30", and a null or blank one adds no
        // line.
        appendNumber(creation, "CHUNKSIZE", widget.getChunkSize());
        appendNumber(creation, "CHUNKTIMEOUT", widget.getChunkTimeout());
        appendNumber(creation, "QUERYTIMEOUT", widget.getQueryTimeout());
        // POOLENABLED is always written, as TRUE or FALSE, so the CREATE states the pool setting
        // even when the pool is off.
        creation.append("\n").append(TAB).append("POOLENABLED = ").append(String.valueOf(widget.getPoolEnabled()).toUpperCase());
        // The pool sizes only matter for an enabled pool.
        if (widget.getPoolEnabled()) {
            appendNumber(creation, "POOLINITSIZE", widget.getPoolInitSize());
            appendNumber(creation, "POOLMAXACTIVE", widget.getPoolMaxActive());
        }
        if (widget.getI18n() != null) {
            creation.append("\n").append(TAB).append("I18N = ").append(UtilConverter.getIdentifier(widget.getI18n(), generateProperties));
        }
        // HELPMODEENABLED is written for every widget, in the same TRUE/FALSE form as POOLENABLED.
        creation.append("\n").append(TAB).append("HELPMODEENABLED = ").append(String.valueOf(widget.getHelpModeEnabled()).toUpperCase());
        if (widget.getCustomizedHelpModeContents() != null) {
            creation.append("\n").append(TAB).append(UtilConverter.getStrKeyValuePair("CUSTOMIZEDHELPMODECONTENTS", widget.getCustomizedHelpModeContents(), generateProperties));
        }
        // Each type becomes "TYPE t (options)" on its own line, in list order. A null list writes
        // no TYPE lines.
        if (widget.getTypesConfig() != null) {
            for (final WidgetTypeVO type : widget.getTypesConfig()) {
                creation.append("\n").append(TAB).append("TYPE ").append(UtilConverter.getIdentifier(type.getType(), generateProperties))
                        .append(" (").append(UtilConverter.getStrKeyValuePairMap(type.getOptions(), true)).append(')');
            }
        }
        // The whole CREATE is a single list entry even though it spans several lines.
        vql.add(creation.toString());

        if (chown) {
            final String chownSentence = VDBObject2VQLConverterUtil.getChownSentence(widget.getElementProperties(), widget.getName(),
                    VDBObject2VQLConverterUtil.WIDGET, null, generateProperties);
            // An empty sentence is not added, so the list never holds a blank statement.
            if (!chownSentence.isEmpty()) {
                vql.add(chownSentence);
            }
        }
        return vql;
    }

    /**
     * Appends "NAME = value" on its own line; the value is a number kept as text, and a blank one
     * is left out.
     */
    private static void appendNumber(final StringBuilder creation, final String clause, final String value) {
        // isNotBlank treats null, "" and whitespace-only text as unset. Trimming keeps stray
        // spaces away from the number.
        if (StringUtils.isNotBlank(value)) {
            creation.append("\n").append(TAB).append(clause).append(" = ").append(value.trim());
        }
    }
}
