/*
 * Warning for an instance that lacks a statement on the restricted property with the restriction's
 * required value. The message reports that value through string concatenation.
 */
package com.bbn.semweb.owl.vowlidator.indications;

import com.bbn.semweb.owl.vowlidator.model.DAMLModelImpl;

import java.util.Collection;

public class HasValueIndication extends RestrictionIndication {

	public static int defaultLevel = WARNING;
	
	public HasValueIndication(DAMLModelImpl.Node instance, DAMLModelImpl.Node onClass, DAMLModelImpl.Restriction restriction, Collection statements) {
		super(instance, onClass, restriction, statements);
		level = defaultLevel;
		type = "hasValue Violation";
	}

	public String getMessage() {
		String m = "";
		m = m + "Resource " + instance + " violates the hasValue restriction on "
			+ "class " + onClass + " for property " + restriction.onProperty + ".  ";
		m = m + "Expected to find at least one statement with value " 
			+ restriction.hasValue + ".  "; 
		return m;
	}

}
