/*
 * Checks PropertiesUtil's handling of ${name} variables. This covers interpolation against a
 * Properties object, collection of names that do not resolve, the error text built from them,
 * extraction of names from text, and escaping so that a variable survives as literal text.
 */
package com.sollalia.util.properties;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import org.junit.jupiter.api.Test;

class PropertiesUtilTest {

	@Test
	void interpolatesVariablesAndReportsMissingOnes() {
		final Properties properties = new Properties();
		properties.setProperty("HOST", "localhost");
		properties.setProperty("it's", "quoted");
		final List<String> missing = new ArrayList<>();

		// The missing PORT becomes the text null and is recorded; inside a name a doubled quote
		// stands for one, so it''s finds it's; $$ and {{ come out as single $ and {.
		assertEquals("jdbc:h2://localhost:null/x quoted $ {",
				PropertiesUtil.interpolate(properties, "jdbc:h2://${HOST}:${PORT}/x ${it''s} $$ {{", missing));
		assertEquals(Arrays.asList("PORT"), missing);
		assertEquals("localhostquoted", PropertiesUtil.interpolate(properties, "${HOST}${it''s}", missing));
		missing.add("it's");
		// Each missing name is listed as name= with its quotes doubled again, so it's appears as
		// it''s.
		assertEquals("\nMissing properties:\n\nPORT=\nit''s=\n", PropertiesUtil.generatePropertiesFileErrorMessage(missing));
	}

	@Test
	void findsAndEscapesVariables() {
		assertEquals(Arrays.asList("it's", "AB"), PropertiesUtil.getProperties("'${it''s}' and ${AB} "));
		assertEquals(Arrays.asList("A", "only"), PropertiesUtil.getProperties("${A}, ${only}"));
		final String escaped = PropertiesUtil.escapeVariableCharacters("${A}");
		// Escaping doubles every $, { and }, the reverse of what interpolation and
		// unEscapeVariableCharacters undo.
		assertEquals("$${{A}}", escaped);
		assertEquals("${A}", PropertiesUtil.unEscapeVariableCharacters(escaped));
		assertEquals("${A}", PropertiesUtil.getVariable("A"));
	}
}
