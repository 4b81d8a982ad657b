/*
 * Reports a property resource with no definition at its namespace URI, keeping the resource and
 * the statements that use it; both location methods pass that statement collection to Indication's
 * helpers.
 */
package com.bbn.semweb.owl.vowlidator.indications;

import com.hp.hpl.jena.rdf.model.RDFException;
import com.hp.hpl.jena.rdf.model.Resource;
import com.hp.hpl.jena.rdf.model.Statement;

import java.util.Collection;
import java.util.HashSet;

public class UndefinedPropertyIndication extends Indication {
  /**
   * Read only in the constructors, so a change applies to indications created afterwards.
   */
  public static int defaultLevel = WARNING;

  Resource resource;
  Collection statements;

  public UndefinedPropertyIndication(Resource resource, Collection statements) {
      // This constructor labels the type Implicit Property, while the single-statement one uses
      // Undefined Property.
      this.type="Implicit Property";
      this.level=defaultLevel;
      this.resource = resource;
      this.statements = statements;
  }
  public UndefinedPropertyIndication(Resource resource, Statement statement) {
      this.type="Undefined Property";
      this.level=defaultLevel;
      this.resource = resource;
      // Wraps the lone statement in a set so the location helpers receive a collection.
      Collection c = new HashSet();
      c.add(statement);
      this.statements = c;
  }

  public String getMessage() {
    String m = "";

    m = new StringBuffer()
      .append("The property ")
      .append(resource)
      .append(" is not defined at the specified namespace URI.")
      .toString();
        
    return m;
  }

  public String getLocation() {
    return getLocation(statements);
  }
  public String getLocationXML()
    throws RDFException
  {
    return getLocationXML(statements);
  }

  public Resource getResource() {
      return resource;
  }

  public Collection getStatements() {
      return statements;
  }
}
