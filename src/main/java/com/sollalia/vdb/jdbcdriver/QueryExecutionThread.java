/*
 * Coordinates a timed validation query between the calling thread and this one through the
 * object's monitor, which guards statement, finished, error and expired. The calls go in order:
 * start, let the caller wait, then timeoutExpired once the time is over. The interrupt is the only
 * signal sent back to the caller, while isFinished and isError tell how the query ended.
 */
package com.sollalia.vdb.jdbcdriver;

import com.sollalia.util.logging.SollaliaLog;
import com.sollalia.util.logging.SollaliaLogger;

import java.sql.ResultSet;
import java.sql.Statement;

/**
 * Runs a validation query on a connection while the calling thread sleeps for the allowed time:
 * the thread interrupts the caller when the query ends in time. Once the time is over, the caller
 * calls {@link #timeoutExpired()}: the caller is no longer interrupted, and a query still running
 * is cancelled.
 */
public class QueryExecutionThread extends Thread {

	private static final SollaliaLog log = SollaliaLogger.getSollaliaLogger(QueryExecutionThread.class);

	private final Thread caller;
	private final VDBJDBCConnection connection;
	private final String query;
	private final boolean readRows;
	private Statement statement = null;
	private boolean finished = false;
	private boolean error = false;
	private boolean expired = false;

	/**
	 * @param readRows true when the query returns rows to be read (a query); false for a command
	 */
	public QueryExecutionThread(final Thread caller, final VDBJDBCConnection connection, final String query,
			final boolean readRows) {
		super("QueryExecutionThread");
		// A daemon thread, so a query that never returns does not keep the JVM from exiting.
		setDaemon(true);
		this.caller = caller;
		this.connection = connection;
		this.query = query;
		this.readRows = readRows;
	}

	@Override
	public void run() {
		boolean failed = false;
		try {
			final Statement st = this.connection.createStatement();
			// Published under the monitor so that timeoutExpired can find the statement to cancel.
			synchronized (this) {
				this.statement = st;
			}
			try {
				if (this.readRows) {
					final ResultSet rs = st.executeQuery(this.query);
					while (rs.next()) {
						// rows read to the end, so errors after them are seen
					}
				} else {
					st.execute(this.query);
				}
			} finally {
				st.close();
			}
		} catch (final Exception e) {
			log.debug("Validation query failed", e);
			// Any exception from creating, running, reading or closing the statement marks the
			// result as an error.
			failed = true;
		} finally {
			synchronized (this) {
				this.error = failed;
				this.finished = true;
				// Once the caller has stopped waiting it is not interrupted, so the interrupt
				// cannot reach code that has moved on.
				if (!this.expired) {
					this.caller.interrupt();
				}
			}
		}
	}

	/**
	 * The caller's wait is over: a query still running is cancelled.
	 */
	public void timeoutExpired() {
		final Statement st;
		synchronized (this) {
			this.expired = true;
			// Expired is set first in every case, so run() no longer interrupts; with no statement
			// yet or the query already done, there is nothing to cancel.
			if (this.finished || this.statement == null) {
				return;
			}
			st = this.statement;
		}
		try {
			// Cancelled outside the monitor, so a slow cancel does not keep run() from recording
			// the end.
			st.cancel();
		} catch (final Exception e) {
			log.debug("Cancel of the validation query failed", e);
		}
	}

	public synchronized boolean isFinished() {
		return this.finished;
	}

	public synchronized boolean isError() {
		return this.error;
	}
}
