package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.container;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import com.sollalia.util.configuration.ConfigurationParametersManager;
import com.sollalia.util.sollaliaplatform.SollaliaPlatformUtil;
import com.sollalia.util.sollaliaplatform.vo.UpdateVO;
import com.sollalia.util.logging.SollaliaLog;
import com.sollalia.util.logging.SollaliaLogger;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.VDBObject2VQLConverterUtil;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.InvalidVDBObjectException;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VQLPropertiesVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.vqlobjects.VQLCommentaryVO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 *
 * Container of a VQL object in statements VQL
 */
public class DescVQLContainer extends VDBObject {

	private final static SollaliaLog logger = SollaliaLogger
			.getSollaliaLogger(DescVQLContainer.class);

	protected static final long serialVersionUID = 3979272438817502257L;

	/**
	 * This parameter defaults to true. It controls both the version comment and the header offset
	 * in addObjectList(int, ...).
	 */
	private final static String INCLUDE_VERSION_AND_UPDATE_IN_VQL = "com.sollalia.vdb.interpreter.execution.includeversioninvql";

	/**
	 * removeVersionComment matches statements by this prefix, so any change here changes which
	 * lines it removes.
	 */
	public static final String VERSION_COMMENT_TOKEN = "# Generated with Sollalia Platform ";
	private boolean removeDuplicates = false; // indicates if the elements
												// inside the container are
												// removed as duplicates

	private boolean chownSentence = false; // indicates whether the owner of the
											// elements needs to be replaced by
											// the name of the current user

	private HashMap<String, String> properties;

	// this container of the statements VQL
	private List<String> VQLStatements;
	private VQLPropertiesVO VQLProperties;
    private String dbName = null;
    private boolean skipVersionComment = false;

  /**
   * Constructor to be used when generating VQL from a MetaObject.
   * 
   * @param objectToBeTransformed
   */
  public DescVQLContainer(final VDBObject objectToBeTransformed) {
    this(objectToBeTransformed, (String) null);
  }
  public DescVQLContainer(final VDBObject objectToBeTransformed, final String dbName) {
    this(objectToBeTransformed, false, null, dbName);
  }

		/**
		 * Constructor to be used when generating VQL from a MetaObject.
		 *
		 * @param objectToBeTransformed
		 */
	public DescVQLContainer(final VDBObject objectToBeTransformed, final HashMap<String, String> properties) {
	      this(objectToBeTransformed, properties, null);
	}
  public DescVQLContainer(final VDBObject objectToBeTransformed, final HashMap<String, String> properties, final String dbName) {
    this(objectToBeTransformed, false, properties, dbName);
  }
  /**
   * Constructor to be used when generating VQL from a MetaObject.
   *
   * @param objectToBeTransformed
   */
  public DescVQLContainer(final VDBObject objectToBeTransformed, final boolean chownSentence,
      final HashMap<String, String> properties) {
    this(objectToBeTransformed, chownSentence, properties, null);
  }


		/**
		 * Constructor for a container without an initial object.
		 */
  public DescVQLContainer(final boolean chownSentence, final boolean removeDuplicates,
      final HashMap<String, String> properties) {
    this(chownSentence, removeDuplicates, properties, null);
  }
  public DescVQLContainer(final boolean chownSentence, final boolean removeDuplicates,
                          final HashMap<String, String> properties, final String dbName) {
    this(chownSentence, removeDuplicates, properties, dbName, false);
  }

  public DescVQLContainer(final boolean chownSentence, final boolean removeDuplicates, final HashMap<String, String> properties,
      final String dbName, final boolean skipVersionComment) {
    // The private constructor takes removeDuplicates before chownSentence. This public one takes
    // them the other way round, so the swapped order here is required.
    this(null, removeDuplicates, chownSentence, properties, dbName, skipVersionComment);
  }


