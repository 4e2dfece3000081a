/*
 * Carries the column list for the rows that follow and links to the next result through the
 * decorated field. Visitors receive it through format(MetadataResult).
 */
package com.sollalia.vdb.vdbinterface.common.clientResult;

import java.util.List;

/**
 * The fields of the rows that follow.
 */
public class MetadataResult extends PartialResult {

  private static final long serialVersionUID = 1L;

  private final List<MetadataField> fields;

  /**
   * @param fields the fields of the rows
   * @param decorated the result that comes after this one, or null
   */
  public MetadataResult(final List<MetadataField> fields, final PartialResult decorated) {
    // The list is stored as given and is not copied.
    this.fields = fields;
    this._decorated = decorated;
  }

  /**
   * @return the fields of the rows
   */
  public List<MetadataField> getFields() {
    return this.fields;
  }

  @Override
  public void accept(final PartialResultVisitor visitor) throws VQLException {
    visitor.format(this);
  }
}
