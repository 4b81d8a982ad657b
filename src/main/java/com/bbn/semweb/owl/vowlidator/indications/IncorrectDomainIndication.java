/*
 * Warning tied to a single statement whose subject does not match the property's expected domain.
 * The expected domain can be a model Node or a Jena Resource and is stored as a plain Object, so
 * both constructors share one message. The found domains are optional. The location comes from the
 * base class helpers applied to the statement.
 */
package com.bbn.semweb.owl.vowlidator.indications;

import com.bbn.semweb.owl.vowlidator.model.DAMLModelImpl;
import com.hp.hpl.jena.rdf.model.RDFException;
import com.hp.hpl.jena.rdf.model.Resource;
import com.hp.hpl.jena.rdf.model.Statement;

import java.util.Collection;

public class IncorrectDomainIndication extends Indication {

	/**
	 * Held as Object because either constructor's type may be stored here; the message uses its
	 * toString.
	 */
	private Object expectedDomain;
	private Collection foundDomains;
	
	Statement statement;
	
	public static int defaultLevel = WARNING;
	
	
	public IncorrectDomainIndication(Statement statement, DAMLModelImpl.Node expected, Collection found) {
		expectedDomain = expected;
		foundDomains = found;
		this.statement = statement;
		
		type = "Domain Type Mismatch";
		level = defaultLevel;	
	}

	public IncorrectDomainIndication(Statement statement, Resource expected, Collection found) {
		expectedDomain = expected;
		foundDomains = found;
		this.statement = statement;
		
		type = "Domain Type Mismatch";
		level = defaultLevel;	
	}


	/**
	 * Returns an empty string when no expected domain is set. The found domains are appended only
	 * when they are non-null, using the collection's toString.
	 */
	public String getMessage() {
		String m = "";
		if (expectedDomain != null) {
			m = "Use of this property implies that subject is of type " + expectedDomain + ".";
			if (foundDomains != null)
				m = m + "  (Subject is declared type " + foundDomains + ")";
		}
		return m;
	}

	public String getLocation() {
		return getLocation(statement);
	}
	public String getLocationXML() throws RDFException {
		return getLocationXML(statement);	
	}

	public Object getExpectedDomain() {
		return expectedDomain;
	}

	public Collection getFoundDomains() {
		return foundDomains;
	}

	public Statement getStatement() {
		return statement;
	}
	
}
