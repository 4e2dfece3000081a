package com.sollalia.util.shutdown;

/**
 * An action that a {@link ShutdownHandler} runs when it is told to shut down.
 */
public abstract class ShutdownAction {

	/**
	 * Runs the action.
	 *
	 * @return true if the action was carried out
	 */
	public abstract boolean execute();
}
