/*
 * Gives wrapper handlers a recursive walk that turns an output schema into nested maps and lists
 * whose leaves are type-name strings.
 */
package com.sollalia.vdb.jdbcdriver.printer.wrapper;

import com.sollalia.vdb.jdbcdriver.printer.BasicVOHandler;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.WrapperMetaArrayRawVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.WrapperMetaRawValueVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.WrapperMetaRegisterRawVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.WrapperMetaSimpleRawVO;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Base of the handlers of wrapper descriptions. Their output schema goes in a register column.
 */
public abstract class WrapperVOHandler extends BasicVOHandler {

	/**
	 * Writes an output schema as a register value: each field by name, in order, with the Java type
	 * name of a simple field (e.g. "java.lang.String"), the register of a register field, or a
	 * list holding the register of an array field.
	 *
	 * @param metadata the output schema, or null for an empty register
	 */
	protected Map<String, Object> convertMetadata(final WrapperMetaRegisterRawVO metadata) {
		// A LinkedHashMap keeps the schema's field order; a repeated name keeps its first position
		// but takes the later value.
		final Map<String, Object> register = new LinkedHashMap<String, Object>();
		if (metadata != null) {
			for (final WrapperMetaRawValueVO field : metadata.getMetaRawValues()) {
				final Object value;
				if (field instanceof WrapperMetaRegisterRawVO) {
					value = convertMetadata((WrapperMetaRegisterRawVO) field);
				} else if (field instanceof WrapperMetaArrayRawVO) {
					final List<Object> array = new ArrayList<Object>();
					// The list always holds exactly one element, the element register, and a null
					// element schema gives an empty register there. For example, an array of {t:
					// String} becomes [{t=java.lang.String}].
					array.add(convertMetadata(((WrapperMetaArrayRawVO) field).getMetaRegister()));
					value = array;
				} else {
					value = replaceNull(((WrapperMetaSimpleRawVO) field).getTypeStringRepresentation());
				}
				// A null name becomes the key "", so two unnamed fields share one entry.
				register.put(replaceNull(field.getName()), value);
			}
		}
		return register;
	}
}
