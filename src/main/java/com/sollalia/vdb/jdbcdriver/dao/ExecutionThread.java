/*
 * Races a query against the caller's sleep: run executes the query and, if the wait is not over,
 * interrupts the caller, while timeoutExpired ends the race from the caller's side. Both sides
 * change the flags under this object's monitor, so either the caller is interrupted or the query
 * is cancelled, never both.
 */
package com.sollalia.vdb.jdbcdriver.dao;

import com.sollalia.util.logging.SollaliaLog;
import com.sollalia.util.logging.SollaliaLogger;
import com.sollalia.vdb.vdbinterface.client.util.iterator.VDBResultSetIterator;
import com.sollalia.vdb.vdbinterface.common.connection.VDBConnection;

/**
 * Runs a query of an iterator (the ping query) while the calling thread sleeps for the allowed
 * time: the thread interrupts the caller when the query ends in time. Once the time is over, the
 * caller calls {@link #timeoutExpired()}: the caller is no longer interrupted, and a query still
 * running is cancelled on the connection, which then counts as closed.
 */
public class ExecutionThread extends Thread {

	private static final SollaliaLog log = SollaliaLogger.getSollaliaLogger(ExecutionThread.class);

	private final VDBResultSetIterator iterator;
	private final Thread caller;
	private final VDBConnection connection;
	private boolean finished = false;
	private boolean expired = false;
	private boolean closed = false;

	public ExecutionThread(final VDBResultSetIterator iterator, final Thread caller, final VDBConnection connection) {
		super("ExecutionThread");
		// Daemon, so a query that never returns does not keep the JVM running.
		setDaemon(true);
		this.iterator = iterator;
		this.caller = caller;
		this.connection = connection;
	}

	@Override
	public void run() {
		try {
			this.iterator.executeQuery();
		} catch (final RuntimeException e) {
			// Only runtime failures are caught; finished is still set in finally, so the caller is
			// woken also when the query failed, and isFinished does not mean success.
			log.error("Error executing query", e);
		} finally {
			synchronized (this) {
				this.finished = true;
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
		synchronized (this) {
			this.expired = true;
			if (this.finished) {
				return;
			}
			this.closed = true;
		}
		// Called outside the monitor, so run's finally block can take it while the cancel is in
		// progress.
		this.connection.cancel();
	}

	public synchronized boolean isFinished() {
		return this.finished;
	}

	/**
	 * @return true when the query was cancelled because its time was over
	 */
	public synchronized boolean isClosed() {
		return this.closed;
	}
}
