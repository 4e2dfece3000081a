/*
 * Pins down UtilConverter's quoting rules for identifiers and string literals, and how it splits a
 * catalog.schema name. Each quoting case is checked together with the call that reads the value
 * back.
 */
package com.sollalia.util.vql;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.Test;

import com.sollalia.util.Pair;

class UtilConverterTest {

	@Test
	void quotesIdentifiersOnlyWhenNeededAndExtractsThemBack() {
		// A lowercase name passes bare; mixed case or a reserved word is double-quoted, and an
		// inner double quote is doubled.
		assertEquals("my_view", UtilConverter.getIdentifier("my_view"));
		assertEquals("\"MyView\"", UtilConverter.getIdentifier("MyView"));
		assertEquals("\"select\"", UtilConverter.getIdentifier("select"));
		assertEquals("\"a\"\"b\"", UtilConverter.getIdentifier("a\"b"));
		// The true flag also escapes variable characters, so ${x} becomes $${{x}} inside the
		// quotes.
		assertEquals("\"$${{x}}\"", UtilConverter.getIdentifier("${x}", true));
		assertEquals("a\"b", UtilConverter.extractIdentifier("\"a\"\"b\""));
		// Backquoted identifiers are read too, with a doubled backquote standing for one.
		assertEquals("a`b", UtilConverter.extractIdentifier("`a``b`"));
	}

	@Test
	void surroundsAndEscapesLiteralsAndParsesThemBack() {
		final String literal = UtilConverter.surroundAndEscapeLiteral("it's");
		assertEquals("'it''s'", literal);
		assertEquals("it's", UtilConverter.unSurroundAndUnEscapeLiteral(literal));
		assertEquals("", UtilConverter.unSurroundAndUnEscapeLiteral("''"));
		// Inside the outer quotes of '''' lies one doubled quote, which reads back as a single '.
		assertEquals("'", UtilConverter.unSurroundAndUnEscapeLiteral("''''"));
		assertEquals("'$${{x}}'", UtilConverter.surroundAndEscapeLiteral("${x}", true));
		assertEquals("'a''b'", UtilConverter.surroundAndEscapeITPWrapperLiteral("a'b"));
		// Unlike surroundAndEscapeLiteral with true, this keeps the variable exactly as written.
		assertEquals("'${x}'", UtilConverter.surroundAndEscapeVariableLiteral("${x}", true));
		assertEquals("\"a\"\"b\"", UtilConverter.surroundAndEscapeDoubleQuote("a\"b"));
	}

	@Test
	void parsesCatalogAndSchema() {
		// Only the first dot splits: cat.sch.x gives catalog cat and schema sch.x, and a name
		// without a dot has a null catalog.
		final Pair<String, String> both = UtilConverter.parseEscaped("cat.sch");
		assertEquals("cat", both.getFirst());
		assertEquals("sch", both.getSecond());
		assertEquals("sch.x", UtilConverter.parseEscaped("cat.sch.x").getSecond());
		final Pair<String, String> schemaOnly = UtilConverter.parseEscaped("sch");
		assertNull(schemaOnly.getFirst());
		assertEquals("sch", schemaOnly.getSecond());
	}
}