	/**
	 * Constructor for a container without an initial object.
	 * @param removeDuplicates if {@code true}, elements duplicated will be removed
	 */
	public DescVQLContainer(final boolean removeDuplicates,
			final HashMap<String, String> properties) {
	        this(removeDuplicates, properties, null);
	}
	public DescVQLContainer(final boolean removeDuplicates,
			final HashMap<String, String> properties, final String dbName ) {
		this(null, removeDuplicates, false, properties, dbName, false);
	}


	/**
	 * Constructor to be used when generating VQL from a MetaObject.
	 * @param chownSentence if the "change owner to" line should be included
	 *
	 * @param objectToBeTransformed
	 */
  public DescVQLContainer(final VDBObject objectToBeTransformed, final boolean chownSentence, final HashMap<String, String> properties,
      final String dbName) {
    this(objectToBeTransformed, false, chownSentence, properties, dbName, false);
  }

  private DescVQLContainer(final VDBObject objectToBeTransformed, final boolean removeDuplicates, final boolean chownSentence,
                           final HashMap<String, String> properties, final String dbName,
                           final boolean skipVersionComment) {

		if (logger.isDebugEnabled()) {
			logger.debug("DescVQLContainer()");
		}

		try {
			this.VQLProperties = new VQLPropertiesVO();
			this.removeDuplicates = removeDuplicates; // indicates if the
														// elements
														// inside the container
														// are
														// removed as duplicates

			this.properties = properties;
		  this.dbName = dbName;
			this.skipVersionComment = skipVersionComment;
			this.chownSentence = chownSentence;
			// A LinkedList is used because statements are often inserted at a position and removed
			// through the iterator.
			this.VQLStatements = new LinkedList<String>();

			// The order matters: the properties comment is added first, then the object's
			// statements, then the version comment is inserted in front of them.
			if (!skipVersionComment && VDBObject2VQLConverterUtil.isGenerateProperties(properties)) {
			  // we add a comment at the beginning
			  final VQLCommentaryVO commentary = new VQLCommentaryVO("REQUIRES-PROPERTIES-FILE - # Do not remove this comment!" + "\n");

			  final ArrayList<VQLCommentaryVO> commentNodes = new ArrayList<VQLCommentaryVO>(1);
			  commentNodes.add(commentary);
			  // This goes through addObjectList, so the comment is converted with dropElements
			  // true and replaceExistingElements false.
			  this.addObjectList(commentNodes);
			}

			if (objectToBeTransformed != null) {
			  this.VQLStatements.addAll(VDBObject2VQLConverterUtil.toVQL(objectToBeTransformed,
			      DescVQLContainer.dropElements(properties), DescVQLContainer.replaceExistingElements(properties),
			      chownSentence, properties, this.VQLProperties, dbName));
			}

			if (!skipVersionComment) {
			  addServerInfoComment(VDBObject2VQLConverterUtil.isGenerateProperties(properties));
			}
		} catch (final InvalidVDBObjectException e) {
			if (logger.isDebugEnabled()) {
				logger.error(e.getMessage(), e);
			}
		}
	}

	/**
	 * This returns the live list, not a copy. Changes made through it change the container.
	 */
	public List<String> getVQLStatements() {
		return this.VQLStatements;
	}

	/**
	 * The list is stored as given. Later adds, addAll at a position and removeVersionComment
	 * modify it, so it must be mutable.
	 */
	public void setVQLStatements(final List<String> vQLStatements) {
		this.VQLStatements = vQLStatements;
	}

	public VQLPropertiesVO getVQLProperties() {
		return this.VQLProperties;
	}

