/*
 * Stand-in for the XML Schema datatype validator library (org.daml.validator.xsd), which no
 * registry serves; written from its callers in this project. Namespaces are given without a
 * trailing '#'; a loaded schema is known by the URL it was read from.
 */
package org.daml.validator.xsd;

import java.util.HashSet;

public interface DatatypeValidator {

	/** The XML Schema namespace URLs whose built-in types are known without loading anything. */
	HashSet getXMLSchemaSchemaURLSet();

	/** Whether the document at the URL is an XML Schema document. */
	boolean isASchema(String url) throws UnknownSchemaException, SchemaValidationException;

	/** Loads and checks the schema at the URL and keeps its simple types under that URL. */
	void assertValidSchema(String url) throws UnknownSchemaException, SchemaValidationException;

	boolean isAKnownSimpleType(String namespace, String datatype)
			throws UnknownSchemaException, SchemaValidationException;

	/** Whether the lexical value is valid for namespace#datatype, facets included. */
	boolean isAValidValue(String value, String namespace, String datatype)
			throws UnknownSimpleTypeException, UnknownSchemaException, SchemaValidationException;

	/** Whether a value written with type valueNamespace#valueDatatype is an instance of namespace#datatype. */
	boolean isAValidTypedValue(String valueNamespace, String valueDatatype, String value,
			String namespace, String datatype)
			throws UnknownSimpleTypeException, UnknownSchemaException, SchemaValidationException;
}
