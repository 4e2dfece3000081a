package com.sollalia.util.vql;

import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Validate;
import com.sollalia.util.Pair;
import com.sollalia.util.properties.PropertiesUtil;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * This class has several methods to handle conversions between data types and
 * escaping strings
 * 
 */
public class UtilConverter {

  /** Simple quote escape character. **/
  public static final String SIMPLE_QUOTE_ESCAPE = "''"; //$NON-NLS-1$

  /** Double quote escape character. **/
  public static final String DOUBLE_QUOTE_ESCAPE = "\"\""; //$NON-NLS-1$

  /** Slash escape character. **/
  public static final String SLASH_ESCAPE = "\\\\\\\\"; //$NON-NLS-1$

  /** Dot escape character. **/
  public static final String DOT_ESCAPE = "\\.\\."; //$NON-NLS-1$

  /**
   * Backquote-delimited identifiers are still recognised by isEscapedIdentifier and
   * extractIdentifier, but getIdentifier never produces them.
   */
  private static final char OBSOLETE_IDENTIFIER_QUOTE = '`';

  // Identifier quote character, fixed instead of being requested to the backend.
  private static final char IDENTIFIER_DOUBLE_QUOTE = '\"';

  private static Pattern identifierPattern = null;

  private static Set<String> reservedWords = null;

  private static final String VALID_BEGIN_CHARACTERS = "A-Za-z\u0080-\u00FF_"; //$NON-NLS-1$

  private static final String VALID_END_CHARACTERS = "A-Za-z\u0080-\u00FF_0-9"; //$NON-NLS-1$

  private static final String VALID_IDENTIFIER_REGEXPR = new StringBuilder("^[") //$NON-NLS-1$
      .append(VALID_BEGIN_CHARACTERS).append("][").append(VALID_END_CHARACTERS).append("]*$").toString(); //$NON-NLS-1$ //$NON-NLS-2$

  /** Final folders and misc descriptions can't end with this character **/
  public static final String INVALID_END_FOLDER_OR_DESCRIPTION_CHAR = "\\";

  /** VQL reserved words. **/
  private static final String[] reservedWordList = { "add", "all", "alter", "and", "any", "as", "asc", "base",
      "both", "call", "case", "connect", "context", "create", "cross", "current_date", "current_timestamp",
      "custom", "database", "default", "desc", "df", "distinct", "drop", "exists", "false", "fetch", "flatten",
      "from", "full", "grant", "group by", "hash", "having", "html", "if", "inner", "intersect", "into", "is",
      "jdbc", "join", "ldap", "leading", "left", "limit", "merge", "minus", "my", "natural", "nested", "nos",
      "not", "null", "obl", "odbc", "of", "off", "offset", "on", "one", "opt", "or", "order by", "ordered",
      "privileges", "read", "reverseorder", "revoke", "right", "row", "select", "swap", "table", "to", "trace",
      "trailing", "true", "union", "user", "using", "view", "when", "where", "with", "write", "ws", "zero" }; //$NON-NLS-1$

  static {
    UtilConverter.identifierPattern = Pattern.compile(UtilConverter.VALID_IDENTIFIER_REGEXPR);
    // The TreeSet is case-sensitive, so isReservedWord("SELECT") is false. Entries with a space,
    // such as "group by", can never pass the identifier pattern and only matter to direct callers
    // of isReservedWord.
    UtilConverter.reservedWords = new TreeSet<String>(Arrays.asList(UtilConverter.reservedWordList));
  }

  private UtilConverter() {
    // Utility class, not supposed to be instantiated.
    throw new AssertionError();
  }

  /**
   * Returns the identifier surrounded by the default identifier quote char or
   * the same identifier if the general name policy is being applied and the
   * identifier is valid
   * 
   * @param identifier
   *          the identifier
   * @param escapeVariables
   *          true if variables will be escaped
   * @return the identifier
   */
  public static String getIdentifier(String identifier, boolean escapeVariables) {

    // A null identifier counts as restricted and comes back as null. Lowercase, non-reserved,
    // pattern-valid names such as "my_view" come back unquoted.
    if (isRestrictedCharsetIdentifier(identifier)) {
      return identifier;
    }
    // Quotes are doubled before the variable escaping, so escapeVariableCharacters sees a"b
    // already as a""b. Example: a"b becomes "a""b". "MyView" and "select" become "MyView" and
    // "select" in double quotes.
    String newIdentifier = escapeIdentifier(identifier);

    if (escapeVariables) {
      newIdentifier = PropertiesUtil.escapeVariableCharacters(newIdentifier);
    }

    return new StringBuilder().append(UtilConverter.IDENTIFIER_DOUBLE_QUOTE).append(newIdentifier)
        .append(UtilConverter.IDENTIFIER_DOUBLE_QUOTE).toString();
  }

