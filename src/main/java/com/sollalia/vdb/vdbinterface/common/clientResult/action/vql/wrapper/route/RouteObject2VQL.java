/*
 * Turns a route object into a single VQL fragment: the route's own text, built by the shared
 * converter utility and prefixed with the ROUTE keyword, returned as a one-element list. Besides
 * the object itself, only the clear-password setting in the configuration map affects the output.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.wrapper.route;

import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.VDBObject2VQLConverter;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.VDBObject2VQLConverterUtil;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.util.UtilConverter;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.InvalidVDBObjectException;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VQLPropertiesVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.RouteVO;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class RouteObject2VQL implements VDBObject2VQLConverter {

	@Override
	public List<String> toVQL(VDBObject object, boolean isDrop, boolean isAlter, boolean isChown,
			HashMap<String, String> additionalConfigurationParams)
			throws InvalidVDBObjectException {
		// Delegates with no properties object and no style, so both overloads produce the same
		// text.
		return toVQL(object, isDrop, isAlter, isChown, additionalConfigurationParams, null, null);
	}

	@Override
	public List<String> toVQL(final VDBObject object, final boolean isDrop, final boolean isAlter,
			final boolean isChown, HashMap<String, String> additionalConfigurationParams, VQLPropertiesVO vqlPropertiesVO, String vqlPropertiesStyle)
			throws InvalidVDBObjectException {
		List<String> create = new LinkedList<>();
		StringBuilder str = new StringBuilder();

		// Read once from the configuration map and passed down, so the route text can carry
		// passwords in clear form when this is requested.
		boolean generateClearPassword = VDBObject2VQLConverterUtil.useClearPassword(additionalConfigurationParams);

		// The cast assumes a RouteVO, so any other VDBObject fails here with a ClassCastException
		// rather than an InvalidVDBObjectException.
		str.append("ROUTE "
				+ UtilConverter.toVQL((RouteVO)object, true, false, null, null, null, null, null, null, "", false, generateClearPassword, false));
		create.add(str.toString());

		return create;
	}
}
