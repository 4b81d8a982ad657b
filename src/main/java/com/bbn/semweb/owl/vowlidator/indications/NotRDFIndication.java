package com.bbn.semweb.owl.vowlidator.indications;

public class NotRDFIndication extends URIIndication {

  // Default Level
  public static int defaultLevel = ERROR;

  /**
  * Constructor
  *
  * @param uri URI
  */
  public NotRDFIndication(String uri) {
    // There is no call stack, so the location is just the URI.
    super(uri, null);
    level = defaultLevel;
    type = "No RDF/OWL Statements";
  }

  /**
  * Retrieves the message associated with this error.
  *
  * @return The message.
  */
  public String getMessage() {
    String m = "";
    // Fixed text; the URI appears only in the location.
    m += "URI does not contain any RDF/OWL statments.";
    return m;
  }
}
