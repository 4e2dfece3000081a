/*
 * Adapts a streaming VDBResultSetIterator to VDBJDBCResultSet by overriding next, currentRow and
 * the position checks to walk the iterator. The state moves one way: the plan row, if any, is
 * served first, then the iterator's rows, then afterLast, which stays set. Position checks that
 * must know whether more rows exist ask the iterator, and so can block until the server sends
 * them.
 */
package com.sollalia.vdb.jdbcdriver;

import com.sollalia.vdb.jdbcdriver.dao.DAOVDBProxy;
import com.sollalia.vdb.jdbcdriver.printer.Field;
import com.sollalia.vdb.vdbinterface.client.printer.standard.StandardErrorVO;
import com.sollalia.vdb.vdbinterface.client.printer.standard.StandardMessageVO;
import com.sollalia.vdb.vdbinterface.client.util.iterator.VDBResultSetIterator;
import com.sollalia.vdb.vdbinterface.common.clientResult.MetadataField;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.ExecutionPlanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.visitor.ExecutionPlanPrinterVisitor;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * A forward-only result set that pulls its rows from a {@link VDBResultSetIterator} as the server
 * sends them, a chunk at a time of the statement's fetch size. Without field descriptions (a query
 * plan) the columns are those of the iterator's schema or, when the server sent only the plan, one
 * "plan" column whose single row is the plan as text. A server error is thrown by the
 * {@link #next()} that finds no more rows; the server's warnings are then chained in
 * {@link #getWarnings()}.
 */
public class VDBJDBCAsyncResultSet extends VDBJDBCResultSet {

	private final VDBJDBCStatement statement;
	private final VDBResultSetIterator iterator;
	/** Time (ms) after which a ping query's rows are no longer waited for; -1 for none. */
	private final long timeoutTimestamp;
	private Object[] current = null;
	private Object[] planRow = null;
	private int row = 0;
	private boolean afterLast = false;

	public VDBJDBCAsyncResultSet(final VDBJDBCStatement statement, final Field[] fields, final VDBResultSetIterator iterator)
			throws SQLException {
		this(statement, fields, iterator, -1);
	}

	/**
	 * @param timeoutTimestamp the time (ms) after which the rows of a ping query are not waited for, or -1
	 */
	public VDBJDBCAsyncResultSet(final VDBJDBCStatement statement, final Field[] fields, final VDBResultSetIterator iterator,
			final long timeoutTimestamp) throws SQLException {
		// The superclass gets an empty row list; next() takes every row from the iterator.
		super(statement, fields != null ? fields : fieldsOf(iterator), new ArrayList<Object[]>(0), null);
		this.statement = statement;
		this.iterator = iterator;
		this.timeoutTimestamp = timeoutTimestamp;
		final ExecutionPlanVO plan = iterator.getExecutionPlan();
		// The plan becomes a row only when neither field descriptions nor a schema came, matching
		// the single "plan" column that fieldsOf makes in that case.
		if (fields == null && iterator.getSchema() == null && plan != null) {
			final ExecutionPlanPrinterVisitor visitor = new ExecutionPlanPrinterVisitor();
			plan.accept(visitor);
			this.planRow = new Object[] {visitor.getResult()};
		}
	}

	private static Field[] fieldsOf(final VDBResultSetIterator iterator) {
		final MetadataField[] schema = iterator.getSchema();
		if (schema == null) {
			// With neither a schema nor a plan, the result has no columns.
			return iterator.getExecutionPlan() == null ? new Field[0] : new Field[] {new Field("plan", "text")};
		}
		final Field[] fields = new Field[schema.length];
		for (int i = 0; i < schema.length; i++) {
			fields[i] = new Field(schema[i].getName(), schema[i].getType(), schema[i].getProperties());
		}
		return fields;
	}

	@Override
	public boolean next() throws SQLException {
		checkClosed();
		// afterLast is never cleared, so later calls return false without asking the iterator or
		// throwing the error again.
		if (this.afterLast) {
			return false;
		}
		if (this.planRow != null) {
			// The plan row is served once, before any row of the iterator.
			this.current = this.planRow;
			this.planRow = null;
			this.row++;
			return true;
		}
		// Checked before each wait for rows, so a ping that has already read rows still fails once
		// the time is over; -1 or 0 turns the check off.
		if (this.timeoutTimestamp > 0 && System.currentTimeMillis() > this.timeoutTimestamp) {
			throw new SQLException("Ping query timed out");
		}
		if (hasMore()) {
			this.current = (Object[]) this.iterator.next();
			this.row++;
			return true;
		}
		// Reached only once the iterator has no more rows; the warnings are stored before the
		// error is thrown, so they can be read after the exception.
		this.current = null;
		this.afterLast = true;
		final List<StandardMessageVO> serverWarnings = this.iterator.getWarnings();
		if (serverWarnings != null && !serverWarnings.isEmpty()) {
			final List<String> messages = new LinkedList<String>();
			for (final StandardMessageVO warning : serverWarnings) {
				messages.add(warning.getMessage());
			}
			setWarnings(messages);
		}
		final StandardErrorVO error = this.iterator.getError();
		// An error without a message is passed over, and the end is reported as a plain false.
		if (error != null && error.getMessage() != null) {
			throw DAOVDBProxy.generateSQLException(null, error);
		}
		return false;
	}

	/**
	 * Waits for rows as the iterator does, a chunk of the statement's fetch size at a time.
	 */
	private boolean hasMore() throws SQLException {
		// Without a statement, -1 is passed as the chunk size.
		return this.iterator.hasNext(this.statement == null ? -1 : this.statement.getFetchSize());
	}

	@Override
	protected Object[] currentRow() throws SQLException {
		if (this.current == null) {
			throw new SQLException("There is no current row");
		}
		return this.current;
	}

	/**
	 * Answers also once closed: a statement being closed asks whether all rows were read.
	 */
	@Override
	public boolean isAfterLast() {
		return this.afterLast;
	}

	/**
	 * May wait for the first rows.
	 */
	@Override
	public boolean isBeforeFirst() throws SQLException {
		checkClosed();
		// True only before the first next() and only when a row is coming; an empty result answers
		// false.
		return this.row == 0 && (this.planRow != null || hasMore());
	}

	@Override
	public boolean isFirst() throws SQLException {
		checkClosed();
		return this.row == 1 && this.current != null;
	}

	/**
	 * May wait for the next rows.
	 */
	@Override
	public boolean isLast() throws SQLException {
		checkClosed();
		// A pending plan row means more rows follow; otherwise the iterator is asked whether it
		// has more.
		return this.current != null && this.planRow == null && !hasMore();
	}

	@Override
	public int getRow() throws SQLException {
		checkClosed();
		// After the last row current is null, so the position reads 0 again.
		return this.current == null ? 0 : this.row;
	}
}
