/*
 * Turns a stored-procedure object into an ordered list of VQL statement strings. The list holds an
 * optional DROP, then one CREATE PROCEDURE statement with its class name, classpath, jars,
 * type-mapping, folder and description clauses, then an optional CHOWN. The shorter toVQL passes
 * to the longer one with null VQL properties and server database. Neither of those two arguments
 * is read on the shown path.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.storedprocedure;

import org.apache.commons.collections4.CollectionUtils;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.VDBObject2VQLConverter;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.VDBObject2VQLConverterUtil;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.util.UtilConverter;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.InvalidVDBObjectException;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VQLPropertiesVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.storedprocedure.StoredProcedureVO;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class StoredProcedure2VQLConverter implements
		VDBObject2VQLConverter {

	@Override
    public List toVQL(final VDBObject base, boolean dropExisting, boolean orReplace,
            boolean includeOwner, HashMap<String, String> options)
            throws InvalidVDBObjectException {
    	return toVQL(base, dropExisting, orReplace, includeOwner, options, null, null);
    }

	@Override
	public List toVQL(final VDBObject base, boolean dropExisting,
			boolean orReplace, boolean includeOwner,
			HashMap<String, String> options, VQLPropertiesVO vqlProperties,
			String serverDatabase) throws InvalidVDBObjectException {
		
		// Read once from the options and passed to each identifier and literal conversion, so
		// every name and literal in the output is written the same way.
		boolean generateVQLProperties = VDBObject2VQLConverterUtil.isGenerateProperties(options);

		// Throws ClassCastException if base is not a StoredProcedureVO.
		StoredProcedureVO storedProcedureVO = (StoredProcedureVO) base;
		// The list order is the execution order: DROP, then CREATE, then CHOWN, so the drop never
		// removes the procedure that was just created.
		List<Object> m_statements = new LinkedList();
		List<String> contextBasedStatements = new LinkedList();

		if (dropExisting) {
			m_statements.add("DROP PROCEDURE IF EXISTS "
					+ UtilConverter.getIdentifier(storedProcedureVO.getName(),
							generateVQLProperties) + " CASCADE");
        }
        StringBuffer statement = new StringBuffer("CREATE ");
        if (orReplace) {
            statement.append("OR REPLACE ");
		}
		statement.append("PROCEDURE "
				+ UtilConverter.getIdentifier(storedProcedureVO.getName(),
						generateVQLProperties)).append("\n    CLASSNAME=");
		statement
				.append(UtilConverter.surroundAndEscapeLiteral(storedProcedureVO.getClassName(), generateVQLProperties));
		// CollectionUtils treats a null list as empty, so a missing classpath leaves out the whole
		// CLASSPATH clause.
		if (CollectionUtils.isNotEmpty(storedProcedureVO.getClassPathList())) {
			statement.append('\n').append("    ")
					.append("CLASSPATH=");
			statement
					.append(UtilConverter.surroundAndEscapeLiteralListWithSpaces(storedProcedureVO
							.getClassPathList()));
		}
		
		LinkedList<String> importedJars = storedProcedureVO.getJars();
		if (importedJars != null && !importedJars.isEmpty()) {
			statement.append("\n    JARS ");
			Iterator<String> it = importedJars.iterator();
			// The first jar is written before the loop so that commas fall only between items: for
			// two jars, the output is JARS followed by two quoted literals joined by ", ".
			statement.append(UtilConverter.surroundAndEscapeLiteral(it.
					next(), generateVQLProperties));
			while (it.hasNext()) {
				statement.append(", ");
                statement.append(UtilConverter.surroundAndEscapeLiteral(it.next(), generateVQLProperties));
		    }
        }
        // Boolean.TRUE.equals also copes with a null flag. The clause is written only when the
        // flag is true, so it always reads "= true".
        if (Boolean.TRUE.equals(storedProcedureVO.getUse60TypeMapping())) {
            statement.append("\n    USE_SOLLALIA_6_0_TYPE_MAPPING = "
                                + storedProcedureVO.getUse60TypeMapping());
		}
		// A null folder or the root "/" leaves out the FOLDER clause.
		if (storedProcedureVO.getFolder() != null && !"/".equals(storedProcedureVO.getFolder())) {
			statement.append("\n    FOLDER = "
					+ UtilConverter.surroundAndEscapeLiteral(storedProcedureVO.getFolder(), generateVQLProperties));
		}

		if (storedProcedureVO.getDescription() != null
				&& !storedProcedureVO.getDescription().isEmpty()) {
			statement.append("\n    DESCRIPTION = "
					+ UtilConverter.surroundAndEscapeLiteral(storedProcedureVO.getDescription(), generateVQLProperties));
		}
		m_statements.add(statement.toString());
		m_statements.addAll(contextBasedStatements);
		
		// CHOWN is added only when the owner is requested and a creator exists. The creator must
		// not be the "**NO_OWNER**" marker (compared without case) and must not be flagged as
		// deleted.
		if (storedProcedureVO.getElementProperties() != null && includeOwner && 
				storedProcedureVO.getElementProperties().getUserCreator() != null &&
				!storedProcedureVO.getElementProperties().getUserCreator().equalsIgnoreCase("**NO_OWNER**")
				&& !storedProcedureVO.getElementProperties().isOwnerDeleted()) {
			StringBuffer statement2 = new StringBuffer();
			StringBuffer q = new StringBuffer();
			q.append("CHOWN ").append(UtilConverter.getIdentifier(storedProcedureVO.getElementProperties().getUserCreator(), generateVQLProperties));
			q.append(" PROCEDURE ").append(UtilConverter.getIdentifier(storedProcedureVO.getName(), generateVQLProperties));
			// The same marker rule applies to the last modifier. Without a usable modifier, the
			// CHOWN statement ends at the procedure name.
			if (storedProcedureVO.getElementProperties().getLastUserModifier() != null && !storedProcedureVO.getElementProperties().getLastUserModifier().equalsIgnoreCase("**NO_OWNER**")) {
				q.append(" LASTMODIFICATIONUSER ").append(UtilConverter.getIdentifier(storedProcedureVO.getElementProperties().getLastUserModifier(), generateVQLProperties));
			}
			m_statements.add(q.toString());
		}

		return m_statements;
	}
}
