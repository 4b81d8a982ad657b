/*
 * Warning for an instance whose number of statements on a restricted property falls outside the
 * restriction's minimum or maximum cardinality.
 */
package com.bbn.semweb.owl.vowlidator.indications;

import com.bbn.semweb.owl.vowlidator.model.DAMLModelImpl;

import java.util.Collection;

public class CardinalityIndication extends RestrictionIndication {

	/**
	 * Static and mutable; each constructor reads it, so changing it affects only indications
	 * created afterwards.
	 */
	public static int defaultLevel = WARNING;
	
	public CardinalityIndication(DAMLModelImpl.Node instance, DAMLModelImpl.Node onClass, DAMLModelImpl.Restriction restriction, Collection statements) {
		super(instance, onClass, restriction, statements);
		level = defaultLevel;
		type = "Cardinality Violation";
	}

	/**
	 * A negative bound counts as unset, and only a bound that is actually crossed is mentioned.
	 * With min 2 and one statement, only the minimum sentence is added; with max 1 and three
	 * statements, only the maximum sentence is added.
	 */
	public String getMessage() {
		String m = "";
		m = m + "Resource " + instance + " violates the cardinality restriction on "
			+ "class " + onClass + " for property " + restriction.onProperty + ".  ";
		int size = statements.size();
		m = m + "Resource has " + statements.size() + " statements with this property.  "; 
		if ((restriction.minCardinality >= 0) && (size < restriction.minCardinality))
			m = m + "Minimum cardinality is " + restriction.minCardinality + ".  ";
		if ((restriction.maxCardinality >= 0) && (size > restriction.maxCardinality))
			m = m + "Maximum cardinality is " + restriction.maxCardinality + ".  ";

		return m;
	}

}
