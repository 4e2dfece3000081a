/*
 * A serializable description of one result column: its name, its type and a map of its properties.
 * All three are set once in the constructor.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.type.TypeVO;

import java.io.Serializable;
import java.util.Map;

/**
 * A field of the rows of a result: its name, type and properties.
 */
public class MetadataField implements Serializable {

  private static final long serialVersionUID = 1L;

  private final String name;

  private final TypeVO type;

  private final Map<String, Object> properties;

  /**
   * @param name the name of the field
   * @param type its type
   * @param properties its properties (e.g. its source type, precision and scale)
   */
  public MetadataField(final String name, final TypeVO type, final Map<String, Object> properties) {
    this.name = name;
    this.type = type;
    // The map is stored as passed, with no copy, so later changes by the caller show through
    // getProperties. The field is not transient, so serializing requires the map and its values to
    // be serializable.
    this.properties = properties;
  }

  /**
   * @return the name of the field
   */
  public String getName() {
    return this.name;
  }

  /**
   * @return its type
   */
  public TypeVO getType() {
    return this.type;
  }

  /**
   * @return its properties
   */
  public Map<String, Object> getProperties() {
    return this.properties;
  }
}
