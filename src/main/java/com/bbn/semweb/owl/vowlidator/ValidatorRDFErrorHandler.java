/*
 * Collects warnings and errors from the Jena RDF parser as parser Indication objects rather than
 * failing at once. When report is true, each callback stores an indication built from the parser's
 * formatted message. When it is false, warnings and errors are dropped and fatal errors are
 * rethrown as JenaException. Stored indications build up until clearIndications is called.
 */
package com.bbn.semweb.owl.vowlidator;

import com.bbn.semweb.owl.vowlidator.indications.Indication;
import com.hp.hpl.jena.rdf.arp.ParseException;
import com.hp.hpl.jena.rdf.model.RDFErrorHandler;
import com.hp.hpl.jena.shared.JenaException;

import java.util.Collection;
import java.util.Vector;

public class ValidatorRDFErrorHandler implements RDFErrorHandler {

	private Collection indications = new Vector();
	private boolean report = true;

	public ValidatorRDFErrorHandler() {
		// do nothing
	}
	
	public ValidatorRDFErrorHandler(boolean report) {
		this.report = report;
	}


	
	public void warning(Exception e) {
		indicate(e, Indication.WARNING);
	}

	public void error(Exception e) {
		indicate(e, Indication.ERROR);
	}

	/**
	 * Records the fatal error when reporting; only in non-reporting mode does it stop the parse by
	 * throwing.
	 */
	public void fatalError(Exception e) {
		indicate(e, Indication.ERROR);
		if (!report) {
			throw new JenaException(e);
		}
	}
	

	void indicate(Exception e, int level) {
		if (report) {
			Indication indication = new Indication(ParseException.formatMessage(e), level, "Parser Indication");
			indications.add(indication);
		}
	}
	
	public Collection getIndications() {
		return indications;
	}

	public void clearIndications() {
		indications.clear();
	}
	
	
	public boolean getReport() {
		return report;
	}

	public void setReport(boolean bool) {
		report = bool;
	}
	
}
