/*
 * Checks that VDBObject2VQLConverterUtil turns each wrapper value object, and the XML, JSON and DF
 * data sources, into exactly the expected VQL text. The helpers build one fixed output schema with
 * a simple field, a register and an array, and schemaVQL rebuilds that schema's expected text at
 * any indent, so each assertion compares a whole statement. Most tests fill a wrapper through
 * wrapper(), set the properties of its kind, and compare the one-element list from the
 * single-argument toVQL. The drop test instead uses the five-argument overload and expects three
 * statements per kind.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.wrapper;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.VDBObject2VQLConverterUtil;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.datasource.DFDataSourceVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.datasource.JSONDataSourceVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.datasource.XMLDataSourceVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.*;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.my.value.MyWrapperParameterRouteValueVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.my.value.MyWrapperParameterValueVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.sapbwbapi.SAPBWBapiWrapperMetaSimpleRawVO;
import org.junit.jupiter.api.Test;

import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

/**
 * Each wrapper kind of the converter table to VQL through {@link VDBObject2VQLConverterUtil#toVQL}, with
 * its output schema of simple, register and array fields.
 */
public class Wrapper2VQLTest {

    /**
     * Takes the field's class as a supplier so the same schema can be built from
     * WrapperMetaSimpleRawVO or from SAPBWBapiWrapperMetaSimpleRawVO. The mapping is the
     * upper-cased name, which is why the expected text reads id = 'ID' and city = 'CITY'.
     */
    private static WrapperMetaSimpleRawVO simple(final Supplier<? extends WrapperMetaSimpleRawVO> kind, final String name, final Class<?> type) {
        final WrapperMetaSimpleRawVO field = kind.get();
        field.setName(name);
        field.setMapping(name.toUpperCase());
        field.setType(type);
        return field;
    }

    /**
     * Adds the children in argument order, and the converter writes them in that order. The root
     * register is given a null name; nested ones are named and written as "name : REGISTER OF (".
     */
    private static WrapperMetaRegisterRawVO register(final String name, final WrapperMetaRawValueVO... children) {
        final WrapperMetaRegisterRawVO register = new WrapperMetaRegisterRawVO();
        register.setName(name);
        Arrays.stream(children).forEach(register::add);
        return register;
    }

    /** id (mandatory, default 1), address REGISTER OF (city (optional)), phones ARRAY OF (phone REGISTER OF (num)). */
    private static WrapperMetaRegisterRawVO schema(final Supplier<? extends WrapperMetaSimpleRawVO> kind) {
        final WrapperMetaSimpleRawVO id = simple(kind, "id", Integer.class);
        // Mandatory plus a default value is what produces the OBL suffix; no other field sets
        // either.
        id.setMandatoryStatus(true);
        id.setDefaultValue("1");
        final WrapperMetaSimpleRawVO city = simple(kind, "city", String.class);
        // City is the only field with the search status set, and it is the only one the expected
        // text marks (OPT).
        city.setSearchStatus(true);
        // The array carries its own mapping 'PHONES', but its element register phone has none, so
        // the expected text writes phone with no "= '...'" part.
        final WrapperMetaArrayRawVO phones = new WrapperMetaArrayRawVO();
        phones.setName("phones");
        phones.setMapping("PHONES");
        phones.setMetaRegister(register("phone", simple(kind, "num", String.class)));
        // The unnamed root becomes the OUTPUTSCHEMA block, and its children become entries in the
        // order id, address, phones.
        return register(null, id, register("address", city), phones);
    }

    /**
     * The suffix written after id's type because it is mandatory and has default "1".
     */
    private static final String OBL = " (OBL) (DEFAULTVALUE='1')";

