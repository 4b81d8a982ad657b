/*
 * Stand-in for the RDFException of older Jena releases, which no Jena release on Maven Central
 * still holds. The project's code throws and catches it; it is unchecked, as a JenaException.
 */
package com.hp.hpl.jena.rdf.model;

import com.hp.hpl.jena.shared.JenaException;

public class RDFException extends JenaException {

	public RDFException(Exception cause) {
		super(cause);
	}
}
