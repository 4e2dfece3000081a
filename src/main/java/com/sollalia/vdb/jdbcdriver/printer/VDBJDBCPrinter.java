/*
 * Gathers the partial results the VDB client delivers for one execution and turns them into the
 * value a JDBC statement returns. Each format method handles one result kind and then passes the
 * printer to that result's decorated successor, so accept calls walk the whole chain. Rows,
 * metadata, warnings, errors and message outcomes build up in instance fields until
 * getClientResult picks a result set, count, batch counts or null from them. Reset clears that
 * state between executions.
 */
package com.sollalia.vdb.jdbcdriver.printer;

import com.sollalia.util.logging.SollaliaLog;
import com.sollalia.util.logging.SollaliaLogger;
import com.sollalia.vdb.jdbcdriver.VDBJDBCResultSet;
import com.sollalia.vdb.vdbinterface.client.printer.Printer;
import com.sollalia.vdb.vdbinterface.common.clientResult.ChunkResult;
import com.sollalia.vdb.vdbinterface.common.clientResult.EmptyResult;
import com.sollalia.vdb.vdbinterface.common.clientResult.EndResult;
import com.sollalia.vdb.vdbinterface.common.clientResult.ErrorResult;
import com.sollalia.vdb.vdbinterface.common.clientResult.MessageResult;
import com.sollalia.vdb.vdbinterface.common.clientResult.MetadataField;
import com.sollalia.vdb.vdbinterface.common.clientResult.MetadataResult;
import com.sollalia.vdb.vdbinterface.common.clientResult.PartialResult;
import com.sollalia.vdb.vdbinterface.common.clientResult.VQLException;
import com.sollalia.vdb.vdbinterface.common.clientResult.WarningResult;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.MessageVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.common.AffectedRowsVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.common.GeneratedKeysVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.database.ModifiedElementsVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.database.RemovedElementsVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.ErroneousPlanNodeListVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.ErroneousPlanNodeVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.type.TypeVO;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class VDBJDBCPrinter extends Printer {
	
	private static final SollaliaLog logger = SollaliaLogger.getSollaliaLogger(VDBJDBCPrinter.class
			.getName());
	
	/**
	 * Rows from every chunk in arrival order; a non-empty list makes getClientResult return a row
	 * result set.
	 */
	private ArrayList<Object[]> results = new ArrayList<Object[]>();
	private List<Field> metadata = new LinkedList<Field>();
	private List<String> warnings = null;
	/**
	 * Column array for the row result set, rebuilt from all metadata seen so far on each
	 * MetadataResult.
	 */
	private Field[] fields = null;
	/**
	 * The sqlException field is the head of the error chain returned by getErrors and attached to
	 * row result sets; currentSQLException is the exception later errors are chained onto.
	 */
	private SQLException sqlException = null;
	private SQLException currentSQLException = null;

	private Statement statement = null;
	private boolean isError = false;

	private VDBJDBCResultSet messageResultSet = null;
	/**
	 * True once a MessageResult carrying a VO arrives; getClientResult clears it when it hands out
	 * the message outcome.
	 */
	private boolean messageArrived = false;
	/**
	 * Outcomes of a data-changing statement: row count, generated-key result set and per-statement
	 * batch counts.
	 */
	private Long updateCount = null;
	private ResultSet generatedKeysRS = null;
	private int[] batchResult = null;
	//variables for describe commands
	private boolean extendedDesc = false;
	/**
	 * These describe flags are only copied onto a ViewVOHandler before it formats a message.
	 */
	private boolean pksDesc = false;
	private boolean fksDesc = false;
	private boolean indexes = false;
	private String viewName = null;
	private String [] args = null;
	
	public VDBJDBCPrinter(Statement statement) {
		this.statement = statement;
	}
	
	public VDBJDBCPrinter(Statement statement, boolean isExtended) {
		this(statement);
		this.extendedDesc = isExtended;
	}
	
	
	public boolean isPksDesc() {
		return this.pksDesc;
	}
	public void setPksDesc(boolean pks) {
		this.pksDesc = pks;
	}
	
	public boolean isFksDesc() {
		return this.fksDesc;
	}
	public void setFksDesc(boolean fks) {
		this.fksDesc = fks;
	}
	
	public boolean isIndexes() {
		return this.indexes;
	}
	public void setIndexes(boolean indexes) {
		this.indexes = indexes;
	}
	
	public String[] getArgs() {
		return this.args;
	}
	public void setArgs(String[] args) {
		this.args = args;
	}


	public String getViewName () {
		return this.viewName;
	}
	
	public void setViewName(String viewName) {
		this.viewName = viewName;
	}
	
	/**
	 * An empty result changes no state and follows no decorated result.
	 */
	@Override
	public void format(EmptyResult enmptyResult) {

	}

	/**
	 * Marks the run finished and returns, rather than throws, a new SQLException. With no message
	 * and an existing server chain, it copies the chain head's message and code and links the rest
	 * of that chain; otherwise it takes this exception's message, plus its code if it is a
	 * SQLException, and links the whole server chain after it.
	 */
	@Override
	public Object format(Exception e) {
		SQLException sqle = null;
		this.setFinished(true);

		
		if ((e.getMessage() == null || "".equalsIgnoreCase(e.getMessage())) && currentSQLException != null) {
			sqle = new SQLException(currentSQLException.getLocalizedMessage(), null, currentSQLException.getErrorCode());
			SQLException nextException = currentSQLException.getNextException(); 
			sqle.setNextException(nextException);
		} else {
			if (e instanceof SQLException) {
				sqle = new SQLException(e.getLocalizedMessage(), null, ((SQLException) e).getErrorCode());
			} else {
				sqle = new SQLException(e.getLocalizedMessage());
			}
			sqle.setNextException(currentSQLException); //the server error is appended
		}
		
		return sqle;
	}

	/**
	 * The decorated result is still followed, so anything chained after the end marker is handled
	 * too.
	 */
	@Override
	public void format(EndResult endResult) throws VQLException {
		this.setFinished(true);
		if (endResult.getDecorated() != null) {
			endResult.getDecorated().accept(this);
		}
	}

	/**
	 * Non-row outcomes: affected-rows VOs set the update count, batch counts and, if keys were
	 * generated, a one-row key result set; modified or removed elements count as zero rows; any
	 * other VO is formatted by the handler the factory picks.
	 */
	@Override
	public void format(MessageResult messageResult) throws VQLException {
		
		MessageVO messageVO = messageResult.getObject();
		if (messageVO != null) {
			MessageVOHandler handler = null;
			this.messageResultSet = null;
			this.messageArrived = true;
			if (messageVO instanceof AffectedRowsVO) {
				AffectedRowsVO nativeAffectedRowsVO = (AffectedRowsVO) messageVO;
				if (nativeAffectedRowsVO.getGeneratedKeysVO() != null && !nativeAffectedRowsVO.getGeneratedKeysVO().isEmpty()) {
					GeneratedKeysVO.FieldNameAlias[] fieldAliases = nativeAffectedRowsVO.getGeneratedKeysVO().getFieldColumns(); //columns
					Field[] generatedKeyFields = new Field[fieldAliases.length]; 
					Object[] generatedKeysValues = new Object[fieldAliases.length];
					
					for (int i = 0; i < fieldAliases.length; i++) {
						GeneratedKeysVO.FieldNameAlias fieldAlias = fieldAliases[i];
						
						generatedKeyFields[i] = new Field(fieldAlias.getAlias(),
								new TypeVO(nativeAffectedRowsVO.getGeneratedKeysVO().getFieldType(fieldAlias)), // field name and type 
								nativeAffectedRowsVO.getGeneratedKeysVO().getFieldPopertiesMap(fieldAlias)); //field properties
						generatedKeysValues[i] = nativeAffectedRowsVO.getGeneratedKeysVO().getFieldValue(
								fieldAlias);
					}
					
					List<Object[]> keysValues = new LinkedList<Object[]>();
					keysValues.add(generatedKeysValues);
					
					// A failure building the key result set is only logged; update count and batch
					// result are still set below.
					try {
						this.generatedKeysRS = new VDBJDBCResultSet(this.statement, generatedKeyFields,
								new ArrayList<Object[]>(keysValues), null, true);
					} catch (SQLException e) {
						logger.error("Error reading generated keys", e);
					}
				}
				
				this.updateCount = new Long(nativeAffectedRowsVO.getAffectedRows());
				this.batchResult = nativeAffectedRowsVO.getBatchResult();
			// Modified or removed elements count as no affected rows
			} else if (messageVO instanceof ModifiedElementsVO
					|| messageVO instanceof RemovedElementsVO){
				this.updateCount = new Long(0);
			} else {
				try {
					// A factory error leaves no handler, so the message yields no result set while
					// messageArrived stays true.
					handler = MessageVOHandlerFactory.getInstance(messageVO);
				} catch (SQLException sqle) {
					// no handler available 
				}
				if (handler != null) {
					try {
						if (handler instanceof ViewVOHandler) {
							((ViewVOHandler) handler).setExtended(this.extendedDesc);
							((ViewVOHandler) handler).setPksDesc(this.pksDesc);
							((ViewVOHandler) handler).setFksDesc(this.fksDesc);
							((ViewVOHandler) handler).setIndexes(this.indexes);
						}
						// The cast requires the handler's result to be a VDBJDBCResultSet; a
						// handler SQLException is stored as the error chain head.
						this.messageResultSet = (VDBJDBCResultSet) handler.format(this.statement, messageVO);
					} catch (SQLException sqle) {
						this.sqlException = sqle;
					}
				}
			}
		}
		
		if (messageResult.getDecorated() != null) {
			messageResult.getDecorated().accept(this);
		}

	}

	/**
	 * Marks the run finished and failed, then builds this result's exception chain and appends it
	 * to the printer's chain.
	 */
	@Override
	public void format(ErrorResult errorResult) throws VQLException {
		this.setFinished(true);
		this.isError = true;
		

		SQLException sqle = createSQLException(errorResult);
		if (sqle != null) {
			appendSQLException(sqle);
		}

		if (errorResult != null && errorResult.getDecorated() != null) {
			errorResult.getDecorated().accept(this);
		}
	}
	
	/**
	 * The first exception becomes both chain head and currentSQLException, without touching
	 * _errorCode. Each later one is linked by setNextException, which adds it at the end of the
	 * chain, and sets _errorCode to its own code; errors E1 then E2 give E1 -> E2 with E2's code.
	 */
	private void appendSQLException(SQLException sqle) {
		if (currentSQLException != null) {
			/*
			 * If there are several SQLException, driver error code is set with the last one
			 * error code.
			 */
			this._errorCode = sqle.getErrorCode();

			currentSQLException.setNextException(sqle);
		}
		if (sqlException == null) {
			sqlException = sqle;
			currentSQLException = sqle;
		}
	}

	/**
	 * Builds one SQLException with state HY000 and the result's message and code, followed by the
	 * chain built recursively from the cause result. With no cause, the nodes of an
	 * ErroneousPlanNodeListVO found in the decorated chain are linked instead.
	 */
	private SQLException createSQLException(ErrorResult errorResult) {
		if (errorResult == null) {
			return null;
		}

		SQLException nativeSQLException = createSQLException(errorResult.getCause());
		
		if (nativeSQLException == null && errorResult.getDecorated() != null) {
			ErroneousPlanNodeListVO erroneousPlanNodeListVO = extractErroneousPlanNodeList(errorResult.getDecorated());
			
			if (erroneousPlanNodeListVO != null) {
				SQLException nativeSQLExceptionChainHead = null;
				
				SQLException nativeSQLExceptionChainTail = null;
				for (ErroneousPlanNodeVO erroneousPlanNodeVO : erroneousPlanNodeListVO.getNodes()) {
					SQLException nativeSQLExceptionChain = createSQLExceptionFromNode(erroneousPlanNodeVO);
					if (nativeSQLExceptionChainHead == null) {
						nativeSQLExceptionChainHead = nativeSQLExceptionChain;
					} else {
						// setNextException adds to the end of the tail's chain, so each node comes
						// after the previous node's cause chain.
						nativeSQLExceptionChainTail.setNextException(nativeSQLExceptionChain);
					}
					nativeSQLExceptionChainTail = nativeSQLExceptionChain;
				}
				
				nativeSQLException = nativeSQLExceptionChainHead;
			}
		}
		
		int code = errorResult.getErrorCode();
		String message = errorResult.getMessage();
		
		SQLException sqlException = new SQLException(message, "HY000", code);
		sqlException.setNextException(nativeSQLException);
		

		return sqlException;
	}
	
	/**
	 * Returns the first ErroneousPlanNodeListVO found along the decorated chain, or null.
	 */
	private static ErroneousPlanNodeListVO extractErroneousPlanNodeList(PartialResult partialResult) {
		
		if (partialResult != null) {
			if (partialResult instanceof MessageResult) {
				MessageResult messageResult = (MessageResult) partialResult;
				
				if (messageResult.getObject() instanceof ErroneousPlanNodeListVO) {
					return (ErroneousPlanNodeListVO) messageResult.getObject();
				}
			}
			
			if (partialResult.getDecorated() != null) {
				return extractErroneousPlanNodeList(partialResult.getDecorated());
			}
		}
		
		return null;
	}
	
	/**
	 * Builds the causes first, so a node with cause C yields an exception whose next exception is
	 * the one for C.
	 */
	private static SQLException createSQLExceptionFromNode(
			ErroneousPlanNodeVO erroneousPlanNodeVO) {
		
		SQLException nextNativeSQLException = null;
		
		if (erroneousPlanNodeVO.getCause() != null) {
			nextNativeSQLException = createSQLExceptionFromNode(erroneousPlanNodeVO.getCause()); 
		}
		
		SQLException sqlException = new SQLException(erroneousPlanNodeVO.getMessage(), erroneousPlanNodeVO.getSQLState(), erroneousPlanNodeVO.getCode());
		if (nextNativeSQLException != null) {
			sqlException.setNextException(nextNativeSQLException);
		}
		
		return sqlException;
	}

	/**
	 * Warnings are kept in arrival order; one with a null message still creates the list but adds
	 * nothing.
	 */
	@Override
	public void format(WarningResult warningResult) throws VQLException {
		if (this.warnings == null) {
			this.warnings = new LinkedList<String>();
		}

		if (warningResult.getMessage() != null) {
			this.warnings.add(warningResult.getMessage());
		}

		if (warningResult.getDecorated() != null) {
			warningResult.getDecorated().accept(this);
		}
	}

	@Override
	public void format(ChunkResult chunkResult) throws VQLException {
		chunkResult.setDateTimeDeserializer(getDateTimeDeserializer());
		for (Object[] columnsValuesRow : (List<Object[]>) chunkResult.getResults()) {
			this.results.add(columnsValuesRow);
		}

		if (chunkResult.getDecorated() != null) {
			chunkResult.getDecorated().accept(this);
		}
	}

	/**
	 * Appends this result's columns, typed by type name, and rebuilds fields from the whole list,
	 * so a second MetadataResult extends the columns rather than replacing them.
	 */
	@Override
	public void format(MetadataResult metadataResult) throws VQLException {
		
		for (MetadataField mdField : metadataResult.getFields()) {
			Field field = new Field(mdField.getName(), mdField.getType().getName());
			this.metadata.add(field);
		}
		Object[] metadata = this.metadata.toArray();
		this.fields = new Field[this.metadata.size()];
		for (int i = 0; i < this.metadata.size(); i++) {
			this.fields[i] = (Field) metadata[i];
		}
		
		if (metadataResult.getDecorated() != null) {
			metadataResult.getDecorated().accept(this);
		}
	}

	/**
	 * Checks in a fixed order: null after an error with no rows; 0L when no metadata and no
	 * message arrived; a result set over the rows, with the error chain and warnings; for a
	 * message, its result set, generated keys, batch counts or update count; else null, as for
	 * metadata without rows.
	 */
	@Override
	public Object getClientResult() {
		Object clientResult = null;

		if (this.isError && this.results.isEmpty()) {
			// If there was an error
			// and no results were returned, it returns null
			clientResult = null;
		} else if (this.metadata.isEmpty() && (!messageArrived)) {
			// If no metadata arrived
			// and no message arrived,
			// it returns zero.
			clientResult = 0L;
		} else if (!this.results.isEmpty()) {
			try {
				VDBJDBCResultSet rs = new VDBJDBCResultSet(statement, this.fields,
						this.results, sqlException);
				if (warnings != null) {
					rs.setWarnings(warnings);
				}
				clientResult = rs;
			} catch (SQLException sqle) {
				// If the result set can't be built, its error joins the chain and null is
				// returned.
				appendSQLException(sqle);
				clientResult = null;
			}
		} else if (messageArrived) {
			// After this, another call without a new message no longer returns the message
			// outcome.
			messageArrived = false;
			if (this.messageResultSet != null) {
				clientResult = this.messageResultSet;					
			}
			else if (this.generatedKeysRS != null) {
				clientResult = this.generatedKeysRS;
			} else {
				if (batchResult != null) {
					clientResult = this.batchResult;
				} else {
					clientResult = this.updateCount;
				}
			}
		} else {
			clientResult = null;
		}

		return clientResult;
	}

	public SQLException getErrors() {
		if (this.sqlException != null) {
			return this.sqlException;
		}
		return null;
	}
	
	/**
	 * Clears per-execution state only; the statement, describe flags, view name and args are kept.
	 */
	@Override
	public void reset() {
		super.reset();
		this.results = new ArrayList<Object[]>();
		this.sqlException = null;
		this.currentSQLException = null;
		this.warnings = null;
		this.metadata = new LinkedList<Field>();
		this.isError = false;
		this.messageArrived = false;
		this.updateCount = null;
		this.batchResult = null;
		this.messageResultSet = null;
		this.generatedKeysRS = null;
		this.fields = null;
	}

}
