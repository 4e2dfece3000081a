/*
 * Checks the VQL text that VDBObject2VQLConverterUtil.toVQL produces for a SOAP web service
 * configuration, a widget configuration and a deployed web application. Each test builds the value
 * objects by hand and compares the whole list of statements, so any change in property order,
 * quoting, indentation or default values makes it fail.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.wsconfig;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Arrays;
import java.util.Collections;

import org.junit.jupiter.api.Test;

import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.VDBObject2VQLConverterUtil;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.FieldVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.type.TypeVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.webcontainer.DeployedWebappVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.widgetconfig.WidgetConfigVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.widgetconfig.WidgetTypeVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wsconfig.ServiceOperationVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wsconfig.ServiceParameterVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wsconfig.ServiceReturnVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wsconfig.WSConfigVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wsconfig.type.ServiceArrayTypeVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wsconfig.type.ServiceTypeVO;

class WSConfig2VQLConverterTest {

    @Test
    void soapWebServiceIsCreatedWithItsOperation() throws Exception {
        // The single input parameter is typed int, bound to the schema field customer_id, compared
        // with '=', obligatory and input-only. Each of these settings is expected, in that order,
        // in the INPUT line below.
        final ServiceParameterVO id = new ServiceParameterVO("id");
        id.setParameterType(new TypeVO("int"));
        id.setSchemaMapping(new FieldVO("customer_id"));
        id.setOperator("=");
        id.setObligatory(true);
        id.setDirection(ServiceParameterVO.Direction.INPUT_ONLY);
        // TYPE = SELECT is expected in the output although no operation type is set here.
        final ServiceOperationVO operation = new ServiceOperationVO("getCustomer");
        operation.setSchemaType(ServiceOperationVO.VIEW_SCHEMA);
        operation.setSchemaDatabase("sales");
        operation.setSchemaName("customer");
        operation.addServiceParameter(id);
        // The return is an array of a record with one text field, expected as OUTPUT ARRAY (name
        // text).
        operation.setServiceReturn(new ServiceReturnVO(new ServiceArrayTypeVO(
                new ServiceTypeVO(Collections.singletonMap("name", new TypeVO("text"))))));
        final WSConfigVO ws = new WSConfigVO("customers");
        ws.setWSConfigType(WSConfigVO.WSConfigTypeVO.SOAP_5_0);
        ws.setElementDescription("customer data");
        // The chunk size is given as the string "100" but is expected unquoted, while the
        // description is expected in single quotes.
        ws.setChunkSize("100");
        ws.setSoapAuthenticationType(WSConfigVO.WSS_BASIC_AUTHENTICATION);
        ws.setSoapAuthLogin("svc");
        ws.setSoapAuthPassword("p");
        ws.addServiceOperation(operation);
        // With the flags true, true, false the list is expected to start with DROP ... IF EXISTS
        // and then use CREATE OR REPLACE. The properties from DATEFORMAT to FORCECAMELCASE are
        // never set here but are still expected with the values shown.
        assertEquals(Arrays.asList("DROP SOAP WEBSERVICE IF EXISTS customers", "CREATE OR REPLACE SOAP WEBSERVICE customers"
                + "\n    DESCRIPTION = 'customer data'\n    CHUNKSIZE = 100\n    DATEFORMAT = DATETIME\n    IDENTIFIERCASEPOLICY = UPPER"
                + "\n    NOWRAPARRAYS = FALSE\n    CASESENSITIVEFIELDNAMES = FALSE\n    APPLYOUTPUTXSLTTOERRORS = TRUE"
                + "\n    DISPLAYVERBOSEERRORMESSAGES = TRUE\n    RAISEFAULTONIDU = FALSE\n    FORCECAMELCASE = FALSE"
                + "\n    SOAPAUTHENTICATION = WSS USER = 'svc' PASSWORD = 'p' ENCRYPTED"
                + "\n    OPERATION \"getCustomer\" (\n        TYPE = SELECT\n        SCHEMA = VIEW sales.customer"
                + "\n        INPUT (\n            id int MAPPING customer_id OPERATOR '=' OBLIGATORY INPUT_ONLY)"
                + "\n        OUTPUT ARRAY (name text)\n    )"),
                VDBObject2VQLConverterUtil.toVQL(ws, true, true, false, null));
    }

    @Test
    void widgetIsCreatedAndDeployed() throws Exception {
        final WidgetConfigVO widget = new WidgetConfigVO("sales_chart", "Sales chart");
        widget.setFolder("/reports");
        widget.setElementToPublishDatabase("sales");
        widget.setElementToPublish("totals");
        widget.setElementToPublishType(WidgetConfigVO.ElementToPublishType.VIEW);
        widget.setPoolEnabled(true);
        widget.setPoolMaxActive("4");
        widget.setI18n("es_euro");
        widget.addTypesConfig(new WidgetTypeVO(WidgetConfigVO.WEB_PART, Collections.singletonMap("width", "300")));
        // With every flag false only a plain CREATE WIDGET is expected, with no drop.
        // HELPMODEENABLED = FALSE appears although help mode is never set, and the WEB_PART type
        // prints as "WebPart" with its property quoted on both sides.
        assertEquals(Arrays.asList("CREATE WIDGET sales_chart\n    DISPLAYNAME = 'Sales chart'\n    FOLDER = '/reports'"
                + "\n    ELEMENTTOPUBLISH = VIEW sales.totals\n    POOLENABLED = TRUE\n    POOLMAXACTIVE = 4\n    I18N = es_euro"
                + "\n    HELPMODEENABLED = FALSE\n    TYPE \"WebPart\" ('width' = '300')"),
                VDBObject2VQLConverterUtil.toVQL(widget, false, false, false, null));

        final DeployedWebappVO webapp = new DeployedWebappVO();
        webapp.setName("sales_chart");
        webapp.setWidget(true);
        webapp.setDeployed(true);
        // For a deployed widget only a DEPLOY WIDGET statement is expected, even though the same
        // two leading flags added a drop for the web service above.
        assertEquals(Arrays.asList("DEPLOY WIDGET sales_chart"), VDBObject2VQLConverterUtil.toVQL(webapp, true, true, false, null));
        webapp.setWidget(false);
        // Clearing the widget flag switches the keyword to WEBSERVICE, and the one-argument toVQL
        // gives the same single statement.
        assertEquals(Arrays.asList("DEPLOY WEBSERVICE sales_chart"), VDBObject2VQLConverterUtil.toVQL(webapp));
    }
}
