/*
 * Reports resources with no definition at their namespace URI and merges repeated sightings of one
 * resource into a single indication. A static table keyed by resource backs create: the first call
 * makes and registers an indication, and later calls add their statement to it and return null.
 * reset empties the table, so entries from an earlier check are not merged into the next one.
 */
package com.bbn.semweb.owl.vowlidator.indications;

import com.hp.hpl.jena.rdf.model.RDFException;
import com.hp.hpl.jena.rdf.model.Resource;
import com.hp.hpl.jena.rdf.model.Statement;

import java.util.Collection;
import java.util.HashSet;
import java.util.Hashtable;

public class UndefinedResourceIndication extends Indication {
  public static int defaultLevel = WARNING;
  Resource resource;
  Collection statements;
  /**
   * Shared by all instances and kept until reset is called.
   */
  static Hashtable ht = new Hashtable();

  public UndefinedResourceIndication(Resource resource, Collection statements) {
      this.type="Undefined Resource";
      this.level=defaultLevel;
      this.resource = resource;
      this.statements = statements;
  }
  public UndefinedResourceIndication(Resource resource, Statement firstStatement) {
      this.type="Undefined Resource";
      this.level=defaultLevel;
      this.resource = resource;
      Collection c = new HashSet();
      c.add(firstStatement);
      this.statements = c;
  }

  public static void reset() {
      ht.clear();
  }
  public static UndefinedResourceIndication create(Resource resource, Statement firstStatement) {
      UndefinedResourceIndication i = null;
      if(ht.containsKey(resource)) {
          i = (UndefinedResourceIndication)ht.get(resource);
          i.addStatement(firstStatement);
          // Counts the repeat in the global total even though no new object is returned.
          Indication.totalIndications++;
          // Null tells the caller the sighting was merged; for example, two statements naming one
          // resource yield one indication holding both.
          i = null;
      } else {
          i = new UndefinedResourceIndication(resource, firstStatement);
          ht.put(resource,i);
      }
      return i;
  }
  public void addStatement(Statement statement) {
      statements.add(statement);
  }


  public String getMessage() {
    String m = "";

    m = new StringBuffer()
      .append("Resource ")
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