    /** The text of {@link #schema}, its top fields at indent ind, id followed by idTail and the other simple fields by col. */
    private static String schemaVQL(final String ind, final String idTail, final String col) {
        // Each nesting level adds four spaces. With ind at eight spaces, address and phones sit at
        // 8, city and phone at 12, and num at 16. idTail is appended only to id, col only to city
        // and num, and neither is added to the register lines.
        final String i1 = ind + "    ", i2 = i1 + "    ";
        return "\n    OUTPUTSCHEMA (\n" + ind + "id = 'ID' : 'java.lang.Integer'" + idTail + ",\n"
                + ind + "address : REGISTER OF (\n" + i1 + "city = 'CITY' : 'java.lang.String' (OPT)" + col + "\n" + ind + "),\n"
                + ind + "phones = 'PHONES' : ARRAY OF (\n" + i1 + "phone : REGISTER OF (\n" + i2 + "num = 'NUM' : 'java.lang.String'" + col
                + "\n" + i1 + ")\n" + ind + ")\n    )";
    }

    /**
     * Generic so the caller keeps the concrete wrapper type and can use its own setters. Name w1
     * and database db with data source ds1 give every statement "w1" and "DATASOURCENAME=db.ds1".
     */
    private static <T extends WrapperVO> T wrapper(final T wrapper) {
        wrapper.setName("w1");
        wrapper.setDataSourceName("ds1");
        wrapper.setDataSourceDatabase("db");
        wrapper.setMetadata(schema(WrapperMetaSimpleRawVO::new));
        return wrapper;
    }

    /** The variables a = 'x' and b = 'it's', in this order. */
    private static Map<String, String> variables() {
        // A LinkedHashMap keeps a before b, which is the order VARIABLES expects; an unordered map
        // could write them the other way round.
        final Map<String, String> variables = new LinkedHashMap<>();
        variables.put("a", "x");
        variables.put("b", "it's");
        return variables;
    }

    /**
     * The quote inside it's is doubled to 'it''s' in the output.
     */
    private static final String VARIABLES = "a DEFAULTVALUE 'x', b DEFAULTVALUE 'it''s'";

    /**
     * This overload returns only the CREATE statement: no DROP, no REPLACE and no CHOWN.
     */
    private static List<String> vql(final VDBObject vo) throws Exception {
        return VDBObject2VQLConverterUtil.toVQL(vo);
    }

    @Test
    public void documentWrappersWriteNestedSchema() throws Exception {
        // The folder is written as FOLDER = '/src' right after the CREATE line; JSON sets no
        // folder and gets no such line.
        final XMLWrapperVO xml = wrapper(new XMLWrapperVO());
        xml.setFolder("/src");
        xml.setTupleRoot("/rows/row");
        assertEquals(List.of("CREATE WRAPPER XML w1\n    FOLDER = '/src'\n    DATASOURCENAME=db.ds1\n    TUPLEROOT '/rows/row'"
                + schemaVQL("        ", OBL, "")), vql(xml));

        final JSONWrapperVO json = wrapper(new JSONWrapperVO());
        json.setTupleRoot("/rows");
        assertEquals(List.of("CREATE WRAPPER JSON w1\n    DATASOURCENAME=db.ds1\n    TUPLEROOT '/rows'" + schemaVQL("        ", OBL, "")), vql(json));

        // DF nests its schema one level deeper; WS writes each top field on its own.
        assertEquals(List.of("CREATE WRAPPER DF w1\n    DATASOURCENAME=db.ds1" + schemaVQL("            ", OBL, "")), vql(wrapper(new DFWrapperVO())));

        final WSWrapperVO ws = wrapper(new WSWrapperVO());
        ws.setServiceName("svc");
        ws.setPortName("port");
        ws.setOperationName("op");
        ws.setInputMessage("in");
        ws.setOutputMessage("out");
        ws.setTupleRoot("/r");
        // FROMEXAMPLE is written as a bare keyword with no value.
        ws.setFromExample(true);
        assertEquals(List.of("CREATE WRAPPER WS w1\n    DATASOURCENAME=db.ds1\n    SERVICENAME='svc'\n    PORTNAME='port'\n    OPERATIONNAME='op'"
                + "\n    INPUTMESSAGE='in'\n    OUTPUTMESSAGE='out'\n    TUPLEROOT='/r'\n    FROMEXAMPLE" + schemaVQL("    ", OBL, "")), vql(ws));
    }