  /**
   * Returns the identifier surrounded by the default identifier quote char or
   * the same identifier if the general name policy is being applied and the
   * identifier is valid
   *
   * If the identifier returned contains at least one quote, is a prefixed
   * identifier.
   *
   * @param identifier
   *          the identifier
   * @param escapeVariables
   *          true if variables will be escaped
   * @return the identifier
   */
  public static String getIdentifierAlwaysWithQuotes(String identifier, boolean escapeVariables) {
    final String idReturned = getIdentifier(identifier, escapeVariables);

    // Only an unquoted restricted name or null can reach this check, because getIdentifier quotes
    // everything else. Null is returned as null. A restricted name gets wrapped, so every non-null
    // result starts with a double quote.
    if (!StringUtils.isEmpty(idReturned)
        && (idReturned.charAt(0) != UtilConverter.IDENTIFIER_DOUBLE_QUOTE)) {
      return new StringBuilder().append(UtilConverter.IDENTIFIER_DOUBLE_QUOTE).append(idReturned)
          .append(UtilConverter.IDENTIFIER_DOUBLE_QUOTE).toString();
    }
    return idReturned;

  }

  /**
   * Return every element being separated by a dot. If some of them has special
   * characters them, they will be quoted.
   *
   * @param firstElement
   *          element exepect to be the view
   * @param secondElement
   *          element expect to be the field
   * @return the quoted elements joined by a dot
   */
  public static String getElementIdentifier(final String firstElement, final String secondElement) {
    // Both parts are always quoted, so ("v","f") gives "v"."f" with each name in double quotes.
    return new StringBuilder(getIdentifierAlwaysWithQuotes(firstElement, false)).append('.')
        .append(getIdentifierAlwaysWithQuotes(secondElement, false)).toString();
  }

  /**
   * Returns the identifier surrounded by the default identifier quote char or
   * the same identifier if the general name policy is being applied and the
   * identifier is valid
   * 
   * @param identifier
   *          the identifier
   * @return the identifier
   */
  public static String getIdentifier(String identifier) {

    return UtilConverter.getIdentifier(identifier, false);
  }

  /**
   * Returns the identifier as it is surrounded by the default identifier quote
   * char or the same identifier if it has not regular characters or this general
   * policy is applied and if its pattern is valid.
   * 
   * @param identifier
   *          the identifier
   * @return the identifier
   */
  public static String getIdentifierWithoutEscaping(String identifier) {

    // Unlike getIdentifier, inner double quotes are not doubled here. So a"b becomes "a"b" in
    // double quotes.
    if (isRestrictedCharsetIdentifier(identifier)) {
      return identifier;
    } else {
      return new StringBuilder().append(UtilConverter.IDENTIFIER_DOUBLE_QUOTE).append(identifier)
          .append(UtilConverter.IDENTIFIER_DOUBLE_QUOTE).toString();
    }

  }

  /**
   * Checks if the given String is escaped with the identifier quote character or
   * with the backquote character.
   * 
   * @param identifier
   * @return true if the identifier is escaped
   */
  public static boolean isEscapedIdentifier(String identifier) {
    if (identifier != null) {
      // A lone " both starts and ends with the quote, so it also counts as escaped. The same holds
      // for a lone backquote.
      if (identifier.startsWith(String.valueOf(UtilConverter.IDENTIFIER_DOUBLE_QUOTE))
          && identifier.endsWith(String.valueOf(UtilConverter.IDENTIFIER_DOUBLE_QUOTE))) {
        return true;
      }
      if (identifier.startsWith(String.valueOf(UtilConverter.OBSOLETE_IDENTIFIER_QUOTE))
          && identifier.endsWith(String.valueOf(UtilConverter.OBSOLETE_IDENTIFIER_QUOTE))) {
        return true;
      }
    }
    return false;
  }

  /**
   * Returns true if the identifier conforms the general names policy
   * 
   * @param identifier
   * @return true if the identifier conforms the general names policy
   */
  public static boolean isValidIdentifier(String identifier) {
    // Null is accepted as valid, while the empty string is rejected because the pattern needs at
    // least one character.
    return identifier == null || UtilConverter.identifierPattern.matcher(identifier).matches();
  }

  /**
   * Returns true if all the letters of the identifier are lowercase
   *
   * @param identifier
   * @return true if the identifier is blank or has no uppercase letters
   */
  public static boolean isLowerCaseIdentifier(String identifier) {

    // Blank input, including whitespace-only, counts as lowercase.
    if (StringUtils.isBlank(identifier)) {
      return true;
    }

    final int size = identifier.length();
    char w;

    for (int i = 0; i < size; i++) {
      w = identifier.charAt(i);
      // Digits, '_' and other non-letters are ignored. Any letter that is not lowercase, including
      // Latin-1 capitals such as 'É', fails the check.
      if (!Character.isLowerCase(w) && Character.isLetter(w)) {
        return false;
      }
    }

    return true;
  }

  /**
   * Returns true if the identifier consists of lowercase non-reserved word
   * characters of the general names policy
   *
   * @param identifier
   * @return true if the identifier conforms to the restricted charset policy
   */
  public static boolean isRestrictedCharsetIdentifier(String identifier) {
    return identifier == null || (UtilConverter.isValidIdentifier(identifier)
        && UtilConverter.isLowerCaseIdentifier(identifier)
        && !UtilConverter.isReservedWord(identifier));
  }

  /**
   * Returns true if the identifier is a vql reserved word
   * 
   * @param str
   * @return true if the identifier is a vql reserved word
   */
  public static boolean isReservedWord(String str) {
    return UtilConverter.reservedWords.contains(str);
  }

