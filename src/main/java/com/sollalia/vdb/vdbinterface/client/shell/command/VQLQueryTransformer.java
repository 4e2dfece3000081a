package com.sollalia.vdb.vdbinterface.client.shell.command;

import com.sollalia.vdb.vdbinterface.common.connection.VDBConnection;

import java.util.List;

/**
 * Hook for the query publishing flow: rewrites queries before they are published and, when
 * isCacheStatusToOn is true, runs the statements that set cache status on.
 */
public interface VQLQueryTransformer {

    /**
     * Apply transformations to queries being published
     * 
     * @param vqlQueryList queries that may need to be transformed
     * @return list of queries to be published
     */
    public List<String> getTransformedQueries(List<String> vqlQueryList);

    /**
     * Returns true if the execution of a query or vql file should wait until a
     * invalidation of cache has finished before executing the next query.
     * 
     * @return true if it should wait to cache invalidation.
     */
    public boolean isCacheStatusToOn();

    /**
     * Executes the queries that set the cache status to on.
     */
    public void executeSetCacheStatusOn(ImportVQL importVQL, ImportVQL.ImportProgressListener progressListener,
            int maxTime, VDBConnection connection, boolean waitForProgressCompletion);
}