    @Test
    public void relationalWrappersWriteColumnConstraints() throws Exception {
        final JDBCWrapperVO table = wrapper(new JDBCWrapperVO());
        table.setCatalogName("cat");
        table.setCatalogNameEscape(true);
        table.setSchemaName("sch");
        table.setRelationName("t");
        // Index 0 is id, because schema() adds id first.
        final WrapperMetaSimpleRawVO id = (WrapperMetaSimpleRawVO) table.getMetadata().getMetaRawValues().get(0);
        // A properties entry is written as (sourcetypeid='4') ahead of the OBL suffix.
        id.getPropertiesMap().put("sourcetypeid", "4");
        id.setNullable(false);
        // Sortable 1 gives SORTABLE ASC, 2 gives SORTABLE DESC (the procedure's b), and 3 gives a
        // bare SORTABLE (the ODBC id). JDBC fields left untouched get NOT SORTABLE NOT UPDATEABLE.
        id.setSortable(1);
        id.setUpdateable(true);
        id.setAutoIncrement(true);
        id.setGeneratedColumn(true);
        // The expected tail for the city and num fields, which have no sort or update settings.
        final String col = " NOT SORTABLE NOT UPDATEABLE";
        // ESCAPE follows the catalog name because setCatalogNameEscape(true); the schema and
        // relation lines end with a trailing space.
        assertEquals(List.of("CREATE WRAPPER JDBC w1\n    DATASOURCENAME=db.ds1\n    CATALOGNAME='cat' ESCAPE\n    SCHEMANAME='sch' \n    RELATIONNAME='t' "
                + schemaVQL("        ", " (sourcetypeid='4')" + OBL + " SORTABLE ASC NOT NULL UPDATEABLE IS_AUTOINCREMENT IS_GENERATEDCOLUMN", col)), vql(table));

        final JDBCProcedureWrapperVO procedure = wrapper(new JDBCProcedureWrapperVO());
        // The procedure folder is written as PACKAGENAME and the relation name as PROCEDURENAME.
        procedure.setProcedureFolder("pkg");
        procedure.setSpecificName("p_1");
        procedure.setRelationName("p");
        procedure.setWithResultSet(true);
        final WrapperMetaSimpleRawVO in = simple(WrapperMetaSimpleRawVO::new, "a", String.class);
        in.setParameterIndex(1);
        final WrapperMetaSimpleRawVO out = simple(WrapperMetaSimpleRawVO::new, "b", String.class);
        out.setResultSetIndex(2);
        out.setSortable(2);
        // The expected text holds only a and b, so the procedure columns are written in place of
        // the metadata set by wrapper().
        procedure.setProcedureColumns(register(null, in, out));
        // PARAMINDEX follows a's sort and update words; b's result set index comes last as
        // RESULTSETINDEX=2.
        assertEquals(List.of("CREATE WRAPPER JDBC w1\n    DATASOURCENAME=db.ds1\n    PACKAGENAME='pkg' \n    SPECIFICNAME='p_1' \n    PROCEDURENAME='p' "
                + "\n    OUTPUTSCHEMA (\n        a = 'A' : 'java.lang.String'" + col + " PARAMINDEX=1,"
                + "\n        b = 'B' : 'java.lang.String' SORTABLE DESC NOT UPDATEABLE RESULTSETINDEX=2\n    )"), vql(procedure));

        final JDBCWrapperVO jdbcQuery = wrapper(new JDBCWrapperVO());
        jdbcQuery.setSQLSentence("CALL p(@a)");
        jdbcQuery.setSqlsentence_varpairs(variables());
        jdbcQuery.setIsProcedure(true);
        jdbcQuery.setWithResultSet(true);
        jdbcQuery.setAliases(Map.of("a", "alias_a"));
        // With metadata null there is no OUTPUTSCHEMA block, and the ALIASES block follows the SQL
        // line directly.
        jdbcQuery.setMetadata(null);
        // The variables follow the quoted sentence after two spaces, then the procedure and
        // result-set keywords.
        assertEquals(List.of("CREATE WRAPPER JDBC w1\n    DATASOURCENAME=db.ds1\n    SQLSENTENCE='CALL p(@a)'  " + VARIABLES + "  ISPROCEDURE WITHRESULTSET"
                + "\n    ALIASES (\n        'a' = 'alias_a'\n    )"), vql(jdbcQuery));

        final ODBCWrapperVO query = wrapper(new ODBCWrapperVO());
        query.setSQLSentence("SELECT * FROM t WHERE a = @a");
        query.setSqlsentence_varpairs(variables());
        query.setIsProcedure(true);
        query.setWithResultSet(true);
        query.setAliases(Map.of("a", "alias_a"));
        ((WrapperMetaSimpleRawVO) query.getMetadata().getMetaRawValues().get(0)).setSortable(3);
        // ODBC spaces these keywords differently from JDBC, and here ALIASES comes after the
        // schema.
        assertEquals(List.of("CREATE WRAPPER ODBC w1\n    DATASOURCENAME=db.ds1\n    SQLSENTENCE='SELECT * FROM t WHERE a = @a'  " + VARIABLES + "   ISPROCEDURE  WITHRESULTSET"
                + schemaVQL("    ", OBL + " SORTABLE NOT UPDATEABLE", col) + "\n    ALIASES (\n        'a' = 'alias_a'\n    )"), vql(query));
    }