  /**
   * This returns the same mutable set that isReservedWord consults, so any change made through it
   * alters every later identifier check.
   */
  public static Set<String> getReservedWords() {
    return reservedWords;
  }

  /**
   * Escape the " char by doubling it
   * 
   * @param str
   *          the string to escape
   * @return the escaped String
   */
  private static String escapeIdentifier(String str) {
    // Single pass over the string, so a"b becomes a""b and an existing "" becomes """".
    return StringUtils.replace(str, new String(new char[] { UtilConverter.IDENTIFIER_DOUBLE_QUOTE }),
        new String(new char[] { UtilConverter.IDENTIFIER_DOUBLE_QUOTE, UtilConverter.IDENTIFIER_DOUBLE_QUOTE }));
  }

  /**
   * Extract the identifier before used in a statement removing the identifier
   * quote characters surrounding it and the quote escapes inside
   * 
   * @param identifier
   *          the identifier to extract
   * @return the extracted identifier
   */
  public static String extractIdentifier(String identifier) {
    // According to the SQL Standard, the identifier quote is the double quote.
    // If the identifier is surrounded by double quotes, get only the
    // content of the quotes.
    if (identifier.startsWith(String.valueOf(UtilConverter.IDENTIFIER_DOUBLE_QUOTE))
        && identifier.endsWith(String.valueOf(UtilConverter.IDENTIFIER_DOUBLE_QUOTE))) {
      // Extract the identifier
      String extractedIdentifier = identifier.substring(1, identifier.length() - 1);
      // Change the double double-quote character by a double-quote
      return StringUtils.replace(extractedIdentifier,
          new String(new char[] { UtilConverter.IDENTIFIER_DOUBLE_QUOTE, UtilConverter.IDENTIFIER_DOUBLE_QUOTE }),
          new String(new char[] { UtilConverter.IDENTIFIER_DOUBLE_QUOTE }));
    } else if (identifier.startsWith(String.valueOf(UtilConverter.OBSOLETE_IDENTIFIER_QUOTE))
        && identifier.endsWith(String.valueOf(UtilConverter.OBSOLETE_IDENTIFIER_QUOTE))) {
      // Identifiers surrounded with backquotes are also accepted (obsolete
      // notation).
      String extractedIdentifier = identifier.substring(1, identifier.length() - 1);
      // Same as the double-quote branch: `a``b` becomes a`b. Only one layer of delimiters is
      // removed.
      return StringUtils.replace(extractedIdentifier,
          new String(
              new char[] { UtilConverter.OBSOLETE_IDENTIFIER_QUOTE, UtilConverter.OBSOLETE_IDENTIFIER_QUOTE }),
          new String(new char[] { UtilConverter.OBSOLETE_IDENTIFIER_QUOTE }));
    }
    // Unquoted input comes back unchanged, including any doubled quotes inside it. The identifier
    // must not be null.
    return identifier;
  }

  /**
   * A folder can't end with a backslash, as that makes it impossible with
   * navigate into this folder
   * 
   * @param name
   * @return true if the name ends with the invalid character
   */
  public static boolean inValidFolderOrDescription(String name) {

    return name != null && name.endsWith(UtilConverter.INVALID_END_FOLDER_OR_DESCRIPTION_CHAR);
  }

  /**
   * Surround and escape each one of the literals from the list and join them with
   * the given separator.
   *
   * @param strings
   *          the strings to surround and escape one by one.
   * @param separator
   *          the separator between the literals
   * @return a string resulting of surround the escaped literal.
   */
  private static String surroundAndEscapeLiteralList(List<String> strings, String separator) {

    // Null and empty lists differ. A null list gives the same result as one null literal, while an
    // empty list gives "".
    if (strings != null) {

      StringBuilder buildner = new StringBuilder();
      boolean first = true;
      for (String string : strings) {
        if (!first) {
          buildner.append(separator);
        } else {
          first = false;
        }
        // Each element is escaped on its own, so a null element is treated like a null literal.
        buildner.append(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(string));
      }
      return buildner.toString();
    } else {
      return UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP((String) null);
    }

  }

  public static String surroundAndEscapeLiteralListWithSpaces(List<String> strings) {

    return UtilConverter.surroundAndEscapeLiteralList(strings, " "); //$NON-NLS-1$
  }

  public static String surroundAndEscapeLiteralList(List<String> strings) {

    return UtilConverter.surroundAndEscapeLiteralList(strings, ", "); //$NON-NLS-1$
  }

  public static String escapeSimpleQuote(final String str) {
    return escapeSimpleQuote(str, false);
  }

  /**
   * Escape the ' char in order to avoid error
   * 
   * @param str
   *          the string to escape
   * @param escapeVariables
   *          if true, variable characters will be escaped
   * @return the escaped String
   */
  public static String escapeSimpleQuote(final String str, final boolean escapeVariables) {
    // Variable characters are escaped first and quotes doubled afterwards. Example: it's becomes
    // it''s.
    if (escapeVariables) {
      return UtilConverter.escape(PropertiesUtil.escapeVariableCharacters(str),
          new String[][] { { "'", UtilConverter.SIMPLE_QUOTE_ESCAPE } }); //$NON-NLS-1$
    }
    return UtilConverter.escape(str, new String[][] { { "'", UtilConverter.SIMPLE_QUOTE_ESCAPE } }); //$NON-NLS-1$
  }

