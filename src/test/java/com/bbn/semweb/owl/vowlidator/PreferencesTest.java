/*
 * Tests Preferences: an XML file following validator.dtd, with an outdatedURI, a cache entry and a
 * property, is parsed and queried through namespace forms of the URIs, then saved and reparsed to
 * check that cache, substitution list and outdated URIs survive the round trip. A second test
 * gives worked inputs for normalizeURI.
 */
package com.bbn.semweb.owl.vowlidator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class PreferencesTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void savedPreferencesParseToTheSameEntries() throws Exception {
		// The file's DOCTYPE names validator.dtd by a relative system id, so the DTD is copied
		// beside it.
		Files.copy(new File("validator.dtd").toPath(), new File(folder.getRoot(), "validator.dtd").toPath());
		File file = new File(folder.getRoot(), "prefs.xml");
		FileWriter out = new FileWriter(file);
		out.write("<?xml version=\"1.0\" standalone=\"no\"?>\n"
				+ "<!DOCTYPE daml-validator-preferences SYSTEM \"validator.dtd\">\n"
				+ "<daml-validator-preferences>\n"
				+ "<outdatedURI original=\"http://example.org/old.owl\" replacement=\"http://example.org/new\" warn=\"TRUE\" load=\"false\"/>\n"
				+ "<cache original=\"http://example.org/pets\" file=\"file:cache/pets\"/>\n"
				+ "<property name=\"recurseNS\" value=\"true\"/>\n"
				+ "</daml-validator-preferences>\n");
		out.close();

		Preferences pref = Preferences.parse(file.getPath());
		// Lookups by "old#" find the entry written as "old.owl", and warn="TRUE" in capitals is
		// read as true.
		assertEquals("http://example.org/new", pref.outdatedURIs.getSubstitution("http://example.org/old#"));
		assertTrue(pref.outdatedURIs.getWarn("http://example.org/old.owl"));
		assertFalse(pref.outdatedURIs.getLoad("http://example.org/old.owl"));
		assertEquals("file:cache/pets", pref.cacheURI("http://example.org/pets#"));
		assertTrue(pref.getBooleanProperty("recurseNS", false));

		pref.save(file.getPath());
		Preferences again = Preferences.parse(file.getPath());
		// Saving over the same file and parsing it again must give equal collections.
		assertEquals(pref.cache, again.cache);
		assertEquals(pref.subList, again.subList);
		assertEquals(pref.outdatedURIs.toString(), again.outdatedURIs.toString());
	}

	@Test
	public void normalizeURIGivesTheNamespaceForm() {
		Preferences pref = new Preferences();
		// ".owl" is replaced by "#", anything after "#" is dropped, and a URI without "#" gains
		// one.
		assertEquals("http://example.org/dir/onto#", pref.normalizeURI("http://example.org/dir/onto.owl"));
		assertEquals("http://example.org/onto#", pref.normalizeURI("http://example.org/onto#"));
		assertEquals("http://example.org/onto#", pref.normalizeURI("http://example.org/onto#Dog"));
		assertEquals("http://example.org/onto#", pref.normalizeURI("http://example.org/onto"));
	}
}