	/**
	 * Constructor that calls {@link #DescVQLContainer(List, HashMap, String)} without a DB schema
	 */
	public DescVQLContainer(final List<? extends VDBObject> listOfObjectsToBeTransformed,
			final HashMap<String, String> properties) {
	  this(listOfObjectsToBeTransformed, properties, null);
	}
	public DescVQLContainer(final List<? extends VDBObject> listOfObjectsToBeTransformed,
	                        final HashMap<String, String> properties, final String dbName) {
	  this(listOfObjectsToBeTransformed, false, properties, dbName);
	}
	public DescVQLContainer(final List<? extends VDBObject> listOfObjectsToBeTransformed) {
	  this(listOfObjectsToBeTransformed, false, null, null);
	}
	public DescVQLContainer(final List<? extends VDBObject> listOfObjectsToBeTransformed,
        final String dbName) {
	  this(listOfObjectsToBeTransformed, false, null, dbName);
	}
	/**
	 * Constructor to be used when generating VQL from a list of MetaObjects.
	 * @param chownSentence if {@code true} then the "change owner" SQL statement will be included
	 *
	 * @param listOfObjectsToBeTransformed
	 */
	public DescVQLContainer(final List<? extends VDBObject> listOfObjectsToBeTransformed,
	                        final boolean chownSentence, final HashMap<String, String> properties, final String dbName) {

		if (logger.isDebugEnabled()) {
			logger.debug("DescVQLContainer()");
		}

		try {
		  this.chownSentence = chownSentence;
			this.properties = properties;
			this.VQLProperties = new VQLPropertiesVO();

			this.VQLStatements = new LinkedList<String>();

			if (VDBObject2VQLConverterUtil.isGenerateProperties(properties)) {
	        // we add a comment at the beginning
	        final VQLCommentaryVO commentary = new VQLCommentaryVO("REQUIRES-PROPERTIES-FILE - # Do not remove this comment!" + "\n");

	        final ArrayList<VQLCommentaryVO> commentNodes = new ArrayList<VQLCommentaryVO>(1);
	        commentNodes.add(commentary);
	        this.addObjectList(commentNodes);
	      }

			if (CollectionUtils.isNotEmpty(listOfObjectsToBeTransformed)) {
			  this.VQLStatements.addAll(VDBObject2VQLConverterUtil.toVQL(listOfObjectsToBeTransformed,
			      DescVQLContainer.dropElements(properties), DescVQLContainer.replaceExistingElements(properties),
			      chownSentence, properties, this.VQLProperties, dbName));
			}

			addServerInfoComment(VDBObject2VQLConverterUtil.isGenerateProperties(properties));
		} catch (final InvalidVDBObjectException e) {

			logger.error(e.getMessage(), e);

		}
	}

  /**
   * This method groups the statements that match with the provided {@code prefix} and moves it to the position just before
   * the statement that contains the text passed in {@code anchor}
   *
   * @param prefix
   * @param anchor
   * @param grouping if true the moved statements are placed before each CLOSE statement
   * @param elementToExclude
   */
  public void moveBeforeStatement(final String prefix, final String anchor, final boolean grouping,
      final String elementToExclude) {
    final List<String> result = new LinkedList<>();
    // place holder to store the statements to move
    List<String> toMove = new ArrayList<>();
    // insert position
    int targetPosition = 0;

    for (final String statement : this.VQLStatements) {
      final String stmtLowerCase = statement.trim().toLowerCase();
      // The prefix test trims and lowercases both sides, but the exclusion test is case-sensitive
      // on the raw statement.
      if (stmtLowerCase.startsWith(prefix.toLowerCase()) && (elementToExclude == null || !statement.contains(elementToExclude))) {
        toMove.add(statement);
      } else {
        // if we are using the grouping option we will move the collected statements just
        // before the close
        if (grouping && "CLOSE".equals(statement)) {
          if (toMove.size() > 0) {
            // the moved statements are preceded by the database configuration comment
            toMove.add(0, DescVQLContainer.getDatabaseConfigurationComment());
          }
          // add all the previously collected statements
          result.addAll(targetPosition, toMove);
          // add the close statement
          result.add(statement);
          // reset the list to move
          toMove = new ArrayList<>();
          // reset the target position
          targetPosition = 0;
        } else {
          // add anything that is not moved to the result list
          result.add(statement);
        }
      }

      // remember the position of the first statement containing the anchor
      if (anchor != null && stmtLowerCase.contains(anchor.toLowerCase()) && targetPosition == 0) {
        // This records the index of the anchor statement in result, so addAll at that index places
        // the moved block just before it. Only the first match counts. However, an anchor landing
        // at index 0 leaves targetPosition at 0, so a later match can still replace it. If no
        // anchor is seen, the block is inserted at index 0.
        targetPosition = result.size() - 1;
      }
    }

    // without grouping the collected statements are inserted once at the target position
    if (!grouping && toMove.size() > 0) {
      // the moved statements are preceded by the database configuration comment
      toMove.add(0, DescVQLContainer.getDatabaseConfigurationComment());
      result.addAll(targetPosition, toMove);
    }

    // set the new statement list
    this.VQLStatements = result;
  }

