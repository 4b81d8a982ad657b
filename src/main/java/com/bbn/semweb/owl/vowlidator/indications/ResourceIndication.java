package com.bbn.semweb.owl.vowlidator.indications;

import com.hp.hpl.jena.rdf.model.RDFException;
import com.hp.hpl.jena.rdf.model.Resource;

public class ResourceIndication extends Indication {

  // Resource associated with this Indication
  Resource resource;

  // Collection of Statements
  java.util.Collection statements;

  public static int defaultLevel = ERROR;

  /**
  * Constructor
  *
  * @param resource Resource involved with this error
  * @param statements Collection of statements
  * @param message The error message
  * @param type The type of error
  */
  public ResourceIndication(Resource resource, java.util.Collection statements, String message, String type) {
    // super(message) stores the message. The level is then replaced by this class's default.
    super(message);
    this.resource = resource;
    this.statements = statements;
    this.type = type;
    this.level = defaultLevel;
  }

  /**
  * Retrieves the location of this resource.  If there are no statements,
  * the URI of the resource is used as the location.
  *
  * @return The location.
  */
  public String getLocation() {

    // Create the location
    if (statements.size() == 0) {
      // For a blank node, Jena's getURI returns null, which prints as "In null".
      return getLocation(resource.getURI());
    } else {
      return getLocation(statements);
    }
  }

  // see getLocationXML of Indication
  public String getLocationXML() throws RDFException {
    // statements must be non-null. When it is empty, the resource URI stands in for the location.
    if (statements.size() == 0) {
      return getLocationXML(resource.getURI());
    } else {
      return getLocationXML(statements);
    }
  }

  public java.util.Collection getStatements() {
    return statements;
  }
  
  /**
  * Retrieves the Resource represented by this Indication
  *
  * @return The resource
  */
  public Resource getResource() {
    return resource;
  }
}