  public static String unEscapeSimpleQuote(final String str) {
    return unEscapeSimpleQuote(str, false);
  }

  /**
   * Unescape the ' char previously escaped to avoid error with some DBs
   * 
   * Also delete the \ char in windows paths like 'C:\\' previously escaped to
   * avoid errors with VQL
   * 
   * @param str
   *          the string to escape
   * @param unEscapeVariables
   *          whether variable characters should be unescaped
   * @return the unescaped String
   */
  public static String unEscapeSimpleQuote(final String str, final boolean unEscapeVariables) {
    String strUnescaped = str;
    if (unEscapeVariables) {
      // Only active when unEscapeVariables is true. str must then be non-null, because
      // Pattern.matcher rejects null.
      Matcher matcher = Pattern.compile("\\\\'").matcher(strUnescaped);
      int position = 0;
      StringBuilder strUnesc = new StringBuilder();
      while (matcher.find()) {
        strUnesc.append(strUnescaped.substring(position, matcher.start()));
        int matcherEnd = matcher.end();
        // A backslash-quote followed by another quote is copied verbatim. Example: \'' stays \''
        // here and ends as \' after the last step. A lone \' becomes '', so a\'b ends as a'b.
        if ((matcherEnd < strUnescaped.length())
            && (strUnescaped.charAt(matcherEnd) == '\'')) {
          strUnesc.append(matcher.group());
        } else {
          strUnesc.append(UtilConverter.SIMPLE_QUOTE_ESCAPE);
        }
        position = matcherEnd;
      }
      if (position < strUnescaped.length()) {
        strUnesc.append(strUnescaped.substring(position));
      }
      // Runs after the loop so the loop still sees the original backslashes. Two backslashes
      // collapse into one, so C:\\ becomes C:\.
      strUnescaped = UtilConverter.escape(strUnesc.toString(),
          new String[][] { { UtilConverter.SLASH_ESCAPE, "\\\\" } }); //$NON-NLS-1$
    }
    // Always applied, whatever the flag: '' becomes '. Example: it''s becomes it's.
    return UtilConverter.escape(strUnescaped, new String[][] { { UtilConverter.SIMPLE_QUOTE_ESCAPE, "'" } }); //$NON-NLS-1$
  }

  /**
   * Surround the result of escaping the double quote in the string
   * 
   * @param str
   *          the string to escape and surround
   * @return the escaped String
   */
  public static String surroundAndEscapeDoubleQuote(String str) {

    // Null becomes a pair of quotes around nothing. a"b becomes "a""b".
    return new StringBuilder().append("\"").append(UtilConverter.escape(str, new String[][] { { "\"", //$NON-NLS-1$
        UtilConverter.DOUBLE_QUOTE_ESCAPE } })).append("\"").toString(); //$NON-NLS-1$
  }

  /**
   * Escape the double quote in the string
   * 
   * @param str
   *          the string to escape
   * @return the escaped String
   */
  public static String escapeDoubleQuote(final String str) {
    return UtilConverter.escape(str, new String[][] { { "\"", UtilConverter.DOUBLE_QUOTE_ESCAPE } }); //$NON-NLS-1$
  }

  /**
   * Mirror of unEscapeSimpleQuote for the double quote: a\"b becomes a"b, and a""b becomes a"b.
   */
  public static String unEscapeDoubleQuote(final String str, final boolean unEscapeVariables) {

    String strUnescaped = str;
    if (unEscapeVariables) {
      Matcher matcher = Pattern.compile("\\\\\"").matcher(strUnescaped); //$NON-NLS-1$
      int position = 0;
      StringBuilder strUnesc = new StringBuilder();
      while (matcher.find()) {
        strUnesc.append(strUnescaped.substring(position, matcher.start()));
        int matcherEnd = matcher.end();
        // A backslash-quote followed by another double quote is kept verbatim, as in the
        // single-quote version.
        if ((matcherEnd < strUnescaped.length())
            && (strUnescaped.charAt(matcherEnd) == '\"')) {
          strUnesc.append(matcher.group());
        } else {
          strUnesc.append(UtilConverter.DOUBLE_QUOTE_ESCAPE);
        }
        position = matcherEnd;
      }
      if (position < strUnescaped.length()) {
        strUnesc.append(strUnescaped.substring(position));
      }
      strUnescaped = UtilConverter.escape(strUnesc.toString(),
          new String[][] { { UtilConverter.SLASH_ESCAPE, "\\\\" } }); //$NON-NLS-1$
    }
    return UtilConverter.escape(strUnescaped, new String[][] { { UtilConverter.DOUBLE_QUOTE_ESCAPE, "\"" } }); //$NON-NLS-1$

  }

  /**
   * Change the slash char with double slash to avoice errors with vql
   * 
   * @param str
   *          the string to escape
   * @return the escaped String
   */
  public static String escapeSlash(final String str) {
    // One backslash becomes two: a\b becomes a\\b.
    return UtilConverter.escape(str, new String[][] { { "\\\\", UtilConverter.SLASH_ESCAPE } }); //$NON-NLS-1$
  }

