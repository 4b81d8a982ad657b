/*
 * Warning tied to a single statement whose object does not match the property's expected range.
 * Each constructor fills exactly one of the two expected fields: one holds a single Node or
 * Resource, the other a collection of alternatives. The message picks its wording from whichever
 * is set, and the location comes from the statement.
 */
package com.bbn.semweb.owl.vowlidator.indications;

import com.bbn.semweb.owl.vowlidator.model.DAMLModelImpl;
import com.hp.hpl.jena.rdf.model.RDFException;
import com.hp.hpl.jena.rdf.model.Resource;
import com.hp.hpl.jena.rdf.model.Statement;

import java.util.Collection;

public class IncorrectRangeIndication extends Indication {

	/**
	 * Set only by the collection constructor; the other constructors leave it null.
	 */
	Collection expectedRanges;
	/**
	 * Set only by the Node and Resource constructors, and checked before expectedRanges.
	 */
	Object expectedRange;
	Collection foundRanges;
	
	Statement statement;
	
	public static int defaultLevel = WARNING;
	
	
	public IncorrectRangeIndication(Statement statement, DAMLModelImpl.Node expected, Collection found) {
		expectedRange = expected;
		foundRanges = found;
		this.statement = statement;
		
		type = "Range Type Mismatch";
		level = defaultLevel;	
	}

	public IncorrectRangeIndication(Statement statement, Resource expected, Collection found) {
		expectedRange = expected;
		foundRanges = found;
		this.statement = statement;
		
		type = "Range Type Mismatch";
		level = defaultLevel;	
	}


	public IncorrectRangeIndication(Statement statement, Collection expected, Collection found) {
		expectedRanges = expected;
		foundRanges = found;
		this.statement = statement;
		
		type = "Range Type Mismatch";
		level = defaultLevel;	
	}


	/**
	 * The single expected range takes precedence, then the collection, then a generic sentence
	 * when neither is set. The found ranges are appended when non-null. For example, a collection
	 * of two types with found null gives only the "one of these types" sentence.
	 */
	public String getMessage() {
		String m = "";
		if (expectedRange != null)
			m = "Use of this property implies that object is of type " + expectedRange + ".";
		else if (expectedRanges != null)
			m = "Use of this property implies that object is one of these types: " + expectedRanges + ".";
		else
			m = "Use of this property implies that the object is of an unexpected type.";

		if (foundRanges != null)
			m = m + "  (Object is declared type  " + foundRanges + ")";
		
		return m;
	}

	public String getLocation() {
		return getLocation(statement);
	}
	public String getLocationXML() throws RDFException {
		return getLocationXML(statement);	
	}

	public Statement getStatement() {
		return statement;
	}
	
}