    @Test
    public void applicationWrappersWriteTheirSourceAndFieldFlags() throws Exception {
        final LDAPWrapperVO ldap = wrapper(new LDAPWrapperVO());
        // Each object class is quoted on its own and joined with ", ".
        ldap.setObjectClasses(List.of("person", "top"));
        ldap.setLdapExpression("(uid=@u)");
        ldap.setLdapexpression_varpairs(variables());
        ldap.setRecursiveSearch(true);
        // False is still written, as SINGLE-VALUE=FALSE, instead of being left out.
        ldap.setSingleValues(false);
        assertEquals(List.of("CREATE WRAPPER LDAP w1\n    DATASOURCENAME=db.ds1\n    OBJECTCLASSES='person', 'top'\n    LDAPEXPRESSION='(uid=@u)'  " + VARIABLES + " "
                + "\n    RECURSIVESEARCH=TRUE\n    SINGLE-VALUE=FALSE" + schemaVQL("        ", OBL, "")), vql(ldap));

        final SAPERPWrapperVO erp = wrapper(new SAPERPWrapperVO());
        erp.setBapiName("BAPI_X");
        erp.setWithCommit(true);
        // SAPERP writes spaces around each '=' where most kinds do not.
        assertEquals(List.of("CREATE WRAPPER SAPERP w1\n    DATASOURCENAME = db.ds1\n    BAPINAME = 'BAPI_X'\n    WITH_COMMIT = TRUE" + schemaVQL("        ", OBL, "")), vql(erp));

        final SalesforceWrapperVO salesforce = wrapper(new SalesforceWrapperVO());
        salesforce.setApiType(SalesforceWrapperVO.APIType.BULK);
        // A chunk size of -1 is written as CHUNK_SIZE=DEFAULT inside API_CONFIGURATION.
        salesforce.setChunkSize(-1);
        salesforce.setSoqlSentence("SELECT Id FROM Account WHERE Name = @n");
        salesforce.setSoqlSentenceParams(variables());
        salesforce.setAliases(Map.of("Id", "id"));
        assertEquals(List.of("CREATE WRAPPER SALESFORCE w1\n    DATASOURCENAME=db.ds1\n    API_CONFIGURATION (\n        TYPE=BULK\n        CHUNK_SIZE=DEFAULT\n    )"
                + "\n    SOQLSENTENCE='SELECT Id FROM Account WHERE Name = @n' " + VARIABLES + " " + schemaVQL("        ", OBL, "")
                + "\n    ALIASES (\n        'Id' = 'id'\n    )"), vql(salesforce));

        // A custom wrapper reads a route; its one field carries every flag of a simple field.
        final MyWrapperVO custom = wrapper(new MyWrapperVO());
        final LocalRouteVO route = new LocalRouteVO();
        route.setFileName("/tmp/a.csv");
        final Map<String, MyWrapperParameterValueVO> parameters = new LinkedHashMap<>();
        // The map key names the parameter, and the route value is written as a ROUTE LOCAL clause
        // with its file name.
        parameters.put("Route", new MyWrapperParameterRouteValueVO("Route", route));
        custom.setParameters(parameters);
        final WrapperMetaSimpleRawVO q = simple(WrapperMetaSimpleRawVO::new, "q", String.class);
        q.setExtern(true);
        q.setEscape(true);
        q.setSqlFragment(true);
        q.setURIParam(true);
        q.setExternWhereExpression(true);
        // Replaces the schema with the single field q. q is not mandatory, so there is no OBL, and
        // its five flags appear in a fixed order after the type.
        custom.setMetadata(register(null, q));
        assertEquals(List.of("CREATE WRAPPER CUSTOM w1\n    DATASOURCENAME=db.ds1\n    PARAMETERS (\n      'Route' = ROUTE LOCAL '' '/tmp/a.csv'\n    )"
                + "\n    OUTPUTSCHEMA (\n        q = 'Q' : 'java.lang.String' EXTERN ESCAPE SQLFRAGMENT URIPARAM EXTERNWHEREEXPRESSION\n    )"), vql(custom));
    }