  /**
   * @param prefix
   * @param toExclude element we want to exclude from the selected statements
   * @param elementsSeparator if we want to put anything between both groups
   *
   */
  public void moveStatementsToEnd(final String prefix, final String toExclude, final String elementsSeparator) {
    final List<String> result = new LinkedList<>();
    final List<String> toAppend = new ArrayList<>();

    for (final String statement : this.VQLStatements) {
      if (statement.trim().toLowerCase().startsWith(prefix.toLowerCase()) && (toExclude == null || !statement.contains(toExclude))) {
        toAppend.add(statement);
      } else {
        // keep the statements that are not moved
        result.add(statement);
      }
    }

    // if any statement is moved we put the separator on the middle to split both groups
    if (!toAppend.isEmpty()) {
      // The separator is added only when at least one statement moved and the separator is
      // non-empty. Both groups keep their relative order.
      if (StringUtils.isNotEmpty(elementsSeparator)) {
        result.add(elementsSeparator);
      }
      result.addAll(toAppend);
    }

    this.VQLStatements = result;
  }

  private static String getDatabaseConfigurationComment() {
    final StringBuilder comments = new StringBuilder();

    comments.append("# #######################################\n");
    comments.append("# ").append("DATABASE CONFIGURATION\n");
    comments.append("# #######################################\n");
    return comments.toString();
  }

	/**
	 * AFTER CHANGE CHECK WITH ADDOBJECTLIST(i, list)
	 * @see #addObjectList(int, List)
	 * Add a list of objects MetaObjectDescriptionVO (VDBObjects) to this container.
	 * The conversion into VQL statements is done.
	 *
	 * @param listOfObjectsToBeTransformed
	 */
	public void addObjectList(
			final List<? extends VDBObject> listOfObjectsToBeTransformed) {

		this.addObjectList(listOfObjectsToBeTransformed, true, false);

	}

	/**
	 * Add a list of objects MetaObjectDescriptionVO (VDBObjects) to this container, at position i.
	 *
	 * This is needed in order to keep needed order of a DB object in a VQL generation (priority of objects).
	 *
	 * The conversion into VQL statements is done.
	 *
	 * @param listOfObjectsToBeTransformed
	 */
	public void addObjectList(final int i, final List<? extends VDBObject> listOfObjectsToBeTransformed) {
	  this.addObjectList(i, listOfObjectsToBeTransformed, true, false, null);
	}

	/**
	 * Add a list of objects MetaObjectDescriptionVO (VDBObjects) to this
	 * container. The conversion into VQL statements is done.
	 *
	 * @param listOfObjectsToBeTransformed
	 * @param dropElements             if {@code true} then the DROP elements
	 *                                 section will be included
	 * @param replaceExistingElements  if {@code true} then existing elements
	 *                                 will be replaced
	 */
	public void addObjectList(
			final List<? extends VDBObject> listOfObjectsToBeTransformed,
			final boolean dropElements, final boolean replaceExistingElements) {
	  this.addObjectList(listOfObjectsToBeTransformed, dropElements, replaceExistingElements, null);
	}
	public void addObjectList(
			final List<? extends VDBObject> listOfObjectsToBeTransformed,
			final boolean dropElements, final boolean replaceExistingElements,
			final String databaseName) {
		if (logger.isDebugEnabled()) {
			logger.debug("addObjectList()");
		}
		try {
			final List<String> VQLStatements = VDBObject2VQLConverterUtil.toVQL(
					listOfObjectsToBeTransformed, dropElements,
					replaceExistingElements, this.chownSentence,
					this.properties, this.VQLProperties, databaseName);

			// Duplicates are removed only within the new list. Statements already in the container
			// are not compared, so a repeat of an earlier statement is still added.
			if (this.removeDuplicates) {
				this.VQLStatements.addAll(this
						.removeDuplicates(VQLStatements));
			} else {
				this.VQLStatements.addAll(VQLStatements);
			}

		} catch (final InvalidVDBObjectException e) {

			logger.error(e.getMessage(), e);
		}
	}

