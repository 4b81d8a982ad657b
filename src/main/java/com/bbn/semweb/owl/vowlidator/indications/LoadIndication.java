package com.bbn.semweb.owl.vowlidator.indications;

import com.hp.hpl.jena.rdf.model.RDFException;

import java.util.Collection;
import java.util.Iterator;

/**
 * An informational entry listing the files loaded for validation and the recursion settings in
 * force.
 */
public class LoadIndication extends Indication {

  // Default Level
  public static int defaultLevel = INFORMATION;

  // List of loaded files
  Collection files = null;
  boolean recurseNS, recurseImports;
  int maxRecurseNS, maxRecurseImports;

  /**
  * Constructor
  *
  * @param files Loaded files
  * @param recurseNS Whether referenced namespaces are loaded recursively
  * @param maxRecurseNS Maximum namespace recursion depth, negative for infinite
  * @param recurseImports Whether imported ontologies are loaded recursively
  * @param maxRecurseImports Maximum import recursion depth, negative for infinite
  */
  public LoadIndication(java.util.Collection files, boolean recurseNS, int maxRecurseNS,
                        boolean recurseImports, int maxRecurseImports) {
    super();
    type = "Loaded Files";
    level = defaultLevel;
    this.files = files;
    this.recurseNS = recurseNS;
    this.recurseImports = recurseImports;
    this.maxRecurseNS = maxRecurseNS;
    this.maxRecurseImports = maxRecurseImports;
  }

  /**
  * Retrieves the message associated with this error.
  *
  * @return The message.
  */
  public String getMessage() {
    String m = "";

    m = "The following files were loaded by the OWL Validator to support validation:\n";
    // files must be non-null by the time the message is built.
    Iterator i = files.iterator();
    while (i.hasNext()) {
      m += i.next() + "\n";
    }
    m += "\nRecursive loading of imported ontologies is ";
    if (recurseImports) {
      m += "ON -- maximum depth is ";
      // A negative depth prints "infinite" and zero prints "0". For example, recurseImports true
      // with -1 gives "ON -- maximum depth is infinite".
      if (maxRecurseImports < 0) m += "infinite";
      else m += maxRecurseImports;
    } else {
      m += "OFF";
    }
    m += "\nRecursive loading of referenced namespaces is ";
    if (recurseNS) {
      m += "ON -- maximum depth is ";
      if (maxRecurseNS < 0) m += "infinite";
      else m += maxRecurseNS;
    } else {
      m += "OFF";
    }

    return m;
  }

  /**
  * Retrieves the location of this error.
  *
  * @return The location.
  */
  public String getLocation() {
    // There is no location, so nothing is appended to the text or XML.
    return "";
  }

  /**
  * Retrieve XML representation of location.
  *
  * @return The location.
  */
  public String getLocationXML() throws RDFException {
    return "";
  }
}
