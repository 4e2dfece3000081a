package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.database;

/**
 * Possible states for VCS 
 */
public enum VcsStatusVO {
    /** Synchronized with the VCS repository */
    SYNCHRONIZED,
    /** Modified with respect to the VCS repository */
    MODIFIED,
    /** The folder containing the element has been modified */
    FOLDER_MODIFIED,
    /** Element marked for deletion but not synchronized with the VCS repository */
    MARKED_FOR_DELETION,
    /** Not part of the repository */
    UNVERSIONED;
}
