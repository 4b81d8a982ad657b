/*
 * Runs the command-line Validator and checks its printed report. `validate` captures what `main`
 * prints, drops the first line and splits the rest into blocks that each begin "[n] ".
 * `indication` then finds the single block of a given type and checks that it holds each expected
 * text. The cases are a document that trips every check, a clean document, an empty one, a
 * malformed one, an unreadable URL, no arguments at all, and imports with subclass reasoning.
 */
package com.bbn.semweb.owl.vowlidator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class ValidatorTest {

	/** What the program prints for its arguments, one indication a block. */
	static List validate(final String... args) throws Exception {
		// The arguments are final so the anonymous Program can pass them to main.
		String out = Output.of(new Output.Program() {
			public void run() throws Exception {
				Validator.main(args);
			}
		});
		// Skips through the first newline, then splits only at a blank line followed by "[digits]
		// ". A message with its own blank lines therefore stays in one block, and the lookahead
		// keeps the "[n] " prefix. Example: "head\n[1] A\n\n[2] B" gives "[1] A" and "[2] B".
		// Output with no newline gives indexOf -1 + 1 = 0 and keeps everything.
		return Arrays.asList(out.substring(out.indexOf('\n') + 1).split("\n\n(?=\\[\\d+\\] )"));
	}

	/** The one indication of that type, which must name each text. */
	static String indication(List blocks, String type, String... texts) {
		String found = null;
		for (int i = 0; i < blocks.size(); i++) {
			String block = (String) blocks.get(i);
			// (?s) lets .* cross line ends. The block must start "[n] ", then one word (the
			// level), " - ", the type and a colon. The type goes into the pattern as regex text.
			if (block.matches("(?s)\\[\\d+\\] \\w+ - " + type + ":.*")) {
				// A second block of the same type finds `found` already set and fails, so each
				// type named here must appear exactly once.
				assertEquals("one " + type, null, found);
				found = block;
			}
		}
		// No matching block fails, and the failure message shows the whole report.
		assertTrue(type + " in " + blocks, found != null);
		// Each expected text is a plain substring test on the block.
		for (int i = 0; i < texts.length; i++) assertTrue(found, found.contains(texts[i]));
		return found;
	}

	@Test
	public void eachCheckReportsItsTerm() throws Exception {
		List blocks = validate(Output.url("all.owl"));
		String zoo = "http://example.org/zoo.owl#";
		indication(blocks, "URI File Extension", "(" + zoo + ")", "(.owl)");
		indication(blocks, "Loaded Files");
		indication(blocks, "Undefined Resource", zoo + "Bone is not defined", "line 58");
		indication(blocks, "Domain Type Mismatch", "type " + zoo + "Dog", zoo + "alice, " + zoo + "barksAt", "line 61");
		indication(blocks, "Range Type Mismatch", "type " + zoo + "Person", zoo + "owner, " + zoo + "cat] line 52");
		indication(blocks, "Literal Expected", "value " + zoo + "bob is not", zoo + "nickname", "line 56");
		indication(blocks, "Typed Literal Mismatch", "value -3 is not of type http://www.w3.org/2001/XMLSchema#nonNegativeInteger", "line 55");
		indication(blocks, "Extra Values", zoo + "weight, " + zoo + "w] line 59");
		indication(blocks, "Cardinality Violation", "property " + zoo + "owner", "has 3 statements", "Maximum cardinality is 1");
		indication(blocks, "Restriction Violation", "property " + zoo + "owner", zoo + "cat] line 52");
		indication(blocks, "hasClass Violation", "property " + zoo + "friend");
		indication(blocks, "hasValue Violation", "property " + zoo + "species", "value " + zoo + "CanisFamiliaris");
		String all = blocks.toString();
		// Implicit Property appears twice (color and eats), so it is checked by substring;
		// indication() would fail on the second block.
		assertTrue(all, all.contains("Implicit Property: The property " + zoo + "color "));
		assertTrue(all, all.contains("Implicit Property: The property " + zoo + "eats "));
		// Twelve types checked once above plus two Implicit Property blocks gives 14, so any extra
		// or missing indication fails.
		assertEquals(14, blocks.size());
	}

	@Test
	public void aCleanDocumentGivesOnlyTheLoadInformation() throws Exception {
		List blocks = validate(Output.url("clean.owl"));
		// A clean document still reports the files it loaded, and nothing more.
		assertEquals(1, blocks.size());
		indication(blocks, "Loaded Files");
	}

	@Test
	public void anEmptyDocumentIsNotRDF() throws Exception {
		List blocks = validate(Output.url("empty.owl"));
		assertEquals(1, blocks.size());
		// The block for an empty document must name its URL.
		indication(blocks, "No RDF/OWL Statements", Output.url("empty.owl"));
	}

	@Test
	public void aMalformedDocumentGivesTheParserIndications() throws Exception {
		List blocks = validate(Output.url("malformed.owl"));
		// No block count is asserted here, only the parser's own message and its line.
		indication(blocks, "Parser Indication", "line 4", "must be terminated");
	}

	@Test
	public void anUnreadableURLGivesAnIndication() throws Exception {
		// "-pref" takes the next argument as its value before the URL. An unreadable URL yields a
		// single Parse Error and no Loaded Files block.
		List blocks = validate("-pref", "preferences.xml", Output.url("missing.owl"));
		assertEquals(1, blocks.size());
		indication(blocks, "Parse Error", "missing.owl");
	}

	@Test
	public void noURLPrintsTheUsage() throws Exception {
		String out = Output.of(new Output.Program() {
			public void run() throws Exception {
				Validator.main(new String[0]);
			}
		});
		// With no URL, the first output is the usage text rather than a header line.
		assertTrue(out.startsWith("Usage:"));
	}

	@Test
	public void importsSubclassDomainsAndLiteralsForClassRanges() throws Exception {
		List blocks = validate(Output.url("rules.owl"));
		String all = blocks.toString();
		// the imported ontology defines the terms, and a Dog is an Animal
		assertFalse(all, all.contains("http://example.org/pets#Dog is not defined"));
		assertFalse(all, all.contains("Implicit Property"));
		assertFalse(all, all.contains("Domain Type Mismatch"));
		// A literal ("Rex") as the value of a property whose range is a class is a range mismatch.
		indication(blocks, "Range Type Mismatch", "type http://example.org/pets#Person", "\"Rex\"] line 9");
	}
}