  /**
   * Change the dot char with double dot to avoid errors with vql
   * 
   * @param str
   * @return the escaped String
   */
  public static String escapeDot(final String str) {
    // Each dot is doubled: a.b becomes a..b.
    return UtilConverter.escape(str, new String[][] { { "\\.", UtilConverter.DOT_ESCAPE } }); //$NON-NLS-1$
  }

  /**
   * Change the double dot with a single dot char
   * 
   * @param str
   * @return the unescaped String
   */
  public static String unEscapeDot(final String str) {
    // Pairs are consumed left to right: a..b becomes a.b, and a...b becomes a..b.
    return UtilConverter.escape(str, new String[][] { { UtilConverter.DOT_ESCAPE, "\\." } }); //$NON-NLS-1$
  }

  /**
   * Change interpolator chars ['{' , '}', '^', '@' and '\'] to avoid errors with
   * interpolation
   * 
   * @param str
   *          String to escape interpolator chars
   * @return String with the interpolator chars escaped
   */
  public static String escapeInterpolatorChars(final String str) {
    String[] from = { "{", "}", "^", "@", "\\" }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
    String[] to = { "\\{", "\\}", "\\^", "\\@", "\\\\" }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
    // replaceEach makes a single pass, so backslashes it inserts are not escaped again. Example:
    // a{b\ becomes a\{b\\.
    return StringUtils.replaceEach(str, from, to);
  }

  /**
   * Unescape interpolator chars ['{' , '}', '^', '@' and '\'] to avoid errors
   * with interpolation
   * 
   * @param str
   *          String to unescape interpolator chars
   * @return String with the interpolator chars unescaped
   */
  public static String unEscapeInterpolatorChars(final String str) {
    String[] to = { "{", "}", "^", "@", "\\" }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
    String[] from = { "\\{", "\\}", "\\^", "\\@", "\\\\" }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
    // Also a single pass, so \\{ is not read twice: each match is replaced once.
    return StringUtils.replaceEach(str, from, to);
  }

  /**
   * Surround the identifier
   * 
   * @param identifier
   *          the string to surround
   * @return the surrounded String
   */
  public static String surroundLiteral(String identifier) {

    return VQLUtil.surroundIdentifier(identifier);
  }

  /**
   * Tries to undo what was done with surroundLiteral(String identifier). The
   * behavior is not defined of the argument identifier was not the result of
   * calling surroundLiteral with any String.
   *
   * @param identifier
   * @return the unsurrounded String
   */
  public static String unSurroundLiteral(String identifier) {
    return VQLUtil.unSurroundIdentifier(identifier);
  }

  /**
   * Given a 'transactionIsolation' returns the associated name.
   * 
   * @see java.sql.Connection#getTransactionIsolation()
   * 
   * @param trInsolation
   * @return the name of the transaction isolation level
   */
  public static String getTransactionIsolationAsText(int trInsolation) {
    // This initial value is never returned, since every path through the switch assigns a name.
    String transactionIsolationAsText = StringUtils.EMPTY;

    switch (trInsolation) {
    case Connection.TRANSACTION_NONE:
      transactionIsolationAsText = "TRANSACTION_NONE"; //$NON-NLS-1$
      break;
    case Connection.TRANSACTION_READ_UNCOMMITTED:
      transactionIsolationAsText = "TRANSACTION_READ_UNCOMMITTED"; //$NON-NLS-1$
      break;
    case Connection.TRANSACTION_READ_COMMITTED:
      transactionIsolationAsText = "TRANSACTION_READ_COMMITTED"; //$NON-NLS-1$
      break;
    case Connection.TRANSACTION_REPEATABLE_READ:
      transactionIsolationAsText = "TRANSACTION_REPEATABLE_READ"; //$NON-NLS-1$
      break;
    case Connection.TRANSACTION_SERIALIZABLE:
      transactionIsolationAsText = "TRANSACTION_SERIALIZABLE"; //$NON-NLS-1$
      break;
    // -1 is not one of the JDBC isolation constants. It is used here to mean the default level.
    case -1: // default transaction isolation
      transactionIsolationAsText = "TRANSACTION_DEFAULT"; //$NON-NLS-1$
      break;
    default:
      // Any unknown level is reported as TRANSACTION_DEFAULT. The recursion stops after one step
      // because -1 has its own case.
      transactionIsolationAsText = getTransactionIsolationAsText(-1);
    }
    return transactionIsolationAsText;
  }

  /**
   * Escape and surround the value to handle properly the special characters
   * 
   * @param value
   *          the string to escape and surround
   * @return the escaped String
   */
  @Deprecated
  public static String surroundAndEscape(String value) {
    // Same result as surroundAndEscapeDSOrWrapperLiteralNotITP(value) and
    // surroundAndEscapeLiteral(value).
    return UtilConverter.surroundLiteral(UtilConverter.escapeSimpleQuote(value));
  }

  public static String surroundAndEscapeITPWrapperLiteral(String value) {

    return VQLUtil.surroundAndEscapeVQL(value);
  }

