package com.bbn.semweb.owl.vowlidator.indications;

import java.util.Stack;

public class OutdatedURIIndication extends URIIndication {

  // Default Level
  public static int defaultLevel = WARNING;

  public String substitute = "";

  /**
  * Constructor
  *
  * @param uri URI
  * @param callStack Call Stack
  * @param substitute Preferred URI
  */
  public OutdatedURIIndication(String uri, Stack callStack, String substitute) {
    super(uri, callStack);
    level = defaultLevel;
    type = "Preferred URI";
    this.substitute = substitute;
  }

  /**
  * Retrieves the message associated with this error.
  *
  * @return The message.
  */
  public String getMessage() {
    // For example, "a is not the preferred URI and should be replaced with b." A null substitute
    // prints "null".
    return uri + " is not the preferred URI and should be replaced with " +
    substitute + ".";
  }
}
