/*
 * Binds SourceConfigurationBean with JAXB, where each setting is an element holding a value
 * element and optionally a dsEnabled flag. List settings repeat the value element. The test
 * unmarshals a sample and checks the typed reads. It then marshals the bean, reads the output back
 * and compares toString results. Finally it merges a second bean in with update and checks which
 * values survive.
 */
package com.sollalia.vdb.catalog.sc.vo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.StringReader;
import java.io.StringWriter;
import java.util.Arrays;

import javax.xml.bind.JAXBContext;

import org.junit.jupiter.api.Test;

class SourceConfigurationBeanTest {

    /**
     * extends is a plain text child; every other child is one property element, and
     * delegateOperators shows the repeated value form.
     */
    private static final String XML = "<sourceConfiguration><extends>jdbc</extends>"
            + "<allowDelete><dsEnabled>true</dsEnabled><value>false</value></allowDelete>"
            + "<blockSize><value>100</value></blockSize>"
            + "<delegateOperators><value>=</value><value>like</value></delegateOperators>"
            + "</sourceConfiguration>";

    @Test
    void readWriteAsXmlAndUpdate() throws Exception {
        final JAXBContext context = JAXBContext.newInstance(SourceConfigurationBean.class);
        final SourceConfigurationBean bean = (SourceConfigurationBean) context.createUnmarshaller().unmarshal(new StringReader(XML));
        assertEquals("jdbc", bean.getExtends());
        assertEquals(Boolean.TRUE, bean.getAllowDelete().getDsEnabled());
        assertEquals(Boolean.FALSE, bean.getAllowDelete().getValue());
        assertEquals(100, bean.getBlockSize().getValue());
        assertEquals(Arrays.asList("=", "like"), bean.getDelegateOperators().getValues());

        final StringWriter written = new StringWriter();
        context.createMarshaller().marshal(bean, written);
        final SourceConfigurationBean reread = (SourceConfigurationBean) context.createUnmarshaller().unmarshal(new StringReader(written.toString()));
        // Only what toString prints is compared, so the round trip is checked as far as toString
        // reports the properties.
        assertEquals(bean.toString(), reread.toString());

        // the other bean's set values win, its unset ones keep ours, and properties we lack are taken over
        final SourceConfigurationBean other = new SourceConfigurationBean();
        final BooleanSourceConfigurationBeanProperty allowDelete = new BooleanSourceConfigurationBeanProperty();
        allowDelete.setValue(true);
        other.setAllowDelete(allowDelete);
        final TextSourceConfigurationBeanProperty strategy = new TextSourceConfigurationBeanProperty();
        strategy.setValue("hash");
        other.setNestedJoinWithBlocksStrategy(strategy);
        final ListSourceConfigurationBeanProperty operators = new ListSourceConfigurationBeanProperty();
        // The padded operator is read back as in without the spaces, and it replaces the list read
        // from the XML instead of being added to it.
        operators.addValue(" in ");
        other.setDelegateOperators(operators);
        bean.update(other);

        assertTrue(bean.getAllowDelete().getValue());
        // The other property set only value, so dsEnabled true from the XML remains.
        assertEquals(Boolean.TRUE, bean.getAllowDelete().getDsEnabled());
        // taken over as a copy, so a later merge into this bean leaves the other bean's property as it is
        assertEquals("hash", bean.getNestedJoinWithBlocksStrategy().getValue());
        assertNotSame(strategy, bean.getNestedJoinWithBlocksStrategy());
        assertEquals(Arrays.asList("in"), bean.getDelegateOperators().getValues());
        // The other bean had no blockSize, so the 100 read from the XML stays.
        assertEquals(100, bean.getBlockSize().getValue());
    }
}
