package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.database;

import com.sollalia.util.clone.ICloneable;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;

/**
 * A class that stores most of the information related to databases.
 */
public class DatabaseInfoVO extends VDBObject implements ICloneable<DatabaseInfoVO> {

    protected static final long serialVersionUID = -3583562248425337112L;
    private String description;

    private String charset;

    private DatabaseCacheConfigVO cacheConfig;

    private DatabaseSwapConfigVO swapConfig;


    /**
     * The name is stored through the inherited setter; the other arguments are kept as given,
     * including null.
     */
    public DatabaseInfoVO(String name,
                          String description,
                          String charset,
                          DatabaseCacheConfigVO cacheConfig,
                          DatabaseSwapConfigVO swapConfig) {

        setName(name);
        this.description = description;
        this.charset = charset;
        this.cacheConfig = cacheConfig;
        this.swapConfig = swapConfig;
    }

    public String getDescription() {
        return description;
    }

    public String getCharset() {
        return charset;
    }

    public DatabaseCacheConfigVO getCacheConfig() {
        return cacheConfig;
    }

    public DatabaseSwapConfigVO getSwapConfig() {
        return swapConfig;
    }

    @Override
    public String toString() {
        // The name is not part of this text, so two objects that differ only in name print the
        // same.
        return "DatabaseInfoVO{" +
                "description='" + description + '\'' +
                ", charset='" + charset + '\'' +
                ", cacheConfig=" + cacheConfig +
                ", swapConfig=" + swapConfig +
                '}';
    }

    /**
     * This method creates a copy of the object.
     *
     * @return a new object with the same name and properties; the cache and swap configurations are shared, not cloned.
     */
    @Override
    public DatabaseInfoVO copy() {

        return new DatabaseInfoVO(
                this.getName(),
                this.description,
                this.charset,
                this.cacheConfig,
                this.swapConfig);
    }
}
