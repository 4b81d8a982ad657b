/*
 * Tests ParseHelper against files under src/test/resources, using fresh Preferences, a shared
 * DAMLDatatypeValidator and an empty OWL_MEM model. helper() builds a ParseHelper that treats
 * owl:imports as the imports predicate, and the tests change the preferences before calling it.
 * The cases cover a cached XML Schema that goes into the datatype validator rather than the model,
 * a schema that fails to parse, the import depth limit, an import cycle with a missing file, and
 * outdated-URI substitution with its warn and load flags. count() tallies the indications of one
 * class.
 */
package com.bbn.semweb.owl.vowlidator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.bbn.semweb.owl.vowlidator.indications.CacheIndication;
import com.bbn.semweb.owl.vowlidator.indications.Indication;
import com.bbn.semweb.owl.vowlidator.indications.OutdatedURIIndication;
import com.bbn.semweb.owl.vowlidator.indications.ParseIndication;
import com.hp.hpl.jena.ontology.OntModelSpec;
import com.hp.hpl.jena.rdf.model.Model;
import com.hp.hpl.jena.rdf.model.ModelFactory;
import com.hp.hpl.jena.vocabulary.OWL;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.junit.Test;

public class ParseHelperTest {

	Preferences pref = new Preferences();
	DAMLDatatypeValidator datatypes = new DAMLDatatypeValidator();
	Model model = ModelFactory.createOntologyModel(OntModelSpec.OWL_MEM, null);

	ParseHelper helper() {
		Set imports = new HashSet();
		imports.add(OWL.imports);
		return new ParseHelper(pref, imports, datatypes);
	}

	static int count(ParseHelper helper, Class type) {
		int n = 0;
		for (Iterator i = helper.indications.iterator(); i.hasNext(); ) {
			if (type.isInstance(i.next())) n++;
		}
		return n;
	}

	@Test
	public void aCachedSchemaIsLoadedIntoTheDatatypeValidator() throws Exception {
		pref.addToCache("http://example.org/types", Output.url("schema.xsd"));
		ParseHelper helper = helper();
		// The cache entry is stored without "#" but is still found for the namespace form; the
		// schema's types land in the shared validator, so the model stays empty.
		helper.parseURI("http://example.org/types#", model, false);

		assertEquals(0, model.size());
		assertTrue(datatypes.getSimpleTypeSet().contains("http://example.org/types#code"));
		assertTrue(datatypes.isAValidValue("ABC", "http://example.org/types#", "code"));
		assertFalse(datatypes.isAValidValue("abcd", "http://example.org/types#", "code"));
		assertEquals(1, count(helper, CacheIndication.class));
	}

	@Test
	public void anInvalidSchemaGivesAParseIndication() throws Exception {
		ParseHelper helper = helper();
		helper.parseURI(Output.url("badschema.xsd"), model, false);
		assertEquals(1, count(helper, ParseIndication.class));
		// A schema that fails leaves its namespace unregistered as well as reporting it.
		assertFalse(datatypes.hasNamespace(Output.url("badschema.xsd")));
	}

	@Test
	public void importsAreFollowedToTheDepthLimit() throws Exception {
		pref.setProperty("maxRecurseImports", "1");
		ParseHelper helper = helper();
		helper.parseURI(Output.url("a.owl"), model, false);
		// With a depth of 1, a.owl and the b.owl it imports are loaded but nothing further; the
		// imported URI is recorded in namespace form ending in "#".
		assertEquals(Arrays.asList(Output.url("a.owl"), Output.url("b.owl") + "#"), helper.actuallyLoaded);
	}

	@Test
	public void anImportCycleIsLoadedOnceAndAMissingFileIsReported() throws Exception {
		ParseHelper helper = helper();
		helper.parseURI(Output.url("a.owl"), model, false);
		assertEquals(new HashSet(Arrays.asList(Output.url("a.owl"), Output.url("b.owl") + "#", Output.url("c.owl") + "#")),
				new HashSet(helper.actuallyLoaded));
		// The set comparison would hide duplicates, so the size check proves each file in the
		// cycle was loaded once.
		assertEquals(3, helper.actuallyLoaded.size());
		// The missing import is recorded in namespace form and yields the only indication.
		assertEquals(Arrays.asList(Output.url("missing.owl") + "#"), helper.errors);
		assertEquals(1, helper.indications.size());
	}

	@Test
	public void anOutdatedURIIsWarnedAndReplacedPerItsFlags() throws Exception {
		String old = Output.url("old.owl");
		// The last two arguments are warn and load: with both true, the replacement is loaded and
		// one OutdatedURIIndication is given.
		pref.addSubstitution(old, Output.url("support.owl"), true, true);
		ParseHelper helper = helper();
		helper.parseURI(old, model, false);
		assertEquals(1, count(helper, OutdatedURIIndication.class));
		assertTrue(model.size() > 0);

		pref.addSubstitution(old, Output.url("support.owl"), false, true);
		helper = helper();
		helper.parseURI(old, model, false);
		assertEquals(0, count(helper, OutdatedURIIndication.class));
		// Without warn, no indication is given and only the replacement appears among the loaded
		// URIs.
		assertEquals(Arrays.asList(Output.url("support.owl")), helper.actuallyLoaded);

		pref.addSubstitution(old, Output.url("support.owl"), true, false);
		helper = helper();
		helper.parseURI(old, model, false);
		assertEquals(1, count(helper, OutdatedURIIndication.class));
		// With load false, a warning is still given, nothing is loaded, and the old URI is
		// recorded as an error.
		assertEquals(Arrays.asList(old), helper.errors);
	}
}
