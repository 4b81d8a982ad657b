/*
 * Stand-in for the XML Schema datatype validator library (org.daml.validator.xsd), which no
 * registry serves; written from its callers in this project.
 */
package org.daml.validator.xsd;

public class UnknownSchemaException extends Exception {

	public UnknownSchemaException(String message) {
		super(message);
	}
}