  public static String surroundAndEscapeITPWrapperLiteral(String value, boolean escapeVariables) {
    String result;
    if (escapeVariables) {
      // Variable characters are escaped before the VQL escaping is applied.
      result = VQLUtil.surroundAndEscapeVQL(
          PropertiesUtil.escapeVariableCharacters(value));
    } else {
      result = VQLUtil.surroundAndEscapeVQL(value);
    }
    return result;
  }

  /**
   * 
   * @param value
   *          value for the literal
   * @return the string result of: surround(escapeSimpleQuoteLiteral(value))
   */
  public static String surroundAndEscapeDSOrWrapperLiteralNotITP(String value) {
    return surroundAndEscapeDSOrWrapperLiteralNotITP(value, false);
  }

  /**
   * 
   * @param value                value for the literal
   * @param escapeVariableChars Whether variable's chars have to be escaped
   * @return the string result of: surround(escapeSimpleQuoteLiteral(value))
   */
  public static String surroundAndEscapeDSOrWrapperLiteralNotITP(String value, boolean escapeVariableChars) {
    if (escapeVariableChars) {
      return UtilConverter.surroundLiteral(
          UtilConverter.escapeSimpleQuote(PropertiesUtil.escapeVariableCharacters(value)));
    } else {
      return UtilConverter.surroundLiteral(UtilConverter.escapeSimpleQuote(value));
    }
  }

  /**
   * Surrounds the given value with single quotes, after escaping single quotes
   * 
   * @param value
   * @return String
   */
  public static String surroundAndEscapeLiteral(String value) {
    return UtilConverter.surroundLiteral(UtilConverter.escapeSimpleQuotesOfLiteral(value));
  }

  /**
   * Unsurrounds the given value by single quotes, and replace the escaped chars
   * 
   * @param value
   * @return String
   */
  public static String unSurroundAndUnEscapeLiteral(String value) {
    return UtilConverter.unEscapeSimpleQuote(UtilConverter.unSurroundLiteral(value));
  }

  /**
   * Surrounds the given value with single quotes, after escaping single quotes
   * and, if isDSO is true, the variable characters
   *
   * @param value
   * @param isDSO
   * @return String
   */
  public static String surroundAndEscapeLiteral(String value, boolean isDSO) {
    if (isDSO) {
      return UtilConverter.surroundLiteral(UtilConverter.escapeSimpleQuotesOfLiteral(PropertiesUtil.escapeVariableCharacters(value)));
    } else {
      return UtilConverter.surroundLiteral(UtilConverter.escapeSimpleQuotesOfLiteral(value));
    }
  }

  /**
   * Depending on the presence of variables, escape the simple quotes of the
   * literal value
   * 
   * @param literalString
   * @param containsVariables
   * @return String
   */
  public static String surroundAndEscapeVariableLiteral(String literalString, boolean containsVariables) {
    String literal;
    if (containsVariables) {
      // With variables present, the text is surrounded as it is, and its single quotes are not
      // doubled.
      literal = UtilConverter.surroundLiteral(literalString);
    } else {
      literal = UtilConverter.surroundAndEscapeLiteral(literalString, false);
    }
    return literal;
  }

  /**
   * Escapes the simple quotes of the given literal
   * 
   * @param literalString
   * @return String
   */
  public static String escapeSimpleQuotesOfLiteral(String literalString) {
    return UtilConverter.escapeSimpleQuote(literalString);
  }

  /**
   * Returns the string exchanging all the characters from all the pairs
   * 
   * @param str
   * @param searchReplaceArray
   * @return the string replaced
   */
  public static String escape(String str, String[][] searchReplaceArray) {

    // Null gives "" rather than null, so every caller built on escape turns a null string into an
    // empty one.
    if (str == null) {
      return ""; //$NON-NLS-1$
    }

    // Pairs are applied in array order, each to the output of the previous one. Entries whose
    // length is not 2 are skipped.
    for (String[] element : searchReplaceArray) {
      if (element.length == 2) {
        // element[0] is a regular expression and element[1] is regex replacement text, where '\'
        // and '$' are special. That is why SLASH_ESCAPE has eight backslashes in source: as
        // replacement it yields two real backslashes, and as a pattern it matches two.
        str = str.replaceAll(element[0], element[1]);
      }
    }

    return str;

  }

  /**
   * Returns a string that is composed of a key and its corresponding value.
   * 
   * @param key
   * @param value
   * @return String - "key" = "value" <br>
   *         "key" - if value==null
   */
  public static String getStrKeyValuePair(String key, String value) {
    return UtilConverter.getStrKeyValuePair(key, value, false);
  }

  /**
   * Returns a string that is composed of a key and its corresponding value.
   * 
   * @param key
   * @param value
   * @param escapeVariables
   *          if true, variables will be escaped
   * @return String - "key" = "value" <br>
   *         "key" - if value==null
   */
  public static String getStrKeyValuePair(String key, String value, boolean escapeVariables) {
    String keyValue = key;
    if (value != null) {
      // Only the value is escaped and surrounded; the key is appended raw. Example: k and it's
      // give k = followed by the surrounded it''s. A null value gives just the key.
      keyValue += " = " + surroundAndEscape(escapeVariables ? PropertiesUtil.escapeVariableCharacters(value) : value); //$NON-NLS-1$
    }
    return keyValue;
  }

