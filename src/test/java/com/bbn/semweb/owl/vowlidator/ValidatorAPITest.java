/*
 * Tests ValidatorAPI used as a library. The `texts` and `undefined` helpers turn a returned Vector
 * of indications into comparable strings or a count of undefined resources. With these, the tests
 * check three things: validating the same model twice gives the same report, a support ontology
 * added with `addURL` defines terms for later validations, and `setMaxIndications` caps the
 * result. The last test checks that the constructor taking command-line arguments runs alone.
 */
package com.bbn.semweb.owl.vowlidator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bbn.semweb.owl.vowlidator.indications.Indication;
import com.bbn.semweb.owl.vowlidator.indications.UndefinedResourceIndication;
import com.hp.hpl.jena.ontology.OntModelSpec;
import com.hp.hpl.jena.rdf.model.Model;
import com.hp.hpl.jena.rdf.model.ModelFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.junit.Test;

public class ValidatorAPITest {

	/**
	 * Maps each indication to its comparable string, so two reports compare with List.equals,
	 * order included. Every element must be an Indication, or the cast throws.
	 */
	static List texts(Vector indications) {
		List texts = new ArrayList();
		for (int i = 0; i < indications.size(); i++) {
			texts.add(((Indication) indications.get(i)).toComparableString());
		}
		return texts;
	}

	/**
	 * Counts by instanceof, so subclasses of UndefinedResourceIndication count too.
	 */
	static int undefined(Vector indications) {
		int n = 0;
		for (int i = 0; i < indications.size(); i++) {
			if (indications.get(i) instanceof UndefinedResourceIndication) n++;
		}
		return n;
	}

	@Test
	public void registeredSupportDefinesTheTermsOnEveryValidation() throws Exception {
		ValidatorAPI api = new ValidatorAPI();
		Model data = ModelFactory.createOntologyModel(OntModelSpec.OWL_MEM, null);
		data.read(Output.url("data.owl"));
		List first = texts(api.validateModel(data, "data"));
		// Reads the validator's own indications field after the run: before any support file,
		// data.owl leaves exactly two undefined resources.
		assertEquals(2, undefined(api.getValidator().indications));
		// A second run on the same model must repeat the first report text for text and in order.
		assertEquals(first, texts(api.validateModel(data, "data")));

		api.addURL(Output.url("support.owl"), false);
		// After support.owl is registered, the same document validated by URL has no undefined
		// resources.
		assertEquals(0, undefined(api.validateURL(Output.url("data.owl"))));
	}

	@Test
	public void maxIndicationsCapsTheResults() throws Exception {
		ValidatorAPI api = new ValidatorAPI();
		api.setMaxIndications(2);
		// all.owl gives fourteen blocks from the command line, so a cap of 2 must cut the result
		// down.
		assertEquals(2, api.validateURL(Output.url("all.owl")).size());
	}

	@Test
	public void theArgumentFormRunsByItself() throws Exception {
		Vector indications = new ValidatorAPI(new String[] {Output.url("rules.owl")}).run(false);
		assertTrue(texts(indications).toString().contains("Range Type Mismatch"));
	}
}
