/*
 * Reports an instance that breaks a restriction on a class; the message is built from the
 * instance, class, restriction node and property, and the location output is delegated to the base
 * class's statement-grouping helpers.
 */
package com.bbn.semweb.owl.vowlidator.indications;

import com.bbn.semweb.owl.vowlidator.model.DAMLModelImpl;
import com.hp.hpl.jena.rdf.model.RDFException;

import java.util.Collection;

public class RestrictionIndication extends Indication {
  public DAMLModelImpl.Restriction restriction;
  public DAMLModelImpl.Node instance;
  public DAMLModelImpl.Node onClass;
  public Collection statements;

  public static int defaultLevel = ERROR;

  /**
   * The implicit superclass constructor runs first, assigning the next id and counting the
   * indication before these fields are set.
   */
  public RestrictionIndication(DAMLModelImpl.Node instance, DAMLModelImpl.Node onClass,
                               DAMLModelImpl.Restriction restriction,
                               java.util.Collection statements) {
    // This class's static defaultLevel hides the inherited field, so changing it affects only
    // later indications.
    this.level = defaultLevel;
    this.type = "Restriction Violation";
    this.instance = instance;
    this.onClass = onClass;
    this.restriction = restriction;
    this.statements = statements;
  }


  /**
   * restriction must be non-null, since its node and onProperty are read here.
   */
  public String getMessage() {
    String m = "";
    m += "Resource " + instance + " violates the restriction " +
      restriction.node + " on class " + onClass + " for property " +
      restriction.onProperty + ".  ";
    return m;
  }

  public String getLocation() {
    return getLocation(statements);
  }

  /**
   * Output order is instance, then restriction node, then the statement locations.
   */
  public String getLocationXML() throws RDFException {
    return getLocationXML(instance) +
           getLocationXML(restriction.node) +
           getLocationXML(statements);
  }

  public java.util.Collection getStatements() {
    return statements;
  }

}