    /**
	 * Add a list of objects to this container at position i, after the header comments.
	 *
	 * @param listOfObjectsToBeTransformed
	 * @param dropElements             if {@code true} then the DROP elements
	 *                                 section will be included
	 * @param replaceExistingElements  if {@code true} then existing elements
	 *                                 will be replaced
	 */
	public void addObjectList(
			final int i, final List<? extends VDBObject> listOfObjectsToBeTransformed,
			final boolean dropElements, final boolean replaceExistingElements,
			final String databaseName) {
		if (logger.isDebugEnabled()) {
			logger.debug("addObjectList()");
		}
		try {

		  // HEADER ADJUSTMENT
      int position = i;
      // The caller's index counts only body statements, so it is shifted past the header lines.
      // Unless the container was built without its header, add one when version comments are
      // enabled (the parameter defaults to true) and one more when properties are generated. For
      // example, i = 0 with both on gives position 2.
      if (!this.skipVersionComment && ConfigurationParametersManager.getBooleanParameter(DescVQLContainer.INCLUDE_VERSION_AND_UPDATE_IN_VQL, true)) {
        position++;
      }
			
      if (!this.skipVersionComment && VDBObject2VQLConverterUtil.isGenerateProperties(this.properties)) {
        position++;
      }
			
			final List<String> VQLStatements = VDBObject2VQLConverterUtil.toVQL(
					listOfObjectsToBeTransformed, dropElements,
					replaceExistingElements, this.chownSentence,
					this.properties, this.VQLProperties, databaseName);

      if (this.removeDuplicates) {
				this.VQLStatements.addAll(position, removeDuplicates(VQLStatements));
			} else {
				this.VQLStatements.addAll(position, VQLStatements);
			}

		} catch (final InvalidVDBObjectException e) {
			logger.error(e.getMessage(), e);
		}
	}

	/**
	 * Appends the statements and properties of another container to this one.
	 *
	 * @param descriptionObjectMetadataVO
	 */
	public void addObjectList(final DescVQLContainer descriptionObjectMetadataVO) {
		this.addObjectList(descriptionObjectMetadataVO, -1);
	}

	public void addObjectList(
			final DescVQLContainer descriptionObjectMetadataVO, final int pos) {

		List<String> VQLStatements;

		if (this.removeDuplicates) {
			VQLStatements = this.removeDuplicates(descriptionObjectMetadataVO.VQLStatements);
		} else {
			VQLStatements = descriptionObjectMetadataVO.VQLStatements;
		}

		// -1 means append. Any other value goes to List.addAll(int, ...), which throws
		// IndexOutOfBoundsException outside 0..size.
		if (pos == -1) {
			this.VQLStatements.addAll(VQLStatements);
		} else {
			this.VQLStatements.addAll(pos, VQLStatements);
		}
		// Entries from the other container overwrite entries here that have the same key.
		this.VQLProperties.getPropertiesMap().putAll(
				descriptionObjectMetadataVO.getVQLProperties()
						.getPropertiesMap());
	}

	@Override
	public String toString() {
		try {
			if (logger.isDebugEnabled()) {
				logger.debug("toString()");
			}
			return VDBObject2VQLConverterUtil.toStringVQL(this,true);
		} catch (final InvalidVDBObjectException e) {
			if (logger.isDebugEnabled()) {
				logger.debug("toString()", e);
			}
			// When conversion fails, the exception message is returned as the text.
			return e.getMessage();
		}
	}

