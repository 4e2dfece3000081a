/*
 * Builds repositories on disk in temporary folders and reads them back through the repository
 * utilities. One path writes element VQL, dependency lists and extracted properties with
 * createRepository and storeVQLPropertiesForRepository, then rebuilds a script with ImportUtil.
 * Another checks that element paths built by ImportUtil and RepositoryPathsUtil parse back into
 * name, type, subtype and folder. The last export path writes a VQL file and its properties file
 * into one zip.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.action.repository;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.sollalia.vdb.vdbinterface.common.clientResult.action.repository.RepositoryUtil.RepositoryElement;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.repository.RepositoryUtil.VDPElementVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.VQLPropertiesExtractorUtil;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VQLPropertiesVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.repository.RepositoryElementVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.repository.RepositoryVO;

class RepositoryTest {

    @Test
    void repositoryTreeWithPropertiesIsImportedBackWithItsDependencies(@TempDir final Path repo) throws Exception {
        final VQLPropertiesVO properties = new VQLPropertiesVO();
        // The URI value goes into the properties object, and the returned variable reference takes
        // its place in the data source VQL.
        final String uri = VQLPropertiesExtractorUtil.getVariableAndExtractPropertyForDS("Sales", "jdbc", "Orders/DS", "/Raw",
                "URI", "jdbc:h2:mem:o", properties);
        final String dsPath = VQLPropertiesExtractorUtil.getPathForDS("Sales", "jdbc", "Orders/DS", "/Raw");
        // The element folder is the data source path cut just after its last slash, so the
        // element's file name comes from its own name.
        final RepositoryElementVO ds = new RepositoryElementVO("Orders/DS", dsPath.substring(0, dsPath.lastIndexOf('/') + 1),
                "# REQUIRES-PROPERTIES-FILE - # Do not remove this comment!\nCREATE DATASOURCE JDBC ds URI = '" + uri + "';",
                null, dsPath + ".vql\n", true);
        final String views = "/databases/sales/views/";
        // Only V1 and the data source leave files behind: the element with empty VQL writes
        // nothing, and the one whose last argument is false is skipped.
        RepositoryUtil.createRepository(new RepositoryVO(Arrays.asList(ds,
                new RepositoryElementVO("V1", views, "CREATE VIEW v1 AS SELECT 1;", Collections.singleton(ds), null, true),
                new RepositoryElementVO("empty", views, "", null, null, true),
                new RepositoryElementVO("skipped", views, "CREATE VIEW skipped AS SELECT 1;", null, null, false))),
                repo.toString());
        // Stores the extracted URI next to the data source VQL as a .default.properties file.
        ExportUtil.storeVQLPropertiesForRepository(properties, repo.toString(), (String) null);

        // The database and folder are lower-cased, /Raw becomes folder.raw, and the slash inside
        // Orders/DS is escaped, giving orders%2fds.
        final String jdbc = "databases/sales/folder.raw/datasources/jdbc/orders%2fds";
        try (Stream<Path> files = Files.walk(repo)) {
            // Paths are made relative, use forward slashes and are sorted, so the comparison holds
            // on every file system.
            assertEquals(Arrays.asList(jdbc + ".default.properties", jdbc + ".vql", "databases/sales/views/v1.dependencies",
                    "databases/sales/views/v1.vql"), files.filter(Files::isRegularFile)
                    .map(f -> repo.relativize(f).toString().replace('\\', '/')).sorted().collect(Collectors.toList()));
        }
        // Importing only v1.vql still brings in the data source first, through v1.dependencies.
        // The variable is replaced by the stored value and the properties marker line is left out.
        assertEquals("CREATE DATASOURCE JDBC ds URI = 'jdbc:h2:mem:o';\n\nCREATE VIEW v1 AS SELECT 1;\n\n", new ImportUtil()
                .importFromRepository(new String[] {"/databases/sales/views/v1.vql"}, repo.toString(), true, false, false, null));
    }

    @Test
    void aDatabaseAfterItsOwnElementAndAPropertiesFileKeepTheScript(@TempDir final Path repo) throws Exception {
        // The database element is stored under its own folder, alongside the view below it.
        RepositoryUtil.createRepository(new RepositoryVO(Arrays.asList(
                new RepositoryElementVO("sales", "/databases/sales/", "CREATE DATABASE sales;", null, null, true),
                new RepositoryElementVO("V1", "/databases/sales/views/", "CREATE VIEW v1 AS SELECT 1;", null, null, true))),
                repo.toString());
        final HashMap<String, String> createDatabase = new HashMap<>();
        createDatabase.put("includecreatedatabase", "yes");
        // The database path is listed after the view, and the create-database option is on; the
        // view statement must still be in the result.
        final String both = new ImportUtil().importFromRepository(new String[] {"/databases/sales/views/v1.vql", "/databases/sales"},
                repo.toString(), false, false, false, createDatabase);
        assertTrue(both.contains("CREATE VIEW v1 AS SELECT 1;"), both);
        // An empty global properties file, passed through the longer overload, changes nothing:
        // the script is still just the view.
        final File global = Files.writeString(repo.resolve("global.properties"), "").toFile();
        assertEquals("CREATE VIEW v1 AS SELECT 1;\n\n", new ImportUtil().importFromRepository(new String[] {"/databases/sales/views/v1.vql"},
                repo.toString(), false, false, false, null, global, null));
        // The lower-case name is matched against the CREATE DATABASE text, and the spelling inside
        // the quotes is returned.
        assertEquals("MyDb", ImportUtil.extractRealCaseDBName(new StringBuilder("CREATE DATABASE \"MyDb\""), "mydb"));
    }

    @Test
    void elementPathsAreReadBackByTheRepositoryParsers() {
        // Each folder segment becomes folder.<segment>, and the subtype JDBC is lower-cased under
        // datasources.
        final String ds = ImportUtil.getElementPath("sales", "ds1", "/a/b", RepositoryElement.DATASOURCE, "JDBC");
        assertEquals("/databases/sales/folder.a/folder.b/datasources/jdbc/ds1", ds);
        // Parsing the built path gives back the original name, type, subtype and folder /a/b.
        final VDPElementVO element = RepositoryUtil.getVDPElementVO("sales", ds);
        assertEquals(Arrays.asList("ds1", "datasource", "jdbc", "/a/b"),
                Arrays.asList(element.getName(), element.getType(), element.getSubtype(), element.getFolder()));
        // The VQL fragment starts with a space and reads type, subtype and name.
        assertEquals(" datasource jdbc ds1", ExportUtil.getElementVQLFromPath(ds + ".vql", "sales"));
        // Elements outside a database, such as roles, are parsed with a null database.
        assertEquals(" roles r1", ExportUtil.getElementVQLFromPath("/roles/r1.vql", null));
        assertEquals("sales", RepositoryUtil.isDBelement("/databases/sales"));
        // A view in the root folder / gets no folder segments, so only " view v1" comes back.
        assertEquals(" view v1", ExportUtil.getElementVQLFromPath(ImportUtil.getElementPath("sales", "v1", "/", RepositoryElement.VIEW, null), "sales"));
        // The path of database Sales ending in .vql is seen as the database element itself.
        assertEquals(RepositoryUtil.DATABASES, RepositoryUtil.getElementType("sales", VQLPropertiesExtractorUtil.getPath("Sales") + ".vql", new StringBuilder()));
        // Element names are lower-cased, and users have no database part, so the second path
        // starts at /users.
        final List<String> jms = Arrays.asList(RepositoryPathsUtil.getPath("sales", null, "listeners", null, "L1", true).toString(),
                RepositoryPathsUtil.getPath(null, null, "users", null, "U1", true).toString());
        assertEquals(Arrays.asList("/databases/sales/listeners/l1", "/users/u1"), jms);
        // The listeners folder parses back to the singular type listener, while users keeps its
        // folder name as its type.
        assertEquals("listener", RepositoryUtil.getVDPElementVO("sales", jms.get(0)).getType());
        assertEquals("users", RepositoryUtil.getElementType(null, jms.get(1), new StringBuilder()));
    }

    @Test
    void exportInOneZipHoldsTheVQLAndItsProperties(@TempDir final Path dir) throws Exception {
        final VQLPropertiesVO properties = new VQLPropertiesVO();
        // With a null folder, the variable name has no folder part:
        // databases.sales.datasources.jdbc.ds.URI.
        final String uri = VQLPropertiesExtractorUtil.getVariableAndExtractPropertyForDS("sales", "jdbc", "ds", null, "URI", "u", properties);
        // The target ends in .zip, so both outputs go into it as out.vql and out.properties.
        ExportUtil.storeOnDisk(dir.resolve("out.zip").toString(), true, "URI = '" + uri + "'", properties, true);
        final StringBuilder entries = new StringBuilder();
        try (ZipInputStream zip = new ZipInputStream(Files.newInputStream(dir.resolve("out.zip")))) {
            for (ZipEntry entry; (entry = zip.getNextEntry()) != null;) {
                // Lines starting with # are stripped from each entry, so the dated comment of the
                // properties file does not affect the expected text.
                entries.append(entry.getName()).append(':')
                        .append(new String(zip.readAllBytes(), StandardCharsets.UTF_8).replaceAll("(?m)^#.*\\R", "")).append('|');
            }
        }
        // the VQL starts with the UTF-8 byte order mark; the date comment of the properties is left out
        assertEquals("out.vql:\uFEFFURI = '${databases.sales.datasources.jdbc.ds.URI}'|"
                + "out.properties:databases.sales.datasources.jdbc.ds.URI=u\n|", entries.toString());
    }
}
