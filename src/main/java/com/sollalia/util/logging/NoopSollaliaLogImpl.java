package com.sollalia.util.logging;

/**
 * Logger used when SOLLALIA_LOGGING is not true or when setup fails. Every method does nothing, and
 * every level check reports false.
 */
public class NoopSollaliaLogImpl implements SollaliaLog {

	@Override
	public Manager builder() {
		
		return new NoopSollaliaLogManager();
	}
	
	class NoopSollaliaLogManager implements Manager {
		
		/**
		 * One shared instance per manager. Every logger name and class receive this same object.
		 */
		private NoopSollaliaLogImpl instance;
		
		public NoopSollaliaLogManager() {
			this.instance = new NoopSollaliaLogImpl();
		}
		
		@Override
		public SollaliaLog newInstance(String logName) {
			
			return this.instance;
		}

		@Override
		public SollaliaLog newInstance(@SuppressWarnings("rawtypes") Class clazz) {

			return this.instance;
		}

        /**
         * Checks whether a logger with the given name exists
         *
         * @param logName name of the logger
         * @return if a logger with the name logName exists
         */
        @Override
        public boolean existsLog(String logName) {

            // Always true, so callers probing for a logger behave the same as with the JUL
            // manager.
            return true;
        }

        /**
         * Level changes are ignored. There is no underlying logger to change.
         */
        @Override
        public void setLogLevel(String loggerName, String levelName) {

        }
	}

	@Override
	public void debug(String message, Object... vargs) {
		//noop
	}

	@Override
	public void debug(Throwable message) {
		//noop
	}

	@Override
	public void debug(String message, Throwable cause) {
		//noop
	}

	@Override
	public void debug(Throwable message, Throwable cause) {
		//noop
	}

	@Override
	public void trace(String message, Object... vargs) {
		//noop
	}

	@Override
	public void trace(String message, Throwable cause) {
		//noop
	}

	@Override
	public void trace(Throwable message) {
		//noop		
	}

	@Override
	public void trace(Throwable message, Throwable cause) {
		//noop
	}

	@Override
	public void info(String message, Object... vargs) {
		//noop
	}

	@Override
	public void info(String message, Throwable cause) {
		//noop
	}

	@Override
	public void info(Throwable message) {
		//noop
	}

	@Override
	public void info(Throwable message, Throwable cause) {
		//noop
	}

	@Override
	public boolean isDebugEnabled() {
		
		// Returning false lets guarded callers skip building messages at all.
		return false;
	}

	@Override
	public boolean isErrorEnabled() {
		
		return false;
	}

	@Override
	public boolean isFatalEnabled() {
		
		return false;
	}

	@Override
	public boolean isInfoEnabled() {
		
		return false;
	}

	@Override
	public boolean isTraceEnabled() {
		
		return false;
	}

	@Override
	public boolean isWarnEnabled() {
		
		return false;
	}

	@Override
	public void error(String message, Object... vargs) {
		//noop
	}

	@Override
	public void error(String message, Throwable cause) {
		//noop	
	}

	@Override
	public void error(Throwable message) {
		//noop
	}

	@Override
	public void error(Throwable message, Throwable cause) {
		//noop
	}

	@Override
	public void fatal(String message, Object... vargs) {
		//noop
	}

	@Override
	public void fatal(String message, Throwable cause) {
		//noop
	}

	@Override
	public void fatal(Throwable message) {
		//noop
	}

	@Override
	public void fatal(Throwable message, Throwable cause) {
		//noop		
	}

	@Override
	public void warn(String message, Object... vargs) {
		//noop
	}

	@Override
	public void warn(String message, Throwable cause) {
		//noop
	}

	@Override
	public void warn(Throwable message, Throwable cause) {
		//noop
	}

	@Override
	public void warn(Throwable message) {
		//noop
	}

	@Override
	public String getLevelName() {

		// An empty string rather than null, so callers can use the result without a null check.
		return "";
	}
}
