package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.database;

/**
 * Synchronization state of an element with the local repository.
 */
public enum VcsLocalRepoSyncStatusVO {
    /** Synchronized with the local repository */
    OK,
    /** Changed since it was last written to the local repository */
    MODIFIED,
    /** The local repository could not be written */
    ERROR;
}
