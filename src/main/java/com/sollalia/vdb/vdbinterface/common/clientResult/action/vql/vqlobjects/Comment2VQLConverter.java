/*
 * Turns a commentary object into a list with one entry: a line that starts with "# ". Both toVQL
 * forms give the same result, because the shorter one delegates with a null properties object and
 * a null export path.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.vqlobjects;

import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.VDBObject2VQLConverter;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.InvalidVDBObjectException;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VQLPropertiesVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.vqlobjects.VQLCommentaryVO;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * Converts a {@link VQLCommentaryVO} into one VQL comment line: its text behind "# ". A script
 * writer adds no semicolon after it, and the importer finds the properties-file marker this way.
 */
public class Comment2VQLConverter implements VDBObject2VQLConverter {

    /**
     * Delegates to the full form; the flags and options are passed along, but that form does not
     * read them.
     */
    public List<String> toVQL(VDBObject vdbObject, boolean dropIfExists, boolean includeOrReplace, boolean cascade, HashMap<String, String> options) throws InvalidVDBObjectException {
        return this.toVQL(vdbObject, dropIfExists, includeOrReplace, cascade, options, null, null);
    }

    /**
     * The comment does not depend on any flag or option.
     */
    public List<String> toVQL(VDBObject vdbObject, boolean dropIfExists, boolean includeOrReplace, boolean cascade, HashMap<String, String> options, VQLPropertiesVO vqlProperties, final String exportPath) throws InvalidVDBObjectException {
        final List<String> vql = new LinkedList<String>();
        // The cast throws ClassCastException for any other VDBObject. The commentary is appended
        // without escaping, so "x" becomes "# x", and by string concatenation a null commentary
        // gives "# null".
        vql.add("# " + ((VQLCommentaryVO) vdbObject).getCommentary());
        return vql;
    }
}
