/*
 * Wraps a Validator so callers can load reference models once and then validate target models or
 * URLs against them. Reference models are parsed by a ParseHelper into in-memory OWL ontology
 * models and kept in a set. Each validateModel call resets the validator, adds every stored model
 * back, then validates the target and returns the validator's indications. A second path, run,
 * gives an argument array to the Validator and runs it as a command line would. The parser is
 * created in initialize, so addURL depends on it having run.
 */
package com.bbn.semweb.owl.vowlidator;

import com.bbn.semweb.owl.vowlidator.indications.Indication;
import com.hp.hpl.jena.ontology.OntModelSpec;
import com.hp.hpl.jena.rdf.model.Model;
import com.hp.hpl.jena.rdf.model.ModelFactory;
import com.hp.hpl.jena.rdf.model.RDFException;

import java.io.IOException;
import java.net.URL;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Vector;

public class ValidatorAPI {

	Validator validator  = null;
	/**
	 * Reference models that persist across validations; cleared only by initialize, and a HashSet
	 * keeps one copy of any model added twice.
	 */
	HashSet RDFModelSet = new HashSet();
	ParseHelper myParser;
	
	/**
	 * Demonstrates both paths: it loads one ontology with recursion and validates a second URL
	 * against it, then validates that same URL through the argument-array constructor and prints
	 * each result list.
	 */
	public static void main(String[] args) throws Exception {

		ValidatorAPI api = new ValidatorAPI();
		api.addURL("http://www.daml.org/2003/02/usps/usps-ont.owl", true);
		String url = "http://www.daml.org/2003/01/periodictable/PeriodicTable";
		Vector indications = api.validateURL(url);
		
		// output indications from validation
		System.out.println("\nVALIDATION RESULTS\n");
		if (indications.size() == 0) {
			System.out.println ("No Indications");
		} else {
			Enumeration e = indications.elements();
			while (e.hasMoreElements()) {
				Indication i = (Indication)e.nextElement();
				System.out.println(i.toString());
			}
		}
	
		// same URL validated through command line args
		String[] myArgs = {url};
		ValidatorAPI api2 = new ValidatorAPI(myArgs);	
		indications = api2.run(false);
		
		// output indications from validation
		System.out.println("\n\nCOMMAND LINE VALIDATION RESULTS\n");
		if (indications.size() == 0) {
			System.out.println ("No Indications");
		} else {
			Enumeration e = indications.elements();
			while (e.hasMoreElements()) {
				Indication i = (Indication)e.nextElement();
				System.out.println(i.toString());
			}
		}

	}

	
	public ValidatorAPI() throws Exception {
		validator = new Validator();
		initialize();
	}
	
	public ValidatorAPI(Preferences pref) throws Exception {
		validator = new Validator(pref);
		initialize();
	}

	public ValidatorAPI(String preferenceFile) throws Exception {	
		validator = new Validator(preferenceFile);
		initialize();
	}

	/**
	 * Unlike the other constructors, this one does not call initialize, so it serves the run path
	 * only.
	 */
	public ValidatorAPI(String[] args) throws Exception {	
		validator = new Validator(args);
		System.out.println(validator.start);
	}
	
	/**
	 * Works only when the validator's start flag is true after its argument parsing; otherwise it
	 * throws. The returned Vector is the validator's own field, not a copy.
	 */
	public Vector run(boolean outputIndications) throws Exception {
		System.out.println(validator.start);
		if (validator.start) {
			validator.outputIndications = outputIndications;
			validator.run();
			return validator.indications;
		} else {
			throw new Exception("Error while parsing argument array.");
		}
		
	}
	
	
	/**
	 * Clears the reference models and builds a fresh parser from the validator's preferences,
	 * import predicates and datatype validator, read after the validator has been initialized.
	 */
	public void initialize() {
		validator.initialize();
		RDFModelSet.clear();
		myParser = new ParseHelper(validator.preferences, validator.overallModel.importsPredicates, validator.datatypeValidator);
	}
	
	
	public void setMaxIndications(int maxIndications) {
		validator.maxIndications = maxIndications;
	}
	
	public void addModel(Model model) {
		RDFModelSet.add(model);
	}


	/**
	 * Parses into a new OWL in-memory model, passing recurse through to the parser, and stores the
	 * model for later validations. The call itself validates nothing.
	 */
	public void addURL(URL url, boolean recurse) throws RDFException {
        Model m = ModelFactory.createOntologyModel(OntModelSpec.OWL_MEM, null);
		myParser.parseURI(url.toString(), m, recurse);
		addModel(m);
	}
	public void addURL(String url, boolean recurse) throws RDFException {
        Model m = ModelFactory.createOntologyModel(OntModelSpec.OWL_MEM, null);
		myParser.parseURI(url, m, recurse);
		addModel(m);
	}


	/**
	 * Reset comes first and all reference models are added after it, so each call starts from the
	 * reset state with the current reference set. The ident is passed through to validate.
	 */
	public Vector validateModel(Model model, String ident) throws RDFException {
		validator.reset();
		Iterator i = RDFModelSet.iterator();
		while(i.hasNext()) {
			validator.addModel((Model)i.next());
		}
		validator.validate(model, ident);
		return validator.indications;
	}
	
	/**
	 * Reads the target with the model's own read rather than the parser, and uses the URL string
	 * as the identifier.
	 */
	public Vector validateURL(String url) throws RDFException, IOException {
        Model m = ModelFactory.createOntologyModel(OntModelSpec.OWL_MEM, null);
		m.read(url);
		return validateModel(m, url);	
	}
	public Vector validateURL(URL url) throws RDFException, IOException {
		return validateURL(url.toString());
	}
	
	
	public Validator getValidator() {
		return validator;
	}
	

}
