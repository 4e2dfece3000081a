/*
 * Builds JDBC, Essbase, SAP ERP and custom data source objects and checks the exact VQL that
 * VDBObject2VQLConverterUtil.toVQL writes for them. The JDBC case runs three option sets over the
 * same object: the default with an encrypted password, a clear password, and extraction of values
 * into a VQLPropertiesVO that the VQL then refers to by key. The Essbase and ERP cases share one
 * source configuration and check the block it adds at the end.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.action.vql;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VQLPropertiesVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.common.SourceConfigurationVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.datasource.EssbaseDataSourceVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.datasource.JDBCDataSourceVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.datasource.MyDataSourceVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.datasource.SAPERPDataSourceVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.my.value.MyWrapperParameterIntegerValueVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.my.value.MyWrapperParameterStringValueVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.my.value.MyWrapperParameterValueVO;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.junit.jupiter.api.Test;

/**
 * Data sources to VQL through the converter table, as the export tools call it.
 */
class DataSource2VQLTest {

  @Test
  void aJdbcDataSourceWritesItsConnectionWithSecretsExtractedOrInClear() throws Exception {
    final JDBCDataSourceVO dataSource = new JDBCDataSourceVO();
    dataSource.setName("Sales DS");
    dataSource.setDriverClassName("org.h2.Driver");
    dataSource.setDbURI("jdbc:h2:mem:x");
    dataSource.setUserName("sa");
    dataSource.setUserPwd("s3cret");

    // toVQL returns a list of statements, and the CREATE DATASOURCE is the first.
    final String plain = VDBObject2VQLConverterUtil.toVQL(dataSource).get(0);
    // By default the password is written as given, with the ENCRYPTED keyword after it.
    assertTrue(plain.startsWith("CREATE DATASOURCE JDBC \"Sales DS\"\n    DRIVERCLASSNAME = 'org.h2.Driver'\n"
        + "    DATABASEURI = 'jdbc:h2:mem:x'\n    USERNAME = 'sa'\n    USERPASSWORD = 's3cret' ENCRYPTED\n"), plain);

    final HashMap<String, String> clear = new HashMap<>();
    // With __clearpassword set, ENCRYPTED is gone but the space before the line break stays.
    clear.put("__clearpassword", "yes");
    assertTrue(VDBObject2VQLConverterUtil.toVQL(dataSource, false, false, false, clear).get(0).contains("USERPASSWORD = 's3cret' \n"));

    final HashMap<String, String> withProperties = new HashMap<>();
    withProperties.put("includeproperties", "yes");
    final VQLPropertiesVO properties = new VQLPropertiesVO();
    // "admin" becomes part of each extracted key, as the prefix databases.admin.datasources. below
    // shows.
    final String extracted = VDBObject2VQLConverterUtil.toVQL(dataSource, false, false, false, withProperties, properties, "admin").get(0);
    final Properties values = properties.getAllProperties();
    // Four values are moved out of the statement into properties.
    assertEquals(4, values.size());
    final String uri = values.stringPropertyNames().stream().filter(name -> name.endsWith(".DATABASEURI")).findFirst().get();
    assertTrue(uri.startsWith("databases.admin.datasources."), uri);
    assertEquals("jdbc:h2:mem:x", values.getProperty(uri));
    // The statement keeps a ${key} placeholder where the value was, and the password appears
    // nowhere inline.
    assertTrue(extracted.contains("DATABASEURI = '${" + uri + "}'"), extracted);
    assertFalse(extracted.contains("s3cret"), extracted);
  }

  @Test
  void essbaseAndSapErpDataSourcesWriteTheirSourceConfiguration() throws Exception {
    final EssbaseDataSourceVO dataSource = new EssbaseDataSourceVO();
    dataSource.setName("e");
    final SourceConfigurationVO configuration = new SourceConfigurationVO();
    // allowInsert = false is written under SOURCECONFIGURATION exactly as the map holds it.
    configuration.getProperties().put("allowInsert", "false");
    dataSource.setModifiedSourceConfigurationVO(configuration);
    final String vql = VDBObject2VQLConverterUtil.toVQL(dataSource).get(0);
    assertTrue(vql.endsWith("\n    SOURCECONFIGURATION (\n        allowInsert = false\n    )"), vql);

    // its connection type arrives only in the form the server serializes
    final SAPERPDataSourceVO erp = new SAPERPDataSourceVO();
    erp.setName("erp");
    // No setter is used, so a renamed field makes this fail with NoSuchFieldException.
    final Field connType = SAPERPDataSourceVO.class.getDeclaredField("connType");
    connType.setAccessible(true);
    connType.set(erp, SAPERPDataSourceVO.ConnectionType.DIRECT);
    erp.setModifiedSourceConfigurationVO(configuration);
    // The ERP statement ends with the same block, taken from the same configuration object.
    final String erpVql = VDBObject2VQLConverterUtil.toVQL(erp).get(0);
    assertTrue(erpVql.endsWith("\n    SOURCECONFIGURATION (\n        allowInsert = false\n    )"), erpVql);
  }

  @Test
  void aCustomDataSourceWritesItsClassJarsAndQuotedParameters() throws Exception {
    final MyDataSourceVO dataSource = new MyDataSourceVO();
    dataSource.setName("custom");
    dataSource.setClassName("com.example.MyWrapper");
    dataSource.setJars(new LinkedList<>(List.of("my.jar")));
    // The LinkedHashMap's insertion order sets the order of the PARAMETERS list: Path before Port.
    final Map<String, MyWrapperParameterValueVO> parameters = new LinkedHashMap<>();
    parameters.put("Path", new MyWrapperParameterStringValueVO("Path", "/tmp/o'k", true, false, false));
    parameters.put("Port", new MyWrapperParameterIntegerValueVO("Port", 8080, false));
    dataSource.setDsParamValues(parameters);

    // The quote in /tmp/o'k is doubled inside its literal, while the integer 8080 is written
    // unquoted.
    assertEquals(List.of("CREATE DATASOURCE CUSTOM \"custom\"\n    CLASSNAME='com.example.MyWrapper'\n    JARS 'my.jar'\n"
        + "    PARAMETERS (\n      'Path' = '/tmp/o''k',\n      'Port' = 8080\n    )"), VDBObject2VQLConverterUtil.toVQL(dataSource));
  }
}
