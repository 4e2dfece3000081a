/*
 * Assembles repository paths as StringBuilders or strings. The layout is global, database or
 * in-database, chosen by whether a database is given and whether the type directory equals
 * DATABASES. Both public methods feed one private builder, which passes every name through segment
 * for optional lower-casing and escaping. Type and subtype directories are lower-cased when asked
 * but never escaped.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.action.repository;

import org.apache.commons.lang3.StringUtils;

/**
 * Builds the repository path of an element, in the layout that {@link RepositoryUtil} parses and
 * {@link RepositoryUtil#createRepository} writes, without the file extension:
 * <ul>
 * <li>a global element (no database): <code>/&lt;type&gt;/[&lt;subtype&gt;/]&lt;name&gt;</code>,
 * e.g. <code>/users/u1</code>;</li>
 * <li>a database itself: <code>/databases/&lt;database&gt;/&lt;name&gt;</code>;</li>
 * <li>any other element: <code>/databases/&lt;database&gt;/[folder.&lt;f1&gt;/folder.&lt;f2&gt;/]&lt;type&gt;/[&lt;subtype&gt;/]&lt;name&gt;</code>,
 * e.g. <code>/databases/db/folder.a/datasources/jdbc/ds1</code>.</li>
 * </ul>
 */
public final class RepositoryPathsUtil {

    private RepositoryPathsUtil() {
    }

    /**
     * Builds the path of an element from its type directory name (e.g. "views", "datasources",
     * "users"), for the properties of the element.
     *
     * @param database the database, or null for a global element
     * @param folder the folder route, e.g. "/a/b"; null or "/" for none
     * @param type the type directory
     * @param subtype the subtype directory, or null
     * @param name the element name
     * @param repositoryForm true to lower-case and escape the names as the repository files are named
     * @return the path
     */
    public static StringBuilder getPath(final String database, final String folder, final String type,
            final String subtype, final String name, final boolean repositoryForm) {
        // One flag drives both lower-casing and escaping, so repository form always does both and
        // plain form does neither.
        return getPath(database, folder, type, subtype, name, repositoryForm, repositoryForm);
    }

    /**
     * Builds the path of an element from its type name in singular (e.g. "view", "datasource",
     * {@link RepositoryUtil#toRepositoryName}), which names the plural type directory.
     *
     * @param database the database, or null for a global element
     * @param name the element name
     * @param type the type name
     * @param subtype the subtype directory (e.g. the data source kind), or null
     * @param folderRoute the folder route, e.g. "/a/b"; null or "/" for none
     * @param lowerCase true to lower-case the names
     * @param escape true to escape the database, folder and element names
     *        ({@link RepositoryUtil#escapePathIfNecessary})
     * @return the path
     */
    public static String buildElementRepositoryPath(final String database, final String name, final String type,
            final String subtype, final String folderRoute, final boolean lowerCase, final boolean escape) {
        // Pluralises by adding "s" unless the type already ends in "s". So "view" gives "views",
        // and "datasources" is used as it stands.
        final String directory = type.endsWith("s") ? type : type + "s";
        return getPath(database, folderRoute, directory, subtype, name, lowerCase, escape).toString();
    }

    private static StringBuilder getPath(final String database, final String folder, final String type,
            final String subtype, final String name, final boolean lowerCase, final boolean escape) {
        // Every path starts with RepositoryUtil.PATHSEPARATOR.
        final StringBuilder path = new StringBuilder(RepositoryUtil.PATHSEPARATOR);
        if (database != null) {
            path.append(RepositoryUtil.DATABASES).append(RepositoryUtil.PATHSEPARATOR)
                    .append(segment(database, lowerCase, escape)).append(RepositoryUtil.PATHSEPARATOR);
            // When the type directory equals DATABASES, the database's own entry sits directly
            // under its database directory, and folders, type and subtype are skipped. For
            // example, database "db" with name "db" gives "/databases/db/db".
            if (RepositoryUtil.DATABASES.equals(type)) {
                return path.append(segment(name, lowerCase, escape));
            }
            // defaultString turns a null folder into "", and split drops empty tokens. So null, ""
            // and "/" add nothing, while "/a/b" adds "folder.a/folder.b/".
            for (final String f : StringUtils.split(StringUtils.defaultString(folder), RepositoryUtil.PATHSEPARATOR)) {
                path.append("folder.").append(segment(f, lowerCase, escape)).append(RepositoryUtil.PATHSEPARATOR);
            }
        }
        // Type and subtype are passed with escape false, so only their case can change.
        path.append(segment(type, lowerCase, false)).append(RepositoryUtil.PATHSEPARATOR);
        if (subtype != null) {
            path.append(segment(subtype, lowerCase, false)).append(RepositoryUtil.PATHSEPARATOR);
        }
        // Example with both flags false: database "DB", folder "/A", type "views", no subtype and
        // name "V" give "/databases/DB/folder.A/views/V".
        return path.append(segment(name, lowerCase, escape));
    }

    private static String segment(final String value, final boolean lowerCase, final boolean escape) {
        // toLowerCase uses the default locale, and a null value throws NullPointerException here.
        // Escaping runs after lower-casing, so it sees the lower-case text.
        final String lower = lowerCase ? value.toLowerCase() : value;
        return escape ? RepositoryUtil.escapePathIfNecessary(lower) : lower;
    }
}
