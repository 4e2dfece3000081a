/*
 * Generates the VQL statements that drop, create or replace, and re-own a Salesforce wrapper or a
 * Salesforce data source. The interface entry point stores the properties object and the style
 * string in fields, reads flags from the configuration map, and dispatches on the runtime type to
 * one of two typed builders. Each builder returns its statements in execution order: an optional
 * DROP ... CASCADE, then the CREATE statement assembled line by line in a StringBuilder, then an
 * optional CHOWN. Both builders share the API_CONFIGURATION block writer, which handles chunk size
 * differently for wrappers and for data sources.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.wrapper.salesforce;

import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang3.StringUtils;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.VDBObject2VQLConverter;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.VDBObject2VQLConverterUtil;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.util.UtilConverter;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.wrapper.SourceConfigurationVO2VQL;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.InvalidVDBObjectException;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VQLPropertiesVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.datasource.SalesforceDataSourceVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.SalesforceWrapperVO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class SalesforceObject2VQL implements VDBObject2VQLConverter {

	/**
	 * Set on every call of the seven-argument toVQL and read by the data-source builder for its
	 * OAuth and proxy output. A typed builder called directly uses whatever the last dispatch left
	 * here, or null.
	 */
	private VQLPropertiesVO vqlProperties;

	/**
	 * Holds the style argument of the last dispatch. The wrapper builder passes it when resolving
	 * the data source name, and the data-source builder passes it to the OAuth and proxy writers.
	 */
	private String dbName;

	@Override
	public List<String> toVQL(VDBObject object, boolean isDrop, boolean isAlter, boolean isChown,
			HashMap<String, String> additionalConfigurationParams)
			throws InvalidVDBObjectException {
		return toVQL(object, isDrop, isAlter, isChown, additionalConfigurationParams, null, null);
	}

	@Override
	public List<String> toVQL(final VDBObject object, final boolean isDrop,
			final boolean isAlter, final boolean isChown, HashMap<String, String> additionalConfigurationParams, VQLPropertiesVO vqlPropertiesVO, String vqlPropertiesStyle) throws InvalidVDBObjectException {
		// These are stored before dispatch because the typed builders read them from the fields
		// rather than from parameters.
		this.vqlProperties = vqlPropertiesVO;
		this.dbName = vqlPropertiesStyle;

		final List<String> vqlList = new ArrayList<>();

		if (object instanceof SalesforceWrapperVO) {
			final boolean includeDropTypes = VDBObject2VQLConverterUtil.isWithDropTypesWrappers(additionalConfigurationParams);
			// The generate-properties flag is what the wrapper builder receives as
			// escapeIdentifiers, so it controls identifier escaping in the output.
			final boolean generateProperties = VDBObject2VQLConverterUtil.isGenerateProperties(additionalConfigurationParams);
			vqlList.addAll(this.toVQL((SalesforceWrapperVO) object, isDrop, isAlter, isChown, includeDropTypes, generateProperties));

		} else if (object instanceof SalesforceDataSourceVO) {

			// As with wrappers, the generate-properties flag is passed on as escapeIdentifiers.
			final boolean generateProperties = VDBObject2VQLConverterUtil.isGenerateProperties(additionalConfigurationParams);
			vqlList.addAll(this.toVQL((SalesforceDataSourceVO) object, isDrop, isAlter, isChown,
					generateProperties, additionalConfigurationParams));

		} else {
			// Any other type ends here, and so does null, because instanceof is false for null.
			throw new InvalidVDBObjectException(object, "Object is not of type SalesforceWrapperVO or SalesforceDataSourceVO");
		}
		return vqlList;
	}



	/**
	 * Builds the wrapper statements. Each optional clause is appended only when its value is
	 * non-null, on a new line indented by four spaces; the DATASOURCENAME line is always present.
	 */
	public List<String> toVQL(final SalesforceWrapperVO element, final boolean isDrop, final boolean isAlter,
			final boolean isChown, final boolean withDropTypes, final boolean escapeIdentifiers) {
		final List<String> create = new LinkedList<>();

		if (isDrop) {
			create.add("DROP WRAPPER SALESFORCE IF EXISTS " + UtilConverter.getIdentifier(element.getName(), escapeIdentifiers) + " CASCADE");
		}

		final StringBuilder str = new StringBuilder().append("CREATE").append(isAlter ? " OR REPLACE" : "")
				.append(" WRAPPER SALESFORCE ").append(UtilConverter.getIdentifier(element.getName(), escapeIdentifiers));
		// The root folder counts as no folder, so only sub-folders produce a FOLDER clause.
		if (element.getFolder() != null && !"/".equals(element.getFolder())) {
			str.append('\n').append("    ").append("FOLDER = ")
					.append(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(element.getFolder(), escapeIdentifiers));
		}

		str.append('\n').append("    ").append("DATASOURCENAME="+UtilConverter.getDatasourceIdentifier(element, this.dbName,
				escapeIdentifiers));

		if (element.getApiType() != null) {
			this.createApiConfigurationSection(str, element.getApiType(), element.getChunkSize(), true);
		}

		if (element.getObjectName() != null) {
			str.append('\n').append("    ").append("OBJECTNAME=").append(UtilConverter.getIdentifier(element.getObjectName()));
		}

		if (element.getSoqlSentence() != null) {
			str.append('\n').append("    ").append("SOQLSENTENCE=").append(
					UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(element.getSoqlSentence()));

			// Parameters follow the sentence on the same line, joined by ", " with one leading and
			// one trailing space, in the map's iteration order. For example, params {a: x, b: y}
			// give " a DEFAULTVALUE <x>, b DEFAULTVALUE <y> ", where the utility quotes each
			// value.
			if (!MapUtils.isEmpty(element.getSoqlSentenceParams())) {
				str.append(' ');
				String separator = "";
				for (final Map.Entry<String, String> entry : element.getSoqlSentenceParams().entrySet()) {
					str.append(separator).append(entry.getKey()).append(" DEFAULTVALUE ")
							.append(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(entry.getValue()));
					separator = ", ";
				}
				str.append(' ');
			}
		}

		final StringBuilder wrapper = new StringBuilder();

		wrapper.append(str.toString());

		// The metadata tree is rendered by a visitor using a four-space indent, and the closing
		// parenthesis goes on its own line.
		if (element.getMetadata() != null) {
			wrapper.append('\n').append("    ").append("OUTPUTSCHEMA (");
			final SalesforceWrapperMetaRawValue2VQLVisitor visitor = new SalesforceWrapperMetaRawValue2VQLVisitor(
					escapeIdentifiers, "    ");
			element.getMetadata().accept(visitor);

			wrapper.append(visitor.getVQL());

			wrapper.append('\n').append("    ").append(")");
		}

		// Aliases are written only for SOQL-based wrappers; when there is no SOQL sentence, any
		// aliases on the element are ignored.
		if (element.getSoqlSentence() != null) {
			final Map<String, String> aliases = element.getAliases();

			if (MapUtils.isNotEmpty(aliases)) {
				wrapper.append('\n').append("    ").append("ALIASES (");

				final Iterator<Map.Entry<String, String>> iter = aliases.entrySet().iterator();
				while (iter.hasNext()) {
					final Map.Entry<String, String> entry = iter.next();

					final String left = entry.getKey();
					final String right = entry.getValue();

					wrapper.append('\n').append("    ").append("    ")
							.append(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(left, escapeIdentifiers))
							.append(" = ")
							.append(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(right, escapeIdentifiers));
					// A comma follows every entry except the last, which is detected by asking the
					// iterator rather than by counting.
					if (iter.hasNext()) {
						wrapper.append(',');
					}
				}

				wrapper.append('\n').append("    ").append(')');
			}
		}

		// The source configuration text comes after the schema and aliases and before WITH DROP
		// TYPES WRAPPERS, so the drop-types suffix always ends the CREATE statement.
		wrapper.append(SourceConfigurationVO2VQL.toVQL(element.getModifiedSourceConfigurationVO()));

		if (withDropTypes) {
			wrapper.append(" WITH DROP TYPES WRAPPERS");
		}

		create.add(wrapper.toString());

		// The ownership statement is skipped when no owner is set or when the owner is the
		// **NO_OWNER** marker in any letter case. The last modifier gets the same marker check.
		if (isChown && (element.getOwner() != null) && !element.getOwner().equalsIgnoreCase("**NO_OWNER**")) {
			final StringBuilder owner = new StringBuilder();

			owner.append("CHOWN ").append(UtilConverter.getIdentifier(element.getOwner(), escapeIdentifiers))
					.append(" WRAPPER SALESFORCE ")
					.append(UtilConverter.getIdentifier(element.getName(), escapeIdentifiers));

			if (element.getLastModificationUser() != null
					&& !element.getLastModificationUser().equalsIgnoreCase("**NO_OWNER**")) {
				owner.append(" LASTMODIFICATIONUSER ")
						.append(UtilConverter.getIdentifier(element.getLastModificationUser(), escapeIdentifiers));
			}

			create.add(owner.toString());
		}

		return create;
	}

	/**
	 * Builds the data-source statements in the same DROP, CREATE, CHOWN order as the wrapper
	 * builder. Here escapeIdentifiers also reaches the OAuth and proxy writers, and the
	 * configuration map decides whether internal IDs and clear passwords are included.
	 */
	public List<String> toVQL(final SalesforceDataSourceVO element, final boolean isDrop, final boolean isAlter,
			final boolean isChown, final boolean escapeIdentifiers, final Map<String, String> additionalConfigurationParams) {
		final List<String> create = new LinkedList<>();

		if (isDrop) {
			create.add("DROP DATASOURCE SALESFORCE IF EXISTS "
					+ UtilConverter.getIdentifier(element.getName(), escapeIdentifiers) + " CASCADE");
		}

		final StringBuilder ds = new StringBuilder();

		final String alter = isAlter ? " OR REPLACE" : "";

		ds.append("CREATE").append(alter).append(" DATASOURCE SALESFORCE ")
				.append(UtilConverter.getIdentifier(element.getName(), escapeIdentifiers));

		// The ID clause needs both the configuration switch and a non-blank internal id; a blank
		// id is skipped even when IDs are requested.
		if (VDBObject2VQLConverterUtil.includeInternalIds(additionalConfigurationParams)) {
			if (StringUtils.isNotBlank(element.getInternalId())) {
				ds.append('\n').append("    ").append("ID = " + UtilConverter.surroundAndEscapeLiteral(element.getInternalId(), escapeIdentifiers));
			}
		}

		if (element.getFolder() != null && !"/".equals(element.getFolder())) {
			ds.append('\n').append("    ").append("FOLDER = ")
					.append(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(element.getFolder(), escapeIdentifiers));
		}

		// BASE_URL and API_VERSION have no null check and are always written.
		ds.append('\n').append("    ").append("BASE_URL = ")
				.append(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(element.getBaseUrl()));

		ds.append('\n').append("    ").append("API_VERSION = ")
				.append(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(element.getApiVersion()));

		if (element.getApiType() != null) {
			this.createApiConfigurationSection(ds, element.getApiType(), element.getChunkSize(), false);
		}

		if (element.getIncludeAll() != null) {
			// The value's text is upper-cased, so a true value is written as TRUE.
			ds.append('\n').append("    ").append("INCLUDE_ALL = ").append(element.getIncludeAll().toString().toUpperCase());
		}

		if (element.getOAuth20() != null) {
			ds.append('\n').append("    ").append("AUTHENTICATION ");
			UtilConverter.oauth202VQL(ds, element.getOAuth20(), escapeIdentifiers,
					VDBObject2VQLConverterUtil.useClearPassword(additionalConfigurationParams), this.vqlProperties, this.dbName,
					element.getType(), element.getName(), element.getFolder(), "", "OAUTH20");
		}

		// The proxy writer is called even when no proxy is set, and it writes into the same
		// builder as the rest of the statement.
		UtilConverter.proxy2VQL(ds, element.getProxy(), escapeIdentifiers, this.vqlProperties, this.dbName,
				element.getType(), element.getName(), element.getFolder(), "", true, VDBObject2VQLConverterUtil.useClearPassword(additionalConfigurationParams), "ROUTE");

		if (element.getTransferRate() != null) {
			ds.append('\n').append("    ").append("TRANSFER_RATE_FACTOR = ").append(element.getTransferRate());
		}

		if (element.getElementDescription() != null && element.getElementDescription().length() > 0) {
			ds.append('\n').append("    ").append("DESCRIPTION = ").append(
					UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(element.getElementDescription(), escapeIdentifiers));
		}

		ds.append(SourceConfigurationVO2VQL.toVQL(element.getModifiedSourceConfigurationVO()));

		create.add(ds.toString());

		if (isChown && (element.getOwner() != null) && !element.getOwner().equalsIgnoreCase("**NO_OWNER**")) {
			final StringBuilder owner = new StringBuilder();

			owner.append("CHOWN ").append(UtilConverter.getIdentifier(element.getOwner(), escapeIdentifiers))
					.append(" DATASOURCE SALESFORCE ")
					.append(UtilConverter.getIdentifier(element.getName(), escapeIdentifiers));
			// Unlike the wrapper, the data source takes its last modifier from the element
			// properties object rather than from a direct getter.
			if (element.getElementProperties().getLastUserModifier() != null
					&& !element.getElementProperties().getLastUserModifier().equalsIgnoreCase("**NO_OWNER**")) {
				owner.append(" LASTMODIFICATIONUSER ").append(
						UtilConverter.getIdentifier(element.getElementProperties().getLastUserModifier(), escapeIdentifiers));
			}

			create.add(owner.toString());
		}

		return create;
	}

	/**
	 * Writes the API_CONFIGURATION block, always with TYPE and with CHUNK_SIZE only when a size is
	 * given. For a data source, any size is written as it is, -1 included; for a wrapper, the size
	 * is left out when the type is REST. For example, a non-REST wrapper with size 500 gets
	 * CHUNK_SIZE=500.
	 */
	public void createApiConfigurationSection(final StringBuilder str, final SalesforceWrapperVO.APIType type,
											 final Integer cs, final boolean isWrapper) {
		str.append('\n').append("    ").append("API_CONFIGURATION (");
		str.append('\n').append("    ").append("    ").append("TYPE=").append(type.toString());

		if (cs != null) {
			if (!isWrapper) {
				str.append('\n').append("    ").append("    ").append("CHUNK_SIZE=").append(cs);
			} else if (!(SalesforceWrapperVO.APIType.REST.equals(type))) {
				// a chunk size of -1 in a wrapper means the default one
				str.append('\n').append("    ").append("    ").append("CHUNK_SIZE=").append(cs == -1 ? "DEFAULT" : cs);
			}
		}

		str.append('\n').append("    ").append(")");
	}
}
