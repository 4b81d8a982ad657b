package com.bbn.semweb.owl.vowlidator.indications;

import com.hp.hpl.jena.rdf.model.Literal;
import com.hp.hpl.jena.rdf.model.RDFException;
import com.hp.hpl.jena.rdf.model.Resource;

import java.util.Collection;
import java.util.Set;

/**
 * Reported when a typed literal's value does not match the datatype of the property range.
 */
public class TypedLiteralMismatchIndication extends Indication {

  // Property range - Must be a TypedLiteral
  Resource datatype;

  // Actual value
  Literal value;

  // Statements involved with indication, not including the type statement for
  // the value, which is separate.
  Collection statements;

  // Default Level
  public static int defaultLevel = ERROR;

  /**
  * Constructor
  *
  * @param datatype URI
  * @param value Value
  * @param statements Statements
  */
  public TypedLiteralMismatchIndication(Resource datatype, Literal value, Set statements) {
    this.datatype = datatype;
    this.value = value;
    // Keeps the caller's set itself, without copying it.
    this.statements = statements;
    type = "Typed Literal Mismatch";
    // Must be set here; the base constructor applied the base default, not this static.
    level = defaultLevel;
  }

  /**
  * Retrieves the message associated with this error.
  *
  * @return The message.
  */
  public String getMessage() {
    String m = "";
    // Both parts come from Jena's toString of the value and the datatype resource.
    m += "Datatype value " + value + " is not of type " + datatype + ".";
    return m;
  }

  /**
  * Retrieves the location of this error.
  *
  * @return The location.
  */
  public String getLocation() {
    // statements must not be null, because the base getLocation iterates it.
    return getLocation(statements);
  }

  /**
  * Retrieve XML representation of location.
  *
  * @return The location.
  */
  public String getLocationXML() throws RDFException {
    return getLocationXML(statements);
  }

  /**
  * Retrieves the datatype of the property.
  *
  * @return The datatype.
  */
  public Resource getDatatype() {
    return datatype;
  }

  /**
  * Retrieves the target property value.
  *
  * @return The target property value.
  */
  public Literal getValue() {
    return value;
  }

  /**
  * Retrieves the statements involved with this indication.
  *
  * @return The statements.
  */
  public Collection getStatements() {
    return statements;
  }
}