  /**
   * Returns a string formed by key-values pairs: "key_1" = "value_1", "key_2" =
   * "value_2", "key_3" = "value_3". The pairs are separated by comma + blank.
   * 
   * @param map
   * @return String - "key_1" = "value_1", "key_2" = "value_2", "key_3" =
   *         "value_3" <br>
   *         "" - if the Map is null or is empty.
   */
  public static String getStrKeyValuePairMap(Map map) {
    return getStrKeyValuePairMap(map, ',');
  }

  /**
   * Returns a string formed by key-values pairs: "key_1" = "value_1", "key_2" =
   * "value_2", "key_3" = "value_3". The pairs are separated by comma + blank.
   * 
   * @param map
   * @param escapeKeys
   * @return String - "key_1" = "value_1", "key_2" = "value_2", "key_3" =
   *         "value_3" <br>
   *         "" - if the Map is null or is empty.
   */
  public static String getStrKeyValuePairMap(Map map, boolean escapeKeys) {
    return getStrKeyValuePairMap(map, ',', escapeKeys);
  }

  /**
   * Returns a string formed by key-values pairs: "key_1" = "value_1" X "key_2" =
   * "value_2" X "key_3" = "value_3". The pairs are separated by X + blank.
   * 
   * @param map
   * @param X
   * @return String - "key_1" = "value_1" X "key_2" = "value_2" X "key_3" =
   *         "value_3" <br>
   *         "" - if the Map is null or is empty.
   */
  public static String getStrKeyValuePairMap(Map map, char X) {

    // No variable escaping and no key quoting. Pairs follow the map's iteration order, and the
    // separator plus a space goes only between pairs.
    if (MapUtils.isEmpty(map)) {
      return ""; //$NON-NLS-1$
    }
    StringBuilder buffer = new StringBuilder();
    Entry<?, ?> entry;
    final Iterator iterator = map.entrySet().iterator();

    while (iterator.hasNext()) {
      entry = (Entry<?, ?>) iterator.next();
      // Keys and values must be non-null, since toString is called on both.
      buffer.append(getStrKeyValuePair(entry.getKey().toString(), entry.getValue().toString()));

      if (iterator.hasNext()) {
        buffer.append(X).append(' ');
      }
    }

    return buffer.toString();

  }

  /**
   * Returns a string formed by key-values pairs: "key_1" = "value_1" X "key_2" =
   * "value_2" X "key_3" = "value_3". The pairs are separated by X + blank.
   * 
   * @param map
   * @param X
   * @param escapeKeys
   * @return String - "key_1" = "value_1" X "key_2" = "value_2" X "key_3" =
   *         "value_3" <br>
   *         "" - if the Map is null or is empty.
   */
  public static String getStrKeyValuePairMap(Map map, char X, boolean escapeKeys) {

    if (MapUtils.isEmpty(map)) {
      return ""; //$NON-NLS-1$
    }
    StringBuilder buffer = new StringBuilder();
    Entry<?, ?> entry;
    final Iterator iterator = map.entrySet().iterator();

    while (iterator.hasNext()) {
      entry = (Entry<?, ?>) iterator.next();
      final String key;
      final String tableKey = entry.getKey().toString();
      if (escapeKeys) {
        // The key is wrapped in single quotes without doubling any quote inside it.
        key = new StringBuilder().append('\'').append(tableKey).append('\'').toString();
      } else {
        key = tableKey;
      }
      buffer.append(getStrKeyValuePair(key, entry.getValue().toString()));

      if (iterator.hasNext()) {
        buffer.append(X).append(' ');
      }
    }

    return buffer.toString();

  }

  /**
   * Remove firsts and lasts brackets If the string is surround with them. Do
   * nothing otherwise.
   * 
   * @param view
   * @return a possible modified string
   */
  public static String removeBrackets(String view) {

    // view must not be null.
    String trimmedView = view.trim();

    if (trimmedView.startsWith("(") && trimmedView.endsWith(")")) { // return view without the first and last bracket
      // Only the first and last characters of the trimmed text are checked, not whether they pair
      // with each other. The inner text is returned untrimmed.
      return trimmedView.substring(trimmedView.indexOf('(') + 1, trimmedView.lastIndexOf(')'));
    } else {
      // When nothing is removed, the original untrimmed string is returned.
      return view;
    }
  }

  /**
   * Append brackes to the string: append first and last brackets only if the
   * string doesn't already start / end with a bracket.
   * 
   * @param buf
   * @param str
   */
  public static void appendBrackets(StringBuffer buf, String str) {
    appendBrackets(buf, str, false);
  }

  /**
   * Appends brackets to a string. Brackets are only appended if the trimmed
   * string doesn't already start and end with a bracket. If prefixSelect is
   * true and the string starts with a bracket but doesn't end with one, the
   * string is prefixed with "SELECT * FROM".
   * 
   * @param buf
   * @param str
   * @param prefixSelect
   */
  public static void appendBrackets(StringBuffer buf, String str, boolean prefixSelect) {
    // str must not be null. The buffer always receives the trimmed text.
    String trimmedStr = str.trim();

    boolean startsWithBracket = trimmedStr.startsWith("(");
    // Brackets are added unless the text both starts and ends with one. Example: "(a) b" gets
    // brackets, "(a)" does not.
    boolean shouldAddBrackets = (!startsWithBracket || !trimmedStr.endsWith(")")); // both ends should be handled
    if (shouldAddBrackets) {
      buf.append('(');
      // Example: with prefixSelect, "(a) b" is written as "(SELECT * FROM (a) b)". A text ending
      // with ")" but not starting with "(" gets plain brackets.
      if (startsWithBracket && prefixSelect) {
        buf.append("SELECT * FROM ");
      }
    }
    buf.append(trimmedStr);
    if (shouldAddBrackets) {
      buf.append(')');
    }
  }

