package com.bbn.semweb.owl.vowlidator.indications;

import com.hp.hpl.jena.rdf.model.RDFException;
import com.hp.hpl.jena.rdf.model.RDFNode;
import com.hp.hpl.jena.rdf.model.Resource;

import java.util.Collection;
import java.util.Set;

/**
 * Reported when a datatype property's value is not a Literal.
 */
public class LiteralExpectedIndication extends Indication {

  // Property range - Must be a Literal
  Resource datatype;

  // Actual value
  RDFNode value;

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
  public LiteralExpectedIndication(Resource datatype, RDFNode value, Set statements) {
    this.datatype = datatype;
    this.value = value;
    // Keeps the caller's set itself, so later changes to it appear in the location output.
    this.statements = statements;
    type = "Literal Expected";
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
    m += "Datatype value " + value + " is not a Literal.";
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
  * Retrieves the statements involved with this indication.
  *
  * @return The statements.
  */
  public Collection getStatements() {
    return statements;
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
  * Retrieves the value of the target property value.
  *
  * @return The value.
  */
  public RDFNode getValue() {
    return value;
  }
}
