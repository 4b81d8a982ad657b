package com.bbn.semweb.owl.vowlidator.indications;

import java.util.Stack;

/**
 * Reported when a namespace URI could not be accessed. The cause, if any, is appended to the
 * message.
 */
public class InvalidNamespaceIndication extends URIIndication {

  // Exception
  Exception exception;

  // Default Level
  public static int defaultLevel = WARNING;

  /**
  * Constructor
  *
  * @param uri Bad URI
  * @param callStack Call Stack
  * @param exception Exception
  */
  public InvalidNamespaceIndication(String uri, Stack callStack, Exception exception) {
    super(uri, callStack);
    this.exception = exception;
    // Set after super() because the URIIndication constructor applied its own default.
    level = defaultLevel;
    type = "Invalid Namespace";
  }

  /**
  * Retrieves the message associated with this error.
  *
  * @return The message.
  */
  public String getMessage() {
    String m = "Unable to access namespace.";
    // Without an exception, only the fixed sentence is returned.
    if (exception != null) {
      m += "\n" + exception.toString();
    }
    return m;
  }
}