  /**
   * Whether this String contains at least 1 whitespace character.
   * 
   * @see Character#isWhitespace(char)
   * 
   * @param str
   *          the String to check (may be null)
   * @return <code>true</code> if the String is not empty and contains at least 1
   *         whitespace character
   */
  public static boolean containsWhitespace(String str) {
    // Null and "" give false without scanning.
    if (!hasLength(str)) {
      return false;
    }
    int strLen = str.length();
    for (int i = 0; i < strLen; i++) {
      if (Character.isWhitespace(str.charAt(i))) {
        return true;
      }
    }
    return false;
  }

  /**
   * Check whether the given String has length. More specifically, returns
   * <code>true</code> if the string is not <code>null</code> and its length is
   * greater than 0.
   * 
   * @param str
   *          the String to check (may be <code>null</code>)
   * @return <code>true</code> if the String is not <code>null</code> and its
   *         length is greater than 0
   */
  public static boolean hasLength(String str) {
    return (str != null && str.length() > 0);
  }

  /**
   * Convert a Float to a Double. It can be used to avoid precision errors
   * 
   * Float f = 5.7f; Double d = (double) f; // value will be 5.699999809265137
   * Double d = UtilConverter.toDouble(f) // value will be 5.7 (like new
   * Double(f.toString()))
   */
  public static Double toDouble(Float f) {
    if (f == null) {
      return null;
    }
    // Float.toString gives the shortest decimal that identifies the float, so 5.7f becomes "5.7"
    // and parses to the double 5.7. Null maps to null.
    return Double.valueOf(f.toString());
  }

  public static String getCatalogFromViewName(String viewName) {
    String catalog = parseEscaped(viewName).getFirst();
    // A blank part is returned untouched, so a missing catalog gives null. A non-blank part has
    // one layer of quotes removed.
    return StringUtils.isNotBlank(catalog) ? extractIdentifier(catalog) : catalog;
  }

  public static String getViewFromViewName(String viewName) {
    String view = parseEscaped(viewName).getSecond();
    return StringUtils.isNotBlank(view) ? extractIdentifier(view) : view;
  }

  public static String getCompleteViewName(String viewName) {
    Validate.notNull(viewName);
    // With no catalog, getIdentifier(null) gives null and only the view is returned. Example: "My
    // DB".view in double quotes comes back unchanged, because "view" needs no quotes.
    String catalog = getIdentifier(getCatalogFromViewName(viewName));
    String view = getIdentifier(getViewFromViewName(viewName));
    return StringUtils.isNotBlank(catalog) ? catalog + "." + view : view;
  }

  /**
   * Return a pair with the catalog and the schema.
   * 
   * @param scName
   * @return Pair<String, String> first is catalog, second is the schema. If there
   *         was no catalog, first would be null.
   */
  public static Pair<String, String> parseEscaped(String scName) {
    Validate.notNull(scName);
    String catalog = null;
    String schema;
    List<String> ss = splitEscaped(scName, '.');
    // splitEscaped returns one or two parts, so index 0 always exists.
    if (ss.size() == 2) {
      // There is a catalog and a schema
      catalog = ss.get(0);
      schema = ss.get(1);
    } else {
      // There is not catalog, only schema.
      schema = ss.get(0);
    }
    return new Pair<String, String>(catalog, schema);
  }

  /**
   * Split an escaped String at the first separator. A doubled separator is
   * taken as the separator character itself. Used to split database object
   * identifiers.
   * 
   * @param dbObject
   * @param separator
   * @return one element, or two if a separator was found
   */
  private static List<String> splitEscaped(String dbObject, char separator) {
    Validate.notNull(dbObject);
    // Quotes are not recognised, so a single dot inside a quoted name still splits it. Example:
    // a..b.c gives ["a.b", "c"].
    final char SEP = separator;

    boolean splitted = false;
    List<String> res = new ArrayList<String>(2);
    StringBuilder current = new StringBuilder(dbObject.length());
    final char[] chars = dbObject.toCharArray();

    for (int i = 0; i < chars.length; i++) {
      char c = chars[i];
      if (c == SEP) {
        // escape .
        if (i < chars.length - 1 && chars[i + 1] == SEP) {
          current.append(SEP);
          // Skips the second separator so the doubled pair yields one literal character.
          i++;
        } else if (!splitted) {
          // split!
          splitted = true;
          res.add(current.toString());
          current = new StringBuilder();
        } else {
          current.append(SEP);
        }
      } else {
        current.append(c);
      }

    }

    // The last part is always added, so "a." gives ["a", ""] and "" gives [""].
    res.add(current.toString());
    return res;
  }

}
