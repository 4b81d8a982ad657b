package com.bbn.semweb.owl.vowlidator.indications;

import com.hp.hpl.jena.rdf.model.RDFException;
import com.hp.hpl.jena.rdf.model.Resource;

import java.util.Collection;
import java.util.Set;

/**
* Indication for cases when a Literal type does not have exactly one value.
*/
public class TypedLiteralValueIndication extends Indication {

  // Type of TypedLiteral
  Resource datatype;

  // Collection of values assigned to property
  // There should be exactly one
  Collection values;

  // Statements involved with indication, not including the type statement for
  // the values, which is separate.  Statement should have datatype property
  // value
  Collection statements;

  // Default Level
  public static int defaultLevel = ERROR;

  /**
  * Constructor
  *
  * @param datatype Type of TypedLiteral
  * @param values Collection of individual values for the property
  * @param statements Statements
  */
  public TypedLiteralValueIndication(Resource datatype, Collection values, java.util.Set statements) {
    // values and statements must be non-null. Both are kept as given, without copying.
    this.datatype = datatype;
    this.values = values;
    this.statements = statements;

    // Determine type of indication
    if (values.isEmpty()) {
      type = "Missing Value";
    } else {
      type = "Extra Values";
    }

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
    // The same empty test as the constructor, so type and message agree while values is unchanged.
    if (values.isEmpty()) {
      m += "Typed Literal (" + datatype + ") has no value.";
    } else {
      m += "Typed Literal (" + datatype + ") has more than one value: " + values;
    }
    return m;
  }

  /**
  * Retrieves the location of this error.
  *
  * @return The location.
  */
  public String getLocation() {
    // Location comes only from the statements, never from values.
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
  * Retrieves the Collection of the property value.
  *
  * @return The Collection of values.
  */
  public Collection getValues() {
    return values;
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
