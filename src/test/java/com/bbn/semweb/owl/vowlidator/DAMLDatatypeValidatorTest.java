/*
 * Exercises DAMLDatatypeValidator with built-in XML Schema types: lexical values checked against
 * facets, lookups of known types, compatibility of typed values, and the exception raised for a
 * namespace with no registered schema.
 */
package com.bbn.semweb.owl.vowlidator;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.daml.validator.xsd.UnknownSimpleTypeException;
import org.junit.Test;

public class DAMLDatatypeValidatorTest {

	static final String XSD = "http://www.w3.org/2001/XMLSchema#";

	DAMLDatatypeValidator validator = new DAMLDatatypeValidator();

	@Test
	public void builtInValuesAreCheckedWithTheirFacets() throws Exception {
		assertTrue(validator.isAValidValue("42", XSD, "int"));
		assertFalse(validator.isAValidValue("abc", XSD, "int"));
		assertTrue(validator.isAValidValue("0", XSD, "nonNegativeInteger"));
		assertFalse(validator.isAValidValue("-3", XSD, "nonNegativeInteger"));
		assertTrue(validator.isAKnownSimpleType(XSD, "date"));
		assertFalse(validator.isAKnownSimpleType(XSD, "noSuchType"));
	}

	@Test
	public void typedValuesMustShareThePrimitiveType() throws Exception {
		// An int "5" fits integer and positiveInteger, while an integer "-5" fails positiveInteger
		// and a string "5" fails integer despite its digits.
		assertTrue(validator.isAValidTypedValue(XSD, "int", "5", XSD, "integer"));
		assertTrue(validator.isAValidTypedValue(XSD, "int", "5", XSD, "positiveInteger"));
		assertFalse(validator.isAValidTypedValue(XSD, "integer", "-5", XSD, "positiveInteger"));
		assertFalse(validator.isAValidTypedValue(XSD, "string", "5", XSD, "integer"));
	}

	@Test(expected = UnknownSimpleTypeException.class)
	public void anUnregisteredNamespaceIsAnUnknownType() throws Exception {
		// An unregistered namespace throws instead of returning false.
		validator.isAValidValue("x", "http://example.org/none#", "code");
	}
}
