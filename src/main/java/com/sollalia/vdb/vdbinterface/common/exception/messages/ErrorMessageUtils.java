/*
 * Builds error text and SQLSTATE values from an integer code. getErrorDescription doesn't look the
 * code up; it joins the arguments and may put the code in front. getSQLState maps the code through
 * inclusive bands from SQLErrorCodes.
 */
package com.sollalia.vdb.vdbinterface.common.exception.messages;

import com.sollalia.vdb.vdbinterface.common.exception.SQLErrorCodes;

/**
 * Describes the errors of {@link SQLErrorCodes}: a text from the code and its arguments, and the
 * SQLSTATE of the code's band.
 */
public final class ErrorMessageUtils {

  private ErrorMessageUtils() {
  }

  /**
   * @param errorCode the code
   * @param arguments the values the description names
   * @return the description, starting with the code
   */
  public static String getErrorDescription(final int errorCode, final String... arguments) {
    // The short form always puts the code in front.
    return getErrorDescription(errorCode, true, arguments);
  }

  /**
   * @param errorCode the code
   * @param includeCode true to start the description with the code
   * @param arguments the values the description names
   * @return the description
   */
  public static String getErrorDescription(final int errorCode, final boolean includeCode, final String... arguments) {
    // Arguments are joined with ", ", so code 42 with "a" and "b" gives "Error 42: a, b". A null
    // array gives no text, and a null element joins as "null".
    final String text = arguments == null ? "" : String.join(", ", arguments);
    if (!includeCode) {
      return text;
    }
    // With no argument text the colon is left out, so code 7 with no arguments gives "Error 7".
    return "Error " + errorCode + (text.isEmpty() ? "" : ": " + text);
  }

  /**
   * @param errorCode the code
   * @return the SQLSTATE of the code's band
   */
  public static String getSQLState(final int errorCode) {
    // The bands are tried in this order and the first one holding the code wins. SUCCESS is
    // matched exactly, and a code in no band falls through to HY000.
    if (errorCode == SQLErrorCodes.SUCCESS) {
      return "00000";
    } else if (in(errorCode, SQLErrorCodes.AUTHENTICATION_START, SQLErrorCodes.AUTHENTICATION_END)) {
      return "28000";
    } else if (in(errorCode, SQLErrorCodes.PARSING_START, SQLErrorCodes.PARSING_END)) {
      return "42000";
    } else if (in(errorCode, SQLErrorCodes.CONNECTION_START, SQLErrorCodes.CONNECTION_END)) {
      return "08000";
    } else if (in(errorCode, SQLErrorCodes.SECURITY_AND_LICENSE_START, SQLErrorCodes.SECURITY_AND_LICENSE_END)) {
      return "42501";
    } else if (in(errorCode, SQLErrorCodes.COMPUTE_CAPABILITIES_START, SQLErrorCodes.COMPUTE_CAPABILITIES_END)) {
      return "0A000";
    } else if (in(errorCode, SQLErrorCodes.METADATA_ACCESS_START, SQLErrorCodes.METADATA_ACCESS_DUPLICATE_END)) {
      return "42S02";
    }
    return "HY000";
  }

  private static boolean in(final int code, final int start, final int end) {
    // Both ends are inclusive, so a code equal to a band's START or END belongs to that band.
    return code >= start && code <= end;
  }
}
