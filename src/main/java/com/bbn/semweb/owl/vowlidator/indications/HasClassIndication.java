/*
 * Warning for an instance that has no statement on the restricted property whose object belongs to
 * the restriction's required class. The message names the instance, the class, the property and
 * the expected class.
 */
package com.bbn.semweb.owl.vowlidator.indications;

import com.bbn.semweb.owl.vowlidator.model.DAMLModelImpl;

import java.util.Collection;

public class HasClassIndication extends RestrictionIndication {

	public static int defaultLevel = WARNING;
	
	public HasClassIndication(DAMLModelImpl.Node instance, DAMLModelImpl.Node onClass, DAMLModelImpl.Restriction restriction, Collection statements) {
		super(instance, onClass, restriction, statements);
		level = defaultLevel;
		type = "hasClass Violation";
	}

	public String getMessage() {
		String m = "";
		m = m + "Resource " + instance + " violates the hasClass restriction on "
			+ "class " + onClass + " for property " + restriction.onProperty + ".  ";
		m = m + "Expected to find at least one statement with an object of class " 
			+ restriction.hasClass + ".  "; 
		return m;
	}

}