    @Test
    public void multidimensionalWrappersWriteMdxOrCube() throws Exception {
        final OLAPWrapperVO olapMdx = wrapper(new OLAPWrapperVO());
        olapMdx.setMdxSentence("SELECT [m] ON 0 FROM [c]");
        olapMdx.setCatalogName("cat");
        // The measure, variable and no-aggregate flags are written as MEASURE VARIABLE
        // NOAGGREGATE.
        final WrapperMetaSimpleRawVO sales = simple(WrapperMetaSimpleRawVO::new, "sales", Double.class);
        sales.setMeasure(true);
        sales.setVariable(true);
        sales.setNoAggregate(true);
        olapMdx.setMetadata(register(null, sales));
        // In the MDX form, CATALOGNAME comes after MDXSENTENCE.
        assertEquals(List.of("CREATE WRAPPER OLAP w1\n    DATASOURCENAME = db.ds1\n    MDXSENTENCE = 'SELECT [m] ON 0 FROM [c]'\n    CATALOGNAME = 'cat'"
                + "\n    OUTPUTSCHEMA (\n        sales = 'SALES' : 'java.lang.Double' MEASURE VARIABLE NOAGGREGATE\n    )"), vql(olapMdx));
        final OLAPWrapperVO olapCube = wrapper(new OLAPWrapperVO());
        olapCube.setCubeName("c");
        olapCube.setLeafLevelsOnly(true);
        olapCube.setIncludeEmptyRows(true);
        // In the cube form, CATALOGNAME and SCHEMANAME lines appear even though neither is set,
        // and the null metadata leaves out the schema.
        olapCube.setMetadata(null);
        assertEquals(List.of("CREATE WRAPPER OLAP w1\n    DATASOURCENAME = db.ds1\n    CATALOGNAME = ''\n    SCHEMANAME = ''\n    CUBENAME = 'c'\n    LEAF_LEVEL_MEMBERS_ONLY = TRUE"), vql(olapCube));

        final EssbaseWrapperVO essbaseMdx = wrapper(new EssbaseWrapperVO());
        essbaseMdx.setServerName("srv");
        essbaseMdx.setNonApsServerName(true);
        essbaseMdx.setApplicationName("app");
        essbaseMdx.setCubeName("c");
        essbaseMdx.setMdxSentence("SELECT {} ON 0 FROM c");
        // setNonApsServerName(true) adds NONAPSSERVERNAME after the server name.
        assertEquals(List.of("CREATE WRAPPER ESSBASE w1\n    DATASOURCENAME=db.ds1\n    SERVERNAME='srv' NONAPSSERVERNAME\n    APPLICATIONNAME='app'\n    CUBENAME='c'"
                + "\n    MDXSENTENCE='SELECT {} ON 0 FROM c'" + schemaVQL("        ", OBL, "")), vql(essbaseMdx));
        final EssbaseWrapperVO essbaseCube = wrapper(new EssbaseWrapperVO());
        essbaseCube.setServerName("srv");
        essbaseCube.setApplicationName("app");
        essbaseCube.setCubeName("c");
        essbaseCube.setIncludeEmptyRows(true);
        essbaseCube.setIncludeAliasFields(true);
        essbaseCube.setMetadata(null);
        // DIMENSIONCOMMENTSFIELDS is never set yet is written as FALSE next to the two flags set
        // to TRUE.
        assertEquals(List.of("CREATE WRAPPER ESSBASE w1\n    DATASOURCENAME=db.ds1\n    SERVERNAME='srv'\n    APPLICATIONNAME='app'\n    CUBENAME='c'"
                + "\n    INCLUDEEMPTYROWS=TRUE\n    DIMENSIONALIASFIELDS=TRUE\n    DIMENSIONCOMMENTSFIELDS=FALSE"), vql(essbaseCube));

        final SAPBWBapiWrapperVO bwCube = wrapper(new SAPBWBapiWrapperVO());
        bwCube.setSchemaName("sch");
        bwCube.setCubeName("c");
        bwCube.setCurrentDimensionMembers(true);
        bwCube.setTechnicalKeysValues(true);
        // Built from the SAP BW field kind, yet the expected schema text is the same as for plain
        // fields.
        bwCube.setMetadata(schema(SAPBWBapiWrapperMetaSimpleRawVO::new));
        // The flags that are not set are written as FALSE between the two set to TRUE.
        assertEquals(List.of("CREATE WRAPPER SAPBWBAPI w1\n    DATASOURCENAME = db.ds1\n    SCHEMANAME = 'sch'\n    CUBENAME = 'c'\n    DIMENSIONKEYFIELDS = FALSE"
                + "\n    CURRENT_DIMENSION_MEMBERS = TRUE\n    LEAFLEVELMEMBERSONLY = FALSE\n    INCLUDEEMPTYROWS = FALSE\n    TECHNICAL_KEYS_VALUES = TRUE" + schemaVQL("        ", OBL, "")), vql(bwCube));
        final SAPBWBapiWrapperVO bwMdx = wrapper(new SAPBWBapiWrapperVO());
        bwMdx.setMdxSentence("SELECT {} ON 0 FROM c");
        bwMdx.setMetadata(null);
        // With only an MDX sentence, none of the cube lines or flags appear.
        assertEquals(List.of("CREATE WRAPPER SAPBWBAPI w1\n    DATASOURCENAME = db.ds1\n    MDXSENTENCE = 'SELECT {} ON 0 FROM c'"), vql(bwMdx));
    }

