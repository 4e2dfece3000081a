package com.sollalia.util.string;

import org.apache.commons.lang3.StringUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.Reader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Static utility methods for string manipulation tasks, improving the basic support provided by {@link String}. 
 * 
 * 
 */
public class StringUtil {
    
    /**
     * Constant for the charset UTF8
     */
    public static final String UTF8_CHARSET = "UTF-8";
    
    
    /**
     * Retrieves the data present in an java.io.Reader as a String.
     * 
     * @param reader The java.io.Reader storing the data we want to retrieve
     * 
     * @return A String containing all the data present in the java.io.Reader
     * 
     * @throws IOException if any I/O error occurs
     */
    public static String getReaderAsString(final Reader reader) 
    throws IOException
    {
        String result = "";
        StringBuffer buffer = new StringBuffer();
        String line;
        BufferedReader bufferedReader = new BufferedReader(reader);
        while ((line = bufferedReader.readLine()) != null) {
            // readLine accepts "\n", "\r" or "\r\n" as terminators, so every line ending comes out
            // as "\r\n".
            buffer.append(line + "\r\n");
        }
        // Closing the BufferedReader also closes the reader passed in.
        bufferedReader.close();
        // trim drops the final "\r\n" but also any leading or trailing whitespace and control
        // chars of the whole content; an empty reader gives "".
        result = buffer.toString().trim();
        
        return result;
    }
    
    
    /**
     * Retrieves the data present in an java.io.InputStream as a String.
     * 
     * @param inputStream The java.io.InputStream storing the data we want to retrieve
     * 
     * @return A String containing all the data present in the java.io.InputStream
     * 
     * @throws IOException if any I/O error occurs
     */
    public static String getInputStreamAsString(final InputStream inputStream) 
    throws IOException
    {
        // Decodes with the platform default charset, so the result can differ between machines.
        return getReaderAsString(new InputStreamReader(inputStream));
    }
    
    
    /**
     * Retrieves the data present in an java.io.InputStream as a String.
     * 
     * @param inputStream The java.io.InputStream storing the data we want to retrieve
     * @param charset The charset to be used for the conversion
     * 
     * @return A String containing all the data present in the java.io.InputStream
     * 
     * @throws IOException if any I/O error occurs
     */
    public static String getInputStreamAsString(final InputStream inputStream, 
                                                final String charset) 
    throws IOException
    {
        // An unknown charset name throws UnsupportedEncodingException, which is an IOException.
        return getReaderAsString(new InputStreamReader(inputStream, charset));
    }
    
    
    /**
     * Returns the ASCII chars of str. Chars between 0 and 31 and greater than 255 are excluded.
     * Space chars are retained.
     * 
     * @param str	The string to convert to ASCII.
     * 
     * @return	The ASCII chars of str.
     */
    public static String getASCIIString (final String str) {
        
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i); 
            // Keeps 32 to 255, so Latin-1 letters stay, plus Unicode space separators above 255.
            // Tab, CR and LF are dropped, because isSpaceChar is false for them.
            if ((c >= 32) && (c <= 255) || (Character.isSpaceChar(c))) {
                sb.append(c);
            }
        }
        
        return sb.toString();
    }
    
    
    /**
     * Replace <b>NOT</b> using regular expressions :
     * Used for Strings with '*' and '?' that would be erased using RegEx.
     * 
     * @param word			The {@link String} to modify.
     * @param oldString		The String to replace in word.
     * @param newString		The String to replace for.
     * 
     * @return The {@link String} with the replacements.
     */
    
    public static String replaceWithoutRegExp (final String word,
            									final String oldString, 
            									final String newString) {
        
        // An empty oldString would make indexOf return startIdx every time, so the loop below
        // would never advance.
        if ("".equals(oldString)) {
            throw new IllegalArgumentException("Old pattern must have content.");
        }
        
        final StringBuffer result = new StringBuffer();
        // startIdx and idxOld delimit various chunks of word; these chunks
        // always end where oldString begins:
        int startIdx = 0;
        int idxOld = 0;
        
        // Matches are non-overlapping, found left to right, and newString is never searched again:
        // replacing "aa" with "b" in "aaa" gives "ba".
        while ((idxOld = word.indexOf(oldString, startIdx)) >= 0) {
            // grab a part of word which does not include oldString:
            result.append(word.substring(startIdx, idxOld));

            // add newString to denote the part that is replaced:
            result.append(newString);

            // reset the startIdx to just after the current oldString:
            startIdx = idxOld + oldString.length();
        }
        
        // the final chunk will go to the end of word:
        result.append(word.substring(startIdx));
        
        return result.toString();
    }
    

    /**
     * Return the HTML entity reference associated with HTML-only characters.
     * @param unicode    Character to be translated.
     * @return           HTML string reference of the character.
     */
    private static String getUnicodeToHTML( final char unicode ) {
        // Any char other than the four dash and quote code points comes back as a one-char string.
        String htmlLit = ""+unicode;
        switch (unicode) {
            case 8211: {
                htmlLit = "&ndash;";
                break;
            }
            case 8212: {
                htmlLit = "&mdash;";
                break;
            }
            case 8220: {
                htmlLit = "&ldquo;";
                break;
            }
            case 8221: {
                htmlLit = "&rdquo;";
                break;
            }
            default: {
                break;
            }
        }
        return htmlLit;
    }
    

    /**
     * Encode a Unicode string by replacing HTML-only chars with HTML entitity
     * @param text     Original Unicode text
     * @return         HTML entity formatted text
     */
    public static String getUnicodeToHTML( final String text ) {
        // Null is returned as null.
        if (text != null) {
            int i;
            StringBuffer result = new StringBuffer("");
            for (i = 0; i < text.length(); i++) {
                result.append(getUnicodeToHTML(text.charAt(i)));
            }
            return result.toString();
        } else {
            return text;
        }
    }
    
    
    /**
     * Replaces the characters with accents (for example: &eacute;) with characters without accents (for example: e).
     * 
     * @param word	The word to be modified.
     * 
     * @return	The string with replaced characters.
     */

    public static String removeAccents(final String word) {

        // Only the listed letters are mapped; Œ, Æ, ß and Þ expand to two letters, so the output
        // can be longer than the input. A null word throws NullPointerException.
        StringBuffer result = new StringBuffer();
        for (int i = 0; i < word.length(); i++) {
            switch (word.charAt(i)) {
            case 'Œ':
                result.append("OE");
                break;
            case 'œ':
                result.append("oe");
                break;
            case 'À':
            case 'Á':
            case 'Â':
            case 'Ã':
            case 'Ä':
            case 'Å':
                result.append("A");
                break;
            case 'È':
            case 'É':
            case 'Ê':
            case 'Ë':
                result.append("E");
                break;
            case 'Ì':
            case 'Í':
            case 'Î':
            case 'Ï':
                result.append("I");
                break;
            case 'Ò':
            case 'Ó':
            case 'Ô':
            case 'Õ':
            case 'Ö':
            case 'Ø':
                result.append("O");
                break;
            case 'Ù':
            case 'Ú':
            case 'Û':
            case 'Ü':
                result.append("U");
                break;
            case 'Ý':
            case 'Ÿ':
                result.append("Y");
                break;
            case 'à':
            case 'á':
            case 'â':
            case 'ã':
            case 'ä':
            case 'å':
                result.append("a");
                break;
            case 'è':
            case 'é':
            case 'ê':
            case 'ë':
                result.append("e");
                break;
            case 'ì':
            case 'í':
            case 'î':
            case 'ï':
                result.append("i");
                break;
            case 'ò':
            case 'ó':
            case 'ô':
            case 'õ':
            case 'ö':
            case 'ø':
                result.append("o");
                break;
            case 'ù':
            case 'ú':
            case 'û':
            case 'ü':
                result.append("u");
                break;
            case 'Ç':
                result.append("C");
                break;
            case 'ç':
                result.append("c");
                break;
            case 'Ð':
                result.append("D");
                break;
            case 'ð':
                result.append("d");
                break;
            case 'Ñ':
                result.append("N");
                break;
            case 'ñ':
                result.append("n");
                break;
            case 'ÿ':
            case 'ý':
                result.append("y");
                break;
            case 'ß':
                result.append("ss");
                break;
            case 'Þ':
                result.append("TH");
                break;
            case 'þ':
                result.append("th");
                break;
            case 'Æ':
                result.append("AE");
                break;
            case 'æ':
                result.append("ae");
                break;
            default:
                result.append(word.charAt(i));
            }
        }

        return result.toString();
    }
    
    
    
    /**
     * Escapes the regular expression special characters of the term with a backslash
     * 
     * @param term the term to be escaped
     * @return the escaped term
     */
    public static String escapeRegExp(String term) {
        StringBuilder result = new StringBuilder();
        final char ESCAPECHAR = '\\';
        // A null term yields "", not null.
        if (null != term) {
            for (int i = 0; i < term.length(); i++) {
                char c = term.charAt(i);
                // Letters and digits are never escaped, since a backslash before them starts a
                // regex construct; before punctuation it matches that char literally.
                switch (c) {
                case '!':
                case '"':
                case '$':
                case '&':
                case '(':
                case ')':
                case '*':
                case '+':
                case ',':
                case '-':
                case '.':
                case '/':
                case ':':
                case '<':
                case '=':
                case '>':
                case '?':
                case '[':
                case ']':
                case '\\':
                case '^':
                case '{':
                case '|':
                case '}':
                    result.append(ESCAPECHAR).append(c);
                    break;
                default:
                    result.append(c);
                }
            }
        }
        return result.toString();
    }
    
    
    
    /**
     * Escape characters given in the smsEscape parameter.<br>
     * Every occurrence of smsEscape already preceded by jsqlEscape gets another jsqlEscape before it;
     * any other occurrence gets besqlEscape before it.
     * 
     * @param in the input String
     * @param smsEscape the character to be escaped
     * @param jsqlEscape the escape character used when the occurrence is already preceded by it
     * @param besqlEscape the escape character used otherwise
     * @return the escaped String
     */
    public static String escapeCharIfNecessary(String in, char smsEscape, char jsqlEscape, char besqlEscape) {
        // With no occurrence the same instance is returned unchanged.
        int idxInit = in.indexOf(smsEscape);
        if (idxInit < 0) {
            return in;
        }
        StringBuilder out = new StringBuilder();
        int idxEnd = 0;
        // The loop ends once indexOf returns -1, which is always below idxEnd; idxEnd then points
        // just past the last handled occurrence.
        while (idxInit >= idxEnd) {
            out.append(in, idxEnd, idxInit);
            // The look-behind reads the input, not the output, so an earlier rewrite never changes
            // this test. With smsEscape '%', jsqlEscape '!' and besqlEscape '#': "x!%y" becomes
            // "x!!%y" and "x%y" becomes "x#%y".
            if (idxInit > 0 && in.charAt(idxInit - 1) == jsqlEscape) {
                out.append(String.valueOf(jsqlEscape)).append(String.valueOf(smsEscape));
            } else {
                out.append(String.valueOf(besqlEscape)).append(String.valueOf(smsEscape));
            }
            idxEnd = idxInit + 1;
            idxInit = in.indexOf(smsEscape, idxEnd);
        }

        if (idxEnd < in.length()) {
            out.append(in, idxEnd, in.length());
        }
        return out.toString();
    }
    
    
    
    
    /**
     * Order and duplicates are kept; a null element throws NullPointerException, and toLowerCase
     * follows the default locale.
     */
    public static List<String> toLowerCaseAndTrim(Collection<String> source) {

        List<String> result = new ArrayList<String>(source.size());
        for (String element : source) {
            result.add(element.trim().toLowerCase());
        }

        return result;
    }
    
    
    /**
     * Masks the value specified with the given strings, replacing each occurrence with as many * as its length.
     * Longer strings are masked first.
     * 
     * @param value
     *            The value to be masked.
     * @param stringsToMask
     *            The strings that must be masked.
     * @return the value with restricted strings masked.
     */
    public static String getMaskedString(final String value, final Collection<String> stringsToMask) {

        String result = value;
        // A null collection returns value unchanged; with a non-empty collection value must not be
        // null.
        if (null != stringsToMask) {
            // Insertion sort by descending length; a string goes after those of equal length
            // already present, so ties keep the input order.
            List<String> elements = new ArrayList<>();
            for (String stringToMask : stringsToMask) {
                if (elements.isEmpty()) {
                    elements.add(stringToMask);
                    continue;
                }
                boolean isAdded = false;
                for (int i = 0; i < elements.size(); i++) {
                    String current = elements.get(i);
                    if (stringToMask.length() > current.length()) {
                        elements.add(i, stringToMask);
                        isAdded = true;
                        break;
                    }
                }
                if (!isAdded) {
                    elements.add(stringToMask);
                }
            }
            // Longer strings go first so that a shorter one inside them cannot break their match:
            // with "host" and "hostname", masking "host" first would leave "****name" instead of
            // "********".
            for (String element : elements) {
                // Each occurrence becomes as many asterisks as the element has chars, so the text
                // length is kept; the case-insensitive pass below folds only US-ASCII letters, as
                // no UNICODE_CASE flag is given.
                String masked = StringUtils.repeat("*", element.length());
                // The replacement holds only asterisks, so no group reference can appear in it. An
                // empty element matches everywhere with an empty replacement and leaves the text
                // as it is.
                result = result.replaceAll("\\Q" + element, masked);
                /* also mask occurrences that differ only in case */
                result = Pattern.compile("\\Q" + element, Pattern.CASE_INSENSITIVE).matcher(result).replaceAll(masked);
            }
        }
        return result;
    }
    
    
    /**
     * Generates the masked exception description with the given strings to mask.
     * 
     * @param ex
     *            The throwable that is being logged.
     * @param stringsToMask
     *            The strings that must be masked (for example the host of the node).
     * @return the exception description masked.
     */
    public static String getMaskedExceptionDescription(final Throwable ex, final Collection<String> stringsToMask) {

        return getMaskedExceptionDescription(ex.getMessage(), ex, stringsToMask);
    }
    
    
    /**
     * Generates the masked exception description with the given strings to mask.
     * 
     * @param message
     *            The message to be masked.
     * @param ex
     *            The throwable that is being generated.
     * @param stringsToMask
     *            The strings that must be masked (for example the host of the node).
     * @return the exception description masked.
     */
    public static String getMaskedExceptionDescription(final String message, final Throwable ex, final Collection<String> stringsToMask) {

        // A null message is written as the text "null". The stack trace repeats the throwable's
        // own description, and masking runs over the whole text, so every copy is masked.
        StringWriter stringWriter = new StringWriter();
        PrintWriter printWriter = new PrintWriter(stringWriter);
        /* first thing to write is the message */
        printWriter.append(message).append("\n");

        /* print the full stack trace */
        ex.printStackTrace(printWriter);

        return StringUtil.getMaskedString(stringWriter.toString(), stringsToMask);
    }
    
    
    /**
     * rewrites the input String replacing the appearances of the current escape char with double escape chars, and putting the escape char to the
     * special characters that must be escaped
     * 
     * @param str
     *            the input String to be converted
     * @param currentEscapeChar
     *            the escape char that is being used in the input String
     * @param newEscapeChar
     *            the newEscapeChar that is replacing the escape character in the String
     * @return the rebuilt String
     */
    public static String changeEscapeCharacter(String str, char currentEscapeChar, char newEscapeChar) {
        StringBuilder result = new StringBuilder();
        // With currentEscapeChar '#' and newEscapeChar '!': "a#.b" gives "a!.b", "a##b" gives
        // "a#b", and "a!b" gives "a!!b".
        boolean isPreviousEscapeChar = false;
        for (int i = 0; i < str.length(); i++) {
            char character = str.charAt(i);
            if (character == currentEscapeChar) {
                if (isPreviousEscapeChar) {
                    /* two consecutive current escape chars produce a literal one */
                    result.append(character);
                    isPreviousEscapeChar = false;
                } else {
                    // Nothing is written yet; the next char decides the output.
                    isPreviousEscapeChar = true;
                }
            } else {
                if (character == newEscapeChar) {
                    /* double escape the new escape character introduced */
                    result.append(newEscapeChar).append(character);
                    isPreviousEscapeChar = false;
                } else {
                    if (isPreviousEscapeChar) {
                        /* change escape char by new escape char */
                        result.append(newEscapeChar).append(character);
                        isPreviousEscapeChar = false;
                    } else {
                        result.append(character);
                    }
                }
            }
        }
        return result.toString();
    }
    
    
}
