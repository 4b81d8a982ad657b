/*
 * Checks the plain-text and XML forms of a StatementIndication, with and without a recorded source
 * line. The location map and the id counter are static on Indication, so `tearDown` resets both
 * after every test. The first test also resets the counter before it starts, so its id is 1
 * whatever ran earlier.
 */
package com.bbn.semweb.owl.vowlidator.indications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.hp.hpl.jena.rdf.model.Model;
import com.hp.hpl.jena.rdf.model.ModelFactory;
import com.hp.hpl.jena.rdf.model.Statement;

import java.util.HashMap;

import org.junit.After;
import org.junit.Test;

public class IndicationTest {

	Model model = ModelFactory.createDefaultModel();
	/**
	 * The object is a plain literal holding '<', to test escaping in the XML.
	 */
	Statement statement = model.createStatement(model.createResource("http://example.org/a"),
			model.createProperty("http://example.org/p"), "x < y");

	@After
	public void tearDown() {
		Indication.setLocations(new HashMap());
		Indication.resetIdCounter();
	}

	@Test
	public void statementIndicationWithoutALine() throws Exception {
		Indication.resetIdCounter();
		// Three arguments give the message and then the type. The level defaults to WARNING.
		Indication i = new StatementIndication(statement, "Odd & \"quoted\" 'text'\n", "Test <Type>");

		// The message keeps its trailing newline, so a blank line separates it from "At " and the
		// statement.
		assertEquals("[1] WARNING - Test <Type>: Odd & \"quoted\" 'text'\n\nAt " + statement + "\n", i.toString());
		String xml = i.toXML();
		// Angle brackets in the type are escaped, and the level is written in lower case.
		assertTrue(xml, xml.startsWith("<indication>\n<id>1</id>\n<type>Test &lt;Type&gt;</type>\n<level>warning</level>\n"));
		// With no location known, the uri element reads "Unknown URI" and no line element appears.
		assertTrue(xml, xml.contains("<uri>Unknown URI</uri>"));
		assertTrue(xml, xml.contains("<objectliteral>x &lt; y</objectliteral>"));
		// Ampersands, double quotes and apostrophes are escaped, and the newline becomes <br/>.
		assertTrue(xml, xml.endsWith("<message>Odd &amp; &quot;quoted&quot; &apos;text&apos;<br/></message>\n</indication>\n"));
		assertFalse(xml, xml.contains("<line>"));
	}

	@Test
	public void statementIndicationWithALine() throws Exception {
		HashMap locations = new HashMap();
		// Locations are keyed by the statement's Jena Triple and map to Integer line numbers.
		locations.put(statement.asTriple(), new Integer(12));
		Indication.setLocations(locations);
		Indication i = new StatementIndication(statement, "message");

		assertTrue(i.toString(), i.toString().endsWith("At " + statement + " line 12\n"));
		String xml = i.toXML();
		assertTrue(xml, xml.contains("<uri>Line 12</uri>"));
		assertTrue(xml, xml.contains("<line>12</line>"));
	}
}