    @Test
    public void everyWrapperKindWithDropFolderOwnerAndDropTypes() throws Exception {
        // Only JDBC and ODBC get extra setup; every other kind runs on the fields from wrapper()
        // alone.
        final JDBCWrapperVO jdbc = new JDBCWrapperVO();
        jdbc.setRelationName("t");
        final ODBCWrapperVO odbc = new ODBCWrapperVO();
        odbc.setRelationName("t");
        odbc.setSchemaName("sch");
        // Each key is the kind word the converter must write, and the assertions below build the
        // expected statements from it.
        final Map<String, WrapperVO> kinds = new LinkedHashMap<>();
        kinds.put("JDBC", jdbc);
        kinds.put("ODBC", odbc);
        kinds.put("WS", new WSWrapperVO());
        kinds.put("XML", new XMLWrapperVO());
        kinds.put("JSON", new JSONWrapperVO());
        kinds.put("LDAP", new LDAPWrapperVO());
        kinds.put("SAPERP", new SAPERPWrapperVO());
        kinds.put("SAPBWBAPI", new SAPBWBapiWrapperVO());
        kinds.put("OLAP", new OLAPWrapperVO());
        kinds.put("ESSBASE", new EssbaseWrapperVO());
        kinds.put("DF", new DFWrapperVO());
        kinds.put("CUSTOM", new MyWrapperVO());
        kinds.put("SALESFORCE", new SalesforceWrapperVO());
        // This option makes the CREATE statement end in " WITH DROP TYPES WRAPPERS".
        final HashMap<String, String> options = new HashMap<>(Map.of("withdroptypeswrappers", "yes"));
        for (final Map.Entry<String, WrapperVO> kind : kinds.entrySet()) {
            final WrapperVO w = wrapper(kind.getValue());
            // Null metadata keeps each statement short; the folder puts a FOLDER line right after
            // the CREATE OR REPLACE line.
            w.setMetadata(null);
            w.setFolder("/f");
            w.setOwner("admin");
            w.setLastModificationUser("bob");
            // With all three flags true, the list holds the DROP statement, the CREATE OR REPLACE
            // statement and the CHOWN statement, in that order.
            final List<String> vql = VDBObject2VQLConverterUtil.toVQL(w, true, true, true, options);
            final String k = kind.getKey();
            // The kind key is the failure message, so a failing size check names the wrapper kind.
            assertEquals(3, vql.size(), k);
            assertEquals("DROP WRAPPER " + k + " IF EXISTS w1 CASCADE", vql.get(0));
            assertTrue(vql.get(1).startsWith("CREATE OR REPLACE WRAPPER " + k + " w1\n    FOLDER = '/f'\n"), vql.get(1));
            assertTrue(vql.get(1).endsWith(" WITH DROP TYPES WRAPPERS"), vql.get(1));
            // The owner follows CHOWN, and the last-modification user goes at the end.
            assertEquals("CHOWN admin WRAPPER " + k + " w1 LASTMODIFICATIONUSER bob", vql.get(2));
        }
    }