	private List<String> removeDuplicates(final List<String> objects) {
		final List<String> recordsNotDuplicated = new LinkedList<String>();

		for (final String vo : objects) {
			// The first occurrence is kept and the order is preserved. contains is a linear scan
			// on the LinkedList, so the cost grows quadratically with the list size.
			if (!recordsNotDuplicated.contains(vo)) {
				recordsNotDuplicated.add(vo);
			}
		}

		return recordsNotDuplicated;

	}

	public boolean isRemoveDuplicates() {
		return this.removeDuplicates;
	}

	/**
	 * Existing elements are replaced only when "replaceexistingelements" is "YES", ignoring case.
	 * A null map or a missing key gives false.
	 */
	private static boolean replaceExistingElements(
			final HashMap<String, String> properties) {
		if (properties == null) {
			return false;
		}
		if (properties
				.containsKey("replaceexistingelements")
				&& "YES"
						.equalsIgnoreCase(properties
								.get("replaceexistingelements"))) {
			return true;
		} else {
			return false;
		}

	}

	/**
	 * With no properties map, DROP statements are generated. They are suppressed only when
	 * "dropelements" is "no", ignoring case.
	 */
	private static boolean dropElements(final HashMap<String, String> properties) {
		if (properties == null) {
			return true;
		}
		if (properties.containsKey("dropelements")
				&& "no".equalsIgnoreCase(properties
						.get("dropelements"))) {
			return false;
		} else {
			return true;
		}

	}


	/**
	 * Create the comment that will be added to every VQL when exporting and importing
	 * @param hasPropertiesComment if the comment section of the properties should be included
	 */
  private void addServerInfoComment(final boolean hasPropertiesComment) {
    StringBuilder comment = new StringBuilder();
    String versionStr = "";
		
    if (ConfigurationParametersManager.getBooleanParameter(DescVQLContainer.INCLUDE_VERSION_AND_UPDATE_IN_VQL, true)) {
      final UpdateVO updateInfo = SollaliaPlatformUtil.getLastUpdate();
      if (updateInfo != null) {

        String id = updateInfo.getId();
        // Only ids of exactly 12 characters are cut to their first 8. Ids of any other length are
        // kept whole.
        if (id.length() == 12) {
          id = id.substring(0, 8);
        }

        // A null depends value builds "update <id>". A depends of "0" builds "hotfix <id>". Any
        // other value builds "update <depends> hotfix <id>".
        if (updateInfo.getDepends() == null) {
        	// FULL
          versionStr = "update " + id;
        } else {
        	// PARTIAL
          String versionFull = "0".equals(updateInfo.getDepends()) ? "" : ("update " + updateInfo.getDepends());
          versionFull += (" hotfix " + id);
          // The trim drops the leading space left when depends is "0", because versionFull then
          // starts with " hotfix".
          versionStr = StringUtils.trim(versionFull);
				}
			}
      comment.append(DescVQLContainer.VERSION_COMMENT_TOKEN);
      final String version = SollaliaPlatformUtil.getPlatformVersion();
      comment.append(version).append(" ").append(versionStr);
      // When there is no update info, versionStr is empty and the append leaves a trailing space.
      // The trim removes it so the line ends "<version>." and not "<version> .".
      comment = new StringBuilder(StringUtils.trim(comment.toString()));
      comment.append(".\n\n");

      // The version comment goes to index 1 when the properties comment exists, so
      // "REQUIRES-PROPERTIES-FILE" stays the first statement. Otherwise it goes to index 0, ahead
      // of every statement already added.
      this.VQLStatements.add(hasPropertiesComment ? 1 : 0, comment.toString());
    }
  }

  /**
   * Remove all the comments about the server version inside the ddl.
   */
  public void removeVersionComment() {
    final Iterator<String> iterator = this.VQLStatements.iterator();
    while (iterator.hasNext()) {
      final String next = iterator.next();
      // Only statements that start with the token are removed. addServerInfoComment builds its
      // line starting with the token, so those lines are always matched.
      if (next.startsWith(DescVQLContainer.VERSION_COMMENT_TOKEN)) {
        iterator.remove();
      }
    }
  }

}
