/*
 * Maps each description object to a handler by its runtime class, trying the kinds in a fixed
 * order and returning a fresh handler on every call; that handler's format then builds the rows.
 */
package com.sollalia.vdb.jdbcdriver.printer;

import com.sollalia.vdb.jdbcdriver.printer.wrapper.CustomWrapperVOHandler;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.MessageVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.role.RoleVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.storedprocedure.StoredProcedureVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.user.UserVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view.ViewVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.vqlfunction.VQLFunctionsVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.MyWrapperVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.listing.VDBObjectList;

import java.sql.SQLException;

/**
 * Picks the handler that turns a description object into rows: lists (LIST statements), views,
 * stored procedures, users, roles, the VQL functions and custom wrappers (DESC statements).
 */
public final class MessageVOHandlerFactory {

	private MessageVOHandlerFactory() {
	}

	/**
	 * @return a new handler for the object; a handler keeps settings, so each object gets its own
	 * @throws SQLException when no handler turns objects of this kind into rows
	 */
	public static MessageVOHandler getInstance(final MessageVO messageVO) throws SQLException {
		// The first instanceof that matches decides, so an object whose class is a subtype of two
		// of these kinds gets the handler tested first.
		if (messageVO instanceof VDBObjectList) {
			return new ObjectListHandler();
		} else if (messageVO instanceof ViewVO) {
			return new ViewVOHandler();
		} else if (messageVO instanceof StoredProcedureVO) {
			return new StoredProcedureVOHandler();
		} else if (messageVO instanceof UserVO) {
			return new UserVOHandler();
		} else if (messageVO instanceof RoleVO) {
			return new RoleVOHandler();
		} else if (messageVO instanceof VQLFunctionsVO) {
			return new VQLFunctionsVOHandler();
		} else if (messageVO instanceof MyWrapperVO) {
			// Wrapper descriptions go to CustomWrapperVOHandler of the wrapper package.
			return new CustomWrapperVOHandler();
		}
		// A null object fails every instanceof and reaches this line, where getClass throws
		// NullPointerException instead of an SQLException.
		throw new SQLException("No result set handler for " + messageVO.getClass().getName());
	}
}
