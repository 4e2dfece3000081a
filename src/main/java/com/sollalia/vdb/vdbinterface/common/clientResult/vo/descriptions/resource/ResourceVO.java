/*
 * Describes one stored resource: its type string, version, raw and encoded content, description,
 * size, md5 value, local file and last-modification time. It also holds transient fields for a
 * parsed type, a content extract and two flags. The nested enum maps the type string to a
 * ResourceTypeVO, and getResourceType computes and caches that mapping on first use.
 * copyProperties writes this object's fields onto another ResourceVO after the parent class copies
 * its own. requiresVersion says which resource kinds need a version.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.resource;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;

public class ResourceVO extends VDBObject {

    protected static final long serialVersionUID = -7433914387173398297L;

    public static final String KRB_KEY_TAB  = "KRB_KEY_TAB";
    public static final String KRB_CONFIG   = "KRB_CONFIG";

    protected String      type;
    protected String      version;
    protected byte[]      content;
    protected String      encContent;
    protected String      description;
    protected Long        size;
    protected String      md5;

    protected String      localFile;
    protected long lastModificationEpoch;
    /**
     * Transient cache of the parsed type; when it is null, getResourceType rebuilds it from type.
     */
    protected transient ResourceTypeVO resourceType;

    protected transient String contentExtract;
    protected transient boolean encryptedOnlyLogging;
    /**
     * If the object is deserialized, transient fields take Java defaults and field initializers do
     * not run, so this flag comes back false rather than true.
     */
    protected transient boolean changeContents = true;

    public String getType() {
        return type;
    }

    public ResourceTypeVO getResourceType() {
        // Parsed once and then reused; setType does not reset resourceType, so the cached value
        // stays as first computed unless it is set to null again.
        if (resourceType == null) {
            resourceType = ResourceTypeVO.toResourceTypeVO(type);
        }
        return resourceType;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public byte[] getContent() {
        return content;
    }

    public void setContent(byte[] content) {
        this.content = content;
    }

    public String getEncContent() {
        return encContent;
    }

    public void setEncContent(String encContent) {
        this.encContent = encContent;
    }

    public String getLocalFile() {
        return localFile;
    }

    public void setLocalFile(String localFile) {
        this.localFile = localFile;
    }

    public String getContentExtract() {
        return contentExtract;
    }

    public void setContentExtract(String contentExtract) {
        this.contentExtract = contentExtract;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public boolean isEncryptedOnlyLogging() {
        return encryptedOnlyLogging;
    }

    public void setEncryptedOnlyLogging(boolean encryptedOnlyLogging) {
        this.encryptedOnlyLogging = encryptedOnlyLogging;
    }

    public Long getSize() {
        return size;
    }

    public double getSizeInKB() {
        // A missing size is reported as 0 KB instead of failing on unboxing.
        if (size == null) {
            return 0;
        }
        // The cast to double keeps the fraction: a size of 1536 gives 1.5 rather than 1.
        return (double) size / 1024;
    }

    public void setSize(Long size) {
        this.size = size;
    }

    public long getLastModificationEpoch() {
        return lastModificationEpoch;
    }

    public void setLastModificationEpoch(long lastModificationEpoch) {
        this.lastModificationEpoch = lastModificationEpoch;
    }

    public boolean isChangeContents() {
        return changeContents;
    }

    public void setChangeContents(boolean changeContents) {
        this.changeContents = changeContents;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    @Override
    public void copyProperties(VDBObject obj) {
        super.copyProperties(obj);
        ResourceVO resource = (ResourceVO)obj;

        resource.type = this.type;
        resource.version = this.version;
        // The same byte array is shared by both objects, so a change to one array's bytes shows in
        // the other.
        resource.content = this.content;
        resource.description = this.description;
        resource.size = this.size;
        resource.localFile = this.localFile;
        resource.lastModificationEpoch = this.lastModificationEpoch;
        // Copied as is, which may be null; the target then parses its own type on its next
        // getResourceType call.
        resource.resourceType = this.resourceType;
        resource.contentExtract = this.contentExtract;
        resource.changeContents = this.changeContents;
        // encContent and encryptedOnlyLogging are not copied, so the target keeps its own values
        // for those two fields.
        resource.md5 = this.md5;
    }

    @Override
    public String toString() {
        // Leaves content, description and md5 out, printing only name, type, version and size.
        return "ResourceVO{" +
               "name='" + getName() + '\'' +
               ", type='" + type + '\'' +
               ", version='" + version + '\'' +
               ", size=" + size +
               '}';
    }

    /**
     * Each constant's toString returns the lower-case string that toResourceTypeVO accepts, so
     * toResourceTypeVO(x.toString()) gives back x for every constant, UNKNOWN included.
     */
    public enum ResourceTypeVO {
        LIBRARY {
            public String toString()
            {
                return "library";
            }
        },
        ESSBASE {
            public String toString()
            {
                return "essbase";
            }
        },
        JAR {
            public String toString()
            {
                return "jar";
            }
        },
        JDBC {
            public String toString()
            {
                return "jdbc";
            }
        },
        JDBC_INTERNAL {
            public String toString()
            {
                return "jdbc_internal";
            }
        },
        JDBC_OTHER {
            public String toString()
            {
                return "jdbc_other";
            }
        },
        KERBEROS {
            public String toString()
            {
                return "kerberos";
            }
        },
        SAPJCO {
            public String toString()
            {
                return "sapjco";
            }
        },
        CATALOG_DATABASE {
            public String toString()
            {
                return "catalog_database";
            }
        },
        UNKNOWN {
            public String toString()
            {
                return "unknown";
            }
        };

        /**
         * Null or any unmatched string maps to UNKNOWN. The match is case-sensitive, so "JDBC"
         * also gives UNKNOWN while "jdbc" gives JDBC.
         */
        public static ResourceTypeVO toResourceTypeVO(String type) {
            if (type == null) {
                return UNKNOWN;
            }

            switch (type) {
            case "library":
                return LIBRARY;
            case "essbase":
                return ESSBASE;
            case "jar":
                return JAR;
            case "jdbc":
                return JDBC;
            case "jdbc_other":
                return JDBC_OTHER;
            case "kerberos":
                return KERBEROS;
            case "sapjco":
                return SAPJCO;
            case "catalog_database":
                return CATALOG_DATABASE;
            case "jdbc_internal":
                return JDBC_INTERNAL;
            default:
                return UNKNOWN;
            }
        }

        public static boolean requiresVersion(ResourceTypeVO type) {
            // A null type does not require a version.
            if (type == null) {
                return false;
            }
            // ESSBASE, JDBC, JDBC_INTERNAL, CATALOG_DATABASE and JDBC_OTHER return true; LIBRARY,
            // JAR, KERBEROS, SAPJCO and UNKNOWN fall to the default and return false.
            switch (type) {
            case ESSBASE:
            case JDBC:
            case JDBC_INTERNAL:
            case CATALOG_DATABASE:
            case JDBC_OTHER:
                return true;
            default:
                return false;
            }
        }
    }
}
