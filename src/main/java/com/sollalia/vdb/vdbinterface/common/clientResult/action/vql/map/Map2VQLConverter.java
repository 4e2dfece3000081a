/*
 * Turns an i18n map value object into a list of VQL statements in the order they should run, DROP
 * before CREATE. The five-argument toVQL passes no properties holder and no export path. The full
 * form reads the generate-properties option once and uses it for the name and for every literal.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.map;

import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.VDBObject2VQLConverter;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.VDBObject2VQLConverterUtil;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.util.UtilConverter;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.InvalidVDBObjectException;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VQLPropertiesVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.map.MapVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.map.MapValueVO;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Converts an i18n {@link MapVO} into VQL: an optional DROP, then one CREATE MAP I18N with one
 * 'entry' = 'value' pair per line, in the order of the map.
 */
public class Map2VQLConverter implements VDBObject2VQLConverter {

    public List<String> toVQL(VDBObject vdbObject, boolean dropIfExists, boolean includeOrReplace, boolean cascade, HashMap<String, String> options) throws InvalidVDBObjectException {
        return this.toVQL(vdbObject, dropIfExists, includeOrReplace, cascade, options, null, null);
    }

    public List<String> toVQL(VDBObject vdbObject, boolean dropIfExists, boolean includeOrReplace, boolean cascade, HashMap<String, String> options, VQLPropertiesVO vqlProperties, final String exportPath) throws InvalidVDBObjectException {
        final boolean generateProperties = VDBObject2VQLConverterUtil.isGenerateProperties(options);
        // The cast expects a MapVO; any other VDBObject throws ClassCastException.
        final MapVO map = (MapVO) vdbObject;
        final List<String> vql = new LinkedList<String>();
        final String name = UtilConverter.getIdentifier(map.getName(), generateProperties);
        if (dropIfExists) {
            vql.add("DROP MAP I18N IF EXISTS " + name);
        }
        // With includeOrReplace the header reads "CREATE OR REPLACE MAP I18N name (", and
        // otherwise "CREATE MAP I18N name (".
        final StringBuilder creation = new StringBuilder("CREATE").append(includeOrReplace ? " OR REPLACE" : "").append(" MAP I18N ").append(name).append(" (");
        // An explicit iterator is used so that hasNext can tell whether a comma must follow the
        // current pair.
        for (final Iterator<MapValueVO> it = map.getValues().iterator(); it.hasNext();) {
            final MapValueVO value = it.next();
            creation.append("\n").append(TAB).append(UtilConverter.surroundAndEscapeLiteral(value.getName(), generateProperties))
                    .append(" = ").append(UtilConverter.surroundAndEscapeLiteral(value.getValue(), generateProperties));
            // The last pair gets no comma. For example, entries a=1 and b=2 give a line "'a' =
            // '1'," followed by a line "'b' = '2'".
            if (it.hasNext()) {
                creation.append(",");
            }
        }
        // An empty map still gives one CREATE statement, with only a newline between the
        // parentheses.
        vql.add(creation.append("\n)").toString());
        return vql;
    }
}