    @Test
    public void dataSourcesOfDocumentWrappersWriteTheirRoutes() throws Exception {
        final HTTPRouteVO http = new HTTPRouteVO();
        http.setUrl("http://localhost:8080/a.xsd");
        http.setHttpMethod(HTTPMethodVO.GET);
        final LocalRouteVO local = new LocalRouteVO();
        local.setFileName("/data/a.xml");
        final XMLDataSourceVO xml = new XMLDataSourceVO();
        xml.setName("x");
        xml.setSchemaRoute(http);
        xml.setDataRoute(local);
        xml.setValidate(true);
        // AUTHENTICATION OFF and PROXY OFF are written although no setter touched them, and the
        // data route follows the schema route.
        assertEquals(List.of("CREATE DATASOURCE XML x\n    SCHEMA HTTP '' GET 'http://localhost:8080/a.xsd'\n    AUTHENTICATION OFF\n    PROXY OFF"
                + "\n    ROUTE LOCAL '' '/data/a.xml'\n    VALIDATE = TRUE"), vql(xml));

        final FTPRouteVO ftp = new FTPRouteVO();
        ftp.setUrl("ftp://localhost/a.json");
        ftp.setLogin("u");
        ftp.setPassword("p");
        final JSONDataSourceVO json = new JSONDataSourceVO();
        json.setName("j");
        json.setDataRoute(ftp);
        // The login and password follow the URL, and the line ends with ENCRYPTED.
        assertEquals(List.of("CREATE DATASOURCE JSON j\n    ROUTE FTP '' 'ftp://localhost/a.json' 'u' 'p' ENCRYPTED"), vql(json));

        final DFDataSourceVO df = new DFDataSourceVO();
        df.setName("d");
        // Reuses the local route from the XML data source.
        df.setDataRoute(local);
        df.setColumnDelimiter(";");
        // HEADER = FALSE is written although the header was never set.
        assertEquals(List.of("CREATE DATASOURCE DF d\n    ROUTE LOCAL '' '/data/a.xml'\n    COLUMNDELIMITER = ';'\n    HEADER = FALSE"), vql(df));
    }
}
