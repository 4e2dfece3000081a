/*
 * Holds the settings for publishing a widget: names, folder, the element to publish with its
 * database and type, chunk, timeout and pool values, i18n and help-mode options, a list of
 * per-type configurations and an element properties object. The typesConfig list is created lazily
 * by addTypesConfig, or replaced whole by setTypesConfig. clone gives the copy its own element
 * properties and its own list. equals and hashCode use the same fields and leave out folder,
 * elementToPublishType and elementProperties. toString renders most fields as labelled lines.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.widgetconfig;

import org.apache.commons.collections4.CollectionUtils;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.ElementPropertiesVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.util.PrintUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class WidgetConfigVO extends VDBObject implements Cloneable {

	protected static final long serialVersionUID = -5037692719082573369L;

	/**
	 * Arrays.asList returns a fixed-size list, so add or remove on this shared constant throws
	 * UnsupportedOperationException. Each entry matches a field name of this class; typesConfig
	 * and elementProperties are not listed.
	 */
	public static final List<String> queryParameters = Arrays.asList(
	"displayName",
	"description",
	"folder",
	"elementToPublish",
	"elementToPublishDatabase",
	"elementToPublishType",
	"chunkSize",
	"chunkTimeout",
	"queryTimeout",
	"poolEnabled",
	"poolInitSize",
	"poolMaxActive",
	"i18n",
	"helpModeEnabled",
	"customizedHelpModeContents"
	);

	/**
	 * Public portlet cache scope
	 */
	public static final String PUBLIC_PORTLET_CACHE_SCOPE = "public";
	/**
	 * Private portlet cache scope
	 */
	public static final String PRIVATE_PORTLET_CACHE_SCOPE = "private";
	
	public static final String PORTLET_JSR_168 = "PortletJSR168";
	public static final String PORTLET_JSR_286 = "PortletJSR286";
	public static final String WEB_PART = "WebPart";
	
	private String displayName;
	private String description;
	private String folder;
	/**
	 * Stays null until addTypesConfig or setTypesConfig runs. setTypesConfig keeps the caller's
	 * list object, so later changes the caller makes to that list show up here too.
	 */
	private List<WidgetTypeVO> typesConfig;
	private String elementToPublish;
	private String elementToPublishDatabase;
	private ElementToPublishType elementToPublishType;
	/**
	 * These sizing, timeout and pool values are kept as raw strings; nothing in this class parses
	 * or range-checks them.
	 */
	private String chunkSize;
	private String chunkTimeout;
	private String queryTimeout;
	private boolean poolEnabled;
	private String poolInitSize;
	private String poolMaxActive;
	private String i18n;
	private boolean helpModeEnabled;
	private String customizedHelpModeContents;

	private ElementPropertiesVO elementProperties;

	/**
	 * Delegates with a null name and a null display name, so every field starts as null or false.
	 */
	public WidgetConfigVO() {
		this(null, null);
	}

	public WidgetConfigVO(String name, String displayName) {
		// The name lives in the superclass and is read back through getName in equals, hashCode
		// and toString.
		super.setName(name);
		this.displayName = displayName;
	}

	public String getDisplayName() {
		return this.displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public String getDescription() {
		return this.description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * Returns the internal list itself, not a copy, or null if no configuration has been set or
	 * added.
	 */
	public List<WidgetTypeVO> getTypesConfig() {
		return this.typesConfig;
	}

	/**
	 * Creates the list on first use, so callers can add without checking for null first. This also
	 * recovers after setTypesConfig(null).
	 */
	public void addTypesConfig(WidgetTypeVO wTypeConfig) {
		if (this.typesConfig == null) {
			this.typesConfig = new ArrayList<WidgetTypeVO>();
		}
		this.typesConfig.add(wTypeConfig);
	}

	public void setTypesConfig(List<WidgetTypeVO> typesConfig) {

		this.typesConfig = typesConfig;
	}

	public String getElementToPublish() {
		return elementToPublish;
	}

	public void setElementToPublish(String elementToPublish) {
		this.elementToPublish = elementToPublish;
	}

	public String getElementToPublishDatabase() {
		return elementToPublishDatabase;
	}

	public void setElementToPublishDatabase(String elementToPublishDatabase) {
		this.elementToPublishDatabase = elementToPublishDatabase;
	}

	public String getChunkSize() {
		return chunkSize;
	}

	public void setChunkSize(String chunkSize) {
		this.chunkSize = chunkSize;
	}

	public String getChunkTimeout() {
		return chunkTimeout;
	}

	public void setChunkTimeout(String chunkTimeout) {
		this.chunkTimeout = chunkTimeout;
	}

	public String getQueryTimeout() {
		return queryTimeout;
	}

	public void setQueryTimeout(String queryTimeout) {
		this.queryTimeout = queryTimeout;
	}

	public boolean getPoolEnabled() {
		return poolEnabled;
	}

	public void setPoolEnabled(boolean poolEnabled) {
		this.poolEnabled = poolEnabled;
	}

	public String getPoolInitSize() {
		return poolInitSize;
	}

	public void setPoolInitSize(String poolInitSize) {
		this.poolInitSize = poolInitSize;
	}

	public String getPoolMaxActive() {
		return poolMaxActive;
	}

	public void setPoolMaxActive(String poolMaxActive) {
		this.poolMaxActive = poolMaxActive;
	}

	public String getI18n() {
		return i18n;
	}

	public void setI18n(String i18n) {
		this.i18n = i18n;
	}
	
	public boolean getHelpModeEnabled() {
		return helpModeEnabled;
	}

	public void setHelpModeEnabled(boolean helpModeEnabled) {
		this.helpModeEnabled = helpModeEnabled;
	}

	public String getCustomizedHelpModeContents() {
		return customizedHelpModeContents;
	}

	public void setCustomizedHelpModeContents(String customizedHelpModeContents) {
		this.customizedHelpModeContents = customizedHelpModeContents;
	}

	public ElementToPublishType getElementToPublishType() {
		return elementToPublishType;
	}

	public void setElementToPublishType(ElementToPublishType elementToPublishType) {
		this.elementToPublishType = elementToPublishType;
	}

	public ElementPropertiesVO getElementProperties() {
		return elementProperties;
	}

	public void setElementProperties(ElementPropertiesVO elementProperties) {
		this.elementProperties = elementProperties;
	}
	
	public String getFolder() {
		return this.folder;
	}

	public void setFolder(String folder) {
		this.folder = folder;
	}

	/**
	 * Precondition: elementProperties and typesConfig must both be non-null here, since each is
	 * dereferenced. super.clone copies the field values. Then the copy's element properties are
	 * replaced by their own clone. Its list is replaced by a new ArrayList holding the same
	 * WidgetTypeVO elements, so adding to or removing from one list leaves the other unchanged.
	 */
	@Override
	protected WidgetConfigVO clone() throws CloneNotSupportedException {
		WidgetConfigVO ret = (WidgetConfigVO) super.clone();
		ret.setElementProperties(this.elementProperties.clone());
		ret.setTypesConfig(new ArrayList<>(this.typesConfig));
	    return ret;
	}

	/**
	 * Uses the usual 31-multiplier fold over the same fields that equals compares, so equal
	 * objects get equal hashes. A null field adds 0 at its step. For example, with only chunkSize
	 * set to "a" (hash 97) and the rest at their defaults, the first step gives 31*1+97 = 128.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((chunkSize == null) ? 0 : chunkSize.hashCode());
		result = prime * result + ((chunkTimeout == null) ? 0 : chunkTimeout.hashCode());
		result = prime * result + ((customizedHelpModeContents == null) ? 0
				: customizedHelpModeContents.hashCode());
		result = prime * result + ((description == null) ? 0 : description.hashCode());
		result = prime * result + ((displayName == null) ? 0 : displayName.hashCode());
		result = prime * result + ((getName() == null) ? 0 : getName().hashCode());
		result = prime * result + ((elementToPublish == null) ? 0 : elementToPublish.hashCode());
		result = prime * result 
				+ ((elementToPublishDatabase == null) ? 0 : elementToPublishDatabase.hashCode());
		// True adds 1231 and false adds 1237, the same values Boolean.hashCode uses.
		result = prime * result + (helpModeEnabled ? 1231 : 1237);
		result = prime * result + ((i18n == null) ? 0 : i18n.hashCode());
		result = prime * result + (poolEnabled ? 1231 : 1237);
		result = prime * result + ((poolInitSize == null) ? 0 : poolInitSize.hashCode());
		result = prime * result + ((poolMaxActive == null) ? 0 : poolMaxActive.hashCode());
		result = prime * result + ((queryTimeout == null) ? 0 : queryTimeout.hashCode());
		// List.hashCode folds in each element's hash in order, so WidgetTypeVO elements must hash
		// consistently with their own equals for this to stay correct.
		result = prime * result + ((typesConfig == null) ? 0 : typesConfig.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {

		if (this == obj) {
			return true;
		}
		
		if (obj == null) {
			return false;
		}
		
		// An exact class check rather than instanceof, so a subclass instance never equals a plain
		// WidgetConfigVO. This keeps the comparison symmetric.
		if (getClass() != obj.getClass()) {
			return false;
		}

		WidgetConfigVO other = (WidgetConfigVO) obj;
		
		// Each string field is compared null-safely: both null counts as a match, and one null
		// against one non-null is a mismatch.
		if (this.chunkSize == null) {
			if (other.chunkSize != null) {
				return false;
			}
		} else if (!this.chunkSize.equals(other.chunkSize)) {
			return false;
		}
		
		if (this.chunkTimeout == null) {
			if (other.chunkTimeout != null) {
				return false;
			}
		} else if (!this.chunkTimeout.equals(other.chunkTimeout)) {
			return false;
		}
		
		if (this.customizedHelpModeContents == null) {
			if (other.customizedHelpModeContents != null) {
				return false;
			}
		} else if (!this.customizedHelpModeContents.equals(other.customizedHelpModeContents)) {
			return false;
		}
		
		if (this.description == null) {
			if (other.description != null) {
				return false;
			}
		} else if (!this.description.equals(other.description)) {
			return false;
		}
		
		if (this.displayName == null) {
			if (other.displayName != null) {
				return false;
			}
		} else if (!this.displayName.equals(other.displayName)) {
			return false;
		}
		
		if (this.getName() == null) {
			if (other.getName() != null) {
				return false;
			}
		} else if (!this.getName().equals(other.getName())) {
			return false;
		}

		if (this.elementToPublish == null) {
			if (other.elementToPublish != null) {
				return false;
			}
		} else if (!this.elementToPublish.equals(other.elementToPublish)) {
			return false;
		}

		if (this.elementToPublishDatabase == null) {
			if (other.elementToPublishDatabase != null) {
				return false;
			}
		} else if (!this.elementToPublishDatabase.equals(other.elementToPublishDatabase)) {
			return false;
		}

		// The booleans are compared directly, because primitives have no null case.
		if (this.helpModeEnabled != other.helpModeEnabled) {
			return false;
		}

		if (this.i18n == null) {
			if (other.i18n != null) {
				return false;
			}
		} else if (!this.i18n.equals(other.i18n)) {
			return false;
		}

		if (this.poolEnabled != other.poolEnabled) {
			return false;
		}

		if (this.poolInitSize == null) {
			if (other.poolInitSize != null) {
				return false;
			}
		} else if (!this.poolInitSize.equals(other.poolInitSize)) {
			return false;
		}

		if (this.poolMaxActive == null) {
			if (other.poolMaxActive != null) {
				return false;
			}
		} else if (!this.poolMaxActive.equals(other.poolMaxActive)) {
			return false;
		}

		if (this.queryTimeout == null) {
			if (other.queryTimeout != null) {
				return false;
			}
		} else if (!this.queryTimeout.equals(other.queryTimeout)) {
			return false;
		}

		// List.equals requires the same size, the same order and element-wise equality. An empty
		// list and a null list count as different here.
		if (this.typesConfig == null) {
			if (other.typesConfig != null) {
				return false;
			}
		} else if (!this.typesConfig.equals(other.typesConfig)) {
			return false;
		}	
		
		return true;
	}


	/**
	 * Null fields print as the text "null" through StringBuilder.append. folder,
	 * elementToPublishDatabase and elementProperties are not printed.
	 */
	@Override
	public String toString() {

		StringBuilder sb = new StringBuilder();

		sb.append("Name : ").append(this.getName()).append("\n");
		sb.append("Display name: ").append(this.displayName).append("\n");
		sb.append("Description: ").append(this.description).append("\n");
		sb.append("Element to publish: ").append(this.elementToPublish).append("\n");
		sb.append("Element to publish type: ").append(this.elementToPublishType).append("\n");
		sb.append("Chunk size: ").append(this.chunkSize).append("\n");
		sb.append("Chunk timeout: ").append(this.chunkTimeout).append("\n");
		sb.append("Query timeout: ").append(this.queryTimeout).append("\n");
		sb.append("Pool enabled: ").append(this.poolEnabled).append("\n");
		sb.append("Pool init Size: ").append(this.poolInitSize).append("\n");
		sb.append("Pool max active: ").append(this.poolMaxActive).append("\n");
		sb.append("I18N: ").append(this.i18n).append("\n");
		sb.append("Help mode enabled: ").append(this.helpModeEnabled).append("\n");
		sb.append("Customized help mode contents: ").append(this.customizedHelpModeContents).append("\n");
		// CollectionUtils.isNotEmpty is false for both null and empty lists. In either case the
		// whole "Widget options" section is left out.
		if (CollectionUtils.isNotEmpty(this.typesConfig)) {
			sb.append("Widget options:").append("\n");
			sb.append(PrintUtils.printList(this.typesConfig,  "\n", "\t", ""));
		}

		return sb.toString();
	}



	/**
	 * Kinds of element a widget can publish, held in elementToPublishType. The value is printed by
	 * toString but ignored by equals and hashCode.
	 */
	public enum ElementToPublishType {
		VIEW,
		STOREDPROCEDURE
	}
}
